/*
 * Gives the Anm query window a stub covering updateReleases and the generic query calls, typed
 * with NdrAnm and NdqAnm as in its contract.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.anm;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.NdrAnm;

/**
 * Stub of {@link AnmQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AnmQueryControllerStub extends AnmQueryController, AtfcmQueryControllerStub<NdrAnm, NdqAnm> {

    final class Factory {

        /**
         * Takes the concrete implementation, so callers need that class, not just the contract.
         */
        public static AnmQueryControllerStub newInstance(AnmQueryControllerImpl ctrl) {
            return ControllerStubs.create(AnmQueryControllerStub.class, ctrl);
        }
    }
}
