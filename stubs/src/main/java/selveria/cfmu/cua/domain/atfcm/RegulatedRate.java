/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class RegulatedRate extends ValueObject {
    private int value;

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
