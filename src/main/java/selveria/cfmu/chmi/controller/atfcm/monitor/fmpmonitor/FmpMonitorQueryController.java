/*
 * Declares the FMP monitor's callbacks. It uses the monitoring volume reply and query pair
 * together with the shared plot and unplot callbacks, and adds an update of the FMP list.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.monitor.MonitorMapController;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;

import java.util.List;

/**
 * Callbacks the tasks of {@link FmpMonitorQueryControllerImpl} make through its stub.
 */
public interface FmpMonitorQueryController extends AtfcmQueryController<DbrMonitoringVolId, DbqMonitoringVolId>, MonitorMapController {

    /**
     * Takes the FMP list as SelectedTV items, the same signature the CASA regulation and
     * reroutings contracts declare.
     */
    void updateFmpList(List<SelectedTV> fmps);
}
