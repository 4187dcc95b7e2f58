/*
 * Runs CAS_SMM with a DbcSlotMissed query and routes the DbaSlotMissed reply to the
 * SlotMissedCasaQueryController. The constructor supplies the function and the superclass does the
 * sending.
 */
package selveria.cfmu.chmi.task.atfcm.message.smm;

import selveria.cfmu.chmi.controller.atfcm.message.smm.SlotMissedCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcSlotMissed to the server (CAS_SMM) and calls the window back with the reply. */
public class SlotMissedQueryTask extends AtfcmQueryTask<DbcSlotMissed, DbaSlotMissed, SlotMissedCasaQueryController> {

    public SlotMissedQueryTask(UsageContext context, DbcSlotMissed query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Only CAS_SMM is fixed; the query, destination, routing context and dataset type pass
        // through as given.
        super(context, ServerFunction.CAS_SMM, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is forwarded to displayResult without any check or change.
     */
    protected void succeeded(DbaSlotMissed reply) {
        getController().displayResult(reply);
    }
}
