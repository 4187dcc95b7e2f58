/*
 * Shares EXTRA_INFO and DbqExtraInfo with RouteQueryTask; here only the departure tolerance of the
 * FieldDataSet reply is used, together with a value taken back from the query.
 */
package selveria.cfmu.chmi.task.atfcm.arcidlist;

import selveria.cfmu.chmi.controller.atfcm.flight.arcidlist.ArcidListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for the departure tolerance window of one flight and hands it to the window. */
public class ToleranceWindowQueryTask extends AtfcmQueryTask<DbqExtraInfo, FieldDataSet, ArcidListQueryController> {

    public ToleranceWindowQueryTask(UsageContext context, DbqExtraInfo query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.EXTRA_INFO, query, destination, routingContext, datasetType);
    }

    /**
     * The selection comes from this task's own query rather than the reply, so the window still
     * receives it when the reply is null and the tolerance argument is null.
     */
    protected void succeeded(FieldDataSet flight) {
        getController().updateToleranceWindow(flight == null ? null : flight.getDepartureTolerance(),
                getQuery().getSelection());
    }
}
