package selveria.cfmu.chmi.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The arrow of a sorted column header: up for increasing, down for decreasing, followed by the
 * sort rank (1 = primary) when the rank is known.
 */
public class SortArrowIcon implements Icon {

    public static final int DECREASING = 1;
    public static final int INCREASING = 2;
    private static final int ARROW_SIZE = 7;

    private final int direction;
    private final int rank;

    /**
     * @param direction {@link #DECREASING} or {@link #INCREASING}
     * @param rank 0 for the primary sorted column, 1 for the next..., -1 when not sorted
     */
    public SortArrowIcon(int direction, int rank) {
        this.direction = direction;
        this.rank = rank;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color color = c == null ? Color.GRAY : c.getForeground();
        g.setColor(color);
        int top = y + (getIconHeight() - ARROW_SIZE / 2 - 1) / 2;
        int half = ARROW_SIZE / 2;
        int[] xs = {x, x + ARROW_SIZE - 1, x + half};
        int[] ys = direction == INCREASING ? new int[] {top + half, top + half, top}
                : new int[] {top, top, top + half};
        g.fillPolygon(xs, ys, 3);
        if (rank >= 0) {
            g.setFont(new Font(Font.DIALOG, Font.PLAIN, 9));
            g.drawString(Integer.toString(rank + 1), x + ARROW_SIZE + 1, y + getIconHeight() - 2);
        }
    }

    @Override
    public int getIconWidth() {
        return rank >= 0 ? ARROW_SIZE + 8 : ARROW_SIZE;
    }

    @Override
    public int getIconHeight() {
        return 12;
    }
}
