/*
 * Draws grid lines over the chart bounds, but only when the chart view has the grid enabled. It
 * draws vertical lines at the inner slice boundaries of the visible scroll range and one
 * horizontal line per chart row, all in the layer's palette colour.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.GridLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class GridLayerRenderer extends Component implements LayerRenderer<GridLayer> {
	private static final long serialVersionUID = 1L;

	private ChartView chartView;
	private GridLayer layer;

	public GridLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, GridLayer layer) {
		this.chartView = chartView;
		this.layer = layer;

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chartView, GridLayer layer) {
		return null;
	}

	@Override
	public void paint(Graphics g) {
		if (!chartView.isGridEnabled()) {
			return;
		}

		Rectangle2D bounds = chartView.getChartBounds();
		double sliceWidth = chartView.calculateSliceWidth();
		double sliceHeight = chartView.calculateSliceHeight();
		// The scroll extent counts visible slices. With an extent of 4, the loop below draws lines
		// at 1 to 4 slice widths and skips the left edge.
		int visibleLinesCount = chartView.getScrollBoundedRangeModel().getExtent() + 1;

		Graphics2D g2d = (Graphics2D) g;

		g2d.setPaint(chartView.getColorPalette().getColors().get(layer.getColorId()));

		// draw vertical lines
		for (int i = 1; i < visibleLinesCount; i++) {
			g2d.draw(new Line2D.Double(bounds.getX() + i * sliceWidth, bounds.getY(),
					bounds.getX() + i * sliceWidth, bounds.getMaxY()));
		}

		// draw horizontal lines
		for (int i = 0; i < chartView.getChartModel().getRowCount(); i++) {
			g2d.draw(new Line2D.Double(bounds.getX(), bounds.getY() + i * sliceHeight,
					bounds.getMaxX(), bounds.getY() + i * sliceHeight));
		}
	}
}
