package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * CellRenderer for the dynamic cells: red font for values without "-", configurable backgrounds for highlighted cells.
 */
public class DynamicTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    /** Number of columns on the left side of the table that are fixed. */
    private static final int FIXED_COLUMNS_LENGTH = 4;

    private List<String> selectedConfigurations;
    private List<List<Boolean>> dataHighlighting;

    /**
     * Null until its setter is called, unlike the fixed renderer, which defaults to black.
     */
    private Color opticonTvWithoutCapBgColor;

    private Color opticonNoActiveTvBgColor;

    /**
     * Both lists are kept by reference, so later changes to them show on the next repaint.
     */
    public DynamicTableCellRenderer(List<String> selectedConfigurations, List<List<Boolean>> dataHighlighting) {
        this.selectedConfigurations = selectedConfigurations;
        this.dataHighlighting = dataHighlighting;
    }

    /**
     * Sets the background color for the TV without capacity category cells (when highlighting is active).
     * 
     * @param color
     *            background color
     */
    public void setOpticonTvWithoutCapBgColor(Color color) {
        this.opticonTvWithoutCapBgColor = color;
    }

    /**
     * Sets the background color for the no-active-TV category cells (when highlighting is active).
     * 
     * @param color
     *            background color
     */
    public void setOpticonNoActiveTvBgColor(Color color) {
        this.opticonNoActiveTvBgColor = color;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Lets the superclass set the text from value. The colours it picks, selection colours
        // included, are overwritten below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Light gray for selected configurations, white otherwise
        Color background = this.selectedConfigurations.contains(value) ? Color.LIGHT_GRAY : Color.WHITE;

        TableColumnModel columnModel = table.getColumnModel();
        String columnName = (String) columnModel.getColumn(column).getHeaderValue();
        Color foreground;

        // The header value must be a String. Conf cells stay black and are never highlighted; all
        // other cells need a non-null value for toString().
        if (columnName.equals("Conf")) {
            foreground = Color.black;
        } else {
            // red when the value contains no "-"
            foreground = value.toString().indexOf("-") == -1 ? Color.RED : Color.BLACK;

            // Some dynamic cells should be highlighted
            if (!dataHighlighting.isEmpty()
                    && dataHighlighting.get(row).get(table.convertColumnIndexToModel(column) + FIXED_COLUMNS_LENGTH) == Boolean.TRUE) {
                // Each highlighting row lists the 4 fixed columns first, so dynamic model column 0
                // reads entry 4; hidden OvCap or MOSect columns don't shift it. An empty list turns
                // highlighting off; otherwise there must be one entry per table row. Only the
                // Boolean.TRUE instance counts, which autoboxed true is.
                background = columnName.equals("OvCap") ? opticonTvWithoutCapBgColor : opticonNoActiveTvBgColor;
            }
        }

        setHorizontalAlignment(JTextField.CENTER);
        setForeground(foreground);
        setBackground(background);

        // The single renderer component is reused for every cell, so alignment and both colours
        // are set on every call.
        return this;
    }
}
