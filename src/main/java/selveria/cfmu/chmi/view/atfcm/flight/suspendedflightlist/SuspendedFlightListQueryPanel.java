package selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.AbstractQueryAdapter;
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This panel allows to define the parameters for the suspended flight list
 * request
 * 
 */
public class SuspendedFlightListQueryPanel extends JPanel {
	//~ Static fields/initializers -------------------------------------------------------------------------------------

	private static final long serialVersionUID = 1L;

	//~ Instance fields -----------------------------------------------------------------------------------------------

	// Upper panel
	private final DateSpinner dateSelector;

	// Second line

	private final JComboBox<AbstractQueryAdapter> whereComboBox;
	private final JComboBox<String> isComboBox;

	// Third line
	private final JLabel wefLabel;
	private final TimeComboBox wefComboBox;
	private final JLabel untLabel;
	private final TimeComboBox untComboBox;
	private final JLabel durationLabel;

	// Fourth line
	private final JLabel flowLabel;
	private final JComboBox<String> flowComboBox;
	private final JLabel aoLabel;
	private final JComboBox<String> aoComboBox;
	private final JComboBox<String> fmpComboBox;

	// Fifth line
	private final JComboBox<Integer> durationComboBox;

	// Seventh line
	private final JTextField minimumTextField;
	private final JTextField maximumTextField;

	// Right panel
	private final JRadioButton globalRadioButton;
	private final JRadioButton departureRadioButton;
	private final JRadioButton arrivalRadioButton;

	private final JPanel flPanel;

	private JPanel categoryPanel;

	//~ Constructors --------------------------------------------------------------------------------------------------

