/*
 * Builds the sortable Swing table model for suspended flights, where each row is a
 * SuspendedFlightListModelAdapter whose getData gives a FieldDataSet. getConfigurators defines
 * eight columns in a fixed order, each with a comparator, a ColorRenderer or FlightTypeRenderer,
 * and an expression filter. getValueAt returns the cell value for the same index, and
 * getPrintFormats lists print formats in that order. The nested SuspensionStatusFormat turns a
 * whole FieldDataSet into a suspension description, and the reason column's comparator, renderer
 * and filter all use it. The caller supplies the filter for the flight type column.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.ProfileValidityFormat;
import selveria.cfmu.chmi.controller.atfcm.util.EorCtotComparator;
import selveria.cfmu.chmi.domain.atfcm.SuspensionStatusHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.FormattedTextComparator;
import selveria.cfmu.chmi.util.ProfileValidityComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.EorCtotFormat;
import selveria.cfmu.chmi.view.atfcm.FlightTypeRenderer;
import selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist.SuspendedFlightListModelAdapter;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.ProfileValidityData;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * TableModel for Suspended flight list.
 */
public class SuspendedFlightListTableModel extends ChmiHidableAndSortableTableModel<SuspendedFlightListModelAdapter> {

   private static final long serialVersionUID = 1L;

   /**
    * The flightTypeFilter goes straight to the T column's expression filter; every other column's
    * filter receives null in that slot.
    */
   public SuspendedFlightListTableModel(JTable table, TableFilter<String> flightTypeFilter) {
      super(getConfigurators(flightTypeFilter), table);
   }

