package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.EventObject;

/**
 * Tells that a chart layer changed.
 */
public class LayerEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient Layer layer;

    public LayerEvent(Object source, Layer layer) {
        super(source);
        this.layer = layer;
    }

    public Layer getLayer() {
        return layer;
    }
}
