/*
 * Binds CAS_RFI to DbcReadyForImprovement queries and DbaReadyForImprovement replies. The
 * constructor supplies the function to AtfcmQueryTask along with the caller's routing data, and
 * succeeded forwards the reply to the RequestForImprovementCasaQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.message.rfi;

import selveria.cfmu.chmi.controller.atfcm.message.rfi.RequestForImprovementCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbcReadyForImprovement;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcReadyForImprovement to the server (CAS_RFI) and calls the window back with the reply. */
public class RequestForDirectImprovementQueryTask extends AtfcmQueryTask<DbcReadyForImprovement, DbaReadyForImprovement, RequestForImprovementCasaQueryController> {

    public RequestForDirectImprovementQueryTask(UsageContext context, DbcReadyForImprovement query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // CAS_RFI is fixed for every instance. Callers pick only the query, the destination, the
        // routing context and the dataset type.
        super(context, ServerFunction.CAS_RFI, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is handed to displayResult as it stands; there is no null check or reshaping.
     */
    protected void succeeded(DbaReadyForImprovement reply) {
        getController().displayResult(reply);
    }
}
