/*
 * Builds the slot proposal rejection dialog's stub. Its type joins that dialog's contract with the
 * CASA stub, bound to DbcSlotProposalRejection, DbaSlotProposalRejection, CasSlotProposalRejection
 * and SrjCasaParameters, so displayResult takes a DbaSlotProposalRejection.
 */
package selveria.cfmu.chmi.controller.atfcm.message.srj;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalRejection;

/**
 * Stub of {@link SlotProposalRejectionCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface SlotProposalRejectionCasaQueryControllerStub extends SlotProposalRejectionCasaQueryController, CasaQueryControllerStub<DbcSlotProposalRejection, DbaSlotProposalRejection, CasSlotProposalRejection, SrjCasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Hands this interface's class literal and the implementation to ControllerStubs.create.
         */
        public static SlotProposalRejectionCasaQueryControllerStub newInstance(SlotProposalRejectionCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(SlotProposalRejectionCasaQueryControllerStub.class, ctrl);
        }
    }
}
