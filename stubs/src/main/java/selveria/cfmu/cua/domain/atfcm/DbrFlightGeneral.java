/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrFlightGeneral extends Reply {
    private Object selectedFlightReply;
    private FlightResultSet resultset;
    private TrafficKind trafficKind;

    public Object getSelectedFlightReply() { return selectedFlightReply; }
    public void setSelectedFlightReply(Object selectedFlightReply) { this.selectedFlightReply = selectedFlightReply; }
    public FlightResultSet getResultset() { return resultset; }
    public void setResultset(FlightResultSet resultset) { this.resultset = resultset; }
    public TrafficKind getTrafficKind() { return trafficKind; }
    public void setTrafficKind(TrafficKind trafficKind) { this.trafficKind = trafficKind; }
}
