package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;

import java.text.ParseException;
import java.util.Calendar;

public class TimeUtil {

    /**
     * Associates an IOBD with a time
     * 
     * The hour of the TimeHHMM object, is of type HH:mm, with no date attached
     * 
     * @see TimeHHMM
     * @see DateTime
     * @param time
     *            of type TimeHHMM
     * @param iobd
     *            of type DateTime
     * @return the resulting DateTime from the merge of the given time and the given iobd parameters.
     */
    public static DateTime associateIobdWithTime(final TimeHHMM time, final DateTime iobd) {

        if (time == null || iobd == null) {
            return null;
        }

        // Split the iobd into its time of day and its day start
        final long iobt = iobd.getTime() % (24 * 60 * 60 * 1000);
        // Epoch millis count UTC days of exactly 86,400,000 ms, e.g. 1,000,000,000,000 splits into
        // day 999,993,600,000 and time of day 6,400,000 (01:46:40).
        final long day = iobd.getTime() - iobt;

        // initialising a GregorianCalendar with the right TimeZone
        final Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);

        // setting the hhmm in the cal object
        cal.setTimeInMillis(time.getTime());

        // get only hours and minutes
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        // Seconds and millis of the time are dropped, e.g. 14:35 gives 52,500,000 ms. The result
        // is the IOBD's day, shifted by diffDay days, plus this time of day.
        final long timeX = hour * 60L * 60L * 1000L + minute * 60L * 1000L;

        // Get the difference in days between the hhmm and the iobt
        final int diffDay = getDiffDay(iobt, timeX);

        // Return a complete DateTime
        return DateHelper.createDateTime(day + diffDay * 24 * 60 * 60 * 1000 + timeX);
    }

    /**
     * Sets the hours and minutes of the given time on the given date, with seconds and milliseconds cleared.
     * 
     * @param time
     *            the time of day to apply
     * @param date
     *            the date to apply it to
     * @return the combined DateTime, or <code>null</code> if an argument is <code>null</code>
     */
    public static DateTime associateDateWithTime(final TimeHHMM time, final Date date) {

        if (time == null || date == null) {
            return null;
        }

        // get the time from hhmm
        final Calendar timeCal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        timeCal.setTimeInMillis(time.getTime());

        // Get the Calendar with the given date
        final Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
        // Only hour and minute come from the time, so whatever date its millis carry is ignored;
        // the day comes from the given date in UTC.
        cal.setTimeInMillis(date.getTime());

        // Set the time of the given date with the time of theTimeHHMM
        cal.set(Calendar.HOUR_OF_DAY, timeCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, timeCal.get(Calendar.MINUTE));
        // Cleared so the result always falls on a whole minute.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // return the result
        return DateHelper.createDateTime(cal.getTimeInMillis());
    }

    /**
     * Get the difference in day number between the given iobt and timeX time parameters.
     * 
     * A timeX more than 23:00 after iobt is taken as the previous day, a timeX more than 1:00 before iobt is
     * taken as the next day, anything else as the same day.
     * 
     * @param iobt
     *            time of day of the IOBD in ms
     * @param timeX
     *            time of day to place in ms
     * @return -1, 0 or 1
     */
    private static int getDiffDay(final long iobt, final long timeX) {

        // Max difference when timeX is after iobt to stay on the same day
        final long MAX_23 = (long) 23 * 60L * 60L * 1000L; // 23:00 h in ms

        // Max difference when iobt is after timeX to stay on the same day
        final long MAX_1 = 1L * 60L * 60L * 1000L; // 1:00 h in ms

        // Number of day between the two date
        int result;

        // If timeX is after iobt
        if (timeX >= iobt) {
            // If the difference is more than 23:00 hrs, timeX belongs to the previous day
            if (timeX - iobt > MAX_23) {
                // e.g. iobt 00:30 and timeX 23:45: the 23:15 gap exceeds 23:00, so timeX falls on
                // the previous day.
                result = -1;
            }
            // Otherwise it's day 0
            else {
                // A gap of exactly 23:00 still counts as the same day.
                result = 0;
            }
        }
        // If iobt is after timeX
        else {
            // If the difference is not more than 1h, it's the same day
            if (iobt - timeX <= MAX_1) {
                // Exactly 1:00 earlier still counts as the same day, so the same-day window runs
                // from iobt minus 1:00 to iobt plus 23:00.
                result = 0;
            }
            // Otherwise it's day 1
            else {
                // e.g. iobt 23:30 and timeX 00:15: iobt is 23:15 later, more than 1:00, so timeX
                // falls on the next day.
                result = 1;
            }
        }

        return result;
    }

    /**
     * Returns the difference between the times rounded to the minute precision in milliseconds.
     * 
     * @param startDate
     *            start time in ms
     * @param endDate
     *            end time in ms
     * @return the difference between the times rounded to the minute precision in milliseconds
     */
    public static long roundToMinuteBeforeDifference(final long startDate, final long endDate) {
        // ignore seconds and milliseconds
        final long roundedStartDate = startDate / 1000 / 60 * 1000 * 60;
        // Integer division truncates each value to its minute, e.g. 125,000 and 59,000 become
        // 120,000 and 0, giving 120,000. The result is start minus end.
        final long roundedEndDate = endDate / 1000 / 60 * 1000 * 60;
        return roundedStartDate - roundedEndDate;
    }

    /**
     * Returns the DateTime object without milliseconds
     * 
     * @param datetime
     *            an arbitrary DateTime object
     * @return the DateTime object without milliseconds
     */
    public static DateTime clearMsDateTime(DateTime datetime) {
        // check arg
        if (datetime == null) {
            return null;
        }
        // init return value
        DateTime toReturn = null;
        // drop milliseconds value
        try {
            // The round trip through DateHelper's text form discards what that form omits. A
            // ParseException leaves the result null.
            toReturn = DateHelper.parseDateTime(DateHelper.formatDateTime(datetime));
        } catch (ParseException pe) {
            // attempting to parse a well-formatted date: should never happen
        }
        // return newly formed value
        return toReturn;
    }
}
