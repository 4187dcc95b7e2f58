/*
 * Builds the stub for the improvement request dialog, bound to DbcReadyForImprovement,
 * DbaReadyForImprovement, CasReadyForImprovement and the plain CasaParameters. Its creation method
 * takes RequestForDirectImprovementCasaQueryControllerImpl as the implementation.
 */
package selveria.cfmu.chmi.controller.atfcm.message.rfi;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbaReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbcReadyForImprovement;

/**
 * Stub of {@link RequestForDirectImprovementCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface RequestForImprovementCasaQueryControllerStub extends RequestForImprovementCasaQueryController, CasaQueryControllerStub<DbcReadyForImprovement, DbaReadyForImprovement, CasReadyForImprovement, CasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * The implementation type accepted here is
         * RequestForDirectImprovementCasaQueryControllerImpl, and the stub's class literal goes
         * with it to ControllerStubs.create.
         */
        public static RequestForImprovementCasaQueryControllerStub newInstance(RequestForDirectImprovementCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(RequestForImprovementCasaQueryControllerStub.class, ctrl);
        }
    }
}
