package selveria.cfmu.chmi.model.map;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * The map application's map as the ATFCM module sees it: it shows flight profiles, routes and
 * monitors, has a current time (property "time", a DateTime) and tells its state listeners
 * when profiles are plotted (event 7) or removed (event 8).
 */
public interface MapComponent {

    AtfcmMapFactory getAtfcmFactory();

    void addStateListener(MapStateListener listener);

    void removeStateListener(MapStateListener listener);

    void addPropertyChangeListener(String property, PropertyChangeListener listener);

    void removePropertyChangeListener(String property, PropertyChangeListener listener);

    /**
     * Shows the profiles of the list, replacing a list with the same id; fires event 7.
     */
    void plotProfiles(IProfileListProxy profiles);

    /**
     * Removes the list with that id; fires event 8.
     */
    void unplotProfiles(IProfileListProxy profiles);

    /**
     * Shows a route (its text) at the given time in a layer named by the caller.
     */
    void plotRoute(String layerId, String routeId, String routeText, long time, Color colour, String description);

    void addMonitor(MapMonitor monitor);

    void removeMonitor(MapMonitor monitor);

    /**
     * @return the map's current time in ms.
     */
    long getTime();

    /**
     * Moves the map time cursor; fires the "time" property with a DateTime.
     */
    void setTime(long time);

    void setTimeSpan(long start, long end);
}
