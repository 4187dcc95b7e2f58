/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * A day format of the UTC time values, with a SimpleDateFormat pattern.
 */
public class DateFormat extends AbstractDateFormat {
    private static final long serialVersionUID = 1L;

    public DateFormat(String pattern) {
        super(pattern);
    }

    @Override
    protected Date create(long time) {
        return DateHelper.createDate(time);
    }
}
