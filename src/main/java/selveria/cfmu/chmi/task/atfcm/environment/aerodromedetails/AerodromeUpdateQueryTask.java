/*
 * Sends aerodrome edits with MOD_AD_DAT and reports to the same AerodromeDetailsQueryController
 * type as AerodromeDetailsQueryTask, through updatesSent in both outcomes.
 */
package selveria.cfmu.chmi.task.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails.AerodromeDetailsQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqModAdData;
import selveria.cfmu.cua.domain.atfcm.DbrModAdData;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqModAdData to the server (MOD_AD_DAT) and calls the window back with the reply. */
public class AerodromeUpdateQueryTask extends AtfcmQueryTask<DbqModAdData, DbrModAdData, AerodromeDetailsQueryController> {

    /**
     * Query and routing pass unchanged to the base constructor.
     */
    public AerodromeUpdateQueryTask(UsageContext context, DbqModAdData query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.MOD_AD_DAT, query, destination, routingContext, datasetType);
    }

    /** The callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        // Because of this, updatesSent can get a reply that holds a refusal, so a non-null
        // argument alone does not mean the edits were accepted.
        return true;
    }

    protected void succeeded(DbrModAdData reply) {
        getController().updatesSent(reply);
    }

    /**
     * The AtfcmError is dropped; null is the only failure signal the window gets.
     */
    protected void failed(AtfcmError error) {
        getController().updatesSent(null);
    }
}
