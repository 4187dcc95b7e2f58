/*
 * Builds the query form for departure and regulation delays. It holds a date spinner bound to the
 * caller's DateSpinnerModel, WEF and UNT time combos, and Where/Is combos. The widgets are
 * arranged in a two-row grid. Getters expose them so the choices can be populated and the
 * selection read from outside.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DepartureAndRegDelaysQueryPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private final DateSpinner dateSelector;
	private final TimeComboBox wefComboBox;
    private final TimeComboBox untComboBox;
    private final JComboBox<String> whereComboBox;
	private final JComboBox<String> isComboBox;

	public DepartureAndRegDelaysQueryPanel(
			final DateSpinnerModel dateSpinnerModel) {
		// The left-aligned FlowLayout keeps the single sub-panel at its preferred size in the
		// top-left corner. The grid cells all have zero weights, so they would not stretch anyway.
		super(new FlowLayout(FlowLayout.LEFT));

		// Create components
		// Date Box
		dateSelector = new DateSpinnerWidget(dateSpinnerModel);

		
		// WEF combo box
		final JLabel wefLabel = new JLabel("WEF");
		wefComboBox = new TimeComboBox();
		// No preferred size is set here, so each time combo keeps its default width.
		wefComboBox.setEditor(new TimeComboBoxEditor());
		wefComboBox.setName("WefTime");
		wefLabel.setLabelFor(wefComboBox);
		// setLabelFor links the label to the combo, so Alt+F moves focus to the WEF combo. UNT,
		// Where and Is do the same with U, W and S.
		wefLabel.setDisplayedMnemonic('f');

		// UNT combo box
		final JLabel untLabel = new JLabel("UNT");
		untComboBox = new TimeComboBox();
		untComboBox.setEditor(new TimeComboBoxEditor());
		untComboBox.setName("UntTime");
		untLabel.setLabelFor(untComboBox);
		untLabel.setDisplayedMnemonic('u');

		final JLabel whereLabel = new JLabel("Where");
		whereComboBox = new JComboBox<String>();
		whereComboBox.setName("WhereBox");
		whereLabel.setLabelFor(whereComboBox);
		whereLabel.setDisplayedMnemonic('W');

		JLabel isLabel = new JLabel("Is");
		isComboBox = new JComboBox<String>();
		isComboBox.setName("IsBox");
		isLabel.setLabelFor(isComboBox);
		isLabel.setDisplayedMnemonic('S');

		// Margins of 3 pixels on top and left only, so neighbouring cells are separated by a
		// single 3-pixel gap.
		final Insets insets = new Insets(3, 3, 0, 0);
		// Layout
		final JPanel subPanel = new JPanel(new GridBagLayout());

		// The spinner is added through getRoot(), which supplies the component to place; it spans
		// columns 0-1 of row 0.
		subPanel.add(dateSelector.getRoot(), new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		subPanel.add(wefLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(wefComboBox, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, insets, 0, 0));

		subPanel.add(untLabel, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(untComboBox, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, insets, 0, 0));

		// Row 1 puts the Where label and box in columns 0 and 1, directly under the date spinner.
		subPanel.add(whereLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(whereComboBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, insets, 0, 0));
		subPanel.add(isLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, insets, 0, 0));
		// The Is combo spans columns 3 to 5 and fills horizontally, so it stretches under the WEF
		// combo and the UNT cells above.
		subPanel.add(isComboBox, new GridBagConstraints(3, 1, 3, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		add(subPanel);
	}

	/**
	 *@return the dateSelector.
	 */
	public DateSpinner getDateSelector() {
		return dateSelector;
	}

	/**
	 *@return the isComboBox.
	 */
	public JComboBox<String> getIsComboBox() {
		return isComboBox;
	}

	/**
	 *@return the untComboBox.
	 */
	public TimeComboBox getUntComboBox() {
		return untComboBox;
	}

	/**
	 *@return the wefComboBox.
	 */
	public TimeComboBox getWefComboBox() {
		return wefComboBox;
	}

	/**
	 *@return the whereComboBox.
	 */
	public JComboBox<String> getWhereComboBox() {
		return whereComboBox;
	}

}
