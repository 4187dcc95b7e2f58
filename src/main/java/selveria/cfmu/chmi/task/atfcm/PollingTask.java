package selveria.cfmu.chmi.task.atfcm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.cua.domain.DateTime;

/**
 * The polling scheduler of the application: every timer interval (or when the live list changes) it asks each
 * active, visible window whose last query is older than the base time to query again. A window whose previous
 * poll did not lead to a new query waits a penalty more; polls are never closer than the minimum elapse time.
 * After the maximum number of consecutive polls a window leaves polling. Ends when cancelled or the list is
 * empty.
 */
public class PollingTask extends Task<Object> {
    private final List<PollableEntity> entities;
    private final PollingParameters parameters;
    private final Map<PollableEntity, Long> polled = new HashMap<PollableEntity, Long>();

    public PollingTask(UsageContext context, List<PollableEntity> liveList, PollingParameters parameters) {
        super(context);
        this.entities = liveList;
        this.parameters = parameters;
    }

    protected void execute() {
        while (!isCancelled()) {
            List<PollableEntity> active = new ArrayList<PollableEntity>();
            synchronized (entities) {
                if (entities.isEmpty()) {
                    return;
                }
                for (PollableEntity entity : entities) {
                    if (entity.isActivated()) {
                        active.add(entity);
                    }
                }
            }
            // the windows are asked outside the lock: they answer on the Swing thread, which may be waiting for it
            long now = System.currentTimeMillis();
            for (PollableEntity entity : active) {
                if (isCancelled()) {
                    return;
                }
                if (entity.isVisible() && isDue(entity, now)) {
                    poll(entity);
                }
            }
            synchronized (entities) {
                try {
                    entities.wait(Math.max(1, parameters.getTimerInterval()));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private boolean isDue(PollableEntity entity, long now) {
        DateTime last = lastQueryTime(entity);
        long lastTime = last == null ? 0L : last.getTime();
        long interval = Math.max(parameters.getBaseTime(), parameters.getMinimumPollElapseTime());
        Long previousPoll = polled.get(entity);
        if (previousPoll != null && lastTime < previousPoll.longValue()) {
            // the previous poll has not produced a query yet
            interval += parameters.getPenalty();
            lastTime = previousPoll.longValue();
        }
        return last == null && previousPoll == null || now - lastTime >= interval;
    }

    private void poll(PollableEntity entity) {
        polled.put(entity, Long.valueOf(System.currentTimeMillis()));
        boolean limitReached = parameters.getMaximumConsecutivePoll() > 0
                && entity.incrementRefreshCounter() >= parameters.getMaximumConsecutivePoll();
        if (entity.getType() == PollableEntity.PollableEntityType.PlottedFlightListControllerStub) {
            PlottedFlightListControllerStub stub = (PlottedFlightListControllerStub) entity.getController();
            stub.launchQueryIfActive(true);
            if (limitReached) {
                entity.setActivated(false);
                stub.setPollingActive(false);
            }
        } else {
            AtfcmQueryControllerStub<?, ?> stub = (AtfcmQueryControllerStub<?, ?>) entity.getController();
            stub.launchQueryIfActive(true);
            if (limitReached) {
                entity.setActivated(false);
                stub.setPollingActive(false);
            }
        }
    }

    private static DateTime lastQueryTime(PollableEntity entity) {
        if (entity.getType() == PollableEntity.PollableEntityType.PlottedFlightListControllerStub) {
            return ((PlottedFlightListControllerStub) entity.getController()).getLastQueryTime();
        }
        return ((AtfcmQueryControllerStub<?, ?>) entity.getController()).getLastQueryTime();
    }
}