	/**
	 * Constructor for view. Create GUI component from the standard data
	 */
	public SuspendedFlightListQueryPanel(DateSpinnerModel dateSpinnerModel) {
		super(new BorderLayout());

		// line 1
		dateSelector = new DateSpinnerWidget(dateSpinnerModel);

		// line 2
		final JLabel whereLabel = new JLabel("Where");
		whereComboBox = new JComboBox<AbstractQueryAdapter>();
		whereComboBox.setName("WhereBox");
		whereLabel.setLabelFor(whereComboBox);
		// setLabelFor links each label to its field, so pressing a label's mnemonic moves focus to
		// that field.
		whereLabel.setDisplayedMnemonic('W');

		final JLabel isLabel = new JLabel("Is");
		isComboBox = new JComboBox<String>();
		isComboBox.setName("IsBox");
		isLabel.setLabelFor(isComboBox);
		isLabel.setDisplayedMnemonic('S');

		// line 3
		wefLabel = new JLabel("WEF");
		wefComboBox = new TimeComboBox();
		// Fixes the width at 70 pixels but keeps the natural height, so this row stays as tall as
		// the other combo boxes.
		wefComboBox.setPreferredSize(new Dimension(70, (int) wefComboBox.getPreferredSize().getHeight()));
		wefComboBox.setEditor(new TimeComboBoxEditor());
		wefComboBox.setName("WefTime");
		wefLabel.setLabelFor(wefComboBox);
		wefLabel.setDisplayedMnemonic('f');

		untLabel = new JLabel("UNT");
		untComboBox = new TimeComboBox();
		untComboBox.setPreferredSize(new Dimension(70, (int) untComboBox.getPreferredSize().getHeight()));
		untComboBox.setEditor(new TimeComboBoxEditor());
		untComboBox.setName("UntTime");
		untLabel.setLabelFor(untComboBox);
		untLabel.setDisplayedMnemonic('u');

		// Duration
		durationLabel = new JLabel("Duration");
		durationComboBox = new JComboBox<Integer>();
		durationComboBox.setName("DurationBox");
		durationLabel.setLabelFor(durationComboBox);

		// line 4
		flowLabel = new JLabel("Flow");
		flowComboBox = new JComboBox<String>();
		flowComboBox.setName("FlowBox");
		flowLabel.setLabelFor(flowComboBox);
		flowLabel.setDisplayedMnemonic('l');

		aoLabel = new JLabel("AO(s)");
		aoComboBox = new JComboBox<String>();
		aoComboBox.setName("AoBox");
		aoLabel.setLabelFor(aoComboBox);
		aoLabel.setDisplayedMnemonic('A');

		final JLabel fmpLabel = new JLabel("FMP");
		fmpComboBox = new JComboBox<String>();
		fmpComboBox.setName("FmpBox");
		fmpLabel.setLabelFor(fmpComboBox);
		fmpLabel.setDisplayedMnemonic('M');

		// line 7
		final JLabel maximumLabel = new JLabel("MAX");
		maximumTextField = new JTextField();
		maximumTextField.setName("TopLevel");
		maximumLabel.setLabelFor(maximumTextField);
		maximumLabel.setDisplayedMnemonic('p');
		// Fixes the width at 50 pixels but keeps the natural height of the text field.
		maximumTextField.setPreferredSize(new Dimension(50, (int) maximumTextField.getPreferredSize().getHeight()));

		final JLabel minimumLabel = new JLabel("MNM");
		minimumTextField = new JTextField();
		minimumTextField.setName("BottomLevel");
		minimumLabel.setLabelFor(minimumTextField);
		minimumLabel.setDisplayedMnemonic('b');
		minimumTextField.setPreferredSize(new Dimension(50, (int) minimumTextField.getPreferredSize().getHeight()));

		// line 8
		globalRadioButton = new JRadioButton("Glob");
		globalRadioButton.setName("Global");
		globalRadioButton.setMnemonic('G');

		departureRadioButton = new JRadioButton("Dep");
		departureRadioButton.setName("Departure");
		departureRadioButton.setMnemonic('D');
		arrivalRadioButton = new JRadioButton("Arr");
		arrivalRadioButton.setName("Arrival");
		arrivalRadioButton.setMnemonic('r');
		// The group lets at most one category be selected at a time. Because none is selected
		// here, a query can start with no category.
		final ButtonGroup categoryButtonGroup = new ButtonGroup();
		categoryButtonGroup.add(globalRadioButton);
		categoryButtonGroup.add(departureRadioButton);
		categoryButtonGroup.add(arrivalRadioButton);

		// Main layout
		final Insets insets = new Insets(3, 5, 3, 5);

		// subPanels definitions
		final JPanel subPanel = new JPanel(new GridBagLayout());

		// Category panel
		categoryPanel = new JPanel();
		// BoxLayout must be given the panel it lays out, so the panel has to exist before its
		// layout is set.
		categoryPanel.setLayout(new BoxLayout(categoryPanel, BoxLayout.Y_AXIS));
		Border border = new TitledBorder("Cat");
		categoryPanel.setBorder(border);
		categoryPanel.add(globalRadioButton);
		categoryPanel.add(departureRadioButton);
		categoryPanel.add(arrivalRadioButton);

		// FL panel
		flPanel = new JPanel(new GridBagLayout());
		flPanel.setName("FLPanel");
		border = new TitledBorder("FL");
		flPanel.setBorder(border);
		// MAX sits on row 0 above MNM on row 1. The labels are right-aligned in column 0, and with
		// zero weights the fields keep their 50 pixel width.
		flPanel.add(maximumLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		flPanel.add(maximumTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		flPanel.add(minimumLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		flPanel.add(minimumTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));

		// Flow panel
		final JPanel flowAoFmpPanel = new JPanel(new GridBagLayout());
		flowAoFmpPanel.setBorder(BorderFactory.createEtchedBorder());
		flowAoFmpPanel.add(flowLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		// A weightx of 1.0 with horizontal fill lets the three combo boxes widen together to the
		// column width, while the labels stay at their natural size.
		flowAoFmpPanel.add(flowComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		flowAoFmpPanel.add(aoLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		flowAoFmpPanel.add(aoComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		flowAoFmpPanel.add(fmpLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		flowAoFmpPanel.add(fmpComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		// Main query panel
		final JPanel mainQueryPanel = new JPanel(new GridBagLayout());
		// The date selector spans columns 0 and 1, directly above the Where label and its combo
		// box.
		mainQueryPanel.add(dateSelector.getRoot(), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainQueryPanel.add(wefLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainQueryPanel.add(wefComboBox, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainQueryPanel.add(untLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainQueryPanel.add(untComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		// Duration and UNT share columns 4 and 5 of row 0, and GridBagLayout places both pairs in
		// the same spot. If both pairs are visible at once, they are drawn over each other.
		mainQueryPanel.add(durationLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainQueryPanel.add(durationComboBox, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainQueryPanel.add(whereLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainQueryPanel.add(whereComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainQueryPanel.add(isLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, insets, 0, 0));
		// The Is combo box spans columns 3 to 5, under the WEF combo box and the shared
		// UNT/duration cells.
		mainQueryPanel.add(isComboBox, new GridBagConstraints(3, 1, 3, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));

		final JPanel mainQueryContainerPanel = new JPanel(new BorderLayout());
		// Placing it at NORTH keeps the query rows at the top, at their preferred height, while
		// the sub panel stretches this container vertically.
		mainQueryContainerPanel.add(mainQueryPanel, BorderLayout.NORTH);

		final JPanel mainPanel = new JPanel(new GridBagLayout());

		// A weighty of 1.0 with vertical fill gives all blocks in this row the height of the
		// tallest one.
		subPanel.add(mainQueryContainerPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.VERTICAL, insets, 0, 0));
		subPanel.add(flowAoFmpPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.VERTICAL, insets, 0, 0));
		subPanel.add(categoryPanel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.VERTICAL, insets, 0, 0));
		// The FL panel shares cell (2, 0) with the category panel. Both are laid out in the same
		// place, so they overlap if both are visible.
		subPanel.add(flPanel, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.VERTICAL, insets, 0, 0));

		// Default constraints centre the sub panel at its preferred size inside the main panel.
		mainPanel.add(subPanel);

		// At WEST the whole form keeps its preferred width on the left edge. Any extra width of
		// this panel stays empty.
		add(mainPanel, BorderLayout.WEST);
	}

	//~ Methods -------------------------------------------------------------------------------------------------------

	/**
	 * Retrieves the JLabel associated with the AO combo box
	 *
	 * @return the JLabel associated with the AO combo box
	 * 
	 */
	public JLabel getAoLabel() {
		return aoLabel;
	}

	/**
	 * Retrieves the JComboBox for AO
	 *
	 * @return the JComboBox for AO
	 * 
	 */
	public JComboBox<String> getAoComboBox() {
		return aoComboBox;
	}

	/**
	 * Retrieves the JRadioButton for Arrival
	 *
	 * @return the JRadioButton for Arrival
	 * 
	 */
	public JRadioButton getArrivalRadioButton() {
		return arrivalRadioButton;
	}

	/**
	 * Retrieves the date selector
	 *
	 * @return the date selector
	 * 
	 */
	public DateSpinner getDateSelector() {
		return dateSelector;
	}

	/**
	 * Retrieves the JRadioButton for Departure
	 *
	 * @return the JRadioButton for Departure
	 * 
	 */
	public JRadioButton getDepartureRadioButton() {
		return departureRadioButton;
	}

	/**
	 * Retrieves the JComboBox for duration
	 *
	 * @return the JComboBox for duration
	 */
	public JComboBox<Integer> getDurationComboBox() {
		return durationComboBox;
	}

	/**
	 * Retrieves the JLabel for duration
	 *
	 * @return the JLabel for duration
	 */
	public JLabel getDurationLabel() {
		return durationLabel;
	}

	/**
	 * Retrieves the JLabel associated with Flow information
	 *
	 * @return the JLabel associated with Flow
	 * 
	 */
	public JLabel getFlowLabel() {
		return flowLabel;
	}

	/**
	 * Retrieves the JComboBox for Flow information
	 *
	 * @return the JComboBox for Flow
	 * 
	 */
	public JComboBox<String> getFlowComboBox() {
		return flowComboBox;
	}

	/**
	 * Retrieves the JComboBox for FMP
	 *
	 * @return the JComboBox for FMP
	 * 
	 */
	public JComboBox<String> getFmpComboBox() {
		return fmpComboBox;
	}

	/**
	 * Retrieves the JRadioButton for Global Category
	 *
	 * @return the JRadioButton for Global Category
	 * 
	 */
	public JRadioButton getGlobalRadioButton() {
		return globalRadioButton;
	}

	/**
	 * Retrieves the JComboBox for Status
	 *
	 * @return the JComboBox for Status
	 */
	public JComboBox<String> getIsComboBox() {
		return isComboBox;
	}

	/**
	 * Retrieves Maximum flight Level
	 *
	 * @return Maximum FL
	 * 
	 */
	public JTextField getMaximumTextField() {
		return maximumTextField;
	}

	/**
	 * Retrieves Minimum flight Level
	 *
	 * @return Minimum FL
	 * 
	 */
	public JTextField getMinimumTextField() {
		return minimumTextField;
	}

	/**
	 * Retrieves the JLabel for UNT time
	 *
	 * @return the JLabel for UNT time
	 * 
	 */
	public JLabel getUntLabel() {
		return untLabel;
	}

	/**
	 * Retrieves the JComboBox for UNT time
	 *
	 * @return the JComboBox for UNT time
	 * 
	 */
	public TimeComboBox getUntComboBox() {
		return untComboBox;
	}

	/**
	 * Retrieves the JLabel for WEF time
	 *
	 * @return the JLabel for WEF time
	 * 
	 */
	public JLabel getWefLabel() {
		return wefLabel;
	}

	/**
	 * Retrieves the JComboBox for WEF time
	 *
	 * @return the JComboBox for WEF time
	 * 
	 */
	public TimeComboBox getWefComboBox() {
		return wefComboBox;
	}

	/**
	 * Retrieves the JComboBox for Where information
	 *
	 * @return the JComboBox for Where
	 * 
	 */
	public JComboBox<AbstractQueryAdapter> getWhereComboBox() {
		return whereComboBox;
	}

	/**
	 * Retrieves the widget corresponding to Category panel
	 *
	 * @return the category panel widget
	 * 
	 */
	public JPanel getCategoryPanel() {
		return categoryPanel;
	}

	/**
	 * Retrieves the widget corresponding to FL panel
	 *
	 * @return the FL panel widget
	 * 
	 */
	public JPanel getFlPanel() {
		return flPanel;
	}

	/**
	 * Set the tooltip for Is Combo box.
	 * 
	 * @param toolTip
	 *            The optional tool tip
	 */
	public void setIsToolTip(final String toolTip) {
		// Passing null removes the tooltip.
		isComboBox.setToolTipText(toolTip);
	}
}
