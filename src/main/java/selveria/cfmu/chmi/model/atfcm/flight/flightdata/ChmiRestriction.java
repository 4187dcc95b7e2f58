/*
 * Pairs a server restriction element with an elapsed value supplied by the caller. Every getter
 * except getElapsed reads straight through to the wrapped element, so nothing is copied at
 * construction.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.Event;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;
import selveria.cfmu.cua.domain.atfcm.RestrictionProfileElement;

/**
 * A restriction met by the flight, with the minutes elapsed since the profile's base time.
 */
public class ChmiRestriction {

    /**
     * Must not be null: each getter except getElapsed dereferences it.
     */
    private final RestrictionProfileElement element;
    /**
     * Stored as given; this class does not compute it.
     */
    private final int elapsed;

    public ChmiRestriction(RestrictionProfileElement element, int elapsed) {
        this.element = element;
        this.elapsed = elapsed;
    }

    public int getElapsed() {
        return elapsed;
    }

    public DateTime getTimeOver() {
        return element.getTimeOver();
    }

    public String getId() {
        return element.getRestrictionId();
    }

    public FlightPlanProcessing getFlightPlanProcessing() {
        return element.getFlightPlanProcessing();
    }

    public Event getEvent() {
        return element.getEvent();
    }

    public String getPosition() {
        return element.getPosition();
    }

    public int getLevel() {
        return element.getFlightLevel();
    }
}
