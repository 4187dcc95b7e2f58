/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class DbqFlightOplog extends Query {
    private ArcidQuery flightOplogQuery;
    private Period period;

    public ArcidQuery getFlightOplogQuery() { return flightOplogQuery; }
    public void setFlightOplogQuery(ArcidQuery flightOplogQuery) { this.flightOplogQuery = flightOplogQuery; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
}
