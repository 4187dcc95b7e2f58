package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.model.atfcm.monitor.otmveditor.ChmiOtmv;
import selveria.cfmu.cua.domain.DateTime;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the OTMV Editor Read Only Table.
 * <p>
 * This model provides the OTMV data to present to the user as well as table
 * headings and cell classes.
 */
public class OtmvEditorReadOnlyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Column order must match the getValueAt switch and the editable subclass, which treats column
	 * 1 as UNT and columns 2 to 6 by the same positions.
	 */
	private final static String[] COL_NAMES = { "WEF", "UNT", "Peak OTMV",
			"Sustained OTMV", "Sust. Occur.", "Sust. Elapse", "Remark" };

	private final static Class<?>[] COL_CLASSES = { DateTime.class,
			DateTime.class, Integer.class, Integer.class, Integer.class,
			Integer.class, String.class };

	/**
	 * The source data for the {@link TableModel}, i.e. all OTMVs for the
	 * displayed date, id and duration.
	 */
	private List<ChmiOtmv> otmvs = new ArrayList<>();

	/**
	 * Clears the data but only if it is not currently empty.
	 */
	public void clear() {
		// No event is fired when the list is already empty.
		if (!otmvs.isEmpty()) {
			otmvs.clear();
			fireTableDataChanged();
		}
	}

	@Override
	public String getColumnName(int col) {
		return COL_NAMES[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return COL_CLASSES[col];
	}

	@Override
	public int getColumnCount() {
		return COL_NAMES.length;
	}

	@Override
	public int getRowCount() {
		// Only row counting guards against a null list; every other accessor throws on one.
		return otmvs == null ? 0 : otmvs.size();
	}

	@Override
	public Object getValueAt(int row, int col) {

		Object result = null;
		ChmiOtmv otmv = otmvs.get(row);

		switch (col) {
		case 0:
			result = otmv.getWef();
			break;
		case 1:
			result = otmv.getUnt();
			break;
		case 2:
			result = otmv.getPeak();
			break;
		case 3:
			result = otmv.getSustained();
			break;
		case 4:
			result = otmv.getOccurrence();
			break;
		case 5:
			result = otmv.getElapsed();
			break;
		case 6:
			result = otmv.getRemark();
			break;
		// An out-of-range column gives null.
		default:
			break;
		}
		return result;
	}

	/**
	 * Sets the OTMVs to display in the table model.
	 * 
	 * @param otmvs
	 *            Non-{@code null} list containing the model's data OTMVs.
	 */
	public void setOtmvs(List<ChmiOtmv> otmvs) {
		// The caller's list is kept by reference; the editable subclass adds to and removes from
		// this same list.
		this.otmvs = otmvs;
		fireTableDataChanged();
	}

	/**
	 * Gets the OTMV at the given table row.
	 * 
	 * @param row
	 *            the table row that contains the required OTMV.
	 * 
	 * @return an {@link ChmiOtmv}.
	 */
	public ChmiOtmv getOtmv(int row) {
		return otmvs.get(row);
	}

	/**
	 * Gets all OTMVs in this table model.
	 * 
	 * @return a {@link List} of {@link ChmiOtmv}.
	 */
	protected List<ChmiOtmv> getOtmvs() {
		// Returns the live list; callers that change it must fire the matching table events
		// themselves.
		return otmvs;
	}

	/**
	 * Determines if the OTMV at the given row is temporary.
	 * 
	 * @param row
	 *            the row in the table to query.
	 * @return {@code true} if the OTMV at {@code row} is temporary,
	 *         {@code false} otherwise.
	 */
	public boolean isTemporary(int row) {
		return otmvs.get(row).isTemporary();
	}

	/**
	 * Determines if the OTMV at the given row is a new OTMV.
	 * 
	 * @param row
	 *            the row in the table to query.
	 * @return {@code true} if the OTMV at {@code row} is new, {@code false} if
	 *         it already exists.
	 */
	public boolean isNew(int row) {
		return otmvs.get(row).isNew();
	}

}
