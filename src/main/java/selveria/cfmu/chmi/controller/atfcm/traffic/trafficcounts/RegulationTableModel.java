/*
 * Backs a read-only, sortable and filterable Swing table of regulations, one row per
 * RegulationModelAdapter. The superclass receives the column setup from getConfigurators and reads
 * each cell through getValueAt. getPrintFormats supplies a parallel array with one Format per
 * column. All three must list the same five columns in the same order: id, cancel status, start,
 * end and rate.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.DefaultEnumFormatWithNull;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.RegulationModelAdapter;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.Format;

import javax.swing.JTable;

public class RegulationTableModel extends ChmiSortableTableModel<RegulationModelAdapter> {
    private static final long serialVersionUID = 1L;

    public RegulationTableModel(JTable table) {
        super(getConfigurators(), table);
    }

    /**
     * Each configurator pairs a header and value class with a sorting comparator, a ColorRenderer
     * and a filter. The editor slot is null in every column, which matches setValueAt ignoring
     * input. WEF and UNT render and filter with the same day-hour-minute pattern, so day 05 at
     * 14:30 shows as 05-14:30.
     */
    private static TableColumnConfigurator<?>[] getConfigurators() {
        return new TableColumnConfigurator<?>[] {
                new TableColumnConfigurator<String>("Reg Id", String.class, new StringComparator(), new ColorRenderer(), null, 
                        new ExpressionTableColumnFilter<String>("Reg ID", null, null)),
                new TableColumnConfigurator<StatusYesNo>("Cancel", StatusYesNo.class, new EnumComparator<StatusYesNo>(), new ColorRenderer(), null, 
                        new ExpressionTableColumnFilter<String>("Cancel", null, null)),
                new TableColumnConfigurator<DateTime>("WEF", DateTime.class, new DateTimeComparator(), 
                        new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, 
                        new ExpressionTableColumnFilter<DateTime>("WEF", null, 
                                new DateTimeFormat("dd-HH:mm"))),
                new TableColumnConfigurator<DateTime>("UNT", DateTime.class, new DateTimeComparator(), 
                        new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, 
                        new ExpressionTableColumnFilter<DateTime>("UNT", null, 
                                new DateTimeFormat("dd-HH:mm"))),
                new TableColumnConfigurator<Integer>("Rate", Integer.class, new IntegerComparator(), new ColorRenderer(), null, 
                        new ExpressionTableColumnFilter<String>("Rate", null, null))
        };
    }
    
    /**
     * This is static, so callers can format column values without a model instance. Index i
     * matches column i, and the two date entries reuse the configurators' dd-HH:mm pattern.
     */
    public static Format[] getPrintFormats() {
        return new Format[] {
                new StringFormat(),
                DefaultEnumFormatWithNull.getInstance(),
                new DateTimeFormat("dd-HH:mm"),
                new DateTimeFormat("dd-HH:mm"),
                new IntegerFormat()
        };
    }

    @Override
    protected <F> F getValueAt(RegulationModelAdapter rowObject, int column, Class<F> columnClass) {
        // Each column index maps straight to one adapter getter, and the result is cast unchecked
        // to F. Any index outside 0 to 4 throws IndexOutOfBoundsException with the index as its
        // message.
        switch (column) {
        case 0: return (F)rowObject.getRegulationId();
        case 1: return (F)rowObject.getCancelledRegulation();
        case 2: return (F)rowObject.getStart();
        case 3: return (F)rowObject.getEnd();
        case 4: return (F)rowObject.getRegulatedRate();
        default: throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    @Override
    protected <F> void setValueAt(RegulationModelAdapter rowObject, F aValue, int column) {
        // is not editable
    }
}
