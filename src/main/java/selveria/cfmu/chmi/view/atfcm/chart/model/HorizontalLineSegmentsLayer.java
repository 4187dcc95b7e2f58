package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.Arrays;

/**
 * Layer displayed as a set of horizontal straight line segments
 */
public class HorizontalLineSegmentsLayer extends AbstractLayer {

    private Segment[] yValues;
    private String colorId;

    /**
     * Creates a layer with specified name, y values and color
     *
     * @param chartModel The parent chart model
     * @param id The layer id
     * @param yValues The y values
     * @param colorId The color id
     */
    public HorizontalLineSegmentsLayer(ChartModel chartModel, String id, Segment[] yValues, String colorId) {
        super(chartModel, id);
        this.yValues = yValues;
        this.colorId = colorId;
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.HORIZONTAL_LINE_SEGMENTS_LAYER;
    }

    /**
     * Sets the y values
     *
     * @param yValues The new y values
     */
    public void setYValues(Segment[] yValues) {
        // Content comparison through Segment.equals. A new array holding equal segments does not
        // fire an update.
        if (!Arrays.equals(this.yValues, yValues)) {
            this.yValues = yValues;
            getChartModel().fireLayerUpdated(new LayerEvent(this, this));
        }
    }

    /**
     * Gets this layers y values
     *
     * @return This layers y values
     */
    public Segment[] getYValues() {
        return yValues;
    }

    /**
     * Gets This layer's color id
     *
     * @return This layer's color id
     */
    public String getColorId() {
        return colorId;
    }

    @Override
    public int calculateMaxYValue() {
        // Starts at 0, so negative y values never lower the result below 0.
        int maxValue = 0;
        for (Segment segment : yValues) {
            // Compares against the already-rounded maximum. For y values 2.3 and 2.9, the first
            // gives 3 and 2.9 > 3 is false, so the result is 3.
            if (segment.yValue > maxValue) {
                maxValue = (int) Math.ceil(segment.yValue);
            }
        }
        return maxValue;
    }

    /**
     * Represents an horizontal straight line segment drawn at a given depth (y value)
     */
    public static class Segment {
        private double startPosition;
        private double length;
        private double yValue;

        public Segment(double startPosition, double length, double yValue) {
            this.startPosition = startPosition;
            this.length = length;
            this.yValue = yValue;
        }

        public double getStartPosition() {
            return startPosition;
        }

        public double getLength() {
            return length;
        }

        public double getYValue() {
            return yValue;
        }

        /**
         * Value equality on all three coordinates. setYValues relies on this to skip redundant
         * updates.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof Segment) {
                Segment s = (Segment) obj;
                return startPosition == s.startPosition
                        && length == s.getLength()
                        && yValue == s.yValue;
            }
            return false;
        }

        @Override
        public String toString() {
            StringBuilder strb = new StringBuilder(getClass().getName());
            strb.append("[startIndex="+startPosition);
            strb.append(", length="+length);
            strb.append(", yValue="+yValue+"]");
            return strb.toString();
        }
    }

}
