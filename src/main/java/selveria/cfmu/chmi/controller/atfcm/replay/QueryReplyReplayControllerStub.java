/*
 * Builds the replay window's stub over the ATFCM query stub, typed by reply QrrQueryLst and query
 * QrqQueryLst, in that order.
 */
package selveria.cfmu.chmi.controller.atfcm.replay;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;
import selveria.cfmu.cua.domain.qr.QrrQueryLst;

/**
 * Stub of {@link QueryReplyReplayControllerImpl}: runs each call on the Swing thread.
 */
public interface QueryReplyReplayControllerStub extends QueryReplyReplayController, AtfcmQueryControllerStub<QrrQueryLst, QrqQueryLst> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Returns what ControllerStubs.create builds from this interface's class literal and the
         * implementation.
         */
        public static QueryReplyReplayControllerStub newInstance(QueryReplyReplayControllerImpl ctrl) {
            return ControllerStubs.create(QueryReplyReplayControllerStub.class, ctrl);
        }
    }
}
