/*
 * Uses each row's string as the value of its single column, whose comparator is a StringComparator
 * only when sorting is asked for.
 */
package selveria.cfmu.chmi.view;

import javax.swing.JTable;

import selveria.cfmu.chmi.util.StringComparator;

/**
 * A one-column table of strings.
 */
public class StringTableModel extends ChmiSortableTableModel<String> {
    private static final long serialVersionUID = 1L;

    /**
     * @param sortable whether a click on the header sorts the column
     */
    public StringTableModel(String columnTitle, JTable table, boolean sortable) {
        // The renderer, editor and filter are null here, so TableColumnConfigurator substitutes
        // its default expression filter.
        super(new TableColumnConfigurator<?>[] {new TableColumnConfigurator<String>(columnTitle, String.class,
                sortable ? new StringComparator() : null, null, null, null)}, table);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <F> F getValueAt(String object, int column, Class<F> colClass) {
        // The row string is returned whatever class is asked for; the cast is unchecked.
        return (F) object;
    }

    /**
     * Left empty, so cell edits are discarded.
     */
    @Override
    protected <F> void setValueAt(String object, F value, int column) {
    }
}
