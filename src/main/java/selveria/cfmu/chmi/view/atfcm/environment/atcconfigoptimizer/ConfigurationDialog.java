/*
 * Shows a modal dialog for editing a CostModifier over one time window. The dialog has two tables
 * of configuration-id filters (forbidden and forced), four whitespace-separated id fields, four
 * numeric spinners and an overload-shift choice. builUI fills every control from firstCostModifier
 * and shows a red MULTIPLE flag beside a control when multipleCostModifier marks that value. Apply
 * All and Apply Changes run isDataValid, set their own flag and hide the dialog; Cancel only hides
 * it. Once the modal setVisible call returns, the caller reads the flags and then calls either
 * getCostModifier for a full snapshot or getUpdatedCostModifier for the edited values only.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.CHMIOptionPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CostModifier;
import selveria.cfmu.cua.domain.atfcm.ShiftOverloadTechnique;
import selveria.cfmu.cua.domain.atfcm.VirtualConfigurationIdFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * The ConfigurationDialog
 * 
 */
public class ConfigurationDialog extends JDialog {
	// -----------------------------------------------------------
	/**
	 * Generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	// -----------------------------------------------------------
	/**
	 * Main title
	 */
	private JLabel titleLabel = new JLabel();

	// -----------------------------------------------------------
	/**
	 * Text field for Forbidden Sectors
	 */
	private JTextField forbiddenSectorsTextField;

	// -----------------------------------------------------------
	/**
	 * Text field for Forced Sectors
	 */
	private JTextField forcedSectorsTextField;

	// -----------------------------------------------------------
	/**
	 * Text field for Ignored Traffic Volumes
	 */
	private JTextField ignoredTVsTextField;

	// -----------------------------------------------------------
	/**
	 * Text field for Monitored Traffic Volumes
	 */
	private JTextField monitoredTVsTextField;

	// -----------------------------------------------------------
	/**
	 * Min Sectors
	 */
	private JSpinner minSectorsSpinner;

	// -----------------------------------------------------------
	/**
	 * Max Sectors
	 */
	private JSpinner maxSectorsSpinner;

	// -----------------------------------------------------------
	/**
	 * Traffic Security Factor
	 */
	private JSpinner trafficSecurityFactorSpinner;

	// -----------------------------------------------------------
	/**
	 * Min number of intervals
	 */
	private JSpinner minNrIntervalsSpinner;

	// -----------------------------------------------------------
	/**
	 * Overload Shift
	 */
	private JComboBox<String> overloadShiftComboBox;

	// -----------------------------------------------------------
	/**
	 * Panel containing all configurable airspace
	 */
	private JPanel configurableAirspacePanel;

	/**
	 * Add appends an all-wildcard row to forbiddenTable, and delete removes its single selected
	 * row. Their action listeners are attached in windowOpened rather than in builUI, while
	 * refreshViewState keeps delete enabled only for a one-row selection.
	 */
	private JButton addForbiddenConfButton;
	private JButton deleteForbiddenConfButton;

	/**
	 * Forced-table counterparts of the forbidden add and delete buttons, wired and enabled the
	 * same way.
	 */
	private JButton addForcedConfButton;
	private JButton deleteForcedConfButton;

	/**
	 * Holds forbidden configuration filters in a VirtualConfigurationIdFilterTableModel with one
	 * column per entry of configurableAirspaces; rows are edited in place and read back by
	 * isDataValid and the two cost-modifier getters.
	 */
	private JTable forbiddenTable;

	/**
	 * Same layout and model type as forbiddenTable, but for forced configuration filters.
	 */
	private JTable forcedTable;

	// -----------------------------------------------------------
	/**
	 * true if Apply All button was selected.
	 */
	private boolean wasApplyAllSelected = false;

	// -----------------------------------------------------------
	/**
	 * true if Apply Changes button was selected.
	 */
	private boolean wasApplyChangesSelected = false;

	// -----------------------------------------------------------
	/**
	 * Start date
	 */
	private DateTime startDate;

	// -----------------------------------------------------------
	/**
	 * End date
	 */
	private DateTime endDate;

	// -----------------------------------------------------------
	/**
	 * Cost modifier providing the initial values of the dialog
	 */
	private CostModifier firstCostModifier;

	// -----------------------------------------------------------
	/**
	 * Cost modifier whose set values are flagged as MULTIPLE
	 */
	private CostModifier multipleCostModifier;

	// -----------------------------------------------------------
	/**
	 * List of configurable airspaces designating columns
	 */
	private String[] configurableAirspaces;

	// -----------------------------------------------------------
	// -----------------------------------------------------------
	/**
	 * Wild card
	 */
	private static final String WILDCARD = "*";

	// -----------------------------------------------------------
	// -----------------------------------------------------------
	/**
	 * Forbidden configuration tool tip text
	 */
	private static final String FORBIDDEN_TOOLTIP_TEXT = "Enter the ID of the Configuration to forbid. Use ? and * "
			+ "as single and multiple letter wild cards (Ex: 'CS5A' 'CE4*' 'C?8*').";

	// -----------------------------------------------------------
	/**
	 * Forced configuration tool tip text
	 */
	private static final String FORCED_TOOLTIP_TEXT = "Enter the ID of the Configuration to force. Use ? and * "
			+ "as single and multiple letter wild cards (Ex: 'CS5A' 'CE4*' 'C?8*').";

