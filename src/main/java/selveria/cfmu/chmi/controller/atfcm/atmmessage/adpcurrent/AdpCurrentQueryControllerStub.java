/*
 * Pairs the AdpCurrent query window's contract with the generic query stub, both typed with
 * NdrAdpDisp and NdqAdpDisp, and builds that stub around the window's implementation.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;

/**
 * Stub of {@link AdpCurrentQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AdpCurrentQueryControllerStub extends AdpCurrentQueryController, AtfcmQueryControllerStub<NdrAdpDisp, NdqAdpDisp> {

    /**
     * Implicitly public and static, as a member class of an interface.
     */
    final class Factory {

        public static AdpCurrentQueryControllerStub newInstance(AdpCurrentQueryControllerImpl ctrl) {
            return ControllerStubs.create(AdpCurrentQueryControllerStub.class, ctrl);
        }
    }
}
