package selveria.cfmu.chmi.controller.atfcm.message.spa;

import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;

/**
 * Contract of the CASA message dialog {@link SlotProposalAcceptanceCasaQueryControllerImpl}.
 */
public interface SlotProposalAcceptanceCasaQueryController extends CasaQueryController<DbcSlotProposalAcceptance, DbaSlotProposalAcceptance, CasSlotProposalAcceptance, SpaCasaParameters> {
}
