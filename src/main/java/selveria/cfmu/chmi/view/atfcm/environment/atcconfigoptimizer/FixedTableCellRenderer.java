package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Renderer for the fixed cells.
 * <ol>
 * <li>For the TV Id column a gray background and a white font should be displayed</li>
 * <li>For the remainder columns the cells should be colored similarly with the dynamic cells on their rows (back and
 * foreground)</li>
 * </ol>
 */
public class FixedTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    private List<String> selectedConfigurations;
    private List<List<Boolean>> dataHighlighting;

    /**
     * Black until the setters are called.
     */
    private Color opticonTvWithoutCapBgColor = Color.BLACK;
    private Color opticonNoActiveTvBgColor = Color.BLACK;

    /**
     * Shares the highlighting list with DynamicTableCellRenderer: entries 0 to 3 of each row
     * belong to these fixed columns.
     */
    public FixedTableCellRenderer(List<String> selectedConfigurations, List<List<Boolean>> dataHighlighting) {
        this.selectedConfigurations = selectedConfigurations;
        this.dataHighlighting = dataHighlighting;
    }

    /**
     * Sets the background color for the TV without capacity category cells (when highlighting is active).
     * 
     * @param color
     *            black by default
     */
    public void setOpticonTvWithoutCapBgColor(Color color) {
        opticonTvWithoutCapBgColor = color;
    }

    /**
     * Sets the background color for the no-active-TV category cells (when highlighting is active).
     * 
     * @param color
     *            black by default
     */
    public void setOpticonNoActiveTvBgColor(Color color) {
        opticonNoActiveTvBgColor = color;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The text set here from value is kept except in column 0; the colours are replaced below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Color foreground;
        Color background;

        // Column 0 is the TV id, shown gray with white text, or in the table's selection colours
        // when selected. It is the only column that shows selection.
        if (column == 0) {
            if (isSelected) {
                foreground = table.getSelectionForeground();
                background = table.getSelectionBackground();
            } else {
                background = Color.GRAY;
                foreground = Color.WHITE;
            }
            // Column 0 values must be Strings; other types fail this cast.
            setText((String) value);
        } else {
            // contains() matches by equals, so a value equal to a selected configuration is gray.
            background = this.selectedConfigurations.contains(value) ? Color.LIGHT_GRAY : Color.WHITE;
            TableColumnModel columnModel = table.getColumnModel();
            String columnName = (String) columnModel.getColumn(column).getHeaderValue();

            if (columnName.equals("Conf")) {
                foreground = Color.BLACK;
            } else {
                // red when the value contains no "-"
                foreground = value.toString().indexOf("-") == -1 ? Color.RED : Color.BLACK;

                // Some cells should be highlighted
                if (!dataHighlighting.isEmpty() && dataHighlighting.get(row).get(table.convertColumnIndexToModel(column)) == Boolean.TRUE) {
                    // The model column index is used, with no offset. An empty list turns
                    // highlighting off. OvCap cells take the without-capacity colour and the rest
                    // take the no-active-TV colour.
                    background = columnName.equals("OvCap") ? opticonTvWithoutCapBgColor : opticonNoActiveTvBgColor;
                }
            }
        }
        // The renderer component is reused for every cell, so alignment and both colours are set
        // on every call.
        setHorizontalAlignment(JTextField.CENTER);
        setForeground(foreground);
        setBackground(background);

        return this;
    }
}
