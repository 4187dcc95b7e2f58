package selveria.cfmu.chmi.view.atfcm;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Wrapper around DefaultTableCellRenderer to get formatted text. As a Jlabel,
 * when the content is set, you can amend the font at the same time. Problem is
 * getting the font of the table / cell where it is rendered which happens in
 * real time, not initialisation time. Same scenario for getting background and
 * selection colours.
 */
public class FormatRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private Format format;

	/**
	 * Create a new FormatRenderer without a format; values are rendered with
	 * their toString().
	 */
	public FormatRenderer() {
		// With no format, values are rendered with toString().
		this(null);
	}

	/**
	 * Create a new FormatRenderer by setting the format which will be used by this
	 * renderer.
	 *
	 * @param format The format to be used.
	 *
	 */
	public FormatRenderer(final Format format) {
		super();
		this.format = format;

		// Opaque so that the background colour is painted.
		this.setOpaque(true);
		this.setBorder(new EmptyBorder(1, 1, 1, 1));

	}

	/**
	 * @param table      the <code>JTable</code>
	 * @param value      the value to assign to the cell at <code>[row, column]</code>
	 * @param isSelected true if cell is selected
	 * @param hasFocus   true if cell has focus
	 * @param row        the row of the cell to render
	 * @param column     the column of the cell to render
	 * @return the default table cell renderer
	 * @see DefaultTableCellRenderer
	 */

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		String val = null;

		// Null never reaches the format and is shown as an empty cell.
		if (value == null) {
			val = "";
		} else if (format != null) {
			val = format.format(value);
		} else {
			val = value.toString();
		}

		this.setFont(table.getFont());

		// Only column 0 is left-aligned; every other column is centred.
		if (column > 0) {
			this.setHorizontalAlignment(SwingConstants.CENTER);
		} else {
			this.setHorizontalAlignment(SwingConstants.LEFT);
		}

		// The superclass sets the formatted text and the selection colours on this same component.
		super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);

		return this;
	}

}
