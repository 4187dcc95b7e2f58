/*
 * One joined airspace crossing. The identity and first entry are fixed at construction, while the
 * last exit can be moved later. The adapter creates the element from the first crossing of an
 * airspace and pushes its exit forward as further crossings arrive. Elapsed times stay 0 until a
 * caller sets them.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

/**
 * An airspace crossed by the flight, from its first entry to its last exit. The elapsed times are
 * set by the table builder.
 */
public class AirspacePointProfileElement {

    private final String airspaceId;
    private final String airspaceType;
    /**
     * Taken from the first crossing only; later crossings of the same airspace do not change it,
     * nor the type.
     */
    private final StatusYesNo activated;
    private final DateAndHms firstEntryTime;
    private final int firstEntryDistance;
    /**
     * Not final, because setLastExit replaces it when a later crossing of the same airspace exits
     * further along.
     */
    private DateAndHms lastExitTime;
    private int lastExitDistance;
    /**
     * Both elapsed values default to 0, so an element read before they are set shows 0 rather than
     * an empty value.
     */
    private int elapsedTimeOfEntry;
    private int elapsedTimeOfExit;

    public AirspacePointProfileElement(String airspaceId, String airspaceType, StatusYesNo activated,
            DateAndHms firstEntryTime, int firstEntryDistance, DateAndHms lastExitTime, int lastExitDistance) {
        this.airspaceId = airspaceId;
        this.airspaceType = airspaceType;
        this.activated = activated;
        this.firstEntryTime = firstEntryTime;
        this.firstEntryDistance = firstEntryDistance;
        this.lastExitTime = lastExitTime;
        this.lastExitDistance = lastExitDistance;
    }

    public String getAirspaceId() {
        return airspaceId;
    }

    public String getAirspaceType() {
        return airspaceType;
    }

    public StatusYesNo getActivated() {
        return activated;
    }

    public DateAndHms getFirstEntryTime() {
        return firstEntryTime;
    }

    public int getFirstEntryDistance() {
        return firstEntryDistance;
    }

    public DateAndHms getLastExitTime() {
        return lastExitTime;
    }

    public int getLastExitDistance() {
        return lastExitDistance;
    }

    /** Extends the element to a later exit. */
    void setLastExit(DateAndHms lastExitTime, int lastExitDistance) {
        // AirspaceProfileCuaModelAdapter calls this only when the new exit distance is larger than
        // the stored one. The exit therefore only moves further along the route, and time and
        // distance always change together.
        this.lastExitTime = lastExitTime;
        this.lastExitDistance = lastExitDistance;
    }

    public int getElapsedTimeOfEntry() {
        return elapsedTimeOfEntry;
    }

    public void setElapsedTimeOfEntry(int elapsedTimeOfEntry) {
        this.elapsedTimeOfEntry = elapsedTimeOfEntry;
    }

    public int getElapsedTimeOfExit() {
        return elapsedTimeOfExit;
    }

    public void setElapsedTimeOfExit(int elapsedTimeOfExit) {
        this.elapsedTimeOfExit = elapsedTimeOfExit;
    }
}
