/*
 * Formats each combo box entry as dd-HH:mm text before the default list renderer draws it, so the
 * list shows the time while the combo box keeps the original item.
 */
package selveria.cfmu.chmi.view.atfcm;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import selveria.cfmu.chmi.format.DateTimeFormat;

/**
 * Shows the date-times of a {@link DateTimeComboBox} as dd-HH:mm.
 */
public class DateTimeComboBoxRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * One format instance per renderer, reused for every cell.
     */
    private final DateTimeFormat format = new DateTimeFormat("dd-HH:mm");

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Null becomes an empty string instead of reaching the format, so an empty entry draws a
        // blank cell.
        return super.getListCellRendererComponent(list, value == null ? "" : format.format(value), index, isSelected,
                cellHasFocus);
    }
}
