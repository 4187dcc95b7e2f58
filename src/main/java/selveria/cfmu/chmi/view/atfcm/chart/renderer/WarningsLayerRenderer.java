package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.WarningsLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Renderer to draw {@link WarningsLayer}s.
 */
public class WarningsLayerRenderer extends JComponent implements LayerRenderer<WarningsLayer> {

    /**
     * Needed in order to be serializable (avoids compiler warnings).
     */
    private static final long serialVersionUID = 1L;

    /**
     * The amount of pixels to leave between the border of the viewable chart and the arrow pointing upwards.
     */
    private static final int ARROW_BORDER_MARGIN = 2;

    /**
     * The height of the arrow pointing upwards.
     */
    private static final int ARROW_HEIGHT = 10;

    /**
     * The number of pixels to leave between the upward pointing arrow and the beginning of the chart.
     */
    private static final int ARROW_LINE_HEIGHT = 7;

    /**
     * The chart view
     */
    private ChartView chartView;

    /**
     * The warnings layer
     */
    private WarningsLayer layer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getLayerRendererComponent(ChartView chartView, WarningsLayer layer) {
        this.chartView = chartView;
        this.layer = layer;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getMinimumMargins(ChartView chartView, WarningsLayer layer) {
        // Room above the chart for the arrow and its line.
        return new Insets(ARROW_BORDER_MARGIN + ARROW_HEIGHT + ARROW_LINE_HEIGHT, 0, 0, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        // The arrow is drawn only when high y values are hidden, but its margin is always
        // requested.
        if (!chartView.isHidingHighYValues()) {
            return;
        }

        // The tip sits ARROW_LINE_HEIGHT + ARROW_HEIGHT = 17 px above the chart top, within the 19
        // px margin sum, which leaves the 2 px border margin.
        Rectangle2D bounds = chartView.getChartBounds();

        Graphics2D g2d = (Graphics2D) g;
        // The spine starts at the tip, so it runs through the filled arrow head down to the chart
        // bottom.
        g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorId()));

        // Draw the spine of the Y axis.
        g2d.draw(new Line2D.Double(bounds.getX(), bounds.getY() - ARROW_LINE_HEIGHT - ARROW_HEIGHT, bounds.getX(), bounds.getMaxY()));

        // Draw the arrow head.
        g2d.fill(createTriangle((float) bounds.getX(), (float) bounds.getY() - ARROW_LINE_HEIGHT - ARROW_HEIGHT, ARROW_HEIGHT));
    }

    /**
     * Creates an arrow-head shape from 3 points (a triangle whose base equals its height).
     *
     * @param xTop X coordinate of the top of the triangle.
     * @param yTop Y coordinate of the top of the triangle.
     * @param size The size of the triangle.
     * @return An arrow-head shape with its tip at xTop,yTop.
     */
    private static Shape createTriangle(float xTop, float yTop, float size) {
        GeneralPath path = new GeneralPath();
        // Java2D y grows downwards, so the tip is on top and the base lies size below it. Example:
        // tip (50, 20) and size 10 give base corners (45, 30) and (55, 30).
        path.moveTo(xTop, yTop);
        path.lineTo(xTop - size / 2, yTop + size);
        path.lineTo(xTop + size / 2, yTop + size);
        path.closePath();
        return path;
    }
}
