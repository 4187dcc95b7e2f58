/*
 * Builds a two-row flight query form from a date spinner, a time combo box, an ArcIdEditor, a
 * combo box with a domain-checked editor and a read-only text field. The form is placed at the
 * WEST of a BorderLayout, so it keeps its preferred width on the left. The panel attaches no
 * listeners and reads no values. It only creates and arranges the controls, and each one except
 * the labels is reached through a getter.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.view.arcid.ArcIdEditor;
import selveria.cfmu.chmi.view.arcid.ArcIdEditorWidget;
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

/**
 *  Contains the query panel for the flight alternate routing service. It
 *  holds the controls to enter the flight details (IOBD, IOBT, ARCID, ADEP)
 *  used to create the query.
 */

public class FlightAlternateRoutesQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DateSpinner dateSpinner;
    private final TimeComboBox iobtComboBox;
    private final ArcIdEditor arcidComboBox;
    private final JComboBox<String> adepComboBox;
    /**
     * This field is made non-editable below, so its text can only be set by code that obtains it
     * through getAdesTextField().
     */
    private final JTextField adesTextField;
	
    public FlightAlternateRoutesQueryPanel(DateSpinnerModel dateSpinnerModel) {
        super(new BorderLayout());
        
        // Used only inside this constructor, to supply the ALPHABETIC definition domain for the
        // ADEP editor; no reference to it is kept.
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        
        JLabel iobdLabel = new JLabel("IOBD");
        dateSpinner = new DateSpinnerWidget(dateSpinnerModel);
        iobdLabel.setLabelFor(dateSpinner.getRoot());
        // Each editable control gets its own mnemonic (d, t, i, p). The ADES label gets neither a
        // mnemonic nor a setLabelFor target, since its field cannot be edited.
        iobdLabel.setDisplayedMnemonic('d');
        
        JLabel iobtLabel = new JLabel("IOBT");
        iobtComboBox = new TimeComboBox();
        // Replaces the combo's default editor with TimeComboBoxEditor before the box is named and
        // labelled.
        iobtComboBox.setEditor(new TimeComboBoxEditor());
        iobtComboBox.setName("IobtBox"); //$NON-NLS-1$
        iobtLabel.setLabelFor(iobtComboBox);
        iobtLabel.setDisplayedMnemonic('t');
        
        JLabel arcidLabel = new JLabel("ARCID");
        arcidComboBox = new ArcIdEditorWidget();
        arcidLabel.setLabelFor(arcidComboBox.getRoot());
        arcidLabel.setDisplayedMnemonic('i');
        
        JLabel adepLabel = new JLabel("ADEP");
        adepComboBox = new JComboBox<String>();
        // Pins the preferred width to 70 pixels while keeping the combo's own preferred height, so
        // the grid cell does not size to its content.
        adepComboBox.setPreferredSize(new Dimension(70, (int) adepComboBox.getPreferredSize().getHeight()));
        // The editor is given the ALPHABETIC definition domain from AtfmDefinitionDomain along
        // with the fixed arguments 4 and 2.
        adepComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
        adepComboBox.setName("adepComboBox");
        adepLabel.setLabelFor(adepComboBox);
        adepLabel.setDisplayedMnemonic('p');
        
        JLabel adesLabel = new JLabel("ADES");
        adesTextField = new JTextField();
        adesTextField.setPreferredSize(new Dimension(70, (int) adesTextField.getPreferredSize().getHeight()));
        adesTextField.setEditable(false);
        // Copying the panel's background makes the read-only field blend in like a label. The same
        // colour is also stored under the CHMI.preferredColor client property.
        adesTextField.setBackground(this.getBackground());
        adesTextField.putClientProperty("CHMI.preferredColor", this.getBackground());
        
        // A single Insets instance gives every cell a 3-pixel margin on all sides.
        Insets uiInsets = new Insets(3, 3, 3, 3);
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        
        // The grid has six columns. In row 0 the date spinner spans columns 1 to 3 (gridwidth 3),
        // so it sits above the ARCID editor, the ADEP label and the ADEP combo. The IOBT label and
        // combo in columns 4 and 5 line up above the ADES label and field. The spinner and the
        // ADES field fill HORIZONTAL to match their column widths.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(iobdLabel, gbc);
        gbc = new GridBagConstraints(1, 0, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, uiInsets, 0, 0);
        mainPanel.add(dateSpinner.getRoot(), gbc);
        gbc = new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(iobtLabel, gbc);
        gbc = new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(iobtComboBox, gbc);
        gbc = new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(arcidLabel, gbc);
        gbc = new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(arcidComboBox.getRoot(), gbc);
        gbc = new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(adepLabel, gbc);
        gbc = new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(adepComboBox, gbc);
        gbc = new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, uiInsets, 0, 0);
        mainPanel.add(adesLabel, gbc);
        gbc = new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, uiInsets, 0, 0);
        mainPanel.add(adesTextField, gbc);
        // WEST keeps the grid at its preferred width and leaves any spare horizontal space empty
        // on the right.
        this.add(mainPanel, BorderLayout.WEST);
    }

	/**
	 * @return Returns the adepComboBox.
	 */
	public JComboBox<String> getAdepComboBox() {
		return adepComboBox;
	}

	/**
	 * @return Returns the adesTextField.
	 */
	public JTextField getAdesTextField() {
		return adesTextField;
	}

	/**
	 * @return Returns the arcidComboBox.
	 */
	public ArcIdEditor getArcidComboBox() {
		return arcidComboBox;
	}

    /**
     * @return the dateSpinner
     */
    public DateSpinner getDateSelector() {
        return dateSpinner;
    }

	/**
	 * @return Returns the iobtComboBox.
	 */
	public TimeComboBox getIobtComboBox() {
		return iobtComboBox;
	}
}
