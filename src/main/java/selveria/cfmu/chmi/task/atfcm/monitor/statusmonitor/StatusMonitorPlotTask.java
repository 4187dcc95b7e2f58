/*
 * Fixes the kind label "StatusMonitor" and leaves all plotting to AbstractMonitorPlotTask. That
 * class prefixes each map monitor id with this label.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.statusmonitor;

import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.monitor.statusmonitor.Monitor;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.task.atfcm.monitor.AbstractMonitorPlotTask;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

/** Plots the window's monitors; the destination, routing context and dataset are not needed to plot. */
public class StatusMonitorPlotTask extends AbstractMonitorPlotTask {

    public StatusMonitorPlotTask(UsageContext context, MapApplicationControllerStub map, Period period, DateTime replyTime,
            List<Monitor> monitors, MonitorPaintProvider paintProvider, AtfcmServerDestination destination,
            RoutingContext routingContext, Dataset dataset) {
        // The typed List<Monitor> is passed up as List<?>. The destination, routingContext and
        // dataset arguments are dropped here, so they have no effect on the plot. A period
        // starting at 1000 with no reply time gives the id "StatusMonitor 1000".
        super(context, map, period, replyTime, monitors, paintProvider, "StatusMonitor");
    }
}
