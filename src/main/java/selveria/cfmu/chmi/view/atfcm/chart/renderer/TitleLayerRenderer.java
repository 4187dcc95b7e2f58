package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.TitleLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Renderer to draw {@link TitleLayer}s.
 */
public class TitleLayerRenderer extends JComponent implements LayerRenderer<TitleLayer> {

    /**
     * Needed in order to be serializable (avoids compiler warnings).
     */
    private static final long serialVersionUID = 1L;

    /**
     * The amount of pixels to leave between the border of the viewable chart and the title.
     */
    private static final int TITLE_BORDER_MARGIN = 4;

    /**
     * The amount of pixels to leave between the title and the chart itself.
     */
    private static final int TITLE_MARGIN = 8;

    /**
     * The Chart view.
     */
    private ChartView chartView;

    /**
     * The title layer.
     */
    private TitleLayer layer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getLayerRendererComponent(ChartView chartView, TitleLayer layer) {
        this.chartView = chartView;
        this.layer = layer;
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getMinimumMargins(ChartView chartView, TitleLayer layer) {
        // The top margin will contain the title.
        return new Insets(TITLE_BORDER_MARGIN + chartView.calculateLabelHeight(chartView.getFont(), layer.getTitle()) + TITLE_MARGIN, 0, 0, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint(Graphics g) {
        Rectangle bounds = chartView.getChartBounds();

        Graphics2D g2d = (Graphics2D) g;

        g2d.setPaint((Paint) chartView.getColorPalette().getColors().get(layer.getColorId()));
        String label = layer.getTitle();

        // Centres the title: a centre of 300 and a width of 80 give x = 260.
        int x = (int) (bounds.getCenterX() - chartView.calculateLabelWidth(g2d.getFont(), label) / 2.0);
        // drawString takes the baseline. The top of the margin area is bounds.y minus the top
        // margin; adding the border margin and the label height, then removing the descent, gives
        // the baseline. Example: y 40, top 40, height 14 and descent 3 give 15. The graphics font
        // is used here, while the margin was sized with the chart view's font.
        int y = (int) (TITLE_BORDER_MARGIN + bounds.getY() - chartView.getMargins().top + chartView.calculateLabelHeight(g2d.getFont(), label) - g2d.getFontMetrics().getDescent());
        g2d.drawString(label, x, y);
    }
}
