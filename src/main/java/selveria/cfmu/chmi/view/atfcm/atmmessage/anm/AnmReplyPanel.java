/*
 * Stacks a RetrieveQueryPanel above a ListPanel. BorderLayout gives the query row its preferred
 * height at the top and gives the remaining space to the list, which is wrapped in a scroll pane.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.anm;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class represents the ANM Reply Panel.
 */
public class AnmReplyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private RetrieveQueryPanel retrieveQueryPanel;
    private ListPanel listPanel;

    /**
     * Create the panel.
     */
    public AnmReplyPanel() {
        super(new BorderLayout());
        listPanel = new ListPanel();

        retrieveQueryPanel = new RetrieveQueryPanel();
        add(retrieveQueryPanel, BorderLayout.NORTH);

        // The outer scroll pane scrolls the whole ListPanel at its 600x200 preferred size. The
        // list inside also has its own scroll pane.
        JScrollPane scrollPane = new JScrollPane(listPanel);
        add(scrollPane, BorderLayout.CENTER);
    }

    public ListPanel getListPanel() {
        return listPanel;
    }

    public RetrieveQueryPanel getRetrieveQueryPanel() {
        return retrieveQueryPanel;
    }

}
