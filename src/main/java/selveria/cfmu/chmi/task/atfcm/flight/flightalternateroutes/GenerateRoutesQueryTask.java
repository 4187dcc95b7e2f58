/*
 * One-shot task of the alternate-routes window. The caller builds the DbqAoReroute and the
 * superclass constructor receives it with ALT_RTE_GEN. The reply comes back through
 * routesGenerated, not the rerouteProcessed callback that the try and apply tasks use.
 */
package selveria.cfmu.chmi.task.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqAoReroute to the server (ALT_RTE_GEN) and calls the window back with the reply. */
public class GenerateRoutesQueryTask extends AtfcmQueryTask<DbqAoReroute, DbrAoReroute, FlightAlternateRoutesQueryController> {

    public GenerateRoutesQueryTask(UsageContext context, DbqAoReroute query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Only the server function differs from the other DbqAoReroute tasks of this package,
        // which share the same constructor shape.
        super(context, ServerFunction.ALT_RTE_GEN, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrAoReroute reply) {
        getController().routesGenerated(reply);
    }
}
