/*
 * Builds the slot proposal acceptance dialog's stub. Its type joins that dialog's contract with
 * the CASA stub, bound to DbcSlotProposalAcceptance, DbaSlotProposalAcceptance,
 * CasSlotProposalAcceptance and SpaCasaParameters, so displayResult takes a
 * DbaSlotProposalAcceptance.
 */
package selveria.cfmu.chmi.controller.atfcm.message.spa;

import selveria.cfmu.chmi.controller.ControllerStubs;
import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryControllerStub;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;

/**
 * Stub of {@link SlotProposalAcceptanceCasaQueryControllerImpl}: runs each call on the Swing thread.
 */
public interface SlotProposalAcceptanceCasaQueryControllerStub extends SlotProposalAcceptanceCasaQueryController, CasaQueryControllerStub<DbcSlotProposalAcceptance, DbaSlotProposalAcceptance, CasSlotProposalAcceptance, SpaCasaParameters> {

    /**
     * Holds only the static creation method.
     */
    final class Factory {

        /**
         * Hands this interface's class literal and the implementation to ControllerStubs.create
         * and returns the result as this stub type.
         */
        public static SlotProposalAcceptanceCasaQueryControllerStub newInstance(SlotProposalAcceptanceCasaQueryControllerImpl ctrl) {
            return ControllerStubs.create(SlotProposalAcceptanceCasaQueryControllerStub.class, ctrl);
        }
    }
}
