/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class TimeAndModel extends ValueObject {
    private FlightModelType flightModelType;
    private TimeHHMM time;

    public FlightModelType getFlightModelType() { return flightModelType; }
    public void setFlightModelType(FlightModelType flightModelType) { this.flightModelType = flightModelType; }
    public TimeHHMM getTime() { return time; }
    public void setTime(TimeHHMM time) { this.time = time; }
}
