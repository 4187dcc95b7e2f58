/*
 * Defines a sortable table of ConfigurationValidity rows with three columns: period start, period
 * end and configuration id. The static configurator array fixes each column's title, type,
 * comparator, renderer and filter. Its order must match the column indexes used by getValueAt and
 * by getPrintFormats. Dates render and filter as day-hour:minute, and the configuration column is
 * colored per row by the supplied RowColorProvider, while setValueAt ignores every value it
 * receives.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.format.DateTimeFormat;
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
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidity;

import java.text.Format;

import javax.swing.JTable;

public class AtcConfigurationTableModel extends ChmiSortableTableModel<ConfigurationValidity> {

    private static final long serialVersionUID = 1L;

    /**
     * @param table ChmiTable
     */
    public AtcConfigurationTableModel(JTable table, RowColorProvider<ConfigurationValidity> colorProvider) {
	// The configurators come from a static method because they are needed as an argument to the
	// super constructor, before any instance method can run.
	super(getConfigurators(colorProvider), table);
    }

    private static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<ConfigurationValidity> colorProvider) {
	// The editor slot of each configurator is null, so no cell editor is supplied here for any
	// column.
	return new TableColumnConfigurator<?>[] {
		new TableColumnConfigurator<DateTime>("From", DateTime.class, new DateTimeComparator(),
			new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, new ExpressionTableColumnFilter("From", null, new DateTimeFormat("dd-HH:mm"))),
		new TableColumnConfigurator<DateTime>("To", DateTime.class, new DateTimeComparator(),
			new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, new ExpressionTableColumnFilter("To", null, new DateTimeFormat("dd-HH:mm"))),
		new TableColumnConfigurator<String>("Configuration", String.class, new StringComparator(),
			new ColorCellRenderer(colorProvider, new ColorRenderer()), null, new ExpressionTableColumnFilter("Configuration", null, null)) };
    }

    /*
     * @see
     * selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(java
     * .lang.Object, int, java.lang.Class)
     */
    @Override
    protected <F> F getValueAt(ConfigurationValidity rowObject, int column, Class<F> columnClass) {
	// Maps the column index to a row property: 0 is start, 1 is end and 2 is configuration id. The
	// unchecked cast to F relies on the configurators declaring DateTime for columns 0 and 1 and
	// String for column 2.
	switch (column) {
	case 0:
	    return (F)rowObject.getPeriod().getStart();
	case 1:
	    return (F)rowObject.getPeriod().getEnd();
	case 2:
	    return (F)rowObject.getConfigurationId();
	default:
	    // Any index outside the three configured columns is rejected, with the index as the
	    // message.
	    throw new IndexOutOfBoundsException(Integer.toString(column));
	}
    }

    /*
     * @see
     * selveria.cfmu.chmi.view.ChmiSortableTableModel#setValueAt(java
     * .lang.Object, java.lang.Object, int)
     */
    @Override
    protected <F> void setValueAt(ConfigurationValidity rowObject, F aValue, int column) {
	// non-modifyable model
    }

    /**
     * Builds a new array on each call, one format per column in configurator order, so printed
     * dates use the same day-hour:minute pattern as the screen.
     */
    public static Format[] getPrintFormats() {
	return new Format[] { new DateTimeFormat("dd-HH:mm"), new DateTimeFormat("dd-HH:mm"), new StringFormat() };
    }

}
