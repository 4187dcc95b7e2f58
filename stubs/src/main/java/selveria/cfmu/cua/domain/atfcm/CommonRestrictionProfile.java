/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CommonRestrictionProfile extends ValueObject {
    private RestrictionProfileElement[] restrictionProfileElements;

    public RestrictionProfileElement[] getRestrictionProfileElements() { return restrictionProfileElements; }
    public void setRestrictionProfileElements(RestrictionProfileElement[] restrictionProfileElements) { this.restrictionProfileElements = restrictionProfileElements; }
}
