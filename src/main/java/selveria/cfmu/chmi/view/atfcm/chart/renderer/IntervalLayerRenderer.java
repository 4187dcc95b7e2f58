package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.IntervalLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Line2D;

/**
 * Renderer to draw {@link IntervalLayer}s.
 */
public class IntervalLayerRenderer extends Component implements LayerRenderer<IntervalLayer> {

    /**
     * Needed in order to be serializable (avoids compiler warnings).
     */
    private static final long serialVersionUID = 1L;

    /**
     * The chart view.
     */
    private ChartView chartView;

    /**
     * The interval layer.
     */
    private IntervalLayer layer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getLayerRendererComponent(ChartView chartView, IntervalLayer layer) {
        this.chartView = chartView;
        this.layer = layer;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getMinimumMargins(ChartView chartView, IntervalLayer layer) {
        // Line charts can be paint over the left, right, top and bottom margins.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        int columnCount = chartView.getChartModel().getColumnCount();
        double horizontalShift = chartView.getZoomModel().getHorizontalShift();
        double sliceWidth = chartView.calculateSliceWidth();
        double yScaleFactor = -chartView.getTransform().getScaleY();

        // Draw the line in the chart colour.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setClip(chartView.getDefaultClippingRectangle());
        g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorId()));
        // The index advances by the run length, which is at least 1, so the loop always ends. Each
        // run of equal values with the same null flag becomes one line.
        for (int index = 0; index < columnCount; ) {
            int intervalLength = calculateIntervalLength(layer.getYValues(), layer.getYValueNulls(), index);
            double x1 = chartView.getChartBounds().x + (index - horizontalShift) * sliceWidth;
            double x2 = x1 + intervalLength * sliceWidth;
            double y = chartView.getChartBounds().getMaxY() - yScaleFactor * layer.getYValues()[index];
            // Null runs draw nothing but still advance the index, which leaves a gap in the line.
            if (!layer.getYValueNulls()[index]) {
                g2d.draw(new Line2D.Double(x1, y, x2, y));
            }
            index += intervalLength;
        }
        g2d.setClip(null);
    }

    /**
     * Calculates from a given index what the size of the interval is, based on the y values and nulls supplied.
     *
     * @param yValues     Y-values.
     * @param yValueNulls Indicates if the given y value is <code>null</code>.
     * @param startIndex  The index to start the calculation from.
     * @return The length of the interval found.
     */
    private static int calculateIntervalLength(double[] yValues, boolean[] yValueNulls, int startIndex) {
        // Counts the start column itself, so the result is never below 1.
        int number = 1;

        double yValue = yValues[startIndex];
        boolean yValueNull = yValueNulls[startIndex];
        // The run stops at the array end, at a change of null flag, or at a change of value.
        // Values are compared even inside null runs. Example: values {2, 2, 2, 5} with no nulls
        // give 3 from index 0.
        for (int i = startIndex + 1; i < yValues.length && yValueNulls[i] == yValueNull; i++) {
            if (yValues[i] == yValue) {
                number++;
            } else {
                break;
            }
        }
        return number;
    }
}
