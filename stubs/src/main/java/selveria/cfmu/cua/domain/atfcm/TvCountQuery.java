/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * CountQuery alternative: a traffic volume.
 */
public class TvCountQuery extends CountQuery {
    private CountsExtendedCalculationType countsCalculationType;
    private StatusYesNo includeInvisibleFlights;
    private String tvId;

    public CountsExtendedCalculationType getCountsCalculationType() { return countsCalculationType; }
    public void setCountsCalculationType(CountsExtendedCalculationType countsCalculationType) { this.countsCalculationType = countsCalculationType; }
    public StatusYesNo getIncludeInvisibleFlights() { return includeInvisibleFlights; }
    public void setIncludeInvisibleFlights(StatusYesNo includeInvisibleFlights) { this.includeInvisibleFlights = includeInvisibleFlights; }
    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
}
