/*
 * Builds the FMP monitor's stub over the ATFCM query stub, typed by reply DbrMonitoringVolId and
 * query DbqMonitoringVolId, in that order.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;

/**
 * Stub of {@link FmpMonitorQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FmpMonitorQueryControllerStub extends FmpMonitorQueryController, AtfcmQueryControllerStub<DbrMonitoringVolId, DbqMonitoringVolId> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Hands the stub's class literal and the implementation to ControllerStubs.create and
         * returns the result typed as this stub.
         */
        public static FmpMonitorQueryControllerStub newInstance(FmpMonitorQueryControllerImpl ctrl) {
            return ControllerStubs.create(FmpMonitorQueryControllerStub.class, ctrl);
        }
    }
}
