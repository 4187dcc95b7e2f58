package selveria.cfmu.chmi.domain.atfcm;

import selveria.cfmu.cua.domain.atfcm.EventType;

/**
 * Texts of the flight history event types.
 */
public class EventTypeHelper {

    private EventTypeHelper() {
    }

    /** The value's name as words ("NOT_YET_SENT" gives "Not yet sent"), empty for null. */
    public static String getDescription(EventType value) {
        return EnumText.toWords(value);
    }
}
