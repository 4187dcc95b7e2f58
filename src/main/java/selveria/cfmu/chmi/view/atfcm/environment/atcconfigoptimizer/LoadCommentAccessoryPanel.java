/*
 * Supplies a file chooser accessory that switches, by card name, between a comment text area and
 * an infinite-progress panel. The caller picks a card with getCardLayout().show(panel, "comment")
 * or "progress", and reads or fills the comment through getCommentTextArea().
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * The accessory panel to be added to the file chooser when performing a comment load.
 */
public class LoadCommentAccessoryPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final int PREFERRED_WIDTH = 350;
    private static final int PREFERRED_HEIGHT = 100;

    private final JTextArea commentTextArea;
    private final InfiniteProgressPanel progressPanel;

    private final CardLayout cardLayout = new CardLayout();

    public LoadCommentAccessoryPanel(JFileChooser chooser) {
        setLayout(cardLayout);

        JPanel commentPanel = new JPanel();
        // The preferred size applies to the whole accessory, so both cards share the 350 by 100
        // pixel area.
        setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
        commentPanel.setLayout(new BorderLayout());

        // Add a title border to the panel
        Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        // The titled border sits on the outer panel, so it frames whichever card is showing.
        setBorder(BorderFactory.createTitledBorder(bevelBorder, "Comment:"));

        commentTextArea = new JTextArea();
        JScrollPane commentScrollPane = new JScrollPane(commentTextArea);
        commentPanel.add(commentScrollPane, BorderLayout.CENTER);

        // Create the wait panel
        this.progressPanel = new InfiniteProgressPanel();

        // These names must match the ones passed to CardLayout.show. The comment card is added
        // first, so it is the one shown initially.
        add(commentPanel, "comment");
        add(this.progressPanel, "progress");
    }

    public CardLayout getCardLayout() {
        return cardLayout;
    }

    public JTextArea getCommentTextArea() {
        return commentTextArea;
    }

    public InfiniteProgressPanel getProgressPanel() {
        return progressPanel;
    }
}
