package selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;

/**
 * Contract of the query window {@link FlowCountsQueryControllerImpl}.
 */
public interface FlowCountsQueryController extends AtfcmQueryController<DbrCountGeneral, DbqCountGeneral> {
}
