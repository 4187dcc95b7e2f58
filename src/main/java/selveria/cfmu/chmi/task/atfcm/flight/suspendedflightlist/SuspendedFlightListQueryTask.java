/*
 * Runs a SUSP_FLT_LST request for a caller-built DbqFlightGeneral and hands the reply to the
 * suspended flight list controller.
 */
package selveria.cfmu.chmi.task.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist.SuspendedFlightListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqFlightGeneral to the server (SUSP_FLT_LST) and calls the window back with the reply. */
public class SuspendedFlightListQueryTask extends AtfcmQueryTask<DbqFlightGeneral, DbrFlightGeneral, SuspendedFlightListQueryController> {

    public SuspendedFlightListQueryTask(UsageContext context, DbqFlightGeneral query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // The tower departure package sends the same SUSP_FLT_LST function through
        // SuspendedListQueryTask, which calls displaySuspendedList instead.
        super(context, ServerFunction.SUSP_FLT_LST, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrFlightGeneral reply) {
        // The whole reply is passed on, and picking flights out of it is left to the controller.
        getController().displayResult(reply);
    }
}
