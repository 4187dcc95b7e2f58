package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A cell editor that gives the typed value: the committed value of a formatted field, the
 * selected item of a combo box, else the text. A formatted field whose text does not parse keeps
 * the editing going.
 */
public class CfmuDefaultEditor extends DefaultCellEditor {
    private static final long serialVersionUID = 1L;

    public CfmuDefaultEditor(JTextField textField) {
        super(textField);
        setClickCountToStart(2);
    }

    public CfmuDefaultEditor(JComboBox<?> comboBox) {
        super(comboBox);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                 int column) {
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if (component instanceof JFormattedTextField) {
            ((JFormattedTextField) component).setValue(value);
        }
        return component;
    }

    @Override
    public boolean stopCellEditing() {
        if (editorComponent instanceof JFormattedTextField) {
            try {
                ((JFormattedTextField) editorComponent).commitEdit();
            } catch (ParseException e) {
                return false;
            }
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        if (editorComponent instanceof JFormattedTextField) {
            return ((JFormattedTextField) editorComponent).getValue();
        }
        return super.getCellEditorValue();
    }
}
