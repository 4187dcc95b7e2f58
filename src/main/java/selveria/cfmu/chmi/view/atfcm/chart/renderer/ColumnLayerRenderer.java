/*
 * Draws one series of columns, one per chart column, in the layer's palette colour with a black
 * outline. Each bar fills its slice minus an edge gap on both sides. It is shifted left by the
 * zoom model's horizontal shift, measured in slices. It rises from the bottom of the chart bounds
 * by its value times the negated transform Y scale.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.ColumnLayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public class ColumnLayerRenderer extends Component implements LayerRenderer<ColumnLayer> {
	private static final long serialVersionUID = 1L;

	private static final Color BORDER_COLOR = Color.BLACK;

	private ChartView chartView;
	private ColumnLayer layer;

	public ColumnLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, ColumnLayer layer) {
		this.chartView = chartView;
		this.layer = layer;

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chartView, ColumnLayer layer) {
		return null;
	}

	@Override
	public void paint(Graphics g) {
		int columnCount = chartView.getChartModel().getColumnCount();
		double shift = chartView.getZoomModel().getHorizontalShift();

		double hGap = calculateHGap();
		double sliceWidth = chartView.calculateSliceWidth();
		// Slices of 12, 8 and 4 pixels get gaps of 2, 1 and 0, giving bars 8, 6 and 4 pixels wide.
		double w = sliceWidth - 2 * hGap;
		double yScale = -chartView.getTransform().getScaleY();

		Color columnColor = chartView.getColorPalette().getColors().get(layer.getColorId());

		Graphics2D g2d = (Graphics2D) g;
		
		g2d.setClip(chartView.getDefaultClippingRectangle());

		for (int i = 0; i < columnCount; i++) {
			double x = chartView.getChartBounds().x + hGap + (i - shift) * sliceWidth;
			double h = yScale * layer.getYValues()[i];
			double y = chartView.getChartBounds().getMaxY() - h;
			Rectangle2D rectangle = new Rectangle2D.Double(x, y, w, h);

			g2d.setPaint(columnColor);
			g2d.fill(rectangle);
			g2d.setPaint(BORDER_COLOR);
			g2d.draw(rectangle);
		}

		// Removes the clip so later painting with this Graphics is not confined to the chart
		// rectangle.
		g2d.setClip(null);
	}

	private double calculateHGap() {
		double sliceWidth = chartView.calculateSliceWidth();

		if (sliceWidth > 10) {
			return 2;
		} else if (sliceWidth > 5) {
			return 1;
		} else {
			return 0;
		}
	}
}
