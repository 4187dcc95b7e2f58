/*
 * Renders a time text cell in red when the row's flight has its off-block time discrepancy flag
 * set to Y. The flag is looked up through the flight list table model by visible row, so the check
 * only runs when the table uses that model. In a selected cell the foreground and background
 * colours are swapped.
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

public class TobtRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

         // The value must be a String or null, and null is shown as empty text.
         String tobt  = (String)value;
         boolean isDiscrepancy = false;

        if(table.getModel() instanceof FlightListTableModel){

            FlightListTableModel model = (FlightListTableModel)table.getModel();

            // The row argument is a view index and is passed unchanged to getObjectAtVisibleRow.
            FlightListModelAdapter rowObject = model.getObjectAtVisibleRow(row);

            // Only the CDM data and its info are checked for null; the row object and its data
            // must not be null.
            CdmData cdmData = rowObject.getData().getCdmData();

            if((cdmData != null)  && (cdmData.getCdmInfo() != null)){
                isDiscrepancy = (cdmData.getCdmInfo().getOffBlockTimeDiscrepancy() == StatusYesNo.Y);
            }

        }

        setFont(table.getFont());
        setText(tobt != null? tobt : "");

        Color foreColor = isDiscrepancy ? Color.RED : table.getForeground();
        Color backColor = table.getBackground();

        // Selection is read from table.isCellSelected, not the isSelected argument; a selected
        // discrepancy cell gets a red background.
        if (table.isCellSelected(row, column)) {
            setBackground(foreColor);
            setForeground(backColor);
        }else{
            setForeground(foreColor);
            setBackground(backColor);
        }

        return this;
   }
}
