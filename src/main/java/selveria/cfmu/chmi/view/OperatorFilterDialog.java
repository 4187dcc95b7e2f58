/*
 * Adds nothing to its superclass; the constructor passes the filter action, owner frame and
 * filtered model on unchanged.
 */
package selveria.cfmu.chmi.view;

import java.awt.Frame;

import javax.swing.Action;

/**
 * The modal filter dialog of a {@link ChmiSortableTableModel}.
 */
public class OperatorFilterDialog extends OperatorHidableTableFilterDialog {
    private static final long serialVersionUID = 1L;

    public OperatorFilterDialog(Action filterAction, Frame parent, ChmiSortableTableModel<?> filteredModel) {
        super(filterAction, parent, filteredModel);
    }
}
