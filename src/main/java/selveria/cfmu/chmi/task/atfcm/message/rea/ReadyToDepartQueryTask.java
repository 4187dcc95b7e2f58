/*
 * Ties the CAS_REA server function to the DbcReadyToDepart query and DbaReadyToDepart reply types.
 * The constructor fixes the function and passes everything else to AtfcmQueryTask, and succeeded
 * is where the reply meets the controller.
 */
package selveria.cfmu.chmi.task.atfcm.message.rea;

import selveria.cfmu.chmi.controller.atfcm.message.rea.ReadyToDepartCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcReadyToDepart to the server (CAS_REA) and calls the window back with the reply. */
public class ReadyToDepartQueryTask extends AtfcmQueryTask<DbcReadyToDepart, DbaReadyToDepart, ReadyToDepartCasaQueryController> {

    public ReadyToDepartQueryTask(UsageContext context, DbcReadyToDepart query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Only the function is chosen here. The query, destination, routing context and dataset
        // type pass through from the caller unchanged.
        super(context, ServerFunction.CAS_REA, query, destination, routingContext, datasetType);
    }

    /**
     * The reply goes to displayResult exactly as received, with no check or conversion.
     */
    protected void succeeded(DbaReadyToDepart reply) {
        getController().displayResult(reply);
    }
}
