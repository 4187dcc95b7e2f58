/*
 * Shows a list of FMP entries as a single checkbox column, one row per FmpListModelAdapter, sorted
 * by TV set id. The cell value is the adapter itself, which the renderer and the editor both draw
 * as a checkbox labelled with the TV set id. When an edit is committed, the editor returns a fresh
 * adapter. setValueAt copies only its selected state into the row object and then notifies the
 * edition listener.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.common;

import selveria.cfmu.chmi.controller.IEditionListener;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpListModelAdapter;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FmpListTableModel extends ChmiSortableTableModel<FmpListModelAdapter> {

    private static final long serialVersionUID = 1L;

    /**
     * Called after every setValueAt, whatever the column.
     */
    private IEditionListener  editionListener;

    public FmpListTableModel(List<FmpListModelAdapter> fmps, JTable table, IEditionListener editionListener) {

        super(getConfigurators(), table);

        this.editionListener = editionListener;

        // Registered for Object.class, so JTable uses it for any column class that has no more
        // specific default editor, which includes this column's adapter class.
        table.setDefaultEditor(Object.class, new FmpListEditor());

        setContent(fmps);

        setColumnEditable(0, true);
        setEditable(true);
    }

    private static TableColumnConfigurator<?> [] getConfigurators() {
        return new TableColumnConfigurator<?>[] { new TableColumnConfigurator<FmpListModelAdapter>("FMP list",
            FmpListModelAdapter.class, new FmpListModelAdapterComparator(), new FmpListRenderer(),
            null, new ExpressionTableColumnFilter("FMP list", null, null)) };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <F> F getValueAt(FmpListModelAdapter rowObject, int column, @SuppressWarnings("unused")  Class<F> columnClass) {
        switch (column) {
        case 0:
            // Returning the row object itself hands the renderer and the editor both the label and
            // the check state.
            return (F)rowObject;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    @Override
    protected <F> void setValueAt(FmpListModelAdapter rowObject, F aValue, int column) {
        if (column == 0) {
            // Only the selected flag is taken from the edited value, so the row keeps its own TV
            // set id whatever the editor produced.
            rowObject.setSelected(((FmpListModelAdapter) aValue).isSelected());
        }

        editionListener.editionPerformed();
    }

    public static Format[] getPrintFormats() {
        return new Format[] { new StringFormat() };
    }

    private static class FmpListModelAdapterComparator implements Comparator<FmpListModelAdapter> {

        @Override
        public int compare(FmpListModelAdapter first, FmpListModelAdapter second) {
            // Orders rows by the natural String order of their TV set ids.
            return first.getTvSetId().compareTo(second.getTvSetId());
        }
    }

    /**
     * Draws each cell as an opaque checkbox. The colours read at construction are kept so they can
     * be restored after the cell loses focus. A focused cell swaps the table's foreground and
     * background. Row selection is ignored, so a selected row looks the same as the others.
     */
    private static class FmpListRenderer extends JCheckBox implements TableCellRenderer {

        private static final long serialVersionUID = 1L;

        private Color             foregroundColor;
        private Color             backgroundColor;

        public FmpListRenderer() {
            setOpaque(true);

            this.foregroundColor = getForeground();
            this.backgroundColor = getBackground();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, @SuppressWarnings("unused")  boolean isSelected,
            boolean hasFocus, @SuppressWarnings("unused")  int row, @SuppressWarnings("unused")  int column) {
            setFont(table.getFont());

            if (hasFocus) {
                setBackground(table.getForeground());
                setForeground(table.getBackground());
            }
            else {
                setBackground(backgroundColor);
                setForeground(foregroundColor);
            }

            // For any other value, the text and check state are left over from the previous cell
            // this shared component painted.
            if (value instanceof FmpListModelAdapter) {
                FmpListModelAdapter adapter = (FmpListModelAdapter) value;
                setText(adapter.getTvSetId());
                setSelected(adapter.isSelected());
            }

            return this;
        }
    }

    private static class FmpListEditor extends DefaultCellEditor {

        private static final long serialVersionUID = 1L;

        public FmpListEditor() {
            super(new JCheckBox());
        }

        @Override
        public Object getCellEditorValue() {
            // Rebuilds an adapter from the checkbox's label and state. setValueAt uses only its
            // selected flag.
            JCheckBox checkBox = (JCheckBox) editorComponent;
            return new FmpListModelAdapter(checkBox.getText(), checkBox.isSelected());
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
            // The editing checkbox always takes the table's colours in reverse, matching the
            // renderer's focused look.
            JCheckBox checkBox = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);

            checkBox.setOpaque(true);
            checkBox.setBackground(table.getForeground());
            checkBox.setForeground(table.getBackground());

            if (value instanceof FmpListModelAdapter) {
                FmpListModelAdapter adapter = (FmpListModelAdapter) value;
                checkBox.setText(adapter.getTvSetId());
                checkBox.setSelected(adapter.isSelected());
            }

            return checkBox;
        }
    }
}
