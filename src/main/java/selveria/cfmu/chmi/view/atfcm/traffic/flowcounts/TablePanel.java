/*
 * Creates two named tables, DynamicTable and FixedTable, plus a scroll pane whose viewport shows
 * the dynamic table, and returns each through a getter. The constructor adds nothing to the panel
 * itself, so these appear only once something places them.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.flowcounts;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

@SuppressWarnings({ "serial", "PMD.ClassNamingConventions" })
public class TablePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * @link composition
     */
    private final JTable fixedTable;

    /**
     * @link composition
     */
    private final JTable dynamicTable;

    /**
     * @link composition
     */
    private final JScrollPane tableScrollPane;

    public TablePanel() {
        super(new BorderLayout());

        dynamicTable = new JTable();
        dynamicTable.setName("DynamicTable");

        fixedTable = new JTable();
        fixedTable.setName("FixedTable");

        // dynamicTable becomes the viewport view. Adding it to another container would take it out
        // of the scroll pane. fixedTable is in no scroll pane, so its column header is not shown
        // automatically.
        tableScrollPane = new JScrollPane(dynamicTable);
    }

    public JTable getDynamicTable() {
        return dynamicTable;
    }

    public JTable getFixedTable() {
        return fixedTable;
    }

    public JScrollPane getTableScrollPane() {
        return tableScrollPane;
    }

}
