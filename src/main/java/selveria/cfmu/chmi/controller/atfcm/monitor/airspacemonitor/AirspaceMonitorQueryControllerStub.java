/*
 * Builds the airspace monitor's stub over the ATFCM query stub. It uses the same
 * DbrMonitoringVolId and DbqMonitoringVolId pair that the FMP and status monitor stubs use.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;

/**
 * Stub of {@link AirspaceMonitorQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AirspaceMonitorQueryControllerStub extends AirspaceMonitorQueryController, AtfcmQueryControllerStub<DbrMonitoringVolId, DbqMonitoringVolId> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Passes the stub's class literal and the implementation to ControllerStubs.create and
         * returns the result typed as this stub.
         */
        public static AirspaceMonitorQueryControllerStub newInstance(AirspaceMonitorQueryControllerImpl ctrl) {
            return ControllerStubs.create(AirspaceMonitorQueryControllerStub.class, ctrl);
        }
    }
}
