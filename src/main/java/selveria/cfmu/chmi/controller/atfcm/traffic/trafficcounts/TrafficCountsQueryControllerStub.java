/*
 * Pairs the traffic counts controller contract, including its updateOtmvs callback, with the
 * generic ATFCM query stub, and gives a factory that builds the stub around an implementation.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;

/**
 * Stub of {@link TrafficCountsQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface TrafficCountsQueryControllerStub extends TrafficCountsQueryController, AtfcmQueryControllerStub<DbrCountGeneral, DbqCountGeneral> {

    final class Factory {

        public static TrafficCountsQueryControllerStub newInstance(TrafficCountsQueryControllerImpl ctrl) {
            // The stub interface's class and the implementation go to ControllerStubs.create,
            // which returns the instance typed as this interface.
            return ControllerStubs.create(TrafficCountsQueryControllerStub.class, ctrl);
        }
    }
}
