package selveria.cfmu.chmi.model.map;

/**
 * State a monitor paints: load or delay.
 */
public enum StateType {
    LOAD, DELAY
}
