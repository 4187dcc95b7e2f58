package selveria.cfmu.chmi.preference;

/**
 * Attached to a preference; told whenever that preference's value changes so that it can adjust
 * other preferences (for example lock them in the editor).
 */
public interface PreferenceUpdater {

    void update(Preference<?> preference, Object newValue);
}
