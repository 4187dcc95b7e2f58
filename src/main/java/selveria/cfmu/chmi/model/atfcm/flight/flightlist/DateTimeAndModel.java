package selveria.cfmu.chmi.model.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.FlightModelType;

/**
 * A time over a location together with the flight model it comes from.
 */
public class DateTimeAndModel {

    private DateTime dateTime;
    private FlightModelType flightModelType;

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public FlightModelType getFlightModelType() {
        return flightModelType;
    }

    public void setFlightModelType(FlightModelType flightModelType) {
        this.flightModelType = flightModelType;
    }
}
