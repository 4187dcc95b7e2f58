/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * FlightQuery alternative: the flights of an airspace.
 */
public class AsFlightQuery extends FlightQuery {
    private CountsCalculationType countsCalculationType;
    private String airspaceId;

    public CountsCalculationType getCountsCalculationType() { return countsCalculationType; }
    public void setCountsCalculationType(CountsCalculationType countsCalculationType) { this.countsCalculationType = countsCalculationType; }
    public String getAirspaceId() { return airspaceId; }
    public void setAirspaceId(String airspaceId) { this.airspaceId = airspaceId; }
}
