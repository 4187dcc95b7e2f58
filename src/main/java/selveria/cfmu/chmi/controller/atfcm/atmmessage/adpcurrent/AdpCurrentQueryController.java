package selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;

/**
 * Contract of the query window {@link AdpCurrentQueryControllerImpl}.
 */
public interface AdpCurrentQueryController extends AtfcmQueryController<NdrAdpDisp, NdqAdpDisp> {
}
