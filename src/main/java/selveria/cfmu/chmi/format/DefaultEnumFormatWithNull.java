/*
 * Formats any object through its toString and null as nothing. Parsing always returns null.
 */
package selveria.cfmu.chmi.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * An enum constant as its text; null as "". Display only.
 */
public class DefaultEnumFormatWithNull extends Format {

    private static final long serialVersionUID = 1L;

    /**
     * This instance has no fields, so one shared instance serves every caller.
     */
    private static final DefaultEnumFormatWithNull INSTANCE = new DefaultEnumFormatWithNull();

    public static DefaultEnumFormatWithNull getInstance() {
        return INSTANCE;
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        return obj == null ? toAppendTo : toAppendTo.append(obj.toString());
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        // pos is never advanced, so Format.parseObject(String) throws ParseException for any text.
        return null;
    }
}
