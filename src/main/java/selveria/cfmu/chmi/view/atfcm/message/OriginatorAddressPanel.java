/*
 * Lays out the originator address controls: a stretching address combo box, with AFTN and NONE
 * radio buttons beside it and SITA below AFTN. The three buttons share a ButtonGroup, so at most
 * one is selected at a time. The panel itself sets no initial selection, listener, model or
 * editor; OriginatorAddressHelper.init provides these.
 */
package selveria.cfmu.chmi.view.atfcm.message;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Panel for ATFCM originator address entry
 */
public class OriginatorAddressPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JRadioButton aftnRadioButton;

    private final JRadioButton sitaRadioButton;

    private final JRadioButton noneRadioButton;

    private final JComboBox<String> addressComboBox;

    /**
     * Creates the address panel
     */
    public OriginatorAddressPanel() {
        super(new GridBagLayout());
        setBorder(new TitledBorder("Originator Address"));
        aftnRadioButton = new JRadioButton("AFTN");
        aftnRadioButton.setName("Aftn");
        aftnRadioButton.setMnemonic('F');
        sitaRadioButton = new JRadioButton("SITA");
        sitaRadioButton.setName("Sita");
        sitaRadioButton.setMnemonic('I');
        noneRadioButton = new JRadioButton("NONE");
        noneRadioButton.setName("None");
        noneRadioButton.setMnemonic('N');
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(aftnRadioButton);
        buttonGroup.add(sitaRadioButton);
        buttonGroup.add(noneRadioButton);
        // Starts with no items; the helper later assigns the AFTN or SITA model or an empty one.
        addressComboBox = new JComboBox<>();
        addressComboBox.setName("AddressBox");

        Insets insets = new Insets(0, 5, 0, 5);

        // Weight 1 with horizontal fill lets the combo take all extra width, while the buttons
        // keep their preferred size.
        add(addressComboBox,
                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(aftnRadioButton,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(noneRadioButton,
                new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        // Row 1, column 1 places SITA under AFTN; the combo occupies row 0 only.
        add(sitaRadioButton,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
    }

    public JComboBox<String> getAddressComboBox() {
        return addressComboBox;
    }

    public JRadioButton getAftnRadioButton() {
        return aftnRadioButton;
    }

    public JRadioButton getNoneRadioButton() {
        return noneRadioButton;
    }

    public JRadioButton getSitaRadioButton() {
        return sitaRadioButton;
    }

}
