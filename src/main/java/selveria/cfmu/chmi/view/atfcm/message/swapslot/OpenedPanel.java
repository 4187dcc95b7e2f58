/*
 * Builds a bordered box that stacks a centred "Opened" caption and a caller-supplied value label
 * above a fixed slot-swapping warning. The caller keeps the value label and updates its text.
 * Because a Swing component has only one parent, adding the label here detaches it from any
 * earlier container. Maximum sizes of 600 by 150 limit how far a box-layout parent can stretch
 * this panel.
 */
package selveria.cfmu.chmi.view.atfcm.message.swapslot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * Panel showing the opened flight and the slot swapping warning.
 */
public class OpenedPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public OpenedPanel(JLabel openedValueLabel) {
        super(new BorderLayout());
        // Opened flight
        JPanel openedPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel openedLabel = new JLabel("Opened  ");
        openedPanel.add(openedLabel);
        openedPanel.add(openedValueLabel);
        // Caps the caption row at 30 pixels high so the vertical box does not give it the extra
        // height.
        openedPanel.setMaximumSize(new java.awt.Dimension(600, 30));
        /*
         * Warning Message
         */
        String strWarningMessage = "        Warning ! This Slot Swapping function \n" +
            "        will request the exchange of following \n" +
            "           Calculated Regulation Entry Times \n" + "           (CTO) with related impact on CTOT.";
        JTextArea warningMessageTextArea = new JTextArea(strWarningMessage);
        warningMessageTextArea.setName("WarningMessageTextArea");
        warningMessageTextArea.setEditable(false);
        // Disabled, so the warning cannot be focused or selected. setDisabledTextColor below keeps
        // the text black instead of the greyed disabled colour.
        warningMessageTextArea.setEnabled(false);
        // Toggle bold style
        Font f = warningMessageTextArea.getFont();
        // XOR flips the bold bit of the current style. A PLAIN (0) font becomes 0 ^ 1 = BOLD,
        // while an already bold font would become plain.
        warningMessageTextArea.setFont(f.deriveFont(f.getStyle() ^ Font.BOLD));
        warningMessageTextArea.setOpaque(true);
        warningMessageTextArea.setForeground(Color.black);
        warningMessageTextArea.setDisabledTextColor(Color.black);
        // Copies the caption label's background so the opaque text area blends with the
        // surrounding panel.
        warningMessageTextArea.setBackground(openedLabel.getBackground());
        // Set the message status panel
        JPanel messageStatusPanel = new JPanel();
        messageStatusPanel.setLayout(new BoxLayout(messageStatusPanel, BoxLayout.Y_AXIS));
        messageStatusPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // A rigid area 10 wide and 0 high adds no vertical gap. It only raises the column's
        // minimum width.
        messageStatusPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        messageStatusPanel.add(openedPanel);
        messageStatusPanel.add(Box.createVerticalStrut(10));
        messageStatusPanel.add(warningMessageTextArea);
        messageStatusPanel.setMaximumSize(new Dimension(600, 150));
        // Add message status
        add(messageStatusPanel, BorderLayout.CENTER);
        // An empty title makes the titled border draw just its frame around the box.
        setBorder(new TitledBorder(""));
        setMaximumSize(new java.awt.Dimension(600, 150));
    }
}
