/*
 * Formats a date-time-and-model pair as an HH:mm time followed by a one-letter flight model code
 * taken from TimeAndModelHelper. Each part is left out when it is null, a null pair appends
 * nothing, and parsing returns null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.model.atfcm.flight.flightlist.DateTimeAndModel;
import selveria.cfmu.cua.domain.TimeHHMMFormat;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TimeAndModelFormat  extends Format {
    private static final long serialVersionUID = 1L;


    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        DateTimeAndModel tam = (DateTimeAndModel)obj;

        if(tam != null){

            if(tam.getDateTime() != null){
                // A new formatter is built on every call.
                TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
                toAppendTo.append(timeFormat.format(tam.getDateTime()));
            }

            if(tam.getFlightModelType() != null){
                // Only three model types have letters; for any other type the helper returns null,
                // and StringBuffer.append writes that as "null".
                toAppendTo.append(TimeAndModelHelper.getFlightModelTypeCharacter(tam.getFlightModelType()));
            }

        }

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return null;
    }

}
