package selveria.cfmu.chmi.task.atfcm.monitor;

import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

/**
 * Creates a monitor on the map for the monitor plot tasks: its elements over the period with the window's paint
 * provider. Keeps the destination, routing context and dataset the monitors were queried with, and the map time
 * (the map's current time brought into the period).
 */
public class MonitorPlotter {
    private final MapApplicationControllerStub map;
    private final Period period;
    private final DateTime replyTime;
    private final List<?> monitors;
    private final MonitorPaintProvider paintProvider;
    private final AtfcmServerDestination destination;
    private final RoutingContext routingContext;
    private final Dataset dataset;
    private MapMonitor monitor;
    private long mapTime;

    public MonitorPlotter(MapApplicationControllerStub map, Period period, DateTime replyTime, List<?> monitors,
            MonitorPaintProvider paintProvider, AtfcmServerDestination destination, RoutingContext routingContext, Dataset dataset) {
        this.map = map;
        this.period = period;
        this.replyTime = replyTime;
        this.monitors = monitors;
        this.paintProvider = paintProvider;
        this.destination = destination;
        this.routingContext = routingContext;
        this.dataset = dataset;
    }

    /** False when there is no map. */
    public boolean plot(UsageContext context, String kind) {
        MapComponent component = map == null ? null : map.getMapComponent(context);
        if (component == null) {
            return false;
        }
        long start = period.getStart().getTime();
        long end = period.getEnd().getTime();
        String id = kind + " " + (replyTime == null ? start : replyTime.getTime());
        monitor = component.getAtfcmFactory().createMonitor(id, monitors, paintProvider, start, end);
        component.addMonitor(monitor);
        mapTime = Math.min(Math.max(component.getTime(), start), end - 1);
        return true;
    }

    public MapMonitor getMonitor() {
        return monitor;
    }

    public long getMapTime() {
        return mapTime;
    }

    public AtfcmServerDestination getDestination() {
        return destination;
    }

    public RoutingContext getRoutingContext() {
        return routingContext;
    }

    public Dataset getDataset() {
        return dataset;
    }
}
