/*
 * Draws the action symbols on demand through a single shared instance. Each call paints a new
 * square ARGB image with antialiasing, in the given colour, and returns it wrapped in an
 * ImageIcon; nothing is cached. Coordinates derive from the side length s, a quarter margin m and
 * the centre c, so every glyph scales with the size step.
 */
package selveria.cfmu.chmi.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Draws the small symbol icons of the ATFCM actions: 'f' refresh, 'g' auto-shift, 'h' normal,
 * 'm' next, 'n' previous, 'j' add, 'k' remove.
 */
public final class ChmiIconFactory {

    private static final ChmiIconFactory INSTANCE = new ChmiIconFactory();

    private ChmiIconFactory() {
    }

    public static ChmiIconFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param glyph the symbol character
     * @param size the size step: the icon is 8 * size pixels wide and high
     */
    public ImageIcon getImage(int glyph, int size, Color color) {
        // A size below 1 is treated as 1; size 2 gives a 16 by 16 image.
        int s = 8 * Math.max(1, size);
        BufferedImage image = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        // The stroke is one eighth of the side, 2 px at s = 16, which only affects the outlined
        // shapes ('f' and the default square).
        g.setStroke(new BasicStroke(s / 8f));
        // At s = 16, m is 4 and c is 8, so the shapes sit in the central 8 by 8 square.
        int m = s / 4;
        int c = s / 2;
        switch (glyph) {
            case 'f':
                // The arc starts at the top (90 degrees) and sweeps 270 degrees counter-clockwise,
                // leaving the upper-right quarter open; the triangle at the arc's top end is its
                // arrowhead, pointing right (at s = 16, x 7 to 11, y 2 to 6).
                g.drawArc(m, m, s - 2 * m, s - 2 * m, 90, 270);
                g.fillPolygon(new int[] {c - 1, c + m / 2 + 1, c - 1}, new int[] {m - m / 2, m, m + m / 2}, 3);
                break;
            case 'g':
                // Two right-pointing triangles side by side, the first from x = 1 to the centre
                // and the second from the centre to s - 1.
                g.fillPolygon(new int[] {1, c, 1}, new int[] {m, c, s - m}, 3);
                g.fillPolygon(new int[] {c, s - 1, c}, new int[] {m, c, s - m}, 3);
                break;
            case 'h':
                g.fillOval(m, m, s - 2 * m, s - 2 * m);
                break;
            case 'm':
                g.fillPolygon(new int[] {m, s - m, m}, new int[] {m, c, s - m}, 3);
                break;
            case 'n':
                g.fillPolygon(new int[] {s - m, m, s - m}, new int[] {m, c, s - m}, 3);
                break;
            case 'j':
                // The bars are s / 8 + 2 thick (4 px at s = 16) and centred on c; 'j' draws both
                // bars, 'k' only the horizontal one.
                g.fillRect(m, c - s / 16 - 1, s - 2 * m, s / 8 + 2);
                g.fillRect(c - s / 16 - 1, m, s / 8 + 2, s - 2 * m);
                break;
            case 'k':
                g.fillRect(m, c - s / 16 - 1, s - 2 * m, s / 8 + 2);
                break;
            // Any other glyph gives an outlined square, so an unknown code still yields a visible
            // icon.
            default:
                g.drawRect(m, m, s - 2 * m, s - 2 * m);
                break;
        }
        g.dispose();
        return new ImageIcon(image);
    }
}
