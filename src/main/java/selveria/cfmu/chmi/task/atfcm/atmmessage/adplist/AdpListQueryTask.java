/*
 * Third of the tasks built on NdqAdpDisp and NdrAdpDisp, bound to AME_ADP and
 * AdpListQueryController; FmpListQueryTask feeds the same controller type with the FMP choices.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.adplist;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.adplist.AdpListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's NdqAdpDisp to the server (AME_ADP) and calls the window back with the reply. */
public class AdpListQueryTask extends AtfcmQueryTask<NdqAdpDisp, NdrAdpDisp, AdpListQueryController> {

    /**
     * The query and routing are forwarded unchanged to the base constructor together with the
     * fixed AME_ADP function.
     */
    public AdpListQueryTask(UsageContext context, NdqAdpDisp query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.AME_ADP, query, destination, routingContext, datasetType);
    }

    /**
     * No conversion here: displayResult gets the typed reply as received.
     */
    protected void succeeded(NdrAdpDisp reply) {
        getController().displayResult(reply);
    }
}
