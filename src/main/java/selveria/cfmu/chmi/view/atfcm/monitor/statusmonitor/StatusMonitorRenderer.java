/*
 * Paints one row of a monitor timeline. In the bar area it fills a coloured block for each
 * delay-state period, prints the monitor's total regulation delay, and for REGULATION monitors
 * hatches the span from cancellation to the regulation's end. In the label area it draws the
 * regulation id. Times are milliseconds, clipped to the visible window [startTime, endTime] and
 * turned into pixels by dividing by millisecPerPixel. The four delay-state colours come only from
 * setColors and stay null until it is called.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.statusmonitor;

import selveria.cfmu.chmi.model.atfcm.monitor.statusmonitor.Monitor;
import selveria.cfmu.chmi.view.MonitorRendererComponent;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class StatusMonitorRenderer extends MonitorRendererComponent<Monitor> {

    private static final long serialVersionUID = 1L;

    private Color textColor = Color.black;
    /**
     * Opaque dark red by default; setColors replaces it together with the four delay-state
     * colours.
     */
    private Color selectedTextColor = new Color(0x80, 0x00, 0x00, 0xff);

    /**
     * Chosen in paintDelayStatePeriod for delay states N, L, M and H in that order; any other
     * state is painted white.
     */
    private Color lessThan15Color;
    private Color lessThan30Color;
    private Color lessThan45Color;
    private Color above45Color;

    public StatusMonitorRenderer() {
        super();
    }

    public void setColors(Color lessThan15Color, Color lessThan30Color, Color lessThan45Color, Color above45Color,
            Color selectedTextColor) {
        this.lessThan15Color = lessThan15Color;
        this.lessThan30Color = lessThan30Color;
        this.lessThan45Color = lessThan45Color;
        this.above45Color = above45Color;
        this.selectedTextColor = selectedTextColor;
    }

    /**
     * Clips the period to the visible window and converts it to pixels. Example: with startTime 0
     * and 60000 ms per pixel, a period from 600000 to 2400000 ms starts 10 pixels into the area
     * and is 30 pixels wide.
     */
    private void paintDelayStatePeriod(Graphics g, double millisecPerPixel, Rectangle area, long startTime,
            long endTime, Monitor.DelayStatePeriod delayStatePeriod, int totalRegDelay) {

        long start = delayStatePeriod.getStart();
        long end = delayStatePeriod.getEnd();

        if (start < startTime)
            start = startTime;
        if (end > endTime)
            end = endTime;

        // Both differences are cast to int milliseconds before they are divided into pixels.
        int startTimeOffset = (int) (start - startTime);
        int duration = (int) (end - start);

        // After clipping, a period lying wholly outside the window has duration zero or less, so
        // nothing is filled; the delay total below is still drawn.
        if (duration > 0) {
            int offset = (int) (startTimeOffset / millisecPerPixel);
            if (offset < 0) {
                offset = 0;
            }
            int x = area.x + offset;
            int width = (int) (duration / millisecPerPixel);

            // The block starts 3 pixels below the top of the row and is area.height - 4 high,
            // leaving 1 pixel at the bottom.
            int y = area.y + 3;
            int height = area.height - 4;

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
                default:
                    color = Color.WHITE;
                    break;
            }

            g.setColor(color);
            // clearRect first resets the rectangle to the background colour, so a translucent
            // state colour blends with the background and not with whatever was painted there
            // before.
            g.clearRect(x, y, width, height);
            g.fillRect(x, y, width, height);
        }

        // The total is drawn at a fixed baseline of 17 on every call, so with several periods the
        // same number is drawn over itself once per period. If the monitor has no periods, no
        // total appears at all.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.blue);
        g2d.drawString(Integer.toString(totalRegDelay), area.x + 5, 17);
    }

    /**
     * Returns at once when the regulation has no cancellation time. Otherwise it clips the span
     * from cancellation to the regulation's end and draws vertical lines every 4 pixels. A
     * 10-pixel span, for example, gets lines at offsets 0, 4 and 8, each inset 2 pixels from the
     * top and 3 from the bottom of the bar.
     */
    private static void paintCancelledRegulationHighlight(Graphics g, double millisecPerPixel, Rectangle area,
            long startTime, long endTime, MonitoredRegulation regulation) {
        if (regulation.getCanceledDateTime() == null) {
            return;
        }

        long cancel = regulation.getCanceledDateTime().getTime();
        long end = regulation.getEnd().getTime();

        if (cancel < startTime)
            cancel = startTime;
        if (end > endTime)
            end = endTime;

        int startTimeOffset = (int) (cancel - startTime);
        int duration = (int) (end - cancel);

        if (duration <= 0)
            return;

        int offset = (int) (startTimeOffset / millisecPerPixel);
        if (offset < 0) {
            offset = 0;
        }
        int x = area.x + offset;
        int width = (int) (duration / millisecPerPixel);

        int y = area.y + 3;
        int height = area.height - 4;

        g.setColor(Color.BLACK);

        for (int i = 0; i < width; i += 4) {
            g.drawLine(x + i, y + 2, x + i, y + height - 3);
        }
    }

    /**
     * Delay-state blocks are painted first and the cancellation hatching goes on top of them. For
     * REGULATION monitors, only the first entry of getRegulations is hatched, and it is cast to
     * MonitoredRegulation.
     */
    @Override
    protected void paintBar(Graphics g, double millisecPerPixel, Rectangle area, Monitor monitor, long startTime,
            long endTime, boolean selected) {
        // Anyway, draw the delay state
        if (monitor.getDelayStatePeriods() != null) {
            for (Monitor.DelayStatePeriod delayStatePeriod : monitor.getDelayStatePeriods()) {
                paintDelayStatePeriod(g, millisecPerPixel, area, startTime, endTime, delayStatePeriod,
                        monitor.getTotalRegDelays());
            }
        }
        if (monitor.getType() == Monitor.MonitorType.REGULATION) {
            paintCancelledRegulationHighlight(g, millisecPerPixel, area, startTime, endTime, (MonitoredRegulation) monitor
                    .getRegulations().get(0));
        }
    }

    /**
     * Regulation and regulation-summary labels are blue and all others use textColor; a selected
     * row overrides both with selectedTextColor.
     */
    @Override
    protected void paintLabel(Graphics g, Rectangle area, Monitor monitor, boolean selected) {

        Graphics2D g2d = (Graphics2D) g;
        Color labelColor = (monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY || monitor.getType() == Monitor.MonitorType.REGULATION) ? Color.blue
                : textColor;
        g2d.setColor(selected ? selectedTextColor : labelColor);

        Font font = g2d.getFont();
        FontRenderContext fontRenderContext = g2d.getFontRenderContext();
        String monitorId = monitor.getRegulationId();
        Rectangle2D rec = font.getStringBounds(monitorId, fontRenderContext);
        // Right-aligns the id with a 5-pixel margin. Example: an area 100 pixels wide and an id 60
        // pixels wide give an x of 35.
        int xShift = area.width - (int) rec.getWidth() - 5;
        // Summary rows are left-aligned at x 5 instead.
        if (monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY)
            xShift = 5;
        // A negative shift means the id is too wide for the area, and then no label is drawn.
        if (xShift >= 0) {
            g2d.drawString(monitorId, xShift, 17);
        }
    }
}
