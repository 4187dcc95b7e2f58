/*
 * Builds a bordered form that shows the fields of a query as caption and value label pairs, with a
 * Send and a Cancel button to their right, a hidden response field and an originator address panel
 * below. The panel has no behaviour of its own. Its getters hand out the live components, and
 * outside code fills the value labels, attaches listeners to the buttons and decides when the
 * response field appears. Each value label is bold because it derives a bold font from the panel's
 * own font while the constructor runs.
 */
package selveria.cfmu.chmi.view.atfcm.message;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel for CASA query entry
 */
public class CasaQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Starts read-only and invisible, so it takes no space in the layout until a holder of the
     * getter makes it visible.
     */
    private final JTextField responseTextField;

    /**
     * Bold value shown after the fixed "Opened" caption inside openedPanel, not in the label grid.
     */
    private final JLabel openedValueLabel;

    private final JLabel titleLabel;

    private final JLabel titleValueLabel;

    private final JLabel iobtdLabel;

    private final JLabel iobtdValueLabel;

    private final JLabel adesLabel;

    private final JLabel adesValueLabel;

    private final JLabel adepLabel;

    private final JLabel adepValueLabel;

    private final JLabel arcidLabel;

    private final JLabel arcidValueLabel;

    private final JLabel eobtdLabel;

    private final JLabel eobtdValueLabel;

    /**
     * Holds the Send and Cancel buttons as one unit so they can span all the label rows in column
     * 2.
     */
    private final JPanel buttonPanel;

    private final OriginatorAddressPanel originatorAddressPanel;

    private final JButton sendButton;

    private final JButton cancelCloseButton;

    private final JPanel openedPanel;

    /**
     * Creates the panel
     */
    public CasaQueryPanel() {
        // GridBagLayout is needed because each add below places its component by grid cell: column
        // 0 holds the captions, column 1 the values and column 2 the buttons.
        super(new GridBagLayout());
        setBorder(BorderFactory.createEtchedBorder());
        responseTextField = new JTextField();
        responseTextField.setName("ResponseTextField");
        responseTextField.setHorizontalAlignment(SwingConstants.CENTER);
        responseTextField.setEditable(false);
        responseTextField.setVisible(false);

        JLabel openedLabel = new JLabel("Opened");
        openedValueLabel = new JLabel();
        openedValueLabel.setName("OpenedLabel");
        // getFont() returns the panel's font here, which the JPanel superclass constructor has
        // already set, so the value labels keep that family and size and only gain bold.
        openedValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        openedPanel = new JPanel();
        openedPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        openedPanel.add(openedLabel);
        openedPanel.add(openedValueLabel);

        titleLabel = new JLabel("TITLE -");
        titleValueLabel = new JLabel();
        titleValueLabel.setName("TitleLabel");
        titleValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        iobtdLabel = new JLabel("IOBT/D -");
        iobtdValueLabel = new JLabel();
        iobtdValueLabel.setName("IobtdLabel");
        iobtdValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        adesLabel = new JLabel("ADES -");
        adesValueLabel = new JLabel();
        adesValueLabel.setName("AdesLabel");
        adesValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        arcidLabel = new JLabel("ARCID -");
        arcidValueLabel = new JLabel();
        arcidValueLabel.setName("ArcidLabel");
        arcidValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        adepLabel = new JLabel("ADEP -");
        adepValueLabel = new JLabel();
        adepValueLabel.setName("AdepLabel");
        adepValueLabel.setFont(getFont().deriveFont(Font.BOLD));
        eobtdLabel = new JLabel("EOBT/D -");
        eobtdValueLabel = new JLabel();
        eobtdValueLabel.setName("EobtdLabel");
        eobtdValueLabel.setFont(getFont().deriveFont(Font.BOLD));

        // Two rows and one column with a 5-pixel vertical gap, so Send sits directly above Cancel
        // and both get the same size.
        buttonPanel = new JPanel(new GridLayout(2,1,0,5));
        sendButton = new JButton("Send");
        sendButton.setName("sendButton");
        cancelCloseButton = new JButton("Cancel");
        cancelCloseButton.setName("cancelCloseButton");
        buttonPanel.add(sendButton);
        buttonPanel.add(cancelCloseButton);

        originatorAddressPanel = new OriginatorAddressPanel();

        // Shared by every constraint below: 5 pixels above, left and right and none below, so
        // consecutive rows are separated only by the top inset.
        Insets insets = new Insets(5, 5, 0, 5);

        // Row 0 spans columns 0 and 1 with weight 1 and horizontal fill, so the opened strip
        // stretches over the whole label area.
        add(openedPanel,
                new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Captions anchor EAST and values anchor WEST so each pair meets at the column boundary.
        // Rows 1 to 6 run TITLE, ARCID, ADEP, IOBT/D, EOBT/D, ADES, which differs from the order
        // of the field declarations.
        add(titleLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(titleValueLabel,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(arcidLabel,
                new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(arcidValueLabel,
                new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(adepLabel,
                new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(adepValueLabel,
                new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(iobtdLabel,
                new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(iobtdValueLabel,
                new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(eobtdLabel,
                new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(eobtdValueLabel,
                new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(adesLabel,
                new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, insets, 0, 0));
        add(adesValueLabel,
                new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, insets, 0, 0));
        // Rows 99 and 100 only need to be larger than 6. GridBagLayout gives the unused rows
        // between them zero height, so this field and the originator panel sit directly under the
        // ADES row.
        add(responseTextField,
                new GridBagConstraints(0, 99, 2, 1, 1, 0, GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Spans three columns, so unlike the label rows it also runs under the button column.
        add(originatorAddressPanel,
                new GridBagConstraints(0, 100, 3, 1, 1, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, insets, 0, 0));
        // Column 2 spanning rows 0 to 6 (gridheight 7), anchored NORTH without fill, so the
        // buttons keep their preferred size at the top beside the labels.
        add(buttonPanel,
                new GridBagConstraints(2, 0, 1, 7, 0, 0, GridBagConstraints.NORTH,
                        GridBagConstraints.NONE, insets, 0, 0));
    }

    /**
     * These getters return the components themselves, so any text, listener or visibility a caller
     * sets takes effect in this panel.
     */
    public JLabel getAdepLabel() {
        return adepLabel;
    }

    public JLabel getAdepValueLabel() {
        return adepValueLabel;
    }

    public JLabel getAdesLabel() {
        return adesLabel;
    }

    public JLabel getAdesValueLabel() {
        return adesValueLabel;
    }

    public JLabel getArcidLabel() {
        return arcidLabel;
    }

    public JLabel getArcidValueLabel() {
        return arcidValueLabel;
    }

    public JPanel getOpenedPanel() {
        return openedPanel;
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    public JLabel getEobtdLabel() {
        return eobtdLabel;
    }

    public JLabel getEobtdValueLabel() {
        return eobtdValueLabel;
    }

    public JLabel getIobtdLabel() {
        return iobtdLabel;
    }

    public JLabel getIobtdValueLabel() {
        return iobtdValueLabel;
    }

    public JLabel getOpenedValueLabel() {
        return openedValueLabel;
    }

    public OriginatorAddressPanel getOriginatorAddressPanel() {
        return originatorAddressPanel;
    }

    /**
     * The field is hidden and non-editable as built; a caller must call setVisible(true) before
     * any text put in it can be seen.
     */
    public JTextField getResponseTextField() {
        return responseTextField;
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }

    public JLabel getTitleValueLabel() {
        return titleValueLabel;
    }

    /**
     * Its text is "Cancel" as built and nothing in this class changes it.
     */
    public JButton getCancelCloseButton() {
        return cancelCloseButton;
    }

    public JButton getSendButton() {
        return sendButton;
    }
}
