/*
 * Loads the standard route catalogue for the route catalogue window. The query goes out under
 * ALT_RTE_CAT with the caller's destination, routing context and dataset type, and a successful
 * reply is passed to displayResult. Failure handling is not overridden and stays with
 * AtfcmQueryTask.
 */
package selveria.cfmu.chmi.task.atfcm.environment.routecatalog;

import selveria.cfmu.chmi.controller.atfcm.environment.routecatalog.RouteCatalogQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbrSr;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqSr to the server (ALT_RTE_CAT) and calls the window back with the reply. */
public class RouteCatalogQueryTask extends AtfcmQueryTask<DbqSr, DbrSr, RouteCatalogQueryController> {

    public RouteCatalogQueryTask(UsageContext context, DbqSr query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Only the server function differs from the other environment query tasks; the argument
        // order is the same.
        super(context, ServerFunction.ALT_RTE_CAT, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrSr reply) {
        getController().displayResult(reply);
    }
}
