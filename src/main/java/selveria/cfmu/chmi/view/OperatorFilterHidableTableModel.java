package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ChmiHidableAndSortableTableModel adaptation to perform the filtering of a
 * given ChmiHidableAndSortableTableModel.
 * 
 */
public final class OperatorFilterHidableTableModel extends ChmiHidableAndSortableTableModel<ExpressionTableColumnFilter<?>>
{
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID =
            1L;

    /**
     * Model being filtered.
     */
    private final ChmiHidableAndSortableTableModel<?> filteredModel;

    /**
     * Backup of original filters.
     */
    private final List<ExpressionTableColumnFilter<?>> backupFilters;

    /**
     * Filter defining which filters should be displayed.
     */
    private final OperatorFilter operatorFilter;

    /**
     * Constructor. Configures a model and a JTable to set the filtering for
     * the filteredModel.
     * 
     * @param filteredModel
     *            model to filter.
     * @param table
     *            table used to display the filters. This model will be used in
     *            this table.
     * @throws NullPointerException
     *             if filteredModel is <code>null</code>
     */
    public OperatorFilterHidableTableModel(ChmiHidableAndSortableTableModel<?> filteredModel,
            JTable table) {
        super(getConfigurators(), table);
        this.filteredModel = filteredModel;
        // Index 1 is the "Operator" column built by getConfigurators(), which is the only
        // configurator carrying an OperatorFilter. The cast depends on that column order.
        this.operatorFilter = (OperatorFilter) getColumnConfigurators()[1].getFilter();
        this.backupFilters = new ArrayList<>();

        JTable filteredTable = filteredModel.getTable();

        List<ExpressionTableColumnFilter<?>> filters =
                new ArrayList<>();

        @SuppressWarnings("unchecked") TableColumnModel columnModel = filteredTable.getColumnModel();
        // Rows are built in the view column order of the filtered table, so row i belongs to view
        // column i. apply() and cancel() use the same indexing to write filters back.
        for (int i=0; i < columnModel.getColumnCount(); i++)
        {
            TableColumn column = columnModel.getColumn(i);

            // FIXME: safe cast ?
            ExpressionTableColumnFilter<?> filter =
                    (ExpressionTableColumnFilter<?>) ((TableColumnConfigurator<?>) column.
                            getIdentifier()).getFilter();

            // The row and the backup get separate copies. Edits in the dialog then touch neither
            // the live filter nor the state that cancel() restores.
            filters.add(filter.copy());
            backupFilters.add(filter.copy());
        }

        // The column title comes from the filtered table and cannot be changed here.
        setColumnEditable(0, false);
        setContent(filters);
    }

    /**
     * Build the description of filters of the model in a single string.
     * 
     * @param filteredModel
     *            model to get description from.
     * @return a description of the filters of the <tt>filteredModel</tt>.
     */
    public static String getFilterDescription(ChmiHidableAndSortableTableModel<?> filteredModel)
    {
        // The result is empty when every operator is NONE. Otherwise it is wrapped in " [" and
        // "]". For example, a filter titled A with EQUALS and value x, plus a filter titled B with
        // EMPTY, gives " ['A' <EQUALS description> 'x' AND 'B' <EMPTY description>]".
        StringBuffer buf = new StringBuffer();

        // This follows the configurator order of the model, not the view column order of its
        // table.
        for (TableColumnConfigurator<?> configurator:
            filteredModel.getColumnConfigurators())
        {
            ExpressionTableColumnFilter<?> filter =
                    (ExpressionTableColumnFilter<?>) configurator.getFilter();

            if (filter.getOperator() != TableColumnFilterOperator.NONE)
            {
                if (buf.length() > 0)
                {
                    buf.append(" AND ");
                }

                buf.append("'").append(filter.getTitle()).append("' ");
                buf.append(filter.getOperator().getDescription());

                // Only operators that take an operand append the quoted value. EMPTY, NOT_EMPTY
                // and NONE fall to the default case and add nothing.
                switch (filter.getOperator())
                {
                    case CONTAINS:
                    case DOES_NOT_CONTAIN:
                    case EQUALS:
                    case GREATER_THAN:
                    case IN:
                    case LESS_THAN:
                    case NOT_EQUAL:
                    case NOT_IN:
                    case NOT_PREFIX:
                    case PREFIX:
                        // These filters have a value
                        buf.append(" '").append(filter.getValue()).append("'");
                        break;
                    default:
                        break;
                }
            }
        }

        if (buf.length() > 0)
        {
            buf.insert(0, " [").append("]");
        }

        return buf.toString();
    }

