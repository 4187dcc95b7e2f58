package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the counts calculation types.
 */
public class CountsCalculationTypeHelper {

    private static final Map<CountsCalculationType, String> DESCRIPTIONS = new EnumMap<CountsCalculationType, String>(CountsCalculationType.class);

    static {
        DESCRIPTIONS.put(CountsCalculationType.E, "Entry");
        DESCRIPTIONS.put(CountsCalculationType.O, "Occupancy");
        DESCRIPTIONS.put(CountsCalculationType.M, "Mixed");
        DESCRIPTIONS.put(CountsCalculationType.H, "Hourly Entry");
    }

    private CountsCalculationTypeHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(CountsCalculationType value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }

    /** The value of the given name, null when there is none. */
    public static CountsCalculationType fromName(String name) {
        for (CountsCalculationType value : CountsCalculationType.values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
