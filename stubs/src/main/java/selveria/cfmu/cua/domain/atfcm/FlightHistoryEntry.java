/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class FlightHistoryEntry extends ValueObject {
    private StatusYesNo efdSent;
    private DateTime eventTime;
    private EventType eventType;
    private StatusYesNo fumSent;
    private DateTime resultingOBD;
    private FlightState resultingState;

    public StatusYesNo getEfdSent() { return efdSent; }
    public void setEfdSent(StatusYesNo efdSent) { this.efdSent = efdSent; }
    public DateTime getEventTime() { return eventTime; }
    public void setEventTime(DateTime eventTime) { this.eventTime = eventTime; }
    public EventType getEventType() { return eventType; }
    public void setEventType(EventType eventType) { this.eventType = eventType; }
    public StatusYesNo getFumSent() { return fumSent; }
    public void setFumSent(StatusYesNo fumSent) { this.fumSent = fumSent; }
    public DateTime getResultingOBD() { return resultingOBD; }
    public void setResultingOBD(DateTime resultingOBD) { this.resultingOBD = resultingOBD; }
    public FlightState getResultingState() { return resultingState; }
    public void setResultingState(FlightState resultingState) { this.resultingState = resultingState; }
}
