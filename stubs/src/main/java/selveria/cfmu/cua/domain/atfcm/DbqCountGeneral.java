/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqCountGeneral extends Query {
    private CountDemand demandSelection;
    private CountOption query;
    private CountQuery selection;
    private FlowType flowType;
    private Integer duration;
    private QueryPeriod queryPeriod;
    private StatusYesNo includeForecastFlights;
    private StatusYesNo regulatedRatesWanted;
    private StatusYesNo singleTotal;
    private int step;

    public CountDemand getDemandSelection() { return demandSelection; }
    public void setDemandSelection(CountDemand demandSelection) { this.demandSelection = demandSelection; }
    public CountOption getQuery() { return query; }
    public void setQuery(CountOption query) { this.query = query; }
    public CountQuery getSelection() { return selection; }
    public void setSelection(CountQuery selection) { this.selection = selection; }
    public FlowType getFlowType() { return flowType; }
    public void setFlowType(FlowType flowType) { this.flowType = flowType; }
    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public StatusYesNo getIncludeForecastFlights() { return includeForecastFlights; }
    public void setIncludeForecastFlights(StatusYesNo includeForecastFlights) { this.includeForecastFlights = includeForecastFlights; }
    public StatusYesNo getRegulatedRatesWanted() { return regulatedRatesWanted; }
    public void setRegulatedRatesWanted(StatusYesNo regulatedRatesWanted) { this.regulatedRatesWanted = regulatedRatesWanted; }
    public StatusYesNo getSingleTotal() { return singleTotal; }
    public void setSingleTotal(StatusYesNo singleTotal) { this.singleTotal = singleTotal; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
}
