package selveria.cfmu.chmi.view.timecombo;

import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;

/**
 * Combo box editor of a time of day in a masked HH:mm field; an empty field stands for null.
 */
public class TimeComboBoxEditor extends BasicComboBoxEditor {

    private final ChmiFormattedTextField textField;

    public TimeComboBoxEditor() {
        try {
            textField = new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new TimeHHMMFormat("HH:mm")));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        textField.setAllowNullValue(true);
        editor = textField;
        editor.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    }

    /** The typed time, null when the field is empty; the last committed value when it does not parse. */
    public TimeHHMM getTime() {
        try {
            return (TimeHHMM) textField.getFormatter().stringToValue(textField.getText());
        } catch (ParseException e) {
            return (TimeHHMM) textField.getValue();
        }
    }

    @Override
    public Object getItem() {
        return getTime();
    }

    @Override
    public void setItem(Object anObject) {
        textField.setValue(anObject);
    }

    /** True when the field is empty or holds a time from 00:00 to 23:59. */
    public boolean isValidTime() {
        String digits = textField.getText().replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return true;
        }
        return digits.length() == 4 && Integer.parseInt(digits.substring(0, 2)) < 24
                && Integer.parseInt(digits.substring(2)) < 60;
    }
}
