/*
 * Binds the shared validation task to AdDataReplyUpdate periods and the VAL_AD_DAT function.
 */
package selveria.cfmu.chmi.task.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.environment.AbstractValidateUpdateQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.AdDataReplyUpdate;
import selveria.cfmu.standin.server.ServerFunction;

/** Checks the edited runway configuration periods. */
public class AerodromeValidateUpdateQueryTask extends AbstractValidateUpdateQueryTask<AdDataReplyUpdate> {

    public AerodromeValidateUpdateQueryTask(UsageContext context, Date dayOfTraffic, AdDataReplyUpdate[] periods,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        // The location is always null here, so the ValidateUpdatesRequest carries only the day of
        // traffic and the periods; the report or null then reaches updatesValidated as in the base
        // class.
        super(context, ServerFunction.VAL_AD_DAT, null, dayOfTraffic, periods, destination, routingContext, datasetType);
    }
}
