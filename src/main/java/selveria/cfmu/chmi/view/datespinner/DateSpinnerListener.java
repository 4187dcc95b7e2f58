package selveria.cfmu.chmi.view.datespinner;

import selveria.cfmu.cua.domain.Date;

/**
 * Told when the user changes the date of a {@link DateSpinner}.
 */
public interface DateSpinnerListener {

    void dateChanged(Date date);
}
