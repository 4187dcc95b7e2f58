/*
 * Maps each capacity category to the text shown for it.
 */
package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.CapacityCategory;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the capacity categories.
 */
public class CapacityCategoryHelper {

    /**
     * A category with no entry here makes getDescription return null rather than "", so a new
     * constant needs a line in the static block.
     */
    private static final Map<CapacityCategory, String> DESCRIPTIONS = new EnumMap<CapacityCategory, String>(CapacityCategory.class);

    static {
        DESCRIPTIONS.put(CapacityCategory.A, "Arrivals");
        DESCRIPTIONS.put(CapacityCategory.D, "Departures");
        DESCRIPTIONS.put(CapacityCategory.G, "Global");
    }

    private CapacityCategoryHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(CapacityCategory value) {
        // EnumMap.get returns null for a null key, so this check is what turns null into "". For
        // example, D gives "Departures".
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
