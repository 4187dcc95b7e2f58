/*
 * Pairs CAS_RJT with DbcRerouteProposalReject queries and DbaRerouteProposalReject replies. The
 * constructor passes the fixed function and the caller's routing data up to AtfcmQueryTask, and
 * succeeded hands the reply to the ReroutingRejectionCasaQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.message.rjt;

import selveria.cfmu.chmi.controller.atfcm.message.rjt.ReroutingRejectionCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbcRerouteProposalReject;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcRerouteProposalReject to the server (CAS_RJT) and calls the window back with the reply. */
public class ReroutingRejectionQueryTask extends AtfcmQueryTask<DbcRerouteProposalReject, DbaRerouteProposalReject, ReroutingRejectionCasaQueryController> {

    public ReroutingRejectionQueryTask(UsageContext context, DbcRerouteProposalReject query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // The function constant is the only value this class adds. The other four arguments go to
        // the superclass untouched.
        super(context, ServerFunction.CAS_RJT, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is not inspected here; it goes straight to displayResult.
     */
    protected void succeeded(DbaRerouteProposalReject reply) {
        getController().displayResult(reply);
    }
}
