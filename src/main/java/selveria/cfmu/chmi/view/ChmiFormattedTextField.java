/*
 * Extends JFormattedTextField so that, once allowNullValue is switched on, committing a blank text
 * sets the value to null instead of asking the formatter to parse it; the flag is off by default.
 */
package selveria.cfmu.chmi.view;

import java.text.Format;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * A formatted text field that may commit a blank text as null.
 */
public class ChmiFormattedTextField extends JFormattedTextField {
    private static final long serialVersionUID = 1L;

    private boolean allowNullValue;

    public ChmiFormattedTextField(JFormattedTextField.AbstractFormatter formatter) {
        super(formatter);
    }

    public ChmiFormattedTextField(Format format) {
        super(format);
    }

    public void setAllowNullValue(boolean allowNullValue) {
        this.allowNullValue = allowNullValue;
    }

    public boolean isAllowNullValue() {
        return allowNullValue;
    }

    @Override
    public void commitEdit() throws ParseException {
        // With the flag on, empty or whitespace-only text such as "   " commits null and never
        // throws; with it off, the blank text goes to the formatter, which may throw
        // ParseException.
        if (allowNullValue && getText().trim().length() == 0) {
            setValue(null);
        } else {
            super.commitEdit();
        }
    }
}
