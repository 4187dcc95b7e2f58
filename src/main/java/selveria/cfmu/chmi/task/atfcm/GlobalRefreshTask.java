package selveria.cfmu.chmi.task.atfcm;

import java.util.List;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.Task;

/**
 * Refreshes every window once: marks them all "pending refresh", then asks each in turn to query again,
 * waiting the inter-poll delay between two of them. Stops early when cancelled.
 */
public class GlobalRefreshTask extends Task<Object> {
    private final List<AtfcmQueryControllerStub<?, ?>> controllers;
    private final List<PlottedFlightListControllerStub> plottedLists;
    private final long interPollDelay;

    public GlobalRefreshTask(UsageContext context, List<AtfcmQueryControllerStub<?, ?>> controllers,
            List<PlottedFlightListControllerStub> plottedLists, long interPollDelay) {
        super(context);
        this.controllers = controllers;
        this.plottedLists = plottedLists;
        this.interPollDelay = interPollDelay;
    }

    protected void execute() {
        for (AtfcmQueryControllerStub<?, ?> controller : controllers) {
            controller.setPendingRefresh(true);
        }
        for (PlottedFlightListControllerStub plottedList : plottedLists) {
            plottedList.setPendingRefresh(true);
        }
        int launched = 0;
        for (AtfcmQueryControllerStub<?, ?> controller : controllers) {
            if (!pause(launched++)) {
                return;
            }
            controller.launchQueryIfActive(false);
        }
        for (PlottedFlightListControllerStub plottedList : plottedLists) {
            if (!pause(launched++)) {
                return;
            }
            plottedList.launchQueryIfActive(false);
        }
    }

    /** Waits the delay before every launch but the first; false when cancelled. */
    private boolean pause(int launched) {
        if (launched > 0) {
            try {
                Thread.sleep(interPollDelay);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !isCancelled();
    }
}
