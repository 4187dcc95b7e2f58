/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.airspace.iem;

/**
 * Reads the identifiers of environment object headers.
 */
public final class EnvObjectHeaderHelper {
    private EnvObjectHeaderHelper() {
    }

    public static String getBusinessId(RestrictionHeader header) {
        return header.getBusinessId();
    }
}
