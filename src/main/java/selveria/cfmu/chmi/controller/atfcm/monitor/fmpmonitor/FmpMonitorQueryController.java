package selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;

import java.util.List;

/**
 * Callbacks the tasks of {@link FmpMonitorQueryControllerImpl} make through its stub.
 */
public interface FmpMonitorQueryController extends AtfcmQueryController<DbrMonitoringVolId, DbqMonitoringVolId> {

    void updateFmpList(List<SelectedTV> fmps);

    void plotted(MapMonitor proxy, long time);

    void unplotted();
}
