/*
 * Sends modified traffic volume activations under MOD_TV_ACT and reports both outcomes through the
 * controller's updatesSent: the reply on success, null on failure. The overrides match those of
 * the capacity and configuration update tasks.
 */
package selveria.cfmu.chmi.task.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrModTvActivation;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqModTvActivation to the server (MOD_TV_ACT) and calls the window back with the reply. */
public class TrafficVolumeActivationUpdateQueryTask extends AtfcmQueryTask<DbqModTvActivation, DbrModTvActivation, TrafficVolumeActivationQueryController> {

    public TrafficVolumeActivationUpdateQueryTask(UsageContext context, DbqModTvActivation query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // This is the write counterpart of the ENV_TV_ACT read done by
        // TrafficVolumeActivationQueryTask.
        super(context, ServerFunction.MOD_TV_ACT, query, destination, routingContext, datasetType);
    }

    /** The callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        return true;
    }

    protected void succeeded(DbrModTvActivation reply) {
        getController().updatesSent(reply);
    }

    protected void failed(AtfcmError error) {
        // Failure reaches updatesSent as null, and the AtfcmError goes no further than this
        // method.
        getController().updatesSent(null);
    }
}
