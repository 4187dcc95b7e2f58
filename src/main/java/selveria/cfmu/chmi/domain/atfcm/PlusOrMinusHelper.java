package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.PlusOrMinus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Signs of the plus or minus values.
 */
public class PlusOrMinusHelper {

    private static final Map<PlusOrMinus, String> DESCRIPTIONS = new EnumMap<PlusOrMinus, String>(PlusOrMinus.class);

    static {
        DESCRIPTIONS.put(PlusOrMinus.P, "+");
        DESCRIPTIONS.put(PlusOrMinus.M, "-");
    }

    private PlusOrMinusHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(PlusOrMinus value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
