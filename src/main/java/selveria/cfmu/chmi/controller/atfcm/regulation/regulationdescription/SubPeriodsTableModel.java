/*
 * Supplies the sortable table of regulation sub-periods. Each row is one RegDataReplySubPeriod,
 * and eight columns show its start time, normal, pending and equipment rates, equipment type, RVR,
 * FCM flag and shift flag. getConfigurators builds one configurator per column with its
 * comparator, renderer and filter. The constructor hands that array and the JTable to
 * ChmiSortableTableModel, and getValueAt extracts each cell by a column index that follows the
 * same order. The two nested formats turn equipment values and RVR numbers into text for rendering
 * and filtering, and getPrintFormats returns print formats in the same column order.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.regulationdescription;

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
import selveria.cfmu.cua.domain.atfcm.RegDataReplySubPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

public class SubPeriodsTableModel extends ChmiSortableTableModel<RegDataReplySubPeriod> {

    private static final long serialVersionUID = 1L;

    /**
     * Binds the model to the given table. getConfigurators must be static because it runs inside
     * the super(...) call, before the instance exists.
     */
    public SubPeriodsTableModel(JTable table) {
        super(getConfigurators(), table);
    }

    private static TableColumnConfigurator<?> [] getConfigurators() {
        // Array order defines column order, from Start at index 0 to Shift at index 7, and
        // getValueAt and getPrintFormats use the same positions. Start uses one date pattern for
        // both its renderer and its filter. The Type and RVR columns pass their own format to both
        // renderer and filter, so filtered text matches displayed text.
        return new TableColumnConfigurator<?> [] {
            new TableColumnConfigurator<DateTime>("Start", "Start Date", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                null, new ExpressionTableColumnFilter("Start", null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<Integer>("Normal", "Normal Rate", Integer.class, new IntegerComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("Normal", null, null)),
            new TableColumnConfigurator<Integer>("Pending", "Pending Rate", Integer.class, new IntegerComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("Pending", null, null)),
            new TableColumnConfigurator<Integer>("EQPT", "Equipment Rate", Integer.class, new IntegerComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("EQPT", null, null)),
            new TableColumnConfigurator<AircraftEquipment>("Type", "Radio communication, Navigation and Approach Aid Equipment Type", AircraftEquipment.class,
                new EnumComparator(), new ColorRenderer(new AircraftEquipmentFormat()), null,
                new ExpressionTableColumnFilter("Type", null, new AircraftEquipmentFormat())),
            new TableColumnConfigurator<Integer>("RVR (M)", "Runway Visual Range", Integer.class, new IntegerComparator(), new ColorRenderer(new RvrFormat()),
                null, new ExpressionTableColumnFilter("RVR", null, new RvrFormat())),
            new TableColumnConfigurator<StatusYesNo>("FCM", "If Flight Confirmation is mandatory", StatusYesNo.class, new EnumComparator(), new ColorRenderer(),
                null, new ExpressionTableColumnFilter("FCM", null, null)),
            new TableColumnConfigurator<StatusYesNo>("Shift", "If flights affected by this regulation must be shifted", StatusYesNo.class, new EnumComparator(),
                new ColorRenderer(), null, new ExpressionTableColumnFilter("Shift", null, null))
        };
    }

    /**
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(java.lang.Object, int,
     *      java.lang.Class)
     */
    @Override
    protected <F> F getValueAt(RegDataReplySubPeriod rowObject, int column, Class<F> columnClass) {
        // Rate and RVR ints are boxed into Integer to match the Integer.class declared for those
        // columns. The generic (F) cast is unchecked, so a type mismatch surfaces only where the
        // caller uses the value. Indexes above 7 reach the default branch and throw
        // IndexOutOfBoundsException carrying the index.
        switch (column) {
        case 0:
            return (F) rowObject.getPeriod().getStart();
        case 1:
            return (F) new Integer(rowObject.getNormalRate());
        case 2:
            return (F) new Integer(rowObject.getPendingRate());
        case 3:
            return (F) new Integer(rowObject.getEquipmentRate());
        case 4:
            return (F) rowObject.getAircraftEquipment();
        case 5:
            return (F) new Integer(rowObject.getRunwayVisualRange());
        case 6:
            return (F) rowObject.getFcmMandatory();
        case 7:
            return (F) rowObject.getShift();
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
    protected <F> void setValueAt(RegDataReplySubPeriod rowObject, F aValue, int column) {
    }

    /**
     * @return A Format array that can be used for printing values of this model
     */
    public static Format[] getPrintFormats() {
        // Positions match the columns: the start date pattern, three IntegerFormats for the rates,
        // the equipment and RVR formats, and the shared null-tolerant enum format for FCM and
        // Shift.
        return new Format[] { new DateTimeFormat("dd-HH:mm"), new IntegerFormat(), new IntegerFormat(), new IntegerFormat(), new AircraftEquipmentFormat(),
            new RvrFormat(), DefaultEnumFormatWithNull.getInstance(), DefaultEnumFormatWithNull.getInstance() 
        };
    }

    /**
     * A Format to format AircraftEquipments
     */
    private static class AircraftEquipmentFormat extends Format {
        private static final long serialVersionUID = 1L;

        /**
         * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
         *      java.text.FieldPosition)
         */
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // The value must be an AircraftEquipment; any other type throws ClassCastException.
            // pos is ignored, and the text is appended so several values can share one buffer.
            AircraftEquipment ae = (AircraftEquipment) obj;
            toAppendTo.append(AircraftEquipmentHelper.getCharacter(ae));
            return toAppendTo;
        }

        /**
         * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
         */
        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Parsing is not supported. Returning null with pos left unmoved makes
            // Format.parseObject(String) throw ParseException.
            return null;
        }
    }

    /**
     * A Format to format runway visual ranges
     */
    private static class RvrFormat extends Format {
        private static final long serialVersionUID = 1L;

        /**
         * Two sentinel values are shown as words instead of digits; every other value prints as a
         * plain number.
         */
        private static final int CLOSED_VALUE = 0;
        private static final int FREE_VALUE = 999;
        private static final String CLOSED_DESCRIPTION = "Closed";
        private static final String FREE_DESCRIPTION = "Free";

        /**
         * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
         *      java.text.FieldPosition)
         */
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            Integer rvr = (Integer) obj;

            // Switching on the Integer unboxes it, so a null value throws NullPointerException.
            // For example, 0 gives Closed, 999 gives Free and 550 gives 550.
            switch (rvr) {
            case CLOSED_VALUE:
                toAppendTo.append(CLOSED_DESCRIPTION);
                break;
            case FREE_VALUE:
                toAppendTo.append(FREE_DESCRIPTION);
                break;
            default:
                toAppendTo.append(rvr.toString());
                break;
            }

            return toAppendTo;
        }

        /**
         * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
         */
        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // As in the equipment format, parsing is unsupported and is reported as a failure.
            return null;
        }
    }
}
