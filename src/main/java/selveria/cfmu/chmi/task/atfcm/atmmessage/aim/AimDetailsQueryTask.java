/*
 * Works with the same AimQueryController type as AimQueryTask, but sends an NdqAim rather than the
 * list query and hands the NdrAim to refreshAimDetails instead of displayResult.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.aim;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.aim.AimQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAim;
import selveria.cfmu.cua.domain.atfcm.NdrAim;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's NdqAim to the server (AME_AIM) and calls the window back with the reply. */
public class AimDetailsQueryTask extends AtfcmQueryTask<NdqAim, NdrAim, AimQueryController> {

    /**
     * Query and routing are forwarded unchanged; the server function is fixed to AME_AIM.
     */
    public AimDetailsQueryTask(UsageContext context, NdqAim query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.AME_AIM, query, destination, routingContext, datasetType);
    }

    /**
     * No null check: the reply reaches refreshAimDetails as received.
     */
    protected void succeeded(NdrAim reply) {
        getController().refreshAimDetails(reply);
    }
}
