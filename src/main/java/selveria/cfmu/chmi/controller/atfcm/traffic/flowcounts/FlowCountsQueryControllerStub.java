/*
 * Pairs the flow counts query controller contract with the generic ATFCM query stub for count
 * general queries and replies, and gives a factory that builds the stub around an implementation.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;

/**
 * Stub of {@link FlowCountsQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface FlowCountsQueryControllerStub extends FlowCountsQueryController, AtfcmQueryControllerStub<DbrCountGeneral, DbqCountGeneral> {

    final class Factory {

        public static FlowCountsQueryControllerStub newInstance(FlowCountsQueryControllerImpl ctrl) {
            // The stub interface's class and the implementation go to ControllerStubs.create,
            // which returns the instance typed as this interface.
            return ControllerStubs.create(FlowCountsQueryControllerStub.class, ctrl);
        }
    }
}
