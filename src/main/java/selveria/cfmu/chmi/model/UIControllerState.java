package selveria.cfmu.chmi.model;

/**
 * UI sub-state of a UI controller: BUSY while a foreground task runs.
 */
public enum UIControllerState {
    IDLE, BUSY
}
