package selveria.cfmu.chmi.preference;

import java.awt.Color;

public class AtfcmPreferences
{
    /** The Constant ATFM_DELAYS_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_DELAYS_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_DELAYS_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_DELAYS_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.delays.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_DELAYS_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.leadTimeArchive", Integer.class);

    /** The Constant ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_DELAYS_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.periodTypeArchive", Integer.class);

    /** The Constant ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.delays.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_DELAYS_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.leadTimePredict", Integer.class);

    /** The Constant ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_DELAYS_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.periodTypePredict", Integer.class);

    /** The Constant ATFM_DELAYS_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_DELAYS_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.delays.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_DELAYS_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.maxElapse", Integer.class);

    /** The Constant ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.delays.pollingElapse", Integer.class);

    /** The Constant ATFM_DELAYS_REFERENCE_LOCATION_TYPE. */
    public static final PreferenceKey<String> ATFM_DELAYS_REFERENCE_LOCATION_TYPE = new PreferenceKey<String>(
        "chmi.atfm.traffic.delays.referenceLocationType", String.class);

    /** The Constant AMA_NAM_AVAILABILITY_COLOR. */
    public static final PreferenceKey<Color> AMA_NAM_AVAILABILITY_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.traffic.monitor.graph.amaNamAvailability", Color.class);

    /** The Constant AMA_NAM_ALLOCATION_COLOR. */
    public static final PreferenceKey<Color> AMA_NAM_ALLOCATION_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.traffic.monitor.graph.amaNamAllocation", Color.class);

    /** The Constant RCA_ALLOCATION_COLOR. */
    public static final PreferenceKey<Color> RCA_ALLOCATION_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.traffic.monitor.graph.rcaAllocation", Color.class);

    /** The Constant ATFM_VOLMO_FMP_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_FMP_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.leadTimeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.periodTypeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_FMP_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_VOLMO_FMP_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.leadTimePredict", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.periodTypePredict", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_FMP_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_VOLMO_FMP_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.maxElapse", Integer.class);

    /** The Constant ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.volmo.pollingElapse", Integer.class);

    /** The Constant SHOW_RSA_ALLOCATION_LINES_ON_OPEN. */
    public static final PreferenceKey<Boolean> SHOW_RSA_ALLOCATION_LINES_ON_OPEN = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.volmo.showRsaAllocationsOnOpen", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_AUA_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.atcConfig.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.leadTimeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.periodTypeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_AUA_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.atcConfig.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.leadTimePredict", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.periodTypePredict", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_AUA_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.atcConfig.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_VOLMO_AUA_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.maxElapse", Integer.class);

    /** The Constant ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.atcConfig.pollingElapse", Integer.class);

    /** The Constant ATFM_VOLMO_STM_LEAD_TIME_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_LEAD_TIME_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_PERIOD_TYPE_ATFCM = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_STM_FORCE_DEFAULT_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.statusMon.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.leadTimeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.defaultElapseArchive", Integer.class);

    /** The Constant ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_PERIOD_TYPE_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.periodTypeArchive", Integer.class);

    /** The Constant ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_STM_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.statusMon.forceDefaultPeriodArchive", Boolean.class);

    /** The Constant ATFM_VOLMO_STM_LEAD_TIME_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_LEAD_TIME_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.leadTimePredict", Integer.class);

    /** The Constant ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.defaultElapsePredict", Integer.class);

    /** The Constant ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_PERIOD_TYPE_PREDICT = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.periodTypePredict", Integer.class);

    /** The Constant ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT. */
    public static final PreferenceKey<Boolean> ATFM_VOLMO_STM_FORCE_DEFAULT_PREDICT = new PreferenceKey<Boolean>(
        "chmi.atfm.traffic.monitor.statusMon.forceDefaultPeriodPredict", Boolean.class);

    /** The Constant ATFM_VOLMO_STM_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.maxElapse", Integer.class);

    /** The Constant ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE. */
    public static final PreferenceKey<Integer> ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE = new PreferenceKey<Integer>(
        "chmi.atfm.traffic.monitor.statusMon.pollingElapse", Integer.class);

    /** The Constant ATFM_PROPOSAL_COLOR. */
    public static final PreferenceKey<Color> ATFM_PROPOSAL_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.flights.general.proposalColor", Color.class);

    /** The Constant ATFM_SWAP_COLOR. */
    public static final PreferenceKey<Color> ATFM_SWAP_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.flights.general.swapColor", Color.class);

    /** The Constant ATFM_ESTIMATED_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_ESTIMATED_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.estimatedDescription", String.class);

    /** The Constant ATFM_REGULATED_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_REGULATED_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.regulatedDescription", String.class);

    /** The Constant ATFM_ACTUAL_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_ACTUAL_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.actualDescription", String.class);

    /** The Constant ATFM_LATEST_PROFILE_DESC. */
    public static final PreferenceKey<String> ATFM_LATEST_PROFILE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.latestDescription", String.class);

    /** The Constant ATFM_ALTERNATE_ROUTE_DESC. */
    public static final PreferenceKey<String> ATFM_ALTERNATE_ROUTE_DESC = new PreferenceKey<String>(
        "chmi.atfm.flights.general.alternateRouteDescription", String.class);

    /** The Constant ATFM_FLIGHT_CDM_DISCREPANCY_COLOR. */
    public static final PreferenceKey<Color> ATFM_FLIGHT_CDM_DISCREPANCY_COLOR = new PreferenceKey<Color>(
        "chmi.atfm.flights.general.cdmDiscrepancyColor", Color.class);

    /** The Constant ATFM_FLIGHT_MAX_MINLINEUP. */
    public static final PreferenceKey<Integer> ATFM_FLIGHT_MAX_MINLINEUP = new PreferenceKey<Integer>(
        "chmi.atfm.flights.general.maxMinLineUp", Integer.class);

    /** The Constant ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION. */
    public static final PreferenceKey<String> ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION = new PreferenceKey<String>(
        "chmi.atfm.flights.volfl.lastUsedOccupancyDuration", String.class);

    /** The Constant ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM. */
    public static final PreferenceKey<Boolean> ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM = new PreferenceKey<Boolean>(
        "chmi.atfm.flights.volfl.showFlightDetailATFCM", Boolean.class);

    /** The Constant ATFM_VOLFL_LEAD_TIME_TACT. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_LEAD_TIME_TACT = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.leadTimeATFCM", Integer.class);

    /** The Constant ATFM_VOLFL_DEFAULT_ELAPSE_TACT. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_DEFAULT_ELAPSE_TACT = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.defaultElapseATFCM", Integer.class);

    /** The Constant ATFM_VOLFL_PERIOD_TYPE_TACT. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_PERIOD_TYPE_TACT = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.periodTypeATFCM", Integer.class);

    /** The Constant ATFM_VOLFL_FORCE_DEFAULT_TACT. */
    public static final PreferenceKey<Boolean> ATFM_VOLFL_FORCE_DEFAULT_TACT = new PreferenceKey<Boolean>(
        "chmi.atfm.flights.volfl.forceDefaultPeriodATFCM", Boolean.class);

    /** The Constant ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE. */
    public static final PreferenceKey<Boolean> ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE = new PreferenceKey<Boolean>(
        "chmi.atfm.flights.volfl.showFlightDetailArchive", Boolean.class);

    /** The Constant ATFM_VOLFL_LEAD_TIME_ARCHIVE. */
    public static final PreferenceKey<Integer> ATFM_VOLFL_LEAD_TIME_ARCHIVE = new PreferenceKey<Integer>(
        "chmi.atfm.flights.volfl.leadTimeArchive", Integer.class);
}
