/*
 * Builds the RJT form: the shared query panel with its inherited response field made visible, plus
 * a rerouting reference shown in grid row 7. The value label starts empty, and callers set its
 * text through the getter.
 */
package selveria.cfmu.chmi.view.atfcm.message.rjt;

import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Rerouting Reject message (RJT) send information panel.
 */
public class ReroutingRejectQueryPanel extends CasaQueryPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel rrteRefValueLabel;

    public ReroutingRejectQueryPanel() {
        // Response enabled
        getResponseTextField().setVisible(true);

        JLabel rrteRefLabel = new JLabel("RRTEREF -");
        rrteRefValueLabel = new JLabel();
        rrteRefValueLabel.setName("RrteRefLabel");
        // Derives bold from this panel's font so the value stands apart from its plain caption.
        rrteRefValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        // Order
        Insets insets = new Insets(5, 5, 0, 5);
        // Both cells on this row have weightx 1, so both the caption column and the value column
        // can take spare width.
        add(rrteRefLabel, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            insets, 0, 0));
        add(rrteRefValueLabel, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    public JLabel getRrteRefValueLabel() {
        return rrteRefValueLabel;
    }
}
