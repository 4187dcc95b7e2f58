/*
 * Sends a DbqModTvOtmv through MOD_TV_OTMV. The DbrModTvOtmv reply goes to the controller's
 * updatesSent rather than displayResult. The task also overrides passesRefusals, unlike the other
 * query tasks here.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.controller.atfcm.monitor.otmveditor.OtmvEditorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrModTvOtmv;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqModTvOtmv to the server (MOD_TV_OTMV) and calls the window back with the reply. */
public class OtmvEditorUpdateTask extends AtfcmQueryTask<DbqModTvOtmv, DbrModTvOtmv, OtmvEditorQueryController> {

    public OtmvEditorUpdateTask(UsageContext context, DbqModTvOtmv query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // MOD_TV_OTMV is fixed; the caller supplies the modification query and its routing.
        super(context, ServerFunction.MOD_TV_OTMV, query, destination, routingContext, datasetType);
    }

    /** The callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        // This is a constant for every instance, so the choice belongs to the task type and cannot
        // vary with a single update.
        return true;
    }

    protected void succeeded(DbrModTvOtmv reply) {
        // The reply goes to updatesSent rather than displayResult. This keeps the modification
        // reply apart from OtmvEditorQueryTask's query reply, which uses the same controller type.
        getController().updatesSent(reply);
    }
}
