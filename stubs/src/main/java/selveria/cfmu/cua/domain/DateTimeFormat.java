/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * An instant format of the UTC time values, with a SimpleDateFormat pattern.
 */
public class DateTimeFormat extends AbstractDateFormat {
    private static final long serialVersionUID = 1L;

    public DateTimeFormat(String pattern) {
        super(pattern);
    }

    @Override
    protected DateTime create(long time) {
        return DateHelper.createDateTime(time);
    }
}
