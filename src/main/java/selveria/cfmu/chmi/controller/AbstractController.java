package selveria.cfmu.chmi.controller;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.chmi.task.TaskController;
import selveria.cfmu.chmi.task.TaskOwner;

/**
 * Base of every controller: life cycle NEW -> RUNNING -> WAITING_FOR_DISPOSAL -> DISPOSED, the
 * controller's stub, child controllers, state listeners, messages and tasks. All of it runs on
 * the Swing thread.
 *
 * @param <S> the controller's own stub interface.
 */
public abstract class AbstractController<S> implements Controller, TaskOwner {

    private ControllerState state = ControllerState.NEW;

    private S controllerStub;

    private AbstractController<?> parent;

    private final List<AbstractController<?>> children = new ArrayList<AbstractController<?>>();

    private final List<IControllerStateListener<Controller>> stateListeners = new CopyOnWriteArrayList<IControllerStateListener<Controller>>();

    private final Set<Long> taskIds = new LinkedHashSet<Long>();

    private IProcedureStatusListener startListener;

    private IProcedureStatusListener shutdownListener;

    private boolean shutdownReported;

    public abstract String getName();

    public ControllerState getState() {
        return state;
    }

    public void setControllerStub(final S stub) {
        controllerStub = stub;
    }

    public S getControllerStub() {
        return controllerStub;
    }

    public void addStateListener(final IControllerStateListener<Controller> listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(final IControllerStateListener<Controller> listener) {
        stateListeners.remove(listener);
    }

    // ---------------------------------------------------------------- start

    /**
     * Starts the controller; the listener (may be null) gets the outcome after the controller is
     * RUNNING.
     */
    public void start(final IProcedureStatusListener listener) {
        startListener = listener;
        doStart();
    }

    /**
     * Starts; reports with {@link #notifyStartProcedureStatus(ProcedureStatus)}.
     */
    protected void doStart() {
        notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }

    protected final void notifyStartProcedureStatus(final ProcedureStatus status) {
        final IProcedureStatusListener listener = startListener;
        startListener = null;
        if (status == ProcedureStatus.SUCCESS && state == ControllerState.NEW) {
            changeState(ControllerState.RUNNING);
        }
        if (listener != null) {
            listener.procedureCompleted(status);
        }
    }

    // ---------------------------------------------------------------- shutdown

    /**
     * First phase of the shutdown: the controller may refuse (CANCELLED) and then goes on running.
     */
    public void prepareShutdown(final IProcedureStatusListener listener) {
        if (state != ControllerState.RUNNING) {
            return;
        }
        shutdownListener = listener;
        shutdownReported = false;
        changeState(ControllerState.WAITING_FOR_DISPOSAL);
        if (!shutdownReported) {
            doPrepareShutdown();
        }
    }

    /**
     * Reports with {@link #notifyShutdownStatus(ProcedureStatus)}.
     */
    protected void doPrepareShutdown() {
        notifyShutdownStatus(ProcedureStatus.SUCCESS);
    }

    protected final void notifyShutdownStatus(final ProcedureStatus status) {
        shutdownReported = true;
        final IProcedureStatusListener listener = shutdownListener;
        shutdownListener = null;
        if (status != ProcedureStatus.SUCCESS && state == ControllerState.WAITING_FOR_DISPOSAL) {
            changeState(ControllerState.RUNNING);
            resume();
        }
        if (listener != null) {
            listener.procedureCompleted(status);
        }
    }

    /**
     * Second phase: shuts the children down, cancels this controller's tasks and disposes it.
     */
    public void shutdown() {
        if (state == ControllerState.DISPOSED) {
            return;
        }
        for (AbstractController<?> child : new ArrayList<AbstractController<?>>(children)) {
            child.shutdown();
        }
        for (Long id : new ArrayList<Long>(taskIds)) {
            TaskController.getInstance().cancel(id);
        }
        doShutdown();
        if (state != ControllerState.WAITING_FOR_DISPOSAL) {
            changeState(ControllerState.WAITING_FOR_DISPOSAL);
        }
        changeState(ControllerState.DISPOSED);
    }

    protected void doShutdown() {
    }

    /**
     * Called when the controller runs again after a cancelled shutdown.
     */
    protected void resume() {
    }

    // ---------------------------------------------------------------- state

    private void changeState(final ControllerState newState) {
        final ControllerState previousState = state;
        state = newState;
        stateChanged(previousState, newState);
        for (IControllerStateListener<Controller> listener : stateListeners) {
            listener.stateChanged(this, previousState, newState);
        }
        if (parent != null) {
            parent.processChildControllerStateChange(this, previousState, newState);
            if (newState == ControllerState.DISPOSED) {
                parent.children.remove(this);
            }
        }
    }

    /**
     * Hook called on every state change.
     */
    protected void stateChanged(final ControllerState previousState, final ControllerState newState) {
    }

    protected void registerChildController(final AbstractController<?> child) {
        child.parent = this;
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    /**
     * Hook called on the parent for every state change of a child.
     */
    protected void processChildControllerStateChange(final AbstractController<?> child, final ControllerState previousState,
                                                     final ControllerState newState) {
    }

    // ---------------------------------------------------------------- messages

    public PromptChoices notifyMessage(final MessageLevel level, final String title, final String primaryText, final String secondaryText,
                                       final PromptOptions options) {
        return doNotifyMessage(level, title, primaryText, secondaryText, options);
    }

    protected PromptChoices doNotifyMessage(final MessageLevel level, final String title, final String primaryText, final String secondaryText,
                                            final PromptOptions options) {
        return DesktopManager.notifyMessage(null, level, title, primaryText, secondaryText, options);
    }

    /**
     * Shows a message that needs no answer.
     */
    protected void showMessage(final String message) {
        doShowMessage(message);
    }

    protected void doShowMessage(final String message) {
        DesktopManager.getInstance().showStatusMessage(message);
    }

    // ---------------------------------------------------------------- tasks

    /**
     * Runs the task on a worker thread; it calls this controller back through the stub.
     *
     * @return the task id.
     */
    protected long launch(final Task<?> task) {
        final long id = TaskController.getInstance().submit(task, getControllerStub(), this);
        taskIds.add(id);
        return id;
    }

    /**
     * Told when a task this controller launched ends (a failed task has already told the
     * controller through its callbacks).
     */
    public void taskStatusChanged(final long taskId, final TaskStatus status, final String message) {
        taskIds.remove(taskId);
    }
}
