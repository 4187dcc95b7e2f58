/*
 * Gives the flight operational log window a stub covering launchTowerQuery and the generic query
 * calls, typed with DbrFlightOplog and DbqFlightOplog as its contract requires.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;

/**
 * Stub of {@link FlightOperationalLogQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FlightOperationalLogQueryControllerStub extends FlightOperationalLogQueryController, AtfcmQueryControllerStub<DbrFlightOplog, DbqFlightOplog> {

    final class Factory {

        /**
         * The class literal fixes which interface the returned stub implements.
         */
        public static FlightOperationalLogQueryControllerStub newInstance(FlightOperationalLogQueryControllerImpl ctrl) {
            return ControllerStubs.create(FlightOperationalLogQueryControllerStub.class, ctrl);
        }
    }
}
