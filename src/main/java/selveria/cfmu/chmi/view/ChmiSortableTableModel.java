package selveria.cfmu.chmi.view;

import javax.swing.JTable;

/**
 * The filtered and sorted table model of the ATFCM windows: the behaviour of
 * {@link ChmiHidableAndSortableTableModel} (column filters, sort on several columns with Shift,
 * preserved selection, header renderer and listener), with its own {@link SortingOrder} type.
 */
public abstract class ChmiSortableTableModel<T> extends ChmiHidableAndSortableTableModel<T> {
    private static final long serialVersionUID = 1L;

    public static enum SortingOrder {
        DEC, INC, NONE;
    }

    protected ChmiSortableTableModel(TableColumnConfigurator<?>[] configurators, JTable table) {
        super(configurators, table);
    }

    public final void setSorting(int col, SortingOrder order) {
        setSorting(col, ChmiHidableAndSortableTableModel.SortingOrder.valueOf(order.name()));
    }

    /** Cells are read-only unless a subclass overrides this. */
    @Override
    protected <F> void setValueAt(T object, F value, int column) {
    }

    /** Returns the index of the object in the unfiltered, unsorted content, or -1. */
    public final int getOriginalIndexOf(T object) {
        return getOriginalContent().indexOf(object);
    }
}
