package selveria.cfmu.chmi.view.datespinner;

import java.util.EventListener;

/**
 * Told when the colours of a {@link DateSpinnerModel} change.
 */
public interface DateSpinnerModelListener extends EventListener {

    void coloursChanged();
}
