// Stand-in of the map application: the paint providers and monitors it makes for the ATFCM module.
package selveria.cfmu.standin.map;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import selveria.cfmu.chmi.model.map.AtfcmMapFactory;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;

/**
 * Makes plain paint providers (they keep colours and legends) and monitors (they keep their
 * elements, period and paint provider).
 */
public class AtfcmFactory implements AtfcmMapFactory {

    public StatePaintProvider createStatePaintProvider(final StateType type) {
        return new StatePaint();
    }

    public MonitorPaintProvider createPaintProvider() {
        return new MonitorPaint();
    }

    public MapMonitor createMonitor(final String id, final List<?> elements, final MonitorPaintProvider paint, final long start, final long end) {
        return new Monitor(id, elements, paint, start, end);
    }

    private static class StatePaint implements StatePaintProvider {

        private Color[] colors = new Color[0];

        private String[] descriptions = new String[0];

        public void setColors(final Color[] newColors) {
            colors = newColors.clone();
        }

        public void setDescriptions(final String[] newDescriptions) {
            descriptions = newDescriptions.clone();
        }

        public Color[] getColors() {
            return colors.clone();
        }

        public String[] getDescriptions() {
            return descriptions.clone();
        }
    }

    private static class MonitorPaint implements MonitorPaintProvider {

        private final Map<StateType, StatePaintProvider> providers = new EnumMap<StateType, StatePaintProvider>(StateType.class);

        public void addStatePaintProvider(final StateType type, final StatePaintProvider provider) {
            providers.put(type, provider);
        }

        public StatePaintProvider getStatePaintProvider(final StateType type) {
            return providers.get(type);
        }
    }

    private static class Monitor implements MapMonitor {

        private final String id;

        private final List<?> elements;

        private final long start;

        private final long end;

        private MonitorPaintProvider paintProvider;

        Monitor(final String id, final List<?> elements, final MonitorPaintProvider paintProvider, final long start, final long end) {
            this.id = id;
            this.elements = new ArrayList<Object>(elements);
            this.paintProvider = paintProvider;
            this.start = start;
            this.end = end;
        }

        public String getId() {
            return id;
        }

        public List<?> getElements() {
            return elements;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public MonitorPaintProvider getPaintProvider() {
            return paintProvider;
        }

        public void setPaintProvider(final MonitorPaintProvider provider) {
            paintProvider = provider;
        }
    }
}
