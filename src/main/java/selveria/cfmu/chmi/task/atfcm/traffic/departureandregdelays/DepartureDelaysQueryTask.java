/*
 * Departure aerodrome delay query: AtfcmQueryTask sends the request, and this subclass fixes the
 * server function and passes a successful reply to DepartureAndRegDelaysQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays.DepartureAndRegDelaysQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbrDepartureAdDelays;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqDepartureAdDelays to the server (TRF_DEL_AD) and calls the window back with the reply. */
public class DepartureDelaysQueryTask extends AtfcmQueryTask<DbqDepartureAdDelays, DbrDepartureAdDelays, DepartureAndRegDelaysQueryController> {

    public DepartureDelaysQueryTask(UsageContext context, DbqDepartureAdDelays query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // TRF_DEL_AD is fixed; destination, routing context and dataset type pass through from the
        // caller.
        super(context, ServerFunction.TRF_DEL_AD, query, destination, routingContext, datasetType);
    }

    /**
     * This task shares its controller type with RegulationDelaysQueryTask, and each hands its own
     * reply type to displayResult; failures stay with the base class.
     */
    protected void succeeded(DbrDepartureAdDelays reply) {
        getController().displayResult(reply);
    }
}
