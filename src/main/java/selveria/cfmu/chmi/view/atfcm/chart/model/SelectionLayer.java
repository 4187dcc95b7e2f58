package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Selection layer
 */
public class SelectionLayer extends AbstractLayer {

    private String colorId;

    /**
     * Creates a layer with specified name and color
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param colorId The color id
     */
    public SelectionLayer(ChartModel chartModel, String id, String colorId) {
        super(chartModel, id);
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.SELECTION_LAYER;
    }

    /**
     * Not cacheable because the selection rectangle changes as the user drags.
     */
    @Override
    public boolean isCacheable() {
        return false;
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
