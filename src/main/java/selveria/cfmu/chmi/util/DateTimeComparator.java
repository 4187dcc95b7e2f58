/*
 * Comparator for DateTime values that puts nulls first and orders the rest by their millisecond
 * time.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.DateTime;

import java.util.Comparator;

/**
 * Orders DateTimes by time; null sorts first.
 */
public class DateTimeComparator implements Comparator<DateTime> {

    public int compare(final DateTime first, final DateTime second) {
        if (first == null || second == null) {
            // compare(null, x) is -1, compare(x, null) is 1, and two nulls are equal.
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        // Long.compare avoids the overflow that subtracting two long times could cause.
        return Long.compare(first.getTime(), second.getTime());
    }
}
