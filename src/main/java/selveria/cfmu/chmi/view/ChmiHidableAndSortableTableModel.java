/*
 * Abstract Swing table model that keeps every row object in one list and derives the displayed
 * rows by running each column configurator's filter and then sorting by an ordered list of sorted
 * columns. Subclasses supply cell access through the two abstract getValueAt/setValueAt hooks,
 * while column class, title, editor, renderer, comparator and width come from the configurator
 * array indexed by model column. The constructor, setConfigurators and setColumnName bind the
 * model to its JTable through configureTable, which installs listeners and per-column properties.
 * Content, sorting and configurator changes all end in filterAndSort, which rebuilds the visible
 * list, fires a data change and can re-select the previously selected objects.
 */
package selveria.cfmu.chmi.view;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public abstract class ChmiHidableAndSortableTableModel<T> extends DefaultTableModel implements ChmiTableModel<T> {
    private static final long serialVersionUID = 1L;
    /**
     * Client property key; the getter compares the stored value with Boolean.TRUE by reference,
     * which matches because autoboxing true yields Boolean.TRUE.
     */
    private static final String TERMINATE_EDITION_ON_FOCUS_LOST_CLIENT_PROPERTY = "terminateEditOnFocusLost";

    /**
     * In MultiComparator DEC negates the column comparator, INC uses it as is, and NONE
     * contributes nothing, so a NONE entry is skipped but still keeps its rank.
     */
    public static enum SortingOrder {
        DEC, INC, NONE;
    }

    /**
     * Identity is the model column index only: equals and hashCode ignore order, which stays
     * mutable so setSorting can change it in place without moving the entry.
     */
    public static final class SortedColumn {
        private final int index;
        private SortingOrder order;

        public SortedColumn(int newIndex, SortingOrder newOrder) {
            this.index = newIndex;
            this.order = newOrder;
        }

        /**
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            return index;
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            return obj == this || (obj instanceof SortedColumn && ((SortedColumn) obj).index == this.index);
        }
    }

    /**
     * Indexed by model column; columnEditable and the indices in sortedColumns must stay in step
     * with it, which setConfigurators handles when it is replaced.
     */
    private TableColumnConfigurator<?>[] configurators; // columns to
    // visualize and
    // sort
    private final List<T> originalContent; // original content
    /**
     * View row indices handed to getValueAt, setValueAt and the selection code index this list,
     * not originalContent.
     */
    private final List<T> visibleContent; // content after filtering and
    // sorting
    private final List<SortedColumn> sortedColumns;
    /**
     * Same length as configurators; it is recomputed in setConfigurators, which discards overrides
     * made with setColumnEditable.
     */
    private boolean[] columnEditable; // per-column edition flags
    private final JTable table; // JTable displaying this model
    private final ChmiHidableAndSortableTableHeaderListener headerListener; // to
    // manage
    // clicks
    // on
    // column
    // headers
    private final MouseListener mouseListener;
    /**
     * Starts false, so no cell is editable until setEditable(true), whatever columnEditable holds.
     */
    private boolean editable; // note that this is a global flag, columnEditable
    // argument provides a finer control on
    // when enabling edition
    private boolean tooltipsEnabled; // tells whether tooltips should be
    // displayed on table headers

    private boolean preserveSelection;

    /**
     * The configurators array is stored as given and must not be null or hold null entries, since
     * its length and each editor and class are read here.
     */
    protected ChmiHidableAndSortableTableModel(TableColumnConfigurator<?>[] configurators, JTable table) {
        this.configurators = configurators;
        this.table = table;
        this.editable = false;
        this.tooltipsEnabled = true;
        this.preserveSelection = false;
        // ////////////////////////////////////////////////////////////////////////////////////////////////////
        // Mouse listener: a right click on a row selects that row unless it
        // is already part of the selection.
        // ////////////////////////////////////////////////////////////////////////////////////////////////////
        headerListener = new ChmiHidableAndSortableTableHeaderListener(this);
        mouseListener = new MouseAdapter() {

            /**
             * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
             */
            @Override
            public void mousePressed(MouseEvent e) {
                // Only button 3 is handled; a press on a row already in the selection leaves a
                // multi-row selection intact.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    int index = getTable().rowAtPoint(e.getPoint());
                    if (!getTable().isRowSelected(index)) {
                        getTable().getSelectionModel().setSelectionInterval(index, index);
                    }
                }
            }
        };
        // note that all sorting information is initially set to NONE
        this.originalContent = new ArrayList<T>();
        this.visibleContent = new ArrayList<T>();
        this.sortedColumns = new ArrayList<SortedColumn>();
        this.columnEditable = new boolean[configurators.length];
        // Same rule as computeColumnEditable: an Integer column without an editor is editable
        // because Number is assignable from Integer, while a column of another class with no
        // editor is not.
        for (int i = 0; i < configurators.length; i++) {
            // a column is editable if a cell editor has been defined, or if
            // column class is a String or a Number, or a Boolean
            columnEditable[i] = configurators[i].getEditor() != null ||
                    configurators[i].getColumnClass() == String.class ||
                    configurators[i].getColumnClass() == Boolean.class ||
                    Number.class.isAssignableFrom(configurators[i].getColumnClass());
        }
        // Must run last, because it reads configurators and both listeners, which are assigned
        // above.
        configureTable();
    }

    /**
     * JTable itself reads this client property to decide whether cell editing stops when focus
     * leaves the table.
     */
    public final void setTerminateEditionOnFocusLoss(boolean terminateOnFocusLoss) {
        table.putClientProperty(ChmiHidableAndSortableTableModel.TERMINATE_EDITION_ON_FOCUS_LOST_CLIENT_PROPERTY,
                terminateOnFocusLoss);
    }

    public final boolean isTerminateEditionOnFocusLoss() {
        return table.getClientProperty(ChmiHidableAndSortableTableModel.TERMINATE_EDITION_ON_FOCUS_LOST_CLIENT_PROPERTY) == Boolean.TRUE;
    }

    /**
     * Joins the configurator tooltip and the overridable filter text with <br> and wraps them in
     * <html> so Swing renders HTML; tooltip A and filter text B give <html>A<br>B</html>. Returns
     * null when tooltips are disabled or both parts are missing, so no tooltip appears.
     */
    final String getHeaderTooltip(int tableColumn, int modelColumn) {
        if (!tooltipsEnabled) {
            return null;
        }
        TableColumnConfigurator<?> conf = this.configurators[modelColumn];
        StringBuffer buffer = new StringBuffer();
        String headerTooltip = getHeaderTooltip(tableColumn, modelColumn, conf.getTitle(),
                this.getSortingOrder(modelColumn), conf.getFilter());
        String confTooltip = conf.getTooltip();
        if (confTooltip != null) {
            buffer.append(confTooltip);
        }
        if (headerTooltip != null) {
            if (confTooltip != null) {
                buffer.append("<br>");
            }
            buffer.append(headerTooltip);
        }
        String tooltip = buffer.toString();
        // The trim check turns a whitespace-only result into null as well.
        return tooltip.trim().length() > 0 ? "<html>" + tooltip + "</html>" : null;
    }

    /**
     * Only an ExpressionTableColumnFilter whose operator is not NONE counts as filtering; other
     * filter types report false here, though filterAndSort still applies them.
     */
    public final boolean isColumnFiltered(int modelColumn) {
        TableFilter<?> filter = configurators[modelColumn].getFilter();
        if (filter != null && filter instanceof ExpressionTableColumnFilter) {
            return ((ExpressionTableColumnFilter) filter).getOperator() != TableColumnFilterOperator.NONE;
        } else {
            return false;
        }
    }

    /**
     * Describes an active expression filter as 'title' operator 'value', but only when the view
     * column's name equals the configurator title, i.e. when the view and model columns refer to
     * the same column.
     */
    protected String getHeaderTooltip(int tableColumn, int modelColumn, String title, SortingOrder order,
                                      TableFilter<?> filter) {
        StringBuffer buffer = new StringBuffer();
        if (filter != null && filter instanceof ExpressionTableColumnFilter &&
                table.getColumnName(tableColumn).equals(title)) {
            ExpressionTableColumnFilter<?> exp = (ExpressionTableColumnFilter<?>) filter;
            if (exp.getOperator() != TableColumnFilterOperator.NONE) {
                buffer.append("'");
                buffer.append(exp.getTitle());
                buffer.append("' ");
                // Note: we replace < and > to avoid generated HTML text showing
                // as a big font...buggy but it appears to work
                String operation = exp.getOperator().getDescription();
                // The text ends up inside an HTML tooltip, so raw angle brackets would be read as
                // markup.
                operation = operation.replaceAll("<", "&lt;");
                operation = operation.replaceAll(">", "&gt;");
                buffer.append(operation);
                buffer.append(" '");
                buffer.append(exp.getValue());
                buffer.append("'");
            }
        }

        String tooltipText = buffer.toString();
        // An empty result becomes null so the caller adds no <br> separator.
        return tooltipText.length() > 0 ? tooltipText : null;
    }

    /** Note that methods setValueAt and getValueAt might not work anymore */
    public void setConfigurators(TableColumnConfigurator<?>[] newConfigurators) {
        // save filters
        Map<String, ExpressionTableColumnFilter<?>> backupFiltersMap = new HashMap<String, ExpressionTableColumnFilter<?>>();
        // Filters are backed up by title, and a later column with a duplicate title overwrites an
        // earlier one. The cast means every non-null filter must be an ExpressionTableColumnFilter
        // or a ClassCastException is thrown. The copy keeps the backup from sharing the old filter
        // object.
        for (TableColumnConfigurator<?> configurator : configurators) {
            if (configurator.getFilter() != null) {
                backupFiltersMap.put(configurator.getTitle(),
                        ((ExpressionTableColumnFilter<?>) configurator.getFilter()).copy());
            }
        }
        // keep sorting on the new columns with the same title (indices refer to the old configurators)
        List<SortedColumn> backupSortedColumns = new ArrayList<SortedColumn>(this.sortedColumns);
        // Each old entry maps to the first new column with the same title and a comparator,
        // keeping relative rank; unmatched entries are dropped. Old titles A,B,C sorted [2 INC, 0
        // DEC] and new titles C,A give [0 INC, 1 DEC]. The old configurators array is still in
        // place here, which this lookup needs.
        this.sortedColumns.clear();
        for (SortedColumn sortedColumn : backupSortedColumns) {
            for (int i = 0; i < newConfigurators.length; i++) {
                if (newConfigurators[i].getTitle().equals(configurators[sortedColumn.index].getTitle())
                        && newConfigurators[i].getComparator() != null) {
                    this.sortedColumns.add(new SortedColumn(i, sortedColumn.order));
                    break;
                }
            }
        }
        // From here on configurators and all sortedColumns indices refer to the new array.
        this.configurators = newConfigurators;
        this.columnEditable = computeColumnEditable(newConfigurators);

        // reconfigure table and restore filters (use matching column with same
        // name)
        this.fireTableStructureChanged();
        this.configureTable();
        // Only new columns whose title matches an old one get their filter back, as a fresh copy.
        // sortedColumns now holds the indices of the new configurators.
        for (TableColumnConfigurator<?> configurator : configurators) {
            ExpressionTableColumnFilter<?> filter = backupFiltersMap.get(configurator.getTitle());
            if (filter != null) {
                // The backup is retitled, then copied again, so each new column sharing the title
                // gets its own filter instance.
                filter.setTitle(configurator.getTitle());
                configurator.setFilter(filter.copy());
            }
        }
        // Applies the restored filters and remapped sorting to the content.
        filterAndSort();
    }

    /**
     * Same editability rule as the constructor: an explicit editor, or a String, Boolean or Number
     * column class.
     */
    private static boolean[] computeColumnEditable(TableColumnConfigurator<?>[] confs) {
        boolean[] flags = new boolean[confs.length];
        for (int i = 0; i < confs.length; i++) {
            flags[i] = confs[i].getEditor() != null ||
                    confs[i].getColumnClass() == String.class ||
                    confs[i].getColumnClass() == Boolean.class ||
                    Number.class.isAssignableFrom(confs[i].getColumnClass());
        }
        return flags;
    }

    /**
     * Removes columns from the JTable's column model only; model data is untouched, and
     * rowAsStringArray then exports only the remaining view columns. For each name the first
     * column whose header matches is removed and unknown names are ignored.
     */
    public void hideColumns(String[] columns) {
        if (columns != null && columns.length > 0) {
            TableColumnModel columnModel = this.table.getColumnModel();
            for (String hiddenColumn : columns) {
                for (int i = 0; i < columnModel.getColumnCount(); i++) {
                    TableColumn column = columnModel.getColumn(i);
                    if (column.getHeaderValue().toString().equals(hiddenColumn)) {
                        table.removeColumn(columnModel.getColumn(i));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Single-name variant: removes only the first view column whose header text matches.
     */
    public void hideColumn(String column) {
        if (column != null) {
            TableColumnModel columnModel = this.table.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn col = columnModel.getColumn(i);
                if (col.getHeaderValue().toString().equals(column)) {
                    table.removeColumn(columnModel.getColumn(i));
                    return;
                }
            }
        }
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public final Class<?> getColumnClass(int columnIndex) {
        return configurators[columnIndex].getColumnClass();
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnCount()
     */
    @Override
    public final int getColumnCount() {
        return configurators.length;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public final String getColumnName(int column) {
        String title = configurators[column].getTitle();
        // A null title becomes a single space, so the header always has text and its toString in
        // hideColumn never meets null.
        return title != null ? title : " ";
    }

    /**
     * Changing a title triggers a full structure change and reconfiguration so the JTable rebuilds
     * its headers from getColumnName.
     */
    public final void setColumnName(int column, String title) {
        configurators[column].setTitle(title);
        this.fireTableStructureChanged();
        this.configureTable();
    }

    /**
     * A null array just empties the content; the references are copied into originalContent in
     * array order.
     */
    public final void setContent(T[] content) {
        originalContent.clear();
        if (content != null) {
            for (int i = 0; i < content.length; i++) {
                originalContent.add(content[i]);
            }
        }
        filterAndSort();
    }

    public final List<T> getOriginalContent() {
        // Returns a copy, so callers cannot change the model's list directly.
        return new ArrayList<T>(originalContent);
    }

    /**
     * Same as the array variant: null empties the content, and it ends with filterAndSort.
     */
    public final void setContent(Collection<T> content) {
        originalContent.clear();
        if (content != null) {
            originalContent.addAll(content);
        }
        filterAndSort();
    }

    public final List<T> getVisibleContent() {
        return new ArrayList<T>(visibleContent);
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getRowCount()
     */
    @Override
    public final int getRowCount() {
        // Guards the case where getRowCount is reached before this constructor has assigned
        // visibleContent.
        return visibleContent != null ? visibleContent.size() : 0;
    }

    /**
     * A column is sortable exactly when its configurator supplies a comparator; setSorting ignores
     * other columns.
     */
    public final boolean isSortable(int col) {
        return configurators[col].getComparator() != null;
    }

    /**
     * Only multiple-interval and single selection qualify; single-interval mode makes
     * setPreserveSelection throw and filterAndSort skip restoring.
     */
    private final boolean checkSelectionModel() {
        int selectionMode = this.table.getSelectionModel().getSelectionMode();
        return selectionMode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION ||
                selectionMode == ListSelectionModel.SINGLE_SELECTION;
    }

    /**
     * Throws even when disabling if the current selection mode does not qualify.
     */
    public final void setPreserveSelection(boolean enabled) {
        if (!checkSelectionModel()) {
            throw new IllegalStateException("Cannot preserve selection for current selection mode!");
        }
        this.preserveSelection = enabled;
    }

    public final boolean isPreserveSelection() {
        return preserveSelection;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Per-column override by model index; it is only honoured while the global editable flag is
     * also true.
     */
    public final void setColumnEditable(int column, boolean editable) {
        this.columnEditable[column] = editable;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    @Override
    public final boolean isCellEditable(int row, int column) {
        // The column argument is a model index; a hidden column converts to -1 and yields false,
        // and the short-circuit checks that before calling getCellEditor with the view index.
        int tableColIndex = this.table.convertColumnIndexToView(column);
        return editable && columnEditable[column] && canEditCell(row, column) && tableColIndex >= 0 &&
                this.table.getCellEditor(row, tableColIndex) != null;
    }

    /**
     * Subclass hook, called with the view row and model column; the default allows every cell.
     */
    protected boolean canEditCell(int row, int column) {
        return true;
    }

    /**
     * Columns absent from sortedColumns report NONE.
     */
    public final SortingOrder getSortingOrder(int col) {
        SortingOrder order = SortingOrder.NONE;
        for (SortedColumn column : sortedColumns) {
            if (column.index == col) {
                order = column.order;
                break;
            }
        }
        return order;
    }

    /**
     * 0 is the primary sort key, -1 means not in the list; an entry set to NONE keeps its rank.
     */
    public final int getSortingRank(int col) {
        int rank = -1;
        for (int i = 0; i < sortedColumns.size(); i++) {
            if (sortedColumns.get(i).index == col) {
                rank = i;
                break;
            }
        }
        return rank;
    }

    /**
     * Refilters and notifies only when something was sorted; the hook receives -1 rather than a
     * column index.
     */
    public final void clearSorting() {
        boolean changed = sortedColumns.size() > 0;
        sortedColumns.clear();
        if (changed) {
            filterAndSort();
            sortingOrderChanged(-1);
        }
    }

    /**
     * An existing entry is updated in place and keeps its rank; a new one is appended as the
     * lowest priority, and NONE on an unsorted column changes nothing. With [A INC], setSorting(B,
     * DEC) gives [A INC, B DEC], ordering by A and then by B.
     */
    public final void setSorting(int col, SortingOrder order) {
        if (!this.isSortable(col)) {
            return;
        }
        boolean changed = false;
        boolean alreadyOrdered = false;
        for (Iterator<SortedColumn> it = sortedColumns.iterator(); it.hasNext();) {
            SortedColumn sortedColumn = it.next();
            if (sortedColumn.index == col) {
                alreadyOrdered = true;
                if (sortedColumn.order != order) {
                    changed = true;
                    sortedColumn.order = order;
                }
                break;
            }
        }
        if (!alreadyOrdered && order != SortingOrder.NONE) {
            changed = true;
            sortedColumns.add(new SortedColumn(col, order));
        }
        if (changed) {
            filterAndSort();
            sortingOrderChanged(col);
        }
    }

    /** Tells subclasses that sorting order has changed; default implementation is empty */
    protected void sortingOrderChanged(int index) {
    }

    /** @see javax.swing.table.AbstractTableModel#getValueAt(int, int) */
    @Override
    public final Object getValueAt(int row, int column) {
        // The row is a visible row index; the cast makes a subclass value of the wrong class fail
        // with ClassCastException, while null passes.
        return configurators[column].getColumnClass().cast(getValueAt(visibleContent.get(row), column,
                configurators[column].getColumnClass()));
    }

    /** @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int) */
    @Override
    public final void setValueAt(Object aValue, int row, int column) {
        // The value is cast to the column class before the subclass writes it; only a cell update
        // is fired, so the row is not refiltered or resorted until filterAndSort runs.
        setValueAt(visibleContent.get(row), configurators[column].getColumnClass().cast(aValue),
                column);
        this.fireTableCellUpdated(row, column);
    }

    @Override
    public final T getObjectAtVisibleRow(int row) {
        // Indexes the filtered and sorted list, so it matches what the table shows at that row.
        return visibleContent.get(row);
    }

    public final int getVisibleRowIndexOfObject(T object) {
        // Uses equals and returns the first match, or -1 when the object is filtered out or
        // absent.
        return visibleContent.indexOf(object);
    }

    /**
     * One line per selected row in ascending order, with newlines between lines but none after the
     * last.
     */
    public final String selectionAsString(String separator, boolean separatorAfterLastField) {
        StringBuffer buf = new StringBuffer();
        int[] selection = this.getTable().getSelectedRows();
        for (int i = 0; i < selection.length; i++) {
            buf.append(rowAsString(selection[i], separator, separatorAfterLastField));
            if (i < selection.length - 1) {
                buf.append("\n");
            }
        }
        return buf.toString();
    }

    /**
     * With separator "\t" and fields a, b, c this gives "a\tb\tc", or "a\tb\tc\t" when
     * separatorAfterLastField is true; a null separator concatenates the fields.
     */
    public final String rowAsString(int row, String separator, boolean separatorAfterLastField) {
        StringBuffer buf = new StringBuffer();
        String[] array = this.rowAsStringArray(row);
        for (int i = 0; i < array.length; i++) {
            buf.append(array[i]);
            if (separator != null && (i < array.length - 1 || separatorAfterLastField)) {
                buf.append(separator);
            }
        }
        return buf.toString();
    }

    /**
     * A negative row returns the titles instead of values. Both branches follow the current view
     * columns, so hidden columns are left out and moved columns appear in view order; titles here
     * can be null, unlike in getColumnName.
     */
    public String[] rowAsStringArray(int row) {
        // get number of columns (table may have been size reduced)
        TableColumnModel colModel = this.table.getColumnModel();
        String[] array = new String[colModel.getColumnCount()];
        if (row < 0) {
            // get column titles
            for (int i = 0; i < array.length; i++) {
                array[i] = configurators[colModel.getColumn(i).getModelIndex()].getTitle();
            }
        } else {
            T rowObject = getObjectAtVisibleRow(row);
            for (int i = 0; i < array.length; i++) {
                int modelIndex = colModel.getColumn(i).getModelIndex();
                array[i] = valueToString(configurators[modelIndex], modelIndex, rowObject);
            }
        }
        return array;
    }

    /**
     * The type parameter binds the wildcard configurator's class, so the fetched value can be
     * passed to its valueToString.
     */
    private <F> String valueToString(TableColumnConfigurator<F> configurator, int modelColumn, T rowObject) {
        return configurator.valueToString(getValueAt(rowObject, modelColumn, configurator.getColumnClass()));
    }

    /**
     * Objects come back in the ascending view-row order that getSelectedRows returns.
     */
    public final List<T> getSelection() {
        List<T> selection = new ArrayList<T>();
        for (int row : getTable().getSelectedRows()) {
            selection.add(getObjectAtVisibleRow(row));
        }
        return selection;
    }

    public final void filterAndSort() {
        // The selection is captured as objects, because the row indices lose their meaning once
        // visibleContent is rebuilt.
        Object[] selectedObjects = null;
        int selectedRowCount = this.table.getSelectedRowCount();
        boolean canPreserveSelection = preserveSelection && checkSelectionModel() && selectedRowCount > 0;
        if (canPreserveSelection) {
            // get selected records
            int[] selectedRows = this.table.getSelectedRows();
            selectedObjects = new Object[selectedRows.length];
            for (int row = 0; row < selectedRows.length; row++) {
                selectedObjects[row] = getObjectAtVisibleRow(selectedRows[row]);
            }
        }

        // first filter
        visibleContent.clear();
        // A row stays only if every non-null filter accepts its column value; the first rejection
        // stops the checks. The raw TableFilter type lets one call take values of any column
        // class.
        for (T row : originalContent) {
            boolean visible = true;
            for (int i = 0; i < configurators.length; i++) {
                TableFilter filter = configurators[i].getFilter();
                if (filter != null &&
                        !filter.accept(getValueAt(row, i, configurators[i].getColumnClass()))) {
                    visible = false;
                    break;
                }
            }
            // Rows are appended in originalContent order, and the stable Collections.sort below
            // keeps that order among rows that compare equal, so with no sorted columns the
            // original order is shown.
            if (visible) {
                visibleContent.add(row);
            }
        }
        // then sort
        Collections.sort(visibleContent, new MultiComparator());
        // Editing is cancelled and the pending value discarded, because the edited row index may
        // now hold a different object.
        if (this.getTable().getCellEditor() != null) {
            this.getTable().getCellEditor().cancelCellEditing();
        }
        // The data change event lets the JTable refresh from the rebuilt list; preserved rows are
        // then added back one by one.
        this.fireTableDataChanged();

        if (canPreserveSelection) {
            boolean first = true;
            // restore selection
            for (Object selectedObj : selectedObjects) {
                // Objects that were filtered out give -1 and are not reselected; the view scrolls
                // to the first object of the old selection that is still visible.
                int index = getVisibleRowIndexOfObject((T) selectedObj);
                if (index > -1) {
                    this.table.addRowSelectionInterval(index, index);
                    if (first) {
                        this.table.scrollRectToVisible(this.table.getCellRect(index, 0, true));
                        first = false;
                    }
                }
            }
        }
        // Repaints the header so it reflects the current sorting and filters.
        this.table.getTableHeader().repaint();
    }

    /**
     * Called from the constructor, setConfigurators and setColumnName. Each call installs a fresh
     * header renderer, and the column loop assumes view column i is model column i, which holds
     * right after setModel recreates the columns.
     */
    private final void configureTable() {
        // set up listeners once again (this will also avoid multiple listeners
        // to be added to tableHeader or table)
        this.table.getTableHeader().removeMouseListener(headerListener);
        this.table.removeMouseListener(mouseListener);

        // very important: do not move this statement. A JTable is automatically
        // refreshed upon setModel invocation
        // it is important to do that after fireTableStructureChanged and before
        // configuring columnmodel
        this.table.setModel(this);

        // set up listeners
        this.table.getTableHeader().addMouseListener(headerListener);
        this.table.getTableHeader().setDefaultRenderer(new ChmiHidableAndSortableTableHeaderRenderer());
        this.table.addMouseListener(mouseListener);

        // column properties
        for (int i = 0; i < configurators.length; i++) {
            TableColumnConfigurator<?> configurator = configurators[i];
            TableColumn column = table.getColumnModel().getColumn(i);
            // The configurator becomes the column identifier, so a view column can be traced back
            // to its configurator.
            column.setIdentifier(configurator);
            column.setCellEditor(configurator.getEditor());
            column.setCellRenderer(configurator.getRenderer());
            // set up the preferred column width
            if (configurator.getWidth() >= 0) {
                column.setPreferredWidth(configurator.getWidth());
            }
        }

        // disable the default Ctrl+C binding of the table
        table.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT )
            .put( KeyStroke.getKeyStroke( KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false ), "NO_ACTION" );
    }

    /**
     * The JTable passed to the constructor; the model stays bound to it for its whole life.
     */
    public final JTable getTable() {
        return table;
    }

    /**
     * Subclass writes a value already cast to the column class into the row object for the given
     * model column.
     */
    protected abstract <F> void setValueAt(T object, F value, int column);

    /**
     * Subclass reads a model column from a row object; every path uses it, including cell display,
     * filtering, sorting and string export.
     */
    protected abstract <F> F getValueAt(T object, int column, Class<F> colClass);

    /**
     * Exposes the live array, not a copy, to the package.
     */
    TableColumnConfigurator<?>[] getColumnConfigurators() {
        return configurators;
    }

    /**
     * Compares lexicographically over sortedColumns: the first non-zero result decides, NONE
     * entries are skipped, and 0 means a tie on every key. With [A INC, B DEC], rows (1,x) and
     * (1,y) tie on A, and the negated comparison on B places y before x.
     */
    private class MultiComparator implements Comparator<T> {

        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(T o1, T o2) {
            // The same reference is equal without calling the subclass or any comparator.
            if (o1 == o2) {
                // same reference
                return 0;
            }
            int comparison = 0;
            // traverse sortedColumns from head to tail
            for (SortedColumn sc : sortedColumns) {
                TableColumnConfigurator<?> configurator = ChmiHidableAndSortableTableModel.this.configurators[sc
                        .index];
                switch (sc.order) {
                    case DEC:
                        comparison = -compareFields(o1, o2, sc.index, configurator);
                        break;
                    case INC:
                        comparison = compareFields(o1, o2, sc.index, configurator);
                        break;
                    default:
                        break;
                }
                if (comparison != 0) {
                    break;
                }
            }
            return comparison;
        }
    }

    /**
     * The type parameter lets both fetched values reach the configurator's typed comparator.
     */
    private <F> int compareFields(T o1, T o2, int col, TableColumnConfigurator<F> configurator) {
        return configurator.getComparator().compare(getValueAt(o1, col, configurator.getColumnClass()),
                getValueAt(o2, col, configurator.getColumnClass()));
    }

    /**
     * Counts every entry, including ones set to NONE.
     */
    final boolean isSortedOnMultipleColumns() {
        return sortedColumns.size() > 1;
    }

}