	// -----------------------------------------------------------
	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the owner frame.
	 * @param startDate
	 *            the start date of the ATC Configuration.
	 * @param endDate
	 *            the end date of the ATC Configuration.
	 * @param firstCostModifier
	 *            the first cost modifier
	 * @param multipleCostModifier
	 *            the multiple cost modnifiers
	 * @param configurableAirspaces
	 *            the configurable airspaces designating the table columns
	 */
	public ConfigurationDialog(Frame owner, DateTime startDate,
			DateTime endDate,
			CostModifier firstCostModifier,
			CostModifier multipleCostModifier,
			String[] configurableAirspaces) {
		// The true flag makes the dialog modal, so the caller's setVisible(true) blocks until a
		// button handler calls setVisible(false); only then are wasApplyAllSelected and the
		// getters meaningful.
		super(owner, "Configuration Order Criteria", true);

		// All five fields must be set before builUI runs, because it reads the dates for the
		// title, both cost modifiers for the initial values and MULTIPLE flags, and
		// configurableAirspaces for the table columns.
		this.startDate = startDate;
		this.endDate = endDate;
		this.firstCostModifier = firstCostModifier;
		this.multipleCostModifier = multipleCostModifier;
		this.configurableAirspaces = configurableAirspaces;

		// pack comes after the components exist so the dialog is sized from their preferred sizes,
		// including the 300 by 150 table scroll panes.
		builUI();
		pack();
	}

