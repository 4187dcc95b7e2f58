package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.chmi.view.atfcm.EorCtot;

import java.util.Comparator;

/**
 * Orders take-off times by time, a missing time first; at equal times a calculated (CTOT) time comes
 * before an estimated (ETOT) one.
 */
public class EorCtotComparator implements Comparator<EorCtot> {

    @Override
    public int compare(EorCtot o1, EorCtot o2) {
        long t1 = o1.getTot() == null ? Long.MIN_VALUE : o1.getTot().getTime();
        long t2 = o2.getTot() == null ? Long.MIN_VALUE : o2.getTot().getTime();
        int result = Long.compare(t1, t2);
        return result != 0 ? result : Boolean.compare(o1.isEstimated(), o2.isEstimated());
    }
}
