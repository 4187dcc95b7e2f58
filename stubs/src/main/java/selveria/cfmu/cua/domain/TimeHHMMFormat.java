/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

import java.text.ParseException;

/**
 * A time-of-day format (default pattern HHmm) of the UTC time values, with a SimpleDateFormat pattern.
 */
public class TimeHHMMFormat extends AbstractDateFormat {
    private static final long serialVersionUID = 1L;

    public TimeHHMMFormat() {
        this("HHmm");
    }

    public TimeHHMMFormat(String pattern) {
        super(pattern);
    }

    @Override
    protected TimeHHMM create(long time) {
        return DateHelper.createTimeHHMM(time);
    }

    public TimeHHMM parseDate(String text) throws ParseException {
        return (TimeHHMM) parseObject(text);
    }
}
