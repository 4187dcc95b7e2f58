package selveria.cfmu.chmi.task.atfcm.monitor.statusmonitor;

import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.statusmonitor.StatusMonitorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.monitor.statusmonitor.Monitor;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.chmi.task.atfcm.monitor.MonitorPlotter;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

/** Shows the window's visible monitors on the map over the period and hands the window the map monitor. */
public class StatusMonitorPlotTask extends Task<StatusMonitorQueryController> {
    private final MonitorPlotter plotter;

    public StatusMonitorPlotTask(UsageContext context, MapApplicationControllerStub map, Period period, DateTime replyTime,
            List<Monitor> monitors, MonitorPaintProvider paintProvider, AtfcmServerDestination destination,
            RoutingContext routingContext, Dataset dataset) {
        super(context);
        plotter = new MonitorPlotter(map, period, replyTime, monitors, paintProvider, destination, routingContext, dataset);
    }

    protected void execute() {
        if (plotter.plot(getContext(), "StatusMonitor")) {
            getController().plotted(plotter.getMonitor(), plotter.getMapTime());
        } else {
            reportWarnings();
        }
    }
}
