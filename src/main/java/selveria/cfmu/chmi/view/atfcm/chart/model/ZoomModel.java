/*
 * Keeps the zoom state of a chart and tells registered ZoomListener objects when it changes. The
 * horizontal axis is a window of width horizontalElapse that starts at horizontalShift inside a
 * range of width maxHorizontalElapse. The vertical axis is always one of the predefined elapse
 * steps. Every zoom or shift method clamps or snaps its new values, sets zoomFreeze, and then
 * fires a ZoomEvent that carries both the new and the old values. Unfreezing, reset and
 * reinitialize put the window back to the stored defaults.
 */
package selveria.cfmu.chmi.view.atfcm.chart.model;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.EventListenerList;

public class ZoomModel {

    /**
     * Must stay in ascending order: the round-up loop and the one-step moves in zoomInVertically
     * and zoomOutVertically both rely on neighbouring entries being the next smaller and next
     * larger step.
     */
    private final static List<Double> PREDEFINED_VERTICAL_ELAPSES = Arrays.asList(10d, 20d, 30d, 40d, 50d, 60d, 70d, 80d, 90d, 100d, 150d, 200d, 250d, 500d, 1000d, 2000d, 5000d, 10000d);

    /**
     * Stores (class, listener) pairs and is read only by fireZoomEvent.
     */
    private EventListenerList listenerList = new EventListenerList();

    private double defaultHorizontalElapse;
    private double defaultHorizontalShift;
    private double maxHorizontalElapse;
    private double horizontalElapse;
    /**
     * Offset of the window's start, held within 0 to maxHorizontalElapse minus horizontalElapse so
     * the window never runs past the range.
     */
    private double horizontalShift;
    private double defaultVerticalElapse;
    /**
     * Always equal to an entry of PREDEFINED_VERTICAL_ELAPSES, because every assignment goes
     * through getCorrectedVerticalElapseFor or copies the already snapped default; indexOf in the
     * vertical zoom methods depends on this.
     */
    private double verticalElapse;
    /**
     * Set to true by every zoom and shift method. While it is true, setDefaultVerticalElapse
     * changes only the default, not the displayed vertical elapse.
     */
    private boolean zoomFreeze;

    public ZoomModel(double defaultHorizontalElapse, double defaultHorizontalShift, double maxHorizontalElapse, double defaultVerticalElapse) {
        this(defaultHorizontalElapse, defaultHorizontalShift, maxHorizontalElapse, defaultHorizontalElapse, defaultHorizontalShift, defaultVerticalElapse, defaultVerticalElapse, false);
    }

    public ZoomModel(double defaultHorizontalElapse, double defaultHorizontalShift, double maxHorizontalElapse, double horizontalElapse, double horizontalShift, double defaultVerticalElapse, double verticalElapse, boolean zoomFreeze) {
        this.defaultHorizontalElapse = defaultHorizontalElapse;
        this.defaultHorizontalShift = defaultHorizontalShift;
        this.maxHorizontalElapse = maxHorizontalElapse;
        this.horizontalElapse = getCorrectedHorizontalElapseFor(maxHorizontalElapse, horizontalElapse);
        this.horizontalShift = getCorrectedHorizontalShiftFor(horizontalShift, maxHorizontalElapse, horizontalElapse);
        this.defaultVerticalElapse = getCorrectedVerticalElapseFor(defaultVerticalElapse);
        this.verticalElapse = getCorrectedVerticalElapseFor(verticalElapse);
        this.zoomFreeze = zoomFreeze;
    }

    /**
     * Caps the width at the full range; for example, with max 100 a request of 150 gives 100.
     */
    private static double getCorrectedHorizontalElapseFor(double maxHorizontalElapse, double horizontalElapse) {
        return Math.min(horizontalElapse, maxHorizontalElapse);
    }

    /**
     * Pulls the shift into the range 0 to max minus width. For example, max 100, width 30 and
     * shift 90 give 70, and a shift of -5 gives 0. If the width is greater than max, the upper
     * bound is negative and the result is 0.
     */
    private static double getCorrectedHorizontalShiftFor(double horizontalShift, double maxHorizontalElapse, double horizontalElapse) {
        return Math.max(Math.min(horizontalShift, maxHorizontalElapse - horizontalElapse), 0d);
    }

