/*
 * Declares the shared preference keys as typed constants and builds their registration tree.
 * getPreferences puts one Preference per key, each with a default, a short label and a longer
 * text, into a "Common" container under a "CHMI" root, and returns that root as a one-element
 * list. The keys are public so that code reads values through the constants. getPreferences is
 * package-private, so only classes in this package can build the tree. Each key couples a dotted
 * name with a value class, and the generic type of its Preference must match that class.
 */
package selveria.cfmu.chmi.preference;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

/**
 * Preferences shared by the CHMI applications, with their defaults. PreferenceService registers
 * them itself.
 */
public final class CommonPreferences {
    /**
     * The four monitor delay keys split delays into bands below 15, 30 and 45 minutes plus one
     * band of 45 or more. These boundaries appear only in the key names and labels, not in any
     * logic here.
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.delayLessThan15Color", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.delayLessThan30Color", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.delayLessThan45Color", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.delayGreaterEqualTo45Color", Color.class);
    /**
     * Graph colours for the undefined, overloaded and normal states and the two thresholds. Their
     * defaults reuse the monitor delay palette: normal shares (0, 200, 0) with delay under 15,
     * overloaded shares (255, 0, 0) with 45 or more, and the low and high thresholds share the
     * under-30 and under-45 colours.
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_UNDEFINED_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.graphUndefinedColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_OVERLOADED_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.graphOverloadedColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_NORMAL_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.graphNormalColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.graphLowThresholdColor", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR =
            new PreferenceKey<Color>("chmi.common.monitor.graphHighThresholdColor", Color.class);
    /**
     * There are two time line colours, one for the monitor's current time line and one for the map
     * time line, and their defaults differ: (255, 0, 0) against (0, 0, 255).
     */
    public static final PreferenceKey<Color> ATFM_MONITOR_TIMELINE_COLOUR =
            new PreferenceKey<Color>("chmi.common.monitor.timelineColour", Color.class);
    public static final PreferenceKey<Color> ATFM_MONITOR_MAP_TIMELINE_COLOUR =
            new PreferenceKey<Color>("chmi.common.monitor.mapTimelineColour", Color.class);
    /**
     * The group inside the key strings does not follow the declaration order. This key sits under
     * general between monitor and flights keys, and the alternate route key below sits under
     * flights beside an environment key.
     */
    public static final PreferenceKey<Color> ATFM_FILTER_BACKGROUND_COLOR =
            new PreferenceKey<Color>("chmi.common.general.filterBackgroundColor", Color.class);
    public static final PreferenceKey<Color> ATFM_DEPARTURE_STATUS_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.departureStatusColor", Color.class);
    public static final PreferenceKey<Color> ATFM_ACTUAL_PROFILE_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.actualProfileColor", Color.class);
    public static final PreferenceKey<Color> ATFM_ESTIMATED_PROFILE_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.estimatedProfileColor", Color.class);
    public static final PreferenceKey<Color> ATFM_REGULATED_PROFILE_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.regulatedProfileColor", Color.class);
    /**
     * Flight delay colours use five bands, one more than the monitor's, starting with under 1
     * minute. Their defaults are paler shades, for example (204, 255, 204) for under 15 against
     * (0, 200, 0) on the monitor.
     */
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.delayLessThan1Color", Color.class);
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.delayLessThan15Color", Color.class);
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.delayLessThan30Color", Color.class);
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.delayLessThan45Color", Color.class);
    public static final PreferenceKey<Color> ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.delayGreaterEqualTo45Color", Color.class);
    /**
     * The route catalogue colour pairs with ATFM_ROUTE_CATALOG_DESC below: one sets the plot
     * colour, the other the description given to catalogue routes.
     */
    public static final PreferenceKey<Color> ATFM_ROUTE_CATALOG_COLOR =
            new PreferenceKey<Color>("chmi.common.environment.routeCatalogColor", Color.class);
    public static final PreferenceKey<Color> ATFM_ALTERNATE_ROUTE_COLOR =
            new PreferenceKey<Color>("chmi.common.flights.alternateRouteColor", Color.class);
    /**
     * This is the only colour constant without the ATFM_ prefix, though its key string follows the
     * same chmi.common.general pattern as the filter background key.
     */
    public static final PreferenceKey<Color> FOCUS_BACKGROUND_COLOR =
            new PreferenceKey<Color>("chmi.common.general.focusBackgroundColor", Color.class);
    /**
     * The two String keys: the export separator, whose default is ";", and the route catalogue
     * description, whose default is "Route catalogue".
     */
    public static final PreferenceKey<String> ATFM_EXPORT_CHARACTER =
            new PreferenceKey<String>("chmi.common.general.exportCharacter", String.class);
    public static final PreferenceKey<String> ATFM_ROUTE_CATALOG_DESC =
            new PreferenceKey<String>("chmi.common.environment.routeCatalogDescription", String.class);
    /**
     * This is the only Boolean key and the only constant named in mixed case, and its key string
     * is the only one under the vertical group.
     */
    public static final PreferenceKey<Boolean> VerticalShowRestrictions =
            new PreferenceKey<Boolean>("chmi.common.vertical.showRestrictions", Boolean.class);

