/*
 * Declares the plotted flight list's callbacks: flights data from FlightsDataController, plus
 * calls to flag a pending refresh, read the last query time, query when active and switch polling.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.controller.atfcm.flight.FlightsDataController;
import selveria.cfmu.cua.domain.DateTime;

/**
 * Callbacks the tasks of {@link PlottedFlightListControllerImpl} make through its stub.
 */
public interface PlottedFlightListController extends Controller, FlightsDataController {

    void setPendingRefresh(boolean pendingRefresh);

    DateTime getLastQueryTime();

    void launchQueryIfActive(boolean polling);

    void setPollingActive(boolean active);
}
