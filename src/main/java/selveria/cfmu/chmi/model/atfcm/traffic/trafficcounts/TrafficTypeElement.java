/*
 * Stores one period's counts as a 3 x 7 int matrix, indexed first by kind and then by category, as
 * TrafficCountsCuaAdapter fills it. getTotal sums one row, which FlowCountsCuaAdapter uses as a
 * traffic volume's count, and each of the 21 named getters reads a single cell. The capacity is
 * kept as an Integer so that a missing value can be told from zero.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

/**
 * The counts of one period: for each kind (load, demand, regulated demand) the number of flights
 * per flight category, plus the smallest hourly capacity and the regulation and rerouting flags.
 */
public class TrafficTypeElement {

    /** Kind index into the counts: traffic load, traffic demand, regulated traffic demand. */
    public static final int LOAD = 0, DEMAND = 1, REGULATED_DEMAND = 2;
    /** Category index into the counts of one kind. */
    public static final int ATC_ACTIVATED = 0, TACT_ACTIVATED_WITHOUT_FSA = 1, RPL = 2, PFD = 3, IFPL = 4,
            TACT_ACTIVATED_WITH_FSA = 5, SUSPENDED = 6;

    /**
     * Not copied: the element reads the caller's array, so later changes to it show in totals and
     * getters. An array smaller than 3 x 7 makes some getters throw
     * ArrayIndexOutOfBoundsException.
     */
    private final int[][] counts;
    private final Integer smallestHourlyCapacity;
    private final StatusYesNo atLeastInOneRegulation;
    private final StatusYesNo atLeastInOneAppliedRerouting;

    /**
     * @param counts [kind][category], 3 x 7 values
     */
    public TrafficTypeElement(int[][] counts, Integer smallestHourlyCapacity, StatusYesNo atLeastInOneRegulation,
            StatusYesNo atLeastInOneAppliedRerouting) {
        this.counts = counts;
        this.smallestHourlyCapacity = smallestHourlyCapacity;
        this.atLeastInOneRegulation = atLeastInOneRegulation;
        this.atLeastInOneAppliedRerouting = atLeastInOneAppliedRerouting;
    }

    /** Sum of the categories of one kind. */
    public int getTotal(int kind) {
        // Every category of the row is added, suspended included. Example: a load row of {3, 0, 1,
        // 2, 0, 4, 1} gives 11, and a kind outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        int total = 0;
        for (int value : counts[kind]) {
            total += value;
        }
        return total;
    }

    /**
     * A null capacity reads as 0, so callers that must tell a missing capacity from a real zero
     * check isSmallestHourlyCapacityNull first.
     */
    public int getSmallestHourlyCapacity() {
        return smallestHourlyCapacity == null ? 0 : smallestHourlyCapacity;
    }

    public boolean isSmallestHourlyCapacityNull() {
        return smallestHourlyCapacity == null;
    }

    /**
     * Flags are kept exactly as the counted period carried them, with no conversion or default
     * applied here.
     */
    public StatusYesNo getAtLeastInOneRegulation() {
        return atLeastInOneRegulation;
    }

    public StatusYesNo getAtLeastInOneAppliedRerouting() {
        return atLeastInOneAppliedRerouting;
    }

    /**
     * The 21 getters below read fixed cells through the kind and category constants, so they stay
     * aligned with getTotal and with the slots toCategories fills.
     */
    public int getTrafficLoadAtcActivatedFlightRate() {
        return counts[LOAD][ATC_ACTIVATED];
    }

    public int getTrafficLoadTactActivatedWithoutFsaFlightRate() {
        return counts[LOAD][TACT_ACTIVATED_WITHOUT_FSA];
    }

    public int getTrafficLoadRpl() {
        return counts[LOAD][RPL];
    }

    public int getTrafficLoadPfd() {
        return counts[LOAD][PFD];
    }

    public int getTrafficLoadIfpl() {
        return counts[LOAD][IFPL];
    }

    public int getTrafficLoadTactActivatedWithFsaFlightRate() {
        return counts[LOAD][TACT_ACTIVATED_WITH_FSA];
    }

    public int getTrafficLoadSuspendedFlightRate() {
        return counts[LOAD][SUSPENDED];
    }

    public int getTrafficDemandAtcActivatedFlightRate() {
        return counts[DEMAND][ATC_ACTIVATED];
    }

    public int getTrafficDemandTactActivatedWithoutFsaFlightRate() {
        return counts[DEMAND][TACT_ACTIVATED_WITHOUT_FSA];
    }

    public int getTrafficDemandRpl() {
        return counts[DEMAND][RPL];
    }

    public int getTrafficDemandPfd() {
        return counts[DEMAND][PFD];
    }

    public int getTrafficDemandIfpl() {
        return counts[DEMAND][IFPL];
    }

    public int getTrafficDemandTactActivatedWithFsaFlightRate() {
        return counts[DEMAND][TACT_ACTIVATED_WITH_FSA];
    }

    public int getTrafficDemandSuspendedFlightRate() {
        return counts[DEMAND][SUSPENDED];
    }

    public int getRegulatedTrafficDemandAtcActivatedFlightRate() {
        return counts[REGULATED_DEMAND][ATC_ACTIVATED];
    }

    public int getRegulatedTrafficDemandTactActivatedWithoutFsaFlightRate() {
        return counts[REGULATED_DEMAND][TACT_ACTIVATED_WITHOUT_FSA];
    }

    public int getRegulatedTrafficDemandRpl() {
        return counts[REGULATED_DEMAND][RPL];
    }

    public int getRegulatedTrafficDemandPfd() {
        return counts[REGULATED_DEMAND][PFD];
    }

    public int getRegulatedTrafficDemandIfpl() {
        return counts[REGULATED_DEMAND][IFPL];
    }

    public int getRegulatedTrafficDemandTactActivatedWithFsaFlightRate() {
        return counts[REGULATED_DEMAND][TACT_ACTIVATED_WITH_FSA];
    }

    public int getRegulatedTrafficDemandSuspendedFlightRate() {
        return counts[REGULATED_DEMAND][SUSPENDED];
    }
}
