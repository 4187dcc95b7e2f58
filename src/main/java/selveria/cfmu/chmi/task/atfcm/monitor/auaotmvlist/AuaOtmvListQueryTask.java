/*
 * Binds AUA_OTMV to DbqAuaOtmv queries and DbrAuaOtmv replies for the AuaOtmvListQueryController.
 * The constructor fixes the function, and succeeded hands the reply over.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.auaotmvlist;

import selveria.cfmu.chmi.controller.atfcm.monitor.auaotmvlist.AuaOtmvListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrAuaOtmv;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqAuaOtmv to the server (AUA_OTMV) and calls the window back with the reply. */
public class AuaOtmvListQueryTask extends AtfcmQueryTask<DbqAuaOtmv, DbrAuaOtmv, AuaOtmvListQueryController> {

    public AuaOtmvListQueryTask(UsageContext context, DbqAuaOtmv query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Only AUA_OTMV is set here; the other four arguments pass through to AtfcmQueryTask.
        super(context, ServerFunction.AUA_OTMV, query, destination, routingContext, datasetType);
    }

    /**
     * The reply goes to displayResult with no check or conversion.
     */
    protected void succeeded(DbrAuaOtmv reply) {
        getController().displayResult(reply);
    }
}
