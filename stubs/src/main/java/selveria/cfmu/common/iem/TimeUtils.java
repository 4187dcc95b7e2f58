/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

import java.util.TimeZone;

/**
 * UTC time helpers.
 */
public final class TimeUtils {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private TimeUtils() {
    }

    public static TimeZone getUTCTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /** The UTC instant the given number of days after (or before) the given one. */
    public static long addDaysToDate(long time, int days) {
        return time + days * DAY;
    }
}
