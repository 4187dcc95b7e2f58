/*
 * Replaces the table header's UI so that ColumnGroup cells are stacked above the ordinary column
 * header cells. The header keeps a list of top-level groups. For each column, getColumnGroups
 * finds the chain of groups, outermost first, that contains it. The UI sizes the header to the
 * tallest such stack plus the column's own header cell. When painting, it walks the columns left
 * to right and draws each group once, at the x of the first column it meets, with the summed width
 * of its members. The column cell then fills the rest of the height below.
 */
package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that paints {@link ColumnGroup} cells above the column headers.
 */
public class GroupableTableHeader extends JTableHeader {
    private static final long serialVersionUID = 1L;

    private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        // Group cells are placed at the x of the first member column met and sized by the members'
        // widths, so they rely on the columns keeping their order.
        setUI(new GroupableTableHeaderUI());
        setReorderingAllowed(false);
    }

    @Override
    public void updateUI() {
        // Without this override a look-and-feel change would install a plain header UI; the
        // JTableHeader constructor also calls updateUI, before this class's fields are set, so it
        // must not touch columnGroups.
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        columnGroups.add(group);
    }

    /** The groups holding the column, outermost first. */
    public Enumeration<ColumnGroup> getColumnGroups(TableColumn column) {
        // The first top-level group that holds the column wins; a fresh list per group is used
        // because getColumnGroups only leaves entries in it on success.
        for (ColumnGroup group : columnGroups) {
            List<ColumnGroup> groups = new ArrayList<ColumnGroup>();
            if (group.getColumnGroups(column, groups)) {
                return Collections.enumeration(groups);
            }
        }
        return Collections.emptyEnumeration();
    }

    private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        /**
         * The column's own renderer is preferred over the header's default, as it is when
         * painting, so the measured height matches the painted cell.
         */
        private int columnHeight(TableColumn column, int index) {
            TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : header.getDefaultRenderer();
            Component component = renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(),
                    false, false, -1, index);
            return component.getPreferredSize().height;
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            GroupableTableHeader groupHeader = (GroupableTableHeader) header;
            TableColumnModel model = header.getColumnModel();
            int height = 0;
            int width = 0;
            for (int i = 0; i < model.getColumnCount(); i++) {
                TableColumn column = model.getColumn(i);
                // Example: a 20 px column header under two nested 18 px groups needs 56 px; the
                // tallest such stack over all columns sets the header height.
                int columnHeight = columnHeight(column, i);
                for (Enumeration<ColumnGroup> e = groupHeader.getColumnGroups(column); e.hasMoreElements();) {
                    columnHeight += e.nextElement().getSize(header.getTable()).height;
                }
                height = Math.max(height, columnHeight);
                width += column.getWidth();
            }
            return new Dimension(width, height);
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            GroupableTableHeader groupHeader = (GroupableTableHeader) header;
            TableColumnModel model = header.getColumnModel();
            int margin = model.getColumnMargin();
            for (ColumnGroup group : groupHeader.columnGroups) {
                group.setColumnMargin(margin);
            }
            Rectangle clip = g.getClipBounds();
            // A group spanning several columns is met once per member column; the set lets only
            // the first meeting paint it, while y still advances so the cells below line up.
            Set<ColumnGroup> painted = new HashSet<ColumnGroup>();
            int x = 0;
            int height = header.getHeight();
            for (int i = 0; i < model.getColumnCount(); i++) {
                TableColumn column = model.getColumn(i);
                int y = 0;
                for (Enumeration<ColumnGroup> e = groupHeader.getColumnGroups(column); e.hasMoreElements();) {
                    ColumnGroup group = e.nextElement();
                    Dimension size = group.getSize(header.getTable());
                    if (painted.add(group)) {
                        paintCell(g, group.getHeaderRenderer().getTableCellRendererComponent(header.getTable(),
                                group.getHeaderValue(), false, false, -1, i), new Rectangle(x, y, size.width,
                                size.height), clip);
                    }
                    y += size.height;
                }
                TableCellRenderer renderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                        : header.getDefaultRenderer();
                // The column cell runs from below its groups to the header's bottom, so a column
                // in fewer groups gets a taller cell.
                paintCell(g, renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false,
                        false, -1, i), new Rectangle(x, y, column.getWidth(), height - y), clip);
                x += column.getWidth();
            }
        }

        private void paintCell(Graphics g, Component component, Rectangle cell, Rectangle clip) {
            // With no clip every cell is painted; otherwise cells outside the clip are skipped.
            if (clip == null || cell.intersects(clip)) {
                rendererPane.paintComponent(g, component, header, cell.x, cell.y, cell.width, cell.height, true);
            }
        }
    }
}
