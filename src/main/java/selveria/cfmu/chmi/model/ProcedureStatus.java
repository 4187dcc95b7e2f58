package selveria.cfmu.chmi.model;

/**
 * Outcome of a start or shutdown procedure.
 */
public enum ProcedureStatus {
    SUCCESS, FAILURE, CANCELLED
}
