/*
 * Declares the ArcidList window's callbacks: the generic flight query reply, the plotted flights
 * data with its limit values from FlightsDataController, a route text, and a departure tolerance
 * with its flight key.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.arcidlist;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.flight.FlightsDataController;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;

/**
 * Callbacks the tasks of {@link ArcidListQueryControllerImpl} make through its stub.
 */
public interface ArcidListQueryController extends AtfcmQueryController<DbrFlightGeneral, DbqFlightGeneral>, FlightsDataController {

    /**
     * Takes the route as a single string.
     */
    void updateRoute(String field15);

    void updateToleranceWindow(DepartureTolerance tolerance, FlightQueryKey query);
}
