package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.VerticalAxisLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Renderer to draw {@link VerticalAxisLayer}s.
 */
public class VerticalAxisLayerRenderer extends JComponent implements LayerRenderer<VerticalAxisLayer> {

    /**
     * Needed in order to be serializable (avoids compiler warnings).
     */
    private static final long serialVersionUID = 1L;

    /**
     * The number of pixels to leave between the labels and the border of the viewable chart.
     */
    private static final int LABEL_BORDER_MARGIN = 4;

    /**
     * The number of pixels to leave between the vertical axis and the ticker labels.
     */
    private static final int TICKER_LABEL_MARGIN = 2;

    /**
     * The number of pixels taken up by the vertical axis ticker line.
     */
    private static final int TICKER_WIDTH = 5;

    /**
     * The chart view.
     */
    private ChartView chartView;

    /**
     * The vertical axis layer.
     */
    private VerticalAxisLayer layer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getLayerRendererComponent(ChartView chartView, VerticalAxisLayer layer) {
        this.chartView = chartView;
        this.layer = layer;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getMinimumMargins(ChartView chartView, VerticalAxisLayer layer) {
        // Calculate the widest label so we know how much space we need
        int labelWidth = 0;
        // The widest label over all rows sets the space reserved for labels.
        for (int i = 0; i < chartView.getChartModel().getRowCount(); i++) {
            int width = chartView.calculateLabelWidth(chartView.getFont(), generateLabel(chartView, i));
            if (width > labelWidth) {
                labelWidth = width;
            }
        }
        // One sample glyph gives the line height. Half of it is reserved beside the outer ticks
        // because labels are centred on them. Example for the label side: a widest label of 30
        // gives 4 + 30 + 2 + 5 = 41.
        int labelHeight = chartView.calculateLabelHeight(chartView.getFont(), "W");

        // Leave room for the labels and tickers.
        return new Insets(LABEL_BORDER_MARGIN + labelWidth + TICKER_LABEL_MARGIN + TICKER_WIDTH,
                LABEL_BORDER_MARGIN + (int) Math.ceil(labelHeight / 2.0), 0, LABEL_BORDER_MARGIN + (int) Math.ceil(labelHeight / 2.0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        Rectangle2D bounds = chartView.getChartBounds();
        // Tick i sits i slice heights below the chart top, so row 0 is the top tick and no tick
        // falls on the bottom edge.
        double sliceHeight = chartView.calculateSliceHeight();

        Graphics2D g2d = (Graphics2D) g;

        g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorId()));

        // Draw the spine of the Y axis.
        g2d.draw(new Line2D.Double(bounds.getX(), bounds.getY(), bounds.getX(), bounds.getMaxY()));

        // Draw the ticks for the Y axis in the axis colour.
        for (int i = 0; i < chartView.getChartModel().getRowCount(); ++i) {
            String label = generateLabel(chartView, i);
            // The text bounds right-align the label TICKER_LABEL_MARGIN left of the tick. Adding
            // half the text height to the baseline roughly centres it on the tick.
            TextLayout layout = new TextLayout(label, g2d.getFont(), g2d.getFontRenderContext());

            //Draw the label
            g2d.drawString(label, (int) (bounds.getX() - TICKER_WIDTH - TICKER_LABEL_MARGIN - layout.getBounds().getWidth()),
                    (int) (bounds.getY() + i * sliceHeight + layout.getBounds().getHeight() / 2));

            // Draw the ticker itself
            g2d.draw(new Line2D.Double(bounds.getX() - TICKER_WIDTH, bounds.getY() + i * sliceHeight,
                    bounds.getX(), bounds.getY() + i * sliceHeight));
        }
    }

    /**
     * Generates the label for the given row.
     *
     * @param chartView The chart view.
     * @param row       The row to be calculated (normalised from bottom [start] to top [end]).
     * @return The label for the row.
     */
    private static String generateLabel(ChartView chartView, int row) {
        // The cast applies to the elapse only, so the rest is integer arithmetic and truncates.
        // Example: elapse 10 with 3 rows gives 10, 6 and 3 for rows 0 to 2. It is only called when
        // the row count is above 0.
        return "" + (int) chartView.getZoomModel().getVerticalElapse() * (chartView.getChartModel().getRowCount() - row) / chartView.getChartModel().getRowCount();
    }
}
