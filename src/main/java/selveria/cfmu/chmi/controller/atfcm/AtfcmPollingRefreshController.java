/*
 * Manages polling and global refresh for ATFCM windows through two registries. One holds windows
 * whose polling the user switches on manually, the other windows that take part in a global
 * refresh. Each registry has overloads for generic query controllers and for the plotted flight
 * list. getPollingRefreshActions supplies the actions for these features, and setAccessManager
 * hands over the user's access rights.
 */
package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerImpl;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.Reply;

import java.util.List;

import javax.swing.Action;

/**
 * The polling and global refresh manager of the ATFCM application.
 */
public interface AtfcmPollingRefreshController extends Controller {

    void setAccessManager(AtfcmAccessManager accessManager);

    List<Action> getPollingRefreshActions();

    boolean registerManuallyActivatedPollableController(AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> ctrl);

    boolean registerManuallyActivatedPollableController(PlottedFlightListControllerImpl ctrl);

    void unregisterManuallyActivatedPollableController(AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> ctrl);

    void unregisterManuallyActivatedPollableController(PlottedFlightListControllerImpl ctrl);

    /**
     * Registering for global refresh also takes the window's frame adapter. Only the plotted
     * flight list has an unregister method in this interface.
     */
    void registerGlobalRefreshableController(AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<?, ?>, ? extends Reply, ? extends Query> ctrl, FrameAdapter frameAdapter);

    void registerGlobalRefreshableController(PlottedFlightListControllerImpl ctrl, FrameAdapter frameAdapter);

    void unregisterGlobalRefreshableController(PlottedFlightListControllerImpl ctrl);
}