   /**
    * Index order here is the contract with getValueAt: moving a column means changing the matching
    * case there and the matching entry in getPrintFormats.
    */
   private static TableColumnConfigurator<?>[] getConfigurators(TableFilter<String> flightTypeFilter) {
      // "<" is written as &lt; because Swing renders this tooltip as HTML, where a bare "<" would
      // open a tag.
      final String lastValidityTooltip = "<html>"
            + "<b>Last Validity to remain IFPS compliant</b><br/>"
            + "<b>&lt;HH:MM</b> flight profile becomes invalid after HH:MM<br/>"
            + "<b>+HH:MM</b> flight profile valid until HH:MM (check time limit)<br/>"
            + "<b>?..:..</b> flight profile validity has not been checked"
            + "</html>";

      // EOBT uses dd-HH:mm, giving the day of month plus the time. The reason column is typed as
      // FieldDataSet, so its comparator, renderer and filter each get a SuspensionStatusFormat
      // instead of working on a plain value.
      return new TableColumnConfigurator[] {
            new TableColumnConfigurator<String>("ARCID",
                  "Aircraft Identification",
                  String.class, new StringComparator(),
                  new ColorRenderer(), null,
                  new ExpressionTableColumnFilter<String>("ARCID", null, null)),
            new TableColumnConfigurator<String>("ADEP",
                  "Aerodrome of Departure",
                  String.class, new StringComparator(),
                  new ColorRenderer(), null,
                  new ExpressionTableColumnFilter<String>("ADEP", null, null)),
            new TableColumnConfigurator<String>("ADES",
                  "Aerodrome of Destination",
                  String.class, new StringComparator(),
                  new ColorRenderer(), null,
                  new ExpressionTableColumnFilter<String>("ADES", null, null)),
            new TableColumnConfigurator<DateTime>("EOBT",
                  "Last received Estimated Off Block Time",
                  DateTime.class,
                  new DateTimeComparator(),
                  new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null,
                  new ExpressionTableColumnFilter<DateTime>("EOBT", null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<ProfileValidityData>("LV",
                  lastValidityTooltip,
                  ProfileValidityData.class,
                  new ProfileValidityComparator(),
                  new ColorRenderer(new ProfileValidityFormat()), null,
                  new ExpressionTableColumnFilter<ProfileValidityData>("LV", null, new ProfileValidityFormat())),
            new TableColumnConfigurator<EorCtot>("E/CTOT",
                  "Estimated or Calculated Take Off Time",
                  EorCtot.class,
                  new EorCtotComparator(),
                  new ColorRenderer(new EorCtotFormat()), null,
                  new ExpressionTableColumnFilter<EorCtot>("E/CTOT", null, new EorCtotFormat())),
            new TableColumnConfigurator<FieldDataSet>("Suspension reason",
                  "Suspension reason",
                  FieldDataSet.class,
                  new FormattedTextComparator(new SuspensionStatusFormat()),
                  new ColorRenderer(new SuspensionStatusFormat()),
                  null,
                  new ExpressionTableColumnFilter<FieldDataSet>("Suspension reason", null,
                        new SuspensionStatusFormat())),
            new TableColumnConfigurator<String>("T",
                  "Type of Flight Data",
                  String.class, new StringComparator(),
                  new FlightTypeRenderer(), null,
                  new ExpressionTableColumnFilter<String>("T", flightTypeFilter, null)) };
   }

   /**
    * Entry i prints column i, using the same formats the renderers use for columns 0 to 6.
    */
   public static Format[] getPrintFormats() {
      return new Format[] { new StringFormat(), new StringFormat(), new StringFormat(), new DateTimeFormat("dd-HH:mm"),
            new ProfileValidityFormat(), new EorCtotFormat(), new SuspensionStatusFormat() };
   }

   @SuppressWarnings("unchecked")
   @Override
   protected <F> F getValueAt(SuspendedFlightListModelAdapter rowObject, int column, Class<F> columnClass) {
      // Starts as null so that a row without a flight type yields null for column 7 instead of
      // failing.
      F result = null;
      FieldDataSet fieldDataSet = rowObject.getData();
      switch (column) {
         case 0:
            result = (F) fieldDataSet.getAircraftId();
            break;
         case 1:
            result = (F) fieldDataSet.getAdepId();
            break;
         case 2:
            result = (F) fieldDataSet.getAdesId();
            break;
         case 3:
            // Column 3, headed EOBT, is read from getLobt.
            result = (F) fieldDataSet.getLobt();
            break;
         case 4:
            result = (F) rowObject.getData().getProfileValidity();
            break;
         case 5:
            result = (F) rowObject.getEorctot();
            break;
         case 6:
            // Column 6 passes the whole FieldDataSet because the description needs both the
            // suspension status and the flight type, which SuspensionStatusFormat extracts itself.
            result = (F) fieldDataSet;
            break;
         case 7:
            FlightType flightType = fieldDataSet.getFlightType();
            // A null flight type leaves result null rather than calling toString on null.
            if (flightType != null) {
               result = (F) flightType.toString();
            }
            break;
         default:
            // Any index outside 0 to 7 throws IndexOutOfBoundsException with the index as its
            // message.
            throw new IndexOutOfBoundsException(Integer.toString(column));
      }
      return result;
   }

   /**
    * The row object is left unchanged, so edited values are dropped.
    */
   @Override
   protected <F> void setValueAt(SuspendedFlightListModelAdapter rowObject, F aValue, int column) {
   }

   /**
    * Converts in one direction only: format appends the SuspensionStatusHelper description built
    * from the set's suspension status and flight type, and parsing yields no value.
    */
   private static class SuspensionStatusFormat extends Format {

      private static final long serialVersionUID = 1L;

      @Override
      public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
         // A null cell appends nothing and returns the buffer unchanged. Any non-null object must
         // be a FieldDataSet, or the cast throws ClassCastException.
         if (obj != null) {
            toAppendTo.append(
                  SuspensionStatusHelper.getDescription(
                        ((FieldDataSet) obj).getSuspensionStatus(), ((FieldDataSet) obj).getFlightType()));
         }
         return toAppendTo;
      }

      @Override
      public Object parseObject(String source, ParsePosition pos) {
         // Returning null without advancing pos means Format.parseObject(String) on this format
         // throws ParseException for every input.
         return null;
      }

   }

}
