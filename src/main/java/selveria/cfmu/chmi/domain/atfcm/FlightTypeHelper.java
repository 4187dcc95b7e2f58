package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.FlightType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the flight types.
 */
public class FlightTypeHelper {

    private static final Map<FlightType, String> DESCRIPTIONS = new EnumMap<FlightType, String>(FlightType.class);

    static {
        DESCRIPTIONS.put(FlightType.A, "ATC Activated");
        DESCRIPTIONS.put(FlightType.E, "Estimated Activation");
        DESCRIPTIONS.put(FlightType.I, "IFPL");
        DESCRIPTIONS.put(FlightType.P, "PFD");
        DESCRIPTIONS.put(FlightType.R, "RPL");
        DESCRIPTIONS.put(FlightType.T, "TACT Activated");
        DESCRIPTIONS.put(FlightType.M, "Manual");
    }

    private FlightTypeHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(FlightType value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }

    /** The value of the given name, null when there is none. */
    public static FlightType fromName(String name) {
        for (FlightType value : FlightType.values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
