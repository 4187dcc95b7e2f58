/*
 * Turns a cell value into text, through an optional Format or else toString, and paints it in the
 * table's own colours, swapping foreground and background when the table reports the cell as
 * selected.
 */
package selveria.cfmu.chmi.view.atfcm;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ColorRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private Format format;
	
	public ColorRenderer() {
		this(null);
	}
	
	public ColorRenderer(Format format) {
		this.format = format;
	}
	
	@Override
	public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column) {
		String val;
		// A null value renders as empty text and never reaches the format.
		if (value == null) { 
			val = ""; 
		} else {
			if (format != null) {
				val = format.format(value);
			} else {
				val = value.toString();
			}
		}
		
		setFont(table.getFont());
		
		// The superclass sets the text and its default state from the converted string; the lines
		// below then replace the colours it chose.
		super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);
		
		Color foreColor = table.getForeground();
		Color backColor = table.getBackground();
		
		// Selection is read from the table itself rather than from the isSelected argument.
		if (table.isCellSelected(row, column)){
			setBackground(foreColor);
			setForeground(backColor);
		} else {
			setForeground(table.getForeground());
			setBackground(backColor);
		}
		
		return this;
	}

}
