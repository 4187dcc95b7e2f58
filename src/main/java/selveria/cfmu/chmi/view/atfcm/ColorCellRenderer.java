package selveria.cfmu.chmi.view.atfcm;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import selveria.cfmu.chmi.view.ChmiTableModel;

/**
 * Renders a cell through a delegate renderer, then lets the row colour provider configure the
 * component for the row object shown. The table's model must be a {@link ChmiTableModel} of R.
 *
 * @param <V> the cell value type
 * @param <R> the row object type
 */
public class ColorCellRenderer<V, R> implements TableCellRenderer {

    private final RowColorProvider<R> colorProvider;
    private final TableCellRenderer delegate;

    public ColorCellRenderer(RowColorProvider<R> colorProvider, TableCellRenderer delegate) {
        this.colorProvider = colorProvider;
        this.delegate = delegate != null ? delegate : new DefaultTableCellRenderer();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (colorProvider != null) {
            ChmiTableModel<R> model = (ChmiTableModel<R>) table.getModel();
            colorProvider.configure(c, model.getObjectAtVisibleRow(row), table, row, column, isSelected, hasFocus);
        }
        return c;
    }

    public TableCellRenderer getDelegate() {
        return delegate;
    }
}