    /**
     * Private, and the class is final, so it serves only as a holder of constants and static
     * methods and cannot be instantiated from outside.
     */
    private CommonPreferences() {
    }

    /**
     * Builds a fresh tree on each call, so each call yields new containers and Preference objects,
     * while the keys stay the shared constants.
     */
    static List<PreferenceContainer> getPreferences() {
        final PreferenceContainer common = new PreferenceContainer("Common");
        // Entries are added in the same order as the keys are declared, and each of the 27 keys is
        // registered exactly once. Every default has the key's value class: a Color for the colour
        // keys, a String for the two text keys and a Boolean for the vertical key. All entries
        // pass the same five flags, false, true, true, false, true, whose meaning is left to
        // Preference.
        common.addChild(new Preference<Color>(ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR, new Color(0, 200, 0), "Monitor delay < 15 min colour", "Monitor delay < 15 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR, new Color(255, 255, 0), "Monitor delay < 30 min colour", "Monitor delay < 30 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR, new Color(255, 153, 0), "Monitor delay < 45 min colour", "Monitor delay < 45 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR, new Color(255, 0, 0), "Monitor delay >= 45 min colour", "Monitor delay >= 45 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_GRAPH_UNDEFINED_COLOR, new Color(192, 192, 192), "Monitor graph undefined colour", "Monitor graph undefined colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_GRAPH_OVERLOADED_COLOR, new Color(255, 0, 0), "Monitor graph overloaded colour", "Monitor graph overloaded colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_GRAPH_NORMAL_COLOR, new Color(0, 200, 0), "Monitor graph normal colour", "Monitor graph normal colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR, new Color(255, 255, 0), "Monitor graph low threshold colour", "Monitor graph low threshold colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR, new Color(255, 153, 0), "Monitor graph high threshold colour", "Monitor graph high threshold colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_TIMELINE_COLOUR, new Color(255, 0, 0), "Monitor current time line colour", "Monitor current time line colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_MONITOR_MAP_TIMELINE_COLOUR, new Color(0, 0, 255), "Monitor map time line colour", "Monitor map time line colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_FILTER_BACKGROUND_COLOR, new Color(255, 255, 153), "Filtered table header colour", "Filtered table header colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_DEPARTURE_STATUS_COLOR, new Color(153, 204, 255), "Departure status colour", "Departure status colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_ACTUAL_PROFILE_COLOR, new Color(0, 153, 0), "Actual profile colour", "Actual profile colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_ESTIMATED_PROFILE_COLOR, new Color(0, 0, 255), "Estimated profile colour", "Estimated profile colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_REGULATED_PROFILE_COLOR, new Color(255, 0, 255), "Regulated profile colour", "Regulated profile colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR, new Color(255, 255, 255), "Flight delay < 1 min colour", "Flight delay < 1 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR, new Color(204, 255, 204), "Flight delay < 15 min colour", "Flight delay < 15 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR, new Color(255, 255, 153), "Flight delay < 30 min colour", "Flight delay < 30 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR, new Color(255, 204, 153), "Flight delay < 45 min colour", "Flight delay < 45 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR, new Color(255, 153, 153), "Flight delay >= 45 min colour", "Flight delay >= 45 min colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_ROUTE_CATALOG_COLOR, new Color(0, 153, 153), "Route catalogue plot colour", "Route catalogue plot colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(ATFM_ALTERNATE_ROUTE_COLOR, new Color(204, 0, 204), "Alternate route plot colour", "Alternate route plot colour.", false, true, true, false, true));
        common.addChild(new Preference<Color>(FOCUS_BACKGROUND_COLOR, new Color(255, 255, 204), "Focused field background colour", "Focused field background colour.", false, true, true, false, true));
        // The colour entries repeat their label as the longer text with a full stop added. These
        // last three entries give longer texts that differ from their labels.
        common.addChild(new Preference<String>(ATFM_EXPORT_CHARACTER, ";", "Export separator", "Character separating the values of an exported line.", false, true, true, false, true));
        common.addChild(new Preference<String>(ATFM_ROUTE_CATALOG_DESC, "Route catalogue", "Route catalogue plot description", "Description given to routes plotted from the route catalogue.", false, true, true, false, true));
        common.addChild(new Preference<Boolean>(VerticalShowRestrictions, Boolean.TRUE, "Show restrictions in vertical view", "Show the restrictions in the vertical view of a plotted flight.", false, true, true, false, true));
        // Common becomes the only child of the CHMI root, which gives a two-level tree: CHMI holds
        // Common, and Common holds the 27 preferences.
        final PreferenceContainer chmi = new PreferenceContainer("CHMI");
        chmi.addChild(common);
        // Collections.singletonList returns an immutable one-element list, so callers cannot add
        // further roots to it.
        return Collections.singletonList(chmi);
    }
}
