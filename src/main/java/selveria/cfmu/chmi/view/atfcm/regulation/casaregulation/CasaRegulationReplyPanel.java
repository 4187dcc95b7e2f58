/*
 * Shows the results of a regulation query. A right-aligned count label sits above a scrollable
 * table, and a read-only, line-wrapping description area sits below them across a vertical split
 * pane. The table model, the count text and the description are all empty here; callers fill them
 * through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.regulation.casaregulation;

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
 * Casa Regulation reply panel
 * 
 */
public class CasaRegulationReplyPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel regulationCountLabel;
    private final JTable regulationsTable;
    private final JTextArea descriptionTextArea;

    public CasaRegulationReplyPanel() {
        super(new BorderLayout());

        regulationCountLabel = new JLabel("", SwingConstants.RIGHT);
        regulationCountLabel.setName("RegulationsCount");

        regulationsTable = new JTable();
        regulationsTable.setName("RegulationsTable");
        // With reordering turned off, columns stay in model order, so a view column index is the
        // same as the model column index.
        regulationsTable.getTableHeader().setReorderingAllowed(false);
        // When the table's width changes, only the last column grows or shrinks.
        regulationsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        JScrollPane regulationsScrollPane = new JScrollPane(regulationsTable);

        descriptionTextArea = new JTextArea();
        descriptionTextArea.setName("DescriptionTextArea");
        // Since word wrapping is left at its default, lines can break in the middle of a word.
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setEditable(false);

        JScrollPane descriptionScrollPane = new JScrollPane(descriptionTextArea);
        // The height of 100 pixels gives the description area its starting share under the split.
        descriptionScrollPane.setPreferredSize(new Dimension(0, 100));

        JPanel replyPanel = new JPanel();
        replyPanel.setLayout(new BorderLayout());
        replyPanel.add(regulationCountLabel, BorderLayout.NORTH);
        replyPanel.add(regulationsScrollPane, BorderLayout.CENTER);

        final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, replyPanel, descriptionScrollPane);
        // The one-touch arrows let the user collapse either side of the split with a single click.
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(7);
        // The top half gets 90% of any change in size. Growing the pane by 200 pixels, for
        // example, adds 180 to the table side and 20 to the description.
        splitPane.setResizeWeight(0.9);

        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * @return Returns the descriptionTextArea.
     */
    public JTextArea getDescriptionTextArea() {
        return descriptionTextArea;
    }

    /**
     * @return Returns the regulationCountLabel.
     */
    public JLabel getRegulationCountLabel() {
        return regulationCountLabel;
    }

    /**
     * @return Returns the regulationsTable.
     */
    public JTable getRegulationsTable() {
        return regulationsTable;
    }
}
