/*
 * Renders table header cells with one reused label. The label copies the header's colours and
 * font, and switches to centred HTML when the text holds a line break.
 */
package selveria.cfmu.chmi.view;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A header renderer that shows each '\n'-separated line of the header text on its own line,
 * centred.
 */
public class MultiLineHeaderRenderer extends JLabel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    public MultiLineHeaderRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        // A null table, or a table without a header, leaves the label's colours and font as the
        // previous cell set them.
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        String text = value == null ? "" : value.toString();
        // Text without '\n' stays plain, so no HTML is parsed. Otherwise '&' is escaped before '<'
        // so the new "&lt;" entities are not escaped again; for example "A&B\nx<y" becomes
        // "<html><center>A&amp;B<br>x&lt;y</center></html>".
        setText(text.indexOf('\n') < 0 ? text : "<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;")
                .replace("\n", "<br>") + "</center></html>");
        return this;
    }
}
