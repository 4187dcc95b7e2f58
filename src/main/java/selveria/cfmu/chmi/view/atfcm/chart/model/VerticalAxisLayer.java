package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Specific layer for vertical axis management
 */
public class VerticalAxisLayer extends AbstractLayer {

    /**
     * Color id is fixed at construction. No setter exists, so this class never fires a layer
     * update.
     */
    private String colorId;

    /**
     * Creates a layer with specified name and color id
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param colorId The color id
     */
    public VerticalAxisLayer(ChartModel chartModel, String id, String colorId) {
        super(chartModel, id);
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.VERTICAL_AXIS_LAYER;
    }

    /**
     * Gets This layer's color id
     *
     * @return This layer's color id
     */
    public String getColorId() {
        return colorId;
    }

}
