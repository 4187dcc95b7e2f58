/*
 * Shows a table above a read-only, word-wrapping details area in a vertical split, with a strip on
 * top holding a READY Flights Only checkbox on the left and a flight count label on the right. The
 * panel only builds the widgets, and callers fill the table, details and count and react to the
 * checkbox through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.arcidlist;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class ArcidListReplyPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JTable arcidTable;
    private final JScrollPane detailPane;
    private final JTextArea detailArea;
    private final JCheckBox readyFilterCheckbox;
    private final JLabel flightCountLabel;

    public ArcidListReplyPanel() {
        super(new BorderLayout());

        this.arcidTable = new JTable();
        this.arcidTable.setName("ArcidListTable");
        JScrollPane treePane = new JScrollPane(this.arcidTable);
        // With no horizontal scroll bar, the table's columns are sized to the visible width
        // instead of scrolling.
        treePane
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        treePane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        this.detailArea = new JTextArea();
        this.detailArea.setName("DetailsTextArea");
        this.detailArea.setEditable(false);
        // Lines wrap at word boundaries to the visible width of the details pane.
        this.detailArea.setLineWrap(true);
        this.detailArea.setWrapStyleWord(true);
        this.detailPane = new JScrollPane(this.detailArea);
        this.detailPane
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.detailPane
                .setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                treePane, detailPane);
        splitPane.setDividerSize(7);
        // 85% of any size change goes to the table: growing the split by 100 pixels gives the
        // table 85 and the details 15.
        splitPane.setResizeWeight(0.85);
        splitPane.setOneTouchExpandable(true);
        splitPane.setBorder(null);

        this.readyFilterCheckbox = new JCheckBox("READY Flights Only");
        this.readyFilterCheckbox.setName("Ready");

        // Starts with empty text, and the count is supplied later through the getter.
        this.flightCountLabel = new JLabel("");
        this.flightCountLabel.setName("FlightCount");

        // BorderLayout pins the checkbox to the left edge and the count label to the right edge of
        // the strip above the split pane.
        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(readyFilterCheckbox, BorderLayout.WEST);
        buttonPanel.add(flightCountLabel, BorderLayout.EAST);
        add(buttonPanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    public JTable getArcidTable() {
        return arcidTable;
    }

    public JScrollPane getDetailPane() {
        return detailPane;
    }

    public JTextArea getDetailArea() {
        return detailArea;
    }

    public JCheckBox getReadyFilterCheckbox() {
        return readyFilterCheckbox;
    }
    
    public JLabel getFlightCountLabel() {
		return flightCountLabel;
	}
}
