package selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.flight.FlightsDataController;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;

/**
 * Callbacks the tasks of {@link SuspendedFlightListQueryControllerImpl} make through its stub.
 */
public interface SuspendedFlightListQueryController extends AtfcmQueryController<DbrFlightGeneral, DbqFlightGeneral>, FlightsDataController {
}
