package selveria.cfmu.chmi.task.atfcm.monitor.statusmonitor;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.statusmonitor.StatusMonitorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.task.Task;

/** Removes the window's monitor from the map and tells the window. */
public class StatusMonitorUnplotTask extends Task<StatusMonitorQueryController> {
    private final MapApplicationControllerStub map;
    private final MapMonitor monitor;

    public StatusMonitorUnplotTask(UsageContext context, MapApplicationControllerStub map, MapMonitor monitor) {
        super(context);
        this.map = map;
        this.monitor = monitor;
    }

    protected void execute() {
        MapComponent component = map == null ? null : map.getMapComponent(getContext());
        if (component != null && monitor != null) {
            component.removeMonitor(monitor);
        }
        getController().unplotted();
    }
}
