/*
 * Builds a FlowCounts from a count reply in two passes. First,
 * TrafficCountsCuaAdapter.toTrafficTypeElement expands each counted period, which is then cut down
 * to one total and its capacity. Second, each counted flow's counts are copied into an array as
 * long as that period list. getCountedKind picks the kind to total once per reply, and the
 * duration follows the same rule as plain traffic counts.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.flowcounts;

import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCountsCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficTypeElement;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountResultSet;
import selveria.cfmu.cua.domain.atfcm.CountedFlow;
import selveria.cfmu.cua.domain.atfcm.CountedPeriod;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's count reply for a traffic volume with flows into the flow counts series. The
 * volume count of a period is the total of the first kind counted (load, else demand, else
 * regulated demand).
 */
public class FlowCountsCuaAdapter {

    private FlowCountsCuaAdapter() {
    }

    public static FlowCounts getFlowCounts(DbrCountGeneral reply) {
        // The reply must carry a result set with a query period, because both are used without
        // null checks.
        CountResultSet resultSet = reply.getResultset();
        int kind = getCountedKind(resultSet.getDemandSelection());
        List<CapacityElement> capacities = new ArrayList<CapacityElement>();
        if (resultSet.getCountedPeriods() != null) {
            for (CountedPeriod period : resultSet.getCountedPeriods()) {
                TrafficTypeElement element = TrafficCountsCuaAdapter.toTrafficTypeElement(period);
                capacities.add(new CapacityElement(element.getTotal(kind), period.getSmallestHourlyCapacity()));
            }
        }
        List<FlowElement> flows = new ArrayList<FlowElement>();
        if (resultSet.getCountedFlows() != null) {
            for (CountedFlow flow : resultSet.getCountedFlows()) {
                // Flow arrays are padded or cut to the period count. With 4 periods, a flow of 6
                // counts keeps its first 4, a flow of 2 counts gets zeros at indexes 2 and 3, and
                // a flow with no counts stays all zero.
                int[] counts = new int[capacities.size()];
                if (flow.getCounts() != null) {
                    System.arraycopy(flow.getCounts(), 0, counts, 0, Math.min(counts.length, flow.getCounts().length));
                }
                flows.add(new FlowElement(flow.getFlowId(), flow.getFlowRole(), counts));
            }
        }
        return new FlowCounts(resultSet.getQueryPeriod(), resultSet.getQueryPeriod().getWefTime(), resultSet.getStep(),
                TrafficCountsCuaAdapter.getDuration(resultSet), capacities, flows, resultSet.getCountsCalculationType());
    }

    private static int getCountedKind(CountDemand demand) {
        if (demand instanceof CountDemandSelection) {
            CountDemandSelection selection = (CountDemandSelection) demand;
            // Load is totalled when the selection asks for it, or when the reply's demand is not a
            // CountDemandSelection at all. A selection with none of the three kinds set also ends
            // up with load.
            if (selection.getTrafficLoad() != StatusYesNo.Y) {
                return selection.getTrafficDemand() == StatusYesNo.Y ? TrafficTypeElement.DEMAND
                        : selection.getRegulatedTrafficDemand() == StatusYesNo.Y ? TrafficTypeElement.REGULATED_DEMAND
                        : TrafficTypeElement.LOAD;
            }
        }
        return TrafficTypeElement.LOAD;
    }
}
