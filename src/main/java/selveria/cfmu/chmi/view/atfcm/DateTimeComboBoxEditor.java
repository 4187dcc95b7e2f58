package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.ExtendedDateFormat;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * DateTime combo box editor.
 * Extends the basic ComboBoxEditor with a masked dd-HH:mm text field.
 */
public class DateTimeComboBoxEditor extends BasicComboBoxEditor {

	private final ChmiFormattedTextField textField;

	/**
	 * The mask "AA-AA:AA" lines up with the "dd-HH:mm" pattern. Both are constants, so a
	 * ParseException here is rethrown unchecked rather than declared.
	 */
	public DateTimeComboBoxEditor() {
		final ExtendedDateFormat format = new ExtendedDateFormat(new DateTimeFormat("dd-HH:mm"));
		try {
			this.textField = new ChmiFormattedTextField(new ChmiMaskFormatter("AA-AA:AA", format));
		} catch (final ParseException e) {
			throw new RuntimeException(e);
		}
		// Lets an empty field stand for a null value instead of being rejected.
		this.textField.setAllowNullValue(true);
		// Replaces the field of BasicComboBoxEditor so that the combo box edits through the masked
		// field.
		this.editor = this.textField;
		final Border leftEdgeBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
		this.editor.setBorder(leftEdgeBorder);
	}

	/**
	 * The parsed time in milliseconds is added to day one of the current UTC month, with hours,
	 * minutes and milliseconds cleared. An empty field gives null. If parsing fails, the last
	 * committed value is returned.
	 */
	public DateTime getDateTime() {
		try {
			final DateTime date = (DateTime) this.textField.getFormatter().stringToValue(this.textField.getText());
			if (date == null) {
				return null;
			} else {
				final Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
				cal.setTime(new Date(DateHelper.createDate().getTime())); // use current UTC month
				cal.set(Calendar.DAY_OF_MONTH, 1); // fix day to first
				cal.set(Calendar.HOUR_OF_DAY, 0); // fix hours to zero
				cal.set(Calendar.MINUTE, 0); // fix minutes to zero
				cal.set(Calendar.SECOND, 0); // fix seconds to zero
				cal.set(Calendar.MILLISECOND, 0); // fix milliseconds to zero
				return DateHelper.createDateTime(date.getTime() + cal.getTimeInMillis());
			}
		} catch (final ParseException e) {
			// Falls back to the value the field last committed. This can be null.
			return (DateTime) this.textField.getValue();
		}
	}

	@Override
	public Object getItem() {

		return this.getDateTime();

	}

	@Override
	public void setItem(final Object anObject) {
		this.textField.setValue(anObject);

	}

	/**
	 * A trimmed text of exactly four characters counts as valid without parsing. Otherwise the
	 * text must parse to a non-null value, so an empty field is invalid here even though
	 * getDateTime returns null for it.
	 */
	public boolean isValidTime() {
		if (this.textField.getText().trim().length() == 4) {
			return true;
		}
		try {
			final DateTime date = (DateTime) this.textField.getFormatter().stringToValue(this.textField.getText());
			if (date == null) {
				return false;
			} else {
				final Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
				cal.setTime(new Date(DateHelper.createDate().getTime())); // use current UTC month
				cal.set(Calendar.DAY_OF_MONTH, 1); // fix day to first
				cal.set(Calendar.HOUR_OF_DAY, 0); // fix hours to zero
				cal.set(Calendar.MINUTE, 0); // fix minutes to zero
				cal.set(Calendar.MILLISECOND, 0); // fix milliseconds to zero
				DateHelper.createDateTime(date.getTime() + cal.getTimeInMillis());

				return true;
			}
		} catch (final ParseException e) {
			return false;
		}
	}
}
