/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * An instant format (with seconds) of the UTC time values, with a SimpleDateFormat pattern.
 */
public class DateAndHmsFormat extends AbstractDateFormat {
    private static final long serialVersionUID = 1L;

    public DateAndHmsFormat(String pattern) {
        super(pattern);
    }

    @Override
    protected DateAndHms create(long time) {
        DateAndHms date = new DateAndHms();
        date.setTime(time);
        return date;
    }
}
