/*
 * Supplies the sortable table of supplementary sub-periods, where each
 * RegDataReplySupplementarySubPeriod row shows its period start, period end and rate.
 * getConfigurators defines the three columns, and the constructor passes them with the JTable to
 * ChmiSortableTableModel. getValueAt reads each cell by a column index in the same order, and
 * getPrintFormats lists the matching print formats.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.regulationdescription;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.RegDataReplySupplementarySubPeriod;

import java.text.Format;

import javax.swing.JTable;

public class SupplementaryPeriodsTableModel extends ChmiSortableTableModel<RegDataReplySupplementarySubPeriod> {

    private static final long serialVersionUID = 1L;

    /**
     * The configurators are built by a static method because they are needed inside the super(...)
     * call.
     */
    public SupplementaryPeriodsTableModel(JTable table) {
        super(getConfigurators(), table);
    }

    private static TableColumnConfigurator<?> [] getConfigurators() {
        // Start and End share the same date pattern for display and for filtering. Positions 0 to
        // 2 must stay in step with getValueAt and getPrintFormats.
        return new TableColumnConfigurator<?> [] {
            new TableColumnConfigurator<DateTime>("Start", "Start Date", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                null, new ExpressionTableColumnFilter("Start", null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<DateTime>("End", "End Date", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                    null, new ExpressionTableColumnFilter("End", null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<Integer>("Rate", "Rate", Integer.class, new IntegerComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("Rate", null, null)),
        };
    }

    /**
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(java.lang.Object, int,
     *      java.lang.Class)
     */
    @Override
    protected <F> F getValueAt(RegDataReplySupplementarySubPeriod rowObject, int column, Class<F> columnClass) {
        // Start and End both come from getPeriod(), and the int rate is boxed to match the
        // column's Integer.class. Indexes above 2 throw IndexOutOfBoundsException carrying the
        // index.
        switch (column) {
        case 0:
            return (F) rowObject.getPeriod().getStart();
        case 1:
            return (F) rowObject.getPeriod().getEnd();
        case 2:
            return (F) new Integer(rowObject.getRate());
        default:
            // should never occur
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#setValueAt(java.lang.Object,
     *      java.lang.Object, int)
     */
    @Override
    protected <F> void setValueAt(RegDataReplySupplementarySubPeriod rowObject, F aValue, int column) {
    }

    /**
     * @return A Format array that can be used for printing values of this model
     */
    public static Format[] getPrintFormats() {
        // Two date formats cover Start and End, then an IntegerFormat covers Rate.
        return new Format[] { new DateTimeFormat("dd-HH:mm"), new DateTimeFormat("dd-HH:mm"), new IntegerFormat() };
    }
}
