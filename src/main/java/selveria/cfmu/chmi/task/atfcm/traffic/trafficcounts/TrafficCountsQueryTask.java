/*
 * Traffic count query: AtfcmQueryTask sends the request, and this subclass fixes the server
 * function and passes a successful reply to TrafficCountsQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.TrafficCountsQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqCountGeneral to the server (TRF_CNT) and calls the window back with the reply. */
public class TrafficCountsQueryTask extends AtfcmQueryTask<DbqCountGeneral, DbrCountGeneral, TrafficCountsQueryController> {

    public TrafficCountsQueryTask(UsageContext context, DbqCountGeneral query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // TRF_CNT is fixed; FlowCountsQueryTask sends the same query type to FLW_CNT.
        super(context, ServerFunction.TRF_CNT, query, destination, routingContext, datasetType);
    }

    /**
     * The reply goes to displayResult as received; no failed override exists here.
     */
    protected void succeeded(DbrCountGeneral reply) {
        getController().displayResult(reply);
    }
}
