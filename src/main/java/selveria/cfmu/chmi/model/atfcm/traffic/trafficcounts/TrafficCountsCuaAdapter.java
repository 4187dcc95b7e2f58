/*
 * Maps a DbrCountGeneral reply to a TrafficCounts. Each counted period becomes a
 * TrafficTypeElement whose 3 x 7 counts array is filled row by row from the period's load, demand
 * and regulated demand counts. FlowCountsCuaAdapter also calls toTrafficTypeElement and
 * getDuration, so a change to either alters flow counts as well.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import selveria.cfmu.cua.domain.atfcm.CountResultSet;
import selveria.cfmu.cua.domain.atfcm.CountedPeriod;
import selveria.cfmu.cua.domain.atfcm.CountedRegulation;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightTypeCounts;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's count reply into the per-period series of the traffic counts chart and table.
 */
public class TrafficCountsCuaAdapter {

    private TrafficCountsCuaAdapter() {
    }

    /**
     * The reply must carry a result set. Periods are taken in reply order; a kind the reply does not
     * carry counts zero.
     */
    public static TrafficCounts getTrafficCounts(DbrCountGeneral reply) {
        CountResultSet resultSet = reply.getResultset();
        List<TrafficTypeElement> elements = new ArrayList<TrafficTypeElement>();
        if (resultSet.getCountedPeriods() != null) {
            for (CountedPeriod period : resultSet.getCountedPeriods()) {
                elements.add(toTrafficTypeElement(period));
            }
        }
        // A missing array becomes a zero-length one, so TrafficCounts holds no null here.
        CountedRegulation[] regulations = resultSet.getCountedRegulations() == null ? new CountedRegulation[0]
                : resultSet.getCountedRegulations();
        // The start time is the query period's wef time, taken from the query rather than from any
        // counted period.
        return new TrafficCounts(resultSet.getQueryPeriod(), resultSet.getQueryPeriod().getWefTime(), resultSet.getStep(),
                getDuration(resultSet), elements, resultSet.getDemandSelection(), resultSet.getCountsCalculationType(),
                regulations, reply.getTimeStamp());
    }

    /** The duration the server used, or the step when it reports none. */
    public static int getDuration(CountResultSet resultSet) {
        // Example: step 60 with no effective duration gives 60, while an effective duration of 20
        // with step 60 gives 20.
        return resultSet.getEffectiveDuration() != null ? resultSet.getEffectiveDuration() : resultSet.getStep();
    }

    public static TrafficTypeElement toTrafficTypeElement(CountedPeriod period) {
        // The row order must match the kind constants LOAD, DEMAND and REGULATED_DEMAND (0, 1, 2),
        // because getTotal and the named getters index rows by them.
        int[][] counts = {toCategories(period.getTrafficLoad()), toCategories(period.getTrafficDemand()),
                toCategories(period.getRegulatedTrafficDemand())};
        return new TrafficTypeElement(counts, period.getSmallestHourlyCapacity(), period.getAtLeastInOneRegulation(),
                period.getAtLeastInOneAppliedRerouting());
    }

    private static int[] toCategories(FlightTypeCounts counts) {
        // Seven slots cover category indexes 0 to 6. Adding a category constant needs a larger
        // array here, or its store throws ArrayIndexOutOfBoundsException.
        int[] categories = new int[7];
        if (counts != null) {
            categories[TrafficTypeElement.ATC_ACTIVATED] = counts.getAtcActivated();
            categories[TrafficTypeElement.TACT_ACTIVATED_WITHOUT_FSA] = counts.getTactActivatedWithoutFsa();
            categories[TrafficTypeElement.RPL] = counts.getRpl();
            categories[TrafficTypeElement.PFD] = counts.getPfd();
            categories[TrafficTypeElement.IFPL] = counts.getIfpl();
            categories[TrafficTypeElement.TACT_ACTIVATED_WITH_FSA] = counts.getTactActivatedWithFsa();
            categories[TrafficTypeElement.SUSPENDED] = counts.getSuspended();
        }
        return categories;
    }
}
