/*
 * Reacts to a new value of one preference by switching the editable flag of a fixed set of
 * dependent preferences. The new value is tested against the trigger by equality or by compareTo,
 * depending on the condition. Every dependent gets the same result, so editability is given back
 * as soon as the test no longer holds.
 */
package selveria.cfmu.chmi.preference.updater;

import selveria.cfmu.chmi.preference.Preference;
import selveria.cfmu.chmi.preference.PreferenceUpdater;

/**
 * Makes the dependent preferences non-editable while the owning preference equals the trigger
 * value (or, with {@link Condition#LOWER}, is lower than it).
 */
public class DenyEditionUpdater implements PreferenceUpdater {

    public enum Condition {
        EQUAL, LOWER, GREATER
    }

    private final Object triggerValue;

    private final Condition condition;

    private final Preference<?>[] dependents;

    public DenyEditionUpdater(final Object triggerValue, final Preference<?>[] dependents) {
        this(triggerValue, Condition.EQUAL, dependents);
    }

    public DenyEditionUpdater(final Object triggerValue, final Condition condition, final Preference<?>[] dependents) {
        this.triggerValue = triggerValue;
        this.condition = condition;
        this.dependents = dependents;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void update(final Preference<?> preference, final Object newValue) {
        final boolean deny;
        if (condition == Condition.EQUAL) {
            deny = triggerValue.equals(newValue);
        } else {
            final int comparison = newValue == null ? 0 : ((Comparable) newValue).compareTo(triggerValue);
            deny = condition == Condition.LOWER ? comparison < 0 : comparison > 0;
        }
        for (Preference<?> dependent : dependents) {
            dependent.setEditable(!deny);
        }
    }
}
