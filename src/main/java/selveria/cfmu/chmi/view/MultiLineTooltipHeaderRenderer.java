package selveria.cfmu.chmi.view;

import java.awt.Component;

import javax.swing.JTable;

/**
 * A {@link MultiLineHeaderRenderer} whose tooltip is the header text on one line, so that a
 * header cut by a narrow column can still be read.
 */
public class MultiLineTooltipHeaderRenderer extends MultiLineHeaderRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(value == null ? null : value.toString().replace('\n', ' '));
        return this;
    }
}
