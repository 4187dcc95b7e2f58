/*
 * Declares manual start and stop of polling, with one overload pair for AtfcmQueryControllerImpl
 * controllers of any reply and query types and another for PlottedFlightListControllerImpl. Each
 * call receives the controller whose polling is to start or stop.
 */
package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerImpl;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

public interface PollingRefreshManager {
    void manualStartPolling(AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> controller);

    void manualStopPolling(AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> controller);

    void manualStartPolling(PlottedFlightListControllerImpl controller);

    void manualStopPolling(PlottedFlightListControllerImpl controller);
}
