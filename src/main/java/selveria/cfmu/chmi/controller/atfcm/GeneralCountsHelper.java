/*
 * Maps a GeneralCounts query onto a time axis of periods that are each getStep() minutes long.
 * Period index i starts at the query date plus the start time plus i steps. getStartTime,
 * getEndTime and getTimePosition convert between indices and absolute times. createTimeLabels and
 * createShortTimeLabels format each period start as an axis label. The hour and minute helpers
 * give the index offsets and strides where full hours and round minute marks fall, and any method
 * dividing by the step needs a nonzero step.
 */
package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.ExtendedDateFormat;
import selveria.cfmu.chmi.model.atfcm.GeneralCounts;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class GeneralCountsHelper {
    /**
     * Shared formatters: full HH:mm for default labels, and hour-only or minute-only for the
     * compact labels.
     */
    private static final Format TIME_FORMAT = new ExtendedDateFormat(new DateTimeFormat("HH:mm"));
    private static final Format SHORT_HOUR_FORMAT = new ExtendedDateFormat(new DateTimeFormat("HH"));
    private static final Format SHORT_MIN_FORMAT = new ExtendedDateFormat(new DateTimeFormat("mm"));

    /**
     * Candidate minute spacings for tick marks; getMinuteValueSteps keeps only those that are a
     * whole number of steps apart.
     */
    private static final int[] MINUTE_VALUES = {1, 10, 20};

    /**
     * create a start time from a <code>GeneralCounts</code>
     * and an index counter
     *
     * @param generalCounts a <code>GeneralCounts</code> value
     * @param index         an int value
     * @return a <code>DateTime</code> value
     */
    public static DateTime getStartTime(GeneralCounts generalCounts, int index) {
        // the start time for the current index index
        // start date (day)
        return (DateHelper.createDateTime(
                generalCounts.getQueryPeriod().getDate().getTime() +
                        generalCounts.getStartTime().getTime() +
                        60000 * generalCounts.getStep() * // number of minutes for 'index' periods
                        index));
    }

    /**
     * Adds the duration in minutes to the period start, so with step 10, duration 30 and index 2
     * the period ends 50 minutes after the start time.
     */
    public static DateTime getEndTime(GeneralCounts generalCounts, int index) {
        // the end time for the current index
        return (DateHelper.createDateTime(generalCounts.getQueryPeriod().getDate().getTime() +
                generalCounts.getStartTime().getTime() +
                60000 * (generalCounts.getStep() * index +
                        generalCounts.getDuration())));
    }

    private static String getFormattedTime(
            DateTime dateTime, Format dateFormat) {
        String value = dateFormat.format(dateTime);
        return (value);
    }

    public static String getDefaultFormattedTime(DateTime t) {
        return (getFormattedTime(t, TIME_FORMAT));
    }

    /**
     * Inverse of getStartTime: returns the period index as a fraction, e.g. step 10 and a time 25
     * minutes after the start time give 2.5.
     */
    public static double getTimePosition(
            GeneralCounts generalCounts, DateTime time) {
        return (((double) time.getTime() - (generalCounts.getQueryPeriod().getDate().getTime()) -
                generalCounts.getStartTime().getTime()) / (
                60000 * generalCounts.getStep()));
    }

    public static String[] createTimeLabels(GeneralCounts generalCounts, int length) {
        // create labels for the time axis
        String[] times = new String[length];
        for (int i = 0; i < times.length; i++) {
            times[i] = getDefaultFormattedTime(getStartTime(generalCounts, i));
        }
        return (times);
    }

    public static String[] createShortTimeLabels(GeneralCounts generalCounts, int length) {
        String[] times = new String[length];
        for (int i = 0; i < times.length; i++) {
            DateTime time = getStartTime(generalCounts, i);
            Format dateFormat;
            // A label inside the first step of an hour shows the hour, as HH when exactly on the
            // hour and HH:mm otherwise; later labels in that hour show only minutes, e.g. step 20
            // from 10:00 gives 10, 20, 40, 11.
            if (isFirstHourValue(time, generalCounts.getStep())) {
                if (isHourValue(time)) {
                    dateFormat = SHORT_HOUR_FORMAT;
                } else {
                    dateFormat = TIME_FORMAT;
                }
            } else {
                dateFormat = SHORT_MIN_FORMAT;
            }
            times[i] = getFormattedTime(time, dateFormat);
        }
        return (times);
    }

    /**
     * Minute of the hour comes from the raw millisecond value; true when it is below step, e.g.
     * 10:15 with step 20.
     */
    public static boolean isFirstHourValue(DateTime time, int step) {
        long minutes = time.getTime() / 60000;
        return ((minutes % 60) < step);
    }

    /**
     * True only when the millisecond value is an exact multiple of one hour.
     */
    public static boolean isHourValue(DateTime time) {
        return ((time.getTime() % 3600000) == 0);
    }

    // number of steps from the start time up to the next full hour
    public static int getHourValueOffset(GeneralCounts generalCounts) {
        // m is the minute of the hour of the start time.
        int m = (int) (generalCounts.getStartTime().getTime() / 60000) % 60;
        int offset;
        if ((m % generalCounts.getStep()) == 0) {
            // When the step divides m, the steps land exactly on the next hour, e.g. m 40 and step
            // 10 give 2.
            offset = (m == 0 ? 0 : (60 - m) / generalCounts.getStep());
        } else {
            if (m == 0) {
                offset = 0;
            } else {
                int counter = m;
                int sampleCounter = 0;
                // Otherwise counts steps until the minute passes 60, e.g. m 25 and step 10 go 35,
                // 45, 55, 65 and give 4, the first index past the hour.
                while (counter < 60) {
                    counter += generalCounts.getStep();
                    sampleCounter++;
                }
                offset = sampleCounter;
            }
        }
        return (offset);
    }

    /**
     * Steps per hour, e.g. step 15 gives 4; integer division truncates when the step does not
     * divide 60.
     */
    public static int getHourValueStep(GeneralCounts generalCounts) {
        return (60 / generalCounts.getStep());
    }

    /**
     * Returns each MINUTE_VALUES entry that the step divides evenly, as a count of steps and in
     * order, e.g. step 5 gives [2, 4] and step 10 gives [1, 2].
     */
    public static int[] getMinuteValueSteps(GeneralCounts generalCounts) {
        List<Integer> integerList = new ArrayList<>();
        for (int minuteValue : MINUTE_VALUES) {
            if ((minuteValue % generalCounts.getStep()) == 0) {
                integerList.add(minuteValue / generalCounts.getStep());
            }
        }
        int[] result = new int[integerList.size()];
        for (int i = 0; i < integerList.size(); i++) {
            result[i] = integerList.get(i);
        }
        return (result);
    }
}
