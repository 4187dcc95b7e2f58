package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.TrafficType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the traffic types (the same as those of the traffic kinds).
 */
public class TrafficTypeHelper {

    private static final Map<TrafficType, String> DESCRIPTIONS = new EnumMap<TrafficType, String>(TrafficType.class);

    static {
        DESCRIPTIONS.put(TrafficType.TL, "Traffic Load");
        DESCRIPTIONS.put(TrafficType.TD, "Traffic Demand");
        DESCRIPTIONS.put(TrafficType.RD, "Regulated Demand");
    }

    private TrafficTypeHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(TrafficType value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
