package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.FlightType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FlightTypeRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Compared with the cell text exactly, so only a value whose toString equals this lowercase
	 * form is shown in italics.
	 */
	private static final String flightTypeT = FlightType.T.toString().toLowerCase();

	/**
	 * @param table the <code>JTable</code>
	 * @param value the value to assign to the cell at <code>[row, column]</code>
	 * @param isSelected true if cell is selected
	 * @param hasFocus true if cell has focus
	 * @param row the row of the cell to render
	 * @param column the column of the cell to render
	 * @return the default table cell renderer
	 * @see DefaultTableCellRenderer
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		
		String val = null;

		// A null value is rendered as an empty string.
		if (value == null) {
			val = "";
		} else {
			val = value.toString();
		}

		if (flightTypeT.equals(val)) {
			this.setFont(table.getFont().deriveFont(Font.ITALIC));
		} else {
			this.setFont(table.getFont());
		}

		super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);

		final Color foreColor = table.getForeground();
		final Color backColor = table.getBackground();

		// Applied after the super call so these colours replace the ones it set. Selected cells
		// swap foreground and background.
		if (table.isCellSelected(row, column)) {
			this.setBackground(foreColor);
			this.setForeground(backColor);
		} else {
			this.setForeground(table.getForeground());
			this.setBackground(backColor);
		}

		return this;
	}

}
