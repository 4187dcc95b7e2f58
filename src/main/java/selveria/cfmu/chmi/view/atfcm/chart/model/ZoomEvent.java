package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.EventObject;

/**
 * Event fired when a zoom coefficient changes. When it is fired, it means the chart has been updated
 */
public class ZoomEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    /**
     * New values after the zoom change. The old values below hold the state before it, so
     * listeners can compare them.
     */
    private double horizontalElapse;
    private double horizontalShift;
    private double verticalElapse;
    private boolean zoomFreeze;

    private double oldHorizontalShift;
    private double oldHorizontalElapse;
    private double oldVerticalElapse;
    private boolean oldZoomFreeze;

    /**
     * Creates an event with specific axes elapse coefficients and freeze state, together with {@link #oldHorizontalShift},
     * {@link #oldHorizontalElapse}, {@link #oldVerticalElapse} and {@link #oldZoomFreeze} corresponding to the state
     * of the axes before update
     *
     * @param source The source
     * @param horizontalElapse The horizontal elapse zoom
     * @param horizontalShift The horizontal shift zoom
     * @param verticalElapse The vertical elapse zoom
     * @param zoomFreeze the freeze state
     * @param oldHorizontalElapse Old horizontal elapse zoom
     * @param oldHorizontalShift Old horizontal shift zoom
     * @param oldVerticalElapse Old vertical elapse zoom
     * @param oldZoomFreeze Old freeze state
     */
    public ZoomEvent(Object source,
                     double horizontalElapse, double horizontalShift, double verticalElapse, boolean zoomFreeze,
                     double oldHorizontalElapse, double oldHorizontalShift, double oldVerticalElapse,
                     boolean oldZoomFreeze) {
        super(source);
        this.horizontalElapse = horizontalElapse;
        this.horizontalShift = horizontalShift;
        this.verticalElapse = verticalElapse;
        this.zoomFreeze = zoomFreeze;
        this.oldHorizontalElapse = oldHorizontalElapse;
        this.oldHorizontalShift = oldHorizontalShift;
        this.oldVerticalElapse = oldVerticalElapse;
        this.oldZoomFreeze = oldZoomFreeze;
    }

    /**
     * Gets this event's horizontal elapse
     *
     * @return This event's horizontal elapse
     */
    public double getHorizontalElapse() {
        return horizontalElapse;
    }

    /**
     * Gets this event's horizontal shift
     *
     * @return This event's horizontal shift
     */
    public double getHorizontalShift() {
        return horizontalShift;
    }

    /**
     * Gets this event's vertical elapse
     *
     * @return This event's vertical elapse
     */
    public double getVerticalElapse() {
        return verticalElapse;
    }

    /**
     * Gets this event's freeze indicator
     *
     * @return This event's freeze indicator
     */
    public boolean isZoomFreeze() {
        return zoomFreeze;
    }

    /**
     * Gets this event's old horizontal elapse
     *
     * @return This event's old horizontal elapse
     */
    public double getOldHorizontalElapse() {
        return oldHorizontalElapse;
    }

    /**
     * Gets this event's old horizontal shift
     *
     * @return This event's old horizontal shift
     */
    public double getOldHorizontalShift() {
        return oldHorizontalShift;
    }

    /**
     * Gets this event's old vertical elapse
     *
     * @return This event's old vertical elapse
     */
    public double getOldVerticalElapse() {
        return oldVerticalElapse;
    }

    /**
     * Gets this event's old freeze indicator
     *
     * @return This event's old freeze indicator
     */
    public boolean isOldZoomFreeze() {
        return oldZoomFreeze;
    }

    /**
     * Equality between two zoom events is confirmed when all zoom amounts and freeze states are equal
     */
    @Override
    public boolean equals(Object o) {
        // The event source is not part of equality. Two events from different sources with the
        // same values are equal.
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a ZoomEvent.
        if (getClass() != o.getClass()) {
            return false;
        }
        ZoomEvent e = (ZoomEvent) o;
        // Plain double comparison: a NaN field never compares equal, while 0.0 and -0.0 do.
        return e.horizontalElapse == horizontalElapse
                && e.horizontalShift == horizontalShift
                && e.verticalElapse == verticalElapse
                && e.zoomFreeze == zoomFreeze
                && e.oldHorizontalElapse == oldHorizontalElapse
                && e.oldHorizontalShift == oldHorizontalShift
                && e.oldVerticalElapse == oldVerticalElapse
                && e.oldZoomFreeze == oldZoomFreeze;
    }

    /**
     * Hash code consistent with {@link #equals(Object)}: built from the same zoom amounts and freeze states
     */
    @Override
    public int hashCode() {
        int h = hashOf(horizontalElapse);
        h = 31 * h + hashOf(horizontalShift);
        h = 31 * h + hashOf(verticalElapse);
        h = 31 * h + (zoomFreeze ? 1 : 0);
        h = 31 * h + hashOf(oldHorizontalElapse);
        h = 31 * h + hashOf(oldHorizontalShift);
        h = 31 * h + hashOf(oldVerticalElapse);
        h = 31 * h + (oldZoomFreeze ? 1 : 0);
        return h;
    }

    private static int hashOf(double d) {
        // Adding 0.0 maps -0.0 to 0.0, since equals treats them as equal.
        return Double.valueOf(d + 0.0).hashCode();
    }

    @Override
    public String toString() {
        // Uses getClass().toString(), so the text starts with "class " followed by the class name.
        StringBuilder strb = new StringBuilder(getClass().toString());
        strb.append("[horizontalElapse=" + horizontalElapse);
        strb.append(", horizontalShift=" + horizontalShift);
        strb.append(", verticalElapse=" + verticalElapse);
        strb.append(", zoomFreeze=" + zoomFreeze);
        strb.append(", oldHorizontalElapse=" + oldHorizontalElapse);
        strb.append(", oldHorizontalShift=" + oldHorizontalShift);
        strb.append(", oldVerticalElapse=" + oldVerticalElapse);
        strb.append(", oldZoomFreeze=" + oldZoomFreeze+"]");
        return strb.toString();
    }

}
