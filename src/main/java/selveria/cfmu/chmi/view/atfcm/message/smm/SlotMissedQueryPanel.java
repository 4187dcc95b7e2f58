/*
 * Builds the SMM form: the shared query panel plus a read-only CTOT value shown in grid row 7. The
 * label starts empty, and callers set the time text through the getter.
 */
package selveria.cfmu.chmi.view.atfcm.message.smm;

import selveria.cfmu.chmi.view.atfcm.message.CasaQueryPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Slot Missed message (SMM) query panel. 
 */
public class SlotMissedQueryPanel extends CasaQueryPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel ctotValueLabel;

    public SlotMissedQueryPanel() {
        JLabel ctotLabel = new JLabel("CTOT -");
        ctotValueLabel = new JLabel();
        ctotValueLabel.setName("CtotLabel");
        // Bold, derived from this panel's font, separates the value from its caption.
        ctotValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        // Order
        Insets insets = new Insets(5, 5, 0, 5);
        // The caption is anchored east so that it sits right next to the value in column 1.
        add(ctotLabel, new GridBagConstraints(0, 7, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            insets, 0, 0));
        add(ctotValueLabel, new GridBagConstraints(1, 7, 1, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    public JLabel getCtotValueLabel() {
        return ctotValueLabel;
    }
}
