package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.view.StdTextField;

import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * QueryComboBoxEditor component.
 * Extends the basic ComboBoxEditor with a length and character restricted text field.
 * Used to build combo editors. 
 * 
 */
public class QueryComboBoxEditor extends BasicComboBoxEditor {
	
	public QueryComboBoxEditor(final int length, final int type) {
		// An empty validChars string means no character restriction.
		this(length, type, ""); 	}

	public QueryComboBoxEditor(final int length, final int type, final String validChars) {
		init(length, type, null, validChars);
	}

	/**
	 * This initialises the editor.
	 *
	 * @param len		maximum length
	 * @param type		int identifying output type
	 * @param format    the formatter
	 * @param validChars text containing only characters allowed
	 */
	private void init(final int len, final int type, final Format format, final String validChars) {

		final StdTextField textField = new StdTextField(len, type);

		// Replaces the field of BasicComboBoxEditor so that the combo box edits through the
		// restricted text field.
		this.editor = textField;
		
		// give it a nice inset
		final Border leftEdgeBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
		editor.setBorder(leftEdgeBorder);
		
		// The restriction is applied only when the string is non-empty. A null validChars throws
		// NullPointerException here.
		if (validChars.length() > 0) {
			textField.setAllowedCharacters(validChars);
		}
	}


}
