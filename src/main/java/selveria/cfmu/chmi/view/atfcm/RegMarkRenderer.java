/*
 * Renders a registration mark and turns its text red when the flight's CDM data flags a
 * registration mark discrepancy. The flight is looked up through the table model. Selected cells
 * swap foreground and background, so a flagged cell that is selected gets a red background.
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

public class RegMarkRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		final String regMark = (String) value;
		
		boolean isDiscrepancy = false;
		// The discrepancy check needs a FlightListTableModel; with any other model the text keeps
		// the table foreground.
		if (table.getModel() instanceof FlightListTableModel) {
			final FlightListTableModel model = (FlightListTableModel) table.getModel();
			// The renderer's row is used as a visible row of the model. Any null link in the CDM
			// chain counts as no discrepancy.
			final FlightListModelAdapter rowObject = model.getObjectAtVisibleRow(row);
			final CdmData cdmData = rowObject.getData().getCdmData();
			if (cdmData != null && cdmData.getCdmInfo() != null && cdmData.getCdmInfo().getRegistrationMark() != null) {
				isDiscrepancy = cdmData.getCdmInfo().getRegistrationMark().getRegistrationMarkDiscrepancy() == StatusYesNo.Y;
			}
		}
		
		this.setFont(table.getFont());
		this.setText(regMark != null ? regMark : "");
		final Color foreColor = isDiscrepancy ? Color.RED : table.getForeground();
		final Color backColor = table.getBackground();

		if (table.isCellSelected(row, column)) {
			this.setBackground(foreColor);
			this.setForeground(backColor);
		} else {
			this.setForeground(foreColor);
			this.setBackground(backColor);
		}
		return this;
	}

}
