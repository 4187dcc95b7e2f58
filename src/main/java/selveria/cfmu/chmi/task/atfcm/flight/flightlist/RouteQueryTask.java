/*
 * Sends an EXTRA_INFO request for one flight and passes that flight's field 15 value, or null, to
 * the flight list controller's updateRoute.
 */
package selveria.cfmu.chmi.task.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.FlightListQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.standin.server.ServerFunction;

/** Asks the server for the field 15 route of one flight and hands it to the window (null when unknown). */
public class RouteQueryTask extends AtfcmQueryTask<DbqExtraInfo, FieldDataSet, FlightListQueryController> {

    public RouteQueryTask(UsageContext context, DbqExtraInfo query, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.EXTRA_INFO, query, destination, routingContext, datasetType);
    }

    protected void succeeded(FieldDataSet flight) {
        // The reply and its field 15 holder may each be null, and either case yields null.
        // Otherwise the inner getField15() value of the holder is passed on, so the controller
        // never needs to unwrap the holder itself.
        getController().updateRoute(flight == null || flight.getField15() == null ? null : flight.getField15().getField15());
    }
}
