package selveria.cfmu.chmi.view.atfcm.traffic.departureandregdelays;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Table panel of departureAndRegDelays panel. It holds a fixed table and a
 * dynamic table; the dynamic table is put into a scroll pane.
 */
public class TablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// Scroll pane
	private final JScrollPane tableScrollPane;

	// Tables
	private final JTable fixedTable;
	private final JTable dynamicTable;


	public TablePanel() {
		super(new BorderLayout());

		// widgets
		dynamicTable = new JTable();
		// The component names let each table be found by name; the fixed table and the dynamic
		// table must keep distinct names.
		dynamicTable.setName("DynamicTable");
		fixedTable = new JTable();
		fixedTable.setName("FixedTable");

		// layout
		tableScrollPane = new JScrollPane(dynamicTable);
	}

	/**
	 * @return the fixedTable
	 */
	public JTable getFixedTable() {
		return fixedTable;
	}

	/**
	 * @return the table
	 */
	public JTable getDynamicTable() {
		return dynamicTable;
	}

	/**
	 * @return the scrollpane of the dynamic table
	 */
	public JScrollPane getTableScrollPane() {
		return tableScrollPane;
	}

}
