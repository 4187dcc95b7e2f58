package selveria.cfmu.chmi.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Reference to an environment object as its identifier text; null gives "". Display only.
 */
public class EnvObjectRefFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        return obj == null ? toAppendTo : toAppendTo.append(obj.toString());
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        return null;
    }
}
