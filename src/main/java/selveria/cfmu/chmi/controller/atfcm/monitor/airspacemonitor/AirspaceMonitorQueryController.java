/*
 * Declares the airspace monitor's callbacks. It combines the ATFCM query contract, typed by the
 * DbrMonitoringVolId reply and the DbqMonitoringVolId query, with the shared plot and unplot
 * callbacks, and adds one update of the selected configurations.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.controller.atfcm.monitor.MonitorMapController;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.SelectedConfiguration;

import java.util.List;

/**
 * Callbacks the tasks of {@link AirspaceMonitorQueryControllerImpl} make through its stub.
 */
public interface AirspaceMonitorQueryController extends AtfcmQueryController<DbrMonitoringVolId, DbqMonitoringVolId>, MonitorMapController {

    /**
     * Receives the whole list of SelectedConfiguration in one call rather than one configuration
     * at a time.
     */
    void updateConfigurations(List<SelectedConfiguration> configs);
}
