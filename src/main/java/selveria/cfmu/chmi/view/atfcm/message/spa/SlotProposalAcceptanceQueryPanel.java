/*
 * Builds the SPA form: the shared query panel with its inherited response field shown, plus a new
 * CTOT value in grid row 7. The value label starts empty, and callers fill it through the getter.
 */
package selveria.cfmu.chmi.view.atfcm.message.spa;

import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Slot Proposal Accept message (SPA) query panel. 
 */
public class SlotProposalAcceptanceQueryPanel extends CasaQueryPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel newCtotValueLabel;

    public SlotProposalAcceptanceQueryPanel() {
        // Response enabled
        getResponseTextField().setVisible(true);
        // NEW CTOT label
        JLabel newCtotLabel = new JLabel("NEWCTOT -");
        newCtotValueLabel = new JLabel();
        newCtotValueLabel.setName("NewCtotLabel");
        // Bold is derived from this panel's own font, so it follows any font the panel uses.
        newCtotValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        // Order
        Insets insets = new Insets(5, 5, 0, 5);
        add(newCtotLabel, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            insets, 0, 0));
        // Fill HORIZONTAL with weightx 1 lets the value label widen to the cell, so longer text is
        // not clipped early.
        add(newCtotValueLabel, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    public JLabel getNewCtotValueLabel() {
        return newCtotValueLabel;
    }
}
