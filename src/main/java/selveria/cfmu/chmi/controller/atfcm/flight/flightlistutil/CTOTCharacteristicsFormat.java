/*
 * Adapts CTOTCharacteristics values to java.text.Format for display as short text.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil;

import selveria.cfmu.cua.domain.atfcm.CTOTCharacteristics;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats a CTOT limit as its short code (CTOTCharacteristicsUtil.CTOT_LIMIT_SHORT); null gives
 * nothing. Parsing is not supported.
 */
public class CTOTCharacteristicsFormat extends Format {

    private static final long serialVersionUID = 1L;

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        if (obj != null) {
            // Any object other than a CTOTCharacteristics fails the cast with ClassCastException.
            String text = CTOTCharacteristicsUtil.CTOT_LIMIT_SHORT.get((CTOTCharacteristics) obj);
            // A value with no short text appends nothing rather than the word null.
            toAppendTo.append(text == null ? "" : text);
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        // Returning null with pos left at 0 makes Format.parseObject(String) throw ParseException.
        return null;
    }
}
