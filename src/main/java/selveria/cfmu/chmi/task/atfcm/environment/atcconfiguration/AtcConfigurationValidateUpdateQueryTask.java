/*
 * Validates edited configuration validity periods for one day of traffic on the server under
 * VAL_ACF_AS. AbstractValidateUpdateQueryTask does the work; this class only supplies its
 * arguments.
 */
package selveria.cfmu.chmi.task.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.environment.AbstractValidateUpdateQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidityUpdate;
import selveria.cfmu.standin.server.ServerFunction;

/** Checks the edited configuration periods. */
public class AtcConfigurationValidateUpdateQueryTask extends AbstractValidateUpdateQueryTask<ConfigurationValidityUpdate> {

    public AtcConfigurationValidateUpdateQueryTask(UsageContext context, Date dayOfTraffic, ConfigurationValidityUpdate[] periods,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        // The null fills the location slot. The capacity variant passes a LocationQuerySelection
        // there, while configuration periods carry none.
        super(context, ServerFunction.VAL_ACF_AS, null, dayOfTraffic, periods, destination, routingContext, datasetType);
    }
}
