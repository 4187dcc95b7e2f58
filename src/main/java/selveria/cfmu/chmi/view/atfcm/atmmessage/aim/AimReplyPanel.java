/*
 * Stacks an AIM list above the details of one AIM in a vertical split pane. The top side has a
 * right-aligned count label over a scrollable table. The bottom side has an AimDetailHeaderPanel
 * over a read-only, word-wrapped description area. All parts start empty, and callers fill them
 * through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.aim;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * AIM reply panel
 *
 */
public class AimReplyPanel extends JPanel {
    
    private static final long serialVersionUID = 1L;
    private final JLabel aimCountLabel;
    private final JTable aimListTable;
    private final AimDetailHeaderPanel aimDetailHeaderPanel;
    private final JTextArea aimDescriptionTextArea;

    public AimReplyPanel() {
        super(new BorderLayout());

        JPanel aimCountPanel = new JPanel(new BorderLayout());
        aimCountLabel = new JLabel();
        aimCountLabel.setName("AIMCount");
        aimCountPanel.add(aimCountLabel, BorderLayout.EAST);

        aimListTable = new JTable();
        aimListTable.getTableHeader().setReorderingAllowed(false);
        aimListTable.setName("AIMTable");
        JScrollPane aimListScrollPane = new JScrollPane(aimListTable);
        // This preferred size sets the starting size of the list side, since the split pane places
        // its first divider from the components' preferred sizes.
        aimListScrollPane.setPreferredSize(new Dimension(700, 105));

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(aimCountPanel, BorderLayout.NORTH);
        topPanel.add(aimListScrollPane, BorderLayout.CENTER);

        aimDetailHeaderPanel = new AimDetailHeaderPanel();
        aimDescriptionTextArea = new JTextArea();
        aimDescriptionTextArea.setName("AIMDetails");
        aimDescriptionTextArea.setEditable(false);
        // Word wrapping only takes effect because line wrap is also on; long lines then break at
        // word boundaries instead of mid-word.
        aimDescriptionTextArea.setWrapStyleWord(true);
        aimDescriptionTextArea.setLineWrap(true);
        aimDescriptionTextArea.setBackground(this.getBackground());
        JScrollPane descriptionScrollPane = new JScrollPane(aimDescriptionTextArea);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(aimDetailHeaderPanel, BorderLayout.NORTH);
        bottomPanel.add(descriptionScrollPane, BorderLayout.CENTER);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, bottomPanel);
        splitPane.setDividerSize(7);
        // A weight of 0.1 sends 10% of any height change to the list; 200 extra pixels give 20 to
        // the table and 180 to the details.
        splitPane.setResizeWeight(0.1);
        splitPane.setOneTouchExpandable(true);
        splitPane.setBorder(null);

        add(splitPane, BorderLayout.CENTER);
    }

    public JLabel getAimCountLabel() {
        return aimCountLabel;
    }
    public JTextArea getAimDescriptionTextArea() {
        return aimDescriptionTextArea;
    }
    public AimDetailHeaderPanel getAimDetailHeaderPanel() {
        return aimDetailHeaderPanel;
    }

    public JTable getAimListTable() {
        return aimListTable;
    }

}
