package selveria.cfmu.chmi.controller.atfcm.message.smm;

import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbaSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;

/**
 * Contract of the CASA message dialog {@link SlotMissedCasaQueryControllerImpl}.
 */
public interface SlotMissedCasaQueryController extends CasaQueryController<DbcSlotMissed, DbaSlotMissed, CasSlotMissed, SmmCasaParameters> {
}
