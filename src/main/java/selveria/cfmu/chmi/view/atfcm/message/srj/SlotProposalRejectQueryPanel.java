/*
 * Builds the SRJ form: the shared query panel with its inherited response field shown, plus the
 * rejected CTOT value in grid row 7. The value label starts empty, and callers set its text
 * through the getter.
 */
package selveria.cfmu.chmi.view.atfcm.message.srj;

import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Slot Proposal Reject message (SRJ) send information panel.
 */
public class SlotProposalRejectQueryPanel extends CasaQueryPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel rejectedCtotValueLabel;

    public SlotProposalRejectQueryPanel() {
        // Response enabled
        getResponseTextField().setVisible(true);

        JLabel rejectedCtotLabel = new JLabel("REJCTOT -");
        rejectedCtotValueLabel = new JLabel();
        rejectedCtotValueLabel.setName("RejectedCtotLabel");
        // Bold, derived from the panel font, marks the label as a displayed value rather than a
        // caption.
        rejectedCtotValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        // Order
        Insets insets = new Insets(5, 5, 0, 5);
        // The caption sits in column 0, anchored east, and the value sits in column 1, anchored
        // west, so the two meet at the column boundary.
        add(rejectedCtotLabel, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, insets, 0, 0));
        add(rejectedCtotValueLabel, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    public JLabel getRejectedCtotValueLabel() {
        return rejectedCtotValueLabel;
    }
}
