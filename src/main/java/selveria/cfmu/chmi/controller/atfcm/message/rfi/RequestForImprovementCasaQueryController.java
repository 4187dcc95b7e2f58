package selveria.cfmu.chmi.controller.atfcm.message.rfi;

import selveria.cfmu.chmi.controller.atfcm.message.CasaQueryController;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.cua.domain.atfcm.CasReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbaReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbcReadyForImprovement;

/**
 * Contract of the CASA message dialog {@link RequestForDirectImprovementCasaQueryControllerImpl}.
 */
public interface RequestForImprovementCasaQueryController extends CasaQueryController<DbcReadyForImprovement, DbaReadyForImprovement, CasReadyForImprovement, CasaParameters> {
}
