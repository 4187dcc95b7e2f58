/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

/**
 * A colour as red, green, blue and alpha components (0-255).
 */
public class Colour {
    private int red;
    private int green;
    private int blue;
    private int alpha;

    public int getRed() { return red; }
    public void setRed(int red) { this.red = red; }
    public int getGreen() { return green; }
    public void setGreen(int green) { this.green = green; }
    public int getBlue() { return blue; }
    public void setBlue(int blue) { this.blue = blue; }
    public int getAlpha() { return alpha; }
    public void setAlpha(int alpha) { this.alpha = alpha; }
}
