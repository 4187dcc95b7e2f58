/*
 * Builds one container, "Prevalidation tests", holding the two test preferences; the static block
 * of PreferenceService registers it when that class loads, and other code reads the public keys
 * through PreferenceService.getValue.
 */
package selveria.cfmu.chmi.preference;

import selveria.cfmu.cua.domain.DateTime;

import java.util.Collections;
import java.util.List;

/**
 * Test settings: when USE_FROZEN_DATE is set, the date selectors take FROZEN_DATE as "now".
 */
public final class PrevalidationTestPreferences {

    public static final PreferenceKey<Boolean> USE_FROZEN_DATE =
            new PreferenceKey<Boolean>("chmi.prevalidation.useFrozenDate", Boolean.class);

    public static final PreferenceKey<DateTime> FROZEN_DATE =
            new PreferenceKey<DateTime>("chmi.prevalidation.frozenDate", DateTime.class);

    private PrevalidationTestPreferences() {
    }

    static List<PreferenceContainer> getPreferences() {
        final PreferenceContainer tests = new PreferenceContainer("Prevalidation tests");
        // Flags: hidden, user level, not editable, not admin level, persistent; the value can only
        // be set through code, and it is written to the preference file.
        tests.addChild(new Preference<Boolean>(USE_FROZEN_DATE, Boolean.FALSE, "Use frozen date",
                "Take the frozen date as the current date.", true, true, false, false, true));
        // A null default makes getValue return null until a date is set; with no specific format,
        // the value is stored as XStream XML.
        tests.addChild(new Preference<DateTime>(FROZEN_DATE, null, "Frozen date",
                "Date taken as the current date when the frozen date is used.", true, true, false, false, true));
        return Collections.singletonList(tests);
    }
}
