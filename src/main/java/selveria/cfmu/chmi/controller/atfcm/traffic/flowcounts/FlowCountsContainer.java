/*
 * Shows flow counts as a layered chart or as a table, with a side panel of toggle buttons that
 * choose which flows the chart draws. updateChartModel builds a new ChartModel from FlowCounts,
 * either fresh or carrying over the enabled flows and colour links of the current flows layer, and
 * then rebuilds one toggle button per flow. Flow selection is held in the flows layer's cluster
 * model, and each button's colour comes from that layer's pool-model link, mapped to one of ten
 * flow colour preferences. updatePreference reacts to preference changes by updating the shared
 * colour palette, the button colours, or the default shift and elapse.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts;

import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowElement;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.chart.CountsContainer;
import selveria.cfmu.chmi.view.atfcm.chart.model.BackgroundLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.ChartModel;
import selveria.cfmu.chmi.view.atfcm.chart.model.ClusteredColumnLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.ColumnLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.FocusLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.GridLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.IntervalLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.SelectionLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.VerticalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.WarningsLayer;
import selveria.cfmu.chmi.view.atfcm.color.ColorPalette;
import selveria.cfmu.chmi.view.atfcm.traffic.flowcounts.TablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

public class FlowCountsContainer extends CountsContainer {

	private static final long serialVersionUID = 1L;

	/**
	 * View identifier for table view
	 */
	public static final String TABLE_PANE = "table";
	
	/**
	 * Max selectable flow count
	 */
	public static final int MAX_SELECTED_FLOWS = 10;
	
	// LAYER IDENTIFIERS
	private static final String BACKGROUND_LAYER = "background";
	private static final String GRID_LAYER = "grid";
	private static final String FLOWS_LAYER = "flows";
	private static final String TOTALS_LAYER = "totals";
	private static final String CAPACITIES_LAYER = "capacities";
	private static final String WARNINGS_LAYER = "highValuesWarning";
	private static final String Y_AXIS_LAYER = "yAxis";
	private static final String X_AXIS_LAYER = "xAxis";
	private static final String SELECTION_LAYER = "selection";
	private static final String FOCUS_LAYER = "focus";

	// COLOR IDENTIFIERS
	private static final String BACKGROUND_LABEL_COLOR = "cfmulabel.color";
	private static final String WARNINGS_COLOR = "highValues.color";
	private static final String AXIS_COLOR = "axis.color";
	private static final String FOCUS_COLOR = "focus.color";
	
	/**
	 * Shown only while the "chart" card is current; see updateComponentsForCard.
	 */
	private final JScrollPane flowsScrollPane;
	private final JPanel flowCountsPanel;
	/**
	 * Index i holds the button for flow element i of the last FlowCounts shown;
	 * updateFlowSelectionPanel clears and refills it in that order.
	 */
	private final List<JToggleButton> flowButtons;
	private final ChmiFlatToggleButton tableButton;

	private final TablePanel tablePanel;

	/**
	 * Action for showing Table View
	 */
	private Action tableAction;
	

    /**
     * Reference to the parent controller
     */
    private FlowCountsQueryController controller;

	/**
	 * Constructs a new empty FlowCountsContainer 
	 */
	public FlowCountsContainer() {
		// Starts with an empty model of zero columns and zero step, shift 0 and elapse 1, until
		// updateChartModel supplies data.
		this(new ChartModel(0, 0), 0, 1);
	}

	/**
	 * Constructs a new FlowCountsContainer 
	 * @param model
	 * @param defaultChartShift
	 * @param defaultChartElapse
	 */
	private FlowCountsContainer(ChartModel model, int defaultChartShift, int defaultChartElapse) {
		// The palette is built by a static method because no instance method may run before the
		// superclass constructor returns.
		super(model, 
				defaultChartShift, 
				defaultChartElapse, 
				(Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SHOW_GRID),
				buildColorPalette());

		setName("FlowCountsContainer");

		setChartBackground((Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));

		tableButton = new ChmiFlatToggleButton();
		tableButton.setName("TableButton");
        // Hidden until updateComponentsForCard finds a card other than "empty".
        tableButton.setVisible(false);

        flowButtons = new ArrayList<>();
        flowCountsPanel = new JPanel();

		JPanel flowsWrapperPanel = new JPanel(new BorderLayout());
		// Placing the flow rows at NORTH of a BorderLayout wrapper keeps them at their preferred
		// height at the top, instead of stretched to the scroll pane's height.
		flowsWrapperPanel.add(flowCountsPanel, BorderLayout.NORTH);

		flowsScrollPane = new JScrollPane(flowsWrapperPanel); 
		flowsScrollPane.setPreferredSize(new Dimension(125+2, 50));

		this.tablePanel = new TablePanel();

		add(flowsScrollPane, BorderLayout.EAST);

		addView(TABLE_PANE, this.tablePanel.getTableScrollPane(), this.tableButton);

		// Must run before initToolbarButtons, which installs tableAction on the table button.
		// updateComponentsForCard comes last, so visibility matches whatever card the superclass
		// shows first.
		initActions();
		initToolbarButtons();
		updateComponentsForCard(getCurrentCard());

	}

	/**
	 * Initializes the actions (pertaining to toolbar)
	 */
	private void initActions() {

		this.tableAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				showView(TABLE_PANE);
			}
		};
		this.tableAction.putValue(AbstractAction.SMALL_ICON, ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/table.gif"));
		this.tableAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Show as Table");

	}

	/**
	 * Initializes the toolbar view buttons
	 */
	private void initToolbarButtons() {

		this.tableButton.setAction(this.tableAction);
	}
	
	/**
	 * Used for a full reset. The links array has one slot per flow; only slot 0 is set, to colour
	 * index 0, and only cluster 0 is enabled, so just the first flow starts visible. The other
	 * slots stay null, which updateFlowColor shows as no colour. At least one flow element is
	 * required, because slot 0 is written directly.
	 */
	private static ChartModel buildChartModel(FlowCounts flowCounts) {
		// init flow pool
		Integer[] links = new Integer[flowCounts.getFlowElements().size()];
		links[0] = 0;
		return buildChartModel(flowCounts, new TreeSet<>(Arrays.asList(0)), links);
	}

	private static ChartModel buildChartModel(FlowCounts flowCounts, SortedSet<Integer> enabledClusters, Integer[] links) {

		// The column count is the number of capacity elements, and the model step is taken from
		// the FlowCounts.
		int columnCount = flowCounts.getCapacityElements().size();
		ChartModel model = new ChartModel(columnCount, flowCounts.getStep());

		// background
		model.addLayer(new BackgroundLayer(model, BACKGROUND_LAYER, "NM", BACKGROUND_LABEL_COLOR));
		// grid
		model.addLayer(new GridLayer(model, GRID_LAYER, AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId()));

		// total flow counts
		model.addLayer(new ColumnLayer(model, TOTALS_LAYER,
				FlowCountsHelper.getFlowCountValues(flowCounts),
				AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR.getId()));

		// flow counts
		model.addLayer(new ClusteredColumnLayer(model, FLOWS_LAYER,  
				FlowCountsHelper.getFlowCountElementValues(flowCounts), 
				enabledClusters, links,
				getColorPreferences()));

		// capacities
		model.addLayer(new IntervalLayer(model, CAPACITIES_LAYER, 
				FlowCountsHelper.getCapacityValues(flowCounts),
				AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR.getId()));

		// warnings
		model.addLayer(new WarningsLayer(model, WARNINGS_LAYER, WARNINGS_COLOR));
		// y axis
		model.addLayer(new VerticalAxisLayer(model, Y_AXIS_LAYER, AXIS_COLOR));
		// x axis
		model.addLayer(new HorizontalAxisLayer(model, X_AXIS_LAYER, 
				GeneralCountsHelper.createShortTimeLabels(flowCounts, columnCount),
				GeneralCountsHelper.getHourValueOffset(flowCounts),
				GeneralCountsHelper.getHourValueStep(flowCounts),
				GeneralCountsHelper.getMinuteValueSteps(flowCounts),
				true,
				AXIS_COLOR)); 
		// selection
		model.addLayer(new SelectionLayer(model, SELECTION_LAYER, AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId()));
		// focus
		model.addLayer(new FocusLayer(model, FOCUS_LAYER, FOCUS_COLOR));

		return model;
	}

	/**
	 * Keys are the preference ids for graph and flow colours, plus fixed keys for warnings, focus,
	 * axis and the background label. Layers built in buildChartModel look up their colours through
	 * these keys.
	 */
	private static ColorPalette buildColorPalette() {

		ColorPalette palette = new ColorPalette();

		palette.putColor(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR.getId(), 
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId(), 
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId(), 
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR));

		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_2.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_2));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_3.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_3));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_4.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_4));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_5.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_5));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_6.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_6));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_7.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_7));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_8.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_8));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_9.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_9));
		palette.putColor(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_10.getId(),
				(Color)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_10));

		palette.putColor(WARNINGS_COLOR, Color.RED);
		palette.putColor(FOCUS_COLOR, Color.CYAN);
		palette.putColor(AXIS_COLOR, Color.BLUE);
		// Derived from the background colour; updatePreference recomputes it whenever the
		// background preference changes.
		palette.putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());

		return palette;
	}

	/**
	 * Displays new data on the tool (i.e. updates the chart model)
	 * @param flowCounts
	 * @param defaultChartShift
	 * @param defaultChartElapse
	 */
	public void updateChartModel(FlowCounts flowCounts, int defaultChartShift, int defaultChartElapse, boolean fullReset) {

		setDefaultShift(defaultChartShift);
		setDefaultElapse(defaultChartElapse);

		// A full reset discards the selection. Otherwise the enabled clusters and links are read
		// from the current flows layer before setChartModel replaces it, since arguments are
		// evaluated first. That current model must therefore already hold a flows layer, such as
		// one built by buildChartModel.
		if (fullReset) {

			setChartModel(buildChartModel(flowCounts), fullReset);
		} else {

			setChartModel(
					buildChartModel(flowCounts, getFlowsLayer().getClusterModel().getEnabledClusters(), getFlowsLayer().getPoolModel().getLinks()), 
					fullReset);
		}
		updateDefaultVerticalElapse();
		// Must follow setChartModel, because the rebuilt buttons read selection and colour links
		// from the new model's flows layer.
		updateFlowSelectionPanel(flowCounts);
	}

	@Override
	public void showView(String viewId) {

		super.showView(viewId);
		updateComponentsForCard(viewId);
	}

	/**
	 * Update relevant components for the specified card (view)
	 * @param cardName
	 */
	private void updateComponentsForCard(String cardName) {

		// The chart and table buttons are hidden only on the "empty" card. The flow list appears
		// only on "chart", so it is hidden on the table view as well.
		getCountsToolBarPanel().getChartButton().setVisible(!cardName.equals("empty"));
		this.tableButton.setVisible(!cardName.equals("empty"));
        this.flowsScrollPane.setVisible(cardName.equals("chart"));

	}

	private static Color getCfmuLabelColor() {

		Color backGround = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR);

		// Darkens each channel by 5 and clamps at 0: a white background (255,255,255) gives
		// (250,250,250), and (3,10,0) gives (0,5,0). The resulting colour is opaque whatever the
		// background's alpha.
		return new Color(Math.max(backGround.getRed() - 5, 0), Math.max(backGround.getGreen() - 5, 0), Math.max(backGround.getBlue() - 5, 0));
	}

	/**
	 * Maps a colour index 0 to 9 to FLOWCOLOR_1 to FLOWCOLOR_10; any other index throws
	 * IllegalArgumentException. updateFlowColor passes pool-model links through here.
	 */
	private static PreferenceKey<Color> getColorPreference(int colorIndex) {
		switch (colorIndex) {
		case 0:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1;
		case 1:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_2;
		case 2:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_3;
		case 3:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_4;
		case 4:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_5;
		case 5:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_6;
		case 6:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_7;
		case 7:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_8;
		case 8:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_9;
		case 9:
			return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_10;
		default: throw new IllegalArgumentException(Integer.toString(colorIndex));
		}
	}

	/**
	 * Inverse of getColorPreference: FLOWCOLOR_3 gives 2. Any key other than the ten flow colours
	 * throws IllegalArgumentException.
	 */
	private static int getColorIndex(PreferenceKey<?> preference) {
		if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1)) {
			return 0;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_2)) {
			return 1;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_3)) {
			return 2;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_4)) {
			return 3;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_5)) {
			return 4;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_6)) {
			return 5;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_7)) {
			return 6;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_8)) {
			return 7;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_9)) {
			return 8;
		} else if (preference.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_10)) {
			return 9;
		}

		throw new IllegalArgumentException(preference.toString());
	}

	private static List<String> getColorPreferences() {

		// List position matches getColorPreference's index, so index 2 names FLOWCOLOR_3 both here
		// and there.
		return Arrays.asList(new String[] {
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_2.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_3.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_4.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_5.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_6.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_7.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_8.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_9.getId(),
				AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_10.getId()});
	}

	public ChmiFlatToggleButton getTableButton() {
		return this.tableButton;
	}

	/**
	 * @return the tablePanel
	 */
	public TablePanel getTablePanel() {
		return this.tablePanel;
	}

	public void updatePreference(PreferenceKey<?> preferenceKey) {

		// Any key not matched by these branches is ignored.
		if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR)) {

			setChartBackground((Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));

			// The label colour is derived from the background, so it must be recomputed here or it
			// would keep tracking the old background.
			getColorPalette().putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());

		} else if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_2) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_3) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_4) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_5) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_6) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_7) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_8) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_9) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_10)) {

			// The palette serves the chart layers. The buttons read PreferenceService directly in
			// updateFlowColor, so each one is refreshed as well.
			getColorPalette().putColor(preferenceKey.getId(), (Color)PreferenceService.getValue(preferenceKey));

			for (int i = 0; i < flowButtons.size(); i++) {
				updateFlowColor(i);
			}

		} else if (preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT)) {

			// Falls back to the preference's default value when no value is set. Entry and
			// occupancy keys are handled the same way, and the time is converted to columns using
			// the current model's step.
			int preferredShift = (PreferenceService.getValue(preferenceKey) != null) ? 
					(Integer)PreferenceService.getValue(preferenceKey) : 
					(Integer)PreferenceService.getDefaultValue(preferenceKey);

					setDefaultShift(convertTimeToColumns(getChartModel().getStep(), preferredShift));

		} else if (preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE) ||
				preferenceKey.equals(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE)) {

			int preferredElapse = (PreferenceService.getValue(preferenceKey) != null) ? 
					(Integer)PreferenceService.getValue(preferenceKey) : 
					(Integer)PreferenceService.getDefaultValue(preferenceKey);

					setDefaultElapse(convertTimeToColumns(getChartModel().getStep(), preferredElapse));
		}

	}

	/**
	 * index is captured per button, so each action always toggles the flow at that position in
	 * flowButtons.
	 */
	private Action createFlowToggleAction(final int index) {

		Action flowToggleAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {

				ClusteredColumnLayer layer = getFlowsLayer();
				// The state is read from the cluster model, not the button, because Swing has
				// already flipped the button's selected state before actionPerformed runs.
				boolean oldToggle = layer.getClusterModel().isClusterEnabled(index);

				// cannot enable more than MAX_SELECTED_FLOWS
				if (!oldToggle && layer.getClusterModel().getEnabledClusters().size() >= MAX_SELECTED_FLOWS) {

					if (controller != null) {

						// inform user about enabled flow max limit
						controller.notifyMessage(
								MessageLevel.WARNING, "Warning", 
								"You can select Maximum " + MAX_SELECTED_FLOWS + " Flows at a time.", 
								"", PromptOptions.OK);
					}

					//revert toggle selection
					flowButtons.get(index).setSelected(false);

					return;
				}

				// set cluster enabled state for specific flow
				layer.getClusterModel().setClusterEnabled(index, !layer.getClusterModel().isClusterEnabled(index));

				// The pool model decides the link after the cluster change, so the colour is
				// re-read here.
				updateFlowColor(index);
			}
		};

		return flowToggleAction;
	}

	private void updateFlowColor(int i) {

		// A null link means no colour is assigned to this flow. The button background is then
		// cleared, so Swing takes it from the parent.
		Integer linkedColorId = getFlowsLayer().getPoolModel().getLink(i);
		if (linkedColorId != null) {
			flowButtons.get(i).setBackground(
					(Color)PreferenceService.getValue(getColorPreference(linkedColorId)));
		} else {
			flowButtons.get(i).setBackground(null);
		}

	}

	private void updateFlowSelectionPanel(FlowCounts flowCounts) {

		// Caps the grid's row count, not the number of buttons; every flow still gets one.
		// GridLayout derives the columns from the component count: 5 flows give 5 rows in 1
		// column, and 40 flows give 30 rows in 2 columns. With no flows the result is 0 rows,
		// which GridLayout accepts because the column count is 1.
		int maxFlowCount = Math.min(flowCounts.getFlowElements().size(), 30);

		// Both are emptied first so that button index i again matches flow element i.
		this.flowButtons.clear();
		this.flowCountsPanel.removeAll();

		for (int i = 0; i < flowCounts.getFlowElements().size(); i++) {

			// create toggle button
			JToggleButton flowButton = new FlowToggleButton();
			flowButton.setAction(createFlowToggleAction(i));
			// setSelected fires no ActionEvent, so this initial state does not run the toggle
			// action or change the cluster model.
			flowButton.setSelected(isFlowSelected(i));

			// create id and role labels
			JLabel flowIdLabel = new JLabel(flowCounts.getFlowElements().get(i).getFlowId());
			// A flow with no role gets an empty label.
			JLabel flowRoleLabel = new JLabel(
					flowCounts.getFlowElements().get(i).getFlowRole() != null ? 
							flowCounts.getFlowElements().get(i).getFlowRole().toString() : "");

			// set preferred and minimum sizes
			flowButton.setPreferredSize(new Dimension(20, 20));
			flowIdLabel.setPreferredSize(new Dimension(58, 20));
			flowIdLabel.setMinimumSize(new Dimension(58, 20));	
			flowRoleLabel.setPreferredSize(new Dimension(18, 20));
			flowRoleLabel.setMinimumSize(new Dimension(18, 20));

			// add button and labels to a panel with border layout
			JPanel flowPanel = new JPanel(new BorderLayout(5, 0));
			flowPanel.add(flowButton, BorderLayout.WEST);
			flowPanel.add(flowIdLabel, BorderLayout.CENTER);
			flowPanel.add(flowRoleLabel, BorderLayout.EAST);

			this.flowButtons.add(flowButton);

			this.flowCountsPanel.add(flowPanel);

			// Runs after the button is added, since updateFlowColor looks the button up in
			// flowButtons by index.
			updateFlowColor(i);
		}

		this.flowCountsPanel.setLayout(new GridLayout(maxFlowCount, 1, 5, 5));

		// Needed because the panel's children changed after it may already have been displayed.
		this.flowCountsPanel.revalidate();
		this.flowCountsPanel.repaint();
	}

	public boolean isFlowSelected(int flowIndex) {
		return getFlowsLayer().getClusterModel().isClusterEnabled(flowIndex);		
	}

	/**
	 * Changes only the cluster model: no button state or colour is updated, and the limit of
	 * MAX_SELECTED_FLOWS is enforced only in the toggle action.
	 */
	public void setFlowSelected(int flowIndex, boolean select) {
		getFlowsLayer().getClusterModel().setClusterEnabled(flowIndex, select);
	}

	public int getSelectedFlowCount() {
		return getFlowsLayer().getClusterModel().getEnabledClusters().size();
	}

	/**
	 * Relies on the current model holding a ClusteredColumnLayer under FLOWS_LAYER, as models from
	 * buildChartModel do.
	 */
	private ClusteredColumnLayer getFlowsLayer() {
		return (ClusteredColumnLayer)getChartModel().getLayer(FLOWS_LAYER);
	}

	/**
	 * Toggle button that fills its inner area with its background colour, so the flow's colour
	 * stays visible over the look-and-feel's own painting.
	 */
	private class FlowToggleButton extends JToggleButton {

		private static final long serialVersionUID = 1L;

		@Override
		public void paintComponent(Graphics g) {

			super.paintComponent(g);

			// Drawing on a copy keeps the colour change out of the caller's Graphics; the copy is
			// disposed afterwards.
			Graphics g2 = g.create();
			g2.setColor(getBackground());

			Insets insets = getInsets();
			g2.fillRect(insets.left, insets.top,
					getWidth() - insets.left - insets.right,
					getHeight() - 2*insets.top);
			g2.dispose();
		}
	}

	/**
	 * Returns the field itself, so callers see the list emptied and refilled by each
	 * updateFlowSelectionPanel call.
	 */
	public List<JToggleButton> getFlowButtons() {
		return flowButtons;
	}

	/**
	 * Package-private; the controller is used only to show the selection-limit warning.
	 */
	void setController(FlowCountsQueryController controller) {
		this.controller = controller;
	}
}
