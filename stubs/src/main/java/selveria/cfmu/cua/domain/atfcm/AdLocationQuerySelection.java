/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * LocationQuerySelection alternative: an aerodrome.
 */
public class AdLocationQuerySelection extends LocationQuerySelection {
    private CapacityCategory capacityCategory;
    private String adId;

    public CapacityCategory getCapacityCategory() { return capacityCategory; }
    public void setCapacityCategory(CapacityCategory capacityCategory) { this.capacityCategory = capacityCategory; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
}
