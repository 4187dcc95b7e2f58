package selveria.cfmu.chmi.view.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.model.atfcm.monitor.fmpmonitor.Monitor;
import selveria.cfmu.chmi.view.MonitorRendererComponent;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * The Class FmpMonitorRenderer.
 */
public class FmpMonitorRenderer extends MonitorRendererComponent<Monitor> {

	/**
	 * Paints one monitor row: load-state and delay-state bars across the row, then thin regulation
	 * and rerouting strips or cancellation stripes, depending on the monitor type. Later paints
	 * cover earlier ones.
	 */
	private static final long serialVersionUID = 1L;

	/** The text color. */
	private Color textColor = Color.black;

	/** The selected text color. */
	private Color selectedTextColor = new Color(128, 0, 0, 255);

	/** The normal color. */
	private Color normalColor;

	/** The low color. */
	private Color lowThresholdColor;

	/** The high color. */
	private Color highThresholdColor;

	/** The overload color. */
	private Color overloadColor;

	/** The undefined color. */
	private Color undefinedColor;

	/** The regulated color. */
	private Color regulatedColor;

	/** The rerouted color. */
	private Color reroutedColor;

	/** The less than 15 color. */
	private Color lessThan15Color;

	/** The less than 30 color. */
	private Color lessThan30Color;

	/** The less than 45 color. */
	private Color lessThan45Color;

	/** The above 45 color. */
	private Color above45Color;

	/**
	 * Sets the colors.
	 * 
	 * @param normalColor
	 *            the normal color
	 * @param lowThresholdColor
	 *            the low color
	 * @param highThresholdColor
	 *            the high color
	 * @param overloadColor
	 *            the overload color
	 * @param undefinedColor
	 *            the undefined color
	 * @param regulatedColor
	 *            the regulated color
	 * @param reroutedColor
	 *            the rerouted color
	 * @param above45Color
	 *            the above 45 color
	 * @param lessThan45Color
	 *            the less than 45 color
	 * @param lessThan30Color
	 *            the less than 30 color
	 * @param lessThan15Color
	 *            the less than 15 color
	 * @param selectedTextColor
	 *            the selected text color
	 */
	public void setColors(final Color normalColor,
			              final Color lowThresholdColor, 
			              final Color highThresholdColor,
			              final Color overloadColor,
			              final Color undefinedColor,
			              final Color regulatedColor,
			              final Color reroutedColor,
			              final Color lessThan15Color,
			              final Color lessThan30Color,
			              final Color lessThan45Color,
			              final Color above45Color,
			              final Color selectedTextColor) {

		// Every colour except textColor and selectedTextColor stays unset until this runs, so call
		// it before the first paint. All twelve arguments are Colors passed by position: the four
		// delay-band colours come in the order 15, 30, 45, above 45, and selectedTextColor comes
		// last.
		this.normalColor = normalColor;
		this.lowThresholdColor = lowThresholdColor;
		this.highThresholdColor = highThresholdColor;
		this.overloadColor = overloadColor;
		this.undefinedColor = undefinedColor;
		this.regulatedColor = regulatedColor;
		this.reroutedColor = reroutedColor;
		this.lessThan15Color = lessThan15Color;
		this.lessThan30Color = lessThan30Color;
		this.lessThan45Color = lessThan45Color;
		this.above45Color = above45Color;
		this.selectedTextColor = selectedTextColor;
	}

