/*
 * Binds TRF_MON_FMP to DbqMonitoringVolId queries and DbrMonitoringVolId replies for the
 * FmpMonitorQueryController. It shares both types with the airspace and status monitor query tasks
 * and differs only in its function.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor.FmpMonitorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqMonitoringVolId to the server (TRF_MON_FMP) and calls the window back with the reply. */
public class FmpMonitorQueryTask extends AtfcmQueryTask<DbqMonitoringVolId, DbrMonitoringVolId, FmpMonitorQueryController> {

    public FmpMonitorQueryTask(UsageContext context, DbqMonitoringVolId query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // TRF_MON_FMP is the only value chosen here. The query and its routing come from the
        // caller.
        super(context, ServerFunction.TRF_MON_FMP, query, destination, routingContext, datasetType);
    }

    /**
     * The reply reaches displayResult unchanged.
     */
    protected void succeeded(DbrMonitoringVolId reply) {
        getController().displayResult(reply);
    }
}
