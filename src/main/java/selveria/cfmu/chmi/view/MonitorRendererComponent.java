package selveria.cfmu.chmi.view;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Paints one row of a {@link MonitorComponent}: its label and its time bar. The graphics origin is
 * the row's top left corner.
 */
public abstract class MonitorRendererComponent<M> extends JComponent {
    private static final long serialVersionUID = 1L;

    /**
     * @param millisecPerPixel time span of one pixel
     * @param area the bar area of the row (x starts after the label)
     * @param startTime time at area.x
     * @param endTime time at the right edge of the area
     */
    protected abstract void paintBar(Graphics g, double millisecPerPixel, Rectangle area, M monitor, long startTime,
                                     long endTime, boolean selected);

    protected abstract void paintLabel(Graphics g, Rectangle area, M monitor, boolean selected);
}
