/*
 * Holds what TrafficCountsCuaAdapter.getTrafficCounts returns. GeneralCounts keeps the period
 * grid, and this class keeps one TrafficTypeElement per counted period in reply order, along with
 * what the reply says was counted. All fields are set once in the constructor, and the getters
 * return the stored list and array themselves.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.model.atfcm.GeneralCounts;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountedRegulation;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.List;

/**
 * Traffic counts of one location: one element per period, the kinds counted, the regulations
 * counted and the time stamp of the reply.
 */
public class TrafficCounts extends GeneralCounts {

    private final List<TrafficTypeElement> trafficTypes;
    /**
     * Typed as the general CountDemand, so reading the per-kind flags needs an instanceof check
     * and a cast, as FlowCountsCuaAdapter does.
     */
    private final CountDemand countDemand;
    private final CountsCalculationType countsCalculationType;
    /**
     * Empty rather than null when the adapter builds it, because the adapter swaps a missing array
     * for a zero-length one.
     */
    private final CountedRegulation[] countedRegulations;
    private final DateTime timeStamp;

    public TrafficCounts(QueryPeriod queryPeriod, TimeHHMM startTime, int step, int duration,
            List<TrafficTypeElement> trafficTypes, CountDemand countDemand, CountsCalculationType countsCalculationType,
            CountedRegulation[] countedRegulations, DateTime timeStamp) {
        super(queryPeriod, startTime, step, duration);
        this.trafficTypes = trafficTypes;
        this.countDemand = countDemand;
        this.countsCalculationType = countsCalculationType;
        this.countedRegulations = countedRegulations;
        this.timeStamp = timeStamp;
    }

    public List<TrafficTypeElement> getTrafficTypes() {
        return trafficTypes;
    }

    public CountDemand getCountDemand() {
        return countDemand;
    }

    public CountsCalculationType getCountsCalculationType() {
        return countsCalculationType;
    }

    public CountedRegulation[] getCountedRegulations() {
        return countedRegulations;
    }

    public DateTime getTimeStamp() {
        return timeStamp;
    }
}
