package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.RegulationReason;

/**
 * Texts of the regulation reasons.
 */
public class RegulationReasonHelper {

    private RegulationReasonHelper() {
    }

    /** The value's name as words ("NOT_YET_SENT" gives "Not yet sent"), empty for null. */
    public static String getDescription(RegulationReason value) {
        return EnumText.toWords(value);
    }
}
