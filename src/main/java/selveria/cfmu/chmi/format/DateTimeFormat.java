/*
 * Wraps a single SimpleDateFormat fixed to English and UTC. It turns several time types into
 * milliseconds before formatting, and it wraps parsed Dates as DateTime. Every call locks on the
 * shared SimpleDateFormat.
 */
package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.AbstractDate;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SimpleDateFormat pattern applied in UTC to the milliseconds of a time value (DateTime, Date,
 * TimeHHMM...). Parsing gives a DateTime; a time-only pattern such as "HH:mm" gives the
 * milliseconds since 00:00. Null is formatted as "".
 */
public class DateTimeFormat extends Format {

    private static final long serialVersionUID = 1L;

    private final SimpleDateFormat format;

    public DateTimeFormat(final String pattern) {
        // The English locale keeps month and day names the same whatever the default locale is.
        format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // In UTC the milliseconds are shown with no local offset: 5400000 with "HH:mm" gives
        // "01:30".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With non-lenient parsing, out-of-range fields such as "25:00" are rejected instead of
        // rolling over into the next day.
        format.setLenient(false);
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        final long time;
        if (obj == null) {
            return toAppendTo;
        } else if (obj instanceof AbstractDate) {
            time = ((AbstractDate) obj).getTime();
        } else if (obj instanceof Date) {
            time = ((Date) obj).getTime();
        } else {
            // Any other object must be a Number of milliseconds; if it is not, the cast throws
            // ClassCastException.
            time = ((Number) obj).longValue();
        }
        // SimpleDateFormat keeps internal state while it works, so calls that share this instance
        // take turns by locking on it.
        synchronized (format) {
            return format.format(new Date(time), toAppendTo, pos);
        }
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        final Date date;
        synchronized (format) {
            date = format.parse(source, pos);
        }
        // A null Date means parsing failed; SimpleDateFormat has already set the error index on
        // pos.
        return date == null ? null : DateHelper.createDateTime(date.getTime());
    }

    public DateTime parseDate(final String source) throws ParseException {
        return (DateTime) parseObject(source);
    }
}
