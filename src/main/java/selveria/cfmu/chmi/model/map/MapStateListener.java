package selveria.cfmu.chmi.model.map;

/**
 * Told of map state changes.
 */
public interface MapStateListener {

    void stateChanged(MapStateEvent event);
}
