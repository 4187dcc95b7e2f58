/*
 * A java.text.Format that writes a Coordinate as its formatted latitude and longitude on two
 * lines, handing each half to LatitudeHelper and LongitudeHelper.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.Coordinate;
import selveria.cfmu.cua.domain.LatitudeHelper;
import selveria.cfmu.cua.domain.LongitudeHelper;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class CoordinateFormat extends Format {
	private static final long serialVersionUID = 1L;

	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo,
			FieldPosition pos) {
		// The argument must be a Coordinate. The FieldPosition is ignored, and the text is
		// appended to the caller's buffer, which is then returned.
		Coordinate coord = (Coordinate)obj;
		toAppendTo.append(LatitudeHelper.format(coord.getLat()));
		toAppendTo.append("\n");
		toAppendTo.append(LongitudeHelper.format(coord.getLon()));
		return toAppendTo;
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		return null;
	}
}
