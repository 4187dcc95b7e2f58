/*
 * Builds one map monitor from a list of monitors and adds it to the map. execute finds the map
 * component through the stub, has the component's ATFCM factory create the monitor over the
 * period's start and end in milliseconds, and adds the monitor to the component. It then reports
 * the monitor to the MonitorMapController together with a map time clamped into the period. The
 * subclasses shown only fix the kind label.
 */
package selveria.cfmu.chmi.task.atfcm.monitor;

import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.MonitorMapController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

/**
 * Shows the window's visible monitors on the map over the period with the window's paint provider and hands the
 * window the map monitor and the map time (the map's current time brought into the period).
 */
public abstract class AbstractMonitorPlotTask extends Task<MonitorMapController> {
    private final MapApplicationControllerStub map;
    private final Period period;
    private final DateTime replyTime;
    private final List<?> monitors;
    private final MonitorPaintProvider paintProvider;
    /**
     * Prefix of the monitor id. The id is this label, a space, then a millisecond time.
     */
    private final String kind;

    protected AbstractMonitorPlotTask(UsageContext context, MapApplicationControllerStub map, Period period, DateTime replyTime,
            List<?> monitors, MonitorPaintProvider paintProvider, String kind) {
        super(context);
        this.map = map;
        this.period = period;
        this.replyTime = replyTime;
        this.monitors = monitors;
        this.paintProvider = paintProvider;
        this.kind = kind;
    }

    protected void execute() {
        // If the stub is missing or returns no component, reportWarnings runs and the task
        // returns. In that case no monitor is created and plotted is never called.
        MapComponent component = map == null ? null : map.getMapComponent(getContext());
        if (component == null) {
            reportWarnings();
            return;
        }
        // The period and both of its ends must be non-null by this point, because they are read
        // without checks.
        long start = period.getStart().getTime();
        long end = period.getEnd().getTime();
        // The id uses the reply time when one is given, otherwise the period start. For example,
        // kind "FmpMonitor" with a period starting at 1000 and no reply time gives the id
        // "FmpMonitor 1000".
        String id = kind + " " + (replyTime == null ? start : replyTime.getTime());
        MapMonitor monitor = component.getAtfcmFactory().createMonitor(id, monitors, paintProvider, start, end);
        component.addMonitor(monitor);
        // The map time is clamped to the range start to end - 1. With start 1000 and end 5000, a
        // map time of 7000 becomes 4999 and a map time of 500 becomes 1000.
        getController().plotted(monitor, Math.min(Math.max(component.getTime(), start), end - 1));
    }
}
