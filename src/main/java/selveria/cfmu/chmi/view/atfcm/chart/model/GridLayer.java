package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Grid layer, painted with a given color
 */
public class GridLayer extends AbstractLayer {

    /**
     * Color id is fixed at construction. With no setter, this class never fires a layer update.
     */
    private String colorId;

    /**
     * Creates a layer with specified name and color
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param colorId The color id
     */
    public GridLayer(ChartModel chartModel, String id, String colorId) {
        super(chartModel, id);
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.GRID_LAYER;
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
