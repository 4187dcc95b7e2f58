package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Time of day "HH:mm" (UTC) of a TimeHHMM or DateTime; null is formatted as "". Parsing gives a
 * TimeHHMM, or null for a blank text.
 */
public class TimeHHMMOrNullFormat extends Format {

    private static final long serialVersionUID = 1L;

    private final DateTimeFormat delegate = new DateTimeFormat("HH:mm");

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        return obj == null ? toAppendTo : delegate.format(obj, toAppendTo, pos);
    }

    @Override
    public Object parseObject(final String source) throws ParseException {
        return source == null || source.trim().isEmpty() ? null : super.parseObject(source);
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        final DateTime time = (DateTime) delegate.parseObject(source, pos);
        return time == null ? null : DateHelper.createTimeHHMM(time.getTime());
    }
}
