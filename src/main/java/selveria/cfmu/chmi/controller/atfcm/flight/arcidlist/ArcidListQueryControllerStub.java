/*
 * Gives the ArcidList window a stub covering its route, tolerance and flights data callbacks plus
 * the query calls, with DbrFlightGeneral and DbqFlightGeneral matching its contract.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.arcidlist;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Stub of {@link ArcidListQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface ArcidListQueryControllerStub extends ArcidListQueryController, AtfcmQueryControllerStub<DbrFlightGeneral, DbqFlightGeneral> {

    final class Factory {

        /**
         * Takes the concrete implementation, not its contract.
         */
        public static ArcidListQueryControllerStub newInstance(ArcidListQueryControllerImpl ctrl) {
            return ControllerStubs.create(ArcidListQueryControllerStub.class, ctrl);
        }
    }
}
