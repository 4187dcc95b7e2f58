package selveria.cfmu.chmi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifies the feature on whose behalf a task, map or environment call is made: a path of
 * enum constants, e.g. Atfcm/FmpMonitor.
 */
public final class UsageContext {

    private final List<Enum<?>> path;

    public UsageContext(final Enum<?> root) {
        path = new ArrayList<Enum<?>>();
        if (root != null) {
            path.add(root);
        }
    }

    private UsageContext(final List<Enum<?>> path) {
        this.path = path;
    }

    /**
     * @return a new context with the given element appended.
     */
    public UsageContext append(final Enum<?> element) {
        final List<Enum<?>> newPath = new ArrayList<Enum<?>>(path);
        if (element != null) {
            newPath.add(element);
        }
        return new UsageContext(newPath);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof UsageContext && ((UsageContext) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder text = new StringBuilder();
        for (Enum<?> element : path) {
            text.append(text.length() > 0 ? "/" : "").append(element.name());
        }
        return text.toString();
    }
}
