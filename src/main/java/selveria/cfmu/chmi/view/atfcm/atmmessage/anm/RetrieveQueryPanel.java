/*
 * Shows a summary row for a retrieved ANM list inside an etched border. The row holds an FMP combo
 * box and a "Modif from" combo box, each starting with a single "(all)" entry, plus a released-on
 * value label and a regulation count label, both empty. The constructor fixes the widths of the
 * combos and the value label and leaves their contents to be changed through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.atmmessage.anm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents the ANM Retrieve Query Panel.
 */
public class RetrieveQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> fmpComboBox;
    private final JLabel releasedDateValueLabel;
    private final JComboBox<String> modifiedFromComboBox;
    private final JLabel countOfRegulationsLabel;

    /**
     * Create the panel.
     */
    public RetrieveQueryPanel() {
        super(new FlowLayout(FlowLayout.LEFT));

        // An empty JLabel has no preferred height, so the height of a sample label is measured
        // here. It is then given to the empty value label so that label does not collapse.
        int minimumLabelSize = (int) new JLabel("TEST").getPreferredSize().getHeight();
        JLabel fmpLabel = new JLabel("FMP");

        fmpComboBox = new JComboBox<String>();
        // Only the width is fixed, at 80 pixels. Each combo box keeps its own computed height.
        fmpComboBox.setMinimumSize(new Dimension(80, fmpComboBox.getMinimumSize().height));
        fmpComboBox.setPreferredSize(new Dimension(80, fmpComboBox.getPreferredSize().height));
        // As the first item in an empty model, "(all)" becomes the selected item.
        fmpComboBox.addItem("(all)");
        fmpComboBox.setName("FMPBox");
        // This lets Alt+M focus the FMP combo box.
        fmpLabel.setLabelFor(fmpComboBox);
        fmpLabel.setDisplayedMnemonic('M');

        JLabel releasedDateLabel = new JLabel("Released On :");
        releasedDateValueLabel = new JLabel();
        // The value label is fixed at 80 pixels wide, so the layout does not shift when text is
        // set later.
        releasedDateValueLabel.setMinimumSize(new Dimension(80, minimumLabelSize));
        releasedDateValueLabel.setPreferredSize(new Dimension(80, minimumLabelSize));
        releasedDateValueLabel.setName("ReleasedOn");

        JLabel modifiedFromLabel = new JLabel("Modif from");
        modifiedFromComboBox = new JComboBox<String>();
        modifiedFromComboBox.setMinimumSize(new Dimension(80, modifiedFromComboBox.getMinimumSize().height));
        modifiedFromComboBox.setPreferredSize(new Dimension(80, modifiedFromComboBox.getPreferredSize().height));
        modifiedFromComboBox.setName("ModifiedFrom");
        modifiedFromLabel.setLabelFor(modifiedFromComboBox);
        modifiedFromLabel.setDisplayedMnemonic('i');
        // This is added after setLabelFor and the sizing, which is harmless: "(all)" is still the
        // first item and is selected.
        modifiedFromComboBox.addItem("(all)");

        // This label has no fixed size, so its width follows whatever text is set.
        countOfRegulationsLabel = new JLabel();
        countOfRegulationsLabel.setName("RegulationsCount");

        Insets insets = new Insets(0, 5, 0, 5);
        JPanel subPanel = new JPanel(new GridBagLayout());

        // The border goes on this outer panel, so it frames the whole row.
        setBorder(BorderFactory.createEtchedBorder());

        // Row 0 holds columns 0 to 6 in order. Weights of zero and no fill keep each cell at its
        // preferred size.
        subPanel.add(fmpLabel, new GridBagConstraints(
            0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(fmpComboBox, new GridBagConstraints(
            1, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(releasedDateLabel, new GridBagConstraints(
            2, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(releasedDateValueLabel, new GridBagConstraints(
            3, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(modifiedFromLabel, new GridBagConstraints(
            4, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(modifiedFromComboBox, new GridBagConstraints(
            5, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        subPanel.add(countOfRegulationsLabel, new GridBagConstraints(
            6, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

        // The left-aligned FlowLayout keeps the sub-panel at its preferred size at the left edge.
        add(subPanel);
    }

    /**
     * Returns the count label, which stays blank until text is set on it.
     */
    public JLabel getCountOfRegulationsLabel() {
        return countOfRegulationsLabel;
    }

    public JComboBox<String> getFmpComboBox() {
        return fmpComboBox;
    }

    public JComboBox<String> getModifiedFromComboBox() {
        return modifiedFromComboBox;
    }

    public JLabel getReleasedDateValueLabel() {
        return releasedDateValueLabel;
    }

}
