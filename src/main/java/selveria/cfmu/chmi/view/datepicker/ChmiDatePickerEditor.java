package selveria.cfmu.chmi.view.datepicker;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import selveria.cfmu.cua.domain.AbstractDate;

/**
 * Table cell editor of a day through a {@link ChmiDatePicker}; its value is a cua Date.
 */
public class ChmiDatePickerEditor extends AbstractCellEditor implements TableCellEditor {
    private static final long serialVersionUID = 1L;

    private final ChmiDatePicker datePicker;

    public ChmiDatePickerEditor(ChmiDatePicker datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                 int column) {
        datePicker.setDate((AbstractDate) value);
        return datePicker;
    }

    @Override
    public boolean stopCellEditing() {
        datePicker.commitEdit();
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return datePicker.getDate();
    }
}
