/*
 * Draws grouped columns. For each chart column, one bar per enabled cluster stands side by side
 * within the column's slice, with a fixed gap at each slice edge. Bar heights come from the
 * layer's values indexed by column and cluster, scaled by the chart transform. Each bar's colour
 * is found by going from its cluster through the pool model's link to a colour id, then to the
 * palette. When the slice is too narrow, nothing is drawn and a warning dialog is shown once.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.ClusteredColumnLayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ClusteredColumnLayerRenderer extends Component implements LayerRenderer<ClusteredColumnLayer> {
	private static final long serialVersionUID = 1L;

	private static final double H_GAP = 5;
	private static final Color BORDER_COLOR = Color.BLACK;

	private ChartView chartView;
	private ClusteredColumnLayer layer;

	/**
	 * Set once the warning is queued and never cleared, so each renderer instance shows the dialog
	 * at most one time.
	 */
	private boolean warningShown;

	public ClusteredColumnLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, ClusteredColumnLayer layer) {
		this.chartView = chartView;
		this.layer = layer;

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chart, ClusteredColumnLayer layer) {
		return null;
	}

	@Override
	public void paint(Graphics g) {
		int columnCount = chartView.getChartModel().getColumnCount();
		int enabledClusterCount = layer.getClusterModel().getEnabledClusters().size();
		double shift = chartView.getZoomModel().getHorizontalShift();

		double sliceWidth = chartView.calculateSliceWidth();
		double availableWidth = sliceWidth - 2 * H_GAP;
		// Bar width is rounded to whole pixels. A 50-pixel slice leaves 40 after both gaps, and
		// three clusters give 13.33, rounded to 13.
		double w = Math.round(availableWidth / enabledClusterCount);
		double yScale = -chartView.getTransform().getScaleY();

		// nothing to draw when no clusters are selected
		if (enabledClusterCount == 0) {
			return;
		}

		// check area width
		if (availableWidth < enabledClusterCount) {
			if (!warningShown) {
				warningShown = true;

				// The dialog is queued on the event thread to run after the current paint instead
				// of blocking it.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						String message = "There is not enough space to draw all of the selected flows on the graph.\n\nPlease increase the window size or reduce the number of selected flows.\n\nThis message will not be shown again for this window.";
						JOptionPane.showMessageDialog(chartView, message, "Warning", JOptionPane.WARNING_MESSAGE);
					}
				});
			}
			return;
		}

		// get enabled clusters
		List<Integer> enabledClusters = new ArrayList<Integer>(layer.getClusterModel().getEnabledClusters());

		Map<String, Color> colors = chartView.getColorPalette().getColors();
		List<String> colorIds = layer.getColorIds();

		Graphics2D g2d = (Graphics2D) g;

		g2d.setClip(chartView.getDefaultClippingRectangle());

		for (int i = 0; i < columnCount; i++) {
			for (int j = 0; j < enabledClusterCount; j++) {
				double x = chartView.getChartBounds().x + H_GAP + (i - shift) * sliceWidth + j * w;
				// Value rows are indexed by the cluster number at enabled position j. The height
				// is the value times the negated transform Y scale, and the bar top is measured up
				// from the bottom of the chart bounds.
				double h = yScale * layer.getYValues()[i][layer.getClusterModel().getEnabledCluster(j)];
				double y = chartView.getChartBounds().getMaxY() - h;
				Rectangle2D rectangle = new Rectangle2D.Double(x, y, w, h);

				g2d.setPaint(colors.get(colorIds.get(layer.getPoolModel().getLink(enabledClusters.get(j)))));
				g2d.fill(rectangle);
				// Bars 3 pixels wide or less get no black outline.
				if (w > 3) {
					g2d.setPaint(BORDER_COLOR);
					g2d.draw(rectangle);
				}
			}
		}

		// Clearing the clip stops the chart rectangle from confining later painting with this
		// Graphics.
		g2d.setClip(null);
	}
}
