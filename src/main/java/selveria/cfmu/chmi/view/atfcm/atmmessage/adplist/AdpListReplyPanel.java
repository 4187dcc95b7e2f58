/*
 * Shows query results as a table of regulations with a right-aligned count label above it, split
 * vertically from a read-only, line-wrapped text area for a description. The table, label and text
 * area start empty; callers set the table model, the count text and the description through the
 * getters.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.adplist;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Panel containing a table of the regulations for the query made and a description of the selected one
 * 
 */

public class AdpListReplyPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private final JLabel regulationCountLabel = new JLabel("", SwingConstants.RIGHT);
    private final JTable regulationsTable;
    private final JTextArea descriptionTextArea;

    public AdpListReplyPanel() {
        super(new BorderLayout());
        regulationCountLabel.setName("RegulationsCount");

        regulationsTable = new JTable();
        regulationsTable.setName("RegulationsTable");
        // With reordering off, the view's column order stays the same as the model's, so column
        // indices can be used directly.
        regulationsTable.getTableHeader().setReorderingAllowed(false);
        // When the table is resized, only the last column takes up the change in width.
        regulationsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane regulationsScrollPane = new JScrollPane(regulationsTable);

        // Build the description text pane
        descriptionTextArea = new JTextArea();
        descriptionTextArea.setName("RegulationDescriptionTextArea");
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setPreferredSize(new Dimension(0, 0));
        descriptionTextArea.setEditable(false);
        JScrollPane descriptionScrollPane = new JScrollPane(descriptionTextArea);

        // Put scroll panes in a split pane
        JPanel replyPanel = new JPanel();
        replyPanel.setLayout(new BorderLayout());
        replyPanel.add(regulationCountLabel, BorderLayout.NORTH);
        replyPanel.add(regulationsScrollPane, BorderLayout.CENTER);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, replyPanel, descriptionScrollPane);

        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(7);
        // A weight of 0.9 sends 90% of any height change to the table side; growing the window by
        // 100 pixels adds 90 to the table and 10 to the description.
        splitPane.setResizeWeight(0.9);
        add(splitPane, BorderLayout.CENTER);
    }

    public JTextArea getDescriptionTextArea() {
        return descriptionTextArea;
    }

    public JLabel getRegulationCountLabel() {
        return regulationCountLabel;
    }

    public JTable getRegulationsTable() {
        return regulationsTable;
    }

}
