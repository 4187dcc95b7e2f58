/*
 * Supplies a sortable, read-only Swing table of AdDataReply rows with two columns, WEF and UNT,
 * holding each row's period start and end. Both columns sort with DateTimeComparator and render as
 * dd-HH:mm through a ColorCellRenderer coloured by the given RowColorProvider. They also filter by
 * expression in the same format.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AdDataReply;

import java.text.Format;

import javax.swing.JTable;

public class AerodromeDetailsTableModel extends ChmiSortableTableModel<AdDataReply> {

	private static final long serialVersionUID = 1L;

	public AerodromeDetailsTableModel(JTable table, RowColorProvider<AdDataReply> colorProvider) {
		super(getConfigurators(colorProvider), table);
	}

	/**
	 * Column order here fixes the indices that getValueAt and getPrintFormats rely on: 0 is WEF
	 * and 1 is UNT.
	 */
	private static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<AdDataReply> colorProvider) {
		return new TableColumnConfigurator[] {

		new TableColumnConfigurator<DateTime>("WEF", DateTime.class, new DateTimeComparator(),
				new ColorCellRenderer<DateTime, AdDataReply>(colorProvider, new ColorRenderer(new DateTimeFormat(
						"dd-HH:mm"))), null, new ExpressionTableColumnFilter<DateTime>("WEF", null, new DateTimeFormat(
						"dd-HH:mm"))),

				new TableColumnConfigurator<DateTime>("UNT", DateTime.class, new DateTimeComparator(),
						new ColorCellRenderer<DateTime, AdDataReply>(colorProvider,
								new ColorRenderer(new DateTimeFormat("dd-HH:mm"))), null,
						new ExpressionTableColumnFilter<DateTime>("UNT", null, new DateTimeFormat("dd-HH:mm"))) };
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <F> F getValueAt(AdDataReply rowObject, int column, final Class<F> columnClass) {
		// Any index other than 0 or 1 throws IndexOutOfBoundsException, with the index as its
		// message.
		switch (column) {
		case 0:
			return (F) rowObject.getPeriod().getStart();
		case 1:
			return (F) rowObject.getPeriod().getEnd();

		default:
			throw new IndexOutOfBoundsException(Integer.toString(column));
		}
	}

	/**
	 * Left empty, so no value written back through the table reaches the AdDataReply.
	 */
	@Override
	protected <F> void setValueAt(AdDataReply rowObject, F aValue, int column) {
	}

	/**
	 * Returns one format per column, in the same order as the configurators.
	 */
	public static Format[] getPrintFormats() {
		return new Format[] { new DateTimeFormat("dd-HH:mm"), new DateTimeFormat("dd-HH:mm") };
	}

}
