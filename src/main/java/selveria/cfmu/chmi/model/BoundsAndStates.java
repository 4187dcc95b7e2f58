/*
 * A plain serializable holder with no logic: each setter stores its value as given. getBounds
 * returns the stored Rectangle itself, so a caller that changes it also changes the saved bounds.
 */
package selveria.cfmu.chmi.model;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Bounds and window states of a desktop frame, kept in the workspace and in preferences.
 */
public class BoundsAndStates implements Serializable {

    /**
     * The fixed serial version keeps stored instances readable only while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setBounds is called; the three flags start false.
     */
    private Rectangle bounds;

    private boolean stateExternalization;

    private boolean stateMaximization;

    private boolean stateIconification;

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(final Rectangle bounds) {
        this.bounds = bounds;
    }

    public boolean isStateExternalization() {
        return stateExternalization;
    }

    public void setStateExternalization(final boolean stateExternalization) {
        this.stateExternalization = stateExternalization;
    }

    public boolean isStateMaximization() {
        return stateMaximization;
    }

    public void setStateMaximization(final boolean stateMaximization) {
        this.stateMaximization = stateMaximization;
    }

    public boolean isStateIconification() {
        return stateIconification;
    }

    public void setStateIconification(final boolean stateIconification) {
        this.stateIconification = stateIconification;
    }
}
