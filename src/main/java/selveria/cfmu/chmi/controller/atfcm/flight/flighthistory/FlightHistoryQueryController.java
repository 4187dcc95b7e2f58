package selveria.cfmu.chmi.controller.atfcm.flight.flighthistory;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Contract of the query window {@link FlightHistoryQueryControllerImpl}.
 */
public interface FlightHistoryQueryController extends AtfcmQueryController<DbrFlightGeneral, DbqFlightGeneral> {
}
