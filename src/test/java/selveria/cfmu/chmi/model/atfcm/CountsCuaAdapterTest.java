/*
 * Checks how one count reply becomes TrafficCounts and FlowCounts. The reply covers 10:00 to 11:00
 * in 20-minute steps, with two counted periods and one flow. The second period has no demand and
 * no capacity. The tests check the per-period load and demand values and how missing data is
 * handled. GeneralCountsHelper supplies the period start and end times. Occupancy counts take an
 * effective duration, and CountsCalculationTypeMapper maps calculation types both ways.
 */
package selveria.cfmu.chmi.model.atfcm;

import org.junit.Test;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowCountsCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.CountsCalculationTypeMapper;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCountsCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficTypeElement;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountResultSet;
import selveria.cfmu.cua.domain.atfcm.CountedFlow;
import selveria.cfmu.cua.domain.atfcm.CountedPeriod;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightTypeCounts;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Traffic and flow counts built from a count reply.
 */
public class CountsCuaAdapterTest {

    /**
     * A whole number of days in milliseconds, so adding 10 * 3600000 gives exactly 10:00 of that
     * day.
     */
    private static final long DAY = 20000L * 86400000L;

    /**
     * Sets only three flight-type counts; the rest keep their defaults.
     */
    private static FlightTypeCounts counts(int atc, int rpl, int suspended) {
        FlightTypeCounts counts = new FlightTypeCounts();
        counts.setAtcActivated(atc);
        counts.setRpl(rpl);
        counts.setSuspended(suspended);
        return counts;
    }

    /**
     * A null capacity leaves the smallest hourly capacity unset; every period is marked as being
     * in at least one regulation.
     */
    private static CountedPeriod period(FlightTypeCounts load, FlightTypeCounts demand, Integer capacity) {
        CountedPeriod period = new CountedPeriod();
        period.setTrafficLoad(load);
        period.setTrafficDemand(demand);
        period.setSmallestHourlyCapacity(capacity);
        period.setAtLeastInOneRegulation(StatusYesNo.Y);
        return period;
    }

    /** A reply from 10:00 in steps of 20 minutes, counting load and demand. */
    private static DbrCountGeneral reply(CountsCalculationType type, Integer effectiveDuration) {
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(DateHelper.createDate(DAY));
        queryPeriod.setWefTime(DateHelper.createTimeHHMM(10 * 3600000L));
        queryPeriod.setUntTime(DateHelper.createTimeHHMM(11 * 3600000L));
        CountDemandSelection demand = new CountDemandSelection();
        demand.setTrafficLoad(StatusYesNo.Y);
        demand.setTrafficDemand(StatusYesNo.Y);
        CountResultSet resultSet = new CountResultSet();
        resultSet.setQueryPeriod(queryPeriod);
        resultSet.setStep(20);
        // Null for entry counts, where periods last one step; occupancy tests pass 60.
        resultSet.setEffectiveDuration(effectiveDuration);
        resultSet.setDemandSelection(demand);
        resultSet.setCountsCalculationType(type);
        // The second period has no demand and no capacity, which exercises the null paths.
        resultSet.setCountedPeriods(new CountedPeriod[] {period(counts(3, 1, 0), counts(4, 2, 1), 30),
            period(counts(5, 0, 2), null, null)});
        CountedFlow flow = new CountedFlow();
        flow.setFlowId("F1");
        flow.setFlowRole("IN");
        // The flow has one count, though there are two periods.
        flow.setCounts(new int[] {2});
        resultSet.setCountedFlows(new CountedFlow[] {flow});
        DbrCountGeneral reply = new DbrCountGeneral();
        reply.setResultset(resultSet);
        // The timestamp equals the query start, 10:00 of DAY.
        reply.setTimeStamp(DateHelper.createDateTime(DAY + 10 * 3600000L));
        return reply;
    }

    @Test
    public void countsPerPeriodAndTrafficType() {
        TrafficCounts counts = TrafficCountsCuaAdapter.getTrafficCounts(reply(CountsCalculationType.E, null));
        assertEquals(2, counts.getTrafficTypes().size());
        TrafficTypeElement first = counts.getTrafficTypes().get(0);
        assertEquals(3, first.getTrafficLoadAtcActivatedFlightRate());
        assertEquals(1, first.getTrafficLoadRpl());
        assertEquals(2, first.getTrafficDemandRpl());
        assertEquals(1, first.getTrafficDemandSuspendedFlightRate());
        assertEquals(30, first.getSmallestHourlyCapacity());
        assertEquals(StatusYesNo.Y, first.getAtLeastInOneRegulation());
        TrafficTypeElement second = counts.getTrafficTypes().get(1);
        assertEquals(2, second.getTrafficLoadSuspendedFlightRate());
        // Missing demand gives a total of 0, not a failure.
        assertEquals(0, second.getTotal(TrafficTypeElement.DEMAND));
        assertTrue(second.isSmallestHourlyCapacityNull());
        // The reply lists no regulations, and the model gives an empty array.
        assertEquals(0, counts.getCountedRegulations().length);
        // the periods start at the query's wef, one step apart; entry counts last one step
        assertEquals(DAY + 10 * 3600000L + 20 * 60000L, GeneralCountsHelper.getStartTime(counts, 1).getTime());
        assertEquals(DAY + 10 * 3600000L + 40 * 60000L, GeneralCountsHelper.getEndTime(counts, 1).getTime());
        // The timestamp is the start of period 0, so its position is 0.0.
        assertEquals(0.0, GeneralCountsHelper.getTimePosition(counts, counts.getTimeStamp()), 0.0);
    }

    @Test
    public void occupancyUsesEffectiveDurationAndMapsTheTvCalculationType() {
        TrafficCounts counts = TrafficCountsCuaAdapter.getTrafficCounts(reply(CountsCalculationType.O, 60));
        assertEquals(CountsCalculationType.O, counts.getCountsCalculationType());
        assertEquals(60, counts.getDuration());
        // With an effective duration of 60, period 0 runs 10:00 to 11:00 rather than 10:00 to
        // 10:20.
        assertEquals(DAY + 11 * 3600000L, GeneralCountsHelper.getEndTime(counts, 0).getTime());
        // O maps to O in one direction and H maps to H in the other.
        assertEquals(CountsCalculationType.O,
                CountsCalculationTypeMapper.fromExtendedCalculationType(CountsExtendedCalculationType.O));
        assertEquals(CountsExtendedCalculationType.H,
                CountsCalculationTypeMapper.toExtendedCalculationType(CountsCalculationType.H));
    }

    @Test
    public void flowCountsTakeTheLoadTotalsAndOneFlowCountPerPeriod() {
        FlowCounts counts = FlowCountsCuaAdapter.getFlowCounts(reply(CountsCalculationType.E, null));
        assertEquals(2, counts.getCapacityElements().size());
        // The flight rate is the load total of each period: 3 + 1 + 0 = 4.
        assertEquals(4, counts.getCapacityElements().get(0).getFlightRate());
        // For the second period: 5 + 0 + 2 = 7.
        assertEquals(7, counts.getCapacityElements().get(1).getFlightRate());
        assertEquals("F1", counts.getFlowElements().get(0).getFlowId());
        // The single count 2 is padded with 0 so that each of the two periods has a value.
        assertArrayEquals(new int[] {2, 0}, counts.getFlowElements().get(0).getFlowTrafficTypes());
    }
}
