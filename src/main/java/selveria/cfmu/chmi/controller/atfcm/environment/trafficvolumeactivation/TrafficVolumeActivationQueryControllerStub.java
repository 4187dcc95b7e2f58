/*
 * Gives the traffic volume activation window a stub covering the query calls, updatesValidated and
 * updatesSent; DbrTvActivation and DbqTvActivation must match the contract, as Java rejects one
 * generic interface inherited with two argument pairs.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;

/**
 * Stub of {@link TrafficVolumeActivationQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface TrafficVolumeActivationQueryControllerStub extends TrafficVolumeActivationQueryController, AtfcmQueryControllerStub<DbrTvActivation, DbqTvActivation> {

    final class Factory {

        /**
         * Needs the concrete implementation, not the contract.
         */
        public static TrafficVolumeActivationQueryControllerStub newInstance(TrafficVolumeActivationQueryControllerImpl ctrl) {
            return ControllerStubs.create(TrafficVolumeActivationQueryControllerStub.class, ctrl);
        }
    }
}
