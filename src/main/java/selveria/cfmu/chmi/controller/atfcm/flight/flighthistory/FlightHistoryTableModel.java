/*
 * Serves a read-only, sortable table of flight history events, one row per
 * FlightHistoryModelAdapter and six fixed columns: event type, event record time, resulting state,
 * new off-block time, and EFD and FUM sent flags. getConfigurators declares each column's header,
 * tooltip, value class, comparator, renderer and filter, and getValueAt supplies the cell values
 * by column index. getPrintFormats returns one Format per column for printing. The position of a
 * column in the configurator array, the case number in getValueAt and the index in getPrintFormats
 * must all agree, so reordering one means reordering all three.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flighthistory;

import selveria.cfmu.chmi.domain.atfcm.EventTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.FlightStateHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.flight.flighthistory.FlightHistoryModelAdapter;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.EventType;
import selveria.cfmu.cua.domain.atfcm.FlightState;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

public class FlightHistoryTableModel extends ChmiSortableTableModel<FlightHistoryModelAdapter> {
    private static final long serialVersionUID = 1L;

    /**
     * Hands the column configurators and the displayed JTable to the sortable base model.
     */
    public FlightHistoryTableModel(JTable table) {
        super(getConfigurators(), table);
    }

    /**
     * Builds the six column configurators in display order. Each column's renderer and filter get
     * the same kind of Format, and each enum column sorts with an EnumComparator.
     */
    @SuppressWarnings("unchecked")
    private static TableColumnConfigurator<?>[] getConfigurators() {
        return new TableColumnConfigurator[] {
        	new TableColumnConfigurator<EventType>(
                    "Event Type", "Event Type", EventType.class,
                    new EnumComparator<>(),
                    new ColorRenderer(new EventTypeFormat()), null,
                    new ExpressionTableColumnFilter<String>(
                            "Event Type",
                            null, new EventTypeFormat())),
        	new TableColumnConfigurator<DateTime>(
                    "at", "Event Record Time", DateTime.class,
                    new DateTimeComparator(),
                    new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null,
                    new ExpressionTableColumnFilter<String>(
                            "at",
                            null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<FlightState>(
                    "Resulting Status", "Resulting Status", FlightState.class,
                    new EnumComparator<>(),
                    new ColorRenderer(new FlightStateFormat()), null,
                    new ExpressionTableColumnFilter<String>(
                            "Resulting status",
                            null, new FlightStateFormat())),
            new TableColumnConfigurator<DateTime>(
                    "New OBT", "New Off Block Time", DateTime.class,
                    new DateTimeComparator(),
                    new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null,
                    new ExpressionTableColumnFilter<String>(
                            "New OBT",
                            null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<StatusYesNo>(
                    "EFD", "ETFMS Flight Distribution Message", StatusYesNo.class,
                    new EnumComparator<>(),
                    new ColorRenderer(new EFDFormat()),null,
                    new ExpressionTableColumnFilter<String>(
                            "EFD",
                            null, new EFDFormat())),
            new TableColumnConfigurator<StatusYesNo>(
                    "FUM", "Flight Update Message", StatusYesNo.class,
                    new EnumComparator<>(),
                    new ColorRenderer(new FUMFormat()), null,
                    new ExpressionTableColumnFilter<String>(
                            "FUM",
                            null, new FUMFormat())) };

    }

    /**
     * Maps a column index to the matching field of the row's data. The cast to F is unchecked, so
     * a type mismatch only surfaces where the caller uses the value. An index outside 0 to 5
     * throws, for example column 6 gives an IndexOutOfBoundsException with the message "6".
     */
    @Override
    protected <F> F getValueAt(FlightHistoryModelAdapter rowObject, int column, Class<F> columnClass) {
        switch (column) {
            case 0:
                return (F) rowObject.getData().getEventType();
            case 1:
                return (F) rowObject.getData().getEventTime();
            case 2:
                return (F) rowObject.getData().getResultingState();
            case 3:
                // Column 3, headed "New OBT", is filled from getResultingOBD.
                return (F) rowObject.getData().getResultingOBD();
            case 4:
                return (F) rowObject.getData().getEfdSent();
            case 5:
                return (F) rowObject.getData().getFumSent();
            default:
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * Left empty, so any edit passed in is dropped and the row data stays unchanged.
     */
    @Override
    protected <F> void setValueAt(FlightHistoryModelAdapter rowObject, F aValue, int column) {
        // read-only table
    }

    /**
     * Creates new Format instances on each call, in the same order as the columns. The two time
     * columns each get their own "dd-HH:mm" DateTimeFormat.
     */
    public static Format[] getPrintFormats() {
        return new Format[] { new EventTypeFormat(), new DateTimeFormat("dd-HH:mm"), new FlightStateFormat(),
                new DateTimeFormat("dd-HH:mm"), new EFDFormat(), new FUMFormat() };
    }

    /**
     * Renders an EventType as the description from EventTypeHelper. A null value appends nothing,
     * so the cell stays blank.
     */
    private static class EventTypeFormat extends Format {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            if (obj != null) {
                toAppendTo.append(EventTypeHelper.getDescription((EventType) obj));
            }

            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Any text given to parseObject yields null and leaves pos unchanged.
            return null;
        }
    }

    /**
     * Renders a FlightState as the description from FlightStateHelper. A null value appends
     * nothing.
     */
    private static class FlightStateFormat extends Format {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            if (obj != null) {
                toAppendTo.append(FlightStateHelper.getDescription((FlightState) obj));
            }

            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return null;
        }

    }

    /**
     * Outputs E if the given StatusYesNo parameter is having the value Y meaning ETFMS flight distribution message sent
     * otherwise it does not output anything
     */
    private static class EFDFormat extends Format {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // The cast throws ClassCastException for a non-StatusYesNo value. A null value passes
            // the cast but fails the Y test, so nothing is appended.
            StatusYesNo status = (StatusYesNo) obj;
            if (status == StatusYesNo.Y) {
                toAppendTo.append("E");
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return null;
        }
    }

    /**
     * Outputs F if the given StatusYesNo parameter is having the value Y meaning Flight update message sent otherwise it
     * does not output anything
     */
    private static class FUMFormat extends Format {
        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // Same rule as EFDFormat: only StatusYesNo.Y produces output, here "F". Null and any
            // other value leave the buffer unchanged.
            StatusYesNo status = (StatusYesNo) obj;
            if (status == StatusYesNo.Y) {
                toAppendTo.append("F");
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            return null;
        }
    }
}
