/*
 * Works like ColorRenderer except in how null is handled: a configured Format also receives null
 * values, and only without a Format does null become empty text.
 */
package selveria.cfmu.chmi.view.atfcm;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ColorRenderer2 extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private Format format;
	
	public ColorRenderer2() {
		this(null);
	}
	
	public ColorRenderer2(Format format) {
		this.format = format;
	}
	
	public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column){
		String val;
		// With a format set, null goes straight to format.format, so that Format's handling of
		// null decides the result.
		if (format != null) {
			val = format.format(value);
		} else {
			val = value == null ? "" : value.toString();
		}
		
		setFont(table.getFont());
		
		super.getTableCellRendererComponent(table, val, isSelected, hasFocus, row, column);
		
		Color foreColor = table.getForeground();
		Color backColor = table.getBackground();
		
		// Selection comes from the table, and a selected cell swaps the table's foreground and
		// background.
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
