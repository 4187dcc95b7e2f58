/*
 * Only ReroutingRequestStatus gets a helper description. Every other non-null object, whether an
 * enum or not, falls back to toString, and null appends nothing.
 */
package selveria.cfmu.chmi.format;

import selveria.cfmu.chmi.domain.atfcm.ReroutingRequestStatusHelper;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * An enum constant as its description; null as "". Display only.
 */
public class EnumDescriptionFormat extends Format {

    private static final long serialVersionUID = 1L;

    private static final EnumDescriptionFormat INSTANCE = new EnumDescriptionFormat();

    public static EnumDescriptionFormat getInstance() {
        return INSTANCE;
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        // ReroutingRequestStatus.L appends "Lapsed", while any other enum appends its toString,
        // which is normally the constant's name.
        if (obj instanceof ReroutingRequestStatus) {
            toAppendTo.append(ReroutingRequestStatusHelper.getDescription((ReroutingRequestStatus) obj));
        } else if (obj != null) {
            toAppendTo.append(obj.toString());
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        // pos stays at its start, so the single-argument parseObject inherited from Format always
        // throws ParseException.
        return null;
    }
}
