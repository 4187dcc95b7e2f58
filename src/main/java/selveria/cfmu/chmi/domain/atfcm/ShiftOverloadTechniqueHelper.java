package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.ShiftOverloadTechnique;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the overload shifting techniques.
 */
public class ShiftOverloadTechniqueHelper {

    private static final Map<ShiftOverloadTechnique, String> DESCRIPTIONS = new EnumMap<ShiftOverloadTechnique, String>(ShiftOverloadTechnique.class);

    static {
        DESCRIPTIONS.put(ShiftOverloadTechnique.W, "Window");
    }

    private ShiftOverloadTechniqueHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(ShiftOverloadTechnique value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
