/*
 * Sends a caller-built DbqTowerCtotMod with TDL_TOT_UPD and reports the reply to the tower
 * departure controller through ctotUpdateSent. It overrides passesRefusals to return true, as the
 * taxi update and ready-to-depart tasks also do. The other tasks here keep the inherited
 * behaviour.
 */
package selveria.cfmu.chmi.task.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture.TowerDepartureListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbrTowerCtotMod;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqTowerCtotMod to the server (TDL_TOT_UPD) and calls the window back with the reply. */
public class CtotUpdateQueryTask extends AtfcmQueryTask<DbqTowerCtotMod, DbrTowerCtotMod, TowerDepartureListQueryController> {

    public CtotUpdateQueryTask(UsageContext context, DbqTowerCtotMod query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // TDL_TOT_UPD pairs with the taxi task's TDL_TAXI_UPD; both tasks report to the same tower
        // departure controller.
        super(context, ServerFunction.TDL_TOT_UPD, query, destination, routingContext, datasetType);
    }

    /** The callback reads the reply's error itself. */
    protected boolean passesRefusals() {
        return true;
    }

    protected void succeeded(DbrTowerCtotMod reply) {
        // The reply goes to the controller unchanged.
        getController().ctotUpdateSent(reply);
    }
}
