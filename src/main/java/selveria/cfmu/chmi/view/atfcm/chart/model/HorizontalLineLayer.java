package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Layer displayed as a horizontal line at a given y value
 */
public class HorizontalLineLayer extends AbstractLayer {

    /**
     * No range check, so negative values are accepted.
     */
    private double yValue;

    private String colorId;

    /**
     * Creates a layer with specified name, y value and color
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param yValue The y value
     * @param colorId The color id
     */
    public HorizontalLineLayer(ChartModel chartModel, String id, double yValue, String colorId) {
        super(chartModel, id);
        this.yValue = yValue;
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.HORIZONTAL_LINE_LAYER;
    }

    /**
     * Sets the y value
     *
     * @param yValue The new y value
     */
    public void setYValue(double yValue) {
        // Plain double comparison. NaN never equals itself, so setting NaN fires an update every
        // time.
        if (this.yValue != yValue) {
            this.yValue = yValue;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets This layer's color id
     *
     * @return This layer's color id
     */
    public String getColorId() {
        return colorId;
    }

    /**
     * Delegates to the y value
     */
    @Override
    public int calculateMaxYValue() {
        // Not clamped at 0, unlike IntervalLayer. For example, 2.1 gives 3 and -1.5 gives -1.
        return (int) Math.ceil(yValue);
    }

    public double getYValue() {
        return yValue;
    }

}
