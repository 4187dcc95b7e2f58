package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.atfcm.CdrCategory;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * CDR category as shown in the route tables: C_0 as "ATS", C_1 to C_3 as their digit, N and G by
 * name. Display only.
 */
public class CdrCategoryFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj == null) {
            return toAppendTo;
        }
        final CdrCategory cdrCategory = (CdrCategory) obj;
        switch (cdrCategory) {
            case C_0:
                toAppendTo.append("ATS");
                break;
            case C_1:
                toAppendTo.append("1");
                break;
            case C_2:
                toAppendTo.append("2");
                break;
            case C_3:
                toAppendTo.append("3");
                break;
            default:
                toAppendTo.append(cdrCategory.toString());
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        return null;
    }
}
