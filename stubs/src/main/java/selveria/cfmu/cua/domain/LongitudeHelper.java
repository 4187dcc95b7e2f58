/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * Writes a longitude in degrees, minutes and seconds followed by the hemisphere (E or W).
 */
public final class LongitudeHelper {
    private LongitudeHelper() {
    }

    public static String format(double longitude) {
        long seconds = Math.round(Math.abs(longitude) * 3600);
        return String.format("%03d%02d%02d%s", seconds / 3600, seconds / 60 % 60, seconds % 60, longitude < 0 ? "W" : "E");
    }
}
