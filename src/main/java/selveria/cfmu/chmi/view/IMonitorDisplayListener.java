package selveria.cfmu.chmi.view;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Told by a {@link MonitorComponent} when the user drags the map-time globe or opens the popup.
 */
public interface IMonitorDisplayListener<M> {

    /** The globe was dropped at this time (milliseconds). */
    void globeMoved(long newMapTime);

    /** The popup is about to show for the row element (null when none) at the clicked time. */
    void popupToBeShown(M element, DateTime time);
}
