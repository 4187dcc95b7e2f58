/*
 * Pairs the departure-and-regulation-delays query controller contract with the generic ATFCM query
 * stub, and gives a factory that builds the stub around an implementation.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * Stub of {@link DepartureAndRegDelaysQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface DepartureAndRegDelaysQueryControllerStub extends DepartureAndRegDelaysQueryController, AtfcmQueryControllerStub<Reply, Query> {

    final class Factory {

        public static DepartureAndRegDelaysQueryControllerStub newInstance(DepartureAndRegDelaysQueryControllerImpl ctrl) {
            // The stub interface's class and the implementation go to ControllerStubs.create,
            // which returns the instance typed as this interface.
            return ControllerStubs.create(DepartureAndRegDelaysQueryControllerStub.class, ctrl);
        }
    }
}
