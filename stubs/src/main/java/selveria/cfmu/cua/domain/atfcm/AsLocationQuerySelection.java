/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * LocationQuerySelection alternative: an airspace.
 */
public class AsLocationQuerySelection extends LocationQuerySelection {
    private String asId;

    public String getAsId() { return asId; }
    public void setAsId(String asId) { this.asId = asId; }
}
