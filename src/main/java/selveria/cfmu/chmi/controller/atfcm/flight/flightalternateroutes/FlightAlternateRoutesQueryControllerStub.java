/*
 * Gives the alternate routes window a stub covering its three reroute callbacks and the generic
 * query calls, typed with DbrFlightGeneral and DbqFlightGeneral as in its contract.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Stub of {@link FlightAlternateRoutesQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FlightAlternateRoutesQueryControllerStub extends FlightAlternateRoutesQueryController, AtfcmQueryControllerStub<DbrFlightGeneral, DbqFlightGeneral> {

    final class Factory {

        /**
         * The class literal fixes the interface the returned stub implements.
         */
        public static FlightAlternateRoutesQueryControllerStub newInstance(FlightAlternateRoutesQueryControllerImpl ctrl) {
            return ControllerStubs.create(FlightAlternateRoutesQueryControllerStub.class, ctrl);
        }
    }
}
