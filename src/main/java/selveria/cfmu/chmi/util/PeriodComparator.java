/*
 * Comparator for periods: nulls come first, then start times are compared, and end times break
 * ties, both through a DateTime comparator given by the caller.
 */
package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

import java.util.Comparator;

/**
 * Orders periods by start, then by end, with the given DateTime comparator; null sorts first.
 */
public class PeriodComparator implements Comparator<Period> {

    /**
     * Its null rule applies to null starts and ends, for example null-first with
     * DateTimeComparator.
     */
    private final Comparator<DateTime> dateTimeComparator;

    public PeriodComparator(final Comparator<DateTime> dateTimeComparator) {
        this.dateTimeComparator = dateTimeComparator;
    }

    public int compare(final Period first, final Period second) {
        if (first == null || second == null) {
            // This handles only null periods; null starts or ends inside a period go to
            // dateTimeComparator.
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        final int start = dateTimeComparator.compare(first.getStart(), second.getStart());
        // The end is read only when the starts are equal, for example two periods starting at
        // 10:00 and ending at 11:00 and 12:00.
        return start != 0 ? start : dateTimeComparator.compare(first.getEnd(), second.getEnd());
    }
}
