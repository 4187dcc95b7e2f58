/*
 * Builds the control strip for alternate routes: route generation criteria above, and route
 * filters with a create button below. Every control is built once in the constructor and exposed
 * through a getter. The panel adds no listeners and reads no values itself. Callers wire actions
 * to the buttons and read the combo, checkboxes and text fields when they need the criteria. The
 * top strip is a grid of the generate button, SID/STAR freeze, combo and via/avoid ID fields. The
 * bottom strip holds the create button, max shift-plus-delay field, route-kind filters and the
 * route count.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.StdTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Panel with buttons
 */
public class RouteDetailsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

        /**
         * Fields are final and assigned only in the constructor, so the getters always return the
         * same component instances for the life of the panel.
         */
        private final JButton generateButton;
        private final JComboBox<String> horizontalVerticalCombo;
        private final JCheckBox freezeTpCheckbox;
        private final JTextField viaAsTextField;
        private final JTextField viaPtTextField;
        private final JTextField avoidAsTextField;
        private final JTextField avoidPtTextField;
        private final JLabel routeCountValueLabel;
        private final JTextField maxShiftDelayTextField;
        private final JButton addButton;
        private final JCheckBox standardCheckBox;
        private final JCheckBox generatedCheckBox;
        private final JCheckBox manualCheckBox;
        private final JCheckBox ifpsCompliantOnlyCheckBox;

	/**
	 * Panel with buttons
	 */
	public RouteDetailsPanel()
	{
		super(new BorderLayout());

		final JPanel generateAndCheckBoxPanel = new JPanel(new BorderLayout());
		generateAndCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 0));

		final JPanel generatePanel = new JPanel(new GridBagLayout());
		this.generateButton = new JButton("Generate & Evaluate");
		this.generateButton.setName("generateEvaluate");
		this.generateButton.setToolTipText("Generate Alternate Routes Via/Avoiding Points/Airspaces");
		// The combo box starts with no items; its choices have to be added by the caller before it
		// offers anything to pick.
		this.horizontalVerticalCombo = new JComboBox<>();
		this.freezeTpCheckbox = new JCheckBox("Freeze SID/STAR");
		// Each of the four ID fields is sized to 20 columns and tied to its caption with
		// setLabelFor, so the caption describes that field to assistive tools.
		this.viaAsTextField = new JTextField(20);
		final JLabel viaAsLabel = new JLabel(" Via AS ");
		viaAsLabel.setToolTipText("Via Airspace ID");
		viaAsLabel.setLabelFor(this.viaAsTextField);
		this.viaPtTextField = new JTextField(20);
		final JLabel viaPtLabel = new JLabel(" Via PT ");
		viaPtLabel.setToolTipText("Via Point ID");
		viaPtLabel.setLabelFor(this.viaPtTextField);
		this.avoidAsTextField = new JTextField(20);
		final JLabel avoidAsLabel = new JLabel(" Avoid AS ");
		avoidAsLabel.setToolTipText("Avoid Airspace ID");
		avoidAsLabel.setLabelFor(this.avoidAsTextField);
		this.avoidPtTextField = new JTextField(20);
		final JLabel avoidPtLabel = new JLabel(" Avoid PT ");
		avoidPtLabel.setToolTipText("Avoid Point ID");
		avoidPtLabel.setLabelFor(this.avoidPtTextField);

		// A single GridBagConstraints is reused for every cell; the layout copies it on add, so
		// changing gridx, gridy or insets later only affects components added afterwards.
		final GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		generatePanel.add(this.generateButton, c);

		c.gridx = 1;
		c.gridy = 0;
		// Padding of 5 on the left and 20 on the right spaces the checkbox from its neighbours; it
		// is reset to 0 straight after so the combo and ID fields do not inherit it.
		c.insets.left = 5;
		c.insets.right = 20;
		generatePanel.add(this.freezeTpCheckbox, c);
		c.insets.left = 0;
		c.insets.right = 0;

		c.gridx = 2;
		c.gridy = 0;
		generatePanel.add(this.horizontalVerticalCombo, c);

		c.gridx = 3;
		c.gridy = 0;
		generatePanel.add(viaAsLabel, c);

		c.gridx = 4;
		c.gridy = 0;
		generatePanel.add(this.viaAsTextField, c);

		// Row 1 holds only the point fields, placed under their airspace counterparts in columns
		// 3-4 and 5-6, so the via pair and the avoid pair each form a two-row block.
		c.gridx = 3;
		c.gridy = 1;
		generatePanel.add(viaPtLabel, c);

		c.gridx = 4;
		c.gridy = 1;
		generatePanel.add(this.viaPtTextField, c);

		c.gridx = 5;
		c.gridy = 0;
		generatePanel.add(avoidAsLabel, c);

		c.gridx = 6;
		c.gridy = 0;
		generatePanel.add(this.avoidAsTextField, c);

		c.gridx = 5;
		c.gridy = 1;
		generatePanel.add(avoidPtLabel, c);

		c.gridx = 6;
		c.gridy = 1;
		generatePanel.add(this.avoidPtTextField, c);

		// WEST keeps the generate grid at its preferred width on the left instead of stretching it
		// across the panel.
		generateAndCheckBoxPanel.add(generatePanel, BorderLayout.WEST);

		// The route count label is put in counterPanel first, but the later add to addPanel moves
		// it there, since a Swing component has one parent; counterPanel itself is never added to
		// this panel.
		this.routeCountValueLabel = new JLabel();
		this.routeCountValueLabel.setName("RouteCount");
		final JPanel counterPanel = new JPanel(new FlowLayout());
		counterPanel.add(this.routeCountValueLabel);

		final JLabel maxShiftDelayLabel = new JLabel("MAX Shift + Delay");
		// Together with setLabelFor below, mnemonic M on this label moves keyboard focus to the
		// shift and delay field.
		maxShiftDelayLabel.setDisplayedMnemonic('M');
		this.maxShiftDelayTextField = new StdTextField(4, 0, false);
		this.maxShiftDelayTextField.setColumns(4);
		maxShiftDelayLabel.setLabelFor(this.maxShiftDelayTextField);
		this.maxShiftDelayTextField.setName("MaxShiftDelay");

		// The three route-kind filters and the IFPS filter all start unchecked; only the first
		// three are given component names.
		this.standardCheckBox = new JCheckBox("Standard");
		this.standardCheckBox.setName("standard");
		this.generatedCheckBox = new JCheckBox("Generated");
		this.generatedCheckBox.setName("generated");
		this.manualCheckBox = new JCheckBox("Manual");
		this.manualCheckBox.setName("manual");

		this.ifpsCompliantOnlyCheckBox = new JCheckBox("Show IFPS-compliant only");

		final JPanel shiftDelayPanel = new JPanel(new FlowLayout());
		shiftDelayPanel.add(maxShiftDelayLabel);
		shiftDelayPanel.add(this.maxShiftDelayTextField);
		shiftDelayPanel.add(this.standardCheckBox);
		shiftDelayPanel.add(this.generatedCheckBox);
		shiftDelayPanel.add(this.manualCheckBox);
		shiftDelayPanel.add(this.ifpsCompliantOnlyCheckBox);

		// The icon is looked up by a resource path made of the icon folder and the file name.
		this.addButton = new JButton("Create New", ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/" + "suspended.gif"));
		this.addButton.setName("add");
		this.addButton.setToolTipText("Create New Manual Route");
		final JPanel addButtonPanel = new JPanel();
		addButtonPanel.add(this.addButton);

		// A horizontal gap of 5 pixels separates the regions: the button panel on the left, the
		// filters in the stretchable centre and the route count on the right.
		final JPanel addPanel = new JPanel(new BorderLayout(5, 0));
		addPanel.add(addButtonPanel, BorderLayout.WEST);
		addPanel.add(shiftDelayPanel, BorderLayout.CENTER);
		addPanel.add(this.routeCountValueLabel, BorderLayout.EAST);

		// Only NORTH and SOUTH are filled, so any extra height goes to the empty centre between
		// the two strips.
		add(generateAndCheckBoxPanel, BorderLayout.NORTH);
		add(addPanel, BorderLayout.SOUTH);

		setBorder( new EtchedBorder());
	}

	/**
	 *
	 * @return add button
	 */
	public JButton getAddButton()
	{
		// Like every getter here, this returns the live component, so callers attach listeners and
		// read or change its state through it.
		return this.addButton;
	}

	/**
	 * @return combobox for the horizontal/vertical option
	 */
	public JComboBox<String> getHorizontalVerticalCombo()
	{
		return this.horizontalVerticalCombo;
	}

	/**
	 *
	 * @return Checkbox controlling option to freeze SID STAR
	 */
	public JCheckBox getFreezeTpCheckbox()
	{
		return this.freezeTpCheckbox;
	}

	/**
	 * @return Textfield for Avoid Airspace
	 */
	public JTextField getAvoidAsTextField()
	{
		return this.avoidAsTextField;
	}

	/**
	 * @return Textfield for Avoid Point
	 */
	public JTextField getAvoidPtTextField()
	{
		return this.avoidPtTextField;
	}

	/**
	 * @return generateButton
	 */
	public JButton getGenerateButton()
	{
		return this.generateButton;
	}

	/**
	 * @return Checkbox for generated routes
	 */
	public JCheckBox getGeneratedCheckBox()
	{
		return this.generatedCheckBox;
	}

	/**
	 * @return Checkbox for manual routes
	 */
	public JCheckBox getManualCheckBox()
	{
		return this.manualCheckBox;
	}

	/**
	 * @return Checkbox for showing IFPS-compliant routes only
	 */
	public JCheckBox getIfpsCompliantOnlyCheckBox()
	{
		return this.ifpsCompliantOnlyCheckBox;
	}

	/**
	 * @return maxShiftDelayTextField
	 */
	public JTextField getMaxShiftDelayTextField()
	{
		return this.maxShiftDelayTextField;
	}

	/**
	 * @return routeCountValueLabel
	 */
	public JLabel getRouteCountValueLabel()
	{
		// Returns the label now shown in addPanel's east region; it starts with no text, so a
		// count appears only after a caller sets one.
		return this.routeCountValueLabel;
	}

	/**
	 * @return Checkbox for standard routes
	 */
	public JCheckBox getStandardCheckBox()
	{
		return this.standardCheckBox;
	}

	/**
	 * @return Textfield for Via Airspace
	 */
	public JTextField getViaAsTextField()
	{
		return this.viaAsTextField;
	}

	/**
	 * @return Textfield for Via Point
	 */
	public JTextField getViaPtTextField()
	{
		return this.viaPtTextField;
	}
}
