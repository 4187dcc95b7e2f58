/*
 * Draws the horizontal axis below the chart: a base line, tick marks at the visible slice
 * boundaries, and text labels centred on them. getMinimumMargins reserves half the first label's
 * width on each side and room below for the ticks and one line of text. When the layer shows
 * secondary steps, paint picks the first secondary step whose spacing fits the widest label,
 * falling back to the main step. If that step differs from the main step, main-index labels are
 * bold. Other labels always use a font three quarters of the size.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalAxisLayer;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class HorizontalAxisLayerRenderer extends JComponent implements LayerRenderer<HorizontalAxisLayer> {
	private static final long serialVersionUID = 1L;

	private static final int LABEL_BORDER_MARGIN = 4;
	private static final int LABEL_LABEL_MARGIN = 1;
	private static final int TICKER_LABEL_MARGIN = 2;
	private static final int TICKER_HEIGHT = 5;

	private ChartView chartView;
	private HorizontalAxisLayer layer;

	public HorizontalAxisLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, HorizontalAxisLayer layer) {
		this.chartView = chartView;
		this.layer = layer;

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chartView, HorizontalAxisLayer layer) {
		double labelWidth = chartView.calculateLabelWidth(chartView.getFont(), layer.getLabels()[0]);
		double labelHeight = chartView.calculateLabelHeight(chartView.getFont(), "W");

		// Half the first label's width, rounded up, plus the border margin. A 31-pixel label gives
		// 4 + 16 = 20 on the left, and the same on the right.
		int left = LABEL_BORDER_MARGIN + (int) Math.ceil((double) labelWidth / 2);
		int top = 0;
		int right = left;
		// Adds tick height 5, tick-label margin 2, the height of "W" rounded up, and border margin
		// 4. A 12-pixel text height gives 23.
		int bottom = TICKER_HEIGHT + TICKER_LABEL_MARGIN + (int) Math.ceil(labelHeight) + LABEL_BORDER_MARGIN;

		return new Insets(top, left, bottom, right);
	}

	@Override
	public void paint(Graphics g) {
		Rectangle2D bounds = chartView.getChartBounds();
		double sliceWidth = chartView.calculateSliceWidth();

		// TODO: +1 or not?
		int visibleLinesCount = chartView.getScrollBoundedRangeModel().getExtent();

		Graphics2D g2d = (Graphics2D) g;

		g2d.setPaint(chartView.getColorPalette().getColors().get(layer.getColorId()));

		// draw horizontal line
		g2d.draw(new Line2D.Double(bounds.getX(), bounds.getMaxY(), bounds.getMaxX(), bounds.getMaxY()));

		// draw tickers
		for (int i = 1; i < visibleLinesCount; i++) {
			g2d.draw(new Line2D.Double(bounds.getX() + i * sliceWidth, bounds.getMaxY(), bounds.getX() + i
					* sliceWidth, bounds.getMaxY() + TICKER_HEIGHT));
		}

		// draw labels
		Font defaultFont = g2d.getFont();
		Font mainFont = g2d.getFont();
		Font secondaryFont = defaultFont.deriveFont(defaultFont.getSize2D() * .75f);

		int step = layer.getMainStep();

		if (layer.isSecondaryStepsVisible()) {
			Font mainBoldFont = defaultFont.deriveFont(Font.BOLD);

			step = calculateMinStep(g2d, mainBoldFont, secondaryFont);
			if (step != layer.getMainStep()) {
				mainFont = mainBoldFont;
			}
		}

		// Labels fall on absolute indices that equal the main offset modulo the step. With a step
		// of 1 every index qualifies, so the offset is dropped.
		int offset = step == 1 ? 0 : layer.getMainOffset();
		int labelOffset = chartView.getScrollBoundedRangeModel().getValue();
		int y = (int) (bounds.getMaxY() + TICKER_HEIGHT + TICKER_LABEL_MARGIN + chartView.calculateLabelHeight(
				mainFont, "W"));

		// Converts that alignment to visible slots. Offset 2, scroll value 7 and step 3 give
		// modulo(-5, 3) = 1, so the first label is in visible slot 1, absolute index 8.
		for (int i = modulo(offset - labelOffset, step); i < visibleLinesCount; i += step) {
			Font font = layer.isMainIndex(i + labelOffset) ? mainFont : secondaryFont;
			TextLayout layout = new TextLayout(layer.getLabels()[i + labelOffset], font, g2d.getFontRenderContext());

			g2d.setFont(font);
			// Subtracting half the measured width centres the label on its tick.
			g2d.drawString(layer.getLabels()[i + labelOffset], (int) (bounds.getX() + i * sliceWidth - layout.getBounds().getWidth() / 2), y);
		}
		g2d.setFont(defaultFont);
	}

	private int calculateMinStep(Graphics2D g2d, Font mainFont, Font secondaryFont) {
		double minLabelWidth = 0;

		for (int i = 0; i < layer.getLabels().length; i++) {
			Font font = layer.isMainIndex(i) ? mainFont : secondaryFont;
			double labelWidth = chartView.calculateLabelWidth(font, layer.getLabels()[i]);

			if (labelWidth > minLabelWidth) {
				minLabelWidth = labelWidth;
			}
		}

		// Slices needed per label. A widest label of 40 pixels plus the 1-pixel margin, over
		// 10-pixel slices, needs a step of at least 4.1.
		double minStepCount = ((double) minLabelWidth + LABEL_LABEL_MARGIN) / chartView.calculateSliceWidth();

		// Steps are tried in the order the layer supplies them, and the first large enough wins.
		for (int step : layer.getSecondarySteps()) {
			if (step >= minStepCount) {
				return step;
			}
		}

		return layer.getMainStep();
	}

	private static int modulo(int a, int b) {
		// Gives a non-negative remainder for either sign of a when b is positive. For a = -5, b =
		// 3 it yields (3 - 2) % 3 = 1. The final % b maps a = -6 to 0 instead of 3.
		return (a >= 0) ? (a % b) : ((b - (-a % b)) % b);
	}
}
