package selveria.cfmu.chmi.model;

/**
 * Life-cycle state of a controller: NEW -> RUNNING -> WAITING_FOR_DISPOSAL -> DISPOSED.
 */
public enum ControllerState {
    NEW, RUNNING, WAITING_FOR_DISPOSAL, DISPOSED
}
