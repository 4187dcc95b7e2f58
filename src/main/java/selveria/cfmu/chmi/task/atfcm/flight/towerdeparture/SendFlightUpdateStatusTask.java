/*
 * Sends a DbqFlightOplog with FLT_OPLOG from the tower departure window and passes the reply to
 * updateSentFlightStatus.
 */
package selveria.cfmu.chmi.task.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture.TowerDepartureListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqFlightOplog to the server (FLT_OPLOG) and calls the window back with the reply. */
public class SendFlightUpdateStatusTask extends AtfcmQueryTask<DbqFlightOplog, DbrFlightOplog, TowerDepartureListQueryController> {

    public SendFlightUpdateStatusTask(UsageContext context, DbqFlightOplog query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Uses the same function and types as FlightOperationalLogQueryTask; only the controller
        // that receives the reply separates the two.
        super(context, ServerFunction.FLT_OPLOG, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrFlightOplog reply) {
        // There is no refusal override here, unlike the CTOT, taxi and ready-to-depart tasks in
        // this package.
        getController().updateSentFlightStatus(reply);
    }
}
