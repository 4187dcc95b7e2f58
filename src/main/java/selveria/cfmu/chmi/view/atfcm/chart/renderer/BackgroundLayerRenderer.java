/*
 * Tiles the layer's title text as a repeating watermark across the chart interior.
 * getLayerRendererComponent stores the chart view and layer, then builds the texture from the
 * title, the chart background colour and the palette colour named by the layer. paint fills the
 * area inside the chart view's insets with that texture. The texture only exists after a binding
 * call, so paint must follow one, and changes to the title or colours appear only after the next
 * binding.
 */
package selveria.cfmu.chmi.view.atfcm.chart.renderer;

import selveria.cfmu.chmi.view.atfcm.chart.ChartView;
import selveria.cfmu.chmi.view.atfcm.chart.model.BackgroundLayer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class BackgroundLayerRenderer extends JComponent implements LayerRenderer<BackgroundLayer> {
	private static final long serialVersionUID = 1L;

	private static final int HORIZONTAL_MARGIN = 40;
	private static final int VERTICAL_MARGIN = 20;

	private ChartView chartView;
	private BackgroundLayer layer;
	private TexturePaint texturePaint;

	public BackgroundLayerRenderer() {
	}

	@Override
	public Component getLayerRendererComponent(ChartView chartView, BackgroundLayer layer) {
		this.chartView = chartView;
		this.layer = layer;
		// Rebuilt on each binding because it reads the title and colours from the view and layer
		// stored just above.
		texturePaint = createTexturePaint();

		return this;
	}

	@Override
	public Insets getMinimumMargins(ChartView chartView, BackgroundLayer layer) {
		return null;
	}

	private TexturePaint createTexturePaint() {
		Font font = new Font("serif", Font.BOLD | Font.ITALIC, 40);
		FontRenderContext context = new FontRenderContext(null, true, true);

		// create bounding rectangle for our texture
		TextLayout layout = new TextLayout(layer.getTitle(), font, context);
		// The tile is the text's bounding box plus the margins, so a title measuring 200 by 30
		// pixels gives a 240 by 50 tile. The casts truncate fractional bounds.
		BufferedImage image = new BufferedImage((int) layout.getBounds().getWidth() + HORIZONTAL_MARGIN, (int) layout
				.getBounds().getHeight()
				+ VERTICAL_MARGIN, BufferedImage.TYPE_INT_RGB);
		Rectangle2D rectangle = new Rectangle2D.Float(0, 0, image.getWidth(), image.getHeight());
		Graphics2D g2d = (Graphics2D) image.getGraphics();

		// fill with background color
		g2d.setPaint(chartView.getBackground());
		g2d.fill(rectangle);

		// draw text
		g2d.setPaint(chartView.getColorPalette().getColors().get(layer.getColorId()));
		g2d.setFont(font);
		// Starting at half the horizontal margin splits the spare width evenly on both sides. A
		// baseline at the ascent puts the glyph tops at the tile's top edge, with the vertical
		// margin below.
		g2d.drawString(layer.getTitle(), (float) HORIZONTAL_MARGIN / 2, layout.getAscent());
		
		// this is all we need for the texture
		return new TexturePaint(image, rectangle);
	}

	@Override
	public void paint(Graphics g) {
		Dimension size = chartView.getSize();
		Insets insets = chartView.getInsets();

		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaint(texturePaint);
		g2d.fill(new Rectangle(insets.left, insets.top, size.width - insets.left - insets.right, size.height
				- insets.top - insets.bottom));
	}
}
