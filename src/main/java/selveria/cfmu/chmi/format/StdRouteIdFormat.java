package selveria.cfmu.chmi.format;

import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Standard route id as "FROM TO n"; generated (GR) and user (UR) routes get "G" or "U" and at
 * least two digits ("FROM TO G05"). Null gives "". Display only.
 */
public class StdRouteIdFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        if (obj == null) {
            return toAppendTo;
        }
        final StdRouteId routeId = (StdRouteId) obj;
        final ReroutingRouteType type = routeId.getRouteType();
        final StandardRouteId route = routeId.getStandardRouteId();
        toAppendTo.append(route.getFrom()).append(' ').append(route.getTo()).append(' ');
        if (type == ReroutingRouteType.GR || type == ReroutingRouteType.UR) {
            toAppendTo.append(type == ReroutingRouteType.GR ? "G" : "U");
            toAppendTo.append(new DecimalFormat("00").format(route.getSeqNr()));
        } else {
            toAppendTo.append(route.getSeqNr());
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        return null;
    }
}
