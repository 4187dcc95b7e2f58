/*
 * Runs CAS_SWM with a DbcSipWantedMessage query and routes the DbaSipWantedMessage reply to the
 * SipWantedCasaQueryController. The constructor fixes the function, and the superclass carries the
 * query to the server.
 */
package selveria.cfmu.chmi.task.atfcm.message.swm;

import selveria.cfmu.chmi.controller.atfcm.message.swm.SipWantedCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbcSipWantedMessage;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcSipWantedMessage to the server (CAS_SWM) and calls the window back with the reply. */
public class SipWantedQueryTask extends AtfcmQueryTask<DbcSipWantedMessage, DbaSipWantedMessage, SipWantedCasaQueryController> {

    public SipWantedQueryTask(UsageContext context, DbcSipWantedMessage query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // Only CAS_SWM is set here. The query, destination, routing context and dataset type go up
        // unchanged.
        super(context, ServerFunction.CAS_SWM, query, destination, routingContext, datasetType);
    }

    /**
     * The reply reaches displayResult exactly as received.
     */
    protected void succeeded(DbaSipWantedMessage reply) {
        getController().displayResult(reply);
    }
}
