package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.FplAddressType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the flight plan address types.
 */
public class AddressTypeHelper {

    private static final Map<FplAddressType, String> DESCRIPTIONS = new EnumMap<FplAddressType, String>(FplAddressType.class);

    static {
        DESCRIPTIONS.put(FplAddressType.AFTN, "AFTN");
        DESCRIPTIONS.put(FplAddressType.SITA, "SITA");
    }

    private AddressTypeHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(FplAddressType value) {
        return value == null ? "" : DESCRIPTIONS.get(value);
    }

    /** The value of the given name, null when there is none. */
    public static FplAddressType fromName(String name) {
        for (FplAddressType value : FplAddressType.values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
