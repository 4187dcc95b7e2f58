/*
 * Draws a one-pixel frame around the whole chart view. It uses the layer's palette colour while
 * the view has focus and black otherwise.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.FocusLayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class FocusLayerRenderer extends Component implements LayerRenderer<FocusLayer> {
	private static final long serialVersionUID = 1L;

	private static final Color noFocusDefaultColor = Color.BLACK;

	private ChartView chartView;
	private FocusLayer layer;

	public FocusLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, FocusLayer layer) {
		this.chartView = chartView;
		this.layer = layer;

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chartView, FocusLayer layer) {
		// Requests at least 2 pixels of margin on every side.
		return new Insets(2, 2, 2, 2);
	}

	@Override
	public void paint(Graphics g) {
		Dimension size = chartView.getSize();

		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaint(chartView.hasFocus() ? chartView.getColorPalette().getColors().get(layer.getColorId()) : noFocusDefaultColor);
		// drawRect covers width + 1 pixels, so subtracting one keeps the right and bottom edges
		// inside the view.
		g2d.drawRect(0, 0, size.width - 1, size.height - 1);
	}
}
