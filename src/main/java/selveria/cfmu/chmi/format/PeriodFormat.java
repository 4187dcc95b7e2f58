/*
 * Formats a period by giving each end to one DateTimeFormat with " - " between them. A missing
 * start or end leaves that side empty, but the separator is still written for any non-null period.
 */
package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.Period;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A period as "start - end", both with the given date pattern; null gives "". Display only.
 */
public class PeriodFormat extends Format {

    private static final long serialVersionUID = 1L;

    private final DateTimeFormat dateFormat;

    public PeriodFormat(final String datePattern) {
        // Each PeriodFormat owns its own DateTimeFormat, so the lock taken while formatting is
        // never shared with other formats.
        dateFormat = new DateTimeFormat(datePattern);
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj != null) {
            final Period period = (Period) obj;
            if (period.getStart() != null) {
                // With pattern "HH:mm", a start at 08:00 and no end gives "08:00 - ".
                dateFormat.format(period.getStart(), toAppendTo, pos);
            }
            toAppendTo.append(" - ");
            if (period.getEnd() != null) {
                dateFormat.format(period.getEnd(), toAppendTo, pos);
            }
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        // The index is never moved, so parsing through Format.parseObject(String) always throws
        // ParseException.
        return null;
    }
}
