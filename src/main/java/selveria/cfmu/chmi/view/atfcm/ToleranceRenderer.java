/*
 * Renders a departure tolerance cell with ToleranceFormat and puts the text in HTML italics when
 * the tolerance's extended window flag is Y. A null value shows empty text. The colours come from
 * the table and are swapped for a selected cell.
 */
package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ToleranceRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

         if(value != null){

             DepartureTolerance departureTolerance = (DepartureTolerance)value;

             ToleranceFormat toleranceFormat = new ToleranceFormat();

             if(departureTolerance.getExtendedWindow() == StatusYesNo.Y){
                 // Swing renders label text that starts with <html> as HTML, so an extended window
                 // shows, for example, "[10:00,10:30]" in italics.
                 setText("<html><body><i>" + toleranceFormat.format(departureTolerance) + "</i></body></html>");
             }else{
                 setText(toleranceFormat.format(departureTolerance));
             }
         } else{
            setText("");
        }

        Color foreColor = table.getForeground();
        Color backColor = table.getBackground();

        // Selection is read from table.isCellSelected, not the isSelected argument.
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
