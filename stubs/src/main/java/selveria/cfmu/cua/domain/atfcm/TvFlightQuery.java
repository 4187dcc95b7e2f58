/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * FlightQuery alternative: the flights of a traffic volume (or of one of its flows).
 */
public class TvFlightQuery extends FlightQuery {
    private CountsCalculationType countsCalculationType;
    private StatusYesNo includeInvisibleFlights;
    private String flowId;
    private String tvId;

    public CountsCalculationType getCountsCalculationType() { return countsCalculationType; }
    public void setCountsCalculationType(CountsCalculationType countsCalculationType) { this.countsCalculationType = countsCalculationType; }
    public StatusYesNo getIncludeInvisibleFlights() { return includeInvisibleFlights; }
    public void setIncludeInvisibleFlights(StatusYesNo includeInvisibleFlights) { this.includeInvisibleFlights = includeInvisibleFlights; }
    public String getFlowId() { return flowId; }
    public void setFlowId(String flowId) { this.flowId = flowId; }
    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
}
