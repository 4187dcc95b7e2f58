/*
 * Renders an aircraft-type cell as plain text and turns the text red when the row's CDM data marks
 * an aircraft type discrepancy with StatusYesNo.Y. The flag is read through the table model, so
 * the check runs only when that model is a FlightListTableModel; otherwise the cell keeps the
 * table's normal foreground.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.FlightListTableModel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.cua.domain.atfcm.CdmData;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AtypRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(
			JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column) {
		
		String atyp = (String)value; 
		
		boolean isDiscrepancy = false;
		if (table.getModel() instanceof FlightListTableModel) {
			FlightListTableModel model = (FlightListTableModel)table.getModel();
			// The renderer receives a view row, which is why the row object is fetched by visible
			// row.
			FlightListModelAdapter rowObject = model.getObjectAtVisibleRow(row);
			CdmData cdmData = rowObject.getData().getCdmData();
			// Every link of this chain is checked, and a null anywhere leaves isDiscrepancy false.
			if (cdmData != null && cdmData.getCdmInfo() != null && cdmData.getCdmInfo().getAircraftTypeId() != null) {
				isDiscrepancy = cdmData.getCdmInfo().getAircraftTypeId().getAircraftTypeDiscrepancy() == StatusYesNo.Y;
			} 
		} 
		
		setFont(table.getFont());
		setText(atyp != null ? atyp : "" );
		
		Color foreColor = (isDiscrepancy ? Color.RED : table.getForeground()); 
		Color backColor = table.getBackground();
		
		// Selection swaps the two colours, so a selected discrepancy cell shows a red background
		// with the table background as its text colour.
		if (table.isCellSelected(row, column)){
			setBackground(foreColor);
			setForeground(backColor);
		} else {
			setForeground(foreColor);
			setBackground(backColor);
		}
		
		return this;
	}

}
