/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * CountQuery alternative: an aerodrome zone.
 */
public class AzCountQuery extends CountQuery {
    private CapacityCategory capacityCategory;
    private StatusYesNo includeInvisibleFlights;
    private String azId;

    public CapacityCategory getCapacityCategory() { return capacityCategory; }
    public void setCapacityCategory(CapacityCategory capacityCategory) { this.capacityCategory = capacityCategory; }
    public StatusYesNo getIncludeInvisibleFlights() { return includeInvisibleFlights; }
    public void setIncludeInvisibleFlights(StatusYesNo includeInvisibleFlights) { this.includeInvisibleFlights = includeInvisibleFlights; }
    public String getAzId() { return azId; }
    public void setAzId(String azId) { this.azId = azId; }
}
