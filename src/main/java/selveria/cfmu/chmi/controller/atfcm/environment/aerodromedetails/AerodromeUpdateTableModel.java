/*
 * Backs an editable sortable table of AerodromeUpdateModelAdapter rows with WEF and UNT columns
 * mapped to the adapter data's period start and end. Users type only hour and minute. setValueAt
 * adds that time of day to the adapter's observed period time to build absolute start and end
 * values, and it rolls a 00:00 end onto the next day. canEditCell decides per cell from the locked
 * flag, whether the row was added manually, and where the current time falls against the backup
 * period.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails.AerodromeUpdateModelAdapter;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AdDataReply;

import java.text.Format;
import java.text.ParseException;

import javax.swing.JTable;

public class AerodromeUpdateTableModel extends ChmiSortableTableModel<AerodromeUpdateModelAdapter> {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices, matching the order of the configurators and the switch cases below.
	 */
	public static final int WEF = 0;
	public static final int UNT = 1;

	/**
	 * Set through setLocked; while true, canEditCell refuses every cell.
	 */
	private boolean locked = false;

	public AerodromeUpdateTableModel(JTable table, RowColorProvider<AerodromeUpdateModelAdapter> colorProvider) {
		super(getConfigurators(colorProvider), table);
		setEditable(true);
	}

	/**
	 * Cells render as dd-HH:mm, but the editors take a ##:## mask parsed as HH:mm, so an edit
	 * supplies only a time of day.
	 */
	private static TableColumnConfigurator<?>[] getConfigurators(RowColorProvider<AerodromeUpdateModelAdapter> colorProvider) {
		try {
			return new TableColumnConfigurator[] {

					new TableColumnConfigurator<DateTime>("WEF", DateTime.class, new DateTimeComparator(),
							new ColorCellRenderer<DateTime, AerodromeUpdateModelAdapter>(colorProvider, new ColorRenderer(
									new DateTimeFormat("dd-HH:mm"))), new CfmuDefaultEditor(new ChmiFormattedTextField(
									new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))),

							new ExpressionTableColumnFilter<DateTime>("WEF", null, new DateTimeFormat("HH:mm"))),

					new TableColumnConfigurator<DateTime>("UNT", DateTime.class, new DateTimeComparator(),
							new ColorCellRenderer<DateTime, AerodromeUpdateModelAdapter>(colorProvider,
									new ColorRenderer(new DateTimeFormat("dd-HH:mm"))), new CfmuDefaultEditor(
											new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm")))),

					new ExpressionTableColumnFilter<DateTime>("UNT", null, new DateTimeFormat("HH:mm")))

			};
		}
		catch (ParseException e) {
			return null;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <F> F getValueAt(AerodromeUpdateModelAdapter rowObject, int column, final Class<F> columnClass) {
		switch (column) {
		case 0:
			return (F) rowObject.getData().getPeriod().getStart();
		case 1:
			return (F) rowObject.getData().getPeriod().getEnd();

		default:
			throw new IndexOutOfBoundsException(Integer.toString(column));
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected <F> void setValueAt(AerodromeUpdateModelAdapter rowObject, F aValue, int column) {
		// Shared by both cases of the switch below.
		DateTime newValue;
		DateTime oldValue;
		int row;
	    DateTime newDateTime;
	    TimeHHMM untTime;
	    TimeHHMM wefTime;
	    
	        switch (column) {
            case WEF:
                newValue = (DateTime) aValue;
                oldValue = rowObject.getData().getPeriod().getStart();
                // A null or time-less value writes the current start back onto itself, so the
                // start stays unchanged.
                if (newValue == null || newValue.isTimeNull()) {
                    rowObject.getData().getPeriod().setStart(oldValue);
                }
                else {
                    // Example: with an observed period time B and input 14:30, the start becomes B
                    // + 52,200,000 ms.
                    newDateTime = DateHelper.createDateTime(rowObject.getObservedPeriod().getTime()
                            + DateHelper.createTimeHHMM(newValue).getTime());
                    rowObject.getData().getPeriod().setStart(newDateTime);
    
                }
    
                // The end is re-anchored on the same observed base from its own time of day, so a
                // WEF edit also rewrites the end's date part.
                wefTime = DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getStart());
                untTime = DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getEnd());
                // an end at midnight belongs to the following day
                if (wefTime.getTime() == 0 && wefTime.getTime() == untTime.getTime()
                        || untTime.getTime() == 0 && untTime.getTime() < wefTime.getTime()) {
                    rowObject.getData().getPeriod()
                            .setEnd(
                                    DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime()
                                            + 86400000L));
                }
                else {
                    // Example: WEF 08:00 and UNT 10:00 give an end of B + 36,000,000 ms, on the
                    // same day as the base.
                    rowObject.getData().getPeriod()
                            .setEnd(DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime()));
                }
    
                // fireTableCellUpdated needs the row's index in the unfiltered list, not its
                // visible row. filterAndSort then re-applies ordering, because the start value may
                // have moved.
                row = getOriginalIndexOf(rowObject);
                fireTableCellUpdated(row, column);
                filterAndSort();
                break;
            case UNT:
                newValue = (DateTime) aValue;
                oldValue = rowObject.getData().getPeriod().getStart();
                // As with WEF, an empty entry rewrites the start to itself and leaves the end as
                // it was.
                if (newValue == null || newValue.isTimeNull()) {
                    rowObject.getData().getPeriod().setStart(oldValue);
                }
                else {
    
                    // The midnight roll-over depends on the start's time of day, so the current
                    // start is read before the new end is computed.
                    wefTime = DateHelper.createTimeHHMM(rowObject.getData().getPeriod().getStart());
                    untTime = DateHelper.createTimeHHMM(newValue);
                    if (wefTime.getTime() == 0 && wefTime.getTime() == untTime.getTime()
                            || untTime.getTime() == 0 && untTime.getTime() < wefTime.getTime()) {
                        rowObject.getData().getPeriod()
                                .setEnd(
                                        DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime()
                                                + 86400000L));
                    }
                    else {
                        rowObject.getData().getPeriod()
                                .setEnd(
                                        DateHelper.createDateTime(rowObject.getObservedPeriod().getTime() + untTime.getTime()));
                    }
                }
                break;
            default:
                break;
        }
		
		// Reached for every column, including unknown ones, so the table always repaints after an
		// edit attempt.
		getTable().repaint();
	}

	protected boolean canEditCell(int row, int column) {
		if (locked) {
			return false;
		}

		// The row is a visible index, so the adapter is looked up through the current filter and
		// sort. A null data object refuses every cell.
		AerodromeUpdateModelAdapter adapter = getObjectAtVisibleRow(row);
		AdDataReply config = adapter.getData();
		if (config != null) {
			// Rows added by hand are editable in both columns, whatever the time.
			if (adapter.isManuallyAdded()) {
				return true;
			}
			AdDataReply backupConfig;
			// The timing checks use getBackup()'s period rather than getData()'s, so edits to the
			// displayed period do not change which cells stay editable.
			long now = DateHelper.createDateTime().getTime();
			backupConfig = adapter.getBackup();
			// already ended
			if (now >= backupConfig.getPeriod().getStart().getTime() && now >= backupConfig.getPeriod().getEnd().getTime()) {
				return false;
			}
			// started but not ended
			if (now >= backupConfig.getPeriod().getStart().getTime() && now < backupConfig.getPeriod().getEnd().getTime()) {
				switch (column) {
				case AerodromeUpdateTableModel.UNT:
					return true;
				default:
					return false;
				}
			}
			// not started
			switch (column) {
			case AerodromeUpdateTableModel.WEF:
			case AerodromeUpdateTableModel.UNT:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Printing uses HH:mm for both columns, which drops the day shown by the dd-HH:mm renderers.
	 */
	public static Format[] getPrintFormats() {
		return new Format[] { new DateTimeFormat("HH:mm"), new DateTimeFormat("HH:mm") };
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
