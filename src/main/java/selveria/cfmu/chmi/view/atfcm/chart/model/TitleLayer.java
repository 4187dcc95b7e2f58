package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Layer managing the chart title panel
 */
public class TitleLayer extends AbstractLayer {

    private String title;
    private String colorId;

    /**
     * Creates a title layer with specified title and color id
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param title The chart's title
     * @param colorId The color id
     */
    public TitleLayer(ChartModel chartModel, String id, String title, String colorId) {
        super(chartModel, id);
        this.title = title;
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.TITLE_LAYER;
    }

    /**
     * Sets the title
     *
     * @param title The title
     */
    public void setTitle(String title) {
        // The current title must be non-null. A layer built with a null title throws here.
        if (!this.title.equals(title)) {
            this.title = title;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Returns the title
     *
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets this layer's color id
     *
     * @return This layer's color id
     */
    public String getColorId() {
        return colorId;
    }

}
