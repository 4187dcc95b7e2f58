package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Layer painting warnings messages in the bottom right corner of charts
 */
public class WarningsLayer extends AbstractLayer {

    /**
     * Color id is fixed at construction. No setter exists, so this class never fires a layer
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
    public WarningsLayer(ChartModel chartModel, String id, String colorId) {
        super(chartModel, id);
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.WARNINGS_LAYER;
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
