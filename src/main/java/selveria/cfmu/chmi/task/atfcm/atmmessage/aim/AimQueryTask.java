/*
 * Produces the list result for an AimQueryController; AimDetailsQueryTask fills the same window
 * type's details through refreshAimDetails.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.aim;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.aim.AimQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdrAimList;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's NdqAimList to the server (AME_AIM_LIST) and calls the window back with the reply. */
public class AimQueryTask extends AtfcmQueryTask<NdqAimList, NdrAimList, AimQueryController> {

    /**
     * The NdqAimList and its routing pass unchanged to the base constructor with AME_AIM_LIST as
     * the fixed function.
     */
    public AimQueryTask(UsageContext context, NdqAimList query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.AME_AIM_LIST, query, destination, routingContext, datasetType);
    }

    /**
     * The NdrAimList goes to displayResult as received, without any conversion or null check.
     */
    protected void succeeded(NdrAimList reply) {
        getController().displayResult(reply);
    }
}
