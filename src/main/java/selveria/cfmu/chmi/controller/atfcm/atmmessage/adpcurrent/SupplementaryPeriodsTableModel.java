package selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.IntegerFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AmeSupplSubPeriod;

import java.text.Format;

import javax.swing.JTable;

/**
 * The supplementary periods model manager.
 */
public class SupplementaryPeriodsTableModel
    extends ChmiSortableTableModel<AmeSupplSubPeriod>
{
    /**
     * The serial version UID for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Build a model for the supplementary periods table.
     *
     * @param table the table for which the model will be built
     */
    public SupplementaryPeriodsTableModel(JTable table)
    {
        // getConfigurators is static because no instance member can be used before super()
        // returns.
        super(getConfigurators(), table);
    }

    /**
     * Returns the list of configurators used to set up the table model.
     *
     * @return an array of table column configurators
     */
    @SuppressWarnings("unchecked")
    private static TableColumnConfigurator<?>[] getConfigurators() {

        // There are three columns. Each position must match the case with the same number in
        // getValueAt and the entry in getPrintFormats.
        return new TableColumnConfigurator[] {
                // new supplementaryrate start time
                new TableColumnConfigurator("Start",
                                            "Start Date",
                                            DateTime.class,
                                            new DateTimeComparator(),
                                            new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                                            null,                                            
                                            new ExpressionTableColumnFilter("Start", null, new DateTimeFormat("dd-HH:mm"))),

                // new supplementaryrate end time
                new TableColumnConfigurator("End",
                                            "End Date",
                                            DateTime.class,
                                            new DateTimeComparator(),
                                            new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                                            null,
                                            new ExpressionTableColumnFilter("End", null, new DateTimeFormat("dd-HH:mm"))),

                // new supplementaryrate rate
                new TableColumnConfigurator("Rate",
                                            "Rate",
                                            Integer.class,
                                            new IntegerComparator(),
                                            new ColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter("Rate", null, null))
        };
    }

    /**
     * For provided row object and column select the required content.
     *
     * @see TableColumnConfigurator
     */
	@SuppressWarnings("boxing")
    protected <F> F getValueAt(AmeSupplSubPeriod rowObject, int column, Class<F> columnClass)
    {
        switch (column)
        {
            // new regulation rates start
            case 0:
                // Start and end come from the same period object. A null period makes both columns
                // throw NullPointerException.
                return (F) rowObject.getPeriod().getStart();

            // new regulation rates end             
            case 1:
                return (F) rowObject.getPeriod().getEnd();

            // new regulation rates
            case 2:
                // The primitive rate is boxed so the cast to F yields the Integer that
                // IntegerComparator and IntegerFormat expect.
                return (F) new Integer(rowObject.getSupplementaryRate());
            default:
                // Only indices 0 to 2 exist, one per configurator.
                throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * Set the content of the supplied <tt>aValue</tt> on the provided <tt>rowObject</tt>.
     * This method is intentionally empty as the columns are non-editable.
     */
    protected <F> void setValueAt(AmeSupplSubPeriod rowObject, F aValue, int column)
    {}
    
    /**
     * Retrieves an array of objects that specifies for each of the column,
     * the format to be used for printing.
     *
     * @return the <tt>Format</tt> objects array
     */
    public static Format[] getPrintFormats() {
        // These are in configurator order: start and end both use the day-hour-minute pattern,
        // followed by the integer rate.
        return new Format[] {
                            new DateTimeFormat("dd-HH:mm"),
                            new DateTimeFormat("dd-HH:mm"),
                            new IntegerFormat()
        };
    }
}
