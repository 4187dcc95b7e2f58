/*
 * Table model for the flight confirmation regulation list, with one RegulationLocation per row and
 * three columns: a checkbox, the regulation id and a formatted reference location. Only the
 * checkbox column is editable. Ticking it writes Y or N straight back into the row's
 * RegulationLocation, which is where the controller later reads the selection. A private Format
 * renders the location column and a private checkbox renderer draws the first column.
 */
package selveria.cfmu.chmi.controller.atfcm.message.fcm;

import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationType;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Component;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FcmRegulationTableModel extends ChmiSortableTableModel<RegulationLocation> {
	private static final long serialVersionUID = 1L;

	/**
	 * These three constants are column indexes and follow the array order in getConfigurators.
	 */
	public static final int CONFIRM_ROW_ID = 0;

	public static final int REGULATION_ROW_ID = 1;

	public static final int REF_LOCATION_ROW_ID = 2;

	/**
	 * Turns on editing for the model as a whole, then limits it to column 0.
	 */
	public FcmRegulationTableModel(final JTable table) {
		super(getConfigurators(), table);
		setEditable(true);
		setColumnEditable(0, true);
		setColumnEditable(1, false);
		setColumnEditable(2, false);
	}

	private static TableColumnConfigurator<?>[] getConfigurators() {
		return
				new TableColumnConfigurator<?>[] {
						new TableColumnConfigurator<Boolean>
							(
									" ",
									Boolean.class,
									null,
									new CheckBoxRenderer(),
									new DefaultCellEditor(new JCheckBox()),
									null,
									25
							),
						new TableColumnConfigurator<String>
							(
									"Regulation",
									String.class,
									null,
									new ColorRenderer(),
									null,
									null,
									120
							),
						new TableColumnConfigurator<RegulationLocation>
							(
									"Ref Location",
									RegulationLocation.class,
									null,
									new ColorRenderer(new RegulationLocationFormat()),
									null,
									null,
									160
							)

				};
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <F> F getValueAt(final RegulationLocation regulationLocation, final int column, final Class<F> columnClass) {
		switch (column) {
			case CONFIRM_ROW_ID:
				return (F)new Boolean(regulationLocation.getToConfirm() == StatusYesNo.Y);
			case REGULATION_ROW_ID:
				return (F)regulationLocation.getRegulationId();
			case REF_LOCATION_ROW_ID:
				return (F)regulationLocation;
			default:
				throw new IndexOutOfBoundsException(Integer.toString(column));
		}
	}

	@Override
	protected <F> void setValueAt(final RegulationLocation regulationLocation, final F aValue, final int column) {
		switch (column) {
			case CONFIRM_ROW_ID:
				regulationLocation.setToConfirm(((Boolean)aValue).booleanValue() ? StatusYesNo.Y : StatusYesNo.N);
				break;
			default:
				break;
		}
	}

	/**
	 * AD and AZ locations get their category in parentheses while AS and SP do not, so an AD entry
	 * reads as AD, a space, its id, then the category in brackets. A null object appends nothing,
	 * and an unknown id subtype throws RuntimeException.
	 */
	private static class RegulationLocationFormat extends Format {
		private static final long serialVersionUID = 1L;

		@Override
		public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
			if (obj != null) {
				final RegulationLocation data = (RegulationLocation)obj;
				final ReferenceLocationId refLocId = data.getReferenceLocationId().getId();

				if (refLocId instanceof ReferenceLocationIdAd) {
					final ReferenceLocationIdAd adId = (ReferenceLocationIdAd)refLocId;
					toAppendTo.append(ReferenceLocationType.AD.toString()).append(" ").append(adId.getId());
					toAppendTo.append(" (").append(data.getReferenceLocationId().getCategory().toString()).append(")");
				} else if (refLocId instanceof ReferenceLocationIdAs) {
					final ReferenceLocationIdAs asId = (ReferenceLocationIdAs)refLocId;
					toAppendTo.append(ReferenceLocationType.AS.toString()).append(" ").append(asId.getId());
				} else if (refLocId instanceof ReferenceLocationIdAz) {
					final ReferenceLocationIdAz azId = (ReferenceLocationIdAz)refLocId;
					toAppendTo.append(ReferenceLocationType.AZ.toString()).append(" ").append(azId.getId());
					toAppendTo.append(" (").append(data.getReferenceLocationId().getCategory().toString()).append(")");
				} else if (refLocId instanceof ReferenceLocationIdSp) {
					final ReferenceLocationIdSp spId = (ReferenceLocationIdSp)refLocId;
					toAppendTo.append(ReferenceLocationType.SP.toString()).append(" ").append(spId.getId());
				} else {
					throw new RuntimeException("Unexpected ReferenceLocationId subtype '" + refLocId.getClass().toString() + "'");
				}
			}
			return toAppendTo;
		}

		@Override
		public Object parseObject(final String source, final ParsePosition pos) {
			return null;
		}
	}

	/**
	 * One checkbox instance draws every cell; in selected cells the table's foreground and
	 * background colours are swapped.
	 */
	private static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			setSelected((Boolean)value);
			final Color foreColor = table.getForeground();
			final Color backColor = table.getBackground();
			if (table.isCellSelected(row, column)) {
				setBackground(foreColor);
				setForeground(backColor);
			} else {
				setForeground(table.getForeground());
				setBackground(backColor);
			}
			return this;
		}
	}
}
