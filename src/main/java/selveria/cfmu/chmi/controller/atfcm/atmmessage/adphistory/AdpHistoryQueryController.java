package selveria.cfmu.chmi.controller.atfcm.atmmessage.adphistory;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;

/**
 * Contract of the query window {@link AdpHistoryQueryControllerImpl}.
 */
public interface AdpHistoryQueryController extends AtfcmQueryController<NdrAdpDisp, NdqAdpDisp> {
}
