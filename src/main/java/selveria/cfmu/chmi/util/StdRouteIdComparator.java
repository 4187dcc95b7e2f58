package selveria.cfmu.chmi.util;

import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.util.Comparator;

/**
 * Orders standard route ids by the text shown in the tables; null sorts first.
 */
public class StdRouteIdComparator implements Comparator<StdRouteId> {

    private final StdRouteIdFormat format = new StdRouteIdFormat();

    public int compare(final StdRouteId first, final StdRouteId second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return format.format(first).compareTo(format.format(second));
    }
}
