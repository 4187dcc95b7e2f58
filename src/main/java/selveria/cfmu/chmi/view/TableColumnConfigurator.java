/*
 * Holds the settings of one column, fixed at construction except the title and filter, which
 * setters can replace. The three public constructors default the tooltip to null and the width to
 * -1, and all delegate to the private one. valueToString lets the filter decide how a value reads
 * as text.
 */
package selveria.cfmu.chmi.view;

import java.util.Comparator;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Describes one column of a {@link ChmiSortableTableModel}: title, tooltip, class, comparator
 * (null = not sortable), renderer, editor, filter and preferred width (negative = none). A column
 * given no filter gets an {@link ExpressionTableColumnFilter} without format, so that the filter
 * dialog can set one.
 */
public class TableColumnConfigurator<T> {

    private String title;
    private final String tooltip;
    private final Class<T> columnClass;
    private final Comparator<? super T> comparator;
    private final TableCellRenderer renderer;
    private final TableCellEditor editor;
    /**
     * Not final: setFilter can replace it, including with null.
     */
    private TableFilter<?> filter;
    private final int width;

    public TableColumnConfigurator(String title, Class<T> columnClass, Comparator<?> comparator,
                                   TableCellRenderer renderer, TableCellEditor editor, TableFilter<?> filter) {
        this(title, null, columnClass, comparator, renderer, editor, filter, -1);
    }

    public TableColumnConfigurator(String title, String tooltip, Class<T> columnClass, Comparator<?> comparator,
                                   TableCellRenderer renderer, TableCellEditor editor, TableFilter<?> filter) {
        this(title, tooltip, columnClass, comparator, renderer, editor, filter, -1);
    }

    public TableColumnConfigurator(String title, Class<T> columnClass, Comparator<?> comparator,
                                   TableCellRenderer renderer, TableCellEditor editor, TableFilter<?> filter,
                                   int width) {
        this(title, null, columnClass, comparator, renderer, editor, filter, width);
    }

    @SuppressWarnings("unchecked")
    private TableColumnConfigurator(String title, String tooltip, Class<T> columnClass, Comparator<?> comparator,
                                    TableCellRenderer renderer, TableCellEditor editor, TableFilter<?> filter,
                                    int width) {
        this.title = title;
        this.tooltip = tooltip;
        this.columnClass = columnClass;
        // Any Comparator is accepted and cast without a runtime check, so a comparator written for
        // another type is not rejected here.
        this.comparator = (Comparator<? super T>) comparator;
        this.renderer = renderer;
        this.editor = editor;
        // The default filter receives the title as it is now; a later setTitle changes only this
        // class's field, not the text held by that filter.
        this.filter = filter != null ? filter : new ExpressionTableColumnFilter<T>(title, null, null);
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTooltip() {
        return tooltip;
    }

    public Class<T> getColumnClass() {
        return columnClass;
    }

    public Comparator<? super T> getComparator() {
        return comparator;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public TableCellEditor getEditor() {
        return editor;
    }

    public TableFilter<?> getFilter() {
        return filter;
    }

    public void setFilter(TableFilter<?> filter) {
        this.filter = filter;
    }

    public int getWidth() {
        return width;
    }

    /** The text of a value: "" for null, else as the column filter formats it. */
    public String valueToString(T value) {
        if (value == null) {
            return "";
        }
        // Only an ExpressionTableColumnFilter formats the value; any other filter, or null after
        // setFilter(null), falls back to toString.
        return filter instanceof ExpressionTableColumnFilter ? ((ExpressionTableColumnFilter<?>) filter).toText(value)
                : value.toString();
    }
}
