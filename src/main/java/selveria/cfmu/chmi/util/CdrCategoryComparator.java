package selveria.cfmu.chmi.util;

import selveria.cfmu.chmi.format.CdrCategoryFormat;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;

import java.util.Comparator;

/**
 * Orders CDR categories by the text shown in the tables; null sorts first.
 */
public class CdrCategoryComparator implements Comparator<CdrCategory> {

    private final CdrCategoryFormat format = new CdrCategoryFormat();

    public int compare(final CdrCategory first, final CdrCategory second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return format.format(first).compareTo(format.format(second));
    }
}
