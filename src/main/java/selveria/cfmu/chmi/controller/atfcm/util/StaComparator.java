/*
 * Orders two-element StatusYesNo arrays by the natural order of their first elements, falling back
 * to the second elements only when the first ones compare equal.
 */
package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.util.Comparator;

public class StaComparator implements Comparator<StatusYesNo[]> {

    @Override
    public int compare(final StatusYesNo[] o1, final StatusYesNo[] o2) {

        // firstly compare shownCurrent values, then shownLobt values
        int comp = o1[0].compareTo(o2[0]);
        if (comp == 0) {
            comp = o1[1].compareTo(o2[1]);
        }

        return comp;
    }
}
