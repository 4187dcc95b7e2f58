/*
 * Turns mouse events on a table header into sorting changes on a ChmiHidableAndSortableTableModel,
 * and offers a popup with one entry that clears all sorting. A left click is mapped from its x
 * position to a model column and sets that column's order through the model. After each change,
 * the header is repainted so the renderer can draw the new arrows. Every table access goes through
 * the model's getTable, so the model must already be bound to a table.
 */
package selveria.cfmu.chmi.view;

import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel.SortingOrder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * Mouse listener for table headers, to handle sorting.
 */
public class ChmiHidableAndSortableTableHeaderListener extends MouseAdapter {

	private final ChmiHidableAndSortableTableModel<?> model;

	private final JPopupMenu menu = new JPopupMenu();

	private final JMenuItem clearSortingItem = new JMenuItem("Clear sorting");

	/**
	 * Constructor.
	 *
	 * @param model
	 *            table model.
	 */
	public ChmiHidableAndSortableTableHeaderListener(
			ChmiHidableAndSortableTableModel<?> model) {
		// A null model would only fail later, on the first mouse event, so it is rejected here.
		if (model == null) {
			throw new IllegalArgumentException("Unexpected null model argument");
		}

		this.model = model;
		this.clearSortingItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				ChmiHidableAndSortableTableHeaderListener.this.clearSorting();
			}
		});
		this.menu.add(this.clearSortingItem);
	}
	
	private void clearSorting() {
		this.model.clearSorting();
		this.model.getTable().getTableHeader().resizeAndRepaint();
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		// Swing reports the popup trigger on press on some platforms and on release on others, so
		// both handlers check it.
		if (evt.isPopupTrigger()) {
			showClearMenuIfSorted(evt);
		}

	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			showClearMenuIfSorted(evt);
		}
	}

	private void showClearMenuIfSorted(MouseEvent evt) {
		evt.consume();
		// The menu is shown only when at least one model column has an order other than NONE; with
		// no sorting, there is nothing to clear.
		for (int i = 0; i < this.model.getColumnCount(); i++) {
			if (this.model.getSortingOrder(i) != SortingOrder.NONE) {
				SwingUtils.clearTooltips(this.menu);
				this.menu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {

		if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
			return;
		}

		// Any cell edit in progress is stopped first, so the edited value is committed before the
		// rows are reordered.
		if (this.model.getTable().isEditing()) {
			this.model.getTable().editingStopped(null);
		}

		TableColumnModel columnModel = this.model.getTable().getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(mouseEvent.getX());
		int column = this.model.getTable().convertColumnIndexToModel(
				viewColumn);
		// getColumnIndexAtX returns -1 when the click lies past the last column, and the
		// conversion keeps -1, so such clicks change nothing.
		if (column != -1 && this.model.isSortable(column)) {
			// Shift keeps the other sorted columns: a column at NONE or DEC goes to INC, and one
			// at INC goes to DEC.
			if (mouseEvent.isShiftDown()) {
				switch (this.model.getSortingOrder(column)) {
				case DEC:
					this.model.setSorting(column, SortingOrder.INC);
					break;
				case INC:
					this.model.setSorting(column, SortingOrder.DEC);
					break;
				case NONE:
					this.model.setSorting(column, SortingOrder.INC);
					break;
				default:
					break;
				}
			} else {
				// A plain click on a sort over several columns keeps only the clicked column, with
				// its previous order. If that column was NONE, clearing and then setting NONE
				// leaves the table unsorted.
				if (this.model.isSortedOnMultipleColumns()) {
					SortingOrder previousSortingOrder = this.model
							.getSortingOrder(column);
					this.model.clearSorting();
					this.model.setSorting(column, previousSortingOrder);
				} else {
					// With at most one sorted column, clicks cycle the clicked column NONE, INC,
					// DEC, INC, and any other sorted column is dropped.
					switch (this.model.getSortingOrder(column)) {
					case DEC:
						this.model.clearSorting();
						this.model.setSorting(column, SortingOrder.INC);
						break;
					case INC:
						this.model.clearSorting();
						this.model.setSorting(column, SortingOrder.DEC);
						break;
					case NONE:
						this.model.clearSorting();
						this.model.setSorting(column, SortingOrder.INC);
						break;
					default:
						break;
					}
				}
			}
			this.model.getTable().getTableHeader().resizeAndRepaint();
		}
	}
}
