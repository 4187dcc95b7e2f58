/*
 * Passes text through unchanged in both directions, and formats any object by its toString.
 */
package selveria.cfmu.chmi.preference.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Any object to its toString() text (null gives ""); parsing gives the text itself.
 */
public class StringFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj != null) {
            toAppendTo.append(obj.toString());
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source) {
        return source;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        final String text = source.substring(pos.getIndex());
        pos.setIndex(source.length());
        return text;
    }
}
