package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.DeltaEntry;
import selveria.cfmu.cua.domain.atfcm.DeltaEntryKind;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Wrapper around DefaultTableCellRenderer to get formatted text. 
 * As a Jlabel, when the content is set, you can amend the font at the same
 * time.
 * Problem is getting the font of the table / cell where it is
 * rendered which happens in real time, not initialisation time. Same scenario
 * for getting background and selection colours.
 */
public class DeltaRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final Format deltaFormat;
	private final DeltaType deltaType;
	private Color intruderColor = Color.RED;

	/**
	 * Selects which formatted text marks an entry as an intruder.
	 */
	public enum DeltaType {
		D_TIME, D_LEVEL, D_POS;
	};

	public DeltaRenderer(final Format format, final DeltaType deltaType) {
		this.deltaFormat = format;
		this.deltaType = deltaType;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value,
			final boolean isSelected, final boolean hasFocus, final int row, final int column) {

		final DeltaEntry deltaEntry = (DeltaEntry) value;

		this.setFont(table.getFont());
		this.setText(deltaFormat.format(deltaEntry));

		boolean isIntruder = false;

		switch (deltaType) {
		case D_TIME: {
			// Intruders are recognised from the formatted text: "+9999" for time, "+999" for level
			// and "9999" for position. A format that produces different text stops this detection.
			if (deltaFormat.format(deltaEntry).equals("+9999")) {
				isIntruder = true;
			}
			break;
		}
		case D_LEVEL: {
			if (deltaFormat.format(deltaEntry).equals("+999")) {
				isIntruder = true;
			}
			break;
		}
		case D_POS: {
			if (deltaFormat.format(deltaEntry).equals("9999")) {
				isIntruder = true;
			}
			break;
		}
		default:
			break;
		}

		// The intruder kinds mark the cell regardless of the text. deltaEntry has already been
		// passed to the format at this point, so the format must accept null if null can reach
		// here.
		if (deltaEntry != null && (
		       deltaEntry.getDeltaEntryKind() == DeltaEntryKind.HORIZONTAL_INTRUDER 
		    || deltaEntry.getDeltaEntryKind() == DeltaEntryKind.VERTICAL_INTRUDER
		    || deltaEntry.getDeltaEntryKind() == DeltaEntryKind.MIXED_INTRUDER)) {
			isIntruder = true;
		}
		
		final Color foreColor = isIntruder ? this.intruderColor : table.getForeground();
		final Color backColor = table.getBackground();

		// Selection is read from the table rather than from isSelected. Selected cells swap
		// colours, so the intruder colour becomes the background.
		if (table.isCellSelected(row, column)) {
			this.setBackground(foreColor);
			this.setForeground(backColor);
		} else {
			this.setForeground(foreColor);
			this.setBackground(backColor);
		}
		// ignore hasFocus for now
		return this;

	}

	public void setIntruderColor(final Color intruderColor) {
		this.intruderColor = intruderColor;
	}

}
