package selveria.cfmu.chmi.view;

/**
 * A table model whose rows are objects of type T.
 */
public interface ChmiTableModel<T> {

    /** Returns the object shown at the given visible (filtered and sorted) row. */
    T getObjectAtVisibleRow(int row);
}
