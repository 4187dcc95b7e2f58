package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.FlightState;

/**
 * Texts of the flight states.
 */
public class FlightStateHelper {

    private FlightStateHelper() {
    }

    /** The value's name as words ("NOT_YET_SENT" gives "Not yet sent"), empty for null. */
    public static String getDescription(FlightState value) {
        return EnumText.toWords(value);
    }
}
