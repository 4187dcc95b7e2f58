/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CountResultSet extends ValueObject {
    private Integer effectiveDuration;
    private QueryPeriod queryPeriod;
    private int step;
    private CountDemand demandSelection;
    private CountsCalculationType countsCalculationType;
    private CountedPeriod[] countedPeriods;
    private CountedRegulation[] countedRegulations;
    private CountedFlow[] countedFlows;

    public Integer getEffectiveDuration() { return effectiveDuration; }
    public void setEffectiveDuration(Integer effectiveDuration) { this.effectiveDuration = effectiveDuration; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public CountDemand getDemandSelection() { return demandSelection; }
    public void setDemandSelection(CountDemand demandSelection) { this.demandSelection = demandSelection; }
    public CountsCalculationType getCountsCalculationType() { return countsCalculationType; }
    public void setCountsCalculationType(CountsCalculationType countsCalculationType) { this.countsCalculationType = countsCalculationType; }
    public CountedPeriod[] getCountedPeriods() { return countedPeriods; }
    public void setCountedPeriods(CountedPeriod[] countedPeriods) { this.countedPeriods = countedPeriods; }
    public CountedRegulation[] getCountedRegulations() { return countedRegulations; }
    public void setCountedRegulations(CountedRegulation[] countedRegulations) { this.countedRegulations = countedRegulations; }
    public CountedFlow[] getCountedFlows() { return countedFlows; }
    public void setCountedFlows(CountedFlow[] countedFlows) { this.countedFlows = countedFlows; }
}
