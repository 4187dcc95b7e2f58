/*
 * Wraps a Format so that null formats as the fixed undefined text, and a source that is blank or
 * equals that text once trimmed parses to null. Every other value is formatted and parsed by the
 * delegate. The one-argument parseObject handles null and undefined input itself, then goes
 * through Format's own parseObject, which calls the two-argument override with a position starting
 * at 0.
 */
package selveria.cfmu.chmi.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Shows null as the given "undefined" text and parses that text, or a blank text, back to null;
 * other values go through the delegate.
 */
public class UndefinedFormatWrapper extends Format {

    private static final long serialVersionUID = 1L;

    private final Format delegate;

    private final String undefinedText;

    public UndefinedFormatWrapper(final Format delegate, final String undefinedText) {
        this.delegate = delegate;
        this.undefinedText = undefinedText;
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        return obj == null ? toAppendTo.append(undefinedText) : delegate.format(obj, toAppendTo, pos);
    }

    private boolean isUndefined(final String text) {
        return text.trim().isEmpty() || text.trim().equals(undefinedText);
    }

    @Override
    public Object parseObject(final String source) throws ParseException {
        return source == null || isUndefined(source) ? null : super.parseObject(source);
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        // Only the text from the current index on is tested. On a match the index moves to the
        // end, because Format.parseObject(String) throws a ParseException when the index stays at
        // 0.
        if (isUndefined(source.substring(pos.getIndex()))) {
            pos.setIndex(source.length());
            return null;
        }
        return delegate.parseObject(source, pos);
    }
}
