/*
 * Gives the AtcConfiguration window a stub covering query calls, updatesValidated and updatesSent,
 * with DbrAtcConfiguration and DbqAtcConfiguration matching its contract, since Java rejects
 * inheriting one generic interface with two argument pairs.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;

/**
 * Stub of {@link AtcConfigurationQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AtcConfigurationQueryControllerStub extends AtcConfigurationQueryController, AtfcmQueryControllerStub<DbrAtcConfiguration, DbqAtcConfiguration> {

    final class Factory {

        /**
         * Built around the concrete implementation, not its contract.
         */
        public static AtcConfigurationQueryControllerStub newInstance(AtcConfigurationQueryControllerImpl ctrl) {
            return ControllerStubs.create(AtcConfigurationQueryControllerStub.class, ctrl);
        }
    }
}
