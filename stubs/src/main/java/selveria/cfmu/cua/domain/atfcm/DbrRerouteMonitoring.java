/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrRerouteMonitoring extends Reply {
    private QueriedRerouting[] queriedReroutings;

    public QueriedRerouting[] getQueriedReroutings() { return queriedReroutings; }
    public void setQueriedReroutings(QueriedRerouting[] queriedReroutings) { this.queriedReroutings = queriedReroutings; }
}
