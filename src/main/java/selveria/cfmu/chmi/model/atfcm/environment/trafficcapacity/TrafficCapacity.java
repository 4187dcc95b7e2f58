package selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.model.atfcm.GeneralCounts;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.List;

/**
 * The capacity periods of a location over its day of traffic, on a time base of hourly columns
 * from midnight.
 */
public class TrafficCapacity extends GeneralCounts {

    private final List<TrafficCapacityElement> capacityElements;

    public TrafficCapacity(QueryPeriod queryPeriod, TimeHHMM startTime, List<TrafficCapacityElement> capacityElements) {
        super(queryPeriod, startTime, 60, 60);
        this.capacityElements = capacityElements;
    }

    public List<TrafficCapacityElement> getCapacityElements() {
        return capacityElements;
    }
}
