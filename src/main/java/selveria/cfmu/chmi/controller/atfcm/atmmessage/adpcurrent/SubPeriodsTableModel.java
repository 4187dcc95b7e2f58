/*
 * Supplies a sortable, read-only table model whose rows are AmeSubPeriod objects. Each row is
 * shown in eight columns: start time, three rates, equipment type, runway visual range and two
 * yes/no flags. The array from getConfigurators fixes each column's header, class, comparator,
 * renderer and filter. getValueAt must return values in that same index order, and getPrintFormats
 * supplies one Format per column in that order as well. Two private Format subclasses turn the
 * equipment enum and the RVR integer into text, and the renderers, filters and print formats share
 * them.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent;

import selveria.cfmu.chmi.view.atfcm.AircraftEquipmentHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.DefaultEnumFormatWithNull;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AircraftEquipment;
import selveria.cfmu.cua.domain.atfcm.AmeSubPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * Rows are AmeSubPeriod objects; the superclass takes the column configurators and the JTable the
 * model serves.
 */
public class SubPeriodsTableModel extends ChmiSortableTableModel<AmeSubPeriod>{
    private static final long serialVersionUID = 1L;

    public SubPeriodsTableModel(JTable table) {
        // getConfigurators is static because it is evaluated as the argument of the super call,
        // before any instance field exists.
        super(getConfigurators(), table);
    }

