/*
 * Builds a DynamicTable and a FixedTable and wraps only the dynamic one in a scroll pane, exposing
 * all three through getters. The constructor adds no child to the panel, so placement happens
 * wherever the getters are used.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts;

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

        // The scroll pane makes dynamicTable its viewport view and shows its header. fixedTable,
        // outside any scroll pane, gets no automatic header.
        tableScrollPane = new JScrollPane(dynamicTable);
    }

    public JTable getFixedTable() {
        return fixedTable;
    }

    public JTable getDynamicTable() {
        return dynamicTable;
    }

    public JScrollPane getTableScrollPane() {
        return tableScrollPane;
    }
}
