/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * Writes a latitude in degrees, minutes and seconds followed by the hemisphere (N or S).
 */
public final class LatitudeHelper {
    private LatitudeHelper() {
    }

    public static String format(double latitude) {
        long seconds = Math.round(Math.abs(latitude) * 3600);
        return String.format("%02d%02d%02d%s", seconds / 3600, seconds / 60 % 60, seconds % 60, latitude < 0 ? "S" : "N");
    }
}
