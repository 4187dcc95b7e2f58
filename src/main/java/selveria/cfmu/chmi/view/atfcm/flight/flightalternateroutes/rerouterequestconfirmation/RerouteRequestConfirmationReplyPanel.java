/*
 * Builds a bordered panel that shows a single centered message in 14-point plain Arial; the caller
 * sets the text through the label getter. The titled border has an empty title, so it draws only
 * the frame.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.rerouterequestconfirmation;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class RerouteRequestConfirmationReplyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * the label that contains the "message"
     */
    private final JLabel messageLabel;

    public RerouteRequestConfirmationReplyPanel() {
        setLayout(new BorderLayout());
        TitledBorder border = new TitledBorder("");
        setBorder(border);

        // ==============================================
        // Add the message
        // ==============================================

        messageLabel = new JLabel();
        messageLabel.setFont(new Font("Arial", Font.PLAIN, 14));
        messageLabel.setHorizontalAlignment(JLabel.CENTER);
        // BorderLayout's center region stretches the label across the panel, and the horizontal
        // alignment then centers the text within that width.
        add(messageLabel, BorderLayout.CENTER);

    }

    /**
     * @return the messageLabel
     */
    public JLabel getMessageLabel() {
        return messageLabel;
    }

}
