/*
 * Validates edited traffic volume activation periods for one day of traffic on the server under
 * VAL_TV_ACT. AbstractValidateUpdateQueryTask does the work.
 */
package selveria.cfmu.chmi.task.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.environment.AbstractValidateUpdateQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.TvActivationUpdate;
import selveria.cfmu.standin.server.ServerFunction;

/** Checks the edited activation periods. */
public class TrafficVolumeActivationValidateUpdateQueryTask extends AbstractValidateUpdateQueryTask<TvActivationUpdate> {

    public TrafficVolumeActivationValidateUpdateQueryTask(UsageContext context, Date dayOfTraffic, TvActivationUpdate[] periods,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        // The null fills the location slot, as in the configuration variant; only the capacity
        // variant passes a location.
        super(context, ServerFunction.VAL_TV_ACT, null, dayOfTraffic, periods, destination, routingContext, datasetType);
    }
}
