/*
 * Exercises ChmiSortableTableModel through a two-column subclass whose rows are Object arrays read
 * and written by index. Each test builds a fresh model holding B2, A3, C1, A1 in that order. It
 * then checks the visible order after sorting through API calls, after header clicks sent straight
 * to the header's listeners, or after filtering the name column.
 */
package selveria.cfmu.chmi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import selveria.cfmu.chmi.view.ChmiSortableTableModel.SortingOrder;

public class ChmiSortableTableModelTest {

    /** Rows are {name, level}. */
    private static class RowModel extends ChmiSortableTableModel<Object[]> {
        private static final long serialVersionUID = 1L;

        RowModel() {
            super(new TableColumnConfigurator<?>[] {
                    new TableColumnConfigurator<String>("Name", String.class, Comparator.<String>naturalOrder(),
                            null, null, new ExpressionTableColumnFilter<String>("Name", null, null)),
                    new TableColumnConfigurator<Integer>("Level", Integer.class, Comparator.<Integer>naturalOrder(),
                            null, null, null)}, new JTable());
        }

        @Override
        @SuppressWarnings("unchecked")
        protected <F> F getValueAt(Object[] row, int column, Class<F> colClass) {
            return (F) row[column];
        }

        @Override
        protected <F> void setValueAt(Object[] row, F value, int column) {
            row[column] = value;
        }
    }

    /**
     * Equal names (A1, A3) and equal levels (C1, A1) create ties, so the expected orders show how
     * ties are broken.
     */
    private static final Object[] A1 = {"A", 1};
    private static final Object[] B2 = {"B", 2};
    private static final Object[] A3 = {"A", 3};
    private static final Object[] C1 = {"C", 1};

    private static RowModel model() {
        RowModel model = new RowModel();
        model.setContent(Arrays.asList(B2, A3, C1, A1));
        return model;
    }

    @Test
    public void sortsByOneColumnBothWays() {
        RowModel model = model();
        model.setSorting(1, SortingOrder.INC);
        // C1 and A1 tie at level 1 and keep their content order, C1 before A1, both here and in
        // the descending result.
        assertEquals(Arrays.asList(C1, A1, B2, A3), model.getVisibleContent());
        model.setSorting(1, SortingOrder.DEC);
        assertEquals(Arrays.asList(A3, B2, C1, A1), model.getVisibleContent());
        assertSame(A3, model.getObjectAtVisibleRow(0));
        // The original index is A3's position in the list given to setContent, 1, not its visible
        // row, 0.
        assertEquals(1, model.getOriginalIndexOf(A3));
    }

    @Test
    public void laterSortedColumnsBreakTies() {
        RowModel model = model();
        model.setSorting(0, SortingOrder.INC);
        model.setSorting(1, SortingOrder.DEC);
        // Name ascending ranks first and level descending breaks the A1/A3 tie. Column 1, sorted
        // second, reports rank 1.
        assertEquals(Arrays.asList(A3, A1, B2, C1), model.getVisibleContent());
        assertEquals(1, model.getSortingRank(1));
    }

    /**
     * Builds a left-button click one pixel inside the column's header rectangle, with the shift
     * mask when asked, and calls every header mouse listener directly, so no window or event queue
     * is needed.
     */
    private static void clickHeader(RowModel model, int column, boolean shift) {
        JTableHeader header = model.getTable().getTableHeader();
        int x = header.getHeaderRect(column).x + 1;
        MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0,
                InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0), x, 1, 1, false,
                MouseEvent.BUTTON1);
        for (MouseListener listener : header.getMouseListeners()) {
            listener.mouseClicked(click);
        }
    }

    @Test
    public void headerClickSortsShiftClickAddsColumn() {
        RowModel model = model();
        // Fixed widths make each click's x position fall inside the intended column.
        model.getTable().getColumnModel().getColumn(0).setWidth(50);
        model.getTable().getColumnModel().getColumn(1).setWidth(50);
        clickHeader(model, 0, false);
        clickHeader(model, 1, true);
        // A plain click sorts by Name alone, and shift-click adds Level ascending, giving A1, A3,
        // B2, C1. A second shift-click flips Level to descending, putting A3 before A1.
        assertEquals(Arrays.asList(A1, A3, B2, C1), model.getVisibleContent());
        clickHeader(model, 1, true);
        assertEquals(Arrays.asList(A3, A1, B2, C1), model.getVisibleContent());
        clickHeader(model, 1, false);
        // After a plain click on Level, Name is no longer sorted and the rows follow the
        // level-descending order of sortsByOneColumnBothWays.
        assertEquals(SortingOrder.NONE.name(), model.getSortingOrder(0).name());
        assertEquals(Arrays.asList(A3, B2, C1, A1), model.getVisibleContent());
    }

    @Test
    public void filterHidesRowsAndKeepsOriginalContent() {
        RowModel model = model();
        ExpressionTableColumnFilter<?> filter = (ExpressionTableColumnFilter<?>) model.getColumnConfigurators()[0]
                .getFilter();
        filter.setOperator(TableColumnFilterOperator.EQUALS);
        filter.setValue("a");
        model.filterAndSort();
        List<Object[]> visible = model.getVisibleContent();
        // EQUALS with "a" keeps both "A" rows, since case is ignored unless match case is set; the
        // hidden rows stay in the original content.
        assertEquals(Arrays.asList(A3, A1), visible);
        assertEquals(4, model.getOriginalContent().size());
        assertEquals(" ['Name' = 'a']", OperatorFilterTableModel.getFilterDescription(model));
    }
}
