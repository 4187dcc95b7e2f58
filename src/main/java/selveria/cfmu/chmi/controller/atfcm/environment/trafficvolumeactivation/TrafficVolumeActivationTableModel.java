package selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvActivation;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * Table model for the Traffic Volume Activation.</br>
 * Supports following columns:
 * <ul>
 * <li>WEF: Time in day format (dd-hh:mm):activation start time/date</li>
 * <li>UNT: Time in day format (dd-hh:mm):activation end time/date</li>
 * <li>(De)Activation: The actual activation status displayed in text format.(De)Activation</li>
 * </ul>
 *
 * @see selveria.cfmu.cua.domain.atfcm.TvActivation
 */
public class TrafficVolumeActivationTableModel extends ChmiSortableTableModel<TvActivation> {
	private static final long serialVersionUID = 1L;


   /**
    * Creates a new instance of the traffic volume activation table model.
    * @param table The JTable to which this model will be attached to.
    * @param colorProvider The class providing the color coding to the table.
    */
   public TrafficVolumeActivationTableModel(final JTable table, final RowColorProvider<TvActivation> colorProvider) {
      // The configurators come from a static method because no part of this instance can be used
      // before super() runs.
      super(getConfigurators(colorProvider), table);
   }


   /**
    * Column order here fixes the indices used by getValueAt: 0 is WEF, 1 is UNT and 2 is
    * (De)Activation. Each filter uses the same format as its renderer, so WEF and UNT show and
    * filter as day of month plus time, e.g. 05-14:30.
    */
   private static TableColumnConfigurator<?>[] getConfigurators(final RowColorProvider<TvActivation> colorProvider) {
      return new TableColumnConfigurator[] { new TableColumnConfigurator("WEF", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, new ExpressionTableColumnFilter("WEF", null, new DateTimeFormat("dd-HH:mm"))),
                                            new TableColumnConfigurator("UNT", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, new ExpressionTableColumnFilter("UNT", null, new DateTimeFormat("dd-HH:mm"))),
                                            new TableColumnConfigurator("(De)Activation", StatusYesNo.class, new EnumComparator(), new ColorCellRenderer(colorProvider, new ColorRenderer(new ActivationFormat())), null, new ExpressionTableColumnFilter("(De)Activation", null, new ActivationFormat()))};
   }


   @SuppressWarnings("unchecked")
   @Override
   protected <F> F getValueAt(final TvActivation rowObject, final int column, final Class<F> columnClass) {
      // Any index outside 0..2 throws IndexOutOfBoundsException with the index as its message.
      switch (column) {
         case 0:
            return (F) rowObject.getPeriod().getStart();
         case 1:
            return (F) rowObject.getPeriod().getEnd();
         case 2:
            return (F) rowObject.getActivation();
         default:
            throw new IndexOutOfBoundsException(Integer.toString(column));
      }
   }


   @Override
   protected <F> void setValueAt(final TvActivation rowObject, final F aValue, final int column) {
      // Cannot modify cell values.
   }

   /**
    * Free text format for (De)Activation.
    */
   private static class ActivationFormat extends Format {
	/**
	 * Shared by the (De)Activation renderer and filter, so both show the same words.
	 */
	private static final long serialVersionUID = 1L;

      /**
       * A null value appends nothing. Every non-null status other than Y, including N, prints as
       * DeActivation.
       */
      @Override
      public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
         if (obj != null) {
            final StatusYesNo status = (StatusYesNo) obj;
            toAppendTo.append((status == StatusYesNo.Y) ? "Activation" : "DeActivation");
         }
         return toAppendTo;
      }


      /**
       * Returns null without moving pos, so displayed text is never parsed back into a status.
       */
      @Override
      public Object parseObject(final String source, final ParsePosition pos) {
         return null;
      }
   }


   /**
    * Gets the formats of the columns of the table.
    * @return array with formats.
    */
   public static Format[] getPrintFormats() {
      return new Format[] { new DateTimeFormat("dd-HH:mm"),
                           new DateTimeFormat("dd-HH:mm"),
                           new StringFormat(),
                           new ActivationFormat()};
   }
}
