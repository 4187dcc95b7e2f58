/*
 * Shows message status text in a scrolling text area framed by a "Message Status" titled border,
 * and lets callers write to that area through its getter.
 */
package selveria.cfmu.chmi.view.atfcm.message;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Panel for CASA reply
 */
public class CasaReplyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String CASA_REPLY_PANEL_TITLE = "Message Status";

    private final JTextArea messageStatusTextArea;

    /**
     * Create the reply panel
     */
    public CasaReplyPanel() {
        super(new BorderLayout());
        setBorder(new TitledBorder(CASA_REPLY_PANEL_TITLE));
        messageStatusTextArea = new JTextArea();
        messageStatusTextArea.setName("MessageStatusTextArea");
        // Placing the scroll pane at CENTER of the BorderLayout makes the area fill the panel and
        // scroll once the text outgrows it.
        JScrollPane messageScrollPane = new JScrollPane(messageStatusTextArea);
        add(messageScrollPane, BorderLayout.CENTER);
    }

    public JTextArea getMessageStatusTextArea() {
        return messageStatusTextArea;
    }
}
