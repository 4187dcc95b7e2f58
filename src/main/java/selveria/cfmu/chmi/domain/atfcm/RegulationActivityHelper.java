package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.RegulationActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the regulation activities.
 */
public class RegulationActivityHelper {

    private static final Map<RegulationActivity, String> DESCRIPTIONS = new EnumMap<RegulationActivity, String>(RegulationActivity.class);

    static {
        DESCRIPTIONS.put(RegulationActivity.C, "Cancelled");
        DESCRIPTIONS.put(RegulationActivity.L, "Live");
    }

    private RegulationActivityHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(RegulationActivity value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
