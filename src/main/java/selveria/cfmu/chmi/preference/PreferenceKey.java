package selveria.cfmu.chmi.preference;

/**
 * Typed name of a preference. Two keys are equal when their ids are equal.
 */
public final class PreferenceKey<T> {

    private final String id;

    private final Class<T> type;

    public PreferenceKey(final String id, final Class<T> type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof PreferenceKey && ((PreferenceKey<?>) obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
