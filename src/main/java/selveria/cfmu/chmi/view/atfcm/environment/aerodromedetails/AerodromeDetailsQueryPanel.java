/*
 * Builds a one-row query bar: a labelled date spinner for the observed period, then a labelled
 * aerodrome combo box. The caller passes in the DateSpinnerModel, so the date state lives outside
 * this panel and can be shared with other views. The combo box starts empty. Whoever holds the
 * getters must fill it and listen to both widgets to run the query.
 */
package selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AerodromeDetailsQueryPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DateSpinner dateSelector;

    private final JComboBox<String> aerodromeComboBox;

    public AerodromeDetailsQueryPanel(DateSpinnerModel dateSpinnerModel) {

        // The left-aligned FlowLayout keeps the grid at its preferred size against the left edge
        // instead of stretching it.
        super(new FlowLayout(FlowLayout.LEFT));

        JLabel dateLabel = new JLabel("Observed Period");
        this.dateSelector = new DateSpinnerWidget(dateSpinnerModel);
        // The label targets the spinner's root component, so the mnemonic 'D' moves focus into the
        // spinner.
        dateLabel.setLabelFor(this.dateSelector.getRoot());
        dateLabel.setDisplayedMnemonic('D');

        JLabel aerodromeLabel = new JLabel("for Aerodrome");
        this.aerodromeComboBox = new JComboBox<>();
        this.aerodromeComboBox.setName("AerodromeBox");
        // The label targets the combo box's editor component, which is what receives focus from
        // the 'r' mnemonic.
        aerodromeLabel.setLabelFor(this.aerodromeComboBox.getEditor().getEditorComponent());
        aerodromeLabel.setDisplayedMnemonic('r');

        // set layout and insets before putting anything in
        Insets insets = new Insets(5, 5, 0, 0);
        // Columns 0 to 3 of row 0 hold label, spinner, label and combo box. All four constraints
        // share one Insets of 5px top and left. All weights are 0, so the grid never gets extra
        // width and the HORIZONTAL fill has no effect beyond the preferred sizes.
        JPanel subPanel = new JPanel(new GridBagLayout());
        subPanel.add(dateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.dateSelector.getRoot(),
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        subPanel.add(aerodromeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));
        subPanel.add(this.aerodromeComboBox,
                        new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

        this.add(subPanel);
    }

    public JComboBox<String> getAerodromeComboBox() {
        return this.aerodromeComboBox;
    }

    public DateSpinner getDateSelector() {
        return this.dateSelector;
    }
}
