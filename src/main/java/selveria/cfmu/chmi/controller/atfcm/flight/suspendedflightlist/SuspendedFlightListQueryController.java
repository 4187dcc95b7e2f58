package selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

import java.util.List;

/**
 * Callbacks the tasks of {@link SuspendedFlightListQueryControllerImpl} make through its stub.
 */
public interface SuspendedFlightListQueryController extends AtfcmQueryController<DbrFlightGeneral, DbqFlightGeneral> {

    void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit);
}
