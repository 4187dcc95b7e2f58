package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;

import java.util.List;

/**
 * Callbacks the tasks of {@link FlightListQueryControllerImpl} make through its stub.
 */
public interface FlightListQueryController extends AtfcmQueryController<DbrFlightGeneral, DbqFlightGeneral> {

    void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit);

    void updateRoute(String field15);

    void updateToleranceWindow(DepartureTolerance tolerance, FlightQueryKey query);
}
