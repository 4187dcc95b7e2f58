/*
 * A java.text.Format that shows an AirspaceProfileFilter, stored as its ordinal Integer, by its
 * label, and parses a label back to that ordinal.
 */
package selveria.cfmu.chmi.preference;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Integer ordinal of an {@link AirspaceProfileFilter} to and from its label.
 */
public class AirspaceProfileFilterFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj != null) {
            // obj must be an Integer from 0 to values().length - 1, or the cast or the array index
            // throws. A null obj appends nothing.
            toAppendTo.append(AirspaceProfileFilter.values()[((Integer) obj).intValue()].getLabel());
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        // The rest of source from pos must be a label that fromLabel accepts. On failure pos stays
        // unchanged and null is returned, which makes Format.parseObject(String) throw
        // ParseException.
        final AirspaceProfileFilter filter = AirspaceProfileFilter.fromLabel(source.substring(pos.getIndex()));
        if (filter == null) {
            return null;
        }
        pos.setIndex(source.length());
        return Integer.valueOf(filter.ordinal());
    }
}
