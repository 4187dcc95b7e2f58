package selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

import java.util.List;

/**
 * Callbacks the tasks of {@link PlottedFlightListControllerImpl} make through its stub.
 */
public interface PlottedFlightListController extends Controller {

    void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit);

    void setPendingRefresh(boolean pendingRefresh);

    DateTime getLastQueryTime();

    void launchQueryIfActive(boolean polling);

    void setPollingActive(boolean active);
}
