/*
 * Wraps one optimiser calculation request as a query task. The constructor fixes the server
 * function and forwards the query, destination, routing context and dataset type to
 * AtfcmQueryTask. The success hook hands the typed reply to the controller. No failed hook is
 * overridden here, so failures go through the base class's handling.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigurationOptimizerQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbrCalculateOpticon;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqCalculateOpticon to the server (CALCULATE_OPT) and calls the window back with the reply. */
public class CalculateOpticonQueryTask extends AtfcmQueryTask<DbqCalculateOpticon, DbrCalculateOpticon, AtcConfigurationOptimizerQueryController> {

    public CalculateOpticonQueryTask(UsageContext context, DbqCalculateOpticon query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // The server function is fixed by the class; callers choose only the destination, routing
        // context and dataset type.
        super(context, ServerFunction.CALCULATE_OPT, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrCalculateOpticon reply) {
        getController().displayResult(reply);
    }
}
