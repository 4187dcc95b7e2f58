/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * CountQuery alternative: an aerodrome.
 */
public class AdCountQuery extends CountQuery {
    private CapacityCategory capacityCategory;
    private StatusYesNo includeInvisibleFlights;
    private String adId;

    public CapacityCategory getCapacityCategory() { return capacityCategory; }
    public void setCapacityCategory(CapacityCategory capacityCategory) { this.capacityCategory = capacityCategory; }
    public StatusYesNo getIncludeInvisibleFlights() { return includeInvisibleFlights; }
    public void setIncludeInvisibleFlights(StatusYesNo includeInvisibleFlights) { this.includeInvisibleFlights = includeInvisibleFlights; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
}
