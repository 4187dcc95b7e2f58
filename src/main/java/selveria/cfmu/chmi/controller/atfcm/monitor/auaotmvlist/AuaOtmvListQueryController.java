package selveria.cfmu.chmi.controller.atfcm.monitor.auaotmvlist;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrAuaOtmv;

/**
 * Contract of the query window {@link AuaOtmvListQueryControllerImpl}.
 */
public interface AuaOtmvListQueryController extends AtfcmQueryController<DbrAuaOtmv, DbqAuaOtmv> {
}
