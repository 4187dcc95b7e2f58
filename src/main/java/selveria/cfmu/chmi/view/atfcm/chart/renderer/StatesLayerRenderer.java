package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.StatesLayer;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Renderer to draw {@link StatesLayer}s.
 */
public class StatesLayerRenderer extends Component implements LayerRenderer<StatesLayer> {

    /**
     * Needed in order to be serializable (avoids compiler warnings).
     */
    private static final long serialVersionUID = 1L;

    /**
     * The amount of pixels to leave between the chart and the first bar.
     */
    private static final int LINE_CHART_MARGIN = 20;

    /**
     * The amount of pixels to leave between the border of the viewable chart and the last bar.
     */
    private static final int LINE_BORDER_MARGIN = 3;

    /**
     * The amount of pixels to leave between the individual bars.
     */
    private static final int LINE_LINE_MARGIN = 2;

    /**
     * The heights of the bars.
     */
    private static final int LINE_WIDTH = 3;

    /**
     * The chart view.
     */
    private ChartView chartView;

    /**
     * The states layer.
     */
    private StatesLayer layer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getLayerRendererComponent(ChartView chartView, StatesLayer layer) {
        this.chartView = chartView;
        this.layer = layer;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getMinimumMargins(ChartView chart, StatesLayer layer) {
        // One bar per state that is true somewhere, plus one shared row for alerts. Example: 2
        // states and alerts give 3 bars, so 20 + 3*3 + 2*2 + 3 = 36 px. No margin is returned when
        // there is nothing to draw, which also keeps (lineCount - 1) from going negative.
        int lineCount = layer.calculateTrueStatesCount();
        if (layer.hasAlerts()) {
            lineCount++;
        }
        return lineCount > 0 ?
                new Insets(0, 0, LINE_CHART_MARGIN + lineCount * LINE_WIDTH + (lineCount - 1) * LINE_LINE_MARGIN + LINE_BORDER_MARGIN, 0) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        // Same condition as in getMinimumMargins, so nothing is painted unless that margin was
        // requested.
        boolean hasTrueStates = layer.calculateTrueStatesCount() != 0;
        boolean hasAlerts = layer.hasAlerts();
        if (hasTrueStates || hasAlerts) {
            double horizontalShift = chartView.getZoomModel().getHorizontalShift();
            double sliceWidth = chartView.calculateSliceWidth();
            // The first bar starts LINE_CHART_MARGIN pixels below the chart bottom.
            double y = chartView.getChartBounds().getMaxY() + LINE_CHART_MARGIN;
            int x = chartView.getDefaultClippingRectangle().x;
            int yC = (int) chartView.getDefaultClippingRectangle().getMaxY();
            int width = chartView.getDefaultClippingRectangle().width - 1;
            int height = chartView.getMargins().bottom;

            Graphics2D g2d = (Graphics2D) g;
            // Clips to a strip below the default clipping rectangle, one bottom margin high, so
            // bars for columns outside its width are cut off.
            g2d.setClip(new Rectangle(x, yC, width, height));

            // Draw one bar per state that is true in at least one column, in the state's colour.
            for (int index = 0; index < layer.getColorIds().size(); index++) {
                // States that are never true get neither a bar nor a row, so the rows stay packed.
                if (layer.containsTrueState(index)) {
                    g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorIds().get(index)));

                    for (int i = 0; i < layer.getChartModel().getColumnCount(); ++i) {
                        // States are indexed by column first, then by state.
                        if (layer.getStates()[i][index]) {
                            g2d.fill(new Rectangle2D.Double(chartView.getChartBounds().getX() + (i - horizontalShift) * sliceWidth, y, sliceWidth, LINE_WIDTH));
                        }
                    }
                    // Advances only after a drawn row, in step with the count of true states used
                    // for the margin.
                    y += LINE_WIDTH + LINE_LINE_MARGIN;
                }
            }

            // Draw the OTMV alerts below the state bars.
            OtmvAlertStatusForPeriod[] alerts = layer.getAlerts();
            // All alerts share the row after the last state bar. A null entry means no alert for
            // that column.
            for (int index = 0; index < alerts.length; index++) {
                OtmvAlertStatusForPeriod alert = alerts[index];
                if (alert != null) {
                    g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorIdForAlertStatus(alert.getOtmvStatus())));
                    final Rectangle2D.Double rect = new Rectangle2D.Double(chartView.getChartBounds().getX() + (index - horizontalShift) * sliceWidth, y, sliceWidth,
                            LINE_WIDTH);
                    g2d.fill(rect);
                    // The rectangle is recorded on the layer under its column index, only for
                    // columns that have an alert.
                    layer.setRectangleForAlert(index, rect);
                }
            }
            // Clears the clip for later painting.
            g2d.setClip(null);
        }
    }
}
