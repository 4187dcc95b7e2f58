package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Specific layer for horizontal axis management
 */
public class HorizontalAxisLayer extends AbstractLayer {

    private String[] labels;
    private int mainOffset;
    private int mainStep;

    private int[] secondarySteps;
    private boolean secondaryStepsVisible;

    private String colorId;

    /**
     * Creates a layer with specified name, labels, main offset, main step and color id
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param labels The horizontal labels
     * @param mainOffset Main labels offset
     * @param mainStep Main labels step
     * @param colorId The color id
     * @throws IllegalArgumentException If the labels number in the param 'labels' is different from the number of
     *                                  columns registered in the chart model
     */
    public HorizontalAxisLayer(ChartModel chartModel, String id, String[] labels, int mainOffset, int mainStep, String colorId) {
        // No secondary steps by default: an empty array, and they are hidden.
        this(chartModel, id, labels, mainOffset, mainStep, new int[0], false, colorId);
    }

    /**
     * Creates a layer with specified name, labels, main offset, main step  together with secondary steps optionally
     * sketched in the background, and color id
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param labels The horizontal labels
     * @param mainOffset Main labels offset
     * @param mainStep Main labels step
     * @param secondarySteps Secondary labels step
     * @param secondaryStepsVisible <code>true</code> if secondary step axis points should be visible in the background
     * @param colorId The color id
     * @throws IllegalArgumentException If the labels number in the param 'labels' is different from the number of
     *                                  columns registered in the chart model
     */
    public HorizontalAxisLayer(ChartModel chartModel, String id, String[] labels, int mainOffset, int mainStep,
                               int[] secondarySteps, boolean secondaryStepsVisible, String colorId) {
        super(chartModel, id);
        // One label per chart model column. The same rule is checked again in setLabels.
        if (labels.length != chartModel.getColumnCount()) {
            throw new IllegalArgumentException("Illegal number of elements in the labels array ("
                    + labels.length + " while "+ chartModel.getColumnCount() + " defined in chart model");
        }
        this.labels = labels;
        this.mainOffset = mainOffset;
        this.mainStep = mainStep;
        this.secondarySteps = secondarySteps;
        this.secondaryStepsVisible = secondaryStepsVisible;
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.HORIZONTAL_AXIS_LAYER;
    }

    /**
     * Sets the labels
     *
     * @param labels The horizontal labels
     * @throws IllegalArgumentException If the labels number in the param 'labels' is different from the number of
     *                                  columns registered in the chart model
     */
    public void setLabels(String[] labels) {
        if (labels.length != getChartModel().getColumnCount()) {
            throw new IllegalArgumentException("Illegal number of labels: "
                    +labels.length+", expected: "+getChartModel().getColumnCount());
        }
        // Compares array identity, not content. Editing the held array in place and passing it
        // back fires no update.
        if (this.labels != labels) {
            this.labels = labels;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets this layer's labels
     *
     * @return The labels
     */
    public String[] getLabels() {
        return labels;
    }

    /**
     * Sets this layer's main index offset
     *
     * @param mainLabelOffset The main label index offset
     */
    public void setMainOffset(int mainLabelOffset) {
        // Like the other setters, this fires a layer update only when the value actually changes.
        // Setting the same value again is silent.
        if (this.mainOffset != mainLabelOffset) {
            this.mainOffset = mainLabelOffset;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets this layer's main index offset
     *
     * @return The main label index offset
     */
    public int getMainOffset() {
        return mainOffset;
    }

    /**
     * Sets this layer's main label step
     *
     * @param mainLabelStep The main label step
     */
    public void setMainStep(int mainLabelStep) {
        if (this.mainStep != mainLabelStep) {
            this.mainStep = mainLabelStep;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets this layer's main label step
     *
     * @return The main label step
     */
    public int getMainStep() {
        return mainStep;
    }

    /**
     * Sets this layer's secondary steps
     *
     * @param secondarySteps The secondary steps
     */
    public void setSecondarySteps(int[] secondarySteps) {
        if (this.secondarySteps != secondarySteps) {
            this.secondarySteps = secondarySteps;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets this layer's secondary steps
     *
     * @return The secondary steps
     */
    public int[] getSecondarySteps() {
        return secondarySteps;
    }

    /**
     * Sets secondary steps visibility
     *
     * @param secondaryStepsVisible <code>true</code> if secondary step axis points should be visible in the background
     */
    public void setSecondaryStepsVisible(boolean secondaryStepsVisible) {
        if (this.secondaryStepsVisible != secondaryStepsVisible) {
            this.secondaryStepsVisible = secondaryStepsVisible;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Is this layer's secondary steps visible?
     *
     * @return <code>true</code> if secondary step axis points should be visible in the background
     */
    public boolean isSecondaryStepsVisible() {
        return secondaryStepsVisible;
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
     * Does a given index correspond to one main label?
     *
     * @param index The index
     * @return <code>true</code> if the given index corresponds to one main label
     * @throws IndexOutOfBoundsException if the given index is outside of this layer's registered labels
     */
    public boolean isMainIndex(int index) {
        // Only indices inside the labels array are valid. The check runs before the modulo below.
        if (index < 0 || index >= labels.length) {
            throw new IndexOutOfBoundsException("index "+index+" out of labels bounds");
        }
        // Example: offset 1, step 4 gives main indices 1, 5, 9. Indices below the offset count too
        // when they are congruent: with offset 5, step 4, index 1 gives -4 % 4 == 0. A step of 0
        // throws ArithmeticException.
        return ((index - mainOffset) % mainStep) == 0;
    }

    /**
     * Delegates to the chart model minimum required height
     */
    @Override
    public int calculateMaxYValue() {
        // Rounds up so the axis always covers the model's height. For example, 12.2 becomes 13.
        return (int) Math.ceil(getChartModel().getMinimumHeight());
    }

}
