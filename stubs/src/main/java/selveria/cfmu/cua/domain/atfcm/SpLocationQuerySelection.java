/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * LocationQuerySelection alternative: a significant point.
 */
public class SpLocationQuerySelection extends LocationQuerySelection {
    private String spId;

    public String getSpId() { return spId; }
    public void setSpId(String spId) { this.spId = spId; }
}
