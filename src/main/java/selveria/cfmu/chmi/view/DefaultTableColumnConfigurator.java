/*
 * Builds a TableColumnConfigurator from a title, class, comparator and two flags. It always uses a
 * DefaultTableCellRenderer. The flags decide between a text-field editor or none, and between an
 * expression filter or a filter that lets every value through.
 */
package selveria.cfmu.chmi.view;

import java.util.Comparator;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A column with the default renderer, a text field editor when editable, and an expression filter
 * when filterable.
 */
public class DefaultTableColumnConfigurator<T> extends TableColumnConfigurator<T> {

    public DefaultTableColumnConfigurator(String title, Class<T> columnClass, Comparator<? super T> comparator,
                                          boolean filterable, boolean editable) {
        // The expression filter gets no extra filter and no format, so it compares values by
        // toString; a non-editable column passes a null editor.
        super(title, columnClass, comparator, new DefaultTableCellRenderer(),
                editable ? new DefaultCellEditor(new JTextField()) : null,
                filterable ? new ExpressionTableColumnFilter<T>(title, null, null) : new TableFilter<T>() {
                    @Override
                    public boolean accept(T value) {
                        return true;
                    }
                });
    }
}
