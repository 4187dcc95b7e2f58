package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.EventListener;

/**
 * Represents a layer listener. Gets called back when a layer is permanently modified
 */
public interface LayerListener extends EventListener {

    /**
     * Layer has been added.<p>
     * When this event is fired, the {@link #layerUpdated(selveria.cfmu.chmi.view.atfcm.chart.model.LayerEvent)}
     * should not be fired for this layer
     *
     * @param e An event describing the layer
     */
    void layerAdded(LayerEvent e);

    /**
     * Layer has been removed.<p>
     * When this event is fired, the {@link #layerUpdated(selveria.cfmu.chmi.view.atfcm.chart.model.LayerEvent)}
     * should not be fired for this layer
     *
     * @param e An event describing the layer
     */
    void layerRemoved(LayerEvent e);

    /**
     * Layer has been updated
     *
     * @param e An event describing the layer
     */
    void layerUpdated(LayerEvent e);

}
