/*
 * Pairs CAS_CHAMAN with DbqChaoticSituation queries and DbrChaoticSituation replies for the
 * SwapSlotCasaQueryController. The constructor gives AtfcmQueryTask the fixed function plus the
 * caller's routing data, and succeeded passes the reply on.
 */
package selveria.cfmu.chmi.task.atfcm.message.swapslot;

import selveria.cfmu.chmi.controller.atfcm.message.swapslot.SwapSlotCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbrChaoticSituation;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqChaoticSituation to the server (CAS_CHAMAN) and calls the window back with the reply. */
public class SwapSlotQueryTask extends AtfcmQueryTask<DbqChaoticSituation, DbrChaoticSituation, SwapSlotCasaQueryController> {

    public SwapSlotQueryTask(UsageContext context, DbqChaoticSituation query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // The function constant is the only thing decided here; everything else comes from the
        // caller.
        super(context, ServerFunction.CAS_CHAMAN, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is forwarded to displayResult with no check or conversion.
     */
    protected void succeeded(DbrChaoticSituation reply) {
        getController().displayResult(reply);
    }
}
