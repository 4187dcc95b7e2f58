package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.Trend;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the flight level trends.
 */
public class TrendHelper {

    private static final Map<Trend, String> DESCRIPTIONS = new EnumMap<Trend, String>(Trend.class);

    static {
        DESCRIPTIONS.put(Trend.CLIMB, "Climb");
        DESCRIPTIONS.put(Trend.CRUISE, "Cruise");
        DESCRIPTIONS.put(Trend.DESCENT, "Descent");
        DESCRIPTIONS.put(Trend.NONE, "-");
    }

    private TrendHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(Trend value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
