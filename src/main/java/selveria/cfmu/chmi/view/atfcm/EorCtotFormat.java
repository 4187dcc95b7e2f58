package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.format.DateTimeFormat;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formatter for a time, the hours and minutes, followed by a character
 * which corresponds to the status of the time (E estimated, C calculated).
 */
public class EorCtotFormat extends Format {
	private static final long serialVersionUID = 1L;

	private final DateTimeFormat delegate = new DateTimeFormat("HH:mm");

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
		// Appends nothing when the object or its time is null. Otherwise it appends HH:mm plus E
		// for estimated or C, e.g. "14:05C".
		final EorCtot tot = (EorCtot) obj;
		if (tot != null && tot.getTot() != null) {
			toAppendTo.append(delegate.format(tot.getTot())).append(tot.isEstimated() ? "E" : "C");
		}

		return toAppendTo;
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		// TODO implement
		return null;
	}
}