    // Rounds up to the nearest predefined elapse, capped at the largest one
    private static double getCorrectedVerticalElapseFor(double yValue) {
        // Examples: 45 gives 50, 120 gives 150, 5 gives 10, and 20000 falls through to 10000.
        for (int i = 0; i < PREDEFINED_VERTICAL_ELAPSES.size(); i++) {
            if (yValue <= PREDEFINED_VERTICAL_ELAPSES.get(i)) {
                return PREDEFINED_VERTICAL_ELAPSES.get(i);
            }
        }
        return PREDEFINED_VERTICAL_ELAPSES.get(PREDEFINED_VERTICAL_ELAPSES.size() - 1);
    }

    public double getDefaultHorizontalElapse() {
        return defaultHorizontalElapse;
    }

    public double getDefaultHorizontalShift() {
        return defaultHorizontalShift;
    }

    public double getMaxHorizontalElapse() {
        return maxHorizontalElapse;
    }

    public double getHorizontalElapse() {
        return horizontalElapse;
    }

    public double getHorizontalShift() {
        return horizontalShift;
    }

    public double getDefaultVerticalElapse() {
        return defaultVerticalElapse;
    }

    public double getVerticalElapse() {
        return verticalElapse;
    }

    public boolean isZoomFreeze() {
        return zoomFreeze;
    }

    public void setDefaultHorizontalElapse(double defaultHorizontalElapse) {
        this.defaultHorizontalElapse = defaultHorizontalElapse;
    }

    public void setDefaultHorizontalShift(double defaultHorizontalShift) {
        this.defaultHorizontalShift = defaultHorizontalShift;
    }

    /**
     * Ratio of the full range to the visible window; max 100 with width 25 gives 4.
     */
    public double calculateHorizontalScale() {
        return maxHorizontalElapse / horizontalElapse;
    }

    public void addZoomListener(ZoomListener listener) {
        listenerList.add(ZoomListener.class, listener);
    }

    public void removeZoomListener(ZoomListener listener) {
        listenerList.remove(ZoomListener.class, listener);
    }

    /**
     * Listeners are called one after another on the caller's thread, and each one sees the model
     * already updated.
     */
    protected void fireZoomEvent(ZoomEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners first to last, notifying
        // those that are interested in this event
        for (int i = 0; i < listeners.length; i += 2) {
            // The array alternates class and listener, so the loop moves in steps of 2 and casts
            // the entry after each matching class.
            if (listeners[i] == ZoomListener.class) {
                ((ZoomListener) listeners[i + 1]).zoomChanged(e);
            }
        }
    }

    public boolean canZoomInHorizontally() {
        // Halving with ceil keeps the width at 1 or more; for example, 1.5 becomes ceil(0.75) = 1,
        // after which this check returns false.
        return horizontalElapse > 1d;
    }

    public boolean canZoomOutHorizontally() {
        // Allows zooming out only while the window is narrower than the range by more than 0.9.
        return maxHorizontalElapse - horizontalElapse > .9;
    }

    public boolean canZoomInVertically() {
        return verticalElapse > PREDEFINED_VERTICAL_ELAPSES.get(0);
    }

    public boolean canZoomOutVertically() {
        return verticalElapse < PREDEFINED_VERTICAL_ELAPSES.get(PREDEFINED_VERTICAL_ELAPSES.size() - 1);
    }

    /**
     * Checks a candidate shift, not the current one: it must be 0 or more, and the shift plus the
     * current width must not exceed the range.
     */
    public boolean canShiftHorizontally(double horizontalShift) {
        return horizontalShift >= 0 && maxHorizontalElapse - horizontalShift - horizontalElapse >= 0;
    }

