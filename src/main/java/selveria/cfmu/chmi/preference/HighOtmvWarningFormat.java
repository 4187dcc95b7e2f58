/*
 * Maps preference codes 1 to 3 to the labels Inactive, First Detection and Always and back; format
 * writes a placeholder for null, and parseObject returns null for unmatched text.
 */
package selveria.cfmu.chmi.preference;

public class HighOtmvWarningFormat extends java.text.Format {

    private static final long serialVersionUID = 1L;

    private static final String[] values = { "Inactive", "First Detection", "Always" };
    private static final String notDefined = "<value not defined>";

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, java.text.FieldPosition pos) {

        if (obj != null) {
            final int val = ((Integer) obj).intValue();
            toAppendTo.append(values[val - 1]);
        } else {
            toAppendTo.append(notDefined);
        }

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, java.text.ParsePosition pos) {

        int val = -1;
        final String toFormat = source.substring(pos.getIndex());
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(toFormat)) {
                val = i;
            }
        }

        // Advancing the position even on no match makes the one-argument parseObject return null
        // instead of throwing ParseException.
        pos.setIndex(source.length());

        return val >= 0 ? new Integer(val + 1) : null;
    }
}
