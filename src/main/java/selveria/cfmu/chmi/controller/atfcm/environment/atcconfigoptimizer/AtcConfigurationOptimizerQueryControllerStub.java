/*
 * Gives the optimizer window a stub that covers its four extra callbacks and the generic query
 * calls, typed with DbrCalculateOpticon and DbqCalculateOpticon as in its contract.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbrCalculateOpticon;

/**
 * Stub of {@link AtcConfigOptimizerQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AtcConfigurationOptimizerQueryControllerStub extends AtcConfigurationOptimizerQueryController, AtfcmQueryControllerStub<DbrCalculateOpticon, DbqCalculateOpticon> {

    final class Factory {

        /**
         * The implementation class is named AtcConfigOptimizerQueryControllerImpl, shorter than
         * this interface's name.
         */
        public static AtcConfigurationOptimizerQueryControllerStub newInstance(AtcConfigOptimizerQueryControllerImpl ctrl) {
            return ControllerStubs.create(AtcConfigurationOptimizerQueryControllerStub.class, ctrl);
        }
    }
}
