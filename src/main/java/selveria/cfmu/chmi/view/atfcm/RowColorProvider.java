package selveria.cfmu.chmi.view.atfcm;

import java.awt.Component;

import javax.swing.JTable;

/**
 * This implementation is used to configure the table cell renderer as
 * required
 */
public interface RowColorProvider<T extends Object>  {

    /**
     * This method is used by the table cell renderer to configure the cell renderer prior to displaying it
     */
    void configure(Component renderer, T value, JTable table, int row, int column, boolean hasFocus, boolean isSelected);
}