    @Override
    protected <F> F getValueAt(ExpressionTableColumnFilter<?> rowObject,
            int column,
            Class<F> columnClass)
    {
        // Columns are 0 for the title, 1 for the operator and 2 for the value. columnClass is not
        // used, and the casts are unchecked.
        switch (column)
        {
            case 0:
                return (F) rowObject.getTitle();
            case 1:
                return (F) rowObject.getOperator();
            case 2:
                return (F) rowObject.getValue();
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    @Override
    protected <F> void setValueAt(ExpressionTableColumnFilter<?> rowObject,
            F aValue,
            int column)
    {
        switch (column)
        {
            // The title is read-only, so an edit to column 0 is ignored.
            case 0:
                break;
            case 1:
                TableColumnFilterOperator op =
                        (TableColumnFilterOperator) aValue;
                rowObject.setOperator(op);

                // Operators without an operand clear the stored value. The call goes through case
                // 2, and the value cell is then refreshed, because the edit event only covers the
                // operator cell.
                switch (op)
                {
                    case EMPTY:
                    case NONE:
                    case NOT_EMPTY:
                        setValueAt(rowObject, (F) "", 2);
                        // The row index is the visible one, since rows can be hidden by
                        // OperatorFilter.
                        fireTableCellUpdated(getVisibleRowIndexOfObject(rowObject), 2);
                        break;
                }
                break;
            case 2:
                rowObject.setValue((String) aValue);
                break;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * 
     * Renderers which displays the filter column operator name.
     * 
     */
    private static class OperatorTableCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * Serial version UID.
         */
        private static final long serialVersionUID =
                1L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
        {
            JLabel c =
                    (JLabel) super.getTableCellRendererComponent(table,
                            value,
                            isSelected,
                            hasFocus,
                            row,
                            column);
            // This shows the operator description instead of the enum name. The value must be a
            // non-null TableColumnFilterOperator.
            c.setText(((TableColumnFilterOperator) value).getDescription());
            return c;
        }
    }

    /**
     * Resets filters.
     * 
     */
    public void clear()
    {
        // Only the dialog rows are reset. The filtered model and the backup are left unchanged
        // until apply() or cancel().
        for (ExpressionTableColumnFilter<?> filter : getOriginalContent())
        {
            filter.setOperator(TableColumnFilterOperator.NONE);
            filter.setValue("");
            fireTableDataChanged();
        }
    }

    /**
     * Applies filters to the filteredModel.
     * 
     */
    public void apply()
    {
        JTable filteredTable = filteredModel.getTable();

        @SuppressWarnings("unchecked") TableColumnModel columnModel = filteredTable.getColumnModel();
        for (int i=0; i < columnModel.getColumnCount(); i++)
        {
            TableColumn column = columnModel.getColumn(i);

            ((TableColumnConfigurator) column.getIdentifier()).setFilter(getOriginalContent().
                    get(i).copy());
        }

        // The filtered table re-evaluates its rows only after every column has its new filter.
        filteredModel.filterAndSort();
    }

    /**
     * Resets filters and roll-back changes.
     * 
     */
    public void cancel()
    {
        List<ExpressionTableColumnFilter<?>> filters =
                new ArrayList<>();

        // Both sides are restored from the backup taken in the constructor. The dialog rows and
        // the filtered table each get their own copy, so neither shares state with the backup.
        for (int i=0; i < backupFilters.size(); i++)
        {
            ExpressionTableColumnFilter<?> backup = backupFilters.get(i);
            filters.add(backup.copy());

            JTable filteredTable = filteredModel.getTable();

            @SuppressWarnings("unchecked") TableColumnModel columnModel = filteredTable.getColumnModel();

            @SuppressWarnings("unchecked") TableColumnConfigurator configurator =
                    ((TableColumnConfigurator<?>) columnModel.getColumn(i).getIdentifier());
            configurator.setFilter(backup.copy());
        }

        setContent(filters);
        filteredModel.filterAndSort();
    }

    /**
     * Sets whether to match case in filters.
     * 
     * @param matchCase
     *            true to match case, false otherwise.
     * @see ExpressionTableColumnFilter#setMatchCase(boolean)
     */
    public void setMatchCase(boolean matchCase)
    {
        for (ExpressionTableColumnFilter<?> filter : getOriginalContent())
        {
            filter.setMatchCase(matchCase);
        }

        // Every row may show a changed match-case state, so the whole row range is refreshed.
        fireTableRowsUpdated(0, getRowCount() - 1);
    }

    /**
     * @return true if filters match case. False otherwise.
     * @see ExpressionTableColumnFilter#isMatchCase()
     */
    public boolean isMatchCase()
    {
        // Match case is reported as on if any filter has it. With no filters the result is false.
        for (ExpressionTableColumnFilter<?> filter : getOriginalContent())
        {
            if (filter.isMatchCase())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the number of filters which are set to something.
     */
    public int filtersAppliedCount()
    {
        int count = 0;
        for (ExpressionTableColumnFilter<?> filter : getOriginalContent())
        {
            // A filter counts as applied whenever its operator is anything other than NONE.
            if (!(TableColumnFilterOperator.NONE.name().equalsIgnoreCase(filter.getOperator().name())))
            {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Determines whether filters have changed compared to the state they were
     * when applied to the filteredModel.
     * 
     * @return true if some filters have changed, false otherwise.
     */
    public boolean isChanged()
    {
        TableColumnModel columnModel = filteredModel.getTable().getColumnModel();
        // A different number of filters counts as a change without comparing them further.
        if (getOriginalContent().size() != columnModel.getColumnCount())
        {
            return true;
        }

        for (int i=0; i < columnModel.getColumnCount(); i++)
        {
            // The comparison relies on equals() of the filter against the configurator of the
            // view column at the same index in the filtered table.
            if (!(getOriginalContent().get(i).equals(((TableColumnConfigurator<?>) columnModel.
                    getColumn(i).getIdentifier()).getFilter())))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines whether only applied filters should be displayed.
     * 
     * @return true if only applied filters should be displayed, false otherwise.
     */
    public boolean isShowFiltersOnly()
    {
        return operatorFilter.isShowFiltersOnly();
    }

    /**
     * Set whether only applied filters should be displayed.
     * 
     * @param showFiltersOnly
     *            true if only applied filters should be displayed, false
     *            otherwise.
     */
    public void setShowFiltersOnly(boolean showFiltersOnly)
    {
        operatorFilter.setShowFiltersOnly(showFiltersOnly);
        // Row visibility is decided by OperatorFilter, so the rows are filtered again after the
        // flag changes.
        filterAndSort();
    }

    /**
     * Builds table column configuration.
     * 
     * @return table column configuration.
     */
    private static TableColumnConfigurator<?>[] getConfigurators()
    {
        JComboBox<TableColumnFilterOperator> cbox =
                new JComboBox<>(TableColumnFilterOperator.values());

        // The combo lists every operator value and shows descriptions instead of enum names. It is
        // not editable, so only enum values can be chosen.
        cbox.setRenderer(new OperatorListRenderer());
        cbox.setEditable(false);

        // The column order must stay Column, Operator, Value. The constructor reads index 1 as the
        // OperatorFilter, and getValueAt/setValueAt switch on these indices.
        return new TableColumnConfigurator<?>[]
        {
            new DefaultTableColumnConfigurator<String>("Column", String.class, null, false, false),

            new TableColumnConfigurator<>("Operator", TableColumnFilterOperator.class,
                            null,
                            new OperatorTableCellRenderer(),
                            new DefaultCellEditor(cbox),
                            new OperatorFilter()),
            new DefaultTableColumnConfigurator<String>("Value", String.class, null, false, true)};
    }

    /**
     * 
     * ListRenderers for TableFilterOperator enumeration.
     * 
     */
    private static class OperatorListRenderer extends DefaultListCellRenderer
    {
        /**
         * Serial version UID.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            JLabel c =
                    (JLabel) super.getListCellRendererComponent(list,
                            value,
                            index,
                            isSelected,
                            cellHasFocus);
            c.setText(((TableColumnFilterOperator) value).getDescription());
            return c;
        }
    }

    /**
     * 
     * Filter accepting only applied filters (having operator different from
     * none) on request.
     * 
     */
    private static class OperatorFilter implements TableFilter<TableColumnFilterOperator>
    {
        private boolean showFiltersOnly = false;

        @Override
        public boolean accept(TableColumnFilterOperator object)
        {
            // When the flag is off every row is accepted. When it is on, only rows whose operator
            // is not NONE are accepted.
            return !showFiltersOnly || object != TableColumnFilterOperator.NONE;
        }

        /**
         * Set whether only applied filters should be displayed.
         * 
         * @param showFiltersOnly
         *            true if only applied filters should be displayed, false
         *            otherwise.
         */
        public void setShowFiltersOnly(boolean showFiltersOnly)
        {
            this.showFiltersOnly = showFiltersOnly;
        }

        /**
         * @return true if only applied filters should be displayed, false
         *         otherwise.
         */
        public boolean isShowFiltersOnly()
        {
            return showFiltersOnly;
        }
    }
}
