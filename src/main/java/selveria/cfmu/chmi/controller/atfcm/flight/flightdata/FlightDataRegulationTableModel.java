/*
 * Defines a sortable table model that shows a flight's regulations in three columns: regulation
 * id, FCM status and reference location. The static configurator array fixes each column's header,
 * type, comparator, renderer and filter. getValueAt and getPrintFormats must follow the same
 * column order. FCM values are rendered and filtered through a private format that shows "Req"
 * only for Y, and edits from the table are discarded.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataRegulationModelAdapter;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * The FlightData TableModel.
 *
 */
public class FlightDataRegulationTableModel extends ChmiSortableTableModel<FlightDataRegulationModelAdapter> {

    private static final long serialVersionUID = 1L;

    public FlightDataRegulationTableModel(JTable table) {
        super(FlightDataRegulationTableModel.getConfigurators(), table);
    }

    /**
     * Array position defines the column indices 0 to 2 used by getValueAt and getPrintFormats, so
     * adding or reordering a column means updating both.
     */
    private static TableColumnConfigurator<?>[] getConfigurators() {
        return new TableColumnConfigurator<?>[]{
                new TableColumnConfigurator<String>("Regulation",
                        String.class,
                        new StringComparator(),
                        new ColorRenderer(),
                        null,
                        new ExpressionTableColumnFilter("Regulation", null, null)),

                new TableColumnConfigurator<StatusYesNo>("FCM",
                        StatusYesNo.class,
                        new EnumComparator(),
                        new ColorRenderer(new FcmFormat()),
                        null,
                        new ExpressionTableColumnFilter("FCM", null, new FcmFormat())),

                new TableColumnConfigurator<String>("Ref Location",
                        String.class,
                        new StringComparator(),
                        new ColorRenderer(),
                        null,
                        new ExpressionTableColumnFilter("Ref Location", null, null))};
    }

    @Override
    protected <F> F getValueAt(FlightDataRegulationModelAdapter rowObject, int column, Class<F> columnClass) {


        // The unchecked cast relies on each adapter getter returning the type declared for that
        // column: String, StatusYesNo, then String.
        switch (column) {
            case 0:
                return (F) rowObject.getRegulationId();
            case 1:
                return (F) rowObject.getToConfirm();
            case 2:
                return (F) rowObject.getRegulationLocation();
            // Any index outside the three configured columns is rejected rather than returning
            // null.
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * The row object is left untouched, so values edited in the table are dropped.
     */
    @Override
    protected <F> void setValueAt(FlightDataRegulationModelAdapter rowObject, F aValue, int column) {
        /* Not supported */
    }

    private static class FcmFormat extends Format {

        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // A null status appends nothing, and any status other than Y appends an empty string,
            // so an FCM cell shows either "Req" or blank.
            if (obj != null) {
                toAppendTo.append(((StatusYesNo) obj == StatusYesNo.Y) ? "Req" : "");
            }

            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Always returns null without moving pos, so text cannot be turned back into a
            // StatusYesNo.
            return null;
        }
    }

    /**
     * Index 1 holds the FCM format to match the FCM column; the other two columns are plain
     * strings.
     */
    public static Format[] getPrintFormats() {
        return new Format[]{new StringFormat(), new FcmFormat(), new StringFormat()};
    }
}
