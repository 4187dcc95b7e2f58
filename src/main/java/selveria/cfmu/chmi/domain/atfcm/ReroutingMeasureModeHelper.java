package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReroutingMeasureMode;

/**
 * Texts of the rerouting measure modes.
 */
public class ReroutingMeasureModeHelper {

    private ReroutingMeasureModeHelper() {
    }

    /** The value's name as words ("NOT_YET_SENT" gives "Not yet sent"), empty for null. */
    public static String getDescription(ReroutingMeasureMode value) {
        return EnumText.toWords(value);
    }
}
