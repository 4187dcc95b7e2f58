/*
 * Moves the map to a given time, setting the time span first when a complete span is supplied.
 * execute resolves the map component through the stub. The task never calls getController, so no
 * window callback follows.
 */
package selveria.cfmu.chmi.task.atfcm.monitor;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.cua.domain.Period;

/** Moves the map's time to the monitor's time cursor and its time span to the monitor's period. */
public abstract class AbstractMonitorSetMapTimeTask extends Task<Object> {
    private final MapApplicationControllerStub map;
    private final long time;
    private final Period span;

    protected AbstractMonitorSetMapTimeTask(UsageContext context, MapApplicationControllerStub map, long time, Period span) {
        super(context);
        this.map = map;
        this.time = time;
        this.span = span;
    }

    protected void execute() {
        // With no stub or no component the task ends silently, without a warning or a callback.
        MapComponent component = map == null ? null : map.getMapComponent(getContext());
        if (component == null) {
            return;
        }
        // The span is applied only when it and both of its ends are set. Otherwise the map keeps
        // its current span and only the time moves.
        if (span != null && span.getStart() != null && span.getEnd() != null) {
            component.setTimeSpan(span.getStart().getTime(), span.getEnd().getTime());
        }
        // The time is set after the span and is passed as given, with no clamping to the span.
        component.setTime(time);
    }
}
