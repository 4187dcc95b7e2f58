package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.Layer;

import java.awt.Component;
import java.awt.Insets;

/**
 * This interface defines the functionality of a renderer for any type of layer.
 *
 * @param <L> The type of layer supported by this renderer.
 */
public interface LayerRenderer<L extends Layer> {

    /**
     * Gets a component that has been configured to display the specified layer.
     *
     * @param chartView    The chart view.
     * @param layerToPaint The layer to paint.
     * @return A component whose <code>paint</code> method will render the specified layer.
     */
    Component getLayerRendererComponent(ChartView chartView, L layerToPaint);

    /**
     * Returns the minimum margins required to correctly paint this layer.
     *
     * @param chartView The chart view.
     * @param layer     The layer painted or to be painted.
     * @return Minimum required margins or <code>null</code> if the layer can be painted without any margins.
     */
    Insets getMinimumMargins(ChartView chartView, L layer);
}
