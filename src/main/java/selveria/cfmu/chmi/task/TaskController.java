package selveria.cfmu.chmi.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.SwingUtilities;

import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.TaskStatus;

/**
 * Runs tasks on a pool of daemon worker threads, gives each an id, and reports its end to its
 * owner on the Swing thread.
 */
public final class TaskController {

    private static final TaskController INSTANCE = new TaskController();

    private final AtomicLong nextId = new AtomicLong();

    private final Map<Long, Task<?>> tasks = new ConcurrentHashMap<Long, Task<?>>();

    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        final Thread thread = new Thread(runnable, "Task worker");
        thread.setDaemon(true);
        return thread;
    });

    private TaskController() {
    }

    public static TaskController getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the task on a worker thread.
     *
     * @param task           the task.
     * @param controllerStub what the task's getController() returns.
     * @param owner          told on the Swing thread when the task ends (may be null).
     * @return the task id (>= 0).
     */
    public long submit(final Task<?> task, final Object controllerStub, final TaskOwner owner) {
        final long id = nextId.getAndIncrement();
        task.bind(id, controllerStub);
        tasks.put(id, task);
        workers.execute(() -> run(task, owner));
        return id;
    }

    /**
     * Cancels a running task: sets its flag and interrupts its thread. Unknown ids are ignored.
     */
    public void cancel(final long id) {
        final Task<?> task = tasks.get(id);
        if (task != null) {
            task.cancel();
        }
    }

    public boolean isRunning(final long id) {
        return tasks.containsKey(id);
    }

    private void run(final Task<?> task, final TaskOwner owner) {
        TaskStatus status;
        String message = null;
        task.setThread(Thread.currentThread());
        try {
            task.execute();
            status = task.isCancelled() ? TaskStatus.CANCELLED
                    : task.hasWarnings() ? TaskStatus.FINISHED_WARNINGS : TaskStatus.FINISHED_SUCCESS;
        } catch (Throwable e) {
            if (task.isCancelled()) {
                status = TaskStatus.CANCELLED;
            } else {
                status = TaskStatus.FINISHED_ERROR;
                message = e.getMessage() != null ? e.getMessage() : e.toString();
                LoggerAccess.getLogger().log("Task " + task.getDescription() + " failed: " + message);
            }
        } finally {
            task.setThread(null);
            Thread.interrupted();
            tasks.remove(task.getId());
        }
        if (owner != null) {
            final TaskStatus finalStatus = status;
            final String finalMessage = message;
            SwingUtilities.invokeLater(() -> owner.taskStatusChanged(task.getId(), finalStatus, finalMessage));
        }
    }
}
