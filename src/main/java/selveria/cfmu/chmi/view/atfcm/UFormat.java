/*
 * Writes a suspension status as its toString text and leaves the buffer unchanged for null or NS;
 * parsing returns null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class UFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        SuspensionStatus s = (SuspensionStatus)obj;

        // For example, SM appends its toString text, while NS appends nothing, so a flight that is
        // not suspended shows a blank.
        if (s != null && s != SuspensionStatus.NS){
            toAppendTo.append(s.toString());
        }

        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return null;
    }
}
