package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.DepartureStatus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the departure statuses.
 */
public class DepartureStatusHelper {

    private static final Map<DepartureStatus, String> DESCRIPTIONS = new EnumMap<DepartureStatus, String>(DepartureStatus.class);

    static {
        DESCRIPTIONS.put(DepartureStatus.OK, "OK");
        DESCRIPTIONS.put(DepartureStatus.DEICING, "De-icing");
    }

    private DepartureStatusHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(DepartureStatus value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
