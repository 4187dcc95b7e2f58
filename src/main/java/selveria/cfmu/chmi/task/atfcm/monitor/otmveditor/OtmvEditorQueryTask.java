/*
 * Binds TV_OTMV to DbqTvOtmv queries and DbrTvOtmv replies for the OtmvEditorQueryController.
 * OtmvEditorUpdateTask uses the same controller type for modifications.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.controller.atfcm.monitor.otmveditor.OtmvEditorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqTvOtmv to the server (TV_OTMV) and calls the window back with the reply. */
public class OtmvEditorQueryTask extends AtfcmQueryTask<DbqTvOtmv, DbrTvOtmv, OtmvEditorQueryController> {

    public OtmvEditorQueryTask(UsageContext context, DbqTvOtmv query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // TV_OTMV is fixed; the query, destination, routing context and dataset type pass through
        // unchanged.
        super(context, ServerFunction.TV_OTMV, query, destination, routingContext, datasetType);
    }

    /**
     * The reply goes to displayResult as received.
     */
    protected void succeeded(DbrTvOtmv reply) {
        getController().displayResult(reply);
    }
}
