/*
 * Builds the reroutings window's stub over the ATFCM query stub, typed by reply
 * DbrRerouteMonitoring and query DbqRerouteMonitoring.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.reroutings;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbrRerouteMonitoring;

/**
 * Stub of {@link ReroutingsQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface ReroutingsQueryControllerStub extends ReroutingsQueryController, AtfcmQueryControllerStub<DbrRerouteMonitoring, DbqRerouteMonitoring> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Passes the stub interface's class literal and the implementation to
         * ControllerStubs.create and returns the result typed as this stub.
         */
        public static ReroutingsQueryControllerStub newInstance(ReroutingsQueryControllerImpl ctrl) {
            return ControllerStubs.create(ReroutingsQueryControllerStub.class, ctrl);
        }
    }
}
