/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrMonitoringVolId extends Reply {
    private MonitoredTVList monitoredTVs;
    private QueryPeriod queryPeriod;
    private int regDelayStep;
    private int tvLoadStep;

    public MonitoredTVList getMonitoredTVs() { return monitoredTVs; }
    public void setMonitoredTVs(MonitoredTVList monitoredTVs) { this.monitoredTVs = monitoredTVs; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public int getRegDelayStep() { return regDelayStep; }
    public void setRegDelayStep(int regDelayStep) { this.regDelayStep = regDelayStep; }
    public int getTvLoadStep() { return tvLoadStep; }
    public void setTvLoadStep(int tvLoadStep) { this.tvLoadStep = tvLoadStep; }
}
