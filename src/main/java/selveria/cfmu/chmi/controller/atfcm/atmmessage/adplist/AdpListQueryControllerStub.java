/*
 * Gives the AdpList query window a stub that carries its updateFmpList callback together with the
 * generic query calls, both typed with NdrAdpDisp and NdqAdpDisp.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.adplist;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;

/**
 * Stub of {@link AdpListQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AdpListQueryControllerStub extends AdpListQueryController, AtfcmQueryControllerStub<NdrAdpDisp, NdqAdpDisp> {

    final class Factory {

        /**
         * Needs the concrete implementation class, not just the contract.
         */
        public static AdpListQueryControllerStub newInstance(AdpListQueryControllerImpl ctrl) {
            return ControllerStubs.create(AdpListQueryControllerStub.class, ctrl);
        }
    }
}
