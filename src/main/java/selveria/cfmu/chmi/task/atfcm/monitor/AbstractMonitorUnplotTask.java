/*
 * execute removes one map monitor from the component found through the stub. It then calls the
 * controller's unplotted in every case, so the window is told even when nothing could be removed.
 */
package selveria.cfmu.chmi.task.atfcm.monitor;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.MonitorMapController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.task.Task;

/** Removes the window's monitor from the map and tells the window. */
public abstract class AbstractMonitorUnplotTask extends Task<MonitorMapController> {
    private final MapApplicationControllerStub map;
    private final MapMonitor monitor;

    protected AbstractMonitorUnplotTask(UsageContext context, MapApplicationControllerStub map, MapMonitor monitor) {
        super(context);
        this.map = map;
        this.monitor = monitor;
    }

    protected void execute() {
        MapComponent component = map == null ? null : map.getMapComponent(getContext());
        // Removal is skipped when the stub, its component or the monitor is missing. The unplotted
        // call below still runs in those cases.
        if (component != null && monitor != null) {
            component.removeMonitor(monitor);
        }
        getController().unplotted();
    }
}
