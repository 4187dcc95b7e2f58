/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Common base of the formats: a SimpleDateFormat pattern applied in UTC to the milliseconds of a time value.
 */
public abstract class AbstractDateFormat extends Format {
    private static final long serialVersionUID = 1L;

    private final SimpleDateFormat format;

    protected AbstractDateFormat(String pattern) {
        format = DateHelper.utcFormat(pattern);
    }

    /** A new time value of this format's kind holding the parsed milliseconds. */
    protected abstract AbstractDate create(long time);

    @Override
    public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition position) {
        return format.format(new java.util.Date(((AbstractDate) value).getTime()), toAppendTo, position);
    }

    @Override
    public Object parseObject(String source, ParsePosition position) {
        java.util.Date parsed = format.parse(source, position);
        return parsed == null ? null : create(parsed.getTime());
    }
}
