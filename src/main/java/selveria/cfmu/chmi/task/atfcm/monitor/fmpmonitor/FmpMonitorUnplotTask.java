/*
 * FMP monitor variant of the unplot task. It adds nothing and forwards its arguments to
 * AbstractMonitorUnplotTask.
 */
package selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.task.atfcm.monitor.AbstractMonitorUnplotTask;

public class FmpMonitorUnplotTask extends AbstractMonitorUnplotTask {

    public FmpMonitorUnplotTask(UsageContext context, MapApplicationControllerStub map, MapMonitor monitor) {
        super(context, map, monitor);
    }
}
