/*
 * Binds CAS_SRJ to DbcSlotProposalRejection queries and DbaSlotProposalRejection replies. The
 * constructor hands the fixed function and the caller's routing data to AtfcmQueryTask, and
 * succeeded delivers the reply to the SlotProposalRejectionCasaQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.message.srj;

import selveria.cfmu.chmi.controller.atfcm.message.srj.SlotProposalRejectionCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalRejection;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcSlotProposalRejection to the server (CAS_SRJ) and calls the window back with the reply. */
public class SlotProposalRejectionQueryTask extends AtfcmQueryTask<DbcSlotProposalRejection, DbaSlotProposalRejection, SlotProposalRejectionCasaQueryController> {

    public SlotProposalRejectionQueryTask(UsageContext context, DbcSlotProposalRejection query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // CAS_SRJ is fixed for every instance. The other four arguments are forwarded to the
        // superclass unchanged.
        super(context, ServerFunction.CAS_SRJ, query, destination, routingContext, datasetType);
    }

    /**
     * There is no reply handling beyond the hand-off; displayResult receives the reply as it
     * arrived.
     */
    protected void succeeded(DbaSlotProposalRejection reply) {
        getController().displayResult(reply);
    }
}
