/*
 * Gives the traffic capacity window a stub covering the query calls plus updatesValidated and
 * updatesSent, typed with DbrLocationCapacity and DbqLocationCapacity exactly as its contract
 * requires.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;

/**
 * Stub of {@link TrafficCapacityQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface TrafficCapacityQueryControllerStub extends TrafficCapacityQueryController, AtfcmQueryControllerStub<DbrLocationCapacity, DbqLocationCapacity> {

    final class Factory {

        /**
         * Takes the implementation that the stub's calls are passed to.
         */
        public static TrafficCapacityQueryControllerStub newInstance(TrafficCapacityQueryControllerImpl ctrl) {
            return ControllerStubs.create(TrafficCapacityQueryControllerStub.class, ctrl);
        }
    }
}
