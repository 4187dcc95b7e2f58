/*
 * Gives the dataset query window a stub typed with DatasetReply and DatasetQuery from the chmi
 * model package, matching the pair in its contract.
 */
package selveria.cfmu.chmi.controller.atfcm.dataset;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.dataset.DatasetQuery;
import selveria.cfmu.chmi.model.atfcm.dataset.DatasetReply;

/**
 * Stub of {@link DatasetQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface DatasetQueryControllerStub extends DatasetQueryController, AtfcmQueryControllerStub<DatasetReply, DatasetQuery> {

    final class Factory {

        /**
         * Java rejects inheriting AtfcmQueryController with two different argument pairs, so the
         * stub's types must stay equal to the contract's.
         */
        public static DatasetQueryControllerStub newInstance(DatasetQueryControllerImpl ctrl) {
            return ControllerStubs.create(DatasetQueryControllerStub.class, ctrl);
        }
    }
}
