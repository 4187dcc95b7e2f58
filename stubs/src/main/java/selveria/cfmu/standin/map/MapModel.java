// Stand-in of the map application: the map's content (plotted profiles, routes, monitors) and its time.
package selveria.cfmu.standin.map;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import selveria.cfmu.chmi.model.map.AtfcmMapFactory;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.model.map.MapStateEvent;
import selveria.cfmu.chmi.model.map.MapStateListener;
import selveria.cfmu.cua.domain.DateHelper;

/**
 * The map: keeps what is plotted, and tells its listeners on the Swing thread when profile lists
 * are plotted (event 7) or removed (event 8) and when its time moves (property "time").
 */
public class MapModel implements MapComponent {

    /**
     * A route shown on the map.
     */
    public static class Route {

        public final String routeId;

        public final String text;

        public final long time;

        public final Color colour;

        public final String description;

        Route(final String routeId, final String text, final long time, final Color colour, final String description) {
            this.routeId = routeId;
            this.text = text;
            this.time = time;
            this.colour = colour;
            this.description = description;
        }
    }

    private final AtfcmMapFactory factory = new AtfcmFactory();

    private final List<MapStateListener> stateListeners = new CopyOnWriteArrayList<MapStateListener>();

    private final PropertyChangeSupport propertyChanges = new PropertyChangeSupport(this);

    private final Map<String, IProfileListProxy> profiles = new LinkedHashMap<String, IProfileListProxy>();

    private final Map<String, List<Route>> routes = new LinkedHashMap<String, List<Route>>();

    private final List<MapMonitor> monitors = new ArrayList<MapMonitor>();

    private long time = System.currentTimeMillis();

    private long spanStart;

    private long spanEnd;

    public AtfcmMapFactory getAtfcmFactory() {
        return factory;
    }

    public void addStateListener(final MapStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(final MapStateListener listener) {
        stateListeners.remove(listener);
    }

    public void addPropertyChangeListener(final String property, final PropertyChangeListener listener) {
        propertyChanges.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(final String property, final PropertyChangeListener listener) {
        propertyChanges.removePropertyChangeListener(property, listener);
    }

    public void plotProfiles(final IProfileListProxy list) {
        synchronized (this) {
            profiles.put(list.getId(), list);
        }
        fire(new MapStateEvent(this, MapStateEvent.PROFILES_PLOTTED, list));
    }

    public void unplotProfiles(final IProfileListProxy list) {
        final IProfileListProxy removed;
        synchronized (this) {
            removed = profiles.remove(list.getId());
        }
        if (removed != null) {
            fire(new MapStateEvent(this, MapStateEvent.PROFILES_UNPLOTTED, removed));
        }
    }

    public synchronized void plotRoute(final String layerId, final String routeId, final String routeText, final long routeTime, final Color colour,
                                       final String description) {
        routes.computeIfAbsent(layerId, id -> new ArrayList<Route>()).add(new Route(routeId, routeText, routeTime, colour, description));
    }

    public synchronized void addMonitor(final MapMonitor monitor) {
        monitors.add(monitor);
    }

    public synchronized void removeMonitor(final MapMonitor monitor) {
        monitors.remove(monitor);
    }

    public synchronized long getTime() {
        return time;
    }

    public void setTime(final long newTime) {
        final long oldTime;
        synchronized (this) {
            oldTime = time;
            time = newTime;
        }
        onSwingThread(() -> propertyChanges.firePropertyChange("time", DateHelper.createDateTime(oldTime), DateHelper.createDateTime(newTime)));
    }

    public synchronized void setTimeSpan(final long start, final long end) {
        spanStart = start;
        spanEnd = end;
    }

    public synchronized long[] getTimeSpan() {
        return new long[] {spanStart, spanEnd};
    }

    public synchronized List<IProfileListProxy> getPlottedProfiles() {
        return new ArrayList<IProfileListProxy>(profiles.values());
    }

    public synchronized List<Route> getRoutes(final String layerId) {
        final List<Route> layer = routes.get(layerId);
        return layer == null ? new ArrayList<Route>() : new ArrayList<Route>(layer);
    }

    public synchronized List<MapMonitor> getMonitors() {
        return new ArrayList<MapMonitor>(monitors);
    }

    private void fire(final MapStateEvent event) {
        onSwingThread(() -> {
            for (MapStateListener listener : stateListeners) {
                listener.stateChanged(event);
            }
        });
    }

    private static void onSwingThread(final Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
