/*
 * Fetches one flight's data with FLT_DATA and, while converting that reply, makes a second WIR_LST
 * request for alternative routes. The routes are kept in a field until the success callback. That
 * callback first stores the routes on the controller and then displays the flight, so convert must
 * fill the field before succeeded runs.
 */
package selveria.cfmu.chmi.task.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.standin.server.AtfcmServerException;
import selveria.cfmu.standin.server.ServerFunction;

/**
 * Asks the server for the flight's data and, when a reroute query is given, its alternative routes; the routes
 * are handed to the window before the flight, whose display reads them.
 */
public class FlightAlternateRoutesQueryTask
        extends AtfcmQueryTask<DbqFlightGeneral, DbrFlightGeneral, FlightAlternateRoutesQueryController> {

    /**
     * Null means no route request is made; the flight is still fetched.
     */
    private final DbqAoReroute rerouteQuery;
    /**
     * Written only by convert and read only by succeeded; it stays null when the route request is
     * skipped or fails.
     */
    private DbrAoReroute routes;

    public FlightAlternateRoutesQueryTask(UsageContext context, DbqFlightGeneral flightQuery, DbqAoReroute rerouteQuery,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.FLT_DATA, flightQuery, destination, routingContext, datasetType);
        this.rerouteQuery = rerouteQuery;
    }

    protected DbrFlightGeneral convert(Object raw) {
        DbrFlightGeneral flight = (DbrFlightGeneral) raw;
        // A flight reply with a null result set skips the second request, so only one round trip
        // is made.
        if (rerouteQuery != null && flight.getResultset() != null) {
            try {
                routes = (DbrAoReroute) send(ServerFunction.WIR_LST, rerouteQuery);
            } catch (AtfcmServerException e) {
                // A failed route request only drops the routes; the flight reply is still returned
                // and displayed.
                routes = null;
            }
        }
        return flight;
    }

    protected void succeeded(DbrFlightGeneral reply) {
        getController().setAlternateRoutes(routes);
        getController().displayResult(reply);
    }
}
