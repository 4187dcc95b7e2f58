package selveria.cfmu.chmi.view.atfcm.chart.model;

/**
 * Enumeration of possible Layer types
 */
public enum LayerType {
    /**
     * The mandatory {@link HorizontalAxisLayer} class or subclass should have that type
     */
    HORIZONTAL_AXIS_LAYER,
    /**
     * The mandatory {@link VerticalAxisLayer} class or subclass should have that type
     */
    VERTICAL_AXIS_LAYER,
    /**
     * Layer representing the dashed grid
     */
    GRID_LAYER,
    /**
     * Mandatory layer to have a chart
     */
    TITLE_LAYER,
    /**
     * Warnings in the bottom right corner of charts
     */
    WARNINGS_LAYER,
    /**
     * Background color layer
     */
    BACKGROUND_LAYER,
    /**
     * Mandatory layer to have curves on a chart
     */
    STATES_LAYER,
    /**
     * A layer that is mandatorily within a chart bounds a displayed as vertical rectangles
     */
    INTERVAL_LAYER,
    /**
     * A layer that is displayed as horizontal line
     */
    HORIZONTAL_LINE_LAYER,
    /**
     * A layer that is displayed as horizontal segments at a given y value
     */
    HORIZONTAL_LINE_SEGMENTS_LAYER,
    /**
     * A layer that is mandatorily within a chart bounds a displayed as vertical rectangles that have the same height
     * and width, and that are placed adjacently
     */
    COLUMN_LAYER,
    /**
     * A layer similar to column layer but which can be painted to allow column subdivisions, or see through sub-column
     * groups
     */
    CLUSTERED_COLUMN_LAYER,
    /**
     * A layer similar to clustered column layer but which can be painted using colors on sub-column groups, or displayed
     * as "normal" interval layer when only one color is used
     */
    CLUSTERED_STACKED_COLUMN_LAYER,
    /**
     * A selection layer, usually specific for the rectangular selection of columns
     */
    SELECTION_LAYER,
    /**
     * A focus layer, usually specific for the highlighting of columns that are already selected
     */
    FOCUS_LAYER

}
