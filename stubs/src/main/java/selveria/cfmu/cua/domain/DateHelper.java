/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Creation, arithmetic, comparison, formatting and parsing of the UTC time values. A Date is a day (its
 * UTC midnight), a DateTime an instant, a TimeHHMM a time of day (milliseconds since midnight).
 */
public final class DateHelper {
    public static final TimeZone TIME_ZONE_UTC = TimeZone.getTimeZone("UTC");

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The end of all times, used for a missing end date: 9999-12-31 23:59:59 UTC. */
    public static final DateTime ETERNITY = createDateTime(253402300799000L);

    private DateHelper() {
    }

    public static Date createDate() {
        return createDate(System.currentTimeMillis());
    }

    /** The day holding the given instant. */
    public static Date createDate(long time) {
        Date date = new Date();
        date.setTime(Math.floorDiv(time, DAY) * DAY);
        return date;
    }

    public static Date createDate(Date date) {
        return createDate(date.getTime());
    }

    public static Date createDate(DateTime dateTime) {
        return createDate(dateTime.getTime());
    }

    public static Date createdate(DateTime dateTime) {
        return createDate(dateTime);
    }

    public static DateTime createDateTime() {
        return createDateTime(System.currentTimeMillis());
    }

    public static DateTime createDateTime(long time) {
        DateTime dateTime = new DateTime();
        dateTime.setTime(time);
        return dateTime;
    }

    public static DateTime createDateTime(Date date) {
        return createDateTime(date.getTime());
    }

    public static DateTime createDateTime(DateTime dateTime) {
        return createDateTime(dateTime.getTime());
    }

    /** The instant at the given time of day of the given day. */
    public static DateTime createDateTime(long day, long timeOfDay) {
        return createDateTime(day + timeOfDay);
    }

    /** The current UTC time of day. */
    public static TimeHHMM createTimeHHMM() {
        return createTimeHHMM(System.currentTimeMillis());
    }

    /** The time of day of the given milliseconds (a time of day already, or an instant). */
    public static TimeHHMM createTimeHHMM(long time) {
        TimeHHMM timeHHMM = new TimeHHMM();
        timeHHMM.setTime(Math.floorMod(time, DAY));
        return timeHHMM;
    }

    public static TimeHHMM createTimeHHMM(int time) {
        return createTimeHHMM((long) time);
    }

    public static TimeHHMM createTimeHHMM(DateTime dateTime) {
        return createTimeHHMM(dateTime.getTime());
    }

    public static TimeHHMM createTimeHHMM(Date date) {
        return createTimeHHMM(date.getTime());
    }

    public static TimeHHMM createTimeHHMM(java.util.Date date) {
        return createTimeHHMM(date.getTime());
    }

    /** Formats as HHMM, the text parseTimeHHMM reads. */
    public static String formatTimeHHMM(TimeHHMM time) {
        long minutes = time.getTime() / 60000;
        return String.format("%02d%02d", minutes / 60, minutes % 60);
    }

    /** Reads a time of day written HHMM (00:00 to 23:59). */
    public static TimeHHMM parseTimeHHMM(String text) throws ParseException {
        if (text == null || !text.matches("\\d{4}")) {
            throw new ParseException("Time not in HHMM form: " + text, 0);
        }
        int hours = Integer.parseInt(text.substring(0, 2));
        int minutes = Integer.parseInt(text.substring(2));
        if (hours > 23 || minutes > 59) {
            throw new ParseException("Time out of range: " + text, 0);
        }
        return createTimeHHMM((hours * 60L + minutes) * 60000);
    }

    public static String formatDate(Date date) {
        return utcFormat(DATE_PATTERN).format(new java.util.Date(date.getTime()));
    }

    public static Date parseDate(String text) throws ParseException {
        return createDate(parse(DATE_PATTERN, text));
    }

    /** Formats to the second; milliseconds are dropped. */
    public static String formatDateTime(DateTime dateTime) {
        return utcFormat(DATE_TIME_PATTERN).format(new java.util.Date(dateTime.getTime()));
    }

    public static DateTime parseDateTime(String text) throws ParseException {
        return createDateTime(parse(DATE_TIME_PATTERN, text));
    }

    public static int compare(AbstractDate first, AbstractDate second) {
        return Long.compare(first.getTime(), second.getTime());
    }

    public static boolean before(AbstractDate first, AbstractDate second) {
        return first.getTime() < second.getTime();
    }

    public static boolean after(AbstractDate first, AbstractDate second) {
        return first.getTime() > second.getTime();
    }

    /** A strict SimpleDateFormat of the pattern in UTC. */
    static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TIME_ZONE_UTC);
        format.setLenient(false);
        return format;
    }

    private static long parse(String pattern, String text) throws ParseException {
        if (text == null) {
            throw new ParseException("No text", 0);
        }
        ParsePosition position = new ParsePosition(0);
        java.util.Date parsed = utcFormat(pattern).parse(text, position);
        if (parsed == null || position.getIndex() != text.length()) {
            throw new ParseException("Not in " + pattern + " form: " + text, position.getErrorIndex());
        }
        return parsed.getTime();
    }
}
