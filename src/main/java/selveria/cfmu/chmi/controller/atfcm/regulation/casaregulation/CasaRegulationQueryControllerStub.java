/*
 * Builds the CASA regulation window's stub over the ATFCM query stub. It uses the same
 * DbrRetrieveMeasure and DbqRetrieveMeasure pair that the regulation description stub uses.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;

/**
 * Stub of {@link CasaRegulationQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface CasaRegulationQueryControllerStub extends CasaRegulationQueryController, AtfcmQueryControllerStub<DbrRetrieveMeasure, DbqRetrieveMeasure> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Hands this interface's class literal and the implementation to ControllerStubs.create
         * and returns the result as this stub.
         */
        public static CasaRegulationQueryControllerStub newInstance(CasaRegulationQueryControllerImpl ctrl) {
            return ControllerStubs.create(CasaRegulationQueryControllerStub.class, ctrl);
        }
    }
}
