package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.model.UsageContext;

/**
 * A unit of work run on a worker thread by {@link TaskController}. It calls its controller back
 * through the controller's stub ({@link #getController()}), which runs each call on the Swing
 * thread. A task fails by throwing from {@link #execute()}; the exception message goes to the
 * owner.
 *
 * @param <C> the controller interface the task calls back.
 */
public abstract class Task<C> {

    private final UsageContext context;

    private volatile long id = -1;

    private volatile Object controller;

    private volatile boolean cancelled;

    private volatile boolean warnings;

    private Thread thread;

    protected Task(final UsageContext context) {
        this.context = context;
    }

    /**
     * Runs on a worker thread.
     */
    protected abstract void execute() throws Exception;

    public UsageContext getContext() {
        return context;
    }

    /**
     * @return the launching controller's stub.
     */
    @SuppressWarnings("unchecked")
    protected final C getController() {
        return (C) controller;
    }

    public final long getId() {
        return id;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public String getDescription() {
        return getClass().getSimpleName();
    }

    /**
     * Marks the task as finished with warnings (FINISHED_WARNINGS instead of FINISHED_SUCCESS).
     */
    protected final void reportWarnings() {
        warnings = true;
    }

    final boolean hasWarnings() {
        return warnings;
    }

    final void bind(final long taskId, final Object controllerStub) {
        id = taskId;
        controller = controllerStub;
    }

    final synchronized void setThread(final Thread worker) {
        thread = worker;
        if (worker != null && cancelled) {
            worker.interrupt();
        }
    }

    final synchronized void cancel() {
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
