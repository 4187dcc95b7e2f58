/*
 * Declares the alternate routes window's callbacks: the generic flight query reply and three that
 * each receive a DbrAoReroute, setting routes, reporting generated routes and reporting a
 * processed reroute.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Callbacks the tasks of {@link FlightAlternateRoutesQueryControllerImpl} make through its stub.
 */
public interface FlightAlternateRoutesQueryController extends AtfcmQueryController<DbrFlightGeneral, DbqFlightGeneral> {

    void setAlternateRoutes(DbrAoReroute results);

    void routesGenerated(DbrAoReroute results);

    /**
     * Receives the result alongside the DbqAoReroute request.
     */
    void rerouteProcessed(DbrAoReroute result, DbqAoReroute request);
}
