/*
 * Maps each rerouting request status to the text shown for it, and EnumDescriptionFormat formats
 * these statuses through this helper.
 */
package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts of the rerouting request statuses.
 */
public class ReroutingRequestStatusHelper {

    /**
     * A status with no entry here gives null from getDescription instead of "", so a new constant
     * needs its own put.
     */
    private static final Map<ReroutingRequestStatus, String> DESCRIPTIONS = new EnumMap<ReroutingRequestStatus, String>(ReroutingRequestStatus.class);

    static {
        DESCRIPTIONS.put(ReroutingRequestStatus.A, "Accepted");
        DESCRIPTIONS.put(ReroutingRequestStatus.I, "Initiated");
        DESCRIPTIONS.put(ReroutingRequestStatus.L, "Lapsed");
        DESCRIPTIONS.put(ReroutingRequestStatus.O, "Open");
    }

    private ReroutingRequestStatusHelper() {
    }

    /** The display text of the value, empty for null. */
    public static String getDescription(ReroutingRequestStatus value) {
        // The null check makes null give ""; for example, O gives "Open" and A gives "Accepted".
        return value == null ? "" : DESCRIPTIONS.get(value);
    }
}
