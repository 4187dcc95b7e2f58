package selveria.cfmu.chmi.view.datespinner;

import java.awt.Color;

/**
 * What a {@link DateSpinner} may show: the date window, the step factors, the colours and the
 * tooltips of its buttons.
 */
public interface DateSpinnerModel {

    /** The first selectable date (milliseconds). */
    long getFirstDate();

    /** The last selectable date (milliseconds). */
    long getLastDate();

    /** Days per step with Shift held. */
    int getShiftFactor();

    /** Days per step with Ctrl held. */
    int getCtrlFactor();

    Color getBackground(boolean restoreMode, long time);

    String getMinusTooltip();

    String getPlusTooltip();

    /** Frees what the model registered; the model is not used afterwards. */
    void release();

    void addDateSpinnerModelListener(DateSpinnerModelListener listener);

    void removeDateSpinnerModelListener(DateSpinnerModelListener listener);
}
