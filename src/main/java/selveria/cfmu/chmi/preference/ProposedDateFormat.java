/*
 * Formats and parses the proposed-date choice as strings: format writes the given string or a
 * placeholder for null, and parseObject returns the matching entry of the public values array.
 */
package selveria.cfmu.chmi.preference;

public class ProposedDateFormat extends java.text.Format {

    private static final long serialVersionUID = 1L;
    public static final String[] values = { "Current", "Last used" };
    private static final String notDefined = "<value not defined>";

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, java.text.FieldPosition pos) {

        if (obj != null) {
            toAppendTo.append((String) obj);
        } else {
            toAppendTo.append(notDefined);
        }

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, java.text.ParsePosition pos) {

        final String toFormat = source.substring(pos.getIndex());
        for (int i = 0; i < values.length; i++) {
            if (toFormat.equals(values[i])) {
                pos.setIndex(source.length());
                return values[i];
            }
        }
        // Matching the placeholder only advances the position, so the one-argument parseObject
        // returns null; any other unknown text leaves the index at zero and makes that call throw
        // ParseException.
        if (toFormat.equals(notDefined)) {
            pos.setIndex(source.length());
        }
        return null;
    }
}
