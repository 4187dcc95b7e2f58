/*
 * Sends edited ATC configuration to the server under MOD_ACF_AS and reports the outcome through
 * the controller's updatesSent: a reply on success, null on failure. Its three overrides match
 * those of the capacity and activation update tasks.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration.AtcConfigurationQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqModAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrModAtcConfiguration;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqModAtcConfiguration to the server (MOD_ACF_AS) and calls the window back with the reply. */
public class AtcConfigurationUpdateQueryTask extends AtfcmQueryTask<DbqModAtcConfiguration, DbrModAtcConfiguration, AtcConfigurationQueryController> {

    public AtcConfigurationUpdateQueryTask(UsageContext context, DbqModAtcConfiguration query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // This is the write counterpart of the ENV_ACF_AS read done by AtcConfigurationQueryTask.
        super(context, ServerFunction.MOD_ACF_AS, query, destination, routingContext, datasetType);
    }

    /** The callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        return true;
    }

    protected void succeeded(DbrModAtcConfiguration reply) {
        getController().updatesSent(reply);
    }

    protected void failed(AtfcmError error) {
        // Failure reaches updatesSent as null, and the AtfcmError goes no further than this
        // method.
        getController().updatesSent(null);
    }
}
