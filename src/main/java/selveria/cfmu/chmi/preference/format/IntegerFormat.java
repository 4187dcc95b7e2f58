/*
 * Formats any Number as its int value and parses the whole remaining text as an integer, rejecting
 * values outside the configured bounds.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Integer to and from text; parsing rejects values outside [min, max].
 */
public class IntegerFormat extends Format {

    private static final long serialVersionUID = 1L;

    private final int min;

    private final int max;

    /**
     * Unbounded: any int value is accepted.
     */
    public IntegerFormat() {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public IntegerFormat(final int min, final int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj != null) {
            // Numbers are truncated to int, so 2.9 formats as "2".
            toAppendTo.append(((Number) obj).intValue());
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        final String text = source.substring(pos.getIndex()).trim();
        try {
            // Parsing as a long lets values beyond the int range reach the bound check instead of
            // failing as malformed text. Example with the default bounds: "3000000000" parses,
            // exceeds Integer.MAX_VALUE and is rejected, so the cast below only sees values within
            // [min, max].
            final long value = Long.parseLong(text.startsWith("+") ? text.substring(1) : text);
            if (value < min || value > max) {
                // Setting the error index and leaving the index unchanged makes
                // Format.parseObject(String) throw a ParseException.
                pos.setErrorIndex(pos.getIndex());
                return null;
            }
            pos.setIndex(source.length());
            return Integer.valueOf((int) value);
        } catch (NumberFormatException e) {
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
    }
}
