/*
 * Immutable value for one capacity period. TrafficCapacityCuaAdapter builds it with both times
 * already clipped to the day of traffic, so wef is never before midnight and unt never past the
 * next midnight.
 */
package selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity;

import selveria.cfmu.cua.domain.DateTime;

/**
 * A capacity period: hourly capacity from wef (inclusive) until unt (exclusive).
 */
public class TrafficCapacityElement {

    private final DateTime wefTime;
    private final DateTime untTime;
    /**
     * Taken from the reply's hourly capacity; periods whose capacity is null are filtered out
     * before an element is made.
     */
    private final int capacityHourly;

    public TrafficCapacityElement(DateTime wefTime, DateTime untTime, int capacityHourly) {
        this.wefTime = wefTime;
        this.untTime = untTime;
        this.capacityHourly = capacityHourly;
    }

    public DateTime getWefTime() {
        return wefTime;
    }

    public DateTime getUntTime() {
        return untTime;
    }

    public int getCapacityHourly() {
        return capacityHourly;
    }
}
