/*
 * Maps each ReroutingRouteType constant to the text shown for it.
 */
package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the rerouting route types.
 */
public class RouteTypeHelper {

    /**
     * A route type with no entry here gives null from getDescription, not "", so each new constant
     * needs its own line below.
     */
    private static final Map<ReroutingRouteType, String> DESCRIPTIONS = new EnumMap<ReroutingRouteType, String>(ReroutingRouteType.class);

    static {
        DESCRIPTIONS.put(ReroutingRouteType.SR, "Standard Route");
        DESCRIPTIONS.put(ReroutingRouteType.GR, "Generated Route");
        DESCRIPTIONS.put(ReroutingRouteType.UR, "User Route");
        DESCRIPTIONS.put(ReroutingRouteType.VR, "Variant Route");
    }

    private RouteTypeHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(ReroutingRouteType value) {
        // The null check turns null into ""; for example, GR gives "Generated Route".
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
