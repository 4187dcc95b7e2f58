/*
 * Queries traffic volume activations. The caller's DbqTvActivation goes out under ENV_TV_ACT
 * through the base query task, and a successful reply goes to the controller's displayResult.
 * Failures stay with AtfcmQueryTask's own handling.
 */
package selveria.cfmu.chmi.task.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqTvActivation to the server (ENV_TV_ACT) and calls the window back with the reply. */
public class TrafficVolumeActivationQueryTask extends AtfcmQueryTask<DbqTvActivation, DbrTvActivation, TrafficVolumeActivationQueryController> {

    public TrafficVolumeActivationQueryTask(UsageContext context, DbqTvActivation query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // The destination, routing context and dataset type come from the caller unchanged.
        super(context, ServerFunction.ENV_TV_ACT, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrTvActivation reply) {
        // Update outcomes for the same window arrive through updatesSent instead.
        getController().displayResult(reply);
    }
}
