package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.SwapKind;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the slot swap kinds.
 */
public class SwapKindHelper {

    private static final Map<SwapKind, String> DESCRIPTIONS = new EnumMap<SwapKind, String>(SwapKind.class);

    static {
        DESCRIPTIONS.put(SwapKind.F, "Flight");
        DESCRIPTIONS.put(SwapKind.S, "Free Slot");
    }

    private SwapKindHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(SwapKind value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
