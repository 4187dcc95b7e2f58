package selveria.cfmu.chmi.model;

/**
 * Status of a task as reported to the controller that launched it.
 */
public enum TaskStatus {
    PENDING, RUNNING, CANCELLED, FINISHED_SUCCESS, FINISHED_WARNINGS, FINISHED_ERROR
}
