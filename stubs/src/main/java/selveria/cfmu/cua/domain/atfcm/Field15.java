/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class Field15 extends ValueObject {
    private String field15;

    public String getField15() { return field15; }
    public void setField15(String field15) { this.field15 = field15; }
}
