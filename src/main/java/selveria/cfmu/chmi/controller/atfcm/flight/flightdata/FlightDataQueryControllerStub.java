/*
 * Gives the flight data query window a stub typed with DbrFlightGeneral and DbqFlightGeneral; its
 * contract adds no callbacks beyond the generic query ones.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Stub of {@link FlightDataQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FlightDataQueryControllerStub extends FlightDataQueryController, AtfcmQueryControllerStub<DbrFlightGeneral, DbqFlightGeneral> {

    final class Factory {

        /**
         * Callers need the implementation class itself to obtain the stub.
         */
        public static FlightDataQueryControllerStub newInstance(FlightDataQueryControllerImpl ctrl) {
            return ControllerStubs.create(FlightDataQueryControllerStub.class, ctrl);
        }
    }
}
