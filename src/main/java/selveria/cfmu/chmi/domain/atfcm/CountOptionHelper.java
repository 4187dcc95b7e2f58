package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.CountOption;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the count options.
 */
public class CountOptionHelper {

    private static final Map<CountOption, String> DESCRIPTIONS = new EnumMap<CountOption, String>(CountOption.class);

    static {
        DESCRIPTIONS.put(CountOption.N, "Normal");
        DESCRIPTIONS.put(CountOption.P, "Proposal");
    }

    private CountOptionHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(CountOption value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
