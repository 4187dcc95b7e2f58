/*
 * Renders an AirportType value as a one-letter code for a table cell: ADVANCED becomes T, CDM
 * becomes C and STANDARD becomes S, each appended to the caller's buffer. Parsing is not
 * supported.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.AirportType;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Implementation of the Format interface to render an AirportType enum in a table cell.
 */
public class AirportTypeFormat extends Format
{

    private static final long serialVersionUID = 1L;

    /**
     * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
     * java.text.FieldPosition)
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        // A null value appends nothing, and so does any constant not tested below. An object that
        // is not an AirportType throws ClassCastException at the cast.
        if (obj != null)
        {
            AirportType at = (AirportType) obj;

            if (at == AirportType.ADVANCED)
            {
                toAppendTo.append("T");
            }

            if (at == AirportType.CDM)
            {
                toAppendTo.append("C");
            }

            if (at == AirportType.STANDARD)
            {
                toAppendTo.append("S");
            }
        }

        return toAppendTo;
    }

    /**
     * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
     */
    @Override
    public Object parseObject(String source, ParsePosition pos)
    {
        // Returns null and leaves pos unchanged for every input, so the one-argument
        // Format.parseObject(String) ends in a ParseException.
        return null;
    }

}
