package selveria.cfmu.chmi.model.map;

/**
 * Creates the paint providers and monitors the ATFCM module puts on the map.
 */
public interface AtfcmMapFactory {

    StatePaintProvider createStatePaintProvider(StateType type);

    MonitorPaintProvider createPaintProvider();

    /**
     * @param id       monitor id (layer name).
     * @param elements the monitored elements (the module's monitor rows).
     * @param paint    how states are painted.
     * @param start    period start in ms.
     * @param end      period end in ms.
     */
    MapMonitor createMonitor(String id, java.util.List<?> elements, MonitorPaintProvider paint, long start, long end);
}
