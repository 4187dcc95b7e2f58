/*
 * Formats a rerouting indicator as the text of its reason, followed by the text of its rerouted
 * flight state unless the reason is N. A null indicator or a null reason appends nothing, and
 * parsing always returns null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReroutingIndicator;
import selveria.cfmu.cua.domain.atfcm.ReroutingWhy;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class ReroutingIndicatorFormat  extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        // An argument that is not a ReroutingIndicator throws ClassCastException here.
        ReroutingIndicator ind = (ReroutingIndicator)obj;

        if(ind != null && ind.getReroutingWhy() != null){

            toAppendTo.append(ind.getReroutingWhy().toString());
            // The state text goes directly after the reason with no separator, and it is left out
            // when the state is null.
            if((ind.getReroutingWhy() != ReroutingWhy.N) && (ind.getReroutedFlightState() != null)){
                toAppendTo.append(ind.getReroutedFlightState().toString());
            }
        }

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return null;
    }

}
