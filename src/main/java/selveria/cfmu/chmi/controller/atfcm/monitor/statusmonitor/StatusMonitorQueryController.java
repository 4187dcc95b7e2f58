package selveria.cfmu.chmi.controller.atfcm.monitor.statusmonitor;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.monitor.MonitorMapController;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;

/**
 * Callbacks the tasks of {@link StatusMonitorQueryControllerImpl} make through its stub.
 */
public interface StatusMonitorQueryController extends AtfcmQueryController<DbrMonitoringVolId, DbqMonitoringVolId>, MonitorMapController {
}