	// -----------------------------------------------------------
	/**
	 * Build this user interface.
	 *
	 */
	private void builUI() {
		// Set the icon of the option pane root frame
		JOptionPane.getRootFrame().setIconImage(
				ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/selveria_16.gif").getImage());

		// The content pane uses a BorderLayout: the title label goes north, the grid of labelled
		// editors in the centre and the four action buttons south, all added near the end of this
		// method.
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());

		// Title
		DateTimeFormat format = new DateTimeFormat("HH:mm");
		// Builds a title such as "WEF 06:00 UNT 09:30" from the two dates, showing only hours and
		// minutes in the HH:mm pattern.
		StringBuffer title = new StringBuffer("WEF ");
		title.append(format.format(startDate));
		title.append(" UNT ");
		title.append(format.format(endDate));
		titleLabel = new JLabel(title.toString());
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// Configurable Airspaces
		configurableAirspacePanel = new JPanel(new BorderLayout());
		configurableAirspacePanel.setBorder(BorderFactory.createTitledBorder("Configurable Airspaces:"));

		// The four-row GridLayout holds only the add and delete panels, so each button takes a
		// quarter of the column height and both sit in the upper half beside the table.
		JPanel forbiddenButtonsPanel = new JPanel(new GridLayout(4, 1));

		// Forbidden buttons
		addForbiddenConfButton = new JButton(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/add_att.gif"));
		addForbiddenConfButton.setName("AddForbiddenConfButton");

		deleteForbiddenConfButton = new JButton(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/delete_obj.gif"));
		deleteForbiddenConfButton.setName("DeleteForbiddenConfButton");

		JPanel addForbiddenPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		addForbiddenPanel.add(addForbiddenConfButton);

		JPanel deleteForbiddenPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		deleteForbiddenPanel.add(deleteForbiddenConfButton);

		forbiddenButtonsPanel.add(addForbiddenPanel);
		forbiddenButtonsPanel.add(deleteForbiddenPanel);

		forbiddenTable = new JTable();
		forbiddenTable.setName("ForbiddenTable");
		forbiddenTable.getTableHeader().setReorderingAllowed(false);
		forbiddenTable.setRowSelectionAllowed(true);

		JScrollPane forbiddenTableScrollPane = new JScrollPane(forbiddenTable);
		forbiddenTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		forbiddenTableScrollPane.setPreferredSize(new Dimension(300, 150));
		// The StarConfigurationsSelectionListener is attached before setModel is called further
		// down; this works because the listener looks up table.getModel() each time it fires, and
		// JTable.setModel keeps the same selection model.
		forbiddenTable.getSelectionModel()
				.addListSelectionListener(new StarConfigurationsSelectionListener(forbiddenTable));

		// Forced buttons
		JPanel forcedButtonsPanel = new JPanel(new GridLayout(4, 1));

		addForcedConfButton = new JButton(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/add_att.gif"));
		addForcedConfButton.setName("AddForcedConfButton");

		deleteForcedConfButton = new JButton(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/delete_obj.gif"));
		deleteForcedConfButton.setName("DeleteForcedConfButton");

		JPanel addForcedPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		addForcedPanel.add(addForcedConfButton);
		JPanel deleteForcedPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		deleteForcedPanel.add(deleteForcedConfButton);

		forcedButtonsPanel.add(addForcedPanel);
		forcedButtonsPanel.add(deleteForcedPanel);

		forcedTable = new JTable();
		forcedTable.setName("ForcedTable");
		forcedTable.getTableHeader().setReorderingAllowed(false);
		forcedTable.setRowSelectionAllowed(true);

		JScrollPane forcedTableScrollPane = new JScrollPane(forcedTable);
		forcedTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		forcedTableScrollPane.setPreferredSize(new Dimension(300, 150));

		forcedTable.getSelectionModel().addListSelectionListener(new StarConfigurationsSelectionListener(forcedTable));

		// Forbidden and forced table panels
		JPanel forbiddenPanel = new JPanel(new BorderLayout());
		// Buttons sit to the east of the scrolling table; the table takes the remaining centre
		// space.
		forbiddenPanel.add(forbiddenButtonsPanel, BorderLayout.EAST);
		forbiddenPanel.add(forbiddenTableScrollPane, BorderLayout.CENTER);
		forbiddenTable.getTableHeader().setToolTipText(FORBIDDEN_TOOLTIP_TEXT);

		JPanel forcedPanel = new JPanel(new BorderLayout());
		forcedPanel.add(forcedButtonsPanel, BorderLayout.EAST);
		forcedPanel.add(forcedTableScrollPane, BorderLayout.CENTER);
		forcedTable.getTableHeader().setToolTipText(FORCED_TOOLTIP_TEXT);

		JPanel tablesPanel = new JPanel(new BorderLayout());
		tablesPanel.add(forbiddenPanel, BorderLayout.NORTH);
		tablesPanel.add(forcedPanel, BorderLayout.CENTER);

		// Main panel
		JPanel mainPanel = new JPanel(new GridBagLayout());

		// ForbiddenConfigurations
		JLabel forbiddenConfigsLabel = new JLabel("Forbidden Configurations");
		// The model builds its columns from configurableAirspaces, so every filter row is expected
		// to carry one config string per airspace, matching the arrays built in
		// addForbiddenConfiguration.
		forbiddenTable.setModel(new VirtualConfigurationIdFilterTableModel(forbiddenTable, configurableAirspaces));
		((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel()).setEditable(true);
		forbiddenConfigsLabel.setLabelFor(forbiddenTable);

		// ForcedConfigurations
		JLabel forcedConfigsLabel = new JLabel("Forced Configurations");
		forcedTable.setModel(new VirtualConfigurationIdFilterTableModel(forcedTable, configurableAirspaces));
		((VirtualConfigurationIdFilterTableModel) forcedTable.getModel()).setEditable(true);
		forcedConfigsLabel.setLabelFor(forcedTable);

		// Multiple ForbiddenConfigurations Label
		JLabel multipleForbiddenConfigsLabel = new JLabel("MULTIPLE");
		multipleForbiddenConfigsLabel.setForeground(Color.red);
		// The MULTIPLE flag is driven by multipleCostModifier, while the table content itself
		// always comes from firstCostModifier; the same split holds for every field below.
		multipleForbiddenConfigsLabel.setVisible(multipleCostModifier.getForbiddenConfigs() != null);

		((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel())
				.setContent(firstCostModifier.getForbiddenConfigs());

		// Multiple ForcedConfigurations Label
		JLabel multipleForcedConfigsLabel = new JLabel("MULTIPLE");
		multipleForcedConfigsLabel.setForeground(Color.red);
		multipleForcedConfigsLabel.setVisible(multipleCostModifier.getForcedConfigs() != null);

		((VirtualConfigurationIdFilterTableModel) forcedTable.getModel())
				.setContent(firstCostModifier.getForcedConfigs());

		// ForbiddenSectors
		JLabel forbiddenSectorsLabel = new JLabel("Forbidden Sectors");

		// Multiple Forbidden Sectors Label
		JLabel multipleForbiddenSectorsLabel = new JLabel("MULTIPLE");
		multipleForbiddenSectorsLabel.setForeground(Color.red);
		multipleForbiddenSectorsLabel.setVisible(multipleCostModifier.getForbiddenSectors() != null);

		forbiddenSectorsTextField = createUpperCaseOnlyTextField();
		// Shows the stored ids joined by single spaces, or an empty field when the array is null
		// or empty; getUpdatedCostModifier later compares the edited text against this same join.
		forbiddenSectorsTextField.setText(toString(firstCostModifier.getForbiddenSectors()));
		forbiddenSectorsLabel.setLabelFor(forbiddenSectorsTextField);

		// ForcedSectors
		JLabel forcedSectorsLabel = new JLabel("Forced Sectors");

		// Multiple Forced Sectors Label
		JLabel multipleForcedSectorsLabel = new JLabel("MULTIPLE");
		multipleForcedSectorsLabel.setForeground(Color.red);
		multipleForcedSectorsLabel.setVisible(multipleCostModifier.getForcedSectors() != null);

		forcedSectorsTextField = createUpperCaseOnlyTextField();
		forcedSectorsTextField.setText(toString(firstCostModifier.getForcedSectors()));
		forcedSectorsLabel.setLabelFor(forcedSectorsTextField);

		// Ignored Traffic Volumes
		JLabel ignoredTVsLabel = new JLabel("Ignored Traffic Volumes");

		// Multiple Ignored Traffic Volumes Label
		JLabel multipleIgnoredTVsLabel = new JLabel("MULTIPLE");
		multipleIgnoredTVsLabel.setForeground(Color.red);
		multipleIgnoredTVsLabel.setVisible(multipleCostModifier.getForbiddenActTvs() != null);

		ignoredTVsTextField = createUpperCaseOnlyTextField();
		ignoredTVsTextField.setText(toString(firstCostModifier.getForbiddenActTvs()));
		ignoredTVsLabel.setLabelFor(ignoredTVsTextField);

		// Monitored Traffic Volumes
		JLabel monitoredTVsLabel = new JLabel("Monitored Traffic Volumes");

		// Multiple Monitored Traffic Volumes Label
		JLabel multipleMonitoredTVsLabel = new JLabel("MULTIPLE");
		multipleMonitoredTVsLabel.setForeground(Color.red);
		multipleMonitoredTVsLabel.setVisible(multipleCostModifier.getForcedActTvs() != null);

		monitoredTVsTextField = createUpperCaseOnlyTextField();
		monitoredTVsTextField.setText(toString(firstCostModifier.getForcedActTvs()));
		monitoredTVsLabel.setLabelFor(monitoredTVsTextField);

		// Min Sectors
		JLabel minSectorsLabel = new JLabel("MNM NR Of Sectors");

		// Multiple Min Sectors Label
		JLabel multipleMinSectorsLabel = new JLabel("MULTIPLE");
		multipleMinSectorsLabel.setForeground(Color.red);
		// Numeric fields use the isXxxNull checks instead of null comparisons, so the flag appears
		// only when multipleCostModifier reports a value for that field.
		multipleMinSectorsLabel.setVisible(!multipleCostModifier.isMinSectorsNull());

		// SpinnerNumberModel rejects an initial value outside its bounds with an
		// IllegalArgumentException, so firstCostModifier must supply a min-sectors value between 0
		// and 999; the other spinners have the same rule with their own bounds.
		minSectorsSpinner = new JSpinner(new SpinnerNumberModel(firstCostModifier.getMinSectors(), 0, 999, 1));
		// The height is taken from the first spinner and reused with a fixed width of 45 for all
		// four spinners, so they line up without stretching.
		int spinnerHeight = minSectorsSpinner.getPreferredSize().height;
		minSectorsSpinner.setPreferredSize(new Dimension(45, spinnerHeight));
		minSectorsLabel.setLabelFor(minSectorsSpinner);

		// Max Sectors
		JLabel maxSectorsLabel = new JLabel("MAX NR Of Sectors");

		// Multiple Max Sectors Label
		JLabel multipleMaxSectorsLabel = new JLabel("MULTIPLE");
		multipleMaxSectorsLabel.setForeground(Color.red);
		multipleMaxSectorsLabel.setVisible(!multipleCostModifier.isMaxSectorsNull());

		maxSectorsSpinner = new JSpinner(new SpinnerNumberModel(firstCostModifier.getMaxSectors(), 0, 999, 1));
		maxSectorsSpinner.setPreferredSize(new Dimension(45, spinnerHeight));
		maxSectorsLabel.setLabelFor(maxSectorsSpinner);

		// Traffic Security Factor
		JLabel trafficSecurityFactorLabel = new JLabel("Traffic Security Factor (%)");

		// Multiple Traffic Security Factor Label
		JLabel multipleTrafficSecurityFactorLabel = new JLabel("MULTIPLE");
		multipleTrafficSecurityFactorLabel.setForeground(Color.red);
		multipleTrafficSecurityFactorLabel.setVisible(!multipleCostModifier.isTrafficSecurityFactorNull());

		trafficSecurityFactorSpinner = new JSpinner(new SpinnerNumberModel(firstCostModifier.getTrafficSecurityFactor(),
				0, 999, 1));
		trafficSecurityFactorSpinner.setPreferredSize(new Dimension(45, spinnerHeight));
		trafficSecurityFactorLabel.setLabelFor(trafficSecurityFactorSpinner);

		// Min number of intervals
		JLabel minNrIntervalsLabel = new JLabel("MNM NR Of Intervals");

		// Multiple Min number of intervals Label
		JLabel multipleMinNrIntervalsLabel = new JLabel("MULTIPLE");
		multipleMinNrIntervalsLabel.setForeground(Color.red);
		multipleMinNrIntervalsLabel.setVisible(!multipleCostModifier.isMinNrIntervalForSmoothingNull());

		// This spinner's lower bound is 1, not 0, so the minimum number of intervals can never be
		// set to zero through the dialog.
		minNrIntervalsSpinner = new JSpinner(new SpinnerNumberModel(firstCostModifier.getMinNrIntervalForSmoothing(), 1,
				999, 1));
		minNrIntervalsSpinner.setPreferredSize(new Dimension(45, spinnerHeight));
		minNrIntervalsLabel.setLabelFor(minNrIntervalsSpinner);

		// Overload Shift
		JLabel overloadShiftLabel = new JLabel("Overload Shift");

		// Multiple Overload Shift Label
		JLabel multipleOverloadShiftLabel = new JLabel("MULTIPLE");
		multipleOverloadShiftLabel.setForeground(Color.red);
		// Unlike the other flags, this one tests for the specific value ShiftOverloadTechnique.W
		// rather than for a non-null value.
		multipleOverloadShiftLabel.setVisible(multipleCostModifier.getShiftOverloadTechnique() == ShiftOverloadTechnique.W);

		// Item indexes match the ShiftOverloadTechnique ordinals
		overloadShiftComboBox = new JComboBox<>();
		overloadShiftComboBox.addItem("Do Not Shift");
		overloadShiftComboBox.addItem("Worst Case Shift");
		overloadShiftComboBox.addItem("Overload Spread On ES");
		// Selecting by ordinal means firstCostModifier must have a non-null technique whose
		// ordinal is 0, 1 or 2; the reverse mapping in both getters uses values()[selectedIndex].
		overloadShiftComboBox.setSelectedIndex(firstCostModifier.getShiftOverloadTechnique().ordinal());
		overloadShiftLabel.setLabelFor(overloadShiftComboBox);

		// Add all of these components with corresponding constraints
		final int INSET_VALUE = 5;
		// Top and left padding only; rows stack with 5-pixel gaps and no right or bottom margin.
		Insets insets = new Insets(INSET_VALUE, INSET_VALUE, 0, 0);

		// The grid has three columns: labels in column 0, editors in column 1 and MULTIPLE flags
		// in column 2, with one row per setting (rows 0 to 10). Only the wide editors get weightx
		// 1.0 and horizontal fill.
		mainPanel.add(forbiddenConfigsLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(forbiddenPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainPanel.add(multipleForbiddenConfigsLabel,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));

		mainPanel.add(forcedConfigsLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(forcedPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainPanel.add(multipleForcedConfigsLabel,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));

		mainPanel.add(forbiddenSectorsLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(forbiddenSectorsTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainPanel.add(multipleForbiddenSectorsLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));

		mainPanel.add(forcedSectorsLabel,
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(forcedSectorsTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainPanel.add(multipleForcedSectorsLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));

		mainPanel.add(ignoredTVsLabel,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(ignoredTVsTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainPanel.add(multipleIgnoredTVsLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));

		mainPanel.add(monitoredTVsLabel,
				new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(monitoredTVsTextField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
		mainPanel.add(multipleMonitoredTVsLabel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));

		mainPanel.add(minSectorsLabel,
				new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(minSectorsSpinner,
				new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(multipleMinSectorsLabel,
				new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(maxSectorsLabel,
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(maxSectorsSpinner,
				new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(multipleMaxSectorsLabel,
				new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));

		mainPanel.add(trafficSecurityFactorLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		// A weightx of 0.25 with no fill lets the column absorb some extra width while the spinner
		// keeps its fixed 45-pixel width.
		mainPanel.add(trafficSecurityFactorSpinner, new GridBagConstraints(1, 8, 1, 1, 0.25, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainPanel.add(multipleTrafficSecurityFactorLabel, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

		mainPanel.add(minNrIntervalsLabel,
				new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(minNrIntervalsSpinner, new GridBagConstraints(1, 9, 1, 1, 0.25, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainPanel.add(multipleMinNrIntervalsLabel, new GridBagConstraints(2, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));

		mainPanel.add(overloadShiftLabel,
				new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets,
						0, 0));
		mainPanel.add(overloadShiftComboBox, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		mainPanel.add(multipleOverloadShiftLabel, new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));

		// Buttons
		JPanel buttonsPanel = new JPanel(new FlowLayout());

		JButton applyAllButton = new JButton("Apply All");
		JButton applyChangesButton = new JButton("Apply Changes");
		JButton cancelButton = new JButton("Cancel");
		JButton resetDefaultButton = new JButton("Reset Default");

		buttonsPanel.add(applyAllButton);
		buttonsPanel.add(applyChangesButton);
		buttonsPanel.add(cancelButton);
		buttonsPanel.add(resetDefaultButton);

		// Put all the panels in the content pane
		contentPane.add(titleLabel, BorderLayout.NORTH);
		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(buttonsPanel, BorderLayout.SOUTH);

		// Event handlers
		applyAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The flag is set and the dialog hidden only when validation passes; otherwise the
				// dialog stays open with the user's edits kept.
				if (isDataValid()) {
					wasApplyAllSelected = true;
					setVisible(false);
				}
			}
		});

		// Same validation as Apply All, but it records the choice in wasApplyChangesSelected so
		// the caller can use getUpdatedCostModifier instead of the full snapshot.
		applyChangesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isDataValid()) {
					wasApplyChangesSelected = true;
					setVisible(false);
				}
			}
		});

		// Hides without validating or touching either flag, so a caller that sees both flags false
		// treats the edits as discarded.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		// Restores defaults in the controls only; nothing is applied until an Apply button is
		// pressed.
		resetDefaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		// AWT sends windowOpened only the first time the window becomes visible, so these four
		// button handlers are attached once even if the dialog is shown again.
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e) {
				getAddForbiddenConfButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addForbiddenConfiguration();
						refreshViewState();

						// Starts editing the first cell of the newly appended last row, then moves
						// the caret to the start and focuses the editor so the user can overwrite
						// the "*" placeholder at once.
						forbiddenTable.editCellAt(forbiddenTable.getRowCount() - 1, 0);
						if (forbiddenTable.getEditorComponent() != null) {
							((JTextComponent) forbiddenTable.getEditorComponent()).setCaretPosition(0);
							forbiddenTable.getEditorComponent().requestFocusInWindow();
						}
					}
				});

				getDeleteForbiddenConfButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						deleteForbiddenConfiguration();
						refreshViewState();
					}
				});

				getAddForcedConfButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						addForcedConfiguration();
						refreshViewState();

						forcedTable.editCellAt(forcedTable.getRowCount() - 1, 0);
						if (forcedTable.getEditorComponent() != null) {
							((JTextComponent) forcedTable.getEditorComponent()).setCaretPosition(0);
							forcedTable.getEditorComponent().requestFocusInWindow();
						}
					}
				});

				getDeleteForcedConfButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						deleteForcedConfiguration();
						refreshViewState();
					}
				});
			}
		});
		
		// A second selection listener on the same table keeps the delete button's enabled state in
		// step with the selection, separately from the wildcard-filling listener.
		forbiddenTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshViewState();
            }
        });
		forcedTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshViewState();
            }
        });

		// Runs once at build time; with no rows selected, both delete buttons start disabled.
		refreshViewState();
	}

	/**
	 * Appends a filter whose every column holds "*", then hands the list back to the model so the
	 * table shows the new row. For three configurable airspaces, the new row is {"*","*","*"}.
	 */
	private void addForbiddenConfiguration() {
		List<VirtualConfigurationIdFilter> existingFilters = ((VirtualConfigurationIdFilterTableModel) forbiddenTable
				.getModel()).getOriginalContent();
		VirtualConfigurationIdFilter newFilter = new VirtualConfigurationIdFilter();
		// The array length matches the model's column count, which keeps the new row aligned with
		// the table columns.
		String[] confs = new String[configurableAirspaces.length];
		for (int i = 0; i < configurableAirspaces.length; i++) {
			confs[i] = WILDCARD;
		}
		newFilter.setConfigs(confs);
		existingFilters.add(newFilter);
		((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel()).setContent(existingFilters);
	}

	/**
	 * Mirror of addForbiddenConfiguration for forcedTable: appends one all-wildcard filter and
	 * pushes the list back into the forced model.
	 */
	private void addForcedConfiguration() {
		List<VirtualConfigurationIdFilter> existingFilters = ((VirtualConfigurationIdFilterTableModel) forcedTable
				.getModel()).getOriginalContent();
		VirtualConfigurationIdFilter newFilter = new VirtualConfigurationIdFilter();
		String[] confs = new String[configurableAirspaces.length];
		for (int i = 0; i < configurableAirspaces.length; i++) {
			confs[i] = WILDCARD;
		}
		newFilter.setConfigs(confs);
		existingFilters.add(newFilter);
		((VirtualConfigurationIdFilterTableModel) forcedTable.getModel()).setContent(existingFilters);
	}

	/**
	 * Acts only when exactly one row is selected, which matches the rule refreshViewState uses to
	 * enable the delete button. The filters are copied into a new list, the selected position is
	 * removed, and the copy becomes the model content.
	 */
	private void deleteForbiddenConfiguration() {
		if ((forbiddenTable.getSelectedRowCount() == 1) && (forbiddenTable.getSelectedRow() != -1)) {
			List<VirtualConfigurationIdFilter> existingConfigs = 
					((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel()).getOriginalContent();
			List<VirtualConfigurationIdFilter> configs = new ArrayList<VirtualConfigurationIdFilter>();
			configs.addAll(existingConfigs);
			// getSelectedRow returns an int, so List.remove(int) removes by position; with rows A,
			// B, C and row 1 selected, the list becomes A, C.
			configs.remove(forbiddenTable.getSelectedRow());
			((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel()).setContent(configs);
		}
	}

	/**
	 * Mirror of deleteForbiddenConfiguration for forcedTable, with the same single-selection guard
	 * and positional removal.
	 */
	private void deleteForcedConfiguration() {
		if ((forcedTable.getSelectedRowCount() == 1) && (forcedTable.getSelectedRow()!=-1)) {
			List<VirtualConfigurationIdFilter> existingConfigs = 
					((VirtualConfigurationIdFilterTableModel) forcedTable.getModel()).getOriginalContent();
			List<VirtualConfigurationIdFilter> configs = new ArrayList<VirtualConfigurationIdFilter>();
			configs.addAll(existingConfigs);
			configs.remove(forcedTable.getSelectedRow());
			((VirtualConfigurationIdFilterTableModel) forcedTable.getModel()).setContent(configs);
		}
	}

	/**
	 * Each delete button is enabled exactly when its own table has one selected row; zero or
	 * several selected rows disable it.
	 */
	private void refreshViewState() {		
		deleteForbiddenConfButton.setEnabled(forbiddenTable.getSelectedRowCount() == 1);
		deleteForcedConfButton.setEnabled(forcedTable.getSelectedRowCount() == 1);
	}

	// -----------------------------------------------------------
	/**
	 * Converts the given array of Strings to a separated by spaces string.
	 * 
	 * @param array
	 *            - the array
	 * @return the converted String
	 */
	private static String toString(String[] array) {
		// Null and empty arrays both map to "", so an unset list and an empty list look the same
		// in the text field and in getUpdatedCostModifier's comparison.
		if (array == null || array.length == 0) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();

		for (String s : array) {
			buffer.append(s);
			buffer.append(" ");
		}

		// Remove last space and return
		String output = buffer.toString();
		// Each element was followed by a space, so dropping the last character removes only the
		// trailing separator: {"S1","S2"} becomes "S1 S2 " and then "S1 S2". The early return
		// above guarantees there is at least one character to drop.
		return output.substring(0, output.length() - 1);
	}

	// -----------------------------------------------------------
	/**
	 * Creates a text field that will contain only uppercase text.
	 * 
	 * @return the text field
	 */
	private static JTextField createUpperCaseOnlyTextField() {
		// JTextField calls createDefaultModel from its constructor, so the uppercasing document
		// below handles all text: typing, paste and setText alike.
		JTextField textField = new JTextField() {
			/**
			 * Generated serialVersionUID
			 */
			private static final long serialVersionUID = 1L;

			protected Document createDefaultModel() {
				return new PlainDocument() {
					/**
					 * Generated serialVersionUID
					 */
					private static final long serialVersionUID = 1L;

					// Each inserted fragment is uppercased character by character before it
					// reaches the document, so "ce4a" is stored as "CE4A". A null insertion is
					// silently ignored.
					public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {
						if (str == null) {
							return;
						}
						char[] upper = str.toCharArray();
						for (int i = 0; i < upper.length; i++) {
							upper[i] = Character.toUpperCase(upper[i]);
						}
						super.insertString(offs, new String(upper), attributes);
					}
				};
			}
		};
		return textField;
	}

	// -----------------------------------------------------------
	/**
	 * Returns true if the data is correct.
	 * 
	 * @return true if the data is correct
	 */
	private boolean isDataValid() {
		// Checks run in a fixed order: a forbidden all-wildcard confirmation, a forced
		// all-wildcard confirmation, then the id-length checks. The first refusal or failure
		// returns false and leaves the dialog open.
		List<VirtualConfigurationIdFilter> forbiddenCriterion =
				((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel()).getOriginalContent();
		// Ask confirmation if wild cards only are submitted
		for (VirtualConfigurationIdFilter filter : forbiddenCriterion) {
			boolean allStars = true;
			// A row counts as all-wildcard only if every trimmed cell equals "*"; {"*"," * ","*"}
			// qualifies, but {"*","CE4*","*"} does not. A row with no cells also leaves allStars
			// true.
			for (String cluster : filter.getConfigs()) {
				if (!WILDCARD.equals(cluster.trim())) {
					allStars = false;
				}
			}
			
			if (allStars) {
				if (CHMIOptionPane.showConfirmDialog(DesktopManager.getInstance().getDesktopFrame(), "",
						"You submitted one or more lines with '" + WILDCARD
						+ "' wild card only which will overwrite any other more specific line. "
						+ "Do you want to proceed?", "ATC Configuration Optimizer", JOptionPane.OK_CANCEL_OPTION) 
								!= JOptionPane.OK_OPTION) {
					return false;
				}
				// After the user confirms, the loop stops, so each table asks at most once no
				// matter how many all-wildcard rows it holds.
				break;
			}
		}

		List<VirtualConfigurationIdFilter> forcedCriterion =
				((VirtualConfigurationIdFilterTableModel) forcedTable.getModel()).getOriginalContent();
		// Ask confirmation if wild cards only are submitted
		for (VirtualConfigurationIdFilter filter : forcedCriterion) {
			boolean allStars = true;
			for (String cluster : filter.getConfigs()) {
				if (!WILDCARD.equals(cluster.trim())) {
					allStars = false;
				}
			}
			
			if (allStars) {
				if (CHMIOptionPane.showConfirmDialog(DesktopManager.getInstance().getDesktopFrame(), "",
						"You submitted one or more lines with '" + WILDCARD
						+ "' wild card only which will overwrite any other more specific line. "
						+ "Do you want to proceed?", "ATC Configuration Optimizer", JOptionPane.OK_CANCEL_OPTION) 
								!= JOptionPane.OK_OPTION) {
					return false;
				}
				break;
			}
		}

		// Forbidden sectors
		if (!checkLength(forbiddenSectorsTextField.getText(), 12, "Invalid Forbidden Sector Id!")) {
			// Sector ids are limited to 12 characters and traffic-volume ids to 8. The four fields
			// are checked in order, and the first failure stops the rest, so the user sees at most
			// one error dialog.
			return false;
		}

		// Forced sectors
		if (!checkLength(forcedSectorsTextField.getText(), 12, "Invalid Forced Sector Id!")) {
			return false;
		}

		// Ignored traffic volumes
		if (!checkLength(ignoredTVsTextField.getText(), 8, "Invalid Ignored Traffic Volume Id!")) {
			return false;
		}

		// Monitored traffic volumes
		if (!checkLength(monitoredTVsTextField.getText(), 8, "Invalid Monitored Traffic Volume Id!")) {
			return false;
		}

		// Reached only when both wildcard prompts were accepted or not needed and every id fits
		// its length limit.
		return true;
	}

	// -----------------------------------------------------------
	/**
	 * Method to split a string into an array of strings using whitespace as field separator.
	 * 
	 * @param s
	 *            the string to split
	 * @return an array of strings.
	 */
	private static String[] splitString(String s) {
		// Returns a zero-length array rather than null for empty input, so callers such as
		// getCostModifier always get an array.
		if (StringUtil.isEmpty(s)) {
			return new String[0];
		}

		List<String> fields = new ArrayList<>();
		// StringTokenizer's default delimiters are space, tab, newline, carriage return and form
		// feed, and runs of them count as one break: "  S1\tS2 " yields {"S1","S2"}.
		StringTokenizer st = new StringTokenizer(s);

		while (st.hasMoreTokens()) {
			fields.add(st.nextToken());
		}

		String[] strs = new String[fields.size()];
		fields.toArray(strs);
		return strs;
	}

	// -----------------------------------------------------------
	/**
	 * Method to check the length of each whitespace separated id of a value.
	 *
	 * @param value
	 *            the value to check.
	 * @param maxLength
	 *            the maximum length allowed.
	 * @param errorMessage
	 *            the error message.
	 * @return true if no id is longer than max length, false otherwise.
	 */
	private static boolean checkLength(String value, int maxLength, String errorMessage) {
		// Blank input passes without any check. Otherwise each token is measured and the first one
		// that is too long is reported, with the offending id shown in the error dialog.
		boolean isValid = true;
		if (!StringUtil.isBlank(value)) {
			String[] values = splitString(value);
			for (int vi = 0; vi < values.length; vi++) {
				// For example, with maxLength 12 the input "S1 ABCDEFGHIJKLM" fails on the second
				// token, which has 13 characters.
				if (values[vi].length() > maxLength) {
					CHMIOptionPane.showMessageDialog(DesktopManager.getInstance().getDesktopFrame(), values[vi],
							errorMessage, "ATC Configuration Optimizer", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		return isValid;
	}

	// -----------------------------------------------------------
	/**
	 * Returns true if Apply All button was selected.
	 * 
	 * @return the wasApplyAllSelected
	 */
	public boolean wasApplyAllSelected() {
		// Set only by the Apply All handler after validation passes; Cancel and Reset Default
		// leave it unchanged.
		return wasApplyAllSelected;
	}

	// -----------------------------------------------------------
	/**
	 * Returns true if Apply Changes button was selected.
	 * 
	 * @return the wasApplyChangesSelected
	 */
	public boolean wasApplyChangesSelected() {
		// Set only by the Apply Changes handler after validation passes.
		return wasApplyChangesSelected;
	}

	// -----------------------------------------------------------
	/**
	 * Reset all values
	 */
	private void reset() {
		((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel()).setContent(new VirtualConfigurationIdFilter[0]);
		((VirtualConfigurationIdFilterTableModel) forcedTable.getModel()).setContent(new VirtualConfigurationIdFilter[0]);
		// Emptying the tables and fields makes getCostModifier return empty arrays for these
		// values.
		forbiddenSectorsTextField.setText("");
		forcedSectorsTextField.setText("");
		ignoredTVsTextField.setText("");
		monitoredTVsTextField.setText("");
		// Defaults: minimum sectors 0, maximum sectors 100, traffic security factor 100 and
		// minimum intervals 1. Each value lies within its spinner's bounds, so setValue accepts
		// it.
		minSectorsSpinner.setValue(new Integer(0));
		maxSectorsSpinner.setValue(new Integer(100));
		trafficSecurityFactorSpinner.setValue(new Integer(100));
		minNrIntervalsSpinner.setValue(new Integer(1));
		// Index 1 is the "Worst Case Shift" entry, which the getters map through
		// ShiftOverloadTechnique.values()[1].
		overloadShiftComboBox.setSelectedIndex(1);
	}

	// -----------------------------------------------------------
	/**
	 * Returns the new cost modifier.
	 * 
	 * @return the new cost modifier
	 */
	public CostModifier getCostModifier() {
		// Builds a complete CostModifier from the current controls, whether or not a value was
		// edited, in contrast to getUpdatedCostModifier.
		CostModifier costModifiers = new CostModifier();

		// Takes the model's visible rows, not the original content used by isDataValid and the add
		// and delete actions. The target array is presized to the table's row count.
		costModifiers.setForbiddenConfigs(
				(((VirtualConfigurationIdFilterTableModel) forbiddenTable.getModel()).getVisibleContent())
				.toArray(new VirtualConfigurationIdFilter[forbiddenTable.getRowCount()]));
		costModifiers.setForcedConfigs(
				(((VirtualConfigurationIdFilterTableModel) forcedTable.getModel()).getVisibleContent())
				.toArray(new VirtualConfigurationIdFilter[forcedTable.getRowCount()]));
		costModifiers.setForbiddenSectors(splitString(forbiddenSectorsTextField.getText()));
		costModifiers.setForcedSectors(splitString(forcedSectorsTextField.getText()));
		costModifiers.setForbiddenActTvs(splitString(ignoredTVsTextField.getText()));
		costModifiers.setForcedActTvs(splitString(monitoredTVsTextField.getText()));
		// The casts hold because each spinner model was built from int values and reset also
		// stores Integer objects.
		costModifiers.setMinNrIntervalForSmoothing((Integer) minNrIntervalsSpinner.getValue());
		costModifiers.setMinSectors((Integer) minSectorsSpinner.getValue());
		costModifiers.setMaxSectors((Integer) maxSectorsSpinner.getValue());
		costModifiers.setTrafficSecurityFactor((Integer) trafficSecurityFactorSpinner.getValue());
		// Converts the combo index back to the enum, relying on the item order matching the
		// ShiftOverloadTechnique ordinals.
		costModifiers.setShiftOverloadTechnique(
				ShiftOverloadTechnique.values()[overloadShiftComboBox.getSelectedIndex()]);

		return costModifiers;
	}

	// -----------------------------------------------------------
	/**
	 * Returns a cost modifier holding only the changed values; unchanged values are null
	 * or Integer.MAX_VALUE.
	 * 
	 * @return the cost modifier with the changed values
	 */
	public CostModifier getUpdatedCostModifier() {
		// Reports only edited values. Unchanged id lists and the technique come back as null, and
		// unchanged numbers come back as Integer.MAX_VALUE. Configuration filter tables are not
		// included here.
		CostModifier costModifier = new CostModifier();

		String oldValue = toString(firstCostModifier.getForbiddenSectors());
		String newValue = forbiddenSectorsTextField.getText();
		// The comparison is textual, so spacing matters: stored {"S1","S2"} shows as "S1 S2", and
		// if the user types "S1  S2" the texts differ and the same two ids are reported as
		// changed.
		costModifier.setForbiddenSectors(oldValue.equals(newValue) ? null : splitString(newValue));

		oldValue = toString(firstCostModifier.getForcedSectors());
		newValue = forcedSectorsTextField.getText();
		costModifier.setForcedSectors(oldValue.equals(newValue) ? null : splitString(newValue));

		oldValue = toString(firstCostModifier.getForbiddenActTvs());
		newValue = ignoredTVsTextField.getText();
		costModifier.setForbiddenActTvs(oldValue.equals(newValue) ? null : splitString(newValue));

		oldValue = toString(firstCostModifier.getForcedActTvs());
		newValue = monitoredTVsTextField.getText();
		costModifier.setForcedActTvs(oldValue.equals(newValue) ? null : splitString(newValue));

		int oldInt = firstCostModifier.getMinNrIntervalForSmoothing();
		int newInt = (Integer) minNrIntervalsSpinner.getValue();
		// Integer.MAX_VALUE marks "unchanged"; a spinner value of 0, such as a minimum of zero
		// sectors, is still reported as a real change.
		costModifier.setMinNrIntervalForSmoothing(oldInt == newInt ? Integer.MAX_VALUE : newInt);

		oldInt = firstCostModifier.getMinSectors();
		newInt = (Integer) minSectorsSpinner.getValue();
		costModifier.setMinSectors(oldInt == newInt ? Integer.MAX_VALUE : newInt);

		oldInt = firstCostModifier.getMaxSectors();
		newInt = (Integer) maxSectorsSpinner.getValue();
		costModifier.setMaxSectors(oldInt == newInt ? Integer.MAX_VALUE : newInt);

		oldInt = firstCostModifier.getTrafficSecurityFactor();
		newInt = (Integer) trafficSecurityFactorSpinner.getValue();
		costModifier.setTrafficSecurityFactor(oldInt == newInt ? Integer.MAX_VALUE : newInt);

		ShiftOverloadTechnique oldShift = firstCostModifier.getShiftOverloadTechnique();
		ShiftOverloadTechnique newShift =
				ShiftOverloadTechnique.values()[overloadShiftComboBox.getSelectedIndex()];
		// Enum constants are compared by identity, so picking the same entry yields null.
		costModifier.setShiftOverloadTechnique(oldShift == newShift ? null : newShift);

		return costModifier;
	}
	
	/**
	 * Public accessors used by the windowOpened handler to attach the add and delete actions to
	 * the four buttons.
	 */
	public JButton getAddForbiddenConfButton() {
		return addForbiddenConfButton;
	}

	public JButton getDeleteForbiddenConfButton() {
		return deleteForbiddenConfButton;
	}
	
	public JButton getAddForcedConfButton() {
		return addForcedConfButton;
	}

	public JButton getDeleteForcedConfButton() {
		return deleteForcedConfButton;
	}

	/**
	 * Replaces blank configuration cells with the wild card when the selection changes.
	 */
	private class StarConfigurationsSelectionListener implements ListSelectionListener {
		/**
		 * The table whose model is re-read each time the listener fires; one listener instance is
		 * created for each of the two tables.
		 */
		private JTable table;

		public StarConfigurationsSelectionListener(JTable table) {
			this.table = table;
		}

		/**
		 * On every selection change, rewrites each visible filter so that blank cells become "*";
		 * for example {"CE4*"," ",""} becomes {"CE4*","*","*"}. This keeps cleared cells matching
		 * everything instead of staying empty.
		 */
		public void valueChanged(ListSelectionEvent e) {
			for (VirtualConfigurationIdFilter current :
					((VirtualConfigurationIdFilterTableModel) table.getModel()).getVisibleContent()) {
				String[] newFilters = new String[current.getConfigs().length];
				for (int i=0; i<newFilters.length; i++) {
					// Whitespace-only cells count as blank because of the trim, while non-blank
					// cells keep their original text with spacing untouched.
					if (current.getConfigs()[i].trim().equals("")) {
						newFilters[i] = WILDCARD;
					} else {
						newFilters[i] = current.getConfigs()[i];
					}
				}
				// A fresh array replaces the filter's configs instead of changing the old array in
				// place.
				current.setConfigs(newFilters);
			}
		}
	}
}
