/*
 * A combo box of DateTime items with its own renderer and an initially empty model. The selected
 * value and its validity are both read from the editor, which must be a DateTimeComboBoxEditor for
 * the casts to succeed.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.DateTime;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class DateTimeComboBox extends JComboBox<DateTime> {
	private static final long serialVersionUID = 1L;

	public DateTimeComboBox() {
		super();
		setRenderer(new DateTimeComboBoxRenderer());
		setModel(new DefaultComboBoxModel<DateTime>());
	}

	public DateTime getSelectedDateTime() {
		return ((DateTimeComboBoxEditor)this.getEditor()).getDateTime();
	}

	public boolean isValidTime() {
		return ((DateTimeComboBoxEditor)this.getEditor()).isValidTime();
	}	
}
