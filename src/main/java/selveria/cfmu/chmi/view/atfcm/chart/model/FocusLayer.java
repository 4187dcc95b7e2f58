package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Focus layer, painted with a given color
 */
public class FocusLayer extends AbstractLayer {

    /**
     * Color id is fixed at construction. There is no setter, so this class never fires a layer
     * update.
     */
    private String colorId;

    /**
     * Creates a layer with specified name and color
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param colorId The color id
     */
    public FocusLayer(ChartModel chartModel, String id, String colorId) {
        super(chartModel, id);
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.FOCUS_LAYER;
    }

    /**
     * Not cacheable because the focus highlight follows the current selection, so its content
     * changes often.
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
