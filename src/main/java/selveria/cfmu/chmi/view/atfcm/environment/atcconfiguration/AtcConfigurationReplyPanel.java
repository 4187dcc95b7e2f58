/*
 * Lays out the ATC configuration reply view in three stacked parts: an Update button at the top, a
 * middle area where configuration and airspace lists sit beside an activation list, and a bottom
 * update section. The update section holds Add, Delete and Reset buttons, then a split pane with
 * the updates table above a card area. That card area switches between a read-only results text
 * and a preview table, and Preview, Cancel and Send buttons sit below it. The panel only builds
 * controls; callers fill lists and tables, attach listeners and flip cards through the getters,
 * using RESULTS_PANEL and PREVIEW_PANEL as card names.
 */
package selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AtcConfigurationReplyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * These card names are used both when adding the cards and when showing one. The results card
	 * is added first, so CardLayout shows it initially.
	 */
	public static final String RESULTS_PANEL = "ResultsPanel";

	public static final String PREVIEW_PANEL = "PreviewPanel";

	private final JList<String> configurationList;

	private final JList<String> airspaceList;

	private final JList<String> activationList;

	private final JScrollPane configurationScrollPane;

	private final JScrollPane activationScrollPane;

	private final JScrollPane airspaceScrollPane;

	private final JButton updateButton;

	private final JPanel updatePanel;

	private final JButton addPeriodButton;

	private final JButton deletePeriodButton;

	private final JButton resetConfigurationButton;

	private final JTable updatesTable;

	private final JTextArea resultsTextArea;

	private final JTable previewTable;

	private final JButton previewCloseButton;

	private final JButton cancelButton;

	private final JButton sendCloseButton;

	private final JPanel resultsCardPanel;

	private final CardLayout resultsCardLayout;

	public AtcConfigurationReplyPanel() {
		super(new BorderLayout());

		// response panel
		final JPanel atcConfigPanel = new JPanel(new GridLayout(1, 2, 5, 0));

		// The configuration and airspace panels share atcConfigPanel, a 1 by 2 grid with a 5-pixel
		// gap, so both columns get equal width.
		final JPanel configurationPanel = new JPanel(new BorderLayout());

		final JPanel airspacePanel = new JPanel(new BorderLayout());

		final JPanel activationPanel = new JPanel(new BorderLayout());
		activationPanel.setBorder(new TitledBorder("Activation"));

		atcConfigPanel.setBorder(new TitledBorder("ATC Configuration"));

		final JLabel configLabel = new JLabel("Configuration");

		configurationList = new JList<String>();
		configurationList.setName("ConfigurationList");

		configurationScrollPane = new JScrollPane(configurationList);
		configurationScrollPane.setOpaque(true);

		configurationPanel.add(configLabel, BorderLayout.NORTH);
		configurationPanel.add(configurationScrollPane, BorderLayout.CENTER);
		// Width 75 with height 0 makes the grid prefer two 75-pixel columns plus the 5-pixel gap,
		// 155 pixels before the border. The height is set by the WEST region of wrapperPanel,
		// which stretches it.
		configurationPanel.setPreferredSize(new Dimension(75, 0));

		final JLabel airSpaceLabel = new JLabel("Airspace");

		airspaceList = new JList<String>();
		airspaceList.setName("AirspaceList");

		airspaceScrollPane = new JScrollPane(airspaceList);
		airspaceScrollPane.setOpaque(true);

		airspacePanel.add(airSpaceLabel, BorderLayout.NORTH);
		airspacePanel.add(airspaceScrollPane, BorderLayout.CENTER);
		airspacePanel.setPreferredSize(new Dimension(75, 0));

		// The headings are a single label spaced with blanks, not real columns.
		final JLabel actvnLabel = new JLabel("From - To             Configuration", SwingConstants.LEFT);

		activationList = new JList<String>();
		activationList.setName("ActivationList");

		activationScrollPane = new JScrollPane(activationList);
		activationScrollPane.setOpaque(true);

		activationPanel.add(actvnLabel, BorderLayout.NORTH);
		activationPanel.add(activationScrollPane, BorderLayout.CENTER);

		atcConfigPanel.add(configurationPanel);
		atcConfigPanel.add(airspacePanel);

		final JPanel wrapperPanel = new JPanel(new BorderLayout());
		// WEST keeps atcConfigPanel at its preferred width, while CENTER gives the activation
		// panel the rest.
		wrapperPanel.add(atcConfigPanel, BorderLayout.WEST);
		wrapperPanel.add(activationPanel, BorderLayout.CENTER);

		updateButton = new JButton("Update");
		updateButton.setName("UpdateBttn");

		// The right-aligned flow puts the Update button at the top right.
		final JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		headerPanel.add(updateButton);

		updatePanel = new JPanel(new BorderLayout());
		updatePanel.setBorder((BorderFactory.createTitledBorder("Update ATC Configuration:")));

		final JPanel periodButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		addPeriodButton = new JButton("Add");
		addPeriodButton.setName("AddPeriodButton");
		deletePeriodButton = new JButton("Delete");
		deletePeriodButton.setName("DeletePeriodButton");
		resetConfigurationButton = new JButton("Reset Configuration");
		resetConfigurationButton.setName("ResetConfigurationButton");

		periodButtonsPanel.add(addPeriodButton);
		periodButtonsPanel.add(deletePeriodButton);
		periodButtonsPanel.add(resetConfigurationButton);

		updatesTable = new JTable();
		updatesTable.setName("ConfigurationUpdatesTable");
		// With reordering off, the view column order stays the model order for callers that index
		// columns by position.
		updatesTable.getTableHeader().setReorderingAllowed(false);
		updatesTable.setRowSelectionAllowed(true);

		final JScrollPane updateTableScrollPane = new JScrollPane(updatesTable);
		// The table pane and the card panel below both prefer 300 by 100, and the split divider
		// starts from these preferred sizes.
		updateTableScrollPane.setPreferredSize(new Dimension(300, 100));

		resultsTextArea = new JTextArea();
		resultsTextArea.setName("ResultsTextArea");

		// Word wrapping keeps long results within the visible width, so only vertical scrolling is
		// needed.
		resultsTextArea.setLineWrap(true);
		resultsTextArea.setWrapStyleWord(true);
		resultsTextArea.setEditable(false);

		final JScrollPane resultsScrollPane = new JScrollPane(resultsTextArea);

		final JPanel resultsPanel = new JPanel(new BorderLayout());
		resultsPanel.setBorder(BorderFactory.createTitledBorder("Results:"));
		resultsPanel.add(resultsScrollPane, BorderLayout.CENTER);

		previewTable = new JTable();
		previewTable.setName("PreviewUpdatesTable");
		previewTable.getTableHeader().setReorderingAllowed(false);
		previewTable.setRowSelectionAllowed(true);

		final JScrollPane previewScrollPane = new JScrollPane(previewTable);

		final JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.setBorder(BorderFactory.createTitledBorder("Preview:"));
		previewPanel.add(previewScrollPane, BorderLayout.CENTER);

		resultsCardLayout = new CardLayout();
		// The card panel fills the lower half of the split pane; both cards share its space, and
		// only one is visible at a time.
		resultsCardPanel = new JPanel(resultsCardLayout);
		resultsCardPanel.setPreferredSize(new Dimension(300, 100));
		resultsCardPanel.add(RESULTS_PANEL, resultsPanel);
		resultsCardPanel.add(PREVIEW_PANEL, previewPanel);

		// The vertical split puts the updates table on top and the cards below. One-touch arrows
		// let the user collapse either side, and the null border avoids a second border inside the
		// titled update panel.
		final JSplitPane updateSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, updateTableScrollPane, resultsCardPanel);
		updateSplitPane.setDividerSize(7);
		updateSplitPane.setOneTouchExpandable(true);
		updateSplitPane.setBorder(null);

		final JPanel updatesButtonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		previewCloseButton = new JButton("Preview");
		previewCloseButton.setName("PreviewCloseButton");
		cancelButton = new JButton("Cancel");
		cancelButton.setName("CancelButton");
		sendCloseButton = new JButton("Send");
		sendCloseButton.setName("SendCloseButton");

		updatesButtonsPanel.add(previewCloseButton);
		updatesButtonsPanel.add(cancelButton);
		updatesButtonsPanel.add(sendCloseButton);

		// Period buttons go above, the split pane takes spare height in the centre, and the
		// Preview, Cancel and Send buttons go below.
		updatePanel.add(periodButtonsPanel, BorderLayout.NORTH);
		updatePanel.add(updateSplitPane, BorderLayout.CENTER);
		updatePanel.add(updatesButtonsPanel, BorderLayout.SOUTH);

		// In the outer BorderLayout only the lists area in CENTER grows with the window; the
		// header and update panels keep their preferred heights.
		add(headerPanel, BorderLayout.NORTH);
		add(wrapperPanel, BorderLayout.CENTER);
		add(updatePanel, BorderLayout.SOUTH);
	}

	public JList<String> getActivationList() {
		return activationList;
	}

	public JList<String> getAirspaceList() {
		return airspaceList;
	}

	public JList<String> getConfigurationList() {
		return configurationList;
	}

	public JScrollPane getActivationScrollPane() {
		return activationScrollPane;
	}

	public JScrollPane getAirspaceScrollPane() {
		return airspaceScrollPane;
	}

	public JScrollPane getConfigurationScrollPane() {
		return configurationScrollPane;
	}

	public JButton getAddPeriodButton() {
		return addPeriodButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getDeletePeriodButton() {
		return deletePeriodButton;
	}

	public JButton getPreviewCloseButton() {
		return previewCloseButton;
	}

	public JTable getPreviewTable() {
		return previewTable;
	}

	public JButton getResetConfigurationButton() {
		return resetConfigurationButton;
	}

	/**
	 * Use with getResultsCardPanel; for example, show(getResultsCardPanel(), PREVIEW_PANEL)
	 * switches the lower area to the preview table.
	 */
	public CardLayout getResultsCardLayout() {
		return resultsCardLayout;
	}

	public JPanel getResultsCardPanel() {
		return resultsCardPanel;
	}

	public JTextArea getResultsTextArea() {
		return resultsTextArea;
	}

	public JButton getSendCloseButton() {
		return sendCloseButton;
	}

	public JButton getUpdateButton() {
		return updateButton;
	}

	/**
	 * Exposes the whole update section, so callers can show, hide or enable it as one unit.
	 */
	public JPanel getUpdatePanel() {
		return updatePanel;
	}

	public JTable getUpdatesTable() {
		return updatesTable;
	}

}
