/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Mutable holder of one restriction profile point: time over, restriction id, processing, event,
 * position and flight level.
 */
public class RestrictionProfileElement extends ValueObject {
    private DateTime timeOver;
    private String restrictionId;
    private FlightPlanProcessing flightPlanProcessing;
    private Event event;
    private String position;
    private int flightLevel;

    public DateTime getTimeOver() { return timeOver; }
    public void setTimeOver(DateTime timeOver) { this.timeOver = timeOver; }
    public String getRestrictionId() { return restrictionId; }
    public void setRestrictionId(String restrictionId) { this.restrictionId = restrictionId; }
    public FlightPlanProcessing getFlightPlanProcessing() { return flightPlanProcessing; }
    public void setFlightPlanProcessing(FlightPlanProcessing flightPlanProcessing) { this.flightPlanProcessing = flightPlanProcessing; }
    public Event getEvent() { return event; }
    public void setEvent(Event event) { this.event = event; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public int getFlightLevel() { return flightLevel; }
    public void setFlightLevel(int flightLevel) { this.flightLevel = flightLevel; }
}
