/*
 * Orders departure tolerances by the millisecond time of their lower limit, counting a null
 * tolerance as -1; both values must fit in an int before they are subtracted.
 */
package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;

import java.util.Comparator;

public class DepartureToleranceComparator implements Comparator<DepartureTolerance> {

    @Override
    public int compare(DepartureTolerance o1, DepartureTolerance o2) {

        long d1 = o1 == null ? -1 : o1.getLowerLimit().getTime();
        long d2 = o2 == null ? -1 : o2.getLowerLimit().getTime();

        return safeLongToInt(d1) - safeLongToInt(d2);
    }

    /**
     * Throws IllegalArgumentException when the long lies outside int range, e.g. 3000000000
     * exceeds 2147483647, so compare fails instead of returning a wrapped difference.
     */
    private static int safeLongToInt(final long l) {
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }

}
