package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;

/**
 * Text of the suspension of a flight: none when the flight is not suspended (no status, NS) or has
 * flight type A, T or E, else the text of the status.
 */
public class SuspensionStatusHelper {

    private SuspensionStatusHelper() {
    }

    public static String getDescription(SuspensionStatus status, FlightType flightType) {
        if (status == null || status == SuspensionStatus.NS || flightType == FlightType.A || flightType == FlightType.T
                || flightType == FlightType.E) {
            return "";
        }
        return selveria.cfmu.chmi.view.atfcm.SuspensionStatusHelper.forName(status);
    }
}
