package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReroutedFlightState;

/**
 * Texts of the rerouted flight states.
 */
public class ReroutedFlightStateHelper {

    private ReroutedFlightStateHelper() {
    }

    /** The value's name as words ("NOT_YET_SENT" gives "Not yet sent"), empty for null. */
    public static String getDescription(ReroutedFlightState value) {
        return EnumText.toWords(value);
    }
}
