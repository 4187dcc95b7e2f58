package selveria.cfmu.chmi.view;

/**
 * Filter description of a {@link ChmiSortableTableModel}; the filter editing itself is done by
 * {@link OperatorFilterHidableTableModel}.
 */
public final class OperatorFilterTableModel {

    private OperatorFilterTableModel() {
    }

    /** Returns " ['A' op 'x' AND 'B' op]" for the filters set on the model, or "" when none. */
    public static String getFilterDescription(ChmiSortableTableModel<?> filteredModel) {
        return OperatorFilterHidableTableModel.getFilterDescription(filteredModel);
    }
}
