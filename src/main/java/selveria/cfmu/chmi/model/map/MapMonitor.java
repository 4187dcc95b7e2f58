package selveria.cfmu.chmi.model.map;

import java.util.List;

/**
 * A monitor shown on the map.
 */
public interface MapMonitor {

    String getId();

    List<?> getElements();

    long getStart();

    long getEnd();

    MonitorPaintProvider getPaintProvider();

    void setPaintProvider(MonitorPaintProvider provider);
}
