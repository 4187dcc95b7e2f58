package selveria.cfmu.chmi.controller.atfcm.monitor;

import selveria.cfmu.chmi.model.map.MapMonitor;

/** The callbacks of the monitor plot and unplot tasks, shared by the monitor windows. */
public interface MonitorMapController {

    void plotted(MapMonitor proxy, long time);

    void unplotted();
}
