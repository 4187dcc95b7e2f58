/*
 * Renders a yo-yo flight entry as the enum name of its FTFM kind followed by the enum name of its
 * location model kind, written with no separator. Nothing is appended when both kinds are n or
 * when the object is null. Parsing always returns null.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil;

import selveria.cfmu.cua.domain.atfcm.YoYoFlightForLocation;
import selveria.cfmu.cua.domain.atfcm.YoYoFlightForLocationKind;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class YoYoFlightForLocationFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
            FieldPosition pos) {
        
        if (obj != null) {
            YoYoFlightForLocation yoyoFlightForLocation = (YoYoFlightForLocation) obj;
            
            // If either side differs from n, both names are written, so a side that is n still
            // shows as "n". A null kind also counts as different from n, but it is skipped below.
            if (yoyoFlightForLocation.getFTFMYoYoKind() != YoYoFlightForLocationKind.n
                || yoyoFlightForLocation.getLocationModelYoYoKind() != YoYoFlightForLocationKind.n) {
                
                if (yoyoFlightForLocation.getFTFMYoYoKind() != null) {
                    toAppendTo.append(yoyoFlightForLocation.getFTFMYoYoKind().name());
                }
                if (yoyoFlightForLocation.getLocationModelYoYoKind() != null) {
                    toAppendTo.append(yoyoFlightForLocation.getLocationModelYoYoKind().name());
                }
            }
        }
        
        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        
        return null;
    }
}
