package selveria.cfmu.chmi.view.datespinner;

import javax.swing.JComponent;

import selveria.cfmu.cua.domain.Date;

/**
 * A day chooser stepping one day (or the model's Shift / Ctrl factors) at a time within the
 * model's window.
 */
public interface DateSpinner {

    JComponent getRoot();

    void addListener(DateSpinnerListener listener);

    Date getDate();

    /** Sets the date (clamped to the window) without telling the listeners. */
    void setDate(Date date);

    void setEnabled(boolean enabled);

    /** When both are set, the window is [start, end) instead of the model's. */
    void setSimulationDates(Date start, Date end);

    /** In restore mode the date is fixed. */
    void setRestoreMode(boolean restoreMode);

    void requestFocus();

    /** Unregisters from the model. */
    void release();
}
