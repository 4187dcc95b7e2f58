package selveria.cfmu.chmi.model.map;

/**
 * Paint providers of a monitor, per state type.
 */
public interface MonitorPaintProvider {

    void addStatePaintProvider(StateType type, StatePaintProvider provider);

    StatePaintProvider getStatePaintProvider(StateType type);
}
