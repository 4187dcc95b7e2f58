/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua;

/**
 * Reads the version text stored with each recorded query and reply: "<major>.<minor>".
 */
public final class NMVersionHelper {
    /** The version of the texts written now. */
    public static final String CURRENT = "1.0";

    private NMVersionHelper() {
    }

    /**
     * @return the major and minor numbers
     * @throws IllegalArgumentException if the text is not a version
     */
    public static int[] parse(String text) {
        String[] parts = text.trim().split("\\.");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Not a version: " + text);
        }
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }
}
