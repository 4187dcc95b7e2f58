/*
 * Shows one traffic-count reply as a layered Swing chart, next to a table card and a regulations
 * card that share the superclass's card switching. A caller feeds data through updateChartModel,
 * which rebuilds the whole ChartModel from the TrafficCounts and optional OTMVs, installs it and
 * then syncs the TL/TD/RD toggle buttons to the types the reply holds. The toggles turn clusters
 * of the bars layer on and off, and they choose which of the three alert arrays the states layer
 * shows. Preference changes are pushed into the shared ColorPalette or the default zoom, and the
 * query methods read values back out of the installed layers. setDestination and setAlertStatus
 * only store values, so they take effect on the next card change or chart rebuild.
 */
package selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.OtmvHelper;
import selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.TrafficCountsHelper;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.OtmvValues;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.chart.CountsContainer;
import selveria.cfmu.chmi.view.atfcm.chart.model.BackgroundLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.ChartModel;
import selveria.cfmu.chmi.view.atfcm.chart.model.ClusteredStackedColumnLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.FocusLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.GridLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalLineSegmentsLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.IntervalLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.SelectionLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.StatesLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.VerticalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.WarningsLayer;
import selveria.cfmu.chmi.view.atfcm.color.ColorPalette;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatus;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class TrafficCountsReplyPanel extends CountsContainer {
	private static final long serialVersionUID = 1L;

	/**
	 * Card names passed to addView and showView; the first two are used by the table and
	 * regulations buttons.
	 */
	public static final String TABLE_PANE = "table";
	public static final String REGULATIONS_PANE = "regulations";
	/**
	 * Layer names are the keys by which the query methods look layers up in the current
	 * ChartModel, so each must stay unique within one model.
	 */
	private static final String BACKGROUND_LAYER = "background";
	private static final String GRID_LAYER = "grid";
	private static final String BARS_LAYER = "bars";
	private static final String CAPACITIES_LAYER = "capacities";
	private static final String REGULATIONS_LAYER = "regulations";
	private static final String PEAK_OTMV_LAYER = "peakOtmv";
	private static final String SUSTAINED_OTMV_LAYER = "sustainedOtmv";
	private static final String STATES_LAYER = "reroutingAndRegulationStates";
	private static final String WARNINGS_LAYER = "highValuesWarning";
	private static final String Y_AXIS_LAYER = "yAxis";
	private static final String X_AXIS_LAYER = "xAxis";
	private static final String SELECTION_LAYER = "selection";
	private static final String FOCUS_LAYER = "focus";
	/**
	 * Palette ids for colours that are not user preferences; buildColorPalette fills these ids
	 * with fixed colours.
	 */
	private static final String BACKGROUND_LABEL_COLOR = "cfmulabel.color";
	private static final String SHADE_COLOR_1 = "shade.color.1";
	private static final String SHADE_COLOR_2 = "shade.color.2";
	private static final String SHADE_COLOR_3 = "shade.color.3";
	private static final String WARNINGS_COLOR = "highValues.color";
	private static final String AXIS_COLOR = "axis.color";
	private static final String FOCUS_COLOR = "focus.color";

	/**
	 * Created hidden; updateComponentsForCard shows them only on the chart card.
	 */
	private final ChmiFlatToggleButton tlToggleButton;
	private final ChmiFlatToggleButton tdToggleButton;
	private final ChmiFlatToggleButton rdToggleButton;
	private final JLabel highCountsLabel;
	private final ChmiFlatToggleButton tableButton;
	private final ChmiFlatToggleButton regulationsButton;
	private final JToolBar trafficTypeToolBar;
	private final JToolBar otmvToolBar;
	private final TablePanel tablePanel;
	private final RegulationTablePanel regulationTablePanel;
	/**
	 * Actions are built in initActions and bound to the buttons in initToolbarButtons.
	 */
	private Action tlAction;
	private Action tdAction;
	private Action rdAction;
	private Action tableAction;
	private Action regulationsAction;
	// This map links the ChmiTrafficCountType value to the array order.
	private Map<Integer, Integer> typeArrayMap;

	/**
	 * Only drives the warning label's visibility, which is applied on the next card change or
	 * chart rebuild, not when the flag is set.
	 */
	private boolean highCountsDetected = false;

	/**
	 * When ARCHIVE, the RD toggle stays hidden even on the chart card.
	 */
	private AtfcmServerDestination destination;

	/**
	 * Replaced on every chart rebuild; getAlertAtCoordinate and setDisplayedAlerts dereference it,
	 * so both need updateChartModel to have run first.
	 */
	private StatesLayer statesLayer;

	/**
	 * One alert array per traffic type, held here until setDisplayedAlerts hands one of them to
	 * the states layer.
	 */
	private OtmvAlertStatusForPeriod[] tlAlertStatus;

	private OtmvAlertStatusForPeriod[] rdAlertStatus;

	private OtmvAlertStatusForPeriod[] tdAlertStatus;

	public TrafficCountsReplyPanel() {
		// Starts with an empty 0-by-0 model, shift 0 and elapse 1, so the panel can be laid out
		// before any reply arrives.
		this(new ChartModel(0, 0), 0, 1);
	}

	private TrafficCountsReplyPanel(ChartModel chartModel, int defaultShift, int defaultElapse) {
		// buildColorPalette must be static because it is evaluated as a super() argument, before
		// this instance exists.
		super(
			chartModel,
			defaultShift,
			defaultElapse,
			((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SHOW_GRID))
					.booleanValue(), buildColorPalette());
		setName("TrafficCountsReplyPanel");
		setChartBackground((Color) PreferenceService
				.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
		// Set flat buttons
		Dimension buttonPrefSize = new Dimension(24, 24);
		tlToggleButton = new ChmiFlatToggleButton();
		tlToggleButton.setPreferredSize(buttonPrefSize);
		tlToggleButton.setVisible(false);
		tlToggleButton.setName("tlToggleButton");
		tdToggleButton = new ChmiFlatToggleButton();
		tdToggleButton.setPreferredSize(buttonPrefSize);
		tdToggleButton.setVisible(false);
		tdToggleButton.setName("tdToggleButton");
		rdToggleButton = new ChmiFlatToggleButton();
		rdToggleButton.setPreferredSize(buttonPrefSize);
		rdToggleButton.setVisible(false);
		rdToggleButton.setName("rdToggleButton");

		highCountsLabel = new JLabel(
			"High Counts!",
			UIManager.getIcon("OptionPane.warningIcon"),
			SwingConstants.TRAILING);
		// Derives the bold font from the panel's own font, so the label matches the surrounding
		// UI.
		highCountsLabel.setFont(getFont().deriveFont(Font.BOLD));
		highCountsLabel.setForeground(Color.RED);
		highCountsLabel.setVerifyInputWhenFocusTarget(false);
		highCountsLabel.setVisible(false);

		tableButton = new ChmiFlatToggleButton();
		tableButton.setName("TableButton");
		tableButton.setVisible(false);
		regulationsButton = new ChmiFlatToggleButton();
		regulationsButton.setName("RegulationButton");
		regulationsButton.setVisible(false);
		// Set up toolbars
		trafficTypeToolBar = new JToolBar(SwingConstants.HORIZONTAL);
		trafficTypeToolBar.setFloatable(false);
		trafficTypeToolBar.setRollover(true);
		trafficTypeToolBar.add(tlToggleButton);
		trafficTypeToolBar.add(tdToggleButton);
		trafficTypeToolBar.add(rdToggleButton);
		otmvToolBar = new JToolBar(SwingConstants.HORIZONTAL);
		otmvToolBar.setFloatable(false);
		otmvToolBar.setRollover(true);
		otmvToolBar.add(Box.createHorizontalGlue());
		otmvToolBar.add(highCountsLabel);
		// Inserted at toolbar positions 1 and 2, so whatever the superclass put first stays in
		// front.
		getCountsToolBarPanel().getToolBar().add(trafficTypeToolBar, 1);
		getCountsToolBarPanel().getToolBar().add(otmvToolBar, 2);

		// Add table pane
		tablePanel = new TablePanel();
		regulationTablePanel = new RegulationTablePanel();
		addView(TABLE_PANE, tablePanel.getTableScrollPane(), tableButton);
		addView(REGULATIONS_PANE, regulationTablePanel, regulationsButton);
		// Actions must exist before initToolbarButtons binds them, and all buttons must exist
		// before the first visibility update.
		initActions();
		initToolbarButtons();
		// Applies the initial visibility for whatever card the superclass starts on, overriding
		// the setVisible(false) calls above.
		updateComponentsForCard(getCurrentCard());
	}

	public void setDestination(AtfcmServerDestination destination) {
		this.destination = destination;
	}

	/**
	 * Binding an Action also copies its name, icon and tooltip onto the button.
	 */
	private void initToolbarButtons() {
		tlToggleButton.setAction(tlAction);
		tdToggleButton.setAction(tdAction);
		rdToggleButton.setAction(rdAction);
		tableButton.setAction(tableAction);
		regulationsButton.setAction(regulationsAction);
	}

	/**
	 * The integers passed to toggleCountType are type codes (0 load, 1 demand, 2 regulated
	 * demand), which typeArrayMap turns into cluster indices.
	 */
	private void initActions() {
		tlAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Traffic load
				toggleCountType(0);
			}
		};
		tlAction.putValue(Action.NAME, "TL");
		tdAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Traffic demand
				toggleCountType(1);
			}
		};
		tdAction.putValue(Action.NAME, "TD");
		rdAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Regulated traffic demand
				toggleCountType(2);
			}
		};
		rdAction.putValue(Action.NAME, "RD");
		tableAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				showView(TABLE_PANE);
			}
		};
		tableAction.putValue(
			Action.SMALL_ICON,
			ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/table.gif"));
		tableAction.putValue(Action.SHORT_DESCRIPTION, "Show as Table");
		regulationsAction = new AbstractAction() {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				showView(REGULATIONS_PANE);
			}
		};
		regulationsAction.putValue(Action.SMALL_ICON, ChmiIconManager
				.getIcon("/selveria/cfmu/chmi/view/icon/regulation.gif"));
		regulationsAction.putValue(Action.SHORT_DESCRIPTION, "Show Regulation");
	}

	/**
	 * Builds a fresh model with one column per element of getTrafficTypes and the reply's time
	 * step, then adds the layers in paint order, so later layers are drawn over earlier ones. The
	 * capacity layer is added only for hourly entry counts, and the two OTMV layers only when
	 * otmvs is non-null; this is why the query methods check that a layer is present before using
	 * it.
	 */
	private ChartModel buildChartModel(TrafficCounts trafficCounts, Otmv[] otmvs,
			boolean isEntryHourly) {
		int size = trafficCounts.getTrafficTypes().size();
		ChartModel chartModel = new ChartModel(size, trafficCounts.getStep());
		chartModel.addLayer(new BackgroundLayer(chartModel, BACKGROUND_LAYER, "NM",
			BACKGROUND_LABEL_COLOR));
		chartModel.addLayer(new GridLayer(chartModel, GRID_LAYER, AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId()));
		// The piling order from preferences decides the stacking of bar segments; updatePreference
		// can later replace it without rebuilding the model.
		int[] pilingOrder = ((TrafficCountPilingOrder) PreferenceService
				.getValue(AtfcmPreferences.ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER)).getOrder();
		// Seven palette ids, given to the bars layer in this fixed order; each must also be filled
		// in by buildColorPalette.
		String[] colourIds = new String[] {
			AtfcmPreferences.ATFM_VOLCT_ATC_ACTIVATED_COLOR.getId(),
			AtfcmPreferences.ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR.getId(),
			AtfcmPreferences.ATFM_VOLCT_RPL_COLOR.getId(),
			AtfcmPreferences.ATFM_VOLCT_PFD_COLOR.getId(),
			AtfcmPreferences.ATFM_VOLCT_IFPL_COLOR.getId(),
			AtfcmPreferences.ATFM_VOLCT_TACT_WITH_FSA_COLOR.getId(),
			AtfcmPreferences.ATFM_VOLCT_SUSPENDED_COLOR.getId() };
		// Every traffic type starts enabled: for 3 types the enabled set is {0, 1, 2}, and the
		// TreeSet keeps it sorted.
		chartModel.addLayer(new ClusteredStackedColumnLayer(chartModel, BARS_LAYER,
			TrafficCountsHelper.getTrafficCountElementValues(trafficCounts),
			pilingOrderToList(pilingOrder), new TreeSet<Integer>(
					trafficTypesToList(TrafficCountsHelper.getTrafficTypeCount(trafficCounts))),
			Arrays.asList(colourIds), Arrays
					.asList(new String[] { SHADE_COLOR_1, SHADE_COLOR_2, SHADE_COLOR_3 })));
		if (isEntryHourly) {
			chartModel.addLayer(new IntervalLayer(chartModel, CAPACITIES_LAYER,
				TrafficCountsHelper.getCapacityValues(trafficCounts), AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR.getId()));
		}
		chartModel.addLayer(new HorizontalLineSegmentsLayer(chartModel, REGULATIONS_LAYER,
			TrafficCountsHelper.getRegulationSegments(trafficCounts),
			AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR.getId()));
		if (otmvs != null) {
			Integer[] peakOtmvValues = OtmvHelper.getPeakOtmvElementValues(trafficCounts, otmvs);
			Integer[] sustainedOtmvValues = OtmvHelper.getSustainedOtmvElementValues(
				trafficCounts,
				otmvs);
			// Each OTMV layer gets the values as doubles plus a separate null mask, so periods
			// with no OTMV can be told apart from a zero value.
			chartModel.addLayer(new IntervalLayer(chartModel, PEAK_OTMV_LAYER, OtmvHelper
					.convertOtmvElementValuesToDoubleValues(peakOtmvValues), OtmvHelper
					.convertOtmvElementValuesToNullValues(peakOtmvValues), AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR
					.getId()));
			chartModel.addLayer(new IntervalLayer(chartModel, SUSTAINED_OTMV_LAYER, OtmvHelper
					.convertOtmvElementValuesToDoubleValues(sustainedOtmvValues), OtmvHelper
					.convertOtmvElementValuesToNullValues(sustainedOtmvValues), AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR
					.getId()));
		}
		// Added after to draw above the CountBars.
		this.statesLayer = new StatesLayer(chartModel, STATES_LAYER, TrafficCountsHelper
				.getStates(trafficCounts), Arrays.asList(new String[] { AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR.getId(),
			AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR.getId() }));
		// Sized to the whole alert enum, with only P and S given colours, so other statuses get a
		// null id.
		String[] alertColorIds = new String[OtmvAlertStatus.values().length];
		alertColorIds[OtmvAlertStatus.P.ordinal()] = AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR.getId();
		alertColorIds[OtmvAlertStatus.S.ordinal()] = AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR.getId();
		// statesLayer is assigned before setDisplayedAlerts runs because that method writes into
		// it. At this point the alerts follow the old button selection, and updateButtonStates
		// corrects them afterwards.
		this.statesLayer.setAlertColorIds(alertColorIds);
		setDisplayedAlerts();
		chartModel.addLayer(statesLayer);
		chartModel.addLayer(new WarningsLayer(chartModel, WARNINGS_LAYER, WARNINGS_COLOR));
		chartModel.addLayer(new VerticalAxisLayer(chartModel, Y_AXIS_LAYER, AXIS_COLOR));
		chartModel.addLayer(new HorizontalAxisLayer(chartModel, X_AXIS_LAYER, GeneralCountsHelper
				.createShortTimeLabels(trafficCounts, size), GeneralCountsHelper
				.getHourValueOffset(trafficCounts), GeneralCountsHelper
				.getHourValueStep(trafficCounts), GeneralCountsHelper
				.getMinuteValueSteps(trafficCounts), true, AXIS_COLOR));
		chartModel.addLayer(new SelectionLayer(chartModel, SELECTION_LAYER, AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId()));
		chartModel.addLayer(new FocusLayer(chartModel, FOCUS_LAYER, FOCUS_COLOR));
		return chartModel;
	}

	/**
	 * Hit-tests the states layer's alert markers at a pixel position; this fails with a
	 * NullPointerException until a chart has been built.
	 */
	public OtmvAlertStatusForPeriod getAlertAtCoordinate(int x, int y) {
		return this.statesLayer.getAlertForCoord(x, y);
	}

	/**
	 * Collects every colour the layers ask for by id: preference colours under their preference
	 * id, plus fixed colours under the local ids. updatePreference later overwrites single entries
	 * in the same palette.
	 */
	private static ColorPalette buildColorPalette() {
		ColorPalette palette = new ColorPalette();
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_SUSPENDED_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_SUSPENDED_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_TACT_WITH_FSA_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_TACT_WITH_FSA_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_RPL_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_RPL_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_PFD_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_PFD_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_IFPL_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_IFPL_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR));
		palette.putColor(AtfcmPreferences.ATFM_VOLCT_ATC_ACTIVATED_COLOR.getId(),
			(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_ATC_ACTIVATED_COLOR));
		// Black at alpha 0, 100 and 150 out of 255, giving a see-through overlay and two darker
		// ones for the bars layer.
		palette.putColor(SHADE_COLOR_1, new Color(0, 0, 0, 0));
		palette.putColor(SHADE_COLOR_2, new Color(0, 0, 0, 100));
		palette.putColor(SHADE_COLOR_3, new Color(0, 0, 0, 150));
		palette.putColor(WARNINGS_COLOR, Color.RED);
		palette.putColor(FOCUS_COLOR, Color.CYAN);
		palette.putColor(AXIS_COLOR, Color.BLUE);
		// Computed from the background preference; updatePreference recomputes it whenever the
		// background changes.
		palette.putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());
		return palette;
	}

	/**
	 * @param order
	 * @return
	 */
	private static List<Integer> pilingOrderToList(int[] order) {
		// Boxes the array in the same order: {2, 0, 1} becomes [2, 0, 1].
		List<Integer> stackOrderList = new ArrayList<Integer>();
		for (int orderElement : order) {
			stackOrderList.add(orderElement);
		}
		return stackOrderList;
	}

	/**
	 * @param trafficTypeCount
	 * @return
	 */
	private static List<Integer> trafficTypesToList(int trafficTypeCount) {
		// Lists every type index below the count: 3 gives [0, 1, 2], and 0 gives an empty list,
		// which means no cluster is enabled.
		List<Integer> selectedTrafficTypes = new ArrayList<Integer>();
		for (int type = 0; type < trafficTypeCount; type++) {
			selectedTrafficTypes.add(type);
		}
		return selectedTrafficTypes;
	}

	/**
	 * @param tlAlertStatus
	 * @param rdAlertStatus
	 * @param tdAlertStatus
	 */
	public void setAlertStatus(OtmvAlertStatusForPeriod[] tlAlertStatus,
			OtmvAlertStatusForPeriod[] rdAlertStatus, OtmvAlertStatusForPeriod[] tdAlertStatus) {
		// Only stores the arrays; the states layer sees them on the next setDisplayedAlerts, so
		// call this before updateChartModel or before a toggle.
		this.tlAlertStatus = tlAlertStatus;
		this.rdAlertStatus = rdAlertStatus;
		this.tdAlertStatus = tdAlertStatus;
	}

	/**
	 * @param trafficCounts
	 */
	public void updateChartModel(TrafficCounts trafficCounts, Otmv[] otmvs, int startIndexForOtmv,
			int defaultShift, int defaultElapse, boolean resetZoom, boolean isEntryHourly) {
		// typeArrayMap is refreshed first because toggleCountType uses it. The default shift and
		// elapse are stored before the new model is installed.
		this.typeArrayMap = TrafficCountsHelper.getTypeToArrayMapping(trafficCounts);
		setDefaultShift(defaultShift);
		setDefaultElapse(defaultElapse);
		setChartModel(buildChartModel(trafficCounts, otmvs, isEntryHourly), resetZoom);
		updateDefaultVerticalElapse();
		// Runs last so that setDisplayedAlerts picks the alert array from the new button selection
		// and writes it into the newly built states layer.
		updateButtonStates(trafficCounts);
	}

	@Override
	public void showView(String name) {
		// The superclass switches the card; this override then fixes which buttons are visible for
		// it.
		super.showView(name);
		updateComponentsForCard(name);
	}

	/**
	 * The card names "chart" and "empty" are compared literally here. On the empty card, the
	 * chart, table and regulations buttons are all hidden.
	 */
	private void updateComponentsForCard(String transition) {
		boolean chartSelected = transition.equals("chart");
		this.tlToggleButton.setVisible(chartSelected);
		this.tdToggleButton.setVisible(chartSelected);
		// RD is hidden for the ARCHIVE destination even on the chart card, and it also stays
		// hidden while destination is null... no: a null destination is not ARCHIVE, so RD is
		// shown then.
		this.rdToggleButton.setVisible(chartSelected && AtfcmServerDestination.ARCHIVE != this.destination);
		this.highCountsLabel.setVisible(highCountsDetected);
		this.getCountsToolBarPanel().getChartButton().setVisible(
			!transition.equals("empty"));
		this.tableButton.setVisible(!transition.equals("empty"));
		this.regulationsButton.setVisible(!transition.equals("empty"));
	}

	private void updateButtonStates(TrafficCounts trafficCounts) {
		// Each toggle is enabled and selected exactly when the reply contains that type, so a type
		// missing from the reply shows as disabled and unselected.
		this.tlToggleButton.setEnabled(TrafficCountsHelper.isTrafficLoadSelected(trafficCounts));
		this.tlToggleButton.setSelected(TrafficCountsHelper.isTrafficLoadSelected(trafficCounts));
		this.tdToggleButton.setEnabled(TrafficCountsHelper.isTrafficDemandSelected(trafficCounts));
		this.tdToggleButton.setSelected(TrafficCountsHelper.isTrafficDemandSelected(trafficCounts));
		this.rdToggleButton.setEnabled(TrafficCountsHelper.isRegulatedTrafficDemandSelected(trafficCounts));
		this.rdToggleButton.setSelected(TrafficCountsHelper
				.isRegulatedTrafficDemandSelected(trafficCounts));
		this.highCountsLabel.setVisible(highCountsDetected);
		setDisplayedAlerts();
	}

	/*
	 * Reflect updated traffic type order.
	 */
	public void setPilingOrder(int[] order) {
		// Re-stacks the current bars in place; if the current model has no bars layer, such as the
		// initial empty model, nothing happens.
		ClusteredStackedColumnLayer clusteredStackedColumnLayer = (ClusteredStackedColumnLayer) getChartModel()
				.getLayer(BARS_LAYER);
		if (clusteredStackedColumnLayer != null) {
			clusteredStackedColumnLayer.setStackOrder(pilingOrderToList(order));
		}
	}

	/*
	 * Reflect updated traffic type selection.
	 */
	public void setTrafficTypeEnabled(int index, boolean enabled) {
		ClusteredStackedColumnLayer clusteredStackedColumnLayer = (ClusteredStackedColumnLayer) getChartModel()
				.getLayer(BARS_LAYER);
		if (clusteredStackedColumnLayer != null) {
			// The index here is a cluster index, not a type code; toggleCountType translates codes
			// through typeArrayMap.
			clusteredStackedColumnLayer.getClusterModel().setClusterEnabled(index, enabled);
		}
	}

	/*
	 * Create CFMU label color that's a shade darker than original chart
	 * background color.
	 */
	private static Color getCfmuLabelColor() {
		Color backGround = (Color) PreferenceService
				.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR);
		// Darkens each channel by 5, stopping at 0: a background of (3, 200, 255) gives (0, 195,
		// 250).
		return new Color(Math.max(backGround.getRed() - 5, 0), Math.max(backGround.getGreen() - 5,
			0), Math.max(backGround.getBlue() - 5, 0));
	}

	/**
	 * @return the tableButton
	 */
	public ChmiFlatToggleButton getTableButton() {
		return tableButton;
	}

	/**
	 * @return the regulationsButton
	 */
	public ChmiFlatToggleButton getRegulationsButton() {
		return regulationsButton;
	}

	public double[][][] getBars() {
		// Unlike setPilingOrder, this does not check for a missing bars layer, so call it only
		// after updateChartModel has built a model.
		final ClusteredStackedColumnLayer clusteredStackedColumnLayer = (ClusteredStackedColumnLayer) getChartModel()
				.getLayer(BARS_LAYER);
		return clusteredStackedColumnLayer.getYValues();
	}

	public boolean isPeakOtmvNull(int index) {
		final IntervalLayer intervalLayer = (IntervalLayer) getChartModel().getLayer(PEAK_OTMV_LAYER);
		// Reports null when the model has no peak OTMV layer, which happens when the reply came
		// without OTMVs.
		return (intervalLayer == null ? true : intervalLayer.getYValueNulls()[index]);
	}

	public boolean isSustainedOtmvNull(int index) {
		final IntervalLayer intervalLayer = (IntervalLayer) getChartModel().getLayer(SUSTAINED_OTMV_LAYER);
		return (intervalLayer == null ? true : intervalLayer.getYValueNulls()[index]);
	}

	public Integer getPeakOtmv(int index) {
		final IntervalLayer intervalLayer = (IntervalLayer) getChartModel().getLayer(PEAK_OTMV_LAYER);
		// Because the null check runs first, a missing layer is never dereferenced. Stored doubles
		// are rounded, so 41.6 becomes 42.
		return (isPeakOtmvNull(index) ? null : (int) Math.round(intervalLayer.getYValues()[index]));
	}

	public Integer getSustainedOtmv(int index) {
		final IntervalLayer intervalLayer = (IntervalLayer) getChartModel().getLayer(SUSTAINED_OTMV_LAYER);
		return (isSustainedOtmvNull(index) ? null : (int) Math.round(intervalLayer.getYValues()[index]));
	}

	/**
	 * @return the tlToggleButton
	 */
	public ChmiFlatToggleButton getTlToggleButton() {
		return tlToggleButton;
	}

	/**
	 * @return the tdToggleButton
	 */
	public ChmiFlatToggleButton getTdToggleButton() {
		return tdToggleButton;
	}

	/**
	 * @return the rdToggleButton
	 */
	public ChmiFlatToggleButton getRdToggleButton() {
		return rdToggleButton;
	}

	/**
	 * @return the tablePanel
	 */
	public TablePanel getTablePanel() {
		return tablePanel;
	}

	/**
	 * @return the regulationTablePanel
	 */
	public RegulationTablePanel getRegulationTablePanel() {
		return regulationTablePanel;
	}

	/**
	 * @param preferenceKey
	 */
	public void updatePreference(PreferenceKey<?> preferenceKey) {
		// Handles one preference change. Piling order re-stacks the bars, background also redoes
		// the label colour, colour keys replace the palette entry under the same id the layers
		// use, and shift or elapse keys reset the default zoom.
		if (preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER)) {
			setPilingOrder(((TrafficCountPilingOrder) PreferenceService
					.getValue(AtfcmPreferences.ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER)).getOrder());
		} else if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR)) {
			setChartBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
			getColorPalette().putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());
		} else if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_SUSPENDED_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_TACT_WITH_FSA_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_RPL_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_PFD_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_IFPL_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_ATC_ACTIVATED_COLOR)) {
			getColorPalette().putColor(preferenceKey.getId(), (Color) PreferenceService.getValue(preferenceKey));
		} else if (preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT)) {
			// Falls back to the preference's default when no value is stored, then converts the
			// time into columns with the current model's step.
			int preferenceValue = PreferenceService.getValue(preferenceKey) != null ? (Integer) PreferenceService
					.getValue(preferenceKey) : (Integer) PreferenceService.getDefaultValue(preferenceKey);
			setDefaultShift(convertTimeToColumns(getChartModel().getStep(), preferenceValue));
			updateZoom();
		} else if (preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE)
				|| preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE)) {
			int preferenceValue = PreferenceService.getValue(preferenceKey) != null ? (Integer) PreferenceService
					.getValue(preferenceKey) : (Integer) PreferenceService.getDefaultValue(preferenceKey);
			setDefaultElapse(convertTimeToColumns(getChartModel().getStep(), preferenceValue));
			updateZoom();
		}
	}

	public boolean isHighPeakOccupancyDetected(int startIndexForOtmv) {
		// Returns false unless both the bars and the peak OTMV layers exist, that is, unless the
		// last rebuild had OTMVs.
		if (!getChartModel().containsLayer(BARS_LAYER)
				|| !getChartModel().containsLayer(PEAK_OTMV_LAYER)) {
			return false;
		}
		ClusteredStackedColumnLayer barsLayer = (ClusteredStackedColumnLayer) getChartModel()
				.getLayer(BARS_LAYER);
		IntervalLayer otmvLayer = (IntervalLayer) getChartModel().getLayer(PEAK_OTMV_LAYER);
		return OtmvHelper.isHighPeakOccupancy(
			otmvLayer.getYValueNulls(),
			otmvLayer.getYValues(),
			barsLayer.getYValues(),
			startIndexForOtmv);
	}

	/**
	 * Also returns false when otmvValues is null or lacks either the high-OTMV occurrence or the
	 * elapse, because the sustained check needs both thresholds.
	 */
	public boolean isHighSustainedOccupancyDetected(OtmvValues otmvValues, int startIndexForOtmv) {
		if (otmvValues == null || !getChartModel().containsLayer(BARS_LAYER)
				|| !getChartModel().containsLayer(SUSTAINED_OTMV_LAYER)) {
			return false;
		}
		ClusteredStackedColumnLayer barsLayer = (ClusteredStackedColumnLayer) getChartModel()
				.getLayer(BARS_LAYER);
		IntervalLayer otmvLayer = (IntervalLayer) getChartModel().getLayer(SUSTAINED_OTMV_LAYER);
		if (otmvValues.getHighOtmvOccurrence() == null || otmvValues.getHighOtmvElapse() == null) {
			return false;
		}
		return OtmvHelper.isHighSustainedOccupancy(
			otmvLayer.getYValueNulls(),
			otmvLayer.getYValues(),
			otmvValues.getHighOtmvOccurrence(),
			otmvValues.getHighOtmvElapse(),
			barsLayer.getYValues(),
			startIndexForOtmv);
	}

	/**
	 * Returns 0 when either layer is missing; otherwise the helper compares the bar values with
	 * the peak OTMV values, starting at startIndexForOtmv.
	 */
	public int getCountOverPeakOtmv(int startIndexForOtmv) {
		if (getChartModel().containsLayer(BARS_LAYER)
				&& getChartModel().containsLayer(PEAK_OTMV_LAYER)) {
			ClusteredStackedColumnLayer barsLayer = (ClusteredStackedColumnLayer) getChartModel()
					.getLayer(BARS_LAYER);
			IntervalLayer otvmLayer = (IntervalLayer) getChartModel().getLayer(PEAK_OTMV_LAYER);
			return OtmvHelper.getCountOverOtmv(
				otvmLayer.getYValueNulls(),
				otvmLayer.getYValues(),
				barsLayer.getYValues(),
				startIndexForOtmv);
		}
		return 0;
	}

	/**
	 * Same as getCountOverPeakOtmv, but against the sustained OTMV layer.
	 */
	public int getCountOverSustainedOtmv(int startIndexForOtmv) {
		if (getChartModel().containsLayer(BARS_LAYER)
				&& getChartModel().containsLayer(SUSTAINED_OTMV_LAYER)) {
			ClusteredStackedColumnLayer barsLayer = (ClusteredStackedColumnLayer) getChartModel()
					.getLayer(BARS_LAYER);
			IntervalLayer otvmLayer = (IntervalLayer) getChartModel().getLayer(SUSTAINED_OTMV_LAYER);
			return OtmvHelper.getCountOverOtmv(
				otvmLayer.getYValueNulls(),
				otvmLayer.getYValues(),
				barsLayer.getYValues(),
				startIndexForOtmv);
		}
		return 0;
	}

	/**
	 * Stores the flag only; highCountsLabel follows it at the next updateButtonStates or card
	 * change.
	 */
	public void setHighCountsDetected(boolean highCountsDetected) {
		this.highCountsDetected = highCountsDetected;
	}

	/**
	 * @return the highCountsDetected
	 */
	public boolean isHighCountsDetected() {
		return highCountsDetected;
	}

	/**
	 * @param type
	 */
	private void toggleCountType(int type) {
		// type must be a key in typeArrayMap, because unboxing a missing entry throws a
		// NullPointerException. Each call flips that cluster's enabled state and then refreshes
		// the alerts to match.
		ClusteredStackedColumnLayer clusteredStackedColumnLayer = (ClusteredStackedColumnLayer) getChartModel()
				.getLayer(BARS_LAYER);
		int typeArrayIndex = typeArrayMap.get(type);
		clusteredStackedColumnLayer.getClusterModel().setClusterEnabled(
			typeArrayIndex,
			!clusteredStackedColumnLayer.getClusterModel().isClusterEnabled(typeArrayIndex));
		setDisplayedAlerts();
	}

	/**
	 * Passes exactly one alert set to the states layer, checking TL first, then RD, then TD. When
	 * several toggles are selected, only the first one found counts; when none is selected, an
	 * empty array clears the alerts. A selected type whose array was never supplied passes on
	 * whatever setAlertStatus stored.
	 */
	private void setDisplayedAlerts() {
		OtmvAlertStatusForPeriod[] alerts = new OtmvAlertStatusForPeriod[0];
		if (this.tlToggleButton.isSelected()) {
			alerts = this.tlAlertStatus;
		} else if (this.rdToggleButton.isSelected()) {
			alerts = this.rdAlertStatus;
		} else if (this.tdToggleButton.isSelected()) {
			alerts = this.tdAlertStatus;
		}
		this.statesLayer.setAlerts(alerts);
	}
}
