/*
 * Sends a DbcFlightConfirmation with CAS_FCM and passes the DbaFlightConfirmation reply to the
 * confirmation controller's displayResult. The same controller also receives the regulation list
 * that RegulationListQueryTask fetches.
 */
package selveria.cfmu.chmi.task.atfcm.message.fcm;

import selveria.cfmu.chmi.controller.atfcm.message.fcm.FlightConfirmationCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbcFlightConfirmation;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcFlightConfirmation to the server (CAS_FCM) and calls the window back with the reply. */
public class FlightConfirmationQueryTask extends AtfcmQueryTask<DbcFlightConfirmation, DbaFlightConfirmation, FlightConfirmationCasaQueryController> {

    public FlightConfirmationQueryTask(UsageContext context, DbcFlightConfirmation query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // The query is forwarded as given; nothing in it is checked before it is sent.
        super(context, ServerFunction.CAS_FCM, query, destination, routingContext, datasetType);
    }

    protected void succeeded(DbaFlightConfirmation reply) {
        // The reply goes unchanged to the displayResult overload that takes a
        // DbaFlightConfirmation, not the one that takes the regulation list.
        getController().displayResult(reply);
    }
}
