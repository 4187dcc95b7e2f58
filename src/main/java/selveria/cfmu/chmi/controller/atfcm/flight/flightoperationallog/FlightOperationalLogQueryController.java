package selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;

/**
 * Callbacks the tasks of {@link FlightOperationalLogQueryControllerImpl} make through its stub.
 */
public interface FlightOperationalLogQueryController extends AtfcmQueryController<DbrFlightOplog, DbqFlightOplog> {

    void launchTowerQuery(DbqFlightOplog query);
}
