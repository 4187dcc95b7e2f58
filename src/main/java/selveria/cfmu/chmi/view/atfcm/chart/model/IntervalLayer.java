package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Layer displayed as vertical bars
 */
public class IntervalLayer extends AbstractLayer {

    private double[] yValues;
    private boolean[] yValueNulls;

    private String colorId;

    /**
     * Creates a layer with specified name, y values and color
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param yValues The y values
     * @param colorId The color id
     * @throws IllegalArgumentException If some items are missing or have been added in the list with respect to the
     *                                  column number of the chart model
     */
    public IntervalLayer(ChartModel chartModel, String id, double[] yValues, String colorId) {
        // An all-false array, so every value counts towards the maximum.
        this(chartModel, id, yValues, new boolean[yValues.length], colorId);
    }

    /**
     * Creates a layer with specified name, y values, values null-null-ness and color
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param yValues The y values
     * @param yValueNulls <code>true</code> if the corresponding y value is to be considered as null-ish value, thus not
     *                    counted for maximum values
     * @param colorId The color id
     * @throws IllegalArgumentException If some items are missing or have been added in the list with respect to the
     *                                  column number of the chart model
     */
    public IntervalLayer(ChartModel chartModel, String id, double[] yValues, boolean[] yValueNulls, String colorId) {
        super(chartModel, id);
        // Both arrays need exactly one entry per chart model column.
        if (yValues.length != chartModel.getColumnCount()) {
            throw new IllegalArgumentException("Illegal number of elements in the values array ("
                    + yValues.length + " while "+ chartModel.getColumnCount() + " defined in chart model");
        }
        if (yValueNulls.length != chartModel.getColumnCount()) {
            throw new IllegalArgumentException("Illegal number of elements in the values array ("
                    + yValueNulls.length + " while "+ chartModel.getColumnCount() + " defined in chart model");
        }
        this.yValues = yValues;
        this.yValueNulls = yValueNulls;
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.INTERVAL_LAYER;
    }

    /**
     * Sets the y values.<p>
     * Equivalent to {@link #setYValues(double[], boolean[])}, keeping the current y values null-null-ness array.
     *
     * @param yValues The new y value
     */
    public void setYValues(double[] yValues) {
        setYValues(yValues, yValueNulls);
    }

    /**
     * Sets the y values and values null-null-ness.
     *
     * @param yValues The new y value
     * @param yValueNulls <code>true</code> if the corresponding y value is to be considered as null-ish value, thus not
     *                    counted for maximum values
     */
    public void setYValues(double[] yValues, boolean[] yValueNulls) {
        if (yValues.length != getChartModel().getColumnCount()) {
            throw new IllegalArgumentException("Illegal number of columns: "
                    +yValues.length+", expected: "+getChartModel().getColumnCount());
        }
        if (yValueNulls.length != getChartModel().getColumnCount()) {
            throw new IllegalArgumentException("Illegal number of columns: "
                    +yValueNulls.length+", expected: "+getChartModel().getColumnCount());
        }
        // Identity comparison only. Mutating the held arrays in place and passing them back fires
        // no update.
        if (this.yValues != yValues || this.yValueNulls != yValueNulls) {
            this.yValues = yValues;
            this.yValueNulls = yValueNulls;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets this layer's y values
     *
     * @return This layer's y values
     */
    public double[] getYValues() {
        return yValues;
    }

    /**
     * Gets this layer's y values null-null-ness
     *
     * @return This layer's y values null-null-ness
     */
    public boolean[] getYValueNulls() {
        return yValueNulls;
    }

    /**
     * Gets this layer's color id
     *
     * @return This layer's color id
     */
    public String getColorId() {
        return colorId;
    }

    /**
     * Only non null values are compared to retrieve the maximum y value.<p>
     * <i>Anyway, the y value will never be inferior to 0</i>.
     */
    @Override
    public int calculateMaxYValue() {
        // Starting at 0 keeps the result non-negative even when every value is negative or
        // null-ish.
        double maxValue = 0;
        for (int i = 0; i < yValues.length; i++) {
            // Null-ish entries are skipped. Example: values {-3, 1.2, 4.5} with nulls {false,
            // false, true} gives ceil(1.2) = 2.
            if (!yValueNulls[i] && yValues[i] > maxValue) {
                maxValue = yValues[i];
            }
        }
        return (int) Math.ceil(maxValue);
    }

}
