/*
 * Swing view that puts a menu bar above a titled, scrolling table of datasets. It only builds and
 * holds the widgets, so other code must supply the table model and the menu contents through the
 * two getters.
 */
package selveria.cfmu.chmi.view.atfcm.dataset;

import selveria.cfmu.chmi.desktop.ChmiMenuBar;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * View for editing a list of available datasets.
 */
public class DatasetSelectionPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JTable table;
    private JMenuBar menuBar;

    /**
     * Constructor.
     */
    public DatasetSelectionPanel() {

        this.setLayout(new BorderLayout());

        this.table = new JTable();
        // Only the last column takes up width changes, so the other columns keep their widths when
        // the panel is resized.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        this.table.getTableHeader().setReorderingAllowed(false);

        this.menuBar = new ChmiMenuBar();

        // The component name lets code find this table by name through getName.
        this.table.setName("datasetsTable");

        JScrollPane datasetScrollPane = new JScrollPane(this.table);
        datasetScrollPane.setBorder(BorderFactory.createTitledBorder("Datasets"));

        // The menu bar sits in NORTH at its preferred height, and the scroll pane in CENTER takes
        // all the remaining space.
        this.add(this.menuBar, BorderLayout.NORTH);
        this.add(datasetScrollPane, BorderLayout.CENTER);
    }

    public JMenuBar getMenuBar() {
        return this.menuBar;
    }

    public JTable getTable() {
        return this.table;
    }
}
