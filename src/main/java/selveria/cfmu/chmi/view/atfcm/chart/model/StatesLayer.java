package selveria.cfmu.chmi.view.atfcm.chart.model;

import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatus;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Specific layer for curves management
 */
public class StatesLayer extends AbstractLayer {

    /**
     * Indexed as states[column][color]. The second index must stay below colorIds.size().
     */
    private boolean[][] states;
    private List<String> colorIds;

    private OtmvAlertStatusForPeriod[] alerts;
    private String[] alertColorIds;
    private java.awt.geom.Rectangle2D.Double[] rectForAlert = new Rectangle2D.Double[0];

    /**
     * Creates a layer with specified name, states and color identifiers
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param states The boolean data values
     * @param colorIds The color identifiers
     * @throws IllegalArgumentException If the states dimensions or that of the colors list do not fit the chart model
     */
    public StatesLayer(ChartModel chartModel, String id, boolean[][] states, List<String> colorIds) {
        super(chartModel, id);
        // The outer dimension must equal the chart model column count.
        if (states.length != chartModel.getColumnCount()) {
            throw new IllegalArgumentException("Wrong number of state values in the list: "
                    + states.length + ", expected " + chartModel.getColumnCount());
        }
        // Needs at least one column. Only the first column's width is checked against the color
        // count.
        if (states[0].length != colorIds.size()) {
            throw new IllegalArgumentException("Expected " + states[0].length +
                    "colors, only " + colorIds.size() + " available");
        }
        this.states = states;
        this.colorIds = colorIds;
    }

    /**
     * Sets the states
     *
     * @param states The new states
     */
    public void setStates(boolean[][] states) {
        // Deep element comparison, so a new array with identical content fires no update.
        if (!statesEquals(states)) {
            this.states = states;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets this layer's states
     *
     * @return The states
     */
    public boolean[][] getStates() {
        return states;
    }

    /**
     * Gets this layer's color identifiers
     *
     * @return The color identifiers
     */
    public List<String> getColorIds() {
        return colorIds;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.STATES_LAYER;
    }

    /**
     * Does this layer contains a <i>true</i> state at a given row?
     *
     * @param index Row index
     * @return <code>true</code> if the corresponding color is <i>true</i> for at least one column
     */
    public boolean containsTrueState(int index) {
        // index is a color (row) index. All columns are scanned until one is true.
        for (boolean[] statesValue : states) {
            if (statesValue[index]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves this layer's states number for the Y value defining process
     *
     * @return This layer's states number that are not only <i>false</i>
     * @see #containsTrueState(int)
     */
    public int calculateTrueStatesCount() {
        int count = 0;
        // Example: 3 colors, columns {T,F,F} and {F,F,T}. Colors 0 and 2 have a true state, so the
        // count is 2.
        for (int i = 0; i < colorIds.size(); i++) {
            if (containsTrueState(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Do this layer's states equal a new set of states
     *
     * @param states The states to compare
     * @return <code>true</code> if the given state objects are remarkably identical
     */
    public boolean statesEquals(boolean[][] states) {
        // A null argument or a different column count counts as different, so setStates then
        // assigns and fires.
        if (states != null && this.states.length == states.length) {
            for (int i = 0; i < this.states.length; i++) {
                if (this.states[i].length != states[i].length) {
                    return false;
                }
                for (int j = 0; j < this.states[i].length; j++) {
                    if (this.states[i][j] != states[i][j]) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void setAlerts(OtmvAlertStatusForPeriod[] alerts) {
        this.alerts = alerts;
        // Re-init the rectangle list
        rectForAlert = new Rectangle2D.Double[alerts.length];
    }

    public void setAlertColorIds(String[] alertColorIds) {
        this.alertColorIds = alertColorIds;
    }

    public OtmvAlertStatusForPeriod[] getAlerts() {
        return alerts;
    }

    /**
     * Determines whether at least one alert is set
     *
     * @return <code>true</code> if at least one alert is not null
     */
    public boolean hasAlerts() {
        boolean hasAlerts = false;
        // alerts must have been set first. Null entries mean that period has no alert.
        for (int i = 0; i < alerts.length; i++) {
            if (alerts[i] != null) {
                hasAlerts = true;
                break;
            }
        }
        return hasAlerts;
    }

    /**
     * Gets the color id for the provided alert status
     *
     * @param alertStatus The alert status for which the color id should be returned
     * @return The color id matching the alert status
     */
    public String getColorIdForAlertStatus(OtmvAlertStatus alertStatus) {
        // Indexed by enum ordinal, so alertColorIds needs one entry per OtmvAlertStatus constant,
        // in declaration order.
        return alertColorIds[alertStatus.ordinal()];
    }

    /**
     * Preserve the rectangle where an alert should be painted (for click detection)
     *
     * @param idx Alert index
     * @param r   Rectangle associated to the alert colored cell
     */
    public void setRectangleForAlert(int idx, Rectangle2D.Double r) {
        rectForAlert[idx] = r;
    }

    /**
     * From the rectangle preserved for click detection, get the corresponding alert if any
     *
     * @param x X position of the click
     * @param y Y position of the click
     * @return The alert containing the clicked position (null if none found)
     */
    public OtmvAlertStatusForPeriod getAlertForCoord(int x, int y) {
        OtmvAlertStatusForPeriod alert = null;
        // No early exit: when rectangles overlap, the alert with the highest index wins. Before
        // setAlerts the array is empty and null is returned.
        for (int i = 0; i < rectForAlert.length; i++) {
            if (rectForAlert[i] != null && rectForAlert[i].contains(x, y)) {
                alert = alerts[i];
            }
        }
        return alert;
    }

}
