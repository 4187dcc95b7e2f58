package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Represents a chart layer
 */
public interface Layer {

    /**
     * Gets this layer's identifier
     *
     * @return The id
     */
    String getId();

    /**
     * Gets this layer's type
     *
     * @return The layer type
     */
    LayerType getLayerType();

    /**
     * Sets this layer's visibility
     *
     * @param visible <code>true</code> if this layer should be displayed, <code>false</code> otherwise
     */
    void setVisible(boolean visible);

    /**
     * Determines whether this layer is currently visible
     *
     * @return <code>true</code> if this layer is visible
     */
    boolean isVisible();

    /**
     * Determines whether this layer is cache-able, that is to say when this layer does not change, hence cacheable,
     * or when this layers updates its content regularly, thus not cacheable
     *
     * @return <code>true</code> if this layer can be cached, this is to say if it does not change
     *         <code>false</code> if it changes a lot
     */
    boolean isCacheable();

    /**
     * Calculates the maximum y value needed for this layer
     *
     * @return The maximum y value needed for this layer
     */
    int calculateMaxYValue();

}
