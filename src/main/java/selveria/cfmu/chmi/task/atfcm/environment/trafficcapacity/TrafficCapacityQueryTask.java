/*
 * Queries the capacity of a traffic location. The caller's DbqLocationCapacity goes out under
 * ENV_CAP through the base query task, and the successful reply is displayed by the controller. No
 * failed hook is overridden.
 */
package selveria.cfmu.chmi.task.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity.TrafficCapacityQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqLocationCapacity to the server (ENV_CAP) and calls the window back with the reply. */
public class TrafficCapacityQueryTask extends AtfcmQueryTask<DbqLocationCapacity, DbrLocationCapacity, TrafficCapacityQueryController> {

    public TrafficCapacityQueryTask(UsageContext context, DbqLocationCapacity query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.ENV_CAP, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbrLocationCapacity reply) {
        // The same controller receives update outcomes from TrafficCapacityUpdateQueryTask through
        // updatesSent.
        getController().displayResult(reply);
    }
}
