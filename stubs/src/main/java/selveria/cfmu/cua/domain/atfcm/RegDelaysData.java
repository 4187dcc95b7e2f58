/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * Mutable holder of delay entries, their start time, step and query period.
 */
public class RegDelaysData extends ValueObject {
    private DelayData[] delays;
    private TimeHHMM startTime;
    private int step;
    private QueryPeriod queryPeriod;

    public DelayData[] getDelays() { return delays; }
    public void setDelays(DelayData[] delays) { this.delays = delays; }
    public TimeHHMM getStartTime() { return startTime; }
    public void setStartTime(TimeHHMM startTime) { this.startTime = startTime; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
}
