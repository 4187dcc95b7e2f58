/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class NdqAim extends Query {
    private String aimId;

    public String getAimId() { return aimId; }
    public void setAimId(String aimId) { this.aimId = aimId; }
}
