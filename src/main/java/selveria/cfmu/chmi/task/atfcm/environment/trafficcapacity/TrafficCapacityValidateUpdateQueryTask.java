/*
 * Validates the edited capacity periods of one location for one day of traffic on the server under
 * VAL_CAP. AbstractValidateUpdateQueryTask does the work; this class only supplies its arguments.
 */
package selveria.cfmu.chmi.task.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.environment.AbstractValidateUpdateQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.CapacityUpdate;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.standin.server.ServerFunction;

/** Checks the edited capacity periods of the location. */
public class TrafficCapacityValidateUpdateQueryTask extends AbstractValidateUpdateQueryTask<CapacityUpdate> {

    public TrafficCapacityValidateUpdateQueryTask(UsageContext context, LocationQuerySelection location, Date dayOfTraffic, CapacityUpdate[] periods,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        // The configuration and activation variants pass null here; this one forwards the location
        // the periods belong to.
        super(context, ServerFunction.VAL_CAP, location, dayOfTraffic, periods, destination, routingContext, datasetType);
    }
}
