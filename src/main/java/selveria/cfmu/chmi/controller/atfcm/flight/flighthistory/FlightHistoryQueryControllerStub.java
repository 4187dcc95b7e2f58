/*
 * Gives the flight history query window a stub typed with DbrFlightGeneral and DbqFlightGeneral,
 * the same pair its contract passes to AtfcmQueryController; the contract adds no callbacks.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flighthistory;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Stub of {@link FlightHistoryQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FlightHistoryQueryControllerStub extends FlightHistoryQueryController, AtfcmQueryControllerStub<DbrFlightGeneral, DbqFlightGeneral> {

    final class Factory {

        /**
         * Callers need the implementation class itself to obtain the stub.
         */
        public static FlightHistoryQueryControllerStub newInstance(FlightHistoryQueryControllerImpl ctrl) {
            return ControllerStubs.create(FlightHistoryQueryControllerStub.class, ctrl);
        }
    }
}
