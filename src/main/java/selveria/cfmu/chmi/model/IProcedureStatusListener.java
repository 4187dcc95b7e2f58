package selveria.cfmu.chmi.model;

/**
 * Told when a start or shutdown procedure completes.
 */
public interface IProcedureStatusListener {

    void procedureCompleted(ProcedureStatus status);
}
