/*
 * Supplies the sortable Swing table model for a list of FlightId rows with five columns: a date
 * and a time taken from the same getIobdt value, then the ARCID, ADEP and ADES strings.
 * getConfigurators builds one column configurator per column. Each pairs a comparator for sorting,
 * a renderer wrapped in ColorCellRenderer so the given RowColorProvider sets the colour, and an
 * expression filter. getValueAt maps a column index to a FlightId getter, and getPrintFormats
 * gives one Format per column in the same order, so all three must keep the same column indices.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.cua.domain.DateTime;

import java.text.Format;

import javax.swing.JTable;

public class PlottedFlightListTableModel extends ChmiSortableTableModel<FlightId> {

   private static final long serialVersionUID = 1L;

   public PlottedFlightListTableModel(JTable table, RowColorProvider<FlightId> colorProvider) {
      super(getConfigurators(colorProvider), table);
   }

   /**
    * Array order fixes the column index that getValueAt and getPrintFormats rely on. Each date
    * column gives its renderer and its filter the same DateTimeFormat pattern, so display and
    * filter text follow one pattern per column.
    */
   public static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<FlightId> colorProvider) {

      return new TableColumnConfigurator[] {
            new TableColumnConfigurator<DateTime>("IOBD", "Initial Estimated Off Block Date",
                  DateTime.class, new DateTimeComparator(),
                  new ColorCellRenderer(colorProvider, new ColorRenderer(new DateTimeFormat("dd/MM/yyyy"))), null,
                  new ExpressionTableColumnFilter<DateTime>("IOBD", null, new DateTimeFormat("dd/MM/yyyy"))),
            new TableColumnConfigurator<DateTime>("IOBT", "Initial Estimated Off Block Time",
                  DateTime.class, new DateTimeComparator(),
                  new ColorCellRenderer(colorProvider, new ColorRenderer(new DateTimeFormat("HH:mm"))), null,
                  new ExpressionTableColumnFilter<DateTime>("IOBT", null, new DateTimeFormat("HH:mm"))),
            new TableColumnConfigurator<String>("ARCID", "Aircraft Identification",
                  String.class, new StringComparator(),
                  new ColorCellRenderer(colorProvider, new ColorRenderer()), null,
                  new ExpressionTableColumnFilter<String>("ARCID", null, null)),
            new TableColumnConfigurator<String>("ADEP", "Aerodrome of Departure",
                  String.class, new StringComparator(),
                  new ColorCellRenderer(colorProvider, new ColorRenderer()), null,
                  new ExpressionTableColumnFilter<String>("ADEP", null, null)),
            new TableColumnConfigurator<String>("ADES", "Aerodrome of Destination",
                  String.class, new StringComparator(),
                  new ColorCellRenderer(colorProvider, new ColorRenderer()), null,
                  new ExpressionTableColumnFilter<String>("ADES", null, null)) };
   }

   /**
    * Entry i formats column i for printing: index 0 prints the day as dd/MM/yyyy and index 1 the
    * hour and minute as HH:mm, both from the same DateTime.
    */
   public static Format[] getPrintFormats() {
      return new Format[] { new DateTimeFormat("dd/MM/yyyy"), new DateTimeFormat("HH:mm"), new StringFormat(),
            new StringFormat(), new StringFormat() };
   }

   @SuppressWarnings("unchecked")
   @Override
   protected <F> F getValueAt(FlightId rowObject, int column, Class<F> columnClass) {
      switch (column) {
         case 0:
            // Columns 0 and 1 both read getIobdt and differ only in their formats: IOBD shows the
            // date part and IOBT the time part of one value.
            return (F) rowObject.getIobdt();
         case 1:
            return (F) rowObject.getIobdt();
         case 2:
            return (F) rowObject.getArcid();
         case 3:
            return (F) rowObject.getAdep();
         case 4:
            return (F) rowObject.getAdes();
         default:
            // Any index outside 0 to 4 throws IndexOutOfBoundsException with the index as its
            // message.
            throw new IndexOutOfBoundsException(Integer.toString(column));
      }
   }

   /**
    * The row object is left unchanged, so any value passed in here is dropped.
    */
   @Override
   protected <F> void setValueAt(FlightId rowObject, F aValue, int column) {
   }
}
