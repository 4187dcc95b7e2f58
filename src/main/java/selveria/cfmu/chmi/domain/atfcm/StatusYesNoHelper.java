package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the yes/no statuses.
 */
public class StatusYesNoHelper {

    private static final Map<StatusYesNo, String> DESCRIPTIONS = new EnumMap<StatusYesNo, String>(StatusYesNo.class);

    static {
        DESCRIPTIONS.put(StatusYesNo.Y, "Yes");
        DESCRIPTIONS.put(StatusYesNo.N, "No");
    }

    private StatusYesNoHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(StatusYesNo value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
