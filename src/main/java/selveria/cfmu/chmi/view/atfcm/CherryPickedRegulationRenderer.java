/*
 * Renders a regulation cell and paints its text in the user's cherry-picked colour when the
 * current query is a cherry-picked one and the cell holds the cherry-picked regulation. Callers
 * set the query flag and the regulation string before the table paints, and every render call
 * reads both fields.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CherryPickedRegulationRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private boolean isCherryPickedFlightQuery; 
	private String cpRegulationString;

	public void setIsCherryPickedQuery(boolean isCherryPickedFlightQuery) {
		this.isCherryPickedFlightQuery = isCherryPickedFlightQuery;
	}
	
	public void setCpRegulationString(String cpRegulationString) {
		this.cpRegulationString = cpRegulationString;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = (String)value;   		
		setFont(table.getFont());
		setText(text);
		Color foreColor = table.getForeground();
		Color backColor = table.getBackground();
		
		Color specialScenarioColor = null;
		// All three conditions must hold: an exact match with cpRegulationString, a "CP" prefix,
		// and the query flag. A null cell text never matches.
		boolean isRegulCP = text != null && (text.equals(cpRegulationString) && text.startsWith("CP") && isCherryPickedFlightQuery);		
		if (isRegulCP) { specialScenarioColor = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_CHERRY_PICKED_FLIGHT_COLOR); } 

		// A selected cell swaps the table's foreground and background.
		Color newForeColor = isSelected ? backColor : foreColor;
		Color newBackColor = isSelected ? foreColor : backColor;
		// The highlight replaces the foreground only when it differs from the background in use;
		// for example, a selected cell whose background equals the highlight colour falls back to
		// the swapped foreground, so the text stays visible.
		setForeground((specialScenarioColor != null && !specialScenarioColor.equals(newBackColor)) 
				? specialScenarioColor 
				: newForeColor);		
		setBackground(newBackColor);
		
		return this;
	}

}
