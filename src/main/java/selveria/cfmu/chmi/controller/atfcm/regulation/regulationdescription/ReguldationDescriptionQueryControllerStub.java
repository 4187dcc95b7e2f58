/*
 * Builds the regulation description window's stub over the ATFCM query stub, typed by reply
 * DbrRetrieveMeasure and query DbqRetrieveMeasure. The implementation it wraps is
 * RegulationDescriptionQueryControllerImpl.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.regulationdescription;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;

/**
 * Stub of {@link RegulationDescriptionQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface ReguldationDescriptionQueryControllerStub extends ReguldationDescriptionQueryController, AtfcmQueryControllerStub<DbrRetrieveMeasure, DbqRetrieveMeasure> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Accepts RegulationDescriptionQueryControllerImpl and returns what ControllerStubs.create
         * builds from it and the ReguldationDescriptionQueryControllerStub class literal.
         */
        public static ReguldationDescriptionQueryControllerStub newInstance(RegulationDescriptionQueryControllerImpl ctrl) {
            return ControllerStubs.create(ReguldationDescriptionQueryControllerStub.class, ctrl);
        }
    }
}
