/*
 * Builds the ATC configuration query form as a two-row grid. One row holds an "Observed period"
 * label beside a date spinner; the other holds a "for AUA or Cluster" label beside a non-editable
 * combo box. The spinner wraps the model passed in, so the caller owns the date state. The combo
 * box starts empty, and callers fill and read it through its getter.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration;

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

public class AtcConfigurationQueryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DateSpinner dateSelector;

	private final JComboBox<String> atcUnitAirspaceComboBox;

	public AtcConfigurationQueryPanel(final DateSpinnerModel dateSpinnerModel) {

		// The left-aligned FlowLayout keeps the grid at its preferred size at the top left instead
		// of stretching it.
		super(new FlowLayout(FlowLayout.LEFT));

		final JLabel dateLabel = new JLabel("Observed period");

		dateSelector = new DateSpinnerWidget(dateSpinnerModel);

		// The label points at the spinner's root component, so its mnemonic moves focus into the
		// spinner.
		dateLabel.setLabelFor(dateSelector.getRoot());
		dateLabel.setDisplayedMnemonic('d');

		final JLabel atcUnitAirspaceLabel = new JLabel("for AUA or Cluster");

		atcUnitAirspaceComboBox = new JComboBox<String>();
		atcUnitAirspaceComboBox.setName("AtcUnitAirspaceBox");
		atcUnitAirspaceComboBox.setEditable(false);

		atcUnitAirspaceLabel.setLabelFor(atcUnitAirspaceComboBox);
		atcUnitAirspaceLabel.setDisplayedMnemonic('U');

		final JPanel subPanel = new JPanel(new GridBagLayout());

		final Insets insets = new Insets(3, 3, 3, 3);

		// Labels sit in column 0 with zero weight and an EAST anchor. Fields sit in column 1 with
		// weight 1.0 and horizontal fill, so only the fields widen, and 3-pixel insets space every
		// cell.
		subPanel.add(dateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

		subPanel.add(dateSelector.getRoot(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(atcUnitAirspaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, insets, 0, 0));

		subPanel.add(atcUnitAirspaceComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, insets, 0, 0));

		add(subPanel);
	}

	public JComboBox<String> getAtcUnitAirspaceComboBox() {
		return atcUnitAirspaceComboBox;
	}

	public DateSpinner getDateSelector() {
		return dateSelector;
	}

}
