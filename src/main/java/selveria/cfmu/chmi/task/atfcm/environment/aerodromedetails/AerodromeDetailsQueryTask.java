/*
 * Reads aerodrome data for an AerodromeDetailsQueryController; edits are checked by
 * AerodromeValidateUpdateQueryTask and sent by AerodromeUpdateQueryTask, the latter reporting to
 * this same controller type.
 */
package selveria.cfmu.chmi.task.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails.AerodromeDetailsQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbrAdData;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqAdData to the server (ENV_AD_DAT) and calls the window back with the reply. */
public class AerodromeDetailsQueryTask extends AtfcmQueryTask<DbqAdData, DbrAdData, AerodromeDetailsQueryController> {

    /**
     * Query and routing are forwarded unchanged with ENV_AD_DAT fixed as the function.
     */
    public AerodromeDetailsQueryTask(UsageContext context, DbqAdData query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.ENV_AD_DAT, query, destination, routingContext, datasetType);
    }

    /**
     * The DbrAdData reply goes to displayResult as received.
     */
    protected void succeeded(DbrAdData reply) {
        getController().displayResult(reply);
    }
}
