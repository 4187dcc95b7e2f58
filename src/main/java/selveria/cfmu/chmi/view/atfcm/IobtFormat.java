/*
 * Formats an Iobt by passing its date-time through a DateTimeFormat built from the pattern given
 * to the constructor, then adding P for a proposal. Parsing always returns null.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.format.DateTimeFormat;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * DateTimeFormat that appends P if flag is isProposal is true.
 */
public class IobtFormat extends Format {
	private static final long serialVersionUID = 1L;

	private final DateTimeFormat delegate;


	public IobtFormat(final String format) {
		this.delegate = new DateTimeFormat(format);
  	}

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
		final Iobt iobt = (Iobt) obj;

		// A null Iobt appends nothing and returns the buffer unchanged.
		if (iobt != null) {
			toAppendTo.append(delegate.format(iobt.getIobt())).append(iobt.isProposal() ? "P" : "");
		}

		return toAppendTo;
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		// TODO implement
		return null;
	}
}
