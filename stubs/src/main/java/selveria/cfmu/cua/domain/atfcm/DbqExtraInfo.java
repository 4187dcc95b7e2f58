/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqExtraInfo extends Query {
    private StatusYesNo includeForecastFlights;
    private CountOption query;
    private FlightQueryKey selection;
    private StatusYesNo useQueryPeriod;

    public StatusYesNo getIncludeForecastFlights() { return includeForecastFlights; }
    public void setIncludeForecastFlights(StatusYesNo includeForecastFlights) { this.includeForecastFlights = includeForecastFlights; }
    public CountOption getQuery() { return query; }
    public void setQuery(CountOption query) { this.query = query; }
    public FlightQueryKey getSelection() { return selection; }
    public void setSelection(FlightQueryKey selection) { this.selection = selection; }
    public StatusYesNo getUseQueryPeriod() { return useQueryPeriod; }
    public void setUseQueryPeriod(StatusYesNo useQueryPeriod) { this.useQueryPeriod = useQueryPeriod; }
}
