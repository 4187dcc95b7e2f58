/*
 * Exposes a list of AuaOtmv rows to a JTable as nine columns: TV id, duration, WEF, UNT, the four
 * OTMV values and the AS id. Column names and classes come from two parallel arrays indexed by
 * column, and getValueAt maps each column to one getter.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist;

import selveria.cfmu.cua.domain.DateTime;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AuaOtmvTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] COL_NAMES = new String[] { "TV", "Duration", "WEF", "UNT", "Peak OTMV",
			"Sustained OTMV", "Sust. Occur.", "Sust. Elapse", "AS RL" };
	private static final Class<?>[] COL_CLASSES = new Class<?>[] { String.class, Integer.class, DateTime.class,
			DateTime.class, Integer.class, Integer.class, Integer.class, Integer.class, String.class };

	/**
	 * Starts empty; setData replaces this list reference instead of copying it.
	 */
	private List<AuaOtmv> data = new ArrayList<>();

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
		// A null list given to setData shows as no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getValueAt(int row, int col) {

		Object result = null;
		AuaOtmv otmv = data.get(row);

		// Column indexes must match COL_NAMES and COL_CLASSES; an index outside 0 to 8 returns
		// null.
		switch (col) {
		case 0:
			result = otmv.getTvId();
			break;
		case 1:
			result = otmv.getDuration();
			break;
		case 2:
			result = otmv.getWef();
			break;
		case 3:
			result = otmv.getUnt();
			break;
		case 4:
			result = otmv.getPeak();
			break;
		case 5:
			result = otmv.getSustained();
			break;
		case 6:
			result = otmv.getOccurrence();
			break;
		case 7:
			result = otmv.getElapse();
			break;
		case 8:
			result = otmv.getAsId();
			break;
		}

		return result;
	}

	/**
	 * Make JTable aware of data modifications
	 * 
	 * @param data
	 */
	public void setData(List<AuaOtmv> data) {

		this.data = data;
		// Tells the JTable that all rows changed, so it re-reads the data.
		this.fireTableDataChanged();
	}
}
