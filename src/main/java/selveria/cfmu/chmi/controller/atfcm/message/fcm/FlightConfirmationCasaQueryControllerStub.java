/*
 * Builds the stub for the flight confirmation dialog. The stub's type joins that dialog's
 * contract, including its extra list overload of displayResult, with the common CASA stub. The
 * common stub is bound in query, reply, command, parameters order to the same four types the
 * contract uses.
 */
package selveria.cfmu.chmi.controller.atfcm.message.fcm;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasFlightConfirmationMessage;
import selveria.cfmu.cua.domain.atfcm.DbaFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbcFlightConfirmation;

/**
 * Stub of {@link FlightConfirmationCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FlightConfirmationCasaQueryControllerStub extends FlightConfirmationCasaQueryController, CasaQueryControllerStub<DbcFlightConfirmation, DbaFlightConfirmation, CasFlightConfirmationMessage, FcmCasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Takes the concrete FlightConfirmationCasaQueryControllerImpl rather than the interface,
         * and returns what ControllerStubs.create builds from this stub's class literal and that
         * implementation.
         */
        public static FlightConfirmationCasaQueryControllerStub newInstance(FlightConfirmationCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(FlightConfirmationCasaQueryControllerStub.class, ctrl);
        }
    }
}
