/*
 * Builds the status monitor's stub. Its type joins a contract that adds nothing beyond the query
 * callbacks and the shared plot and unplot callbacks with the ATFCM query stub for the monitoring
 * volume reply and query.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.statusmonitor;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;

/**
 * Stub of {@link StatusMonitorQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface StatusMonitorQueryControllerStub extends StatusMonitorQueryController, AtfcmQueryControllerStub<DbrMonitoringVolId, DbqMonitoringVolId> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Passes the stub's class literal and the implementation to ControllerStubs.create.
         */
        public static StatusMonitorQueryControllerStub newInstance(StatusMonitorQueryControllerImpl ctrl) {
            return ControllerStubs.create(StatusMonitorQueryControllerStub.class, ctrl);
        }
    }
}
