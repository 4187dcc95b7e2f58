package selveria.cfmu.chmi.task.atfcm;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.Task;

/**
 * Background timer of a query window: after the given number of minutes it tells the window its results are
 * obsolete, unless it was cancelled (a new reply cancels it).
 */
public class ObsoleteTask extends Task<AtfcmQueryController<?, ?>> {
    private final String title;
    private final Integer minutes;

    public ObsoleteTask(UsageContext context, String title, Integer minutes) {
        super(context);
        this.title = title;
        this.minutes = minutes;
    }

    public String getDescription() {
        return title;
    }

    protected void execute() {
        try {
            Thread.sleep(minutes.longValue() * 60000L);
        } catch (InterruptedException e) {
            return;
        }
        if (!isCancelled()) {
            getController().setResultsObsolete(getId());
        }
    }
}
