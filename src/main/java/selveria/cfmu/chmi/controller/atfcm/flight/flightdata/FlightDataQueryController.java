package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Contract of the query window {@link FlightDataQueryControllerImpl}.
 */
public interface FlightDataQueryController extends AtfcmQueryController<DbrFlightGeneral, DbqFlightGeneral> {
}
