/*
 * Query task for the reroutings window: the base AtfcmQueryTask sends the request with the
 * caller's routing, and this subclass fixes the server function and forwards the reply to
 * ReroutingsQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.regulation.reroutings;

import selveria.cfmu.chmi.controller.atfcm.regulation.reroutings.ReroutingsQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbrRerouteMonitoring;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqRerouteMonitoring to the server (MEA_RRT_FMP) and calls the window back with the reply. */
public class ReroutingsQueryTask extends AtfcmQueryTask<DbqRerouteMonitoring, DbrRerouteMonitoring, ReroutingsQueryController> {

    public ReroutingsQueryTask(UsageContext context, DbqRerouteMonitoring query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // MEA_RRT_FMP is the only fixed argument; the remaining four come from the caller
        // unchanged.
        super(context, ServerFunction.MEA_RRT_FMP, query, destination, routingContext, datasetType);
    }

    /**
     * Failure handling stays in AtfcmQueryTask, as no failed override is given; the reply is
     * passed on as received.
     */
    protected void succeeded(DbrRerouteMonitoring reply) {
        getController().displayResult(reply);
    }
}
