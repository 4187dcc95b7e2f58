/*
 * Runs a FLT_LOG request for a caller-built DbqFlightGeneral and passes the reply straight to the
 * flight history controller.
 */
package selveria.cfmu.chmi.task.atfcm.flight.flighthistory;

import selveria.cfmu.chmi.controller.atfcm.flight.flighthistory.FlightHistoryQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqFlightGeneral to the server (FLT_LOG) and calls the window back with the reply. */
public class FlightHistoryQueryTask extends AtfcmQueryTask<DbqFlightGeneral, DbrFlightGeneral, FlightHistoryQueryController> {

    public FlightHistoryQueryTask(UsageContext context, DbqFlightGeneral query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Uses the same query type as the flight data and flight list tasks; only FLT_LOG selects
        // the history reply.
        super(context, ServerFunction.FLT_LOG, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrFlightGeneral reply) {
        // The reply is handed to the controller without filtering or reading any of its fields.
        getController().displayResult(reply);
    }
}
