/*
 * Regulation delay query: AtfcmQueryTask sends the request, and this subclass fixes the server
 * function and passes a successful reply to DepartureAndRegDelaysQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays.DepartureAndRegDelaysQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrRegulationDelays;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqRegulationDelays to the server (TRF_DEL_RG) and calls the window back with the reply. */
public class RegulationDelaysQueryTask extends AtfcmQueryTask<DbqRegulationDelays, DbrRegulationDelays, DepartureAndRegDelaysQueryController> {

    public RegulationDelaysQueryTask(UsageContext context, DbqRegulationDelays query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // TRF_DEL_RG is fixed; destination, routing context and dataset type pass through from the
        // caller.
        super(context, ServerFunction.TRF_DEL_RG, query, destination, routingContext, datasetType);
    }

    /**
     * Same controller type as DepartureDelaysQueryTask, but with a DbrRegulationDelays reply; no
     * failed override, so the base class deals with failures.
     */
    protected void succeeded(DbrRegulationDelays reply) {
        getController().displayResult(reply);
    }
}
