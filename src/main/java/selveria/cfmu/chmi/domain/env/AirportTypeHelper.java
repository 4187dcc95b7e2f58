package selveria.cfmu.chmi.domain.env;

import selveria.cfmu.cua.domain.atfcm.AirportType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the airport types.
 */
public class AirportTypeHelper {

    private static final Map<AirportType, String> DESCRIPTIONS = new EnumMap<AirportType, String>(AirportType.class);

    static {
        DESCRIPTIONS.put(AirportType.ADVANCED, "Advanced ATC Tower");
        DESCRIPTIONS.put(AirportType.CDM, "CDM Airport");
        DESCRIPTIONS.put(AirportType.STANDARD, "Standard");
    }

    private AirportTypeHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(AirportType value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
