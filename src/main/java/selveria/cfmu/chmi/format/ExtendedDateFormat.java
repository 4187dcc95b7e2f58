/*
 * Puts a null and blank check in front of a DateTimeFormat. Formatting and non-blank parsing go
 * straight to the delegate, so the pattern, UTC zone and strictness all come from it.
 */
package selveria.cfmu.chmi.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * A DateTimeFormat that also accepts null: null is formatted as "" and a blank text parses to
 * null.
 */
public class ExtendedDateFormat extends Format {

    private static final long serialVersionUID = 1L;

    private final DateTimeFormat delegate;

    public ExtendedDateFormat(final DateTimeFormat delegate) {
        this.delegate = delegate;
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        return obj == null ? toAppendTo : delegate.format(obj, toAppendTo, pos);
    }

    @Override
    public Object parseObject(final String source) throws ParseException {
        // Blank text returns null without touching the delegate. Otherwise Format calls the
        // two-argument method and throws ParseException if the index has not moved.
        return source == null || source.trim().isEmpty() ? null : super.parseObject(source);
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        // Only the text from the current index onward is checked. Setting the index to the end
        // marks the blank remainder as consumed, so "  " counts as parsed to null.
        if (source.substring(pos.getIndex()).trim().isEmpty()) {
            pos.setIndex(source.length());
            return null;
        }
        return delegate.parseObject(source, pos);
    }
}
