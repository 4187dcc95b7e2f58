/*
 * Turns a two-element flag array into a short code; the late filer flag comes first and the late
 * updater flag second. Both Y gives LFU, filer only gives LF, updater only gives LU, and both N
 * appends nothing. A null array, an array of any other length or a null element leaves the buffer
 * unchanged, and parsing returns null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class StaFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        // Any argument that is not a StatusYesNo array fails here with ClassCastException.
        StatusYesNo status[] = (StatusYesNo[])obj;

        if(status == null || status.length != 2){
            return toAppendTo;
        }

        StatusYesNo lateFiler    = status[0];
        StatusYesNo lateUpdater  = status[1];

        if((lateFiler == null) || (lateUpdater == null)){
            return toAppendTo;
        }

        switch(lateFiler){

            case Y:{
                switch(lateUpdater){
                    case Y:{
                        toAppendTo.append("LFU");
                        break;
                    }
                    case N:{
                        toAppendTo.append("LF");
                        break;
                    }
                }
                break;
            }

            // This switch has no N case, so N with N appends nothing.
            case N:{
                switch(lateUpdater){
                    case Y:{
                        toAppendTo.append("LU");
                        break;
                    }
                }
                break;
            }
        }

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return null;
    }
}
