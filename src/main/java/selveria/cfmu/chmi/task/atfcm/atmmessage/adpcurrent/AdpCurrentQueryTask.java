/*
 * AdpHistoryQueryTask and AdpListQueryTask use the same NdqAdpDisp query and NdrAdpDisp reply; the
 * three differ only in the server function and in which controller type gets the result.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.adpcurrent;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent.AdpCurrentQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's NdqAdpDisp to the server (AME_ADP_CUR) and calls the window back with the reply. */
public class AdpCurrentQueryTask extends AtfcmQueryTask<NdqAdpDisp, NdrAdpDisp, AdpCurrentQueryController> {

    /**
     * Forwards the query and its routing unchanged; only the server function is fixed here.
     */
    public AdpCurrentQueryTask(UsageContext context, NdqAdpDisp query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.AME_ADP_CUR, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is passed on without a null check.
     */
    protected void succeeded(NdrAdpDisp reply) {
        getController().displayResult(reply);
    }
}