	/**
	 * Paint load state period.
	 * 
	 * @param g
	 *            the g
	 * @param millisecPerPixel
	 *            the millisec per pixel
	 * @param area
	 *            the area
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @param loadStatePeriod
	 *            the load state period
	 * @param startDate
	 *            the start date
	 */
	private void paintLoadStatePeriod(final Graphics g, 
			                          final double millisecPerPixel, 
			                          final Rectangle area, 
			                          final long startTime,
			                          final long endTime, 
			                          final Monitor.LoadStatePeriod loadStatePeriod, 
			                          final long startDate) {

		// Load-state start and end are offsets from the query date, not absolute times. For
		// example, a start of 3 600 000 means one hour after startDate.
		long start = startDate + loadStatePeriod.getStart();
		long end = startDate + loadStatePeriod.getEnd();

		// set to borders if outside visible region
		if (start < startTime) {
			start = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		// msec after start time of bar
		int startTimeOffset = (int) (start - startTime);
		// msec duration
		int duration = (int) (end - start);

		// don't paint anything outside a visible region
		if (duration <= 0) {
			// This also drops periods lying wholly outside the view. A period ending before
			// startTime gets start clamped to startTime, which leaves a negative duration.
			return;
		}

		// offset in pixels
		int offset = (int) (startTimeOffset / millisecPerPixel);
		// paint from the border then
		if (offset < 0) {
			offset = 0;
		}
		// x location of the bar plus offset
		int x = area.x + offset;
		// width of the bar
		int width = (int) (duration / millisecPerPixel);
		// y location through the bars (modify to give vertical offset)
		int y = area.y + 3;
		// height of the bars
		int height = area.height - 4;
		// choose color depending on the load state
		Color color = null;
		switch (loadStatePeriod.getLoadState()) {
			case O:
				color = overloadColor;
				break;
			case H:
				color = highThresholdColor;
				break;
			case L:
				color = lowThresholdColor;
				break;
			case N:
				color = normalColor;
				break;
			case U:
				color = undefinedColor;
				break;
			// Any load state not listed above paints white.
			default:
				color = Color.WHITE;
				break;
		}

		g.setColor(color);
		// Clearing first resets the rectangle to the background colour. A translucent load colour
		// then blends with that background rather than with bars drawn earlier.
		g.clearRect(x, y, width, height);
		g.fillRect(x, y, width, height);

	}

	/**
	 * Paint delay state period.
	 * 
	 * @param g
	 *            the g
	 * @param millisecPerPixel
	 *            the millisec per pixel
	 * @param area
	 *            the area
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @param delayStatePeriod
	 *            the delay state period
	 * @param totalRegDelay
	 *            the total regulation delay
	 */
	private void paintDelayStatePeriod(final Graphics g, 
			                           final double millisecPerPixel,
			                           final Rectangle area, 
			                           final long startTime, 
			                           final long endTime,
			                           final Monitor.DelayStatePeriod delayStatePeriod, 
			                           final int totalRegDelay) {

		// Unlike load-state periods, delay-state start and end are absolute times, so no query
		// date is added.
		long start = delayStatePeriod.getStart();
		long end = delayStatePeriod.getEnd();

		// set to borders if outside visible region
		if (start < startTime) {
			start = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		// msec after start time of bar
		final int startTimeOffset = (int) (start - startTime);
		// msec duration
		final int duration = (int) (end - start);

		// don't paint anything outside a visible region
		if (duration > 0) {
			// offset in pixels
			int offset = (int) (startTimeOffset / millisecPerPixel);
			// paint from the border then
			if (offset < 0) {
				offset = 0;
			}
			// x location of the bar plus offset
			final int x = area.x + offset;
			// width of the bar
			final int width = (int) (duration / millisecPerPixel);
			// y location through the bars (modify to give vertical offset)
			final int y = area.y + 3;
			// height of the bars
			final int height = area.height - 4;
			// choose color depending on the delay state
			Color color = null;
			switch (delayStatePeriod.getDelayState()) {
				case N:
					color = lessThan15Color;
					break;
				case L:
					color = lessThan30Color;
					break;
				case M:
					color = lessThan45Color;
					break;
				case H:
					color = above45Color;
					break;
				// Any delay state not listed above paints white.
				default:
					color = Color.WHITE;
					break;
			}

			g.setColor(color);
			g.clearRect(x, y, width, height);
			g.fillRect(x, y, width, height);
		}
		
		// write total regulation delay
		final Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.blue);
		// The baseline is fixed at 17, the same as the row label in paintLabel.
		g2d.drawString(Integer.toString(totalRegDelay), area.x + 5, 17);
	}

	/**
	 * Paint cancelled regulation highlight.
	 * 
	 * @param g
	 *            the g
	 * @param millisecPerPixel
	 *            the millisec per pixel
	 * @param area
	 *            the area
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @param regulation
	 *            the regulation
	 */
	private static void paintCancelledRegulationHighlight(final Graphics g, 
			                                              final double millisecPerPixel, 
			                                              final Rectangle area,
			                                              final long startTime, 
			                                              final long endTime,
			                                              final MonitoredRegulation regulation) {
		// Only cancelled regulations get the highlight. It runs from the cancellation time to the
		// regulation end.
		if (regulation.getCanceledDateTime() == null) {
			return;
		}

		long cancel = regulation.getCanceledDateTime().getTime();
		long end = regulation.getEnd().getTime();

		// set to borders if outside visible region
		if (cancel < startTime) {
			cancel = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		// msec after start time of bar
		int startTimeOffset = (int) (cancel - startTime);
		// msec duration
		int duration = (int) (end - cancel);

		// don't paint anything outside a visible region
		if (duration <= 0) {
			return;
		}

		// offset in pixels
		int offset = (int) (startTimeOffset / millisecPerPixel);
		// paint from the border then
		if (offset < 0) {
			offset = 0;
		}
		// x location of the bar plus offset
		int x = area.x + offset;
		// width of the bar
		int width = (int) (duration / millisecPerPixel);
		// y location through the bars (modify to give vertical offset)
		int y = area.y + 3;
		// height of the bars
		int height = area.height - 4;
		// set stripe
		g.setColor(Color.BLACK);
		// Draws black vertical lines 4 px apart. For a width of 10 they fall at x, x+4 and x+8,
		// each running from y+2 to y+height-3.
		for (int i = 0; i < width; i += 4) {
			g.drawLine(x + i, y + 2, x + i, y + height - 3);
		}
	}

	/**
	 * Paint regulation.
	 * 
	 * @param g
	 *            the g
	 * @param millisecPerPixel
	 *            the millisec per pixel
	 * @param area
	 *            the area
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @param regulation
	 *            the regulation
	 */
	private void paintRegulation(final Graphics g,
			                     final double millisecPerPixel, 
			                     final Rectangle area,
			                     final long startTime, 
			                     final long endTime,
			                     final MonitoredRegulation regulation) {

		final Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(regulatedColor);

		long start = regulation.getStart().getTime();
		long end = regulation.getEnd().getTime();

		// set to borders if outside visible region
		if (start < startTime) {
			start = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		// msec after start time of bar
		final int startTimeOffset = (int) (start - startTime);
		// msec duration
		final int duration = (int) (end - start);

		// don't paint anything outside a visible region
		if (duration <= 0) {
			return;
		}

		// offset in pixels
		int offset = (int) (startTimeOffset / millisecPerPixel);
		// paint from the border then
		if (offset < 0) {
			offset = 0;
		}
		// x location of the bar plus offset
		final int x = area.x + offset;
		// width of the bar
		final int width = (int) (duration / millisecPerPixel);
		// y location of the regulated area
		final int y = area.height - 2;
		// height of the regulated area
		final int height = 2;

		g2d.fill(new Rectangle2D.Double(x, y, width, height));
	}

	/**
	 * Paint rerouting.
	 * 
	 * @param g
	 *            the g
	 * @param millisecPerPixel
	 *            the millisec per pixel
	 * @param area
	 *            the area
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @param period
	 *            the period
	 */
	private void paintRerouting(final Graphics g, 
			                    final double millisecPerPixel, 
			                    final Rectangle area,
			                    final long startTime, 
			                    final long endTime, 
			                    final Period period) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(reroutedColor);

		long start = period.getStart().getTime();
		long end = period.getEnd().getTime();

		// set to borders if outside visible region
		if (start < startTime) {
			start = startTime;
		}
		if (end > endTime) {
			end = endTime;
		}

		// msec after start time of bar
		int startTimeOffset = (int) (start - startTime);
		// msec duration
		int duration = (int) (end - start);

		// don't paint anything outside a visible region
		if (duration <= 0) {
			return;
		}

		// offset in pixels
		int offset = (int) (startTimeOffset / millisecPerPixel);
		// paint from the border then
		if (offset < 0) {
			offset = 0;
		}
		// x location of the bar plus offset
		int x = area.x + offset;
		// width of the bar
		int width = (int) (duration / millisecPerPixel);
		// y location of the rerouted area
		int y = area.height - 4;
		// height of the rerouted area
		int height = 2;

		g2d.fill(new Rectangle2D.Double(x, y, width, height));
	}

	/**
	 * Paints the bar of a monitor.
	 * 
	 * @param g
	 *            the g
	 * @param millisecPerPixel
	 *            the millisec per pixel
	 * @param area
	 *            the area
	 * @param monitor
	 *            the monitor
	 * @param startTime
	 *            the start time
	 * @param endTime
	 *            the end time
	 * @param selected
	 *            the selected
	 */
	@Override
	protected void paintBar(final Graphics g, 
			                final double millisecPerPixel, 
			                final Rectangle area,
			                final Monitor monitor, 
			                final long startTime, 
			                final long endTime,
			                final boolean selected) {

		// paint load state bars
		if (monitor.getLoadStatePeriods() != null) {
			// Order matters: load bars go first, delay bars may cover them, and the strips and
			// stripes are drawn last on top.
			for (Monitor.LoadStatePeriod loadStatePeriod : monitor.getLoadStatePeriods()) {
				// Whenever load-state periods are present, the query period and its date must be
				// set, because they give the base time for the period offsets.
				paintLoadStatePeriod(g, millisecPerPixel, area, startTime, endTime, loadStatePeriod,
						monitor.getQueryPeriod().getDate().getTime());
			}
		}

		// paint delay state bars
		if (monitor.getDelayStatePeriods() != null) {

			for (Monitor.DelayStatePeriod delayStatePeriod : monitor.getDelayStatePeriods()) {
				paintDelayStatePeriod(g, millisecPerPixel, area, startTime, endTime, delayStatePeriod,
						monitor.getTotalRegDelays());
			}
		}

		// Only traffic volume rows get regulation and rerouting strips, and only regulation rows
		// get cancellation stripes. All other types get only the two state bars.
		switch (monitor.getType()) {
			case TRAFFICVOLUMESET:
			case TRAFFICVOLUME:
				// paint regulation periods
				if (monitor.getRegulations() != null) {
					for (MonitoredRegulation regulation : monitor.getRegulations()) {
						paintRegulation(g, millisecPerPixel, area, startTime, endTime, regulation);
					}
				}
				// paint rerouting periods
				if (monitor.getPeriods() != null) {
					for (Period period : monitor.getPeriods()) {
						paintRerouting(g, millisecPerPixel, area, startTime, endTime, period);
					}
				}
				break;
			case REGULATION:
				// paint cancelled regulation periods
				paintCancelledRegulationHighlight(g, millisecPerPixel, area, startTime, endTime, monitor.getRegulations()
						.get(0));
				break;
			default:
				break;
		}
	}

	/**
	 * Paints the TV ids.
	 * 
	 * @param g
	 *            the g
	 * @param area
	 *            the area
	 * @param monitor
	 *            the monitor
	 * @param selected
	 *            the selected
	 */
	@Override
	protected void paintLabel(final Graphics g, final Rectangle area, final Monitor monitor, final boolean selected) {

		final Graphics2D g2d = (Graphics2D) g;

		// set the color
		final Color labelColor = monitor.getType() != Monitor.MonitorType.REGULATIONSUMMARY
				&& monitor.getType() != Monitor.MonitorType.REGULATION ? textColor : Color.blue;
		g2d.setColor(selected ? selectedTextColor : labelColor);

		final Font font = g2d.getFont();
		final FontRenderContext fontRenderContext = g2d.getFontRenderContext();
		final String monitorId = monitor.getTvId();
		final Rectangle2D rec = font.getStringBounds(monitorId, fontRenderContext);
		// align right by default
		int xShift = area.width - (int) rec.getWidth() - 5;
		if (monitor.getType() == Monitor.MonitorType.TRAFFICVOLUMESET
				|| monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY) {
			xShift = 5;
		}

		// Only a right-aligned label can go negative, when the text is wider than area.width - 5.
		// In that case the label is skipped entirely rather than clipped.
		if (xShift >= 0) {
			g2d.drawString(monitorId, xShift, 17);
		}
	}
}
