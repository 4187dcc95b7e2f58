/*
 * Draws grouped stacked columns. Each chart column's slice holds one bar per enabled cluster, and
 * each bar is a stack of segments taken from values indexed by column, cluster and stack. Segments
 * are laid out in the layer's stack order and outlined in black. Each is coloured by blending its
 * stack's palette colour with the cluster's shade colour. calculateHGap shrinks the edge gap as
 * the slice narrows.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.ClusteredStackedColumnLayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

public class ClusteredStackedColumnLayerRenderer extends Component implements
		LayerRenderer<ClusteredStackedColumnLayer> {
	private static final long serialVersionUID = 1L;

	private static final Color BORDER_COLOR = Color.BLACK;

	private ChartView chartView;
	private ClusteredStackedColumnLayer layer;

	public ClusteredStackedColumnLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, ClusteredStackedColumnLayer layer) {
		this.chartView = chartView;
		this.layer = layer;

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chartView, ClusteredStackedColumnLayer layer) {
		return null;
	}

	@Override
	public void paint(Graphics g) {
		int columnCount = chartView.getChartModel().getColumnCount();
		int enabledClusterCount = layer.getClusterModel().getEnabledClusters().size();
		int stackCount = layer.getStackCount();

		// nothing to draw when no clusters are selected
		if (enabledClusterCount == 0) {
			return;
		}

		double shift = chartView.getZoomModel().getHorizontalShift();

		double sliceWidth = chartView.calculateSliceWidth();
		double hGap = calculateHGap();
		double availableWidth = sliceWidth - 2 * hGap;
		// The width is not rounded here, so the bars fill the available width exactly.
		double w = availableWidth / enabledClusterCount;
		double yScale = -chartView.getTransform().getScaleY();

		List<Integer> stackOrder = layer.getStackOrder();

		Map<String, Color> colors = chartView.getColorPalette().getColors();
		List<String> colorIds = layer.getColorIds();
		List<String> shadeColorIds = layer.getShadeColorIds();

		Graphics2D g2d = (Graphics2D) g;

		g2d.setClip(chartView.getDefaultClippingRectangle());

		for (int i = 0; i < columnCount; i++) {
			for (int j = 0; j < enabledClusterCount; j++) {
				double x = chartView.getChartBounds().x + hGap + (i - shift) * sliceWidth + j * w;
				// Running stack height. Each segment's top sits at the bottom edge minus the
				// heights drawn so far, so the segments pile upward.
				double pos = 0;

				// k runs backwards and the stack index is stackCount - 1 - stackOrder.get(k). With
				// three stacks and order [0, 1, 2], k = 2, 1, 0 draws stack indices 0, 1, 2 from
				// the bottom up.
				for (int k = stackCount - 1; k >= 0; k--) {
					double h = yScale
							* layer.getYValues()[i][layer.getClusterModel().getEnabledCluster(j)][stackCount - 1
									- stackOrder.get(k)];
					pos += h;
					double y = chartView.getChartBounds().getMaxY() - pos;

					Rectangle2D rectangle = new Rectangle2D.Double(x, y, w, h);

					// The stack colour is blended with the shade colour of the cluster at enabled
					// position j.
					g2d.setPaint(blend(colors.get(colorIds.get(stackCount - 1 - stackOrder.get(k))), colors.get(shadeColorIds.get(layer.getClusterModel().getEnabledCluster(j)))));
					g2d.fill(rectangle);
					g2d.setPaint(BORDER_COLOR);
					g2d.draw(rectangle);
				}
			}
		}

		g2d.setClip(null);
	}

	/**
	 * Mixes c1 toward c2, weighted by c2's alpha alone, and returns an opaque colour. A shade with
	 * alpha 64 gives a weight near 0.25, so red channels 200 and 0 blend to 150. The int cast
	 * truncates fractions.
	 */
	private static Color blend(Color c1, Color c2) {
		double[] cd = { c1.getRed(), c1.getGreen(), c1.getBlue() };
		double[] cs = { c2.getRed(), c2.getGreen(), c2.getBlue() };

		double alpha = c2.getAlpha() / 255.0;
		double[] cd2 = new double[3];

		for (int i = 0; i < 3; i++) {
			cd2[i] = (1 - alpha) * cd[i] + alpha * cs[i]; // Blend
		}

		return new Color((int) cd2[0], (int) cd2[1], (int) cd2[2]);
	}

	/**
	 * Picks the edge gap from the slice width: 2 above 10 pixels, 1 above 5, otherwise 0, so
	 * narrow slices lose no width to gaps.
	 */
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
