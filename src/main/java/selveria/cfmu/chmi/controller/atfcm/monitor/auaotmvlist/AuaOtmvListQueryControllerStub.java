/*
 * Builds the stub for the AUA OTMV list window, joining its contract with the ATFCM query stub
 * typed by reply DbrAuaOtmv and query DbqAuaOtmv.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.auaotmvlist;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrAuaOtmv;

/**
 * Stub of {@link AuaOtmvListQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AuaOtmvListQueryControllerStub extends AuaOtmvListQueryController, AtfcmQueryControllerStub<DbrAuaOtmv, DbqAuaOtmv> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Returns the ControllerStubs.create result for this interface's class literal and the
         * implementation.
         */
        public static AuaOtmvListQueryControllerStub newInstance(AuaOtmvListQueryControllerImpl ctrl) {
            return ControllerStubs.create(AuaOtmvListQueryControllerStub.class, ctrl);
        }
    }
}
