/*
 * Builds the stub that stands for the suspended flight list implementation; its type joins that
 * window's own contract with the ATFCM query stub, typed by reply DbrFlightGeneral and query
 * DbqFlightGeneral, in that order.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Stub of {@link SuspendedFlightListQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface SuspendedFlightListQueryControllerStub extends SuspendedFlightListQueryController, AtfcmQueryControllerStub<DbrFlightGeneral, DbqFlightGeneral> {

    final class Factory {

        /**
         * The stub interface's class literal and the implementation go to ControllerStubs.create,
         * and the result comes back typed as this stub interface.
         */
        public static SuspendedFlightListQueryControllerStub newInstance(SuspendedFlightListQueryControllerImpl ctrl) {
            return ControllerStubs.create(SuspendedFlightListQueryControllerStub.class, ctrl);
        }
    }
}
