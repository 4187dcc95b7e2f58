package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.model.TaskStatus;

/**
 * Told on the Swing thread when a task it launched ends.
 */
public interface TaskOwner {

    void taskStatusChanged(long id, TaskStatus status, String message);
}
