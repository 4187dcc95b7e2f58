/*
 * Builds the OTMV editor's stub over the ATFCM query stub, typed by reply DbrTvOtmv and query
 * DbqTvOtmv. The editor's extra updatesSent callback, which takes a DbrModTvOtmv, also comes
 * through this stub type.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;

/**
 * Stub of {@link OtmvEditorQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface OtmvEditorQueryControllerStub extends OtmvEditorQueryController, AtfcmQueryControllerStub<DbrTvOtmv, DbqTvOtmv> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Returns the ControllerStubs.create result for this interface's class literal and the
         * given implementation.
         */
        public static OtmvEditorQueryControllerStub newInstance(OtmvEditorQueryControllerImpl ctrl) {
            return ControllerStubs.create(OtmvEditorQueryControllerStub.class, ctrl);
        }
    }
}
