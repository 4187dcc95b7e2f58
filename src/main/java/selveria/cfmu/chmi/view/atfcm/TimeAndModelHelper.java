/*
 * Maps three flight model types to the letter shown after a time; any other type, or null, gives
 * null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.FlightModelType;

import java.util.HashMap;

public class TimeAndModelHelper {

    /**
     * Filled once in the static block and only read afterwards; for example, C maps to "A".
     */
    private final static HashMap<FlightModelType, String> flightModelTypeCharacterMap = new HashMap<FlightModelType, String>();

    static {
        flightModelTypeCharacterMap.put(FlightModelType.C, "A");
        flightModelTypeCharacterMap.put(FlightModelType.F, "E");
        flightModelTypeCharacterMap.put(FlightModelType.R, "C");
    }

    public static String getFlightModelTypeCharacter(FlightModelType enumerator) {
        return flightModelTypeCharacterMap.get(enumerator);
    }

}
