/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem.marshaller;

/**
 * Global settings of the marshallers.
 */
public final class MarshallerUtils {
    private static volatile boolean chmi;

    private MarshallerUtils() {
    }

    /** Tells the marshallers they run inside the desktop client. */
    public static void setCHMI(boolean chmi) {
        MarshallerUtils.chmi = chmi;
    }
}
