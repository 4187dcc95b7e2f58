package selveria.cfmu.chmi.controller.atfcm.message.swapslot;

import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.atfcm.message.swapslot.SwapSlotCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbrChaoticSituation;

/**
 * Contract of the CASA message dialog {@link SwapSlotCasaQueryControllerImpl}.
 */
public interface SwapSlotCasaQueryController extends CasaQueryController<DbqChaoticSituation, DbrChaoticSituation, CasCommand, SwapSlotCasaParameters> {
}
