/*
 * Renders server destination values in a table. The cell text comes from the Format given to the
 * constructor. The background marks the destination: red for ARCHIVE, yellow for PREDICT, and the
 * table colours for anything else. A selected cell shows the same two colours swapped.
 */
package selveria.cfmu.chmi.view.atfcm.replay;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DestinationRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    private final Format format;
    private static final Color ARCHIVE_COLOR = Color.RED;
    private static final Color PREDICT_COLOR = Color.YELLOW;

    public DestinationRenderer(Format format) {
        this.format = format;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Font, text and colours are reset on every call because one renderer instance paints
        // every cell of the column.
        this.setFont(table.getFont());

        final String text = this.format.format(value);
        this.setText(text);

        Color foreColor = table.getForeground();
        Color backColor = table.getBackground();
        
        if (value != null) {
            // Non-null values must be AtfcmServerDestination, or the cast throws
            // ClassCastException; other constants keep the table background.
            switch ((AtfcmServerDestination) value) {
                case ARCHIVE:
                    backColor = ARCHIVE_COLOR;
                    break;
                case PREDICT:
                    backColor = PREDICT_COLOR;
                    break;
                default:
                    break;
            }
        }
        
        // Selection is read from table.isCellSelected; a selected ARCHIVE cell, for example, draws
        // red text on the table's foreground colour.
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
