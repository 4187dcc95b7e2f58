package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Toolbar on top and a horizontal split pane below. The tables are on the left, and an optional
 * read-only details text is on the right, hidden at first.
 */
public class AtcConfigOptimizerReplyPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * divider size used to restore visibility of the additional panel
     * {@link AtcConfigOptimizerReplyPanel#configDetailsPanel}
     */
    private int oldDividerSize;

    /**
     * divider location used to restore visibility of the additional panel
     * {@link AtcConfigOptimizerReplyPanel#configDetailsPanel}
     */
    private int oldDividerLocation;

    /**
     * additional text panel that can expand the view of the table {@link AtcConfigOptimizerReplyPanel#tablesPanel}
     */
    private final JScrollPane configDetailsPanel;

    /**
     * text area displayed in {@link AtcConfigOptimizerReplyPanel#configDetailsPanel}
     */
    private final JTextArea configDetailsTextArea;

    /**
     * the split pane between the tables and the text panel
     */
    private final JSplitPane splitPane;

    /**
     * the panel wrapper for the tables
     */
    private final JScrollPane tablesPanel;

    /**
     * the toolbar panel {@link ToolbarPanel}
     */
    private final ToolbarPanel toolbarPanel = new ToolbarPanel();

    /**
     * the fixed table used as row header
     */
    private final JTable rowHeaderTable = new JTable();

    /**
     * the data table containing data
     */
    private final JTable dataTable = new JTable();

    public AtcConfigOptimizerReplyPanel() {
        super(new BorderLayout());

        this.tablesPanel = new JScrollPane();
        // The row-header table's header goes into the corner above the row header, so the fixed
        // columns keep their header while the data scrolls horizontally.
        this.tablesPanel.setCorner(JScrollPane.UPPER_LEFT_CORNER, this.rowHeaderTable.getTableHeader());
        this.tablesPanel.setRowHeaderView(this.rowHeaderTable);
        this.tablesPanel.setViewportView(this.dataTable);

        this.configDetailsTextArea = new JTextArea();
        this.configDetailsTextArea.setEditable(false);
        this.configDetailsPanel = new JScrollPane(this.configDetailsTextArea);

        this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // Only the tables are added. The split pane takes the first component as its left side and
        // leaves the right empty, so the details start hidden.
        this.splitPane.add(tablesPanel);
        this.splitPane.setOneTouchExpandable(true);

        this.add(toolbarPanel, BorderLayout.NORTH);
        this.add(splitPane, BorderLayout.CENTER);
    }

    /**
     * @return toolbar panel for {@link AtcConfigOptimizerReplyPanel}
     */
    public ToolbarPanel getToolbarPanel() {
        return this.toolbarPanel;
    }

    /**
     * Sets the configuration details to be displayed in the text panel.
     *
     * @param text
     *            details text
     */
    public void setConfigDetails(String text) {
        this.configDetailsTextArea.setText(text);
    }

    /**
     * Sets the visibility of the text panel.
     *
     * @param visible
     *            true if panel is visible, false otherwise
     */
    public void setConfigDetailsVisible(boolean visible) {
        if (visible) {
            // This becomes the right component only because the left is taken and the right is
            // free. Call with true only while the details are hidden.
            this.splitPane.add(this.configDetailsPanel);
            this.splitPane.setDividerSize(this.oldDividerSize);

            // -1 is what getDividerLocation() returns when no location was ever set; the divider
            // then goes to 75 % of the width.
            if (this.oldDividerLocation == -1) {
                this.splitPane.setDividerLocation(0.75);
            } else {
                this.splitPane.setDividerLocation(this.oldDividerLocation);
            }
        } else {
            // Saved before removal so the next show restores them. A divider size of 0 hides the
            // divider while the tables fill the width.
            this.oldDividerSize = this.splitPane.getDividerSize();
            this.oldDividerLocation = this.splitPane.getDividerLocation();
            this.splitPane.remove(this.configDetailsPanel);
            this.splitPane.setDividerSize(0);
        }
    }

    /**
     * @return <b>true</b> if the text panel is visible.
     */
    public boolean isConfigDetailsVisible() {
        // The details panel is the only right component ever added, so null means hidden.
        return this.splitPane.getRightComponent() != null;
    }

    /**
     * @return Data table
     */
    public JTable getDataTable() {
        return this.dataTable;
    }

    /**
     * @return Fixed table
     */
    public JTable getFixedTable() {
        return this.rowHeaderTable;
    }

    /**
     * Repaints the tables panel
     */
    public void repaintTables() {
        this.tablesPanel.repaint();
    }

    /**
     * Sets up the tables panel: just the fixed table while the data table has no columns, otherwise both.
     */
    public void setupTables() {
        // With no data columns, the fixed table becomes the only view, and the corner and row
        // header are cleared.
        if (this.dataTable.getColumnCount() == 0) {
            this.tablesPanel.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
            this.tablesPanel.setRowHeaderView(null);
            this.tablesPanel.setViewportView(this.rowHeaderTable);
            // Collapses the now-empty row-header viewport so it takes no space.
            this.tablesPanel.getRowHeader().setPreferredSize(new Dimension(0, 0));
        } else {
            this.tablesPanel.setCorner(JScrollPane.UPPER_LEFT_CORNER, this.rowHeaderTable.getTableHeader());
            this.tablesPanel.setRowHeaderView(this.rowHeaderTable);
            this.tablesPanel.setViewportView(this.dataTable);
            // The row header is as wide as the fixed table wants, so all fixed columns show.
            this.tablesPanel.getRowHeader().setPreferredSize(this.rowHeaderTable.getPreferredSize());
        }
    }

    /**
     * Resizes the tables panel.
     */
    public void resizeTables() {
        // Call after the fixed table's columns change size. With no data columns, the fixed table
        // is the main view and needs no resizing here.
        if (this.dataTable.getColumnCount() > 0) {
            this.tablesPanel.getRowHeader().setPreferredSize(this.rowHeaderTable.getPreferredSize());
        }
    }
}
