/*
 * Builds one titled block of flight details for a slot swap; the swap form creates two of them.
 * Column 0 holds captions and column 1 holds values for ARCID, EOBT/D, current CTOT, new CTOT and
 * minimum line-up. Columns 3 and 4 hold ADEP, current CTO and new CTO on the right. A glue cell in
 * column 2 soaks up spare space between the two groups. Value labels start empty, and callers fill
 * the labels and read the combo boxes and field through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.message.swapslot;

import selveria.cfmu.chmi.view.StdTextField;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Swap panel displaying flight information for Swap Slot message (SWAP).
 */
public class SwapFlightPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel arcidValueLabel;
    private final JLabel adepValueLabel;
    private final JLabel eobtdValueLabel;
    private final JLabel currentCtotValueLabel;
    private final JLabel currentCtoValueLabel;
    private final TimeComboBox newCtotComboBox;
    private final TimeComboBox newCtoComboBox;
    private final StdTextField minLineUpTextField;

    /**
     * The title is used both as the component name and as the border caption, so the two instances
     * are told apart by "Swap Flight" or "With Flight".
     */
    public SwapFlightPanel(String title) {
        super(new GridBagLayout());
        setName(title);
        setBorder(new TitledBorder(title));
        // Labels
        JLabel arcidLabel = new JLabel("ARCID");
        arcidValueLabel = new JLabel();
        arcidValueLabel.setName("ArcidLabel");
        // Each value label is made bold from this panel's font, marking it as data next to its
        // plain caption.
        arcidValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel adepLabel = new JLabel("ADEP");
        adepValueLabel = new JLabel();
        adepValueLabel.setName("AdepLabel");
        adepValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel eobtdLabel = new JLabel("EOBT/D");
        eobtdValueLabel = new JLabel();
        eobtdValueLabel.setName("EobtdLabel");
        eobtdValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel currentCtotLabel = new JLabel("Current CTOT");
        currentCtotValueLabel = new JLabel();
        currentCtotValueLabel.setName("CurrentCtotLabel");
        currentCtotValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel currentCtoLabel = new JLabel("Current CTO");
        currentCtoValueLabel = new JLabel();
        currentCtoValueLabel.setName("CurrentCtoLabel");
        currentCtoValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        JLabel newCtotLabel = new JLabel("New CTOT");
        newCtotComboBox = new TimeComboBox();
        newCtotComboBox.setName("NewCtotBox");
        // Each time combo box gets its own editor instance, so the two boxes never share editing
        // state.
        newCtotComboBox.setEditor(new TimeComboBoxEditor());
        JLabel newCtoLabel = new JLabel("New CTO");
        newCtoComboBox = new TimeComboBox();
        newCtoComboBox.setName("NewCtoBox");
        newCtoComboBox.setEditor(new TimeComboBoxEditor());
        // Minimum line-up time label
        JLabel minLineUpLabel = new JLabel("(MNM LINE UP)");
        // Uses the same constructor arguments as the line-up field on the ready-to-depart form, so
        // both accept the same input.
        minLineUpTextField = new StdTextField(4, 0, 4, true);
        minLineUpTextField.setName("MinLineUpTextField");
        minLineUpLabel.setLabelFor(minLineUpTextField);
        // Pressing the label's M mnemonic moves focus to the line-up field linked just above.
        minLineUpLabel.setDisplayedMnemonic('M');
        // Add everything
        add(arcidLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 10, 0, 0), 0, 0));
        add(eobtdLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0), 0, 0));
        add(currentCtotLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
        add(newCtotLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0), 0, 0));
        // The last row adds a bottom inset of 5 so the line-up field does not touch the lower
        // border.
        add(minLineUpLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 10, 5, 0), 0, 0));
        add(arcidValueLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // Spans columns 1 to 3 with weightx 1 and horizontal fill. The long EOBT/D value can run
        // under the glue column into the space before column 4.
        add(eobtdValueLabel, new GridBagConstraints(1, 1, 3, 1, 1, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        add(currentCtotValueLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        add(newCtotComboBox, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        add(minLineUpTextField, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        // The glue is the only cell with weighty 1, so extra height goes to row 0. Its weightx 1,
        // shared with the EOBT/D span, pushes the right-hand group toward the right edge.
        add(Box.createGlue(), new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The left inset of 70 holds the right-hand captions at least 70 pixels away from the glue
        // column even when no spare width is left.
        add(adepLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 70, 0, 0), 0, 0));
        // This caption uses fill HORIZONTAL where the other right-hand captions use NONE. It
        // stretches to the width of column 3.
        add(currentCtoLabel, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 70, 0, 0), 0, 0));
        add(newCtoLabel, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 70, 0, 0), 0, 0));
        // Row 1 has nothing in columns 3 and 4, so the EOBT/D span is the only cell there. The
        // right inset of 10 keeps the value column away from the right border.
        add(adepValueLabel, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
        add(currentCtoValueLabel, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));
        // The new CTO box shares row 3 with the new CTOT box, so the pair lines up across the two
        // groups.
        add(newCtoComboBox, new GridBagConstraints(4, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));
    }

    public JLabel getAdepValueLabel() {
        return adepValueLabel;
    }

    public JLabel getArcidValueLabel() {
        return arcidValueLabel;
    }

    public JLabel getCurrentCtotValueLabel() {
        return currentCtotValueLabel;
    }

    public JLabel getCurrentCtoValueLabel() {
        return currentCtoValueLabel;
    }

    public JLabel getEobtdValueLabel() {
        return eobtdValueLabel;
    }

    public StdTextField getMinLineUpTextField() {
        return minLineUpTextField;
    }

    public TimeComboBox getNewCtoComboBox() {
        return newCtoComboBox;
    }

    public TimeComboBox getNewCtotComboBox() {
        return newCtotComboBox;
    }
}
