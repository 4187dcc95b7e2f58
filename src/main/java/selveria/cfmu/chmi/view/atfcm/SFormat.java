package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.ReadyStatus;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class SFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        ReadyStatus s = (ReadyStatus)obj;

        if (s != null){

           // These are enum switches, so a null flag here or in the inner switch throws
           // NullPointerException.
           switch(s.getReadyToDepart()){
               case Y:{
                    toAppendTo.append("R");
                   break;
               }
               case N:{
                    // The improvement flag is read only when the flight is not ready to depart;
                    // ready to depart gives R whatever this flag says.
                    switch(s.getReadyForImprovement()){
                       case Y:{
                           toAppendTo.append("I");
                           break;
                       }
                       case N:{
                           toAppendTo.append("S");
                           break;
                       }
                   }
                   break;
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
