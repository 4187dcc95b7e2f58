/*
 * Shares AnmQueryController with ReleasesListQueryTask: this task delivers the ANM result, the
 * other the list of releases.
 */
package selveria.cfmu.chmi.task.atfcm.atmmessage.anm;

import selveria.cfmu.chmi.controller.atfcm.atmmessage.anm.AnmQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.NdrAnm;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's NdqAnm to the server (ANM) and calls the window back with the reply. */
public class AnmQueryTask extends AtfcmQueryTask<NdqAnm, NdrAnm, AnmQueryController> {

    /**
     * Query and routing are forwarded unchanged; ANM is fixed as the server function.
     */
    public AnmQueryTask(UsageContext context, NdqAnm query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.ANM, query, destination, routingContext, datasetType);
    }

    /**
     * The NdrAnm reply is handed over as received, with no conversion here.
     */
    protected void succeeded(NdrAnm reply) {
        getController().displayResult(reply);
    }
}
