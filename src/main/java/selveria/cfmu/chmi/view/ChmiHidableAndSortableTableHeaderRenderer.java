/*
 * Draws every header cell of a table with this single reused label. When the table's model is a
 * ChmiHidableAndSortableTableModel, the label adds a sort arrow carrying the column's sort rank, a
 * tooltip and a filter highlight. The view column given by Swing is mapped to the model column
 * before the model is asked for the order, rank and filter state.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class is a {@link TableCellRenderer} used for the headers of FA tables:
 * a tooltip is displayed for each header, and the sorting order is highlighted
 * if the table is sortable.
 *
 * @see selveria.cfmu.chmi.view.SortArrowIcon
 *
 */
public class ChmiHidableAndSortableTableHeaderRenderer extends JLabel
		implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Instanciates the renderer.
	 */
	public ChmiHidableAndSortableTableHeaderRenderer() {
		// Placing the text on the right puts the sort arrow icon to the left of the header text.
		this.setHorizontalTextPosition(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int viewColumn) {

		// A plain JLabel has no header look, so the look-and-feel header border and the header's
		// foreground are applied on every call.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setText((value == null) ? "" : value.toString());
		setForeground(table.getTableHeader().getForeground());
		TableModel tableModel = table.getModel();
		if (tableModel instanceof ChmiHidableAndSortableTableModel<?>) {
			ChmiHidableAndSortableTableModel<?> sortedModel = (ChmiHidableAndSortableTableModel<?>) tableModel;
			int column = table.convertColumnIndexToModel(viewColumn);

			// arrow direction: 1 for decreasing, 2 for increasing
			switch (sortedModel.getSortingOrder(column)) {
			case DEC:
				setIcon(new SortArrowIcon(1, sortedModel.getSortingRank(column)));
				break;
			case INC:
				setIcon(new SortArrowIcon(2, sortedModel.getSortingRank(column)));
				break;
			case NONE:
				setIcon(null);
				break;
			default:
				break;
			}


			// The tooltip lookup receives both indexes, since view and model column order can
			// differ once columns are moved.
			String tooltipText = sortedModel.getHeaderTooltip(viewColumn,
					column);
			this.setToolTipText(tooltipText);

			if (sortedModel.isColumnFiltered(column)) {
				this.setFont(table.getTableHeader().getFont()
						.deriveFont(Font.ITALIC));
				this
						.setBackground((Color) PreferenceService
								.getValue(CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR));
				// A JLabel is not opaque by default, so the preference background colour is
				// painted only once opacity is switched on here.
				this.setOpaque(true);
			} else {
				this.setFont(table.getTableHeader().getFont());
				this.setOpaque(false);
			}
		} else {
			// Because one instance serves every cell, the font, opacity and tooltip keep whatever
			// the previous call set when the model is of another type.
			setIcon(null);
		}

		return this;
	}

}