    public void zoomInHorizontally() {
        if (canZoomInHorizontally()) {
            double oldHorizontalElapse = horizontalElapse;
            boolean oldZoomFreeze = zoomFreeze;

            // Rounds up, so 25 becomes 13. The shift is not clamped again because a narrower
            // window that starts at the same offset still fits inside the range.
            horizontalElapse = (Math.ceil(horizontalElapse / 2d));
            zoomFreeze = true;
            // The event's freeze flag is true; its old values hold the previous width and freeze
            // state.
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, horizontalShift, verticalElapse, true, oldHorizontalElapse, horizontalShift, verticalElapse, oldZoomFreeze));
        }
    }

    public void zoomOutHorizontally() {
        if (canZoomOutHorizontally()) {
            double oldHorizontalShift = horizontalShift;
            double oldHorizontalElapse = horizontalElapse;
            boolean oldZoomFreeze = zoomFreeze;

            // Doubles the width, capped at the range, and then clamps the shift so the wider
            // window still fits. For example, with max 100, width 40 and shift 50, the width
            // becomes 80 and the shift becomes min(50, 20) = 20.
            horizontalElapse = (getCorrectedHorizontalElapseFor(maxHorizontalElapse, horizontalElapse * 2d));
            horizontalShift = getCorrectedHorizontalShiftFor(horizontalShift, maxHorizontalElapse, horizontalElapse);
            zoomFreeze = true;
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, horizontalShift, verticalElapse, true, oldHorizontalElapse, oldHorizontalShift, verticalElapse, oldZoomFreeze));
        }
    }

    public void zoomInVertically() {
        if (canZoomInVertically()) {
            double oldVerticalElapse = verticalElapse;
            boolean oldZoomFreeze = zoomFreeze;

            // Moves one step down the table, for example from 50 to 40; canZoomInVertically
            // ensures the value is not already the first entry.
            verticalElapse = PREDEFINED_VERTICAL_ELAPSES.get(PREDEFINED_VERTICAL_ELAPSES.indexOf(verticalElapse) - 1);
            zoomFreeze = true;
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, horizontalShift, verticalElapse, true, horizontalElapse, horizontalShift, oldVerticalElapse, oldZoomFreeze));
        }
    }

    public void zoomOutVertically() {
        if (canZoomOutVertically()) {
            double oldVerticalElapse = verticalElapse;
            boolean oldZoomFreeze = zoomFreeze;

            // Moves one step up the table, for example from 250 to 500; canZoomOutVertically
            // ensures the value is not already the last entry.
            verticalElapse = PREDEFINED_VERTICAL_ELAPSES.get(PREDEFINED_VERTICAL_ELAPSES.indexOf(verticalElapse) + 1);
            zoomFreeze = true;
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, horizontalShift, verticalElapse, true, horizontalElapse, horizontalShift, oldVerticalElapse, oldZoomFreeze));
        }
    }

    public void setHorizontalShift(double horizontalShift) {
        // Clamps the request against the current width and range, and fires no event when the
        // clamped value equals the current shift.
        double correctedHorizontalShift = getCorrectedHorizontalShiftFor(horizontalShift, maxHorizontalElapse, horizontalElapse);
        if (this.horizontalShift != correctedHorizontalShift) {
            double oldHorizontalShift = this.horizontalShift;
            boolean oldZoomFreeze = zoomFreeze;

            this.horizontalShift = correctedHorizontalShift;
            zoomFreeze = true;
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, this.horizontalShift, verticalElapse, true, horizontalElapse, oldHorizontalShift, verticalElapse, oldZoomFreeze));
        }
    }

    /**
     * If <i>zoomFreeze</i> is <code>true</code> then the model is "frozen". Otherwise, the model is reset to its
     * default values.
     *
     * @param zoomFreeze indicated if the model is still frozen
     */
    public void setZoomFreeze(boolean zoomFreeze) {
        if (this.zoomFreeze != zoomFreeze) {
            double oldHorizontalShift = horizontalShift;
            double oldHorizontalElapse = horizontalElapse;
            double oldVerticalElapse = verticalElapse;
            boolean oldZoomFreeze = this.zoomFreeze;

            // Only unfreezing restores the defaults. Freezing just flips the flag and still fires
            // an event in which the elapses and shift are unchanged.
            if (!zoomFreeze) {
                horizontalElapse = getCorrectedHorizontalElapseFor(maxHorizontalElapse, defaultHorizontalElapse);
                horizontalShift = getCorrectedHorizontalShiftFor(defaultHorizontalShift, maxHorizontalElapse, defaultHorizontalElapse);
                verticalElapse = defaultVerticalElapse;
            }
            this.zoomFreeze = zoomFreeze;
            // Unlike the zoom methods, this event carries the new freeze value, which can be
            // false.
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, horizontalShift, verticalElapse, this.zoomFreeze, oldHorizontalElapse, oldHorizontalShift, oldVerticalElapse, oldZoomFreeze));
        }
    }

    public void reset(double maxHorizontalElapse, double defaultVerticalElapse) {
        // A full reset: the horizontal window returns to its defaults and the freeze flag is
        // cleared.
        reinitialize(maxHorizontalElapse, defaultVerticalElapse, false);
    }

    public void reinitialize(double maxHorizontalElapse, double defaultVerticalElapse, boolean keepHorizontalZoom) {
        // With keepHorizontalZoom, the current width and shift are kept but clamped to the new
        // range. For example, when max drops from 100 to 50 with width 40 and shift 30, the shift
        // becomes min(30, 10) = 10. The vertical elapse always returns to the snapped default.
        double correctedVerticalElapse = getCorrectedVerticalElapseFor(defaultVerticalElapse);
        double correctedHorizontalElapse = getCorrectedHorizontalElapseFor(maxHorizontalElapse, keepHorizontalZoom ? horizontalElapse : defaultHorizontalElapse);
        double correctedHorizontalShift = getCorrectedHorizontalShiftFor(keepHorizontalZoom ? horizontalShift : defaultHorizontalShift, maxHorizontalElapse, correctedHorizontalElapse);
        // Fires an event only if the range or vertical default changes, if the window differs from
        // its defaults, or if a frozen model is being unfrozen. Otherwise no field is written.
        if (this.maxHorizontalElapse != maxHorizontalElapse || this.defaultVerticalElapse != correctedVerticalElapse || horizontalElapse != defaultHorizontalElapse
            || horizontalShift != defaultHorizontalShift || verticalElapse != correctedVerticalElapse || (!keepHorizontalZoom && zoomFreeze)) {
            double oldHorizontalShift = horizontalShift;
            double oldHorizontalElapse = horizontalElapse;
            double oldVerticalElapse = verticalElapse;
            boolean oldZoomFreeze = zoomFreeze;

            this.maxHorizontalElapse = maxHorizontalElapse;
            horizontalElapse = correctedHorizontalElapse;
            horizontalShift = correctedHorizontalShift;
            this.defaultVerticalElapse = correctedVerticalElapse;
            verticalElapse = this.defaultVerticalElapse;
            // The freeze state is kept only when the horizontal zoom is kept; in every other case
            // the model becomes unfrozen.
            zoomFreeze = keepHorizontalZoom ? zoomFreeze : false;
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, horizontalShift, verticalElapse, zoomFreeze, oldHorizontalElapse, oldHorizontalShift, oldVerticalElapse, oldZoomFreeze));
        }
    }

    public void setDefaultVerticalElapse(int defaultVerticalElapse) {
        // The int argument is snapped to a table step just like the double setters.
        double correctedVerticalElapse = getCorrectedVerticalElapseFor(defaultVerticalElapse);
        // While frozen, the user's vertical zoom is left alone and only the default is stored. The
        // same path is taken when the current and default values already equal the snapped value,
        // so no event is fired.
        if (zoomFreeze || (verticalElapse == correctedVerticalElapse && this.defaultVerticalElapse == correctedVerticalElapse)) {
            this.defaultVerticalElapse = correctedVerticalElapse;
        } else {
            double oldVerticalElapse = verticalElapse;

            this.defaultVerticalElapse = correctedVerticalElapse;
            verticalElapse = correctedVerticalElapse;
            // The freeze flag is unchanged, so the event repeats the same value as both its new
            // and old freeze state.
            fireZoomEvent(new ZoomEvent(this, horizontalElapse, horizontalShift, verticalElapse, zoomFreeze, horizontalElapse, horizontalShift, oldVerticalElapse, zoomFreeze));
        }
    }

    @Override
    public String toString() {
        // Lists every state field after the class name for logging.
        StringBuilder strb = new StringBuilder(getClass().getName());

        strb.append("[defaultHorizontalElapse=" + defaultHorizontalElapse);
        strb.append(", defaultHorizontalShift=" + defaultHorizontalShift);
        strb.append(", maxHorizontalElapse=" + maxHorizontalElapse);
        strb.append(", horizontalElapse=" + horizontalElapse);
        strb.append(", horizontalShift=" + horizontalShift);
        strb.append(", defaultVerticalElapse=" + defaultVerticalElapse);
        strb.append(", verticalElapse=" + verticalElapse);
        strb.append(", zoomFreeze=" + zoomFreeze + "]");
        return strb.toString();
    }
}
