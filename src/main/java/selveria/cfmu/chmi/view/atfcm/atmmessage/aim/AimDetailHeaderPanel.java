/*
 * Builds a two-row header of bold value labels for one AIM, plus a View AIM button, inside a
 * GridBagLayout sub-panel. The first row holds the static Released caption, its value and the
 * button at the far right. The second row holds the valid-from, valid-to, description and
 * release-time values. The value labels start empty and get fixed sizes, so the rows do not shift
 * when callers change their text through the getters. No action is attached to the button here; it
 * is only exposed through its getter.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.aim;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * AIM detail header panel
 *
 */
public class AimDetailHeaderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    // the labels showing the AIM details

    private final JLabel releasedLabel;
    private final JLabel releasedValueLabel;
    private final JLabel validFromValueLabel;
    private final JLabel validToValueLabel;
    private final JLabel descriptionValueLabel;
    private final JLabel releaseTimeValueLabel;
    private final JButton viewAimButton;

    public AimDetailHeaderPanel() {
        // GridLayout with no arguments has one row and one column, so the single sub-panel added
        // at the end fills the whole header.
        super(new GridLayout());

        releasedLabel = new JLabel("Released:");
        releasedValueLabel = new JLabel();
        releasedValueLabel.setName("ReleasedOn");
        // The bold font is derived from the panel's current font, so each value label keeps the
        // panel's family and size but stands out from the plain caption.
        releasedValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        validFromValueLabel = new JLabel();
        validFromValueLabel.setName("ValidFrom");
        validFromValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        validToValueLabel = new JLabel();
        validToValueLabel.setName("ValidTo");
        validToValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        descriptionValueLabel = new JLabel();
        descriptionValueLabel.setName("ReleaseDescription");
        descriptionValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        releaseTimeValueLabel = new JLabel();
        releaseTimeValueLabel.setName("ReleaseTime");
        releaseTimeValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        // View AIM button

        viewAimButton = new JButton("View AIM");
        viewAimButton.setName("View AIM");
        viewAimButton.setMnemonic('A');

        // Layout the panels

        Insets insets = new Insets(0, 5, 0, 5);
        Insets zeroInsets = new Insets(0, 0, 0, 0);

        // Give the value labels fixed sizes

        int height = 15;
        validFromValueLabel.setMinimumSize(new Dimension(85, height));
        validFromValueLabel.setPreferredSize(new Dimension(85, height));

        validToValueLabel.setMinimumSize(new Dimension(90, height));
        validToValueLabel.setPreferredSize(new Dimension(90, height));

        descriptionValueLabel.setMinimumSize(new Dimension(250, height));
        descriptionValueLabel.setPreferredSize(new Dimension(250, height));
        descriptionValueLabel.setMaximumSize(new Dimension(600, height));

        releaseTimeValueLabel.setMinimumSize(new Dimension(90, height));
        releaseTimeValueLabel.setPreferredSize(new Dimension(90, height));

        final JPanel subPanel = new JPanel(new GridBagLayout());
        // The Released value spans columns 1 and 2 with weightx 1.0, so it takes the row's extra
        // width, and the EAST-anchored button in column 4 stays at the right edge; on row 1 the
        // release time spans columns 3 and 4 with the same weight.
        subPanel.add(releasedLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        subPanel.add(releasedValueLabel, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(viewAimButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, zeroInsets, 0, 0));
        subPanel.add(validFromValueLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, insets, 0, 0));
        subPanel.add(validToValueLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets, 0, 0));
        subPanel.add(descriptionValueLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets, 0, 0));
        subPanel.add(releaseTimeValueLabel, new GridBagConstraints(3, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, zeroInsets, 0, 0));

        add(subPanel);
    }

    public JLabel getDescriptionValueLabel() {
        return descriptionValueLabel;
    }

    public JLabel getReleasedValueLabel() {
        return releasedValueLabel;
    }

    public JLabel getReleasedLabel() {
        return releasedLabel;
    }

    public JLabel getReleaseTimeValueLabel() {
        return releaseTimeValueLabel;
    }
    public JLabel getValidFromValueLabel() {
        return validFromValueLabel;
    }
    public JLabel getValidToValueLabel() {
        return validToValueLabel;
    }
    public JButton getViewAimButton() {
        return viewAimButton;
    }
}
