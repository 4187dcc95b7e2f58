package selveria.cfmu.chmi.preference;

import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;

import java.awt.Color;

/**
 * Preference keys for the ATFM views, among them the traffic volume count (VOLCT) and
 * flow count (VOLFW) views.
 */
public class AtfcmPreferences
{
    /** Preferences for ATFM traffic volume count view (VOLCT)
     *  Entry count mode at archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryDefaultElapseArchive", Integer.class);

    /** Occupancy count mode at archive mode */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyDefaultElapseArchive", Integer.class);

    /**
     * default period type in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_PERIOD_TYPE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.periodTypeArchive", Integer.class);

    /**
     * use default search limit (if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLCT_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volct.forceDefaultPeriodArchive", Boolean.class);


    /** Entry count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.entryLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.entryDefaultElapsePredict", Integer.class);

    /** Occupancy count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyDefaultElapsePredict", Integer.class);

    /**
     * default period type in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_PERIOD_TYPE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.periodTypePredict", Integer.class);

    /**
     * use default search limit predict mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLCT_FORCE_DEFAULT_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volct.forceDefaultPeriodPredict", Boolean.class);

    /**
     * order of the split bar in the bar count graphs
     */
    public static final PreferenceKey<TrafficCountPilingOrder> ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER = new PreferenceKey<>("chmi.atfm.traffic.volct.splitbarOrder", TrafficCountPilingOrder.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volct.entryInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryInitialDisplayElapse", Integer.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyInitialDisplayElapse", Integer.class);

    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_SUSPENDED_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.suspendedColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_TACT_WITH_FSA_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.tactWithFSAColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_RPL_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.splitRplColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_PFD_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.splitPfdColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_IFPL_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.splitIfplColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.tactWithoutFSAColor", Color.class);
    /** Count (split) bar colors */
    public static final PreferenceKey<Color> ATFM_VOLCT_ATC_ACTIVATED_COLOR = new PreferenceKey<>("chmi.atfm.traffic.volct.atcActivatedColor", Color.class);

    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.entryMaxElapse", Integer.class);
    /**
     * Polling counterpart of the entry maximum above. It has its own key, so the polling limit is
     * set apart from entryMaxElapse. The key string is "entryPollingElapse", with no "Max" in it,
     * so look it up by that string and not by the constant name. Lookups go by the string, so
     * renaming it makes this key miss values held under the old name.
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.entryPollingElapse", Integer.class);

    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyMaxElapse", Integer.class);
    /**
     * Polling counterpart of the occupancy maximum above, kept apart from occupancyMaxElapse in
     * the same way. As with the entry key, the string is "occupancyPollingElapse" without "Max",
     * and lookups go by that string rather than by the constant name.
     */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyPollingElapse", Integer.class);

    /** Option to hide query panel when server reply is received */
    public static final PreferenceKey<Boolean> ATFM_VOLCT_HIDE_QUERY_ON_REPLY
            = new PreferenceKey<>("chmi.atfm.traffic.volct.hideQueryOnReply", Boolean.class);

    /** Last user specified default occupancy duration */
    public static final PreferenceKey<Integer> ATFM_VOLCT_OCCUPANCY_DEFAULT_DURATION
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyDefaultDuration", Integer.class);

    /** Last used traffic count rate */
    public static final PreferenceKey<String> ATFM_VOLCT_COUNT_RATE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.countRate", String.class);

    /** Last used traffic count type */
    public static final PreferenceKey<String> ATFM_VOLCT_TRAFFIC_TYPE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.trafficType", String.class);

    /** last user specified occupancy count step */
    public static final PreferenceKey<String> ATFM_VOLCT_OCCUPANCY_STEP
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyStep", String.class);

    /** last user specified reference location type (ENTRY/OCCUPANCY) */
    public static final PreferenceKey<String> ATFM_VOLCT_REFERENCE_LOCATION_TYPE
            = new PreferenceKey<>("chmi.atfm.traffic.volct.referenceLocationType", String.class);

    /** last user occupancy values specified */
    public static final PreferenceKey<String> ATFM_VOLCT_OCCUPANCY_VALUES
            = new PreferenceKey<>("chmi.atfm.traffic.volct.occupancyValues", String.class);

    /** color for peak OTMV */
    public static final PreferenceKey<Color> ATFM_VOLCT_PEAK_OTMV_COLOUR = new PreferenceKey<>("chmi.atfm.traffic.volct.peakOTMV", Color.class);
    /** color for sustained OTMV */
    public static final PreferenceKey<Color> ATFM_VOLCT_SUSTAINED_OTMV_COLOUR = new PreferenceKey<>("chmi.atfm.traffic.volct.sustainedOTMV", Color.class);
    /** High warning threshold for exceeded OTMV */
    public static final PreferenceKey<Integer> ATFM_VOLCT_HIGH_OTMV_WARNING = new PreferenceKey<>("chmi.atfm.traffic.volct.highOTMVWarning", Integer.class);


