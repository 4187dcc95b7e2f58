/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * LocationQuerySelection alternative: an aerodrome zone.
 */
public class AzLocationQuerySelection extends LocationQuerySelection {
    private CapacityCategory capacityCategory;
    private String azId;

    public CapacityCategory getCapacityCategory() { return capacityCategory; }
    public void setCapacityCategory(CapacityCategory capacityCategory) { this.capacityCategory = capacityCategory; }
    public String getAzId() { return azId; }
    public void setAzId(String azId) { this.azId = azId; }
}
