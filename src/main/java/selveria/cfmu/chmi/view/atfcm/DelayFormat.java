/*
 * Turns a Delay into its table text. format checks the Delay's null flag and, when a delay is
 * present, delegates to the static getDelayString, which callers can also use directly with raw
 * values. Parsing always returns null, so this format is display-only.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.DelayCharacteristics;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class DelayFormat extends Format {

	private static final long serialVersionUID = 1L;

	/**
	 * Appends the delay text of the given Delay, or nothing when the delay is null.
	 */
	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
		// A null delay appends nothing, so the cell renders empty.
		final Delay delayObject = (Delay) obj;
		if (delayObject.isDelayNull()) {
			return toAppendTo;
		} else {
			toAppendTo.append(getDelayString(delayObject.getDelay(), delayObject.isSlotPublished(), delayObject.getDelayCharacteristics()));
		}
		
		return toAppendTo;
	}

	/**
	 * NOT IMPLEMENTED! Returns null always.
	 */
	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
    	return null;
	}

	/**
	 * Builds the text from the minutes plus a one-letter characteristic suffix; a null
	 * characteristic or NONE adds nothing. For example, 12 with ADJUSTED_TO_CLOCK gives "12a "
	 * when the slot is published and "*12a*" when it is not.
	 */
	public static String getDelayString(final int delay, final boolean isSlotPublished, final DelayCharacteristics delayCharacteristics) {
		
		final StringBuffer result = new StringBuffer();
		String strDelayCharacteristics = "";
		if (delayCharacteristics != null) {
			switch (delayCharacteristics) {
			case EXCEEDS_DELAY_CONFIRMATION : strDelayCharacteristics = "D"; break;
			case ADJUSTED_TO_CLOCK : strDelayCharacteristics = "a"; break;
			case NONE : strDelayCharacteristics = ""; break;
			default : break;
			}
		}
		if (isSlotPublished) {
			result.append(delay).append(strDelayCharacteristics).append(" ");
		} else {
			result.append("*").append(delay).append(strDelayCharacteristics).append("*");
		}
		return result.toString();
	}

}