    /** Preferences for ATFM flow count view (VOLFW)
     *  Entry flow count mode at ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_LEAD_TIME_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryLeadTimeATFCM", Integer.class);
    /**
     * default search limit in ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryDefaultElapseATFCM", Integer.class);

    /** Occupancy flow count mode at ATFCM mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyLeadTimeATFCM", Integer.class);
    /**
     * default search limit in ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyDefaultElapseATFCM", Integer.class);

    /**
     * default period type in ATFCM mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_PERIOD_TYPE_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.periodTypeATFCM", Integer.class);

    /**
     * use default search limit ATFCM mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLFW_FORCE_DEFAULT_ATFCM = new PreferenceKey<>("chmi.atfm.traffic.volfw.forceDefaultPeriodATFCM", Boolean.class);

    /** Entry flow count mode at archive mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryDefaultElapseArchive", Integer.class);

    /** Occupancy flow count mode at archive mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyLeadTimeArchive", Integer.class);
    /**
     * default search limit in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyDefaultElapseArchive", Integer.class);

    /**
     * default period type in archive mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_PERIOD_TYPE_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.periodTypeArchive", Integer.class);

    /**
     * use default search limit in archive mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLFW_FORCE_DEFAULT_ARCHIVE = new PreferenceKey<>("chmi.atfm.traffic.volfw.forceDefaultPeriodArchive", Boolean.class);


    /** Entry flow count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryDefaultElapsePredict", Integer.class);

    /** Occupancy flow count mode at predict mode */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_LEAD_TIME_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyLeadTimePredict", Integer.class);
    /**
     * default search limit in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyDefaultElapsePredict", Integer.class);

    /**
     * default period type in predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_PERIOD_TYPE_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.periodTypePredict", Integer.class);

    /**
     * use default search limit predict mode(if false, default value in parameter is shown)
     */
    public static final PreferenceKey<Boolean> ATFM_VOLFW_FORCE_DEFAULT_PREDICT = new PreferenceKey<>("chmi.atfm.traffic.volfw.forceDefaultPeriodPredict", Boolean.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryInitialDisplayElapse", Integer.class);

    /**
     * default shifted left value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyInitialDisplayShift", Integer.class);

    /**
     * default shifted top value in archive and predict mode
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyInitialDisplayElapse", Integer.class);


    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryMaxElapse", Integer.class);
    /**
     * Flow count counterpart of the VOLCT entry polling key. The constant names differ only in
     * VOLFW against VOLCT, and the strings differ only in the "volfw" and "volct" segment. Keep
     * both parts in step when copying between the two groups, or one view ends up reading the
     * other's limit.
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_ENTRY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.entryPollingElapse", Integer.class);

    /**
     * Maximum number of minutes for the range from now
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_MAXIMUM_ELAPSE = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyMaxElapse", Integer.class);
    /**
     * Flow count counterpart of the VOLCT occupancy polling key. It is kept under "volfw" so the
     * flow view and the volume count view hold separate limits. The stored name again leaves out
     * "Max", unlike the constant.
     */
    public static final PreferenceKey<Integer> ATFM_VOLFW_OCCUPANCY_POLLING_MAXIMUM_ELAPSE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyPollingElapse", Integer.class);

    /** Flow colors */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_1 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor1", Color.class);
    /**
     * Second of ten fixed flow colour keys under the "Flow colors" heading. Each constant's number
     * matches the digit at the end of its key string, so flowColor2 belongs to
     * ATFM_VOLFW_FLOWCOLOR_2. Keep the two numbers the same when reordering, or a colour set for
     * one flow will be read for another.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_2 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor2", Color.class);
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_3 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor3", Color.class);
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_4 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor4", Color.class);
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_5 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor5", Color.class);
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_6 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor6", Color.class);
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_7 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor7", Color.class);
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_8 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor8", Color.class);
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_9 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor9", Color.class);
    /**
     * Last of the flow colour keys. The set stops at ten, and nothing here builds keys from a
     * number. An eleventh colour needs both a new constant and a new "flowColor11" string.
     */
    public static final PreferenceKey<Color> ATFM_VOLFW_FLOWCOLOR_10 = new PreferenceKey<>("chmi.atfm.traffic.volfw.flowColor10", Color.class);

    /** last user specified reference location type (ENTRY/OCCUPANCY) */
    public static final PreferenceKey<String> ATFM_VOLFW_REFERENCE_LOCATION_TYPE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.referenceLocationType", String.class);

    /** Last used flow count rate */
    public static final PreferenceKey<String> ATFM_VOLFW_LAST_USED_COUNT_RATE
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.lastUsedCountRate", String.class);
    /** Last used occupancy duration */
    public static final PreferenceKey<String> ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.lastUsedOccupancyDuration", String.class);
    /** last user specified occupancy count step */
    public static final PreferenceKey<String> ATFM_VOLFW_OCCUPANCY_STEP
            = new PreferenceKey<>("chmi.atfm.traffic.volfw.occupancyStep", String.class);

}
