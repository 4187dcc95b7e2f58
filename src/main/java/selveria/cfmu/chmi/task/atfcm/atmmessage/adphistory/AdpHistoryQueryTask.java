/*
 * Same shape as AdpCurrentQueryTask, but bound to AME_ADP_HIST and to an
 * AdpHistoryQueryController, so the typed getController() call needs no cast.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.adphistory;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.adphistory.AdpHistoryQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's NdqAdpDisp to the server (AME_ADP_HIST) and calls the window back with the reply. */
public class AdpHistoryQueryTask extends AtfcmQueryTask<NdqAdpDisp, NdrAdpDisp, AdpHistoryQueryController> {

    /**
     * Callers supply the NdqAdpDisp and routing; they cannot change the server function, which is
     * fixed to the history one.
     */
    public AdpHistoryQueryTask(UsageContext context, NdqAdpDisp query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.AME_ADP_HIST, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is passed on as is, with no check or conversion here.
     */
    protected void succeeded(NdrAdpDisp reply) {
        getController().displayResult(reply);
    }
}
