/*
 * Draws each segment of a horizontal line segments layer as a box open at the bottom: a vertical
 * edge up from the chart's bottom edge, a horizontal top at the segment's y value, and a vertical
 * edge back down. getLayerRendererComponent stores the view and layer and returns this component,
 * so it must run before paint, which reads both fields.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalLineSegmentsLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Line2D;

/**
 * Renderer to draw {@link HorizontalLineSegmentsLayer}s.
 */
public class HorizontalLineSegmentsLayerRenderer extends Component implements LayerRenderer<HorizontalLineSegmentsLayer> {

    /**
     * Needed in order to be serializable (avoids compiler warnings).
     */
    private static final long serialVersionUID = 1L;

    /**
     * The chart view.
     */
    private ChartView chartView;

    /**
     * The chart layer.
     */
    private HorizontalLineSegmentsLayer layer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getLayerRendererComponent(ChartView chartView, HorizontalLineSegmentsLayer layer) {
        this.chartView = chartView;
        this.layer = layer;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getMinimumMargins(ChartView chartView, HorizontalLineSegmentsLayer layer) {
        // Line charts can be paint over the left, right, top and bottom margins.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        double horizontalShift = chartView.getZoomModel().getHorizontalShift();
        double sliceWidth = chartView.calculateSliceWidth();
        // The transform's Y scale is negated so that larger values give a smaller screen y,
        // further up. For example, with chartMaxY 300, factor 2 and value 50, y1 = 200.
        double yScaleFactor = -chartView.getTransform().getScaleY();
        double chartMaxY = chartView.getChartBounds().getMaxY();

        // Draw the segments in the chart colour.
        Graphics2D g2d = (Graphics2D) g;
        // The clip keeps segments that are scrolled out of view from drawing into the margins.
        g2d.setClip(chartView.getDefaultClippingRectangle());
        g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorId()));

        for (HorizontalLineSegmentsLayer.Segment segment : layer.getYValues()) {
            // With bounds x 40, start 5, shift 2 and slice width 10, x1 = 70; a length of 3 then
            // gives x2 = 100.
            double x1 = chartView.getChartBounds().x + (segment.getStartPosition() - horizontalShift) * sliceWidth;
            double x2 = x1 + segment.getLength() * sliceWidth;
            double y1 = chartMaxY - segment.getYValue() * yScaleFactor;

            g2d.draw(new Line2D.Double(x1, y1, x1, chartMaxY));
            g2d.draw(new Line2D.Double(x1, y1, x2, y1));
            g2d.draw(new Line2D.Double(x2, y1, x2, chartMaxY));
        }
        // Resetting the clip stops it from limiting later drawing on the same Graphics.
        g2d.setClip(null);
    }
}
