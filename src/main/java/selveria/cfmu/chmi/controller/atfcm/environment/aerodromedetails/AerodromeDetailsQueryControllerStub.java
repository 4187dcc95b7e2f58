/*
 * Gives the aerodrome details window a stub covering the query calls, updatesValidated and
 * updatesSent, since its contract extends UpdateValidationController; reply and query types match
 * the contract.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbrAdData;

/**
 * Stub of {@link AerodromeDetailsQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface AerodromeDetailsQueryControllerStub extends AerodromeDetailsQueryController, AtfcmQueryControllerStub<DbrAdData, DbqAdData> {

    final class Factory {

        /**
         * Takes the concrete implementation, not the contract.
         */
        public static AerodromeDetailsQueryControllerStub newInstance(AerodromeDetailsQueryControllerImpl ctrl) {
            return ControllerStubs.create(AerodromeDetailsQueryControllerStub.class, ctrl);
        }
    }
}
