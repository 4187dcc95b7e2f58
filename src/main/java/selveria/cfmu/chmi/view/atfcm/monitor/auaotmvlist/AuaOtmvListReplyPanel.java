package selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

/**
 * View for AUA OTMV list reply
 * 
 */
public class AuaOtmvListReplyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * DateTime columns show only HH:mm. Two rows on different days with the same time therefore
	 * look identical.
	 */
	private static final TableCellRenderer DATE_TIME_RENDERER = new ColorRenderer(new DateTimeFormat("HH:mm"));
	private static final TableCellRenderer DEFAULT_RENDERER = new ColorRenderer();

	private JLabel titleLabel;

	private JTable table;
	private AuaOtmvTableModel tableModel;

	public AuaOtmvListReplyPanel() {
		initUI();
	}

	private void initUI() {

		// Title Panel
		titleLabel = new JLabel();
		JComponent titlePanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		titlePanel.add(titleLabel);

		tableModel = new AuaOtmvTableModel();
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING)); // First sort by TV
															// ID
		sortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING)); // Second sort by
															// Duration
		TableRowSorter<AuaOtmvTableModel> rowSorter = new TableRowSorter<AuaOtmvTableModel>(tableModel);
		rowSorter.setSortKeys(sortKeys);

		table = new JTable(tableModel);
		table.setName("AuaOtmvListResultTable");
		table.getTableHeader().setReorderingAllowed(false);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// To avoid losing the selection when right-clicking
		// on the table, a right click selects the row under the pointer
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {

					JTable table = (JTable) e.getSource();
					int index = table.rowAtPoint(e.getPoint());
					if (!table.isRowSelected(index)) {
						table.getSelectionModel().setSelectionInterval(index, index);
					}
				}
			}
		});

		// There is one width per model column, in model order. This array must not be longer than
		// the model's column count, or getColumn fails.
		int[] colWidths = new int[] { 65, 70, 50, 45, 85, 110, 85, 85, 85 };
		for (int i = 0; i < colWidths.length; ++i) {
			table.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
		}
		table.setRowSorter(rowSorter);

		// Install Renderers
		table.setDefaultRenderer(DateTime.class, DATE_TIME_RENDERER);
		table.setDefaultRenderer(Integer.class, DEFAULT_RENDERER);
		table.setDefaultRenderer(String.class, DEFAULT_RENDERER);

		// Install Layout manager
		super.setLayout(new BorderLayout());
		add(titlePanel, BorderLayout.NORTH);
		add(new JScrollPane(table));
	}

	public void setData(List<AuaOtmv> data) {

		tableModel.setData(data);
		// data must not be null. The title counts every row in the list, since the table applies
		// no filter.
		titleLabel.setText(data.size() + " TV / OTMV definitions");
	}

	/**
	 * Returns the index in the model of the selected row. The return value -1
	 * represents no selection.
	 * 
	 * @return the index (well converted from view to model)
	 */
	public int getSelectedIndex() {

		// With single selection, the minimum index is the one selected row, given in view order.
		int selectedIndex = table.getSelectionModel().getMinSelectionIndex();
		if (selectedIndex != -1) {
			// The table may be sorted: provide the model index
			selectedIndex = table.convertRowIndexToModel(selectedIndex);
		}

		return selectedIndex;
	}

	/**
	 * 
	 * @return the table
	 */
	public JTable getTable() {
		return table;
	}
}
