/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class DbrDepartureAdDelays extends Reply {
    private DepartureAdDelay[] departureDelays;
    private TimeHHMM startTime;
    private int step;
    private QueryPeriod queryPeriod;

    public DepartureAdDelay[] getDepartureDelays() { return departureDelays; }
    public void setDepartureDelays(DepartureAdDelay[] departureDelays) { this.departureDelays = departureDelays; }
    public TimeHHMM getStartTime() { return startTime; }
    public void setStartTime(TimeHHMM startTime) { this.startTime = startTime; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
}
