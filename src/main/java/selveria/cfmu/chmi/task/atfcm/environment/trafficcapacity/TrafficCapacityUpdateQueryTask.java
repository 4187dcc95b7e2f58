/*
 * Sends modified location capacities under MOD_CAP and reports both outcomes through the
 * controller's updatesSent: a reply on success, null on failure. The overrides match those of
 * AtcConfigurationUpdateQueryTask and TrafficVolumeActivationUpdateQueryTask.
 */
package selveria.cfmu.chmi.task.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity.TrafficCapacityQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModLocationCapacity;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqModLocationCapacity to the server (MOD_CAP) and calls the window back with the reply. */
public class TrafficCapacityUpdateQueryTask extends AtfcmQueryTask<DbqModLocationCapacity, DbrModLocationCapacity, TrafficCapacityQueryController> {

    public TrafficCapacityUpdateQueryTask(UsageContext context, DbqModLocationCapacity query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // This is the update counterpart of the ENV_CAP read; both report to
        // TrafficCapacityQueryController.
        super(context, ServerFunction.MOD_CAP, query, destination, routingContext, datasetType);
    }

    /** The callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        return true;
    }

    protected void succeeded(DbrModLocationCapacity reply) {
        getController().updatesSent(reply);
    }

    protected void failed(AtfcmError error) {
        // A null argument is the only failure signal, and the AtfcmError stops here.
        getController().updatesSent(null);
    }
}
