package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * An icon showing a text in the component's font and colour. With position
 * {@link SwingConstants#LEFT} or {@link SwingConstants#RIGHT} the text reads upwards or downwards,
 * for a label along that side; otherwise it is horizontal.
 */
public class TextIcon implements Icon {

    private final Component component;
    private final String text;
    private final int position;

    public TextIcon(Component component, String text, int position) {
        this.component = component;
        this.text = text;
        this.position = position;
    }

    private boolean isVertical() {
        return position == SwingConstants.LEFT || position == SwingConstants.RIGHT;
    }

    private FontMetrics metrics() {
        return component.getFontMetrics(component.getFont());
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        FontMetrics metrics = metrics();
        g2.setFont(component.getFont());
        g2.setColor(component.getForeground());
        if (position == SwingConstants.LEFT) {
            g2.translate(x + metrics.getAscent() + 1, y + getIconHeight() - 1);
            g2.rotate(-Math.PI / 2);
            g2.drawString(text, 0, 0);
        } else if (position == SwingConstants.RIGHT) {
            g2.translate(x + metrics.getDescent() + 1, y + 1);
            g2.rotate(Math.PI / 2);
            g2.drawString(text, 0, 0);
        } else {
            g2.drawString(text, x + 1, y + metrics.getAscent() + 1);
        }
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return (isVertical() ? metrics().getHeight() : metrics().stringWidth(text)) + 2;
    }

    @Override
    public int getIconHeight() {
        return (isVertical() ? metrics().stringWidth(text) : metrics().getHeight()) + 2;
    }
}
