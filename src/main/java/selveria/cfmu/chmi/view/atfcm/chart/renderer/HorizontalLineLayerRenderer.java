/*
 * Draws one horizontal line across the full chart width at the layer's Y value. The line uses the
 * layer's palette colour and is clipped to the chart's default clipping rectangle.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalLineLayer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;

public class HorizontalLineLayerRenderer extends Component implements LayerRenderer<HorizontalLineLayer> {
	private static final long serialVersionUID = 1L;

	private ChartView chartView;
	private HorizontalLineLayer layer;

	public HorizontalLineLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, HorizontalLineLayer layer) {
		this.chartView = chartView;
		this.layer = layer;

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chartView, HorizontalLineLayer layer) {
		return null;
	}

	@Override
    public void paint(Graphics g) {
		double yScale = -chartView.getTransform().getScaleY();
    	double x1 = chartView.getChartBounds().x;
    	double x2 = chartView.getChartBounds().getMaxX();
    	// Uses the same mapping as the column renderers: bottom of the chart bounds minus value
    	// times the negated Y scale. A line at a column's value therefore meets that column's top.
    	double y = chartView.getChartBounds().getMaxY() - yScale * layer.getYValue();
    	
    	Graphics2D g2d = (Graphics2D) g;

    	g2d.setClip(chartView.getDefaultClippingRectangle());
    	g2d.setPaint(chartView.getColorPalette().getColors().get(layer.getColorId()));
    	g2d.draw(new Line2D.Double(x1, y, x2, y));
    	// Clearing the clip stops the chart rectangle from confining later painting with this
    	// Graphics.
    	g2d.setClip(null);
    }
}
