/*
 * Binds CAS_SPA to DbcSlotProposalAcceptance queries and DbaSlotProposalAcceptance replies. The
 * constructor passes the fixed function and the caller's routing data to AtfcmQueryTask, and
 * succeeded delivers the reply to the SlotProposalAcceptanceCasaQueryController.
 */
package selveria.cfmu.chmi.task.atfcm.message.spa;

import selveria.cfmu.chmi.controller.atfcm.message.spa.SlotProposalAcceptanceCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcSlotProposalAcceptance to the server (CAS_SPA) and calls the window back with the reply. */
public class SlotProposalAcceptanceQueryTask extends AtfcmQueryTask<DbcSlotProposalAcceptance, DbaSlotProposalAcceptance, SlotProposalAcceptanceCasaQueryController> {

    public SlotProposalAcceptanceQueryTask(UsageContext context, DbcSlotProposalAcceptance query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // CAS_SPA is set for every instance. The caller decides only what is sent and where it is
        // routed.
        super(context, ServerFunction.CAS_SPA, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is passed on as received; a null reply would also reach displayResult unchanged.
     */
    protected void succeeded(DbaSlotProposalAcceptance reply) {
        getController().displayResult(reply);
    }
}
