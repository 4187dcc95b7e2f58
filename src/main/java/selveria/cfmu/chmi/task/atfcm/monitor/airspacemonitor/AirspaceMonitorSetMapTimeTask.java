/*
 * Airspace monitor variant of the map time task. It adds nothing and forwards all four arguments
 * to AbstractMonitorSetMapTimeTask, which does the moving.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.atfcm.monitor.AbstractMonitorSetMapTimeTask;
import selveria.cfmu.cua.domain.Period;

public class AirspaceMonitorSetMapTimeTask extends AbstractMonitorSetMapTimeTask {

    public AirspaceMonitorSetMapTimeTask(UsageContext context, MapApplicationControllerStub map, long time, Period span) {
        super(context, map, time, span);
    }
}
