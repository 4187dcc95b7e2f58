/*
 * Builds the "Query" tab of the airspace monitor. It holds a date spinner over the supplied model,
 * WEF and UNT time combo boxes, and a bordered block with the AUA-or-cluster and configuration
 * combo boxes plus a button for loading the configuration list. Everything sits in one grid
 * sub-panel pinned to the top of a border layout. The panel has no behaviour of its own; other
 * code reads and fills the widgets through the getters.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.datespinner.DateSpinner;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.chmi.view.datespinner.impl.DateSpinnerWidget;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;
import selveria.cfmu.chmi.view.timecombo.TimeComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class QueryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The spinner widget is built on the model passed to the constructor, so code that holds that
	 * model works with the same date state.
	 */
	private final DateSpinner dateSelector;
	private final TimeComboBox wefComboBox;
	private final TimeComboBox untComboBox;
	private final JComboBox<String> auaOrClusterComboBox;
	private final JComboBox<String> configurationComboBox;
	private final JButton refreshConfigButton;

	public QueryPanel(DateSpinnerModel dateSpinnerModel) {

		super(new BorderLayout());

		// Period selection
		final JPanel datePanel = new JPanel();
		datePanel.setBorder(new TitledBorder("Observed Period"));
		dateSelector = new DateSpinnerWidget(dateSpinnerModel);
		datePanel.add(dateSelector.getRoot());

		final JLabel wefLabel = new JLabel("WEF", SwingConstants.RIGHT);
		wefComboBox = new TimeComboBox();
		wefComboBox.setEditor(new TimeComboBoxEditor());
		wefComboBox.setName("WefTime");
		wefLabel.setLabelFor(wefComboBox);
		// Together with setLabelFor, the mnemonic lets the keyboard shortcut for 'f' move focus to
		// the WEF combo box; UNT uses 'u' the same way.
		wefLabel.setDisplayedMnemonic('f');

		final JLabel untLabel = new JLabel("UNT", SwingConstants.RIGHT);
		untComboBox = new TimeComboBox();
		untComboBox.setEditor(new TimeComboBoxEditor());
		untComboBox.setName("UntTime");
		untLabel.setLabelFor(untComboBox);
		untLabel.setDisplayedMnemonic('u');

		// Airspace panel
		final JLabel atcUnitAirspaceLabel = new JLabel("AUA or Cluster");
		auaOrClusterComboBox = new JComboBox<>();
		auaOrClusterComboBox.setPreferredSize(new Dimension(120, 20));
		// The label is linked to the combo's editor component rather than to the combo itself. The
		// preferred size fixes the combo at 120 by 20 pixels.
		atcUnitAirspaceLabel.setLabelFor(auaOrClusterComboBox.getEditor().getEditorComponent());
		atcUnitAirspaceLabel.setDisplayedMnemonic('A');

		BorderLayout atcUnitAirspaceLayout = new BorderLayout();
		atcUnitAirspaceLayout.setVgap(5);
		final JPanel atcUnitAirspacePanel = new JPanel(atcUnitAirspaceLayout);

		atcUnitAirspacePanel.add(atcUnitAirspaceLabel, BorderLayout.NORTH);
		atcUnitAirspacePanel.add(auaOrClusterComboBox, BorderLayout.CENTER);

		// Configuration panel
		final JLabel configurationLabel = new JLabel("Configuration");
		configurationComboBox = new JComboBox<>();
		configurationComboBox.setPreferredSize(new Dimension(100, 20));

		configurationLabel.setDisplayedMnemonic('C');
		configurationLabel.setLabelFor(configurationComboBox.getEditor().getEditorComponent());

		// Refresh button
		refreshConfigButton = new JButton(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_refresh_16.gif"));
		refreshConfigButton.setPreferredSize(new Dimension(18, 18));
		refreshConfigButton.setBorderPainted(false);
		refreshConfigButton.setFocusPainted(false);
		refreshConfigButton.setToolTipText("Load configuration list");

		BorderLayout configurationLayout = new BorderLayout();
		configurationLayout.setVgap(5);
		final JPanel configurationPanel = new JPanel(configurationLayout);
		configurationPanel.add(configurationLabel, BorderLayout.NORTH);
		configurationPanel.add(configurationComboBox, BorderLayout.CENTER);
		// The refresh button sits east of the configuration combo box, which takes the remaining
		// width in the centre.
		configurationPanel.add(refreshConfigButton, BorderLayout.EAST);

		// A two-row grid gives the AUA and configuration blocks equal heights, 10 pixels apart,
		// inside an untitled border.
		GridLayout auaLayout = new GridLayout(2, 1);
		auaLayout.setVgap(10);
		final JPanel auaPanel = new JPanel(auaLayout);
		auaPanel.setBorder(new TitledBorder(""));
		auaPanel.add(atcUnitAirspacePanel);
		auaPanel.add(configurationPanel);

		// Build the panel
		JPanel subPanel = new JPanel(new GridBagLayout());

		Insets layoutInsets = new Insets(5, 1, 5, 1);
		Insets wefUntInsets = new Insets(5, 5, 5, 5);

		// The date panel and the AUA block span both columns. In the WEF and UNT rows, each label
		// fills its column with right-aligned text while each combo box keeps its preferred size
		// at the left of its column, so caption and field meet in the middle.
		subPanel.add(datePanel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, layoutInsets, 0, 0));
		subPanel.add(wefLabel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, wefUntInsets, 0, 0));
		subPanel.add(wefComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, layoutInsets, 0, 0));
		subPanel.add(untLabel, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, wefUntInsets, 0, 0));
		subPanel.add(untComboBox, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, layoutInsets, 0, 0));
		subPanel.add(auaPanel, new GridBagConstraints(0, 3, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, layoutInsets, 0, 0));
		// In the north of the border layout, the sub-panel keeps its preferred height, and any
		// extra vertical space stays empty below it.
		add(subPanel, BorderLayout.NORTH);

	}

	/**
	 * Returns the AUA-or-cluster combo box, under a getter name that differs from the field name.
	 */
	public JComboBox<String> getAtcUnitAirspaceComboBox() {
		return auaOrClusterComboBox;
	}

	public JComboBox<String> getConfigurationComboBox() {
		return configurationComboBox;
	}

	public DateSpinner getDateSelector() {
		return dateSelector;
	}

	public JButton getRefreshConfigButton() {
		return refreshConfigButton;
	}

	public TimeComboBox getUntComboBox() {
		return untComboBox;
	}

	public TimeComboBox getWefComboBox() {
		return wefComboBox;
	}

}
