package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.view.atfcm.ColorRenderer;

import java.awt.Color;
import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;

/**
 * Renderer for {@link JTable}s in the {@link OtmvEditorPanel}.
 * <p>
 * The renderer delegates the validation logic to the {@link TableModel} of the {@link JTable} being rendered.
 */
public class OtmvEditableTableCellRenderer extends ColorRenderer {
    
    private static final long serialVersionUID = 1L;

    /**
     * Creates a renderer for {@link JTable}s in the {@link OtmvEditorPanel}. 
     */
    public OtmvEditableTableCellRenderer() {
        super();
    }
    
    /**
     * Creates a renderer for {@link JTable}s with the specified {@code format}.
     * 
     * @param format the format to apply to the set value when rendering.
     */
    public OtmvEditableTableCellRenderer(Format format) {
        super(format);
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * This implementation also updates the background colour of any cell that fails validation.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, 
            boolean isSelected, boolean hasFocus, int row, int col) {

        // Use the default renderer first.
        Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        // Check the validity of the cell and set the background colour.
        Color foreColor = table.getForeground();
        Color backColor;
        // The cast requires the table's model to be an OtmvEditorEditableTableModel; any other
        // model throws ClassCastException. Validity is looked up by the cell value, not by its row
        // and column.
        if (((OtmvEditorEditableTableModel)table.getModel()).isValid(value)) {
            backColor = table.getBackground();
        } else {
            backColor = Color.RED;
        }

        // Inverse the colours if the cell is selected.
        if(table.isCellSelected(row, col)) {
            // Selected cells swap foreground and background, so an invalid selected cell shows red
            // text instead of a red fill.
            setBackground(foreColor);
            setForeground(backColor);
        } else {
            setForeground(table.getForeground());
            setBackground(backColor);
        }
        
        // If the row has been sorted, use the model index.
        int modelIndex = table.convertRowIndexToModel(row);
        setEnabled(table.getModel().isCellEditable(modelIndex, col));
        
        return renderer;
    }
}
