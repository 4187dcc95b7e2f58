/*
 * Paints one airspace-monitor row on a time axis by overriding the base monitor renderer's
 * paintBar and paintLabel hooks. paintBar draws the load-state periods, then the delay-state
 * periods with the total regulation delay written over them, then a thin strip per regulation for
 * airspace and traffic-volume monitors only, so later layers overwrite earlier ones where they
 * overlap. Each period is clipped to the visible range from startTime to endTime and converted to
 * pixels by dividing by millisecPerPixel. Every bar colour comes from setColors and stays unset
 * until it is called; only the two text colours have defaults.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.model.atfcm.monitor.airspacemonitor.Monitor;
import selveria.cfmu.chmi.view.MonitorRendererComponent;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class AirspaceMonitorRenderer extends MonitorRendererComponent<Monitor> {

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed colour for unselected, non-blue labels. setColors never changes it, whereas it does
	 * replace the selected-text default below.
	 */
	private Color textColor = Color.black;
	private Color selectedTextColor = new Color(128, 0, 0, 255);
	private Color normalColor;
	private Color lowThresholdColor;
	private Color highThresholdColor;
	private Color overloadColor;
	private Color undefinedColor;
    private Color regulatedColor;
	private Color lessThan15Color;
    private Color lessThan30Color;
	private Color lessThan45Color;
	private Color above45Color;

	public void setColors(Color normalColor, Color lowThresholdColor, Color highThresholdColor, Color overloadColor, Color undefinedColor, Color regulatedColor, Color lessThan15Color, Color lessThan30Color, Color lessThan45Color, Color above45Color, Color selectedTextColor) {
		this.normalColor = normalColor;
		this.lowThresholdColor = lowThresholdColor;
		this.highThresholdColor = highThresholdColor;
		this.overloadColor = overloadColor;
		this.undefinedColor = undefinedColor;
        this.regulatedColor = regulatedColor;
        this.lessThan15Color = lessThan15Color;
        this.lessThan30Color = lessThan30Color;
        this.lessThan45Color = lessThan45Color;
        this.above45Color = above45Color;
        this.selectedTextColor = selectedTextColor;
	}

	/**
	 * Load periods carry times relative to startDate, the query-period date, so both ends are
	 * shifted by it before clipping. For example, at 60000 ms per pixel, a period from
	 * startTime+30 min to startTime+90 min with endTime at startTime+60 min is clipped to 30
	 * minutes, giving an offset of 30 px and a width of 30 px.
	 */
	private void paintLoadStatePeriod(Graphics g, double millisecPerPixel, Rectangle area, long startTime, long endTime, Monitor.LoadStatePeriod loadStatePeriod, long startDate) {
		// Check the intersection with queried range
		long start = startDate + loadStatePeriod.getStart();
		long end = startDate + loadStatePeriod.getEnd();
		if (start < startTime) {
			start = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		int startTimeOffset = (int) (start - startTime);
		int duration = (int) (end - start);
		// A period wholly outside the visible range ends up with end at or before start after
		// clipping and is skipped.
		if (duration <= 0) {
			return;
		}

		int offset = (int) (startTimeOffset / millisecPerPixel);
		if (offset < 0) {
			offset = 0;
		}
		int x = area.x + offset;
		int width = (int) (duration / millisecPerPixel);
		// The bar starts 3 pixels below the row top and is 4 pixels shorter than the row, so it
		// ends 1 pixel above the row's bottom edge.
		int y = area.y + 3;
		int height = area.height - 4;

		Color color;
		switch (loadStatePeriod.getLoadState()) {
			case O: {
				color = overloadColor;
				break;
			}
			case H: {
				color = highThresholdColor;
				break;
			}
			case L: {
				color = lowThresholdColor;
				break;
			}
			case N: {
				color = normalColor;
				break;
			}
			case U: {
				color = undefinedColor;
				break;
			}
			default: {
				color = Color.WHITE;
				break;
			}
		}
		g.setColor(color);
		// clearRect first resets the rectangle to the background colour, so a translucent fill
		// would not blend with whatever was painted there before.
		g.clearRect(x, y, width, height);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Unlike load periods, delay periods are taken as absolute times with no date added, and are
	 * compared with startTime and endTime directly.
	 */
	private void paintDelayStatePeriod(Graphics g, double millisecPerPixel, Rectangle area, long startTime, long endTime, Monitor.DelayStatePeriod delayStatePeriod, int totalRegDelay) {
		// Check the intersection with queried range
		long start = delayStatePeriod.getStart();
		long end = delayStatePeriod.getEnd();
		if (start < startTime) {
			start = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		int startTimeOffset = (int) (start - startTime);
		int duration = (int) (end - start);

		if (duration > 0) {
			int offset = (int) (startTimeOffset / millisecPerPixel);
			if (offset < 0) {
				offset = 0;
			}
			int x = area.x + offset;
			int width = (int) (duration / millisecPerPixel);
			int y = area.y + 3;
			int height = area.height - 4;

			Color color;
			switch (delayStatePeriod.getDelayState()) {
				case N: {
					color = lessThan15Color;
					break;
				}
				case L: {
					color = lessThan30Color;
					break;
				}
				case M: {
					color = lessThan45Color;
					break;
				}
				case H: {
					color = above45Color;
					break;
				}
				default: {
					color = Color.WHITE;
					break;
				}
			}
			g.setColor(color);
			g.clearRect(x, y, width, height);
			g.fillRect(x, y, width, height);
		}

		// The total is drawn after the rectangle for every delay period, even one outside the
		// range, so the text sits on top of the delay colours. Its baseline y of 17 is not offset
		// by area.y.
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.blue);

		g2d.drawString(Integer.toString(totalRegDelay), area.x + 5, 17);

	}

    /**
     * Regulation bounds are absolute Date values. The strip is 2 pixels high at y = area.height -
     * 2, so it lies along the bottom of the row when area.y is 0.
     */
    private void paintRegulation(Graphics g, double millisecPerPixel, Rectangle area, long startTime, long endTime, MonitoredRegulation regulation) {

		Graphics2D g2d = (Graphics2D) g;

		g2d.setColor(regulatedColor);

        long start = regulation.getStart().getTime();
        long end = regulation.getEnd().getTime();

        // Check the intersection with queried range
		if (start < startTime) {
			start = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		int startTimeOffset = (int) (start - startTime);
		int duration = (int) (end - start);
		if (duration <= 0) {
			return;
		}

		int offset = (int) (startTimeOffset / millisecPerPixel);
		if (offset < 0) {
			offset = 0;
		}
		int x = area.x + offset;
		int width = (int) (duration / millisecPerPixel);
		int y = area.height - 2;
		int height = 2;
		
		g2d.fill(new Rectangle2D.Double(x, y ,width ,height));
	}


	@Override
	protected void paintBar(Graphics g, double millisecPerPixel, Rectangle area, Monitor monitor, long startTime, long endTime, boolean selected) {

		// Either period list may be null, and that layer is then skipped.
		if (monitor.getLoadStatePeriods() != null) {
			for (Monitor.LoadStatePeriod loadStatePeriod : monitor.getLoadStatePeriods()) {
				paintLoadStatePeriod(g, millisecPerPixel, area, startTime, endTime, loadStatePeriod, monitor.getQueryPeriod().getDate().getTime());
			}
		}

		if (monitor.getDelayStatePeriods() != null) {
			for (Monitor.DelayStatePeriod delayStatePeriod : monitor.getDelayStatePeriods()) {
				paintDelayStatePeriod(g, millisecPerPixel, area, startTime, endTime, delayStatePeriod, monitor.getTotalRegDelays());
			}
		}

        // Paint regulations
        boolean isTvOrAirspace = monitor.getType() == Monitor.MonitorType.AIRSPACE || monitor.getType() == Monitor.MonitorType.TRAFFICVOLUME;
        if (isTvOrAirspace && monitor.getRegulations() != null) {
            for (MonitoredRegulation r : monitor.getRegulations()) {
                paintRegulation(g, millisecPerPixel, area, startTime, endTime, r);
            }
        }
	}

	@Override
	protected void paintLabel(Graphics g, Rectangle area, Monitor monitor, boolean selected) {

		Graphics2D g2d = (Graphics2D) g;

		// Regulation summary and regulation labels are in blue
        Color labelColor = (monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY || monitor.getType() == Monitor.MonitorType.REGULATION) ? Color.blue : textColor;
		g2d.setColor(selected ? selectedTextColor : labelColor);

		Font font = g2d.getFont();

		FontRenderContext fontRenderContext = g2d.getFontRenderContext();
		final String monitorId = monitor.getTvId();
		Rectangle2D rec = font.getStringBounds(monitorId, fontRenderContext);
		// By default the label is right-aligned with a 5-pixel margin measured from x = 0. For
		// example, with an area width of 100 and a text width of 40, xShift is 55.
		int xShift = area.width - (int) rec.getWidth() - 5;

		// Airspace and regulation summary labels are aligned left
		if (monitor.getType() == Monitor.MonitorType.AIRSPACE || monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY) {
			xShift = 5;
		}

		// A right-aligned label wider than the area minus the margin gives a negative xShift and
		// is not drawn at all. Left-aligned labels, at xShift 5, are always drawn.
		if (xShift >= 0) {
			g2d.drawString(monitorId, xShift, 17);
		}
	}
}
