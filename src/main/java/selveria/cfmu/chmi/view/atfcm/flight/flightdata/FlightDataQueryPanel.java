/*
 * Builds the Swing query form for a flight: an IOBD date spinner, an IOBT time combo, editable
 * ARCID and ADEP combos with restricted editors, and read-only ADES and filed ADES fields. The
 * panel registers no listeners and holds no query logic. Callers reach the components through the
 * getters to read input and to fill the read-only fields. Each label is linked to its component
 * with setLabelFor and given a mnemonic, so the shortcut moves focus to that field.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FlightDataQueryPanel extends JPanel {

    private static final long    serialVersionUID = 1L;
    private final DateSpinner    dateSelector;
    private final TimeComboBox   iobtComboBox;
    private final JComboBox<String>     arcidComboBox;
    private final JComboBox<String>     adepComboBox;
    private final JTextField     adesTextField;
    private final JLabel         filedAdesLabel;
    private final JTextField     filedAdesTextField;

    public FlightDataQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new BorderLayout());
        // The definition domain supplies the named character sets that constrain what the ARCID
        // and ADEP editors accept.
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        JLabel iobdLabel = new JLabel("IOBD");
        this.dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // The label is linked to the spinner's root component, because that root, not the
        // DateSpinner itself, is the component placed in the grid.
        iobdLabel.setLabelFor(this.dateSelector.getRoot());
        iobdLabel.setDisplayedMnemonic('d');

        JLabel iobtLabel = new JLabel("IOBT");
        this.iobtComboBox = new TimeComboBox();
        this.iobtComboBox.setEditor(new TimeComboBoxEditor());
        // Component names give each field an identifier that does not depend on its label text.
        this.iobtComboBox.setName("IobtBox");
        iobtLabel.setLabelFor(this.iobtComboBox);
        iobtLabel.setDisplayedMnemonic('t');


        JLabel arcidLabel = new JLabel("ARCID");

        this.arcidComboBox = new JComboBox<String>();
        // The width is fixed at 90 pixels while the combo keeps the height it would choose itself,
        // so the row height is not disturbed.
        this.arcidComboBox.setPreferredSize(new Dimension(90, (int) this.arcidComboBox.getPreferredSize()
                .getHeight()));
        // The ARCID editor is restricted to the ALPHABETIC_AND_DOLLAR domain. ADEP below uses the
        // narrower ALPHABETIC domain and a 70-pixel width.
        this.arcidComboBox.setEditor(new QueryComboBoxEditor(7, 2,
                atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_DOLLAR")));

        this.arcidComboBox.setName("ArcidBox");
        arcidLabel.setLabelFor(this.arcidComboBox);
        arcidLabel.setDisplayedMnemonic('i');

        JLabel adepLabel = new JLabel("ADEP");
        this.adepComboBox = new JComboBox<String>();
        this.adepComboBox.setName("AdepBox");
        this.adepComboBox.setPreferredSize(new Dimension(70, (int) this.adepComboBox
                .getPreferredSize().getHeight()));
        this.adepComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain
                .getDefinitionDomain("ALPHABETIC")));

        adepLabel.setLabelFor(this.adepComboBox);
        adepLabel.setDisplayedMnemonic('p');

        JLabel adesLabel = new JLabel("ADES");
        this.adesTextField = new JTextField();
        this.adesTextField.setName("AdesTextfield");
        this.adesTextField.setPreferredSize(new Dimension(70, (int) this.adesTextField
                .getPreferredSize().getHeight()));
        // ADES is display-only. It is not editable, its background is set to the panel's, and the
        // same color is stored under the "CHMI.preferredColor" client property.
        this.adesTextField.setEditable(false);
        this.adesTextField.setBackground(this.getBackground());
        this.adesTextField.putClientProperty("CHMI.preferredColor", this.getBackground());

        this.filedAdesLabel = new JLabel("Filed ADES");
        // The filed ADES field is sized by a column count of 8 rather than a fixed pixel width
        // like ADES.
        this.filedAdesTextField = new JTextField(8);
        this.filedAdesTextField.setName("FiledAdesTextField");
        this.filedAdesTextField.setEditable(false);
        this.filedAdesTextField.setBackground(this.getBackground());
        this.filedAdesTextField.putClientProperty("CHMI.preferredColor", this.getBackground());

        Insets uiInsets = new Insets(3, 3, 3, 3);

        // Row 0 holds IOBD in column 0, the date spinner spanning columns 1 to 3, then IOBT in
        // columns 4 and 5. Row 1 fills columns 0 to 7 with ARCID, ADEP, ADES and filed ADES. The
        // three-column span lines the date spinner up over the ARCID combo, ADEP label and ADEP
        // combo, so IOBT sits above ADES. All weights are zero, so every cell keeps its preferred
        // size.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.add(iobdLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.dateSelector.getRoot(), new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));
        mainPanel.add(iobtLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));

        mainPanel.add(this.iobtComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(arcidLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.arcidComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(adepLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));

        mainPanel.add(this.adepComboBox, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(adesLabel, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.adesTextField, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));
        mainPanel.add(this.filedAdesLabel, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0));
        mainPanel.add(this.filedAdesTextField, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, uiInsets, 0, 0));

        // Placing the grid at WEST keeps it at its preferred width and left-aligned when the panel
        // is wider than the form.
        this.add(mainPanel, BorderLayout.WEST);
    }

    public JComboBox<String> getAdepComboBox() {
        return this.adepComboBox;
    }

    public JTextField getAdesTextField() {
        return this.adesTextField;
    }

    public JLabel getFiledAdesLabel() {
        return this.filedAdesLabel;
    }

    public JTextField getFiledAdesTextField() {
        return this.filedAdesTextField;
    }

    public JComboBox<String> getArcidComboBox() {
        return this.arcidComboBox;
    }

    public DateSpinner getDateSelector() {
        return this.dateSelector;
    }

    public TimeComboBox getIobtComboBox() {
        return this.iobtComboBox;
    }
}
