/*
 * Reads the ATC configuration for the configuration window. The constructor binds the query to
 * ENV_ACF_AS with the caller's destination, routing context and dataset type, and on success the
 * reply goes to the controller's displayResult. No failed hook is overridden, so failures stay
 * with AtfcmQueryTask.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration.AtcConfigurationQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqAtcConfiguration to the server (ENV_ACF_AS) and calls the window back with the reply. */
public class AtcConfigurationQueryTask extends AtfcmQueryTask<DbqAtcConfiguration, DbrAtcConfiguration, AtcConfigurationQueryController> {

    public AtcConfigurationQueryTask(UsageContext context, DbqAtcConfiguration query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.ENV_ACF_AS, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrAtcConfiguration reply) {
        // This task shares AtcConfigurationQueryController with the update task, which reports
        // through updatesSent instead.
        getController().displayResult(reply);
    }
}
