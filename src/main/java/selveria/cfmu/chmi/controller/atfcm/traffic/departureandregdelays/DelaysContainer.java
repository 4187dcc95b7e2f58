/*
 * Swing container that draws departure or regulation delays as a bar chart over time and can
 * switch to a table view. A combo box chooses which delay measure is plotted. It starts with an
 * empty chart model. Each updateChartModel call rebuilds a layered model from the given delays and
 * the combo box's current text, then installs it. Layers refer to colors by key in a shared
 * ColorPalette, and updatePreference keeps those colors and the default shift and elapse in line
 * with preference changes. showView and updateComponentsForCard keep the toolbar buttons and combo
 * box visible to match the card on show.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.DepartureDelays;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.RegulationDelays;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ChmiFlatToggleButton;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.atfcm.chart.CountsContainer;
import selveria.cfmu.chmi.view.atfcm.chart.model.BackgroundLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.ChartModel;
import selveria.cfmu.chmi.view.atfcm.chart.model.ColumnLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.FocusLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.GridLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.HorizontalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.SelectionLayer;
import selveria.cfmu.chmi.view.atfcm.chart.model.VerticalAxisLayer;
import selveria.cfmu.chmi.view.atfcm.color.ColorPalette;
import selveria.cfmu.chmi.view.atfcm.traffic.departureandregdelays.TablePanel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DelaysContainer extends CountsContainer {

  /**
   * Cst serial version uid
   */
  private static final long serialVersionUID = 1L;

  /**
   * table view dsp id
   */
  public static final String TABLE_PANE = "table";

  /**
   * Layer names
   */
  private static final String BACKGROUND_LAYER = "background";
  private static final String GRID_LAYER       = "grid";
  /**
   * BARS_LAYER is also the key getBarsValues uses to find the ColumnLayer, so the two must keep
   * the same name.
   */
  private static final String BARS_LAYER       = "bars";
  private static final String Y_AXIS_LAYER     = "yAxis";
  private static final String X_AXIS_LAYER     = "xAxis";
  private static final String SELECTION_LAYER  = "selection";
  private static final String FOCUS_LAYER      = "focus";

  /**
   * Color names
   */
  private static final String BACKGROUND_LABEL_COLOR = "cfmulabel.color";
  /**
   * Palette keys for colors that have no preference of their own. Preference-backed colors are
   * keyed by their preference id instead, both here and in the layers.
   */
  private static final String AXIS_COLOR             = "axis.color";
  private static final String FOCUS_COLOR            = "focus.color";

  /**
   * buildChartModel compares the combo box's selected text to these labels with equals, so the
   * items shown must use exactly these strings. Any other text gives a chart with every bar at
   * zero.
   */
  public static final String  DELAYED_TRF_AVR_DELAY  = "Delayed Traffic average delay";
  public static final String  DELAYED_TRF_MAX_DELAY  = "Delayed Traffic maximum delay";
  public static final String  DELAYED_TRF_TOT_DELAY  = "Delayed Traffic total delay";
  public static final String  CASA_REG_TD            = "CASA Regulated Traffic Demand";
  public static final String  DELAYED_TL             = "Delayed Traffic Load";

  /**
   * Buttons
   */
  private final JComboBox<String>      selectionComboBox;
  private final ChmiFlatToggleButton tableButton;

  /**
   * Articulation
   */
  private final TablePanel tablePanel;

  /**
   * Actions
   */
  private Action tableAction;

  /**
   * The chart starts as an empty model with zero columns, and real data is supplied only through
   * updateChartModel. Grid visibility and background color are read from preferences here. Later
   * background changes arrive through updatePreference.
   */
  public DelaysContainer() {
    super(new ChartModel(0, 0), // empty model for the time being
          0,
          1440,
          ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SHOW_GRID)).booleanValue(),
          buildColorPalette());
    setName("DelaysContainer");
    setChartBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
    tableButton = new ChmiFlatToggleButton();
    tableButton.setName("TableButton");
    // Hidden at first. The updateComponentsForCard call at the end of the constructor sets its
    // real visibility for the current card.
    tableButton.setVisible(false);

    selectionComboBox = new JComboBox<>();
    selectionComboBox.setName("SelectionComboBox");

    final JPanel selectionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    selectionPanel.add(selectionComboBox);

    // Puts the combo box at position 1 of the shared counts toolbar.
    getCountsToolBarPanel().getToolBar().add(selectionPanel, 1);

    tablePanel = new TablePanel();
    // Registers the table scroll pane as the TABLE_PANE card, with tableButton as the toggle that
    // goes with it.
    addView(TABLE_PANE, tablePanel.getTableScrollPane(), tableButton);
    // initActions needs tableButton to exist already, since it attaches the action to it. The
    // visibility update comes last because it touches both buttons and the combo box.
    initActions();
    updateComponentsForCard(getCurrentCard());
  }

  /**
   * Create actions
   */
  private void initActions() {
    tableAction = new AbstractAction() {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(final ActionEvent e) {
        // Goes through the overridden showView, so switching to the table also hides the combo
        // box.
        showView(TABLE_PANE);
      }
    };
    tableAction.putValue(Action.SMALL_ICON,
                         ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/table.gif"));
    tableAction.putValue(Action.SHORT_DESCRIPTION,
                         "Show as Table");
    tableButton.setAction(tableAction);
  }

  /**
   * Builds a model with one column per departure delay entry, at the data's step. The bar heights
   * come from the DepartureAndRegDelaysHelper method that matches the selection. Background, grid,
   * vertical axis, bars, horizontal axis, selection and focus layers are then added, in that
   * order.
   */
  private static ChartModel buildChartModel(final DepartureDelays depDelays, String selection) {
    // compute values
    final int size = depDelays.getDepartureDelays().size();

    final ChartModel chartModel = new ChartModel(size, depDelays.getStep());
    double[] barValues = null;
    if (selection.equals(DELAYED_TRF_AVR_DELAY)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficAverageDelay(depDelays);
    }else if (selection.equals(DELAYED_TRF_MAX_DELAY)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficMaximumDelay(depDelays);
    }else if (selection.equals(DELAYED_TRF_TOT_DELAY)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficTotalDelay(depDelays);
    }else if (selection.equals(CASA_REG_TD)) {
      barValues = DepartureAndRegDelaysHelper.getCasaRegulatedTrafficDemand(depDelays);
    }else if (selection.equals(DELAYED_TL)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficLoad(depDelays);
    } else {
      // An unrecognised selection still yields a full row of bars, all of them zero, so the axes
      // and the other layers still have the right length.
      barValues = new double[size];
    }

    chartModel.addLayer(new BackgroundLayer(chartModel, BACKGROUND_LAYER, "NM", BACKGROUND_LABEL_COLOR));
    chartModel.addLayer(new GridLayer(chartModel, GRID_LAYER, AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId()));
    chartModel.addLayer(new VerticalAxisLayer(chartModel, Y_AXIS_LAYER, AXIS_COLOR));
    chartModel.addLayer(new ColumnLayer(chartModel, BARS_LAYER, barValues, AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR.getId()));
    // Time labels and hour and minute spacing for the x axis are taken from the same delays data,
    // so they match the bar count.
    chartModel.addLayer(new HorizontalAxisLayer(chartModel,
                                                X_AXIS_LAYER,
                                                GeneralCountsHelper.createShortTimeLabels(depDelays, size),
                                                GeneralCountsHelper.getHourValueOffset(depDelays),
                                                GeneralCountsHelper.getHourValueStep(depDelays),
                                                GeneralCountsHelper.getMinuteValueSteps(depDelays),
                                                true,
                                                AXIS_COLOR));
    chartModel.addLayer(new SelectionLayer(chartModel, SELECTION_LAYER, AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId()));
    chartModel.addLayer(new FocusLayer(chartModel, FOCUS_LAYER, FOCUS_COLOR));

    return chartModel;
  }
  
  /**
   * Same steps as the departure version, applied to regulation delays. A change to the layers or
   * the selection handling here should be made in both methods.
   */
  private static ChartModel buildChartModel(final RegulationDelays regDelays, String selection) {
    // compute values
    final int size = regDelays.getRegulationDelays().size();

    final ChartModel chartModel = new ChartModel(size, regDelays.getStep());
    double[] barValues = null;
    if (selection.equals(DELAYED_TRF_AVR_DELAY)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficAverageDelay(regDelays);
    }else if (selection.equals(DELAYED_TRF_MAX_DELAY)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficMaximumDelay(regDelays);
    }else if (selection.equals(DELAYED_TRF_TOT_DELAY)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficTotalDelay(regDelays);
    }else if (selection.equals(CASA_REG_TD)) {
      barValues = DepartureAndRegDelaysHelper.getCasaRegulatedTrafficDemand(regDelays);
    }else if (selection.equals(DELAYED_TL)) {
      barValues = DepartureAndRegDelaysHelper.getDelayedTrafficLoad(regDelays);
    } else {
      barValues = new double[size];
    }

    chartModel.addLayer(new BackgroundLayer(chartModel, BACKGROUND_LAYER, "NM", BACKGROUND_LABEL_COLOR));
    chartModel.addLayer(new GridLayer(chartModel, GRID_LAYER, AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId()));
    chartModel.addLayer(new VerticalAxisLayer(chartModel, Y_AXIS_LAYER, AXIS_COLOR));
    chartModel.addLayer(new ColumnLayer(chartModel, BARS_LAYER, barValues, AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR.getId()));
    chartModel.addLayer(new HorizontalAxisLayer(chartModel,
                                                X_AXIS_LAYER,
                                                GeneralCountsHelper.createShortTimeLabels(regDelays, size),
                                                GeneralCountsHelper.getHourValueOffset(regDelays),
                                                GeneralCountsHelper.getHourValueStep(regDelays),
                                                GeneralCountsHelper.getMinuteValueSteps(regDelays),
                                                true,
                                                AXIS_COLOR));
    chartModel.addLayer(new SelectionLayer(chartModel, SELECTION_LAYER, AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId()));
    chartModel.addLayer(new FocusLayer(chartModel, FOCUS_LAYER, FOCUS_COLOR));

    return chartModel;
  }

  /**
   * Returns the bar heights of the current chart model, meaning whatever the last updateChartModel
   * call built.
   */
  public double[] getBarsValues() {
    final ColumnLayer column = (ColumnLayer) getChartModel().getLayer(BARS_LAYER);
    return column.getYValues();
  }

  /**
   * The three preference-backed colors are stored under their preference ids. Focus is cyan, axes
   * are blue, and the background label color is derived from the background preference.
   */
  private static ColorPalette buildColorPalette() {
    final ColorPalette palette = new ColorPalette();
    palette.putColor(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR.getId(), (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR));
    palette.putColor(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR.getId(), (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR));
    palette.putColor(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR.getId(), (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR));
    palette.putColor(FOCUS_COLOR, Color.CYAN);
    palette.putColor(AXIS_COLOR, Color.BLUE);
    palette.putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());
    return palette;
  }

  /**
   * Stores the given default shift and elapse, then replaces the chart with one built from these
   * departure delays for the current combo box selection, resetting the zoom if asked. Finally it
   * recomputes the default vertical range for the new bar values.
   */
  public void updateChartModel(final DepartureDelays depDelays, final int defaultShift, final int defaultElapse, boolean resetZoom) {
    setDefaultShift(defaultShift);
    setDefaultElapse(defaultElapse);
    // Needs an item to be selected in the combo box. With none selected, getSelectedItem() returns
    // null and toString() throws.
    setChartModel(buildChartModel(depDelays, selectionComboBox.getSelectedItem().toString()), resetZoom);
    updateDefaultVerticalElapse();
  }

  public void updateChartModel(final RegulationDelays regDelays, final int defaultShift, final int defaultElapse, boolean resetZoom) {
    setDefaultShift(defaultShift);
    setDefaultElapse(defaultElapse);
    // Same sequence as the departure overload, for regulation delays.
    setChartModel(buildChartModel(regDelays, selectionComboBox.getSelectedItem().toString()), resetZoom);
    updateDefaultVerticalElapse();
  }

  /**
   * Switches to the view with the given name
   * 
   * @param cardName view name
   */
  @Override
  public void showView(String cardName) {
    super.showView(cardName);
    // After the base class switches cards, the toolbar components are updated to suit the new one.
    updateComponentsForCard(cardName);
  }

  /**
   * Updates the view-specific components for the given card
   * 
   * @param cardName the card name
   */
  private void updateComponentsForCard(String cardName) {
    // The combo box appears only on the "chart" card. The chart and table buttons are hidden only
    // on the "empty" card.
    final boolean chartSelected = cardName.equals("chart");
    getCountsToolBarPanel().getChartButton().setVisible(!cardName.equals("empty"));
    tableButton.setVisible(!cardName.equals("empty"));
    selectionComboBox.setVisible(chartSelected);
  }

  /**
   * Darkens the background by 5 on each RGB channel, with no value going below 0. For example,
   * (255, 255, 255) becomes (250, 250, 250), and (3, 10, 0) becomes (0, 5, 0).
   */
  private static Color getCfmuLabelColor() {
    final Color backGround = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR);
    return new Color(Math.max(backGround.getRed() - 5, 0),
                     Math.max(backGround.getGreen() - 5, 0),
                     Math.max(backGround.getBlue() - 5, 0));
  }

  /**
   * @return the table button
   */
  public ChmiFlatToggleButton getTableButton() {
    return tableButton;
  }

  public TablePanel getTablePanel() {
    return tablePanel;
  }

  public JComboBox<String> getSelectionComboBox() {
    return selectionComboBox;
  }

  /**
   * Handles the background color, the three chart color preferences and the entry and occupancy
   * shift and elapse preferences. Any other key is ignored.
   */
  public void updatePreference(PreferenceKey<?> preferenceKey) {
    if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR)) {
      setChartBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
      // The label color is derived from the background, so it is recomputed each time the
      // background changes.
      getColorPalette().putColor(BACKGROUND_LABEL_COLOR, getCfmuLabelColor());
    } else if (preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR) ||
               preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_GRID_COLOR) ||
               preferenceKey.equals(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR)) {
      getColorPalette().putColor(preferenceKey.getId(), (Color) PreferenceService.getValue(preferenceKey));
    } else if (preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT) ||
               preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT)) {
      // The preference value is turned into a number of columns using the current chart model's
      // step. After an update with a different step, the conversion uses the new step.
      setDefaultShift(convertTimeToColumns(getChartModel().getStep(), (Integer) PreferenceService.getValue(preferenceKey)));
    } else if (preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE) ||
               preferenceKey.equals(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE)) {
      setDefaultElapse(convertTimeToColumns(getChartModel().getStep(), (Integer) PreferenceService.getValue(preferenceKey)));
    }
  }
}
