/*
 * Sends a DbcReadyToDepart with CAS_REA and gives the DbaReadyToDepart reply to the tower
 * departure controller's reaMessageSent. Like the CTOT and taxi update tasks, it overrides
 * passesRefusals to return true.
 */
package selveria.cfmu.chmi.task.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture.TowerDepartureListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbaReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbcReadyToDepart to the server (CAS_REA) and calls the window back with the reply. */
public class ReadyToDepartQueryTask extends AtfcmQueryTask<DbcReadyToDepart, DbaReadyToDepart, TowerDepartureListQueryController> {

    public ReadyToDepartQueryTask(UsageContext context, DbcReadyToDepart query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // CAS_REA shares the Dbc request and Dba reply pairing with the flight confirmation task,
        // which sends CAS_FCM.
        super(context, ServerFunction.CAS_REA, query, destination, routingContext, datasetType);
    }

    /** The callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        return true;
    }

    protected void succeeded(DbaReadyToDepart reply) {
        // The reply is passed to the controller unchanged.
        getController().reaMessageSent(reply);
    }
}
