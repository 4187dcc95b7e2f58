package selveria.cfmu.chmi.preference;

import java.util.EventListener;

/**
 * Told when the value of a preference it listens to changes.
 */
public interface PreferenceListener extends EventListener {

    <T> void preferenceChanged(PreferenceKey<T> key, T oldValue, T newValue);
}
