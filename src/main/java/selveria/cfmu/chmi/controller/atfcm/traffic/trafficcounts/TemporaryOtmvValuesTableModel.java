/*
 * Backs an editable, sortable table of TemporaryOtmvValues rows, each holding a date, a start and
 * end time, peak and sustained OTMV numbers and a remark. The column constants index both the
 * configurator array and the getValueAt and setValueAt switches, so their order must stay aligned.
 * Edits arrive through setValueAt, which writes into the row object and re-runs filterAndSort
 * after date and WEF changes. addRow and removeRow change the content list and pass it back
 * through setContent. Three nested comparators sort null values after all non-null ones.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TemporaryOtmvValues;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.datepicker.ChmiDatePicker;
import selveria.cfmu.chmi.view.datepicker.ChmiDatePickerEditor;
import selveria.cfmu.cua.domain.AbstractDate;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;

import java.text.ParseException;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;

public class TemporaryOtmvValuesTableModel extends ChmiSortableTableModel<TemporaryOtmvValues> {

    private static final long serialVersionUID = 1L;

    /**
     * These are column indices, and each must equal the position of its configurator in
     * getConfigurators.
     */
    public static final int DATE = 0;
    public static final int WEF = 1;
    public static final int UNT = 2;
    public static final int PEAK_OTMV = 3;
    public static final int SUSTAINED_OTMV = 4;
    public static final int REMARK = 5;

    private final static AbstractDateComparator abstractDateComparator = new AbstractDateComparator();
    private final static IntegerComparator integerComparator = new IntegerComparator();
    private final static StringComparator stringComparator = new StringComparator();

    public TemporaryOtmvValuesTableModel(JTable table) {
        super(getConfigurators(), table);

        this.setEditable(true);
    }

    /**
     * Date uses a date picker editor, while WEF and UNT use a text field with a ##:## mask paired
     * with an HH:mm format. The other columns have no editor. If building a mask formatter throws
     * ParseException, null is passed to the superclass instead of an array.
     */
    private static TableColumnConfigurator<?>[] getConfigurators() {
        try {
            return new TableColumnConfigurator<?>[] {
                    new TableColumnConfigurator<AbstractDate>("Date", AbstractDate.class, abstractDateComparator, new ColorRenderer(
                            new DateFormat("dd/MM/yyyy")),
                            new ChmiDatePickerEditor(new ChmiDatePicker()), null),
                    new TableColumnConfigurator<AbstractDate>("WEF", AbstractDate.class, abstractDateComparator,
                            new ColorRenderer(new DateTimeFormat("HH:mm")),
                            new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))), null), 
                    new TableColumnConfigurator<AbstractDate>("UNT", AbstractDate.class, abstractDateComparator,
                            new ColorRenderer(new DateTimeFormat("HH:mm")),
                            new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))), null),
                    new TableColumnConfigurator<Integer>("Peak OTMV", Integer.class, integerComparator, new ColorRenderer(), null, null),
                    new TableColumnConfigurator<Integer>("Sustained OTMV", Integer.class, integerComparator, new ColorRenderer(), null,
                            new ExpressionTableColumnFilter<Integer>("Sustained OTMV", null, null)),
                    new TableColumnConfigurator<String>("Remark", String.class, stringComparator, new ColorRenderer(), null, 
                            new ExpressionTableColumnFilter<String>("Remark", null, null))
            };
        } catch (ParseException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <F> F getValueAt(TemporaryOtmvValues rowObject, int column, Class<F> columnClass) {
        // Values come straight from the row getters and are cast unchecked to F. An index outside
        // DATE to REMARK throws IndexOutOfBoundsException.
        switch (column) {
        case DATE:
            return (F) rowObject.getDate();
        case WEF:
            return (F) rowObject.getWef();
        case UNT:
            return (F) rowObject.getUnt();
        case PEAK_OTMV:
            return (F) rowObject.getPeakOtmv();
        case SUSTAINED_OTMV:
            return (F) rowObject.getSustainedOtmv();
        case REMARK:
            return (F) rowObject.getRemark();
        default:
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <F> void setValueAt(TemporaryOtmvValues rowObject, F aValue, int column) {
        // Each value is cast to the type its setter expects, so a value of any other type throws
        // ClassCastException.
        switch (column) {
        case DATE:
            rowObject.setDate((Date) aValue);
            // Re-applies filters and sorting because the row's date may change where it belongs,
            // which can move it to another position.
            this.filterAndSort();
            break;
        case WEF:
            if (aValue != null) {
                // The time editor may deliver a DateTime, which DateHelper reduces to a TimeHHMM;
                // a TimeHHMM is stored as is, and null clears the start time.
                rowObject.setWef(aValue instanceof DateTime ? DateHelper.createTimeHHMM((DateTime) aValue) : (TimeHHMM) aValue);
            } else {
                rowObject.setWef(null);
            }
            this.filterAndSort();
            break;
        case UNT:
            if (aValue != null) {
                // Same DateTime or TimeHHMM handling as WEF; null clears the end time.
                rowObject.setUnt(aValue instanceof DateTime ? DateHelper.createTimeHHMM((DateTime) aValue) : (TimeHHMM) aValue);
            } else {
                rowObject.setUnt(null);
            }
            break;
        case PEAK_OTMV:
            rowObject.setPeakOtmv((Integer) aValue);
            break;
        case SUSTAINED_OTMV:
            rowObject.setSustainedOtmv((Integer) aValue);
            break;
        case REMARK:
            rowObject.setRemark((String) aValue);
            break;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * Takes the original content list, appends the row at its end and passes the list back through
     * setContent.
     */
    public void addRow(final TemporaryOtmvValues rowObject) {
        List<TemporaryOtmvValues> content = this.getOriginalContent();
        content.add(rowObject);
        this.setContent(content);
    }

    /**
     * List.remove drops the first element equal to rowObject. If none matches, the list is
     * unchanged and setContent is still called with it.
     */
    public void removeRow(final TemporaryOtmvValues rowObject) {
        List<TemporaryOtmvValues> content = this.getOriginalContent();
        content.remove(rowObject);
        this.setContent(content);
    }
    
    /**
     * Orders dates by their getTime value and puts null after any date: compare(null, d) returns
     * 1, so an ascending sort puts empty dates at the bottom.
     */
    private static class AbstractDateComparator implements Comparator<AbstractDate> {

        public int compare(final AbstractDate leftDate, final AbstractDate rightDate) {
            if (leftDate == null && rightDate == null) {
                return 0;
            } else if (leftDate == null && rightDate != null) {
                return 1;
            } else if (leftDate != null && rightDate == null) {
                return -1;
            } else {
                return this.compare(leftDate.getTime(), rightDate.getTime());
            }
        }
        
        /**
         * Returns -1, 0 or 1 from comparisons instead of subtracting, because a difference of two
         * longs can overflow and flip the sign.
         */
        public int compare(final long leftTime, final long rightTime) {
            return leftTime < rightTime ? -1 : leftTime == rightTime ? 0 : 1;
        }

    }
    
    private static class IntegerComparator implements Comparator<Integer> {

        /**
         * Nulls sort last, as in the date comparator. For two values, less-than unboxes both and
         * equals decides ties, so 3 against 7 gives -1 and 7 against 7 gives 0.
         */
        public int compare(final Integer left, final Integer right) {
            if (left == null && right == null) {
                return 0;
            } else if (left == null && right != null) {
                return 1;
            } else if (left != null && right == null) {
                return -1;
            } else {
                return left < right ? -1 : left.equals(right) ? 0 : 1;
            }
        }

    }
    
    private static class StringComparator implements Comparator<String> {

        /**
         * Nulls sort last. Two strings are ordered by String.compareTo, which is case-sensitive,
         * so "Z" sorts before "a".
         */
        public int compare(final String left, final String right) {
            if (left == null && right == null) {
                return 0;
            } else if (left == null && right != null) {
                return 1;
            } else if (left != null && right == null) {
                return -1;
            } else {
                return left.compareTo(right);
            }
        }

    }

}
