package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell spanning several columns (or nested groups) of a {@link GroupableTableHeader}.
 */
public class ColumnGroup {

    private final TableCellRenderer renderer;
    private final List<Object> children = new ArrayList<Object>();
    private Object headerValue;
    private int margin;

    public ColumnGroup(String text) {
        this(null, text);
    }

    public ColumnGroup(TableCellRenderer renderer, String text) {
        this.renderer = renderer != null ? renderer : new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                JTableHeader header = table.getTableHeader();
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
                setHorizontalAlignment(CENTER);
                setText(value == null ? "" : value.toString());
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };
        this.headerValue = text;
    }

    /** Adds a {@link TableColumn} or a nested {@link ColumnGroup}. */
    public void add(Object columnOrGroup) {
        if (columnOrGroup != null) {
            children.add(columnOrGroup);
        }
    }

    /**
     * Adds to the list the groups, from this one inwards, that lead to the column; returns false
     * (leaving the list unchanged) when the column is not in this group.
     */
    public boolean getColumnGroups(TableColumn column, List<ColumnGroup> groups) {
        groups.add(this);
        for (Object child : children) {
            if (child == column || (child instanceof ColumnGroup && ((ColumnGroup) child).getColumnGroups(column, groups))) {
                return true;
            }
        }
        groups.remove(groups.size() - 1);
        return false;
    }

    public TableCellRenderer getHeaderRenderer() {
        return renderer;
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(Object headerValue) {
        this.headerValue = headerValue;
    }

    public void setColumnMargin(int margin) {
        this.margin = margin;
        for (Object child : children) {
            if (child instanceof ColumnGroup) {
                ((ColumnGroup) child).setColumnMargin(margin);
            }
        }
    }

    /** The size of the group cell: the width of its columns and the height of its text. */
    public Dimension getSize(JTable table) {
        Component component = renderer.getTableCellRendererComponent(table, headerValue, false, false, -1, -1);
        int width = 0;
        for (Object child : children) {
            width += child instanceof TableColumn ? ((TableColumn) child).getWidth()
                    : ((ColumnGroup) child).getSize(table).width;
        }
        return new Dimension(width, component.getPreferredSize().height);
    }
}
