/*
 * Pairs the AdpHistory query window's contract with the generic query stub under the same
 * NdrAdpDisp and NdqAdpDisp pair, and builds the stub from the window's implementation.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.adphistory;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;

/**
 * Stub of {@link AdpHistoryQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AdpHistoryQueryControllerStub extends AdpHistoryQueryController, AtfcmQueryControllerStub<NdrAdpDisp, NdqAdpDisp> {

    final class Factory {

        /**
         * Hands ControllerStubs this interface and the controller the stub stands for.
         */
        public static AdpHistoryQueryControllerStub newInstance(AdpHistoryQueryControllerImpl ctrl) {
            return ControllerStubs.create(AdpHistoryQueryControllerStub.class, ctrl);
        }
    }
}
