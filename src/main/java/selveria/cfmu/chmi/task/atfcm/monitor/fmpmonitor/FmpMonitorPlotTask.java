package selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor;

import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor.FmpMonitorQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.monitor.fmpmonitor.Monitor;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.chmi.task.atfcm.monitor.MonitorPlotter;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

/** Shows the window's visible monitors on the map over the period and hands the window the map monitor. */
public class FmpMonitorPlotTask extends Task<FmpMonitorQueryController> {
    private final MonitorPlotter plotter;

    public FmpMonitorPlotTask(UsageContext context, MapApplicationControllerStub map, Period period, DateTime replyTime,
            List<Monitor> monitors, MonitorPaintProvider paintProvider, AtfcmServerDestination destination,
            RoutingContext routingContext, Dataset dataset) {
        super(context);
        plotter = new MonitorPlotter(map, period, replyTime, monitors, paintProvider, destination, routingContext, dataset);
    }

    protected void execute() {
        if (plotter.plot(getContext(), "FmpMonitor")) {
            getController().plotted(plotter.getMonitor(), plotter.getMapTime());
        } else {
            reportWarnings();
        }
    }
}
