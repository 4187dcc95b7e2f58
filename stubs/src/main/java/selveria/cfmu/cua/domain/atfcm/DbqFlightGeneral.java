/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqFlightGeneral extends Query {
    private CountOption query;
    private FieldId[] flightQueryFields;
    private FlightQuery selection;
    private QueryPeriod queryPeriod;
    private StatusYesNo includeForecastFlights;
    private String penalisingTvSetId;
    private String[] aoIds;
    private TrafficKind trafficKind;

    public CountOption getQuery() { return query; }
    public void setQuery(CountOption query) { this.query = query; }
    public FieldId[] getFlightQueryFields() { return flightQueryFields; }
    public void setFlightQueryFields(FieldId[] flightQueryFields) { this.flightQueryFields = flightQueryFields; }
    public FlightQuery getSelection() { return selection; }
    public void setSelection(FlightQuery selection) { this.selection = selection; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public StatusYesNo getIncludeForecastFlights() { return includeForecastFlights; }
    public void setIncludeForecastFlights(StatusYesNo includeForecastFlights) { this.includeForecastFlights = includeForecastFlights; }
    public String getPenalisingTvSetId() { return penalisingTvSetId; }
    public void setPenalisingTvSetId(String penalisingTvSetId) { this.penalisingTvSetId = penalisingTvSetId; }
    public String[] getAoIds() { return aoIds; }
    public void setAoIds(String[] aoIds) { this.aoIds = aoIds; }
    public TrafficKind getTrafficKind() { return trafficKind; }
    public void setTrafficKind(TrafficKind trafficKind) { this.trafficKind = trafficKind; }
}
