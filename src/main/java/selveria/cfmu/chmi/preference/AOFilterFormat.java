/*
 * Turns an array into a comma-separated string and back: format writes each element's text,
 * replacing its commas with semicolons, and parseObject splits the remaining text into trimmed
 * strings, turning semicolons back into commas.
 */
package selveria.cfmu.chmi.preference;

import java.lang.reflect.Array;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class AOFilterFormat extends Format {

    private static final long serialVersionUID = 1L;
    private static String SEP = ",";

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        for (int i = 0; i < Array.getLength(obj); i++) {
            if (i != 0) {
                toAppendTo.append(SEP);
            }
            Object value = Array.get(obj, i);
            toAppendTo.append(value.toString().replace(',', ';'));
        }

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition status) {
        String content = source.substring(status.getIndex(), source.length());

        // An empty remainder yields an empty array, not the one-element array of an empty string
        // that split would give.
        String[] elements = content.isEmpty() ? new String[0] : content.split(SEP);
        for (int i = 0; i < elements.length; i++) {
            elements[i] = elements[i].trim().replace(';', ',');
        }

        status.setIndex(source.length());
        return elements;
    }

}
