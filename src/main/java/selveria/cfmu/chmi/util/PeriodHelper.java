package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;

/**
 * Builds cua Periods.
 */
public final class PeriodHelper {

    private PeriodHelper() {
    }

    /**
     * @param start start in UTC milliseconds
     * @param end   end in UTC milliseconds
     */
    public static Period createPeriod(final long start, final long end) {
        final Period period = new Period();
        period.setStart(DateHelper.createDateTime(start));
        period.setEnd(DateHelper.createDateTime(end));
        return period;
    }
}
