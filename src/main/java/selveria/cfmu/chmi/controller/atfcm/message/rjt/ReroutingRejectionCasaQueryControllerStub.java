/*
 * Builds the rerouting rejection dialog's stub. It joins that dialog's contract with the CASA
 * stub, bound to DbcRerouteProposalReject, DbaRerouteProposalReject, CasRerouteRejection and
 * RjtCasaParameters, so getParameters returns RjtCasaParameters through it.
 */
package selveria.cfmu.chmi.controller.atfcm.message.rjt;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasRerouteRejection;
import selveria.cfmu.cua.domain.atfcm.DbaRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbcRerouteProposalReject;

/**
 * Stub of {@link ReroutingRejectionCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface ReroutingRejectionCasaQueryControllerStub extends ReroutingRejectionCasaQueryController, CasaQueryControllerStub<DbcRerouteProposalReject, DbaRerouteProposalReject, CasRerouteRejection, RjtCasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Creates the stub from this interface's class literal and the given implementation
         * through ControllerStubs.create.
         */
        public static ReroutingRejectionCasaQueryControllerStub newInstance(ReroutingRejectionCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(ReroutingRejectionCasaQueryControllerStub.class, ctrl);
        }
    }
}
