/*
 * Gives the flight list window a stub covering its route, tolerance and flights data callbacks
 * plus the query calls, with DbrFlightGeneral and DbqFlightGeneral matching its contract.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Stub of {@link FlightListQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FlightListQueryControllerStub extends FlightListQueryController, AtfcmQueryControllerStub<DbrFlightGeneral, DbqFlightGeneral> {

    final class Factory {

        /**
         * Takes the concrete implementation, not its contract.
         */
        public static FlightListQueryControllerStub newInstance(FlightListQueryControllerImpl ctrl) {
            return ControllerStubs.create(FlightListQueryControllerStub.class, ctrl);
        }
    }
}
