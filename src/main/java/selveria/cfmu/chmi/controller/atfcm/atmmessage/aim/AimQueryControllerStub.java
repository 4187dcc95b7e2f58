/*
 * Gives the Aim query window a stub covering refreshAimDetails as well as the generic query calls,
 * with the list reply and query types of its contract.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.aim;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdrAimList;

/**
 * Stub of {@link AimQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AimQueryControllerStub extends AimQueryController, AtfcmQueryControllerStub<NdrAimList, NdqAimList> {

    final class Factory {

        /**
         * The class literal names the interface the returned stub implements.
         */
        public static AimQueryControllerStub newInstance(AimQueryControllerImpl ctrl) {
            return ControllerStubs.create(AimQueryControllerStub.class, ctrl);
        }
    }
}