    /**
     * Returns the list of configurators used to set up the table model.
     *
     * @return an array of table column configurators
     */
    @SuppressWarnings("unchecked")
    private static TableColumnConfigurator<?>[] getConfigurators() {

        // The position of each configurator is the column index (0 to 7) that getValueAt switches
        // on and that getPrintFormats mirrors, so adding or reordering a column means changing all
        // three together; the sixth constructor argument is null for every column.
        return new TableColumnConfigurator[] {
                // Start time of the subPeriod
                new TableColumnConfigurator("Start",
                                            "Start Date",
                                            DateTime.class,
                                            new DateTimeComparator(),
                                            new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                                            null,
                                            new ExpressionTableColumnFilter("Start", null, new DateTimeFormat("dd-HH:mm"))),

                // Normal Rate
                new TableColumnConfigurator("Normal",
                                            "Normal Rate",
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Normal", null, null)),

                // Pending Rate
                new TableColumnConfigurator("Pending",
                                            "Pending Rate",
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Pending", null, null)),

                // Equipment Rate
                new TableColumnConfigurator("EQPT",
                                            "Equipment Rate",
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("EQPT", null, null)),

	            // aircraft Equipment Type
                new TableColumnConfigurator("Type",
                "Radio communication, Navigation and Approach Aid Equipment Type",
                AircraftEquipment.class,
				new EnumComparator(),
				new ColorRenderer(new AircraftEquipmentFormat()),
				null,
				new ExpressionTableColumnFilter("Type", null, new AircraftEquipmentFormat())
				),

                // Runway Visual Range
                new TableColumnConfigurator("RVR",
                                            "Runway Visual Range",
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorRenderer(new RvrFormat()),
                                            null,
                                            new ExpressionTableColumnFilter("RVR", null, new RvrFormat())),

                // FCM indicator
                new TableColumnConfigurator("FCM",
                                            "If Flight Confirmation is mandatory",
                                            StatusYesNo.class,
                                            new EnumComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("FCM", null, null)),

                // Flight shifting
                new TableColumnConfigurator("Shift",
                                            "If flights affected by this regulation must be shifted",
                                            StatusYesNo.class,
                                            new EnumComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Shift", null, null))
        };
    }

    /**
     * For provided row object and column select the required content.
     *
     * @see TableColumnConfigurator
     */
	@SuppressWarnings("boxing")
    protected <F> F getValueAt(AmeSubPeriod rowObject, int column, Class<F> columnClass)
    {
        // Each branch casts to F without consulting columnClass, so the value returned must match
        // the class declared in the configurator at the same index, for example Integer for
        // columns 1, 2, 3 and 5 and StatusYesNo for 6 and 7.
        switch (column)
        {
            // start time of the subperiod period
            case 0:
                // Only the period start is shown; it is rendered and filtered with the dd-HH:mm
                // pattern, so day and time appear but month and year do not.
                return (F) rowObject.getPeriod().getStart();

            // the normal rate
            case 1:
                // The int rates are boxed into Integer objects so that IntegerComparator,
                // ColorRenderer and IntegerFormat receive the Integer.class values the
                // configurators declare.
                return (F) new Integer(rowObject.getNormalRate());

            // the pending rate
            case 2:
                return (F) new Integer(rowObject.getPendingRate());

            // the equipment rate
            case 3:
                return (F) new Integer(rowObject.getEquipmentRate());

            // the equipment type
            case 4:
                return (F) rowObject.getAircraftEquipment();

            // the runway visual range
            case 5:
                // The raw RVR number is boxed here and turned into words later by RvrFormat, so
                // sorting with IntegerComparator still orders by the numeric value, not by the
                // displayed text.
                return (F) new Integer(rowObject.getRunwayVisualRange());

            // if the flight confirmation message in mandatory
            case 6:
                return (F) rowObject.getFcmMandatory();

            //if the regulation impose to shift flights
            case 7:
                return (F) rowObject.getShift();

            default:
                // Any index outside 0 to 7 throws, with the offending index as the message.
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * Set the content of the supplied <tt>aValue</tt> on the provided <tt>rowObject</tt>.
     * This method is intentionally empty as the columns are non-editable.
     */
    protected <F> void setValueAt(AmeSubPeriod rowObject, F aValue, int column)
    {}

    /**
     * Retrieves an array of objects that specifies for each of the column,
     * the format to be used for printing.
     *
     * @return the <tt>Format</tt> objects array
     */
    public static Format[] getPrintFormats() {
        // The index-by-index order must match the configurators: the date column keeps the
        // dd-HH:mm pattern and columns 4 and 5 reuse the same custom formats as their renderers,
        // so printed text matches what the table shows.
        return new Format[] {
                            new DateTimeFormat("dd-HH:mm"),
                            new IntegerFormat(),
                            new IntegerFormat(),
                            new IntegerFormat(),
                            new AircraftEquipmentFormat(),
                            new RvrFormat(),
                            DefaultEnumFormatWithNull.getInstance(),
                            DefaultEnumFormatWithNull.getInstance()
        };
    }

	/**
	 * A custom format which writes the description of an aircraft equipment.
	 */
	private static class AircraftEquipmentFormat extends Format
	{
		private static final long serialVersionUID = 1L;

		/**
		 * {@inheritDoc}
		 */
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			// The cast requires obj to be an AircraftEquipment; any other type makes format throw
			// ClassCastException.
			AircraftEquipment ae = (AircraftEquipment)obj;
			// The cell shows whatever AircraftEquipmentHelper.getCharacter returns for the enum
			// value, and the column filter matches against that same text.
			toAppendTo.append(AircraftEquipmentHelper.getCharacter(ae));
			return toAppendTo;
		}

		/**
		 * Parsing is not supported: null is returned and pos is left unchanged, which under the
		 * java.text.Format contract signals a failed parse.
		 */
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
	}

    /**
     * Formats a runway visual range: 0 is written as Closed, 999 as Free, and any other value as
     * the number followed by "m".
     */
    private static class RvrFormat extends Format {
        private static final long serialVersionUID = 1L;
        /**
         * These values are compile-time constants, which lets them serve as case labels in
         * format's switch.
         */
        private static final int CLOSED_VALUE = 0;
        private static final int FREE_VALUE = 999;
        private static final String CLOSED_DESCRIPTION = "Closed";
        private static final String FREE_DESCRIPTION = "Free";

        /**
         * {@inheritDoc}
         */
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        	// obj must be a non-null Integer, because the switch unboxes it and a null would throw
        	// NullPointerException.
        	Integer rvr = (Integer) obj;
            switch (rvr){
                case CLOSED_VALUE:
                    toAppendTo.append(CLOSED_DESCRIPTION);
                    break;
                case FREE_VALUE:
                    toAppendTo.append(FREE_DESCRIPTION);
                    break;
                default:
                    // For example, 550 becomes "550m"; values other than 0 and 999, including
                    // negatives such as -1, also take this branch and give "-1m".
                    toAppendTo.append(rvr.toString() + "m");
            }

            return toAppendTo;
        }

        /**
         * As with the equipment format, this returns null without moving pos, so filter or print
         * text cannot be parsed back into an Integer.
         */
        public Object parseObject(String source, ParsePosition pos) {
            return null;
        }
    }
}
