/*
 * Formats a departure tolerance as its lower and upper limits in HH:mm inside square brackets,
 * separated by a comma. A missing limit leaves its slot empty, so an upper limit alone gives
 * "[,10:15]". A null tolerance appends nothing, and parsing returns null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class ToleranceFormat extends Format {
    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {

        // An argument that is not a DepartureTolerance throws ClassCastException.
        DepartureTolerance departureTolerance = (DepartureTolerance)obj;

        if (departureTolerance != null){

            // A new formatter is built on each call and shared by both limits.
            TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
            buf.append("[");
            buf.append( departureTolerance.getLowerLimit() != null ? timeFormat.format(departureTolerance.getLowerLimit()) : "" );
            buf.append(",");
            buf.append( departureTolerance.getUpperLimit() != null ? timeFormat.format(departureTolerance.getUpperLimit()) : "");
            buf.append("]");

        }

        return buf;
    }

    @Override
    public Object parseObject(String source, ParsePosition posn) {
        return null;
    }
}
