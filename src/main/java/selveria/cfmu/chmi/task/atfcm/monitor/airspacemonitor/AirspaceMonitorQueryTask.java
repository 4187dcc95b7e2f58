/*
 * Binds TRF_MON_ATC to DbqMonitoringVolId queries and DbrMonitoringVolId replies for the
 * AirspaceMonitorQueryController. The FMP and status monitor query tasks use the same two types
 * and differ only in their function constant.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.controller.atfcm.monitor.airspacemonitor.AirspaceMonitorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.standin.server.ServerFunction;

/** Sends the window's DbqMonitoringVolId to the server (TRF_MON_ATC) and calls the window back with the reply. */
public class AirspaceMonitorQueryTask extends AtfcmQueryTask<DbqMonitoringVolId, DbrMonitoringVolId, AirspaceMonitorQueryController> {

    public AirspaceMonitorQueryTask(UsageContext context, DbqMonitoringVolId query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        // TRF_MON_ATC is the one value fixed here. The caller supplies the query and its routing.
        super(context, ServerFunction.TRF_MON_ATC, query, destination, routingContext, datasetType);
    }

    /**
     * The reply is forwarded to displayResult unchanged.
     */
    protected void succeeded(DbrMonitoringVolId reply) {
        getController().displayResult(reply);
    }
}
