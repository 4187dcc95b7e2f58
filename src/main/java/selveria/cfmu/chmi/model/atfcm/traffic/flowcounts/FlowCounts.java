/*
 * Holds one traffic volume's flow counts: GeneralCounts keeps the period grid, the capacity list
 * gives one volume count and capacity per period, and each flow's count array uses the same period
 * index. All fields are set once in the constructor, and the getters return the stored lists
 * themselves, not copies.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.flowcounts;

import selveria.cfmu.chmi.model.atfcm.GeneralCounts;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.List;

/**
 * Flow counts of a traffic volume: the volume's counts and capacities per period and the flows.
 */
public class FlowCounts extends GeneralCounts {

    /**
     * Entry i belongs to period i, and flow arrays built by FlowCountsCuaAdapter have exactly this
     * list's length.
     */
    private final List<CapacityElement> capacityElements;
    private final List<FlowElement> flowElements;
    private final CountsCalculationType countsCalculationType;

    public FlowCounts(QueryPeriod queryPeriod, TimeHHMM startTime, int step, int duration,
            List<CapacityElement> capacityElements, List<FlowElement> flowElements,
            CountsCalculationType countsCalculationType) {
        super(queryPeriod, startTime, step, duration);
        this.capacityElements = capacityElements;
        this.flowElements = flowElements;
        this.countsCalculationType = countsCalculationType;
    }

    public List<CapacityElement> getCapacityElements() {
        return capacityElements;
    }

    public List<FlowElement> getFlowElements() {
        return flowElements;
    }

    public CountsCalculationType getCountsCalculationType() {
        return countsCalculationType;
    }
}
