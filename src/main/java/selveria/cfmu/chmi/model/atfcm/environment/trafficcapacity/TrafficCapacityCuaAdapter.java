package selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.Capacity;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns the capacity reply of a location into the capacity periods of its day of traffic.
 */
public class TrafficCapacityCuaAdapter {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private TrafficCapacityCuaAdapter() {
    }

    /**
     * The merged capacities of the (first) location that have a value and touch the day of traffic,
     * ordered by start; adjoining periods with the same value and source are joined into one.
     */
    public static List<Capacity> getFilteredMergedCapacities(DbrLocationCapacity reply) {
        List<Capacity> capacities = new ArrayList<Capacity>();
        if (reply.getLocationsWithCapacities() == null || reply.getLocationsWithCapacities().length == 0
                || reply.getLocationsWithCapacities()[0].getMergedCapacities() == null) {
            return capacities;
        }
        long dayStart = reply.getDayOfTraffic().getTime();
        for (Capacity capacity : reply.getLocationsWithCapacities()[0].getMergedCapacities()) {
            Period period = capacity.getPeriod();
            if (!capacity.isCapacityHourlyNull() && period != null && period.getStart().getTime() < dayStart + DAY
                    && period.getEnd().getTime() > dayStart) {
                capacities.add(capacity);
            }
        }
        Collections.sort(capacities, new Comparator<Capacity>() {
            public int compare(Capacity first, Capacity second) {
                return Long.compare(first.getPeriod().getStart().getTime(), second.getPeriod().getStart().getTime());
            }
        });
        List<Capacity> merged = new ArrayList<Capacity>();
        for (Capacity capacity : capacities) {
            Capacity last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && last.getPeriod().getEnd().getTime() == capacity.getPeriod().getStart().getTime()
                    && last.getCapacityHourly() == capacity.getCapacityHourly()
                    && last.getDataSource() == capacity.getDataSource()) {
                last.getPeriod().setEnd(DateHelper.createDateTime(capacity.getPeriod().getEnd()));
            } else {
                // a copy, so that joining never changes the reply
                merged.add(capacity.copy());
            }
        }
        return merged;
    }

    /**
     * The capacity periods clipped to the day of traffic, on hourly columns from midnight.
     */
    public static TrafficCapacity getTrafficCapacity(DbrLocationCapacity reply) {
        long dayStart = reply.getDayOfTraffic().getTime();
        List<TrafficCapacityElement> elements = new ArrayList<TrafficCapacityElement>();
        for (Capacity capacity : getFilteredMergedCapacities(reply)) {
            long wef = Math.max(dayStart, capacity.getPeriod().getStart().getTime());
            long unt = Math.min(dayStart + DAY, capacity.getPeriod().getEnd().getTime());
            elements.add(new TrafficCapacityElement(DateHelper.createDateTime(wef), DateHelper.createDateTime(unt),
                    capacity.getCapacityHourly()));
        }
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(DateHelper.createDate(dayStart));
        queryPeriod.setWefTime(DateHelper.createTimeHHMM(0L));
        queryPeriod.setUntTime(DateHelper.createTimeHHMM(0L));
        return new TrafficCapacity(queryPeriod, queryPeriod.getWefTime(), elements);
    }
}
