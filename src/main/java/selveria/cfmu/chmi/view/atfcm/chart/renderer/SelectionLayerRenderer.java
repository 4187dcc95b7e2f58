package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.SelectionLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * Renderer to draw {@link SelectionLayer}s.
 */
public class SelectionLayerRenderer extends Component implements LayerRenderer<SelectionLayer> {

    /**
     * Needed in order to be serializable (avoids compiler warnings).
     */
    private static final long serialVersionUID = 1L;

    /**
     * The chart view
     */
    private ChartView chartView;

    /**
     * The selection layer
     */
    private SelectionLayer layer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getLayerRendererComponent(ChartView chartView, SelectionLayer layer) {
        this.chartView = chartView;
        this.layer = layer;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getMinimumMargins(ChartView chartView, SelectionLayer layer) {
        // Selection layers do not require any margins.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        // Only the lowest selected index is highlighted.
        int selection = chartView.getSelectionModel().getMinSelectionIndex();
        int scrollValue = chartView.getScrollBoundedRangeModel().getValue();

        // A selection left of the first visible column is not drawn.
        if (selection < scrollValue) {
            return;
        }

        Rectangle2D bounds = chartView.getChartBounds();
        // The box x is the selected column's offset from the first visible column: selection 12,
        // scroll 10 and slice 6 give bounds.x + 12.
        double sliceWidth = chartView.calculateSliceWidth();

        Graphics2D g2d = (Graphics2D) g;
        // The outer box reaches one pixel above and below the chart bounds.
        g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorId()));

        // Draw an external highlighting box around the selected period.
        g2d.draw(new Rectangle2D.Double(bounds.getX() + (selection - scrollValue) * sliceWidth, bounds.getY() - 1,
                sliceWidth, bounds.getHeight() + 2));

        // Draw an inner highlighting box around the selected period.
        if (sliceWidth >= 5) {
            // Inset by one pixel on each side. It is skipped for slices under 5 px, where it would
            // be under 3 px wide.
            g2d.draw(new Rectangle2D.Double(bounds.getX() + (selection - scrollValue) * sliceWidth + 1, bounds.getY(),
                    sliceWidth - 2, bounds.getHeight()));
        }
    }
}
