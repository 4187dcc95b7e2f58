/*
 * Draws a list of standard routes on the map component reached through the map controller stub.
 * Colour and legend come from preference keys read once per execute, so all routes of one run
 * share them. Labels are built by routeId. Without a stub or a component, warnings are reported
 * and nothing is drawn.
 */
package selveria.cfmu.chmi.task.atfcm.environment.routecatalog;

import java.awt.Color;
import java.util.List;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRt;

/** Plots standard routes on the map at the off-block time, in one layer named after the window's unique id. */
public class PlotRoutesTask extends Task<Object> {
    private final MapApplicationControllerStub map;
    private final List<StdRt> routes;
    /**
     * Off-block time used as the plot time for every route; null means the current clock time at
     * execution.
     */
    private final DateTime iobt;
    private final PreferenceKey<Color> colourKey;
    private final PreferenceKey<String> descriptionKey;
    private final int uniqueId;

    public PlotRoutesTask(UsageContext context, MapApplicationControllerStub map, List<StdRt> routes, DateTime iobt,
            PreferenceKey<Color> colourKey, PreferenceKey<String> descriptionKey, int uniqueId) {
        super(context);
        this.map = map;
        this.routes = routes;
        this.iobt = iobt;
        this.colourKey = colourKey;
        this.descriptionKey = descriptionKey;
        this.uniqueId = uniqueId;
    }

    protected void execute() {
        // A null stub is handled the same way as a stub that yields no component.
        MapComponent component = map == null ? null : map.getMapComponent(getContext());
        if (component == null) {
            // The task ends after reporting warnings, and no route is plotted.
            reportWarnings();
            return;
        }
        Color colour = PreferenceService.getValue(colourKey);
        String description = PreferenceService.getValue(descriptionKey);
        // routes must be non-null. An empty list plots nothing but still reads both preferences
        // first.
        for (StdRt route : routes) {
            component.plotRoute("Routes " + uniqueId, routeId(route), route.getVarDescription(),
                    iobt == null ? System.currentTimeMillis() : iobt.getTime(), colour, description);
        }
    }

    /** "TYPE FROM-TO-seq" of the route (e.g. "GR EBBR-LFPO-1"), or its description when it has no id. */
    private static String routeId(StdRt route) {
        // Either level of the id may be null, and both cases fall back to the description text.
        if (route.getStdRouteId() == null || route.getStdRouteId().getStandardRouteId() == null) {
            return route.getVarDescription();
        }
        StandardRouteId id = route.getStdRouteId().getStandardRouteId();
        // The route type comes from the outer id object; the endpoints and sequence number come
        // from the inner StandardRouteId.
        return route.getStdRouteId().getRouteType() + " " + id.getFrom() + "-" + id.getTo() + "-" + id.getSeqNr();
    }
}
