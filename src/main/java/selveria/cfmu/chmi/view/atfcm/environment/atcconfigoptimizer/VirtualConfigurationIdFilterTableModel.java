/*
 * Table model that shows each VirtualConfigurationIdFilter row as one editable string cell per
 * configurable airspace. The columns are built once from the airspace array given to the
 * constructor. Cells read and write the row's configs array by column index, so that array needs
 * at least as many entries as there are airspaces, in the same order.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.cua.domain.atfcm.VirtualConfigurationIdFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class VirtualConfigurationIdFilterTableModel extends ChmiSortableTableModel<VirtualConfigurationIdFilter> {

	private static final long serialVersionUID = 1L;

	public VirtualConfigurationIdFilterTableModel(final JTable table, final String[] configurableAirspaces) {
		super(getConfigurators(configurableAirspaces), table);
	}

	/**
	 * Static because it runs inside the super constructor call. Each airspace gives one String
	 * column titled "For " plus its name; for example, {"A","B"} gives "For A" and "For B", and an
	 * empty array gives no columns.
	 */
	private static TableColumnConfigurator<?>[] getConfigurators(final String[] configurableAirspaces) {

		final List<TableColumnConfigurator<?>> configurators = new ArrayList<TableColumnConfigurator<?>>();

		for (int i = 0; i < configurableAirspaces.length; i++) {
			configurators.add(new TableColumnConfigurator<String>(
					"For " + configurableAirspaces[i], 
					String.class, 
					new StringComparator(), 
					new DefaultTableCellRenderer(), 
					new CfmuDefaultEditor(new StdTextField(6, 2, false)), 
					null));
		}
		return configurators.toArray(new TableColumnConfigurator<?>[configurators.size()]);
	}

	@Override
	protected <F> F getValueAt(VirtualConfigurationIdFilter rowObject, int column, Class<F> columnClass) {
		// The column index maps straight to the configs index; the cast to F is unchecked.
		return (F) rowObject.getConfigs()[column];
	}

	@Override
	protected <F> void setValueAt(VirtualConfigurationIdFilter rowObject, F aValue, int column) {
		// The edited array is passed back through setConfigs, so the row sees the change whether
		// getConfigs returns its own array or a copy.
		String[] configs = rowObject.getConfigs();
		configs[column] = (String) aValue;
		rowObject.setConfigs(configs);
	}

}
