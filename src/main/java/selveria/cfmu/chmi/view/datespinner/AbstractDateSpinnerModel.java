package selveria.cfmu.chmi.view.datespinner;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a {@link DateSpinnerModel}.
 */
public abstract class AbstractDateSpinnerModel implements DateSpinnerModel {

    protected final EventListenerList eventListenerList = new EventListenerList();

    @Override
    public void addDateSpinnerModelListener(DateSpinnerModelListener listener) {
        eventListenerList.add(DateSpinnerModelListener.class, listener);
    }

    @Override
    public void removeDateSpinnerModelListener(DateSpinnerModelListener listener) {
        eventListenerList.remove(DateSpinnerModelListener.class, listener);
    }

    @Override
    public void release() {
    }
}
