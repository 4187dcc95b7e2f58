package selveria.cfmu.chmi.view.timecombo;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * Combo box of times of day, edited through a {@link TimeComboBoxEditor}.
 */
public class TimeComboBox extends JComboBox<TimeHHMM> {
    private static final long serialVersionUID = 1L;

    public TimeComboBox() {
        setModel(new DefaultComboBoxModel<TimeHHMM>());
        setEditor(new TimeComboBoxEditor());
    }

    /** The typed time, or null when the field is empty. */
    public TimeHHMM getSelectedTime() {
        return ((TimeComboBoxEditor) getEditor()).getTime();
    }

    public boolean isValidTime() {
        return ((TimeComboBoxEditor) getEditor()).isValidTime();
    }
}
