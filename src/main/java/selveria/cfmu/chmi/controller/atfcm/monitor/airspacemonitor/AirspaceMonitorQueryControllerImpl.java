/*
 * Runs the ATC airspace monitor window: the query panel edits a DbqMonitoringVolId, and
 * doLaunchQuery checks it and starts a background query task. refreshReplyViewContent turns each
 * DbrMonitoringVolId into an ordered list of rows via getMonitors: for each airspace/configuration
 * pair, an airspace row, its traffic volume rows, then an optional regulation summary row and its
 * regulation rows. Two filter layers decide which rows are shown: state checkboxes (filters) and
 * one checkbox per row (auaTvFilters); setVisibleMonitors combines them into visibleMonitors. A
 * time scroll model counted in 20‑minute slots drives zooming. A toggle action plots the visible
 * rows on the map, and the map's time is tracked through mapTime and mapMonitorProxy. Edit
 * handlers do nothing until refreshQueryViewContent has set isInitCompleted.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.airspacemonitor;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigOptimizerQueryControllerImpl;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.monitor.airspacemonitor.Monitor;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapMonitor;
import selveria.cfmu.chmi.model.map.MapStateEvent;
import selveria.cfmu.chmi.model.map.MapStateListener;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor.AirspaceMonitorPlotTask;
import selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor.AirspaceMonitorQueryTask;
import selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor.AirspaceMonitorSetMapTimeTask;
import selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor.AirspaceMonitorUnplotTask;
import selveria.cfmu.chmi.task.atfcm.monitor.airspacemonitor.ConfigListQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.IMonitorDisplayListener;
import selveria.cfmu.chmi.view.MonitorComponent;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor.AirspaceMonitorQueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor.AirspaceMonitorRenderer;
import selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor.QueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.common.FmpFilterPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.common.MonitorPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AirspaceConfiguration;
import selveria.cfmu.cua.domain.atfcm.ConfigurableAirspaceTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DelayState;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.LoadState;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.MonitoredConfigurableAirspaceTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredConfigurableAirspaceTVList;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;
import selveria.cfmu.cua.domain.atfcm.MonitoredTVList;
import selveria.cfmu.cua.domain.atfcm.OpticonInput;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SelectedConfiguration;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
import selveria.cfmu.cua.domain.env.BooleanStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Controller for one airspace monitor window. It builds the query and reply panels, keeps the row
 * lists and filter state in sync with each result, and launches the follow-up queries offered in
 * the row popup menu.
 */
public class AirspaceMonitorQueryControllerImpl extends AtfcmQueryControllerImpl<AirspaceMonitorQueryControllerStub, DbrMonitoringVolId, DbqMonitoringVolId> implements AirspaceMonitorQueryController {

    /**
     * Reply panel, created once in the constructor and returned by createReplyPanel. Its
     * MonitorComponent holds the row list, the displayed time span, the current and map timelines,
     * and the popup menu that fillPopup rebuilds.
     */
    private final MonitorPanel<Monitor, AirspaceMonitorRenderer> replyView;

    /**
     * Query panel built on the inherited date spinner model. Besides the query fields it holds the
     * "Filter" and "SC" tabs, whose titles turn red when any of their checkboxes is cleared.
     */
    private final AirspaceMonitorQueryPanel queryView;

    /**
     * Index-aligned with the load colour array built in changePlotColors and
     * makeMonitorPaintProvider: undefined, normal, low threshold, high threshold, overload.
     * Reordering one without the other mislabels the colours on the map legend.
     */
    private static final String[] FMP_LOAD_STRINGS = new String[] {
            "undefined", "normal", "low threshold", "high threshold", "overload"};
    /**
     * Index-aligned with the delay colour array (less than 15, 30, 45, then above 45) in the same
     * two methods.
     */
    private static final String[] FMP_DELAY_STRINGS = new String[] {
            "< 15 min.", "< 30 min.", "< 45 min.", "> 45 min."};

    /**
     * Keys shared by the list's input map, its action map, the three zoom buttons and
     * setZoomControlState. Each lookup uses these constants, so a key bound under another name
     * would make the action map lookup return null.
     */
    private static final String ZOOM_IN_HORIZONTAL = "ZoomIn.Horizontal";
    private static final String ZOOM_OUT_HORIZONTAL = "ZoomOut.Horizontal";
    private static final String ZOOM_RESET = "Zoom.Reset";

    /**
     * Twenty minutes in milliseconds (1,200,000), the unit of timeRangeModel. Value and extent
     * count 20‑minute slots, so a 06:00–12:00 query spans 18 slots.
     */
    private static final long TWENTY_MIN = 60 * 20 * 1000L;

    private Action casaRegulationsAction;

    private Action reroutingsAction;

    private Action trafficCapacityAction;

    private Action atcConfigurationAction;

    private Action trafficVolumeActivationAction;

    private Action showAirspaceDescAction;

    private Action showTVSDescAction;

    private Action trafficCountsAction;

    private Action flowCountsAction;

    private Action flightListAction;

    private Action regulationDescriptionAction;

    private Action regulationDelaysAction;

    private Action regulationFlightListAction;

    private Action opticonAction;

    private Action moveUpAction;

    private Action moveDownAction;

    private Action resetSequenceAction;

    /**
     * Collects each action created in initSpecificActions, in creation order.
     */
    private List<Action> allActions = new ArrayList<Action>();

    /**
     * Stays false until the first refreshQueryViewContent has finished. Until then the WEF/UNT,
     * airspace and configuration handlers return early, so filling the combos programmatically
     * does not write back into the query or mark it edited.
     */
    private boolean isInitCompleted = false;

    /**
     * Handle to the plot currently shown on the map. It is set by plotted and cleared by
     * unplotted, and unplot, changeMapTime and changePlotColors do nothing while it is null.
     */
    private MapMonitor mapMonitorProxy = null;

    /**
     * Map time in epoch milliseconds while a plot exists, and -1 otherwise. Every "mapTime >= 0"
     * test in the class is a test for "currently plotted".
     */
    private long mapTime;

    /**
     * Added to the map component's "time" property in plotted and removed in unplotted, so the
     * reply view follows the map time only while a plot exists.
     */
    private final PropertyChangeListener mapTimeListener;

    /**
     * Model of the reply view's horizontal time scroll bar. The value is the first visible slot,
     * the extent is the number of visible slots, and the maximum is the slot count of the query
     * period. All are counted in 20‑minute slots and reset by refreshReplyViewContent.
     */
    private final DefaultBoundedRangeModel timeRangeModel;

    /**
     * Turns the plot action on or off as the map appears or is hidden. It is registered in the
     * constructor outside restore mode and removed in disposeListeners.
     */
    private final MapStateListener mapStateListener;

    /**
     * Colour cache loaded by setReplyViewPreferences. It is reused for the renderer, the swatches
     * of the filter checkboxes and the map paint providers, and stays null until the preferences
     * are first read.
     */
    private Color normalColor;
    private Color lowThresholdColor;
    private Color highThresholdColor;
    private Color overloadColor;
    private Color undefinedColor;
    private Color regulatedColor;
    private Color lessThan15Color;
    private Color lessThan30Color;
    private Color lessThan45Color;
    private Color above45Color;
    private Color selectedTextColor;

    /**
     * Every row built from the last result, in display order, or null after an empty result.
     */
    private List<Monitor> monitors;
    /**
     * The rows that currently pass both filter layers, as given to the list. When no checkbox is
     * cleared, this is the same list instance as monitors.
     */
    private List<Monitor> visibleMonitors;

    /**
     * Twelve state checkboxes in fixed display order, all selected at start so nothing is hidden.
     * Load and Delay act as group switches over the categories listed after them.
     */
    private final List<FilterSelectionModel<MonitorFilter>> filters;

    /**
     * One selectable entry per row of monitors, in the same order. It is rebuilt on each result by
     * refreshAuaTvFilterPanel, which keeps the checked state of entries whose row matches an old
     * one, and moveMonitor reorders it.
     */
    private List<FilterSelectionModel<Monitor>> auaTvFilters;

    /**
     * Created in getSpecificActions. It may still be null when map events arrive, hence the null
     * checks in mapStateListener.
     */
    private Action plotHorizontalAction;

    /**
     * Clock timer started when a result is shown and stopped on an empty result or on disposal.
     */
    private final Timer currentTimeTimer;

    /**
     * Only builds the panels, listeners and filter models. The query and reply panels are wired to
     * the controller later, in createQueryPanel and createReplyPanel.
     */
    public AirspaceMonitorQueryControllerImpl(PollingRefreshManager pollingManager) {

        super(pollingManager);

        replyView = new MonitorPanel<Monitor, AirspaceMonitorRenderer>(new AirspaceMonitorRenderer());
        replyView.setName("AirspaceMonitor");
        queryView = new AirspaceMonitorQueryPanel(dateSpinnerModel);

        // Value, extent, minimum and maximum all start at 0, an empty range, until
        // refreshReplyViewContent sets the span of a result.
        timeRangeModel = new DefaultBoundedRangeModel(0, 0, 0, 0);
        mapTime = -1;

        mapTimeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The new value is cast to DateTime, so the map must send a DateTime for the
                // "time" property.
                if (evt.getPropertyName().equals("time")) {
                    DateTime currentMapTime = (DateTime)evt.getNewValue();
                    mapTime = currentMapTime.getTime();
                    replyView.getMonitor().setCurrentMapTime(mapTime);
                    replyView.repaint();
                }
            }
        };

        // Only event types 1 and 4 change anything; other map state events are ignored.
        mapStateListener = new MapStateListener() {
            public void stateChanged(MapStateEvent e) {
                switch (e.getType()) {
                    case 1: // map created
                        if (plotHorizontalAction != null)
                            plotHorizontalAction.setEnabled(true);
                        if (plotHorizontalAction != null)
                            plotHorizontalAction.setEnabled(true);
                        break;

                    case 4: // map hidden
                        if (plotHorizontalAction != null)
                            plotHorizontalAction.setEnabled(false);
                        break;
                }
            }
        } ;

        MapComponent mapComponent = getMapComponent();
        // No listener is added in restore mode, so the plot action is not switched by map events
        // there.
        if (!isRestoreMode() && mapComponent != null) {
            mapComponent.addStateListener(mapStateListener);
        }

        // The order of these adds sets the checkbox order in refreshFilters. It also keeps each
        // group switch (Load, Delay) directly above its categories.
        filters = new ArrayList<FilterSelectionModel<MonitorFilter>>();
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LOAD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.NORMAL, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LOW_THRESHOLD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.HIGH_THRESHOLD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.OVERLOAD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.UNDEFINED, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.REGULATED, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.DELAY, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_15, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_30, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_45, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.ABOVE_45, true));

        auaTvFilters = new ArrayList<FilterSelectionModel<Monitor>>();

        // Every minute, moves the current-time line to the system clock, but only once a result
        // exists.
        currentTimeTimer = new Timer(60 * 1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getLastResult() != null) {
                    long currentTime = System.currentTimeMillis();
                    replyView.getMonitor().setCurrentTime(currentTime);
                    replyView.repaint();
                }
            }
        });
    }

    /**
     * Returns null when no map application is available. Each call fetches the component afresh
     * for this window's usage context.
     */
    private static MapComponent getMapComponent() {
        MapApplicationControllerStub mapStub = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        return mapStub != null ? mapStub.getMapComponent(getContext()) : null;
    }

    @Override
    protected void disposeListeners() {
        MapComponent mapComponent = getMapComponent();
        // Removes the listener added in the constructor. A component that never received it is
        // simply asked to remove it.
        if (mapComponent != null && mapStateListener != null) {
            mapComponent.removeStateListener(mapStateListener);
        }
    }

    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState, ControllerState previousState, ControllerState newState) {
        // When a running controller moves to awaiting disposal, the clock timer is stopped and any
        // plot is removed before base handling, so a disposed window neither repaints each minute
        // nor leaves its rows on the map.
        if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL) {
            if (currentTimeTimer.isRunning()) {
                currentTimeTimer.stop();
            }
            if (mapTime >= 0) {
                unplot();
            }
        }
        super.stateChanged(previousUIState, newUIState, previousState, newState);
    }

    /**
     * Returns true when the filter's checkbox is cleared, meaning its rows are hidden. A selected
     * filter, or one not in the list, gives false. For example, unchecking Overload makes
     * isFiltered(OVERLOAD) true.
     */
    private boolean isFiltered(MonitorFilter filter) {
        for (FilterSelectionModel<MonitorFilter> aFilter : filters) {
            if (aFilter.getFilter() == filter) {
                return aFilter.isSelected() ? false : true;
            }
        }
        return false;
    }

    /**
     * A change to any of these keys reaches handlePreferenceEvent.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey<?>[]   {   AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND,
                AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND,
                AtfcmPreferences.ARCHIVE_DATE_BACKGROUND,
                AtfcmPreferences.PREDICT1_DATE_BACKGROUND,
                AtfcmPreferences.PREDICT2_DATE_BACKGROUND,
                CommonPreferences.ATFM_MONITOR_MAP_TIMELINE_COLOUR,
                CommonPreferences.ATFM_MONITOR_TIMELINE_COLOUR,
                CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR,
                CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR,
                CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR,
                CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR,
                CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR,
                CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR,
                CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR,
                CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR,
                CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR,
                AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR,
                AtfcmPreferences.AMA_NAM_AVAILABILITY_COLOR,
                AtfcmPreferences.AMA_NAM_ALLOCATION_COLOR,
                AtfcmPreferences.RCA_ALLOCATION_COLOR,
                AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR,
                AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME,
                AtfcmPreferences.ATFM_OCCUPANCY_PERIOD_SHIFT_TIME};
    }

    /**
     * Whatever key changed, every colour is reloaded and pushed to the renderer and any plot, then
     * the view repaints.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        setReplyViewPreferences();
    	replyView.repaint();
    }

    /**
     * Reads all colours, hands them to the renderer, sets the timeline and background colours on
     * the monitor component, and lastly recolours an existing map plot.
     */
    private void setReplyViewPreferences() {
        normalColor = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
        lowThresholdColor = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
        highThresholdColor = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
        overloadColor = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
        undefinedColor = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
        regulatedColor = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR);
        lessThan15Color = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
        lessThan30Color = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
        lessThan45Color = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
        above45Color = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);
        selectedTextColor = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR);

        replyView.getMonitorRenderer().setColors(
                normalColor,
                lowThresholdColor,
                highThresholdColor,
                overloadColor,
                undefinedColor,
                regulatedColor,
                lessThan15Color,
                lessThan30Color,
                lessThan45Color,
                above45Color,
                selectedTextColor);

        MonitorComponent<Monitor> monitor = replyView.getMonitor();
        monitor.setMapTimelineColor((Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_MAP_TIMELINE_COLOUR));
        monitor.setCurrentTimelineColor((Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_TIMELINE_COLOUR));
        monitor.setBackground((Color)PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));

        changePlotColors();
    }

    /**
     * Recolours a plot that is already on the map by changing its state paint providers in place
     * and setting the provider again. Without a plot it does nothing; plot builds fresh providers
     * with makeMonitorPaintProvider.
     */
    private void changePlotColors() {
        if (mapMonitorProxy != null) {
            Color[] fmpLoadColors = {
                    undefinedColor, normalColor, lowThresholdColor, highThresholdColor, overloadColor};
            Color[] fmpDelayColors = {
                    lessThan15Color, lessThan30Color, lessThan45Color, above45Color};

            MonitorPaintProvider monitorPaintProvider = mapMonitorProxy.getPaintProvider();
            StatePaintProvider loadPaintProvider = monitorPaintProvider.getStatePaintProvider(StateType.LOAD);
            StatePaintProvider delayPaintProvider = monitorPaintProvider.getStatePaintProvider(StateType.DELAY);

            loadPaintProvider.setColors(fmpLoadColors);
            delayPaintProvider.setColors(fmpDelayColors);
            loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
            delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

            mapMonitorProxy.setPaintProvider(monitorPaintProvider);
        }
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // Focus goes to the airspace combo, the first of the two fields doLaunchQuery requires.
        queryView.getQueryPanel().getAtcUnitAirspaceComboBox().requestFocus();
    }

    /**
     * Cloning, export and the generic filter dialog are switched off. Filtering is done through
     * the panel's Filter and SC tabs instead, and showFilterDialog is empty.
     */
    @Override
    protected boolean canClone() {
        return false;
    }

    @Override
    protected boolean canExport() {
        return false;
    }

    @Override
    protected boolean canFilter() {
        return false;
    }

    @Override
    protected boolean canNextPrevious() {
        return true;
    }

    @Override
    protected boolean canNormalProposal() {
        return true;
    }

    @Override
    protected boolean canPoll() {
        return true;
    }

    @Override
    protected boolean canPrint() {
        return true;
    }

    @Override
    protected boolean canReset() {
        return true;
    }

    @Override
    protected boolean canShift() {
        return true;
    }

    @Override
    protected boolean canGlobalRefresh() {
        return true;
    }

    @Override
    protected boolean canPartialNextPrevious() {
        return true;
    }

    @Override
    protected int getMaximumPollingElapse()
    {
        // UNT is placed on the next day when it is not after WEF. For example, WEF 22:00 and UNT
        // 02:00 give 02:00 plus 24 hours, a 240‑minute elapse.
        DateTime wef = DateHelper.createDateTime (getCurrentQuery().getQueryPeriod().getDate().getTime() + getCurrentQuery().getQueryPeriod().getWefTime().getTime());
        DateTime unt = DateHelper.createDateTime (getCurrentQuery().getQueryPeriod().getDate().getTime() + getCurrentQuery().getQueryPeriod().getUntTime().getTime() + (getCurrentQuery().getQueryPeriod().getUntTime().getTime() <= getCurrentQuery().getQueryPeriod().getWefTime().getTime() ? 86400000 : 0));
        // Elapse in whole minutes between the two instants.
        long elapse = (unt.getTime()-wef.getTime())/60000;

        Integer maxPollingElapse = (Integer)PreferenceService.getValue (AtfcmPreferences.ATFM_VOLMO_AUA_POLLING_MAXIMUM_ELAPSE);
        // Returns the preference's maximum when the period is longer than it, and 0 otherwise. For
        // example, with a maximum of 180, a 240‑minute period returns 180 and a 120‑minute one
        // returns 0.
        if (elapse > maxPollingElapse.intValue())
            return maxPollingElapse.intValue();
        else
            return 0;
    }

    @Override
    protected int getPartialShiftAmount() {
        // No partial shift is offered before any query has succeeded.
        if (getLastSuccessfulQuery() == null) {
            return 0;
        }

        return (Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME);
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        getCurrentQuery().setQueryPeriod(period);
    }


    @Override
    protected boolean continueResulthandling(DbrMonitoringVolId result) {
        // A non-null result is a success. A null result means nothing matched, so the user is
        // offered a reset and result handling stops.
        if (result != null) {
            // This is a successful query. Take the opportunity to update the last
            // used query date.
            DateUtil.setLastUsedQueryDate(queryView.getQueryPanel().getDateSelector().getDate(),
                                          getDestination());
            //change also last used ATC UNIT AIRSPACE ID
            String airspaceId = getAirspaceConfiguration().getAirspaceId();
            // The trimmed airspace id is added to the recent-id preference that
            // refreshQueryViewContent loads into the airspace combo. A blank id is not recorded.
            if ( StringUtil.isNotBlank(airspaceId) ) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID,
                                 8,
                                 airspaceId.trim());
            }
            return true;
        }
        else {
            proposeResetQueryFollowingError("ATC Airspace Monitor.\nNo Data found matching your query criteria.");
            return false;
        }
    }

    @Override
    protected DbqMonitoringVolId createDefaultQuery() {
        // Builds the query a new or reset window starts with: default period, Normal/Proposal
        // option, and a single empty airspace configuration.
        DbqMonitoringVolId query = new DbqMonitoringVolId();

        // Build a default query period
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());

        try {
            // If the default period cannot be built, the failure is only logged and the query is
            // returned without a period.
            QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(20, currentOrLastSelectedDate, null, null, false, false, getDestination());
            query.setQueryPeriod(queryPeriod);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }

        // Archive queries always use N. Other destinations follow the Normal/Proposal toggle.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            // Reset flag: Normal (false) / Proposal (true)
            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        } else {
            query.setQuery(CountOption.N);
        }

        ConfigurableAirspaceTvMonitoringList monitoringList = new ConfigurableAirspaceTvMonitoringList();

        // Exactly one empty AirspaceConfiguration is created. getAirspaceConfiguration,
        // getTitlePrefix and refreshQueryViewContent all read element 0, so the array must never
        // be empty.
        AirspaceConfiguration [] airspaceConfigurations = new AirspaceConfiguration[1];
        airspaceConfigurations[ 0 ] = new AirspaceConfiguration ();
        monitoringList.setAirspaceConfigurations( airspaceConfigurations );
        query.setTvMonitorings (monitoringList);

        return query;
    }

    /**
     * Assumes the query's monitoring list is a ConfigurableAirspaceTvMonitoringList with at least
     * one configuration. Any other type or an empty array makes the cast or the index fail.
     */
    private AirspaceConfiguration getAirspaceConfiguration() {
        return ((ConfigurableAirspaceTvMonitoringList)getCurrentQuery().getTvMonitorings()).getAirspaceConfigurations()[0];
    }

    /**
     * The text argument is ignored; the combo's parsed time is read instead.
     */
    private void wefChanged(String text) {
    	if (!isInitCompleted) {
    		// Avoid extra changes during initial UI setup
    		return;
    	}

        TimeHHMM wef = queryView.getQueryPanel().getWefComboBox().getSelectedTime();
        // An unparsable or empty time gives null and leaves the query's WEF unchanged, so
        // half-typed text does not clear the stored value.
        if (wef != null) {
            getCurrentQuery().getQueryPeriod().setWefTime(wef);
            editionPerformed();
        }
    }

    private void untChanged(String text) {
    	if (!isInitCompleted) {
    		// Avoid extra changes during initial UI setup
    		return;
    	}

    	// Same rule as WEF: only a parsed time replaces the stored UNT.
    	TimeHHMM unt = queryView.getQueryPanel().getUntComboBox().getSelectedTime();
        if (unt != null) {
            getCurrentQuery().getQueryPeriod().setUntTime(unt);
            editionPerformed();
        }
    }

    private void atcUnitAirspaceChanged(String text) {
    	if (!isInitCompleted) {
    		// Avoid extra changes during initial UI setup
    		return;
    	}

        // Blank text is stored as null, so the mandatory-field check in doLaunchQuery catches an
        // airspace id made only of spaces.
        if (text.trim().length() == 0) {
            text = null;
        }
        getAirspaceConfiguration().setAirspaceId(text);
        editionPerformed();
    }

    private void configurationChanged() {
        if (!isInitCompleted) {
            // Avoid extra changes during initial UI setup
            return;
        }

        // The configuration combo is not editable, so the value is always one of its items, or
        // null when it is empty.
        String config = (String) queryView.getQueryPanel().getConfigurationComboBox().getSelectedItem();
        getAirspaceConfiguration().setConfigurationId(config);
        editionPerformed();
    }

    @Override
    protected JComponent createQueryPanel() {

        // Enter in any query field launches the current query. Enter combined with Ctrl is not
        // treated as a launch.
        KeyAdapter enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        queryView.getQueryPanel().getDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                // Date changes made while the UI is refreshing are ignored. Unlike the other
                // fields, this handler does not wait for isInitCompleted.
                if (!isRefreshingUI()) {
                    getCurrentQuery().getQueryPeriod().setDate(date);
                    editionPerformed();
                }
            }
        });

        ((JTextField) queryView.getQueryPanel().getWefComboBox().getEditor().getEditorComponent())
        .getDocument().addDocumentListener(new DocumentAdapter() {
                // Fires on every text change in the WEF editor, not only on commit, so the query
                // follows the text as it is typed.
                @Override protected void textChanged(String newText) { if (!isRefreshingUI()) wefChanged(newText); }
            });
        queryView.getQueryPanel().getWefComboBox().getEditor().getEditorComponent().
        addKeyListener(enterListener);

        // Editable so times can be typed as well as picked from the list.
        queryView.getQueryPanel().getWefComboBox().setEditable(true);

        ((JTextField) queryView.getQueryPanel().getUntComboBox().getEditor().getEditorComponent())
        .getDocument().addDocumentListener(new DocumentAdapter() {
                @Override protected void textChanged(String newText) { if (!isRefreshingUI()) untChanged(newText); }
            });
        queryView.getQueryPanel().getUntComboBox().getEditor().getEditorComponent().
        addKeyListener(enterListener);

        queryView.getQueryPanel().getUntComboBox().setEditable(true);

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // The custom editor limits what can be typed to the EXTENDEDALFANUMERIC definition domain.
        queryView.getQueryPanel().getAtcUnitAirspaceComboBox().
        setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));

        ((JTextField) queryView.getQueryPanel().getAtcUnitAirspaceComboBox().getEditor().getEditorComponent())
        .getDocument().addDocumentListener(new DocumentAdapter() {
                @Override protected void textChanged(String newText) { if (!isRefreshingUI()) atcUnitAirspaceChanged(newText); }
            });


        ((JTextField) queryView.getQueryPanel().getAtcUnitAirspaceComboBox().
                getEditor().getEditorComponent()).
                setBackground(AtfcmQueryControllerImpl.MANDATORYFIELD_BACKGROUND_COLOR);
        queryView.getQueryPanel().getAtcUnitAirspaceComboBox().getEditor().getEditorComponent().
        addKeyListener(enterListener);

        // Configurations can only be picked from the list; the list is filled by
        // updateConfigurations or addConfigurationIdToComboBox.
        queryView.getQueryPanel().getConfigurationComboBox().setEditable(false);
        queryView.getQueryPanel().getConfigurationComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (!isRefreshingUI()) configurationChanged ();
            }
            
        });

        ((JTextField) queryView.getQueryPanel().getConfigurationComboBox().
                getEditor().getEditorComponent()).
                setBackground(AtfcmQueryControllerImpl.MANDATORYFIELD_BACKGROUND_COLOR);
        queryView.getQueryPanel().getConfigurationComboBox().getEditor().getEditorComponent().
        addKeyListener(enterListener);

        // Requests the configuration list for the entered airspace on the query's date as a
        // foreground task. Nothing happens while the airspace id is blank.
        queryView.getQueryPanel().getRefreshConfigButton().addActionListener(new ActionListener()
        {
            public void actionPerformed (ActionEvent arg0)
            {
                String airspaceId = getAirspaceConfiguration().getAirspaceId();
            	if ( StringUtil.isNotBlank(airspaceId) )
                {
                    DbqAtcConfiguration atcConfigQuery = new DbqAtcConfiguration();
                    atcConfigQuery.setAirspaceId(airspaceId);
                    atcConfigQuery.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());

                    launchForegroundTask(new ConfigListQueryTask(getContext(),
                                                                 atcConfigQuery,
                                                                 getDestination(),
                                                                 getRoutingContext(),
                                                                 getDatasetType()));
    			}
    		}
    	});

        queryView.getQueryPanel().getAtcUnitAirspaceComboBox().setEditable(true);

        return queryView;
    }



    /**
     * Keys of the state checkboxes. LOAD gates airspace and traffic volume rows, DELAY gates
     * regulation summary and regulation rows, and the constants after each switch are its
     * categories.
     */
    private enum MonitorFilter  {
        LOAD, NORMAL, LOW_THRESHOLD, HIGH_THRESHOLD, OVERLOAD, UNDEFINED,
        REGULATED, DELAY, LESS_THAN_15, LESS_THAN_30, LESS_THAN_45, ABOVE_45 }


    /**
     * Labels for the state checkboxes. Each constant has a case; the empty string covers nothing
     * that exists today.
     */
    private static String getMonitorFilterName(MonitorFilter filter) {
        switch (filter) {
            case LOAD:
                return "Load";
            case NORMAL:
                return "Normal";
            case LOW_THRESHOLD:
                return "Low Threshold";
            case HIGH_THRESHOLD:
                return "High Threshold";
            case OVERLOAD:
                return "Overload";
            case UNDEFINED:
                return "Undefined";
            case REGULATED:
                return "Regulated";
            case DELAY:
                return "Delay";
            case LESS_THAN_15:
                return "< 15 min";
            case LESS_THAN_30:
                return "< 30 min";
            case LESS_THAN_45:
                return "< 45 min";
            case ABOVE_45:
                return "> 45 min";
        }

        return "";
    }


    /**
     * Swatch colour for a checkbox. LOAD and DELAY fall through to black, but refreshFilters hides
     * their swatches.
     */
    private Color getMonitorFilterColor(MonitorFilter filter) {
        switch (filter) {
            case NORMAL:
                return normalColor;
            case LOW_THRESHOLD:
                return lowThresholdColor;
            case HIGH_THRESHOLD:
                return highThresholdColor;
            case OVERLOAD:
                return overloadColor;
            case UNDEFINED:
                return undefinedColor;
            case REGULATED:
                return regulatedColor;
            case LESS_THAN_15:
                return lessThan15Color;
            case LESS_THAN_30:
                return lessThan30Color;
            case LESS_THAN_45:
                return lessThan45Color;
            case ABOVE_45:
                return above45Color;
        }

        return Color.BLACK;
    }


    /**
     * Popup from MonitorComponent
     *
     */
    private void fillPopup(Monitor monitor, DateTime time) {
        // Rebuilds the popup from scratch on every request, so its items follow the clicked row's
        // type and the actions this user may use. A null row leaves the menu empty.
        JPopupMenu popup = replyView.getMonitor().getPopupMenu();
        popup.removeAll();

        if (monitor != null)
            switch (monitor.getType()) {
            case AIRSPACE:
                // Action fields stay null when the access check in initSpecificActions failed, so
                // each optional item is guarded.
                if (casaRegulationsAction != null) {
                    popup.add(new JMenuItem(casaRegulationsAction));
                }
                if (reroutingsAction != null) {
                    popup.add(new JMenuItem(reroutingsAction));
                }
                if (opticonAction != null) {
                    popup.add(new JMenuItem(opticonAction));
                }
                if (atcConfigurationAction != null) {
                    popup.add(new JMenuItem(atcConfigurationAction));
                }
                // Reset Sequence is offered only when a custom traffic volume order is stored for
                // this airspace row.
                if (canResetSequence(monitor)) {
                	popup.add(new JMenuItem(resetSequenceAction));
                }
                popup.add(new JMenuItem(showAirspaceDescAction));
                break;

            case TRAFFICVOLUME:
                if (casaRegulationsAction != null) {
                    popup.add(new JMenuItem(casaRegulationsAction));
                }
                if (reroutingsAction != null) {
                    popup.add(new JMenuItem(reroutingsAction));
                }
                if (trafficCapacityAction != null) {
                    popup.add(new JMenuItem(trafficCapacityAction));
                }
                if (trafficVolumeActivationAction != null) {
                    popup.add(new JMenuItem(trafficVolumeActivationAction));
                }
                if (trafficCountsAction != null) {
                    popup.add(new JMenuItem(trafficCountsAction));
                }
                if ( flowCountsAction != null ) {
                	popup.add(new JMenuItem(flowCountsAction));
                }
                popup.add(new JMenuItem(flightListAction));
                // Move items appear only when a selected traffic volume exists in that direction
                // within the same airspace group.
                if (canMoveUp(monitor)) {
                    popup.add(new JMenuItem(moveUpAction));
                }
                if (canMoveDown(monitor)) {
                    popup.add(new JMenuItem(moveDownAction));
                }
                popup.add(new JMenuItem(showTVSDescAction));
                break;

            case REGULATIONSUMMARY:
                if (casaRegulationsAction != null) {
                    popup.add(new JMenuItem(casaRegulationsAction));
                }
                break;

            case REGULATION:
                if (casaRegulationsAction != null) {
                    popup.add(new JMenuItem(casaRegulationsAction));
                }
                if (regulationDescriptionAction != null) {
                    popup.add(new JMenuItem(regulationDescriptionAction));
                }
                if (regulationDelaysAction != null) {
                    popup.add(new JMenuItem(regulationDelaysAction));
                }
                if (regulationFlightListAction != null) {
                    popup.add(new JMenuItem(regulationFlightListAction));
                }

                if (trafficCountsAction != null) {
                    popup.add(new JMenuItem(trafficCountsAction));
                }

                break;
            }
    }

    private void setZoomControlState() {
        // Outside restore mode, zooming is disabled while the query has unsent edits or before any
        // success, because the period on screen may not match the query's period.
        if (!isRestoreMode() && (isQueryChanged() || !atLeastOneSuccessfulQuery())) {
            replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_IN_HORIZONTAL).setEnabled(false);
            replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_OUT_HORIZONTAL).setEnabled(false);
            replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_RESET).setEnabled(false);
        }
        else {
            long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
            long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
            long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
            // Same next-day rule as the other period calculations. For example, 06:00–12:00 gives
            // 18 slots and 22:00–02:00 gives 12.
            if (end <= start) end += 86400000L;

            // Zoom in needs more than three slots, one hour, to remain. Zoom out needs the visible
            // extent to be smaller than the full period.
            boolean canZoomIn = timeRangeModel.getExtent() > 3;
            boolean canZoomOut = timeRangeModel.getExtent() < (end - start) / TWENTY_MIN;

            replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_IN_HORIZONTAL).setEnabled(canZoomIn);
            replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_OUT_HORIZONTAL).setEnabled(canZoomOut);
            // Reset stays available whenever a result exists, even at full width.
            replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_RESET).setEnabled(true);
        }
    }


    private void zoomIn () {

        // Narrows the view by one hour (three slots) and keeps the start slot. From 6 slots it
        // goes to 3; at 3 or fewer it stops. An extent of 4 would drop to 1.
        if (timeRangeModel.getExtent() > 3) {
            timeRangeModel.setExtent(timeRangeModel.getExtent() - 3);
            setZoomControlState();
        }
    }


    private void zoomOut () {

        long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        if (end <= start) end += 86400000L;

        // Widening stops once the extent covers the whole period.
        if (timeRangeModel.getExtent() < (end - start) / TWENTY_MIN) {
            // If the widened window would pass the end, the start is moved earlier first, because
            // the model clamps the extent to what fits after the value. Example: max 12, value 6,
            // extent 6 becomes value 3, extent 9.
            if ((timeRangeModel.getValue() + timeRangeModel.getExtent() + 3) > timeRangeModel.getMaximum()) {
                timeRangeModel.setValue(timeRangeModel.getMaximum() - timeRangeModel.getExtent() - 3);
            }

            // The model caps the extent at maximum minus value. For example, with maximum 18 and
            // extent 17, the value is first clamped to 0 and the extent ends at 18 rather than 20.
            timeRangeModel.setExtent(timeRangeModel.getExtent() + 3);
            setZoomControlState();
        }
    }


    private void resetZoom () {

        // The value is set to 0 before the extent, because the model clamps the extent to maximum
        // minus value. Setting the extent first from a scrolled position would leave it short.
        timeRangeModel.setValueIsAdjusting(true);
        timeRangeModel.setValue(0);

        long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        if (end <= start) end += 86400000L;

        // The extent covers the whole period. For example, 06:00–12:00 gives 18 slots starting at
        // slot 0.
        timeRangeModel.setExtent((int)((end - start) / TWENTY_MIN));
        timeRangeModel.setValueIsAdjusting(false);

        setZoomControlState();
    }


   private void applyDisplayTime (long start, long end) {

       // An empty or inverted span, as produced by an extent of 0, is ignored, and the last
       // displayed span stays.
       if (start < end) {
           replyView.getMonitor().setTimeSpan(start, end);
           replyView.repaint();

           setZoomControlState();
       }
   }



    /**
     * Create the view part.
     *
     */
    @Override
    protected JComponent createReplyPanel() {
        // Configures the monitor component, its zoom keys and scroll bar, and loads the colours
        // before the panel is first shown.
        MonitorComponent<Monitor> monitor = replyView.getMonitor();

        // -1 means no map timeline is drawn, matching the "not plotted" value of mapTime.
        monitor.setCurrentMapTime(-1);
        // The minor tick spacing equals the 20‑minute slot of the time scroll model; major ticks
        // fall every hour.
        monitor.setMinorTickSpacingMin(20);
        monitor.setMajorTickSpacingMin(60);
        monitor.setRowHeight(25);
        monitor.setUpperLeftTextColor(Color.RED);
        monitor.setMapIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/i9_globe.gif"));
        // Outside restore mode, dragging the map globe on the timeline asks the map to move to
        // that time, and a right-click fills the row popup.
        if (!isRestoreMode()) {
            monitor.addMapGlobeListener(new IMonitorDisplayListener<Monitor>() {
                public void globeMoved(long newMapTime) {
                    changeMapTime(newMapTime);
                }

                public void popupToBeShown(Monitor element, DateTime time) {
                    fillPopup(element, time);
                }
            });
        }

        // Numeric-pad minus zooms out, plus zooms in, and Alt+R resets. These bindings apply while
        // the row list has focus.
        InputMap inputMap = monitor.getMonitorList().getInputMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), ZOOM_OUT_HORIZONTAL);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), ZOOM_IN_HORIZONTAL);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.ALT_MASK, false), ZOOM_RESET);

        ActionMap actionMap = monitor.getMonitorList().getActionMap();
        actionMap.put(ZOOM_IN_HORIZONTAL, new AbstractAction("<>") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent evt) {
                zoomIn();
            }
        });
        actionMap.put(ZOOM_OUT_HORIZONTAL, new AbstractAction("><") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent evt) {
                zoomOut();
            }
        });
        actionMap.put(ZOOM_RESET, new AbstractAction("R") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent evt) {
                resetZoom();
            }
        });

        // The buttons share the action objects, so the enabled flags set by setZoomControlState
        // apply to both keys and buttons.
        replyView.getZoomInButton().setAction(actionMap.get(ZOOM_IN_HORIZONTAL));
        replyView.getZoomOutButton().setAction(actionMap.get(ZOOM_OUT_HORIZONTAL));
        replyView.getResetZoomButton().setAction(actionMap.get(ZOOM_RESET));

        replyView.getTimeScrollBar().setModel(timeRangeModel);
        replyView.getTimeScrollBar().addAdjustmentListener(new AdjustmentListener() {
            // Ignored before any result. Otherwise the scroll position is converted to a displayed
            // span.
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (getLastResult() != null) {
                    long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
                    long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
                    // Slot counts become times from WEF. For example, value 3 and extent 6 show
                    // WEF+1h to WEF+3h. The next-day rule is not needed here because the end is
                    // derived from the extent.
                    long startTime = start + timeRangeModel.getValue() * TWENTY_MIN;
                    long endTime = startTime + timeRangeModel.getExtent() * TWENTY_MIN;
                    applyDisplayTime ( startTime , endTime );
                }
            }
        });

        // The reply view's preferred width is 600 minus the query panel's width, and its height
        // matches the query panel's.
        replyView.setPreferredSize(new Dimension(600 - queryView.getPreferredSize().width,
                                                 queryView.getPreferredSize().height));

        // Colours are loaded before the panel is returned, so the renderer has them at first
        // paint.
        setReplyViewPreferences();

        return replyView;
    }


    @Override
    protected void doClone() {
    }


    @Override
    protected void doLaunchQuery (DbqMonitoringVolId currentQuery)
    {
        // Step 1: Check Query Period is correctly specified.
        if (!queryView.getQueryPanel().getWefComboBox().isValidTime())
        {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time." , "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF", PromptOptions.OK);
            queryView.getQueryPanel ().getWefComboBox ().requestFocus();
            return;
        }
        else if (!queryView.getQueryPanel().getUntComboBox().isValidTime())
        {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.","A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT" , PromptOptions.OK);
            queryView.getQueryPanel ().getUntComboBox ().requestFocus();
            return;
        }
        else if (queryView.getQueryPanel ().getWefComboBox ().getSelectedTime() == null) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.", "Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
            queryView.getQueryPanel ().getWefComboBox ().requestFocus();
            return;
        }
        else if (queryView.getQueryPanel ().getWefComboBox ().getSelectedTime() != null && queryView.getQueryPanel ().getUntComboBox ().getSelectedTime() == null) {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod ();
            queryPeriod.setUntTime (null);
        }

        try
        {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod ();
            // The normalised period replaces the query's period. A failure message is split at its
            // first newline into a message and a resolution by showErrorMessage.
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(20, queryPeriod.getDate(), queryPeriod.getWefTime(),
                                                                      queryPeriod.getUntTime(), false, false, getDestination());
            getCurrentQuery().setQueryPeriod(adjustedPeriod);
        }
        catch (QueryPeriodException e)
        {
            showErrorMessage (e.getMessage());
            queryView.getQueryPanel().getUntComboBox().requestFocus();
            return;
        }

        // Step 2: Check the mandatory fields
        if (StringUtil.isBlank(getAirspaceConfiguration().getAirspaceId()))
        {
            notifyMessage(MessageLevel.WARNING, "Warning", "", "Please enter a valid ATC Unit Airspace ID.\nThis is a mandatory query element." , PromptOptions.OK);
            queryView.getQueryPanel().getAtcUnitAirspaceComboBox().requestFocus();
            return;
        }
        
        // The configuration id is also mandatory. Both ids are checked on the query model, not on
        // the combo text.
        if (StringUtil.isBlank(getAirspaceConfiguration().getConfigurationId()))
        {
            notifyMessage(MessageLevel.WARNING, "Warning", "", "Please enter a valid Configuration ID.\nThis is a mandatory query element." , PromptOptions.OK);
            queryView.getQueryPanel().getConfigurationComboBox().requestFocus();
            return;
        }

        // The task runs in the foreground. Its result reaches continueResulthandling and
        // refreshReplyViewContent.
        launchForegroundTask(new AirspaceMonitorQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
    }


    /**
     * Builds new load and delay state providers from the map's ATFCM factory and combines them
     * into a monitor provider. It needs a map application and component; the plot action is
     * enabled only when both exist with a factory.
     */
    private MonitorPaintProvider makeMonitorPaintProvider () {
        MapApplicationControllerStub map = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();

        // Colours in the same order as FMP_LOAD_STRINGS and FMP_DELAY_STRINGS, so each legend text
        // sits beside its colour.
        Color[] fmpLoadColors = {
                undefinedColor, normalColor, lowThresholdColor, highThresholdColor, overloadColor};

        Color[] fmpDelayColors = {
                lessThan15Color, lessThan30Color, lessThan45Color, above45Color};

        StatePaintProvider loadPaintProvider = map.getMapComponent(getContext()).getAtfcmFactory().createStatePaintProvider(StateType.LOAD);
        StatePaintProvider delayPaintProvider = map.getMapComponent(getContext()).getAtfcmFactory().createStatePaintProvider(StateType.DELAY);

        loadPaintProvider.setColors(fmpLoadColors);
        delayPaintProvider.setColors(fmpDelayColors);
        loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
        delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

        MonitorPaintProvider monitorPaintProvider = map.getMapComponent(getContext()).getAtfcmFactory().createPaintProvider();
        monitorPaintProvider.addStatePaintProvider(StateType.LOAD, loadPaintProvider);
        monitorPaintProvider.addStatePaintProvider(StateType.DELAY, delayPaintProvider);

        return monitorPaintProvider;
    }


    /**
     * Plots the currently visible rows, not all rows, over the query period with the next-day
     * rule. The last result's timestamp goes with them.
     */
    private void plot () {
    	long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
    	long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
    	long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
    	if (end <= start) end += 86400000L;
    	Period period = new Period();
    	period.setStart(DateHelper.createDateTime(start));
    	period.setEnd(DateHelper.createDateTime(end));
       // Needs a last result; plot is reached from the toggle action, which a result enables, or
       // from refreshReplyViewContent with a result.
       DateTime replyTime = getLastResult().getTimeStamp();

        launchForegroundTask(new AirspaceMonitorPlotTask (
            getContext(),
            ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
            period,
            replyTime,
            visibleMonitors,
            makeMonitorPaintProvider(),
			getDestination(),
			getRoutingContext(),
            getDataset()));
    }


    private void unplot () {
        // Only a recorded plot is removed; unplotted then clears mapMonitorProxy and mapTime.
        if (mapMonitorProxy != null) {
            launchForegroundTask(new AirspaceMonitorUnplotTask (
                getContext(),
                ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                mapMonitorProxy));
        }
    }


    private void changeMapTime (long time) {
        // Moving the globe has an effect only while plotted. The map receives the chosen time and
        // the full query span.
        if (mapMonitorProxy != null) {
        	long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        	long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        	long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        	if (end <= start) end += 86400000L;
        	Period spanPeriod = new Period();
        	spanPeriod.setStart(DateHelper.createDateTime(start));
            spanPeriod.setEnd(DateHelper.createDateTime(end));

            launchForegroundTask(new AirspaceMonitorSetMapTimeTask (
                getContext(),
                ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                time,
                spanPeriod));
        }
    }


    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(630, 500);
    }

    @Override
    protected PreferenceKey<?> getDefaultPreferenceKey() {
        return AtfcmPreferences.ATFM_VOLMO_AUA_LEAD_TIME_ATFCM;
    }


	@Override
	protected QueryPeriod getQueryPeriod(DbqMonitoringVolId query) {
		return query.getQueryPeriod();
	}

    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getSpecificActions()
     */
    @Override
    protected List<Action> getSpecificActions() {
        // Returns the single window-specific action, the plot toggle, published to menu and
        // toolbar.
        List<Action> actions = new ArrayList<Action>();

        ImageIcon hIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotH.gif");

    	plotHorizontalAction = new AbstractAction("Plot horizontal", hIcon) {
    	    private static final long serialVersionUID = 1L;

    	   public void actionPerformed(ActionEvent e) {
              // The "Action Selected" value holds the toggle state. It is initialised to FALSE
              // below, so the Boolean cast always has a value.
              boolean selected = (Boolean)getValue("Action Selected");
              if (selected) {
                plot();
            } else {
                 unplot();
            }
       }
  };
  plotHorizontalAction.putValue(Action.SHORT_DESCRIPTION, "Plot horizontal (Ctrl+Alt+P)");
               plotHorizontalAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
               plotHorizontalAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
               plotHorizontalAction.putValue("Desktop Menu", DesktopMenu.ACTION);
               plotHorizontalAction.putValue("Toggle Action", Boolean.TRUE);
               plotHorizontalAction.putValue("Action Selected", Boolean.FALSE);
               plotHorizontalAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
               actions.add(plotHorizontalAction);
               // Created disabled; the map state listener or the arrival of a result with an
               // available map enables it.
               plotHorizontalAction.setEnabled(false);

        return actions;
    }


    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // Builds the window title. For example, a last query for airspace AS1, configuration C1
        // and Proposal gives "AUA AS1 Cfg C1 (Prop) ATC Airspace Monitor", or "AS1 C1 (Prop) ATC
        // AS MNT" when abbreviated.
        StringBuffer buffer = new StringBuffer("");
        if (getLastSuccessfulQuery()!=null) {
            AirspaceConfiguration airspaceConfig = ((ConfigurableAirspaceTvMonitoringList) getLastSuccessfulQuery().getTvMonitorings()).getAirspaceConfigurations()[0];
            // The airspace and configuration part appears only when the last successful query had
            // a configuration id. The space and "(Prop) " parts follow any successful query.
            if (StringUtil.isNotBlank(airspaceConfig.getConfigurationId())) {
                buffer.append(abbreviatedTitle ? "" : "AUA ");
                buffer.append(airspaceConfig.getAirspaceId());
                buffer.append(abbreviatedTitle ? " " : " Cfg ");
                buffer.append(airspaceConfig.getConfigurationId());
            }
            buffer.append (" ");
            if (getLastSuccessfulQuery().getQuery () == CountOption.P) buffer.append("(Prop) ");

        }

        buffer.append(abbreviatedTitle ? "ATC AS MNT" : "ATC Airspace Monitor");

        return buffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
    	return ChmiDividerPane.Orientation.VERTICAL;
    }


    /**
     * Regulation rows store the regulation id in their tvId. This searches the traffic volume rows
     * of the same airspace and configuration for one carrying that regulation and returns its id,
     * the first match in row order, or "" when none has it.
     */
    private String getTvIdFromRegulationMonitor (String regulationId, String airspaceId, String configId) {
    	for (Monitor monitor : monitors) {
    		if (monitor.getType() == Monitor.MonitorType.TRAFFICVOLUME && 
                monitor.getAirspaceId().equals(airspaceId) && 
                monitor.getConfigId().equals(configId) &&
    		    monitor.getRegulations() != null) {
				for (MonitoredRegulation regulation : monitor.getRegulations()) {
					if (regulation.getRegulationId().equals(regulationId)) {
						return monitor.getTvId();
					}
				}
			}
    	}
    	
    	return "";
    }

    /**
     * Binds an action's accelerator at window level on the component, or on its enclosing scroll
     * pane when the component sits in a viewport. Actions without an accelerator are ignored.
     */
    private static void registerKeyStroke(Action action, JComponent c)
    {
        if (c.getParent() instanceof JViewport && ((JViewport)c.getParent()).getParent() instanceof JScrollPane)
        {
            c = (JScrollPane)c.getParent().getParent();
        }

        KeyStroke ks = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
        String name = (String)action.getValue(Action.NAME);
        // A missing name, a name already in the action map, or a keystroke already in the focused
        // input map throws. Registering the same action twice on one component therefore fails.
        if (ks != null)
        {
            if (name == null)
            {
                throw new NullPointerException("Action has no name: " + action.toString());
            }
            if (c.getActionMap().get(name) != null)
            {
                throw new IllegalArgumentException("Action already registered: " + action.getValue(Action.NAME));
            }
            if (c.getInputMap().get(ks) != null)
            {
                throw new IllegalArgumentException("Keystroke already registered: " + ks.toString());
            }
            // WHEN_IN_FOCUSED_WINDOW makes the shortcut work from anywhere in the window, not only
            // when the list has focus.
            c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, name);
            c.getActionMap().put(name, action);
        }
    }

    /**
     * Like registerKeyStroke but bound in the list's focused input map and without the duplicate
     * checks, so an existing binding for the key or name is overwritten.
     */
    private static void registerKeyStrokeOnJList(Action action, JComponent c) {


        KeyStroke ks = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
        String name = (String)action.getValue(Action.NAME);
        if (ks != null) {
            if (name == null)
            {
                throw new NullPointerException("Action has no name: " + action.toString());
            }

            c.getInputMap().put(ks, name);
            c.getActionMap().put(name, action);
        }
    }


    private Monitor getSelectedMonitor () {
    	// Null when no row is selected; each row action checks for that first.
    	return (Monitor) replyView.getMonitor().getMonitorList().getSelectedValue();
    }


    @SuppressWarnings("serial")
    @Override
    protected void initSpecificActions() {
        // Most actions are created only when the access manager allows them for the current
        // destination. Those fields stay null otherwise, and fillPopup skips them.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        //******** MENU REG > CASA Regulations ********

        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {
            casaRegulationsAction = new AbstractAction("CASA Regulations") {
                public void actionPerformed(ActionEvent e) {
                    Date date = getCurrentQuery().getQueryPeriod().getDate();
                    // The regulations view opens for the query's date with an empty traffic volume
                    // set list.
                    String[] tvSets = new String[0];

                    AtfcmApplicationControllerImpl.getInstance().launchCasaRegulations(date, tvSets, getDestination(), getRoutingContext(), getDataset());
                }
            };
            allActions.add(casaRegulationsAction);
        }

        //******** MENU REG > Reroutings  ********

        if (accessManager.hasAccessTo_MeaRrtFmp(getDestination())) {
            reroutingsAction = new AbstractAction("Reroutings") {
                public void actionPerformed(ActionEvent e) {
                    DbqRerouteMonitoring query = new DbqRerouteMonitoring();

                    QueryPeriod queryPeriod = new QueryPeriod();

                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());

                    try {
                        // Both WEF and UNT are parsed from "0000" on the query's date. A parse
                        // failure is rethrown unchecked because the literal is fixed.
                        queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                        queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                    }
                    catch (ParseException pe) {
                        throw new RuntimeException(pe);
                    }

                    query.setQueryPeriod(queryPeriod);
                    query.setTvSets(new String[0]);

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.REROUTINGS_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(reroutingsAction);
        }

        //******** MENU REG > Optimise Capacity  ********

        if (accessManager.hasAccessTo_OptimiseSectorConfigurations(getDestination())) {
            opticonAction = new GenericAtfcmActions.OpticonAction() {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    // Only an airspace row gives this action an effect; other rows and no
                    // selection are ignored.
                    if (selectedMonitor==null || selectedMonitor.getType() != Monitor.MonitorType.AIRSPACE) {
                    	return;
                    }

                    DbqCalculateOpticon query = new DbqCalculateOpticon();
                    OpticonInput opticonInput = new OpticonInput();
                    QueryPeriod queryPeriod = getCurrentQuery().getQueryPeriod();

                    DateTime startDate = DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getWefTime().getTime());
                    // Here UNT moves to the next day also when it equals WEF (>=), so 06:00–06:00
                    // means 24 hours. The other period calculations use <= on the reversed
                    // comparison, which gives the same result.
                    DateTime endDate = DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getUntTime().getTime() +
                        (queryPeriod.getWefTime().getTime() >= queryPeriod.getUntTime().getTime() ? 86400000L : 0L));
                    Period period = new Period();
                    period.setStart(startDate);
                    period.setEnd(endDate);

                    opticonInput.setPeriod(period);
                    opticonInput.setAirspaceId(selectedMonitor.getAirspaceId());
                    opticonInput.setDuration(60);
                    opticonInput.setFrequency(20);

                    query.setOpticonInput(opticonInput);
                    query.setCountKind(TrafficType.TL);
                    // Cost modifiers come from the optimiser controller for this period and the
                    // frequency just set, so the frequency must be set before this call.
                    query.setCostModifiers(
                            AtcConfigOptimizerQueryControllerImpl.getCostModifiers(
                                    period, opticonInput.getFrequency()));

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.ATC_CONFIGURATION_OPTIMIZER_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(opticonAction);
        }

        //******** MENU REG > ATC Configuration  ********

        if (accessManager.hasAccessTo_EnvAcfAs(getDestination())) {
            atcConfigurationAction = new AbstractAction("ATC Configuration") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor==null || selectedMonitor.getType() != Monitor.MonitorType.AIRSPACE) {
                    	return;
                    }

                    DbqAtcConfiguration query = new DbqAtcConfiguration();
                    query.setAirspaceId(selectedMonitor.getAirspaceId());
                    query.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.ATC_CONFIGURATION_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(atcConfigurationAction);
        }

        //******** MENU REG > Traffic Capacity  ********

        if (accessManager.hasAccessTo_EnvCapTv(getDestination())) {
            trafficCapacityAction = new AbstractAction("Traffic Capacity") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    // Traffic capacity is asked only for a traffic volume row, using its tvId as
                    // the location.
                    if (selectedMonitor==null || selectedMonitor.getType() != Monitor.MonitorType.TRAFFICVOLUME) {
                    	return;
                    }

                    DbqLocationCapacity query = new DbqLocationCapacity();
                    query.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());
                    TvLocationQuerySelection selection = new TvLocationQuerySelection();
                    selection.setTvId(selectedMonitor.getTvId());
                    query.setLocations(new LocationQuerySelection[] { selection });

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.TRAFFIC_CAPACITY_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(trafficCapacityAction);
        }

        //******** MENU REG > Traffic Volume Activations  ********

        if (accessManager.hasAccessTo_EnvTvAct(getDestination())) {
            trafficVolumeActivationAction = new AbstractAction("Traffic Volume Activations") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor==null || selectedMonitor.getType() != Monitor.MonitorType.TRAFFICVOLUME) {
                    	return;
                    }

                    DbqTvActivation query = new DbqTvActivation();
                    query.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());
                    query.setTvids(new String[] { selectedMonitor.getTvId() });
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.TRAFFIC_VOLUME_ACTIVATION_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(trafficVolumeActivationAction);
        }

        //******** MENU REG > Show Traffic Volume Description  ********

        showTVSDescAction = new AbstractAction("Show Traffic Volume Description") {
            public void actionPerformed(ActionEvent e) {
                Monitor selectedMonitor = getSelectedMonitor();
                // Opens the environment detail for the row's tvId at the current time. For an
                // airspace row, tvId holds the "airspace(config)" key.
                if (selectedMonitor==null) return;

                BasicEnvObjectHeader envObjectHeader = new BasicEnvObjectHeader();
                envObjectHeader.setBusinessId(selectedMonitor.getTvId());
                envObjectHeader.setUid(selectedMonitor.getTvId());
                envObjectHeader.setType(EnvObjectType.TRAFFIC_VOLUME);

                BooleanStatus status = ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication().showDetailInCurrentDR(getContext(), envObjectHeader, DateHelper.createDateTime());

                // A failed status is reported with the description it carries.
                if (!status.getStatus()) notifyMessage(MessageLevel.ERROR, "Show Traffic Volume Description", "Unable to show Traffic Volume description.", status.getDescription(), PromptOptions.OK);
            }
        };
        allActions.add(showTVSDescAction);

        //******** MENU REG > Show Airspace Description  ********

        showAirspaceDescAction = new AbstractAction("Show Airspace Description") {
            public void actionPerformed(ActionEvent e) {
                Monitor selectedMonitor = getSelectedMonitor();
                // Uses the row's airspace id as both business id and uid of an AIRSPACE object.
                if (selectedMonitor==null) return;

                BasicEnvObjectHeader envObjectHeader = new BasicEnvObjectHeader();
                envObjectHeader.setBusinessId(selectedMonitor.getAirspaceId());
                envObjectHeader.setUid(selectedMonitor.getAirspaceId());
                envObjectHeader.setType(EnvObjectType.AIRSPACE);

                BooleanStatus status = ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication().showDetailInCurrentDR(getContext(), envObjectHeader, DateHelper.createDateTime());

                if (!status.getStatus()) notifyMessage(MessageLevel.ERROR, "Show Airspace Description", "Unable to show Airspace description.", status.getDescription(), PromptOptions.OK);
            }
        };
        allActions.add(showAirspaceDescAction);

        //******** MENU REG > Traffic Counts ********
        if ((accessManager.hasAccessTo_TrfCntTv(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()))) {
	        trafficCountsAction = new AbstractAction("Traffic Counts") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor==null) return;

                    DbqCountGeneral query = new DbqCountGeneral();

                    QueryPeriod queryPeriod = new QueryPeriod();
                    // Copy date, wef and unt
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());

                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        // Regular query parameters for interactive mode
                        query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
    	            }
    	            else {
                        // Query parameters for archive data
                        query.setQuery(CountOption.N);
    	            }

                    TvCountQuery selection = new TvCountQuery();
                    selection.setCountsCalculationType(CountsExtendedCalculationType.E);
                    // A traffic volume row counts itself. Any other row is treated as a regulation
                    // and counts the first traffic volume carrying that regulation id, or "" when
                    // none does.
                    if (selectedMonitor.getType() == Monitor.MonitorType.TRAFFICVOLUME) {
                        selection.setTvId(selectedMonitor.getTvId());
                    }
                    else {
                        selection.setTvId(getTvIdFromRegulationMonitor(selectedMonitor.getTvId(), selectedMonitor.getAirspaceId(), selectedMonitor.getConfigId()));
                    }
                    query.setSelection(selection);

                    // Archive asks for load and demand but not regulated demand; other
                    // destinations ask for every demand kind.
                    if (getDestination() == AtfcmServerDestination.ARCHIVE) {
                    	// Query parameters for archive data
                    	CountDemandSelection demandSelection = new CountDemandSelection();
                    	demandSelection.setTrafficLoad(StatusYesNo.Y);
                    	demandSelection.setTrafficDemand(StatusYesNo.Y);
                    	demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);                    	
                    	query.setDemandSelection(demandSelection);
                    }
                    else {
                    	// Regular query parameters for interactive mode
                    	query.setDemandSelection(new CountDemandAll());
                    }

                    // The count parameters (duration, step, totals, regulated rates, flow type)
                    // are fixed here. Forecast flights depend on the destination.
                    query.setDuration(60);
                    query.setStep(20);
                    query.setSingleTotal(StatusYesNo.N);
                    query.setRegulatedRatesWanted(StatusYesNo.Y);
                    query.setFlowType(FlowType.N);
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.TRAFFIC_COUNTS_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(trafficCountsAction);
        }

        //******** MENU REG > Flow Counts ********
        if ((accessManager.hasAccessTo_TrfFwcTv(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()))) {
            flowCountsAction = new AbstractAction("Flow Counts") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor==null) return;

                    DbqCountGeneral query = new DbqCountGeneral();

                    QueryPeriod queryPeriod = new QueryPeriod();

                    // Copy date, wef and unt
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());

                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        // Regular query parameters for interactive mode
                        query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
                    }
                    else {
                        // Query parameters for archive data
                        query.setQuery(CountOption.N);
                    }

                    TvCountQuery selection = new TvCountQuery();
                    selection.setTvId(selectedMonitor.getTvId());
                    selection.setCountsCalculationType(CountsExtendedCalculationType.E);

                    query.setSelection(selection);

                    // Only the traffic load is requested, with a single total and flow type A. The
                    // traffic counts action instead asks for per-step values and regulated rates.
                    CountDemandSelection demandSelection = new CountDemandSelection();
                    demandSelection.setTrafficDemand(StatusYesNo.N);
                    demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
                    demandSelection.setTrafficLoad(StatusYesNo.Y);

                    query.setDemandSelection(demandSelection);
                    query.setDuration(60);
                    query.setStep(20);
                    query.setSingleTotal(StatusYesNo.Y);
                    query.setRegulatedRatesWanted(StatusYesNo.N);
                    query.setFlowType(FlowType.A);
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.FLOW_COUNTS_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(flowCountsAction);
        }

        //******** MENU REG > Flight List  ********

        if (accessManager.hasAccessTo_FltLstTv(getDestination())) {
            flightListAction = new AbstractAction("Flight List") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor==null) return;

                    // A regulation row is forwarded to the regulation flight list when the user
                    // has that right; without it nothing happens. Rows other than traffic volume
                    // and regulation are ignored.
                    if (selectedMonitor.getType() == Monitor.MonitorType.REGULATION) {
                    	if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
                        	regulationFlightListAction.actionPerformed(e);
    	                }
                    	return;
                    }

                    if (selectedMonitor.getType() != Monitor.MonitorType.TRAFFICVOLUME) {
                    	return;
                    }

                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setAoIds(new String[0]);

                    QueryPeriod queryPeriod = new QueryPeriod();

                    // Copy date, wef and unt
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());

                    query.setQueryPeriod(queryPeriod);

		            if (getDestination() != AtfcmServerDestination.ARCHIVE) {
		                // Regular query parameters for interactive mode
		                query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
		            }
		            else {
		                // Query parameters for archive data
		                query.setQuery(CountOption.N);
		            }

                    TvFlightQuery selection = new TvFlightQuery();
                    query.setSelection(selection);
                    selection.setTvId(selectedMonitor.getTvId());
                    query.setTrafficKind(TrafficKind.TL);
                    selection.setCountsCalculationType(CountsCalculationType.E);

                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.FLIGHT_LIST_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };

            // Ctrl+Alt+L opens the flight list from anywhere in the window once registered below.
            flightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));

            allActions.add(flightListAction);
            registerKeyStroke(flightListAction, replyView.getMonitor());
        }

        //******** MENU REG > Regulation Description ********
        if ( accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination()) ) {
	        regulationDescriptionAction = new AbstractAction("Regulation Description") {
                public void actionPerformed(ActionEvent e) {
	                Monitor selectedMonitor = getSelectedMonitor();
	                if (selectedMonitor!=null) {
	                	// The regulation description is opened for midnight of the query date,
	                	// using the row's tvId, which holds the regulation id for regulation rows.
	                	DateTime wef = DateHelper.createDateTime(getCurrentQuery ().getQueryPeriod ().getDate ().getTime ());
	                	String regulationId = selectedMonitor.getTvId();
	                	AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId, getDestination(), getRoutingContext(), getDataset());
	                }
	            }
	        };
	        allActions.add(regulationDescriptionAction);
        }

        //******** MENU REG > Regulation Delays ********

        if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
            regulationDelaysAction = new AbstractAction("Regulation Delays") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    // Only a regulation row is accepted, since its tvId is used as the regulation
                    // id.
                    if (selectedMonitor==null || selectedMonitor.getType() != Monitor.MonitorType.REGULATION) {
	                	return;
	                }

                    DbqRegulationDelays query = new DbqRegulationDelays();
                    QueryPeriod queryPeriod = new QueryPeriod();

                    // Copy date, wef and unt
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());

                    query.setQueryPeriod(queryPeriod);

		            if (getDestination() != AtfcmServerDestination.ARCHIVE) {
		                // Regular query parameters for interactive mode
		                query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
		            }
		            else {
		                // Query parameters for archive data
		                query.setQuery(CountOption.N);
		            }

                    query.setRegulationId(selectedMonitor.getTvId());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };

            // Ctrl+Alt+G, registered window-wide like the flight list shortcut.
            regulationDelaysAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));

            allActions.add(regulationDelaysAction);
            registerKeyStroke(regulationDelaysAction, replyView.getMonitor());
        }

        //******** MENU REG > Regulation Flight List  ********

        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            regulationFlightListAction = new AbstractAction("Regulation Flight List") {
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor==null) return;

                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setAoIds(new String[0]);

                    QueryPeriod queryPeriod = new QueryPeriod();

                    // Copy date, wef and unt
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());

                    query.setQueryPeriod(queryPeriod);

		            if (getDestination() != AtfcmServerDestination.ARCHIVE) {
		                // Regular query parameters for interactive mode
		                query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
		            }
		            else {
		                // Query parameters for archive data
		                query.setQuery(CountOption.N);
		            }

                    RgFlightQuery selection = new RgFlightQuery();
                    query.setSelection(selection);
                    // The row's tvId is taken as the regulation id, so this expects a regulation
                    // row.
                    selection.setRegulationId(selectedMonitor.getTvId());
                    query.setTrafficKind(TrafficKind.TL);

                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.FLIGHT_LIST_QUERY,
                            getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query, true);
                }
            };
            allActions.add(regulationFlightListAction);
        }

        //*************************************
        // Other actions
        //*************************************

        //******** MENU REG > Move Up  ********

        moveUpAction = new AbstractAction("Move Up") {
            public void actionPerformed(ActionEvent e) {
                Monitor selectedMonitor = getSelectedMonitor();
                // The move is checked again here because the shortcut can fire for any selected
                // row, not only through the popup.
                if (selectedMonitor!=null && canMoveUp(selectedMonitor)) {
                	moveMonitor(selectedMonitor, true);
                }
            }
        };

        // Ctrl+Up and Ctrl+Down are bound on the row list and work only while it has focus.
        moveUpAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK, false));

        allActions.add(moveUpAction);
        registerKeyStrokeOnJList(moveUpAction, replyView.getMonitor().getMonitorList());


        //******** MENU REG > Move Down  ********

        moveDownAction = new AbstractAction("Move Down") {
            public void actionPerformed(ActionEvent e) {
                Monitor selectedMonitor = getSelectedMonitor();
                if (selectedMonitor!=null && canMoveDown(selectedMonitor)) {
                	moveMonitor(selectedMonitor, false);
                }
            }
        };

        moveDownAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK, false));

        allActions.add(moveDownAction);
        registerKeyStrokeOnJList(moveDownAction, replyView.getMonitor().getMonitorList());

        //******** MENU REG > Reset Sequence   ********
        
        resetSequenceAction = new AbstractAction("Reset Sequence") {
            public void actionPerformed(ActionEvent e) {
    			Monitor selectedMonitor = getSelectedMonitor();
    			// The selected row supplies the preference key; fillPopup offers this action only
    			// for airspace rows with a stored order.
    			if (selectedMonitor==null) {
    				return;
    			}

    			PromptChoices choice = notifyMessage(MessageLevel.WARNING, "Warning", "", "You have requested to reset the sequence of volumes.\nIf you do so a query is going to be sent to refresh your display.\nDo you want to reset sequences of volumes for this set?", PromptOptions.YES_NO);

    			// The stored order is removed and the query relaunched directly, so getMonitors
    			// rebuilds the rows in the server's order. A launch that fails validation still
    			// leaves the preference cleared.
    			if (choice==PromptChoices.OK) {
    	        	String prefKey = selectedMonitor.getDisplayId();
    				if (AtfcmPreferences.getUserPreference(prefKey)!=null) {
    	        		AtfcmPreferences.setUserPreference (prefKey, null);
    	        	}
    				doLaunchQuery(getCurrentQuery());
    			}
            }
        };

        allActions.add(resetSequenceAction);
    }

    private boolean defaultIncludeForecastFlights() {
        // Forecast flights are only included for the PREDICT destination
        return getDestination() == AtfcmServerDestination.PREDICT;
    }

    /**
     * Forecast flights are Y only for PREDICT, and N for every other destination.
     */
    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }


    /**
     * Comma-joined tvIds of every traffic volume row in auaTvFilters for this airspace and
     * configuration, in its current order, including unchecked ones. For example, T1, T2 and T3
     * give "T1,T2,T3". The result is empty when none match.
     */
    private String getTVListForAirspace (String airspaceId, String configId) {
        StringBuffer buffer = new StringBuffer("");

        for (FilterSelectionModel<Monitor> filter : auaTvFilters) {
            Monitor monitor = filter.getFilter();
            if (monitor.getType() == Monitor.MonitorType.TRAFFICVOLUME && monitor.getAirspaceId().equals(airspaceId) && monitor.getConfigId().equals(configId)) {
                buffer.append(monitor.getTvId());
                buffer.append(",");
    		}
    	}

        // The trailing comma left by the loop is removed; an empty buffer is left as is.
        if (buffer.length() > 0) {
        	buffer.deleteCharAt(buffer.length()-1);
        }

        return buffer.toString();
    }



    /**
     * Moves a traffic volume row one selected place up or down within its group, stores the new
     * order as a preference, and rebuilds rows, filters and list from the last result.
     */
    private void moveMonitor(Monitor monitor, boolean up) {
        if (monitor==null) {
            return;
        }

        // Callers check canMoveUp or canMoveDown first, which guarantees the row exists and that a
        // checked traffic volume lies in that direction.
        int currentIndex = getAuaTvFilterIndex(monitor);
        FilterSelectionModel<Monitor> oldFilter = auaTvFilters.get(currentIndex);
        int newIndex = currentIndex+(up?-1:1);
        FilterSelectionModel<Monitor> tmpFilter = auaTvFilters.get(newIndex);
        // Unchecked traffic volumes are skipped, so the move goes past hidden rows to the next
        // checked one. The loop stops at the first checked volume or at a non-volume row.
        while  (tmpFilter.getFilter().getType()==Monitor.MonitorType.TRAFFICVOLUME && !tmpFilter.isSelected()) {
            newIndex += (up ? -1 : 1);
            tmpFilter = auaTvFilters.get(newIndex);
        }
        // Removing first shifts later indices down, which still lands the row on the correct side.
        // For example, moving down from 3 with 4 unchecked and 5 checked: remove 3, insert at 5,
        // and the row ends just after the old row 5. Moving up from 5 past an unchecked 4 to a
        // checked 3: remove 5, insert at 3, and the row ends just before the old row 3.
        auaTvFilters.remove(currentIndex);
        auaTvFilters.add(newIndex, oldFilter);
        
        String prefKey = monitor.getDisplayId();
        // The preference is keyed by the row's display id and holds the tvId list of this group in
        // the reordered auaTvFilters.
        String prefValue = getTVListForAirspace(monitor.getAirspaceId(), monitor.getConfigId());
        AtfcmPreferences.setUserPreference (prefKey, prefValue);

        // The rows are rebuilt from the last result, so setTrafficVolumesOrder applies the stored
        // order. refreshAuaTvFilterPanel then keeps the checkbox states.
        monitors = getMonitors(getLastResult());
        refreshAuaTvFilterPanel(monitors);

        visibleMonitors = setVisibleMonitors(monitors);
        replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));

        replyView.getMonitor().getMonitorList().requestFocusInWindow();
        // The moved row is selected again at its new place in the list.
        int selectedIndex = getSelectionIndex(monitor);
        replyView.getMonitor().getMonitorList().addSelectionInterval(selectedIndex, selectedIndex);

        queryView.repaint();
        replyView.repaint();
    }

    /**
     * Finds the filter entry whose row has the same tvId, airspace id and configuration id, or -1.
     * The first match wins.
     */
    private int getAuaTvFilterIndex(Monitor monitor) {
        for (int i = 0; i < auaTvFilters.size(); i++) {
            Monitor filterMonitor = auaTvFilters.get(i).getFilter();
            if (filterMonitor.getTvId().equals(monitor.getTvId()) && 
                filterMonitor.getAirspaceId().equals(monitor.getAirspaceId()) &&
                filterMonitor.getConfigId().equals(monitor.getConfigId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Counts checked entries up to and including the matching one, starting from -1, to estimate
     * the row's index among the displayed rows. For example, checked A, unchecked T1, checked T2,
     * matching T2, gives -1+1+1 = 1.
     */
    private int getSelectionIndex(Monitor monitor) {
        int selectionIndex = -1;
        for (int i = 0; i < auaTvFilters.size(); i++) {
            Monitor filterMonitor = auaTvFilters.get(i).getFilter();
            if (auaTvFilters.get(i).isSelected())
                selectionIndex++;

            if (filterMonitor.getTvId().equals(monitor.getTvId()) && 
                filterMonitor.getAirspaceId().equals(monitor.getAirspaceId()) && 
                filterMonitor.getConfigId().equals(monitor.getConfigId())) {
            	break;
            }
        }

        return selectionIndex;
    }    

    /**
     * Only a traffic volume row can move. It walks backwards through traffic volume entries and
     * answers true at the first checked one.
     */
    private boolean canMoveUp(Monitor monitor) {
        if (monitor.getType() != Monitor.MonitorType.TRAFFICVOLUME) {
            return false;
        }
        
        int currentIndex = getAuaTvFilterIndex(monitor);
        if (currentIndex < 0) {
            return false;
        }
        // A traffic volume always follows its airspace row in auaTvFilters, so the backward walk
        // reaches that non-volume entry before running past index 0.
        FilterSelectionModel<Monitor> auaTvFilter =  auaTvFilters.get(--currentIndex);
        while  (auaTvFilter.getFilter().getType()==Monitor.MonitorType.TRAFFICVOLUME) {
            if (auaTvFilter.isSelected()) {
                return true;
            }
            auaTvFilter = auaTvFilters.get(--currentIndex);
        }
        return false;
    }

    /**
     * Mirrors canMoveUp going forwards. A traffic volume may be the last entry, so the end of the
     * list is checked before each step.
     */
    private boolean canMoveDown(Monitor monitor) {
        if (monitor.getType() != Monitor.MonitorType.TRAFFICVOLUME) {
            return false;
        }

        int currentIndex = getAuaTvFilterIndex(monitor);
        if (currentIndex < 0) {
            return false;
        }
        if (currentIndex+1==auaTvFilters.size()) {
            return false;
        }
        FilterSelectionModel<Monitor> auaTvFilter =  auaTvFilters.get(++currentIndex);
        while  (auaTvFilter.getFilter().getType()==Monitor.MonitorType.TRAFFICVOLUME) {
            if (auaTvFilter.isSelected()) {
                return true;
            }
            if (currentIndex+1 == auaTvFilters.size()) {
                return false;
            }
            auaTvFilter = auaTvFilters.get(++currentIndex);
        }
        return false;
    }

    /**
     * True only for an airspace row that has a stored custom traffic volume order under its
     * display id.
     */
    private static boolean canResetSequence(Monitor monitor) {
    	return monitor.getType()==Monitor.MonitorType.AIRSPACE && AtfcmPreferences.getUserPreference(monitor.getDisplayId())!=null;
    }


    @Override
    protected int getPrintOrientation() {
        return 1;
    }


    @Override
    protected void doPrint(IPrintService printService) {
        // Prints a header from the query panel (date, WEF, UNT) and the query model (airspace and
        // configuration ids), then the monitor itself. Missing values print as empty text.
        QueryPanel queryPanel = queryView.getQueryPanel();

        Date date = queryPanel.getDateSelector().getDate();

        TimeHHMM timeFrom = queryPanel.getWefComboBox ().getSelectedTime ();
        TimeHHMM timeTo = queryPanel.getUntComboBox ().getSelectedTime ();
        String airspaceId = getAirspaceConfiguration().getAirspaceId();
        String configId = getAirspaceConfiguration().getConfigurationId();

        DateTimeFormat dateFormatter = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormatter = new TimeHHMMFormat("HH:mm");

        // Five tab stops are set before printing.
        printService.setTabs(5);

        printService.print("Observed Period: ", 0);
        printService.print(dateFormatter.format(date), 1);
        printService.print("WEF: ", 0, 1);
        printService.print(timeFrom == null ? "" : timeFormatter.format(timeFrom), 1);
        printService.print("UNT: ", 0, 1);
        printService.print(timeTo == null ? "" : timeFormatter.format(timeTo), 1);
        printService.newLine();
        printService.newLine();
        printService.print("ATC Unit Airspace ID: ", 0);
        printService.print(airspaceId == null ? "" : airspaceId, 1);
        printService.print("Configuration ID: ", 0, 1);
        printService.print(configId == null ? "" : configId, 1);
        printService.newLine();
        replyView.getMonitor().print(printService);
    }


    @Override
    protected boolean isQueryChanged(DbqMonitoringVolId currentQuery, DbqMonitoringVolId backupQuery) {
        // Relies on the query's equals covering the period, option and configuration.
        return !currentQuery.equals(backupQuery);
    }


    /**
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#normalProposalChanged()
     */
    @Override
    protected void normalProposalChanged() {
        // Archive queries keep N whatever the toggle says; other destinations follow it.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        }
    }


    private void showErrorMessage(String errorMessage) {
        // Splits an error text at newlines: the first line becomes the message and the second the
        // resolution. Further lines are dropped, and a single line gives no resolution.
        String message = null;
        String resolution = null;

        StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
        message = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
            resolution = tokenizer.nextToken();
        }

        notifyMessage (MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
    }


    @Override
    protected void refreshQueryViewContent(DbqMonitoringVolId currentQuery) {
        // Pushes the query into the panel. The date selector gets restore mode and the dataset's
        // simulation bounds, which are null without a dataset.
        queryView.getQueryPanel().getDateSelector().setRestoreMode(isRestoreMode());
        queryView.getQueryPanel().getDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
        queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());

        try
        {
        	QueryPeriod queryPeriod = currentQuery.getQueryPeriod();

            // The normalised period is written back to the query before the combos show it. On
            // failure the raw values are shown, the reason is reported, and UNT gets focus.
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(20, queryPeriod.getDate(),
                                                                      queryPeriod.getWefTime(),
                                                                      queryPeriod.getUntTime(), false, false, getDestination());
            getCurrentQuery().setQueryPeriod(adjustedPeriod);
            queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getQueryPanel().getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getQueryPanel().getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
        }
        catch (QueryPeriodException ex)
        {
            queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getQueryPanel().getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getQueryPanel().getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
            showErrorMessage(ex.getMessage());
            queryView.getQueryPanel().getUntComboBox().requestFocus();
        }

        // The airspace combo is reloaded from the recent-id preference that continueResulthandling
        // appends to.
        queryView.getQueryPanel().getAtcUnitAirspaceComboBox().setModel(new DefaultComboBoxModel<>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID)));
        ConfigurableAirspaceTvMonitoringList auaTvMonitoringList =
            (ConfigurableAirspaceTvMonitoringList)currentQuery.getTvMonitorings();

        // Only a non-empty configuration array fills the airspace and configuration combos;
        // otherwise they keep their content.
        if (auaTvMonitoringList != null &&
            auaTvMonitoringList.getAirspaceConfigurations() != null &&
            auaTvMonitoringList.getAirspaceConfigurations().length > 0)
        {
            AirspaceConfiguration airspaceConfiguration =
            auaTvMonitoringList.getAirspaceConfigurations()[0];
            queryView.getQueryPanel().getAtcUnitAirspaceComboBox().setSelectedItem(airspaceConfiguration.getAirspaceId());
            addConfigurationIdToComboBox(airspaceConfiguration.getConfigurationId());
        }

        // Reset Monitor filters
        refreshFilters();

        // From here on, edits in the combos write into the query.
        isInitCompleted = true;
    }
    
    /**
     * Selects the configuration if the combo already lists it, and appends and selects it
     * otherwise. A blank id leaves the combo untouched.
     */
    private void addConfigurationIdToComboBox (String config)
    {
        if (StringUtil.isBlank (config)) return;
        
        JComboBox<String> configComboBox = queryView.getQueryPanel().getConfigurationComboBox();
        boolean found = false;
        for (int i=0; i < configComboBox.getItemCount (); i++)
            if (config.equals ((String)configComboBox.getItemAt (i)))
            {
                configComboBox.setSelectedItem (config);
                found = true;
                break;
            }
        
        if (!found)
        {
            configComboBox.addItem (config);
            configComboBox.setSelectedItem (config);
        }
    }


	/**
	 * A checkbox's model: the item it stands for and whether it is checked. For row entries,
	 * equality is by tvId, airspace id and configuration id, so a row rebuilt from a new result
	 * matches its old entry.
	 */
	private class FilterSelectionModel<T> {

		private final T filter;
		private boolean selected;


	    public FilterSelectionModel(T filter, boolean selected) {
	    	this.selected = selected;
	    	this.filter = filter;
	    }

	    public T getFilter() {
	    	return filter;
	    }

		public boolean isSelected() {
	    	return selected;
	    }


	    public void setSelected(boolean selected) {
	    	this.selected = selected;
	    }

	    /**
	     * The hash is the item's own hash, while equality for rows is by ids. Only list lookups
	     * based on equals use these models here.
	     */
	    public int hashCode() {
	        return filter.hashCode();
	    }


	    public boolean equals(Object obj) {
	        if (obj == this) {
	            return true;
	        } else if (obj instanceof FilterSelectionModel) {
	        	FilterSelectionModel<?> other = (FilterSelectionModel<?>)obj;
	        	// Rows are compared by their three ids, not by identity, so the entries of two
	        	// results with the same ids are equal.
	        	if (filter instanceof Monitor && other.filter instanceof Monitor) {
	        		Monitor m1 = (Monitor)filter;
	        		Monitor m2 = (Monitor)other.filter;
	        		return m1.getTvId().equals(m2.getTvId()) && m1.getAirspaceId().equals(m2.getAirspaceId()) && m1.getConfigId().equals(m2.getConfigId());
	        	}
	            return filter.equals(((FilterSelectionModel<?>)obj).filter);
	        }
	        return false;
	    }
	}


	/**
	 * Applies a state checkbox click: stores the state, colours the Filter tab red if any state
	 * checkbox is now cleared, and recomputes the displayed rows.
	 */
	private class FilterSelectionListener implements ActionListener {

		private final FilterSelectionModel<MonitorFilter> selection;

		public FilterSelectionListener(FilterSelectionModel<MonitorFilter> selection) {
			this.selection = selection;
		}

		public void actionPerformed(ActionEvent e) {
			selection.setSelected(((JCheckBox)e.getSource()).isSelected());

            queryView.getQueryTabbedPane().setForegroundAt(
            		queryView.getQueryTabbedPane().indexOfTab("Filter"),
            		anyFilterSelected() ? Color.red : Color.black);

            visibleMonitors = setVisibleMonitors(monitors);
            replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));
            updateFilterStatusText();
		}
	}


	private void refreshFilters() {

		// Rebuilds one row per state filter: a colour swatch plus a checkbox wired to its model.
		JPanel selectionPanel = queryView.getFilterPanel().getSelectionPanel();
		selectionPanel.removeAll();

		for (FilterSelectionModel<MonitorFilter> filter : filters) {
			JCheckBox checkBox = new JCheckBox(getMonitorFilterName(filter.getFilter()), filter.isSelected());
			checkBox.addActionListener(new FilterSelectionListener(filter));

			JPanel colorPanel = new JPanel();
			colorPanel.setBackground(getMonitorFilterColor(filter.getFilter()));

			// The Load and Delay group switches keep a hidden swatch so their checkboxes stay
			// aligned with the categories; the categories get a 13×13 swatch.
			if (filter.getFilter() == MonitorFilter.LOAD || filter.getFilter() == MonitorFilter.DELAY) {
				colorPanel.setVisible(false);
			} else {
				colorPanel.setPreferredSize(new Dimension(13, 13));
			}

			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			panel.add(colorPanel);
			panel.add(checkBox);

			// Two empty panels go in before the Delay row, separating the delay group from the
			// load group.
			if (filter.getFilter() == MonitorFilter.DELAY) {
				selectionPanel.add(new JPanel());
				selectionPanel.add(new JPanel());
			}

			selectionPanel.add(panel);
		}
	}

   /**
    * True when at least one state checkbox is cleared, meaning rows may be hidden.
    */
   private boolean anyFilterSelected() {
       for (FilterSelectionModel<MonitorFilter> filter : filters) {
           if (!filter.isSelected()) {
               return true;
           }
       }

       return false;
   }


   /**
    * Same test over the per-row SC checkboxes.
    */
   private boolean anyAuaTvFilterSelected() {
   	for (FilterSelectionModel<Monitor> filter : auaTvFilters) {
   		if (!filter.isSelected()) {
   			return true;
   		}
   	}

   	return false;
   }


	/**
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#refreshQueryViewState()
	 */
	@Override
	protected void refreshQueryViewState() {
        // In restore mode the query fields stay disabled whatever the base activity state is.
        boolean active = isRestoreMode() ? false : isActive();

        queryView.getQueryPanel().getDateSelector().setEnabled(active);
        queryView.getQueryPanel().getWefComboBox().setEnabled(active);
        queryView.getQueryPanel().getUntComboBox().setEnabled(active);
        queryView.getQueryPanel().getAtcUnitAirspaceComboBox().setEnabled(active);
        queryView.getQueryPanel().getConfigurationComboBox().setEnabled(active);
    }

	/**
	 * Turns a result into display rows. For each airspace/configuration pair, in first-seen order,
	 * it yields the airspace row, its traffic volumes (in any stored user order), then, if any
	 * volume has regulations, a regulation summary and the regulations. For example, AS1/C1 with
	 * T1, T2 and R1 gives [AS1(C1), T1, T2, AS1 / REGS, R1].
	 */
	private static List<Monitor> getMonitors(DbrMonitoringVolId results) {

		QueryPeriod queryPeriod = results.getQueryPeriod();
		int tvLoadStep = results.getTvLoadStep();
		int regDelayStep = results.getRegDelayStep();
    	MonitoredTVList monitoredTVList = results.getMonitoredTVs();

    	// Any other list type gives an empty row list.
    	if ((Object) monitoredTVList instanceof MonitoredConfigurableAirspaceTVList) {
    		MonitoredConfigurableAirspaceTVList auaTVList = (MonitoredConfigurableAirspaceTVList) (Object) monitoredTVList;

    		Map<String, List<Monitor>> airspaceHashMap = new HashMap<String, List<Monitor>>();
            Map<String, List<Monitor>> regulationsHashMap = new HashMap<String, List<Monitor>>();
    		List<String> airspaceList = new ArrayList<String>();

    		for (MonitoredConfigurableAirspaceTV trafficVolume : auaTVList.getMonitoredTVs()) {
    			String airspaceId = trafficVolume.getTvMonitoring().getAirspaceId();
    			String configId = trafficVolume.getTvMonitoring().getConfigurationId();
    			// The group key joins the two ids, as in "AS1(C1)". The key is later split back at
    			// the first "(" and ")".
    			String airspaceKey = airspaceId + "(" + configId + ")";

    			// airspaceList keeps first-seen order, which the HashMaps do not.
    			if (!airspaceList.contains(airspaceKey)) {
    				airspaceList.add(airspaceKey);
    			}

                List<Monitor> trafficVolumeList;
                if (airspaceHashMap.containsKey(airspaceKey)) {
                    trafficVolumeList = airspaceHashMap.get(airspaceKey);
                } else {
                    trafficVolumeList = new ArrayList<Monitor>();
                    airspaceHashMap.put(airspaceKey, trafficVolumeList);
                }

                // For a traffic volume row, tvId is the traffic volume id; the load states are
                // compiled right after being set.
                Monitor tvMonitor = new Monitor(Monitor.MonitorType.TRAFFICVOLUME, trafficVolume.getTvId(), airspaceId, configId, trafficVolume.getProtectedAerodromeId(), trafficVolume.getRefLocationId(), tvLoadStep, regDelayStep, queryPeriod);
                tvMonitor.setLoadStates(trafficVolume.getMonitoredLoadStates());
                tvMonitor.compileLoadStates();

	            // Each regulation of a volume becomes its own row under the group, and the volume
	            // keeps a reference to it for the Regulated filter.
	            if (trafficVolume.getMonitoredRegulations() != null && trafficVolume.getMonitoredRegulations().length > 0) {
    	            // Create a hash map with key airspaceId(configId) and object ArrayList<Regulation Objects>
    	            List<Monitor> regulationList; // each element of hashmap is an array of Regulation(s) objects
    	            if (regulationsHashMap.containsKey(airspaceKey)) {
    	                regulationList = regulationsHashMap.get(airspaceKey);
    	            }
    	            else {
    	                regulationList = new ArrayList<Monitor>();
    	                regulationsHashMap.put(airspaceKey, regulationList);
    	            }
    	            for (MonitoredRegulation regulation : trafficVolume.getMonitoredRegulations()) {
                        Monitor regulationMonitor = new Monitor(Monitor.MonitorType.REGULATION, regulation.getRegulationId(), airspaceId, configId, trafficVolume.getProtectedAerodromeId(), trafficVolume.getRefLocationId(), tvLoadStep, regDelayStep, queryPeriod);
                        regulationMonitor.setDelayStates(regulation, regulation.getDelayedTrafficAverageDelays());
                        regulationMonitor.compileDelayStates();
                        regulationList.add(regulationMonitor);
                        tvMonitor.setRegulation(regulation);
    	            }
                }

              trafficVolumeList.add(tvMonitor);
    		}


    		// Applies any stored user order inside each group before rows are assembled.
    		airspaceHashMap = setTrafficVolumesOrder (airspaceHashMap);
            // Create monitor objects for the airspaces, traffic volumes, regulation summary and individual regulations
            List<Monitor> monitors = new ArrayList<Monitor>();
            int index = 0;
            int regIndex;
            int tempIndex;
            for (String airspaceKey : airspaceList) {
                String airspaceId = airspaceKey.substring(0, airspaceKey.indexOf("("));
                String configId = airspaceKey.substring(
                    airspaceKey.indexOf("(") + 1, airspaceKey.indexOf(")"));

                Monitor airspaceMonitor = new Monitor(Monitor.MonitorType.AIRSPACE, airspaceKey, airspaceId, configId, null, null, tvLoadStep, regDelayStep, queryPeriod);
                // The airspace row's slot is reserved at the group's start while its volumes are
                // appended. It is inserted there afterwards, once it has merged their load states,
                // delay states and regulations.
                tempIndex = index;                
                index++; // we are going to add it later but reserve space now
                List<Monitor> tvMonitors = airspaceHashMap.get(airspaceKey);
                for (Monitor tvMonitor : tvMonitors)
                {
                    monitors.add(tvMonitor);
                    airspaceMonitor.mergeLoadStates ( tvMonitor.getLoadStates () );
                    airspaceMonitor.mergeDelayStates ( tvMonitor.getDelayStates () );
                    airspaceMonitor.mergeRegulations ( tvMonitor.getRegulations () );
                    index++;
                }
                airspaceMonitor.compileLoadStates();
                // Inserting at the reserved index pushes the group's volumes one place on, so
                // index again equals the list size.
                monitors.add(tempIndex, airspaceMonitor);  
                                
                if (regulationsHashMap.containsKey (airspaceKey)) {
                    String rairspaceId = airspaceKey.substring(0, airspaceKey.indexOf("("));
                    String rconfigId = airspaceKey.substring(
                        airspaceKey.indexOf("(") + 1, airspaceKey.indexOf(")"));
                    // The summary row's tvId is "airspaceId / REGS". It merges each regulation's
                    // regulations and delay states, takes delay state periods from each regulation
                    // in turn (the last one remains), and is inserted before them like the
                    // airspace row.
                    Monitor regulationSummaryMonitor = new Monitor(Monitor.MonitorType.REGULATIONSUMMARY, rairspaceId + " / REGS", rairspaceId, rconfigId, null, null, tvLoadStep, regDelayStep, queryPeriod);
                    regIndex = index;
                    index++;
                    List<Monitor> regMonitors = regulationsHashMap.get(airspaceKey);
                    for (Monitor regulationMonitor : regMonitors) {
                        monitors.add(regulationMonitor);
                        regulationSummaryMonitor.mergeRegulations(regulationMonitor.getRegulations());
                        regulationSummaryMonitor.mergeDelayStates(regulationMonitor.getDelayStates());
                        regulationSummaryMonitor.setDelayStatePeriods(regulationMonitor.getDelayStatePeriods());
                        index++;
                    }
                    regulationSummaryMonitor.compileRegSummary();
                    monitors.add(regIndex, regulationSummaryMonitor);                    
               }
            }

            return monitors;
    	}

    	return new ArrayList<Monitor>();
	}


  /**
   * Reorders each group that has a stored comma-separated order: ids in the stored order first,
   * matched without regard to case, then the rest in their original order. For example, [A, B, C]
   * with "c,a" gives [C, A, B]. The map is changed in place and returned.
   */
  private static Map<String, List<Monitor>> setTrafficVolumesOrder(Map<String, List<Monitor>> tvsMap) {
       
   Set<String> set = tvsMap.keySet();
   Iterator<String> it = set.iterator();

   while (it.hasNext()) {
      String key = (String) it.next();
      String tvsSeq = AtfcmPreferences.getUserPreference(key);

      if (tvsSeq != null) {
          List<Monitor> TvsActualArr = tvsMap.get(key);
          List<Monitor> tempArr = new ArrayList<Monitor>(tvsMap.get(key));
          List<Monitor> sortedArr = new ArrayList<Monitor>();
          int length = TvsActualArr.size();
          StringTokenizer TVSTokenizer = new StringTokenizer(tvsSeq, ",");
          int tokenCount = TVSTokenizer.countTokens();
          String[] tvsSeqArr = new String[tokenCount];
          for (int j=0; j<tokenCount; j++ ) {
             String token = TVSTokenizer.nextToken();
          for (int h=0; h<length; h++) {
             if(TvsActualArr.get(h).getTvId().equalsIgnoreCase(token)) {
                sortedArr.add(TvsActualArr.get(h));
                tempArr.remove(TvsActualArr.get(h));
              }
          }
          tvsSeqArr[j] = token;
        }
      sortedArr.addAll(tempArr);
      tvsMap.put(key, sortedArr);
      }
    }
    return tvsMap;
 }

/**
 * Applies an SC checkbox click: stores the state, colours the SC tab red if any row checkbox is
 * cleared, and recomputes the displayed rows.
 */
private class FmpFilterSelectionListener implements ActionListener {

	private final FilterSelectionModel<Monitor> selection;


	public FmpFilterSelectionListener(FilterSelectionModel<Monitor> selection) {
		this.selection = selection;
	}


    public void actionPerformed(ActionEvent e) {
		selection.setSelected(((JCheckBox)e.getSource()).isSelected());

        queryView.getQueryTabbedPane().setForegroundAt(
        		queryView.getQueryTabbedPane().indexOfTab("SC"),
        		anyAuaTvFilterSelected() ? Color.red : Color.black);

        visibleMonitors = setVisibleMonitors(monitors);
        replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));
        updateFilterStatusText();
    }
}


/**
 * Shows which filter layers hide rows: "Filter", "SC", both as "Filter / SC", or nothing.
 */
private void updateFilterStatusText() {
    MonitorComponent<Monitor> monitor = replyView.getMonitor();

    if (anyFilterSelected() && anyAuaTvFilterSelected()) {
        monitor.setUpperLeftText("Filter / SC");
    }
    else if (anyFilterSelected()) {
        monitor.setUpperLeftText("Filter");
    }
    else if (anyAuaTvFilterSelected()) {
        monitor.setUpperLeftText("SC");
    }
    else {
        monitor.setUpperLeftText("");
    }

    replyView.repaint();
}


/**
 * Rebuilds the SC tab from the new rows. Each row gets a checkbox whose state is copied from the
 * matching old entry when one exists; otherwise it starts checked.
 */
private void refreshAuaTvFilterPanel(List<Monitor> monitors) {
	FmpFilterPanel filterPanel = queryView.getFmpFilterPanel();
	filterPanel.getSelectionPanel().removeAll();

	List<FilterSelectionModel<Monitor>> oldFmpFilters = new ArrayList<FilterSelectionModel<Monitor>>(auaTvFilters);
	auaTvFilters.clear ();

	for (Monitor monitor : monitors) {
    		FilterSelectionModel<Monitor> auaFilter = new FilterSelectionModel<Monitor>(monitor, true);
    		// indexOf uses FilterSelectionModel.equals, so matching is by the row's three ids.
    		int oldIndex = oldFmpFilters.indexOf(auaFilter);
		if (oldIndex >= 0) {
			auaFilter.setSelected(oldFmpFilters.get(oldIndex).isSelected());
		}
		auaTvFilters.add(auaFilter);
	}

	for (FilterSelectionModel<Monitor> auaTvFilter: auaTvFilters) {
		Monitor.MonitorType type = auaTvFilter.getFilter().getType();
		// Airspace rows are labelled by display id, other rows by tvId. Traffic volume and
		// regulation checkboxes are right-aligned with the text on the left, which sets them apart
		// from their group's checkbox.
		JCheckBox checkBox = new JCheckBox(type == Monitor.MonitorType.AIRSPACE ? auaTvFilter.getFilter().getDisplayId() : auaTvFilter.getFilter().getTvId(), auaTvFilter.isSelected());
		checkBox.addActionListener(new FmpFilterSelectionListener(auaTvFilter));

		if (type == Monitor.MonitorType.TRAFFICVOLUME || type == Monitor.MonitorType.REGULATION) {
			checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
			checkBox.setHorizontalAlignment(SwingConstants.RIGHT);
	    }

		filterPanel.getSelectionPanel().add(checkBox);
	}

	// A throwaway checkbox measures one row's height, so the scroll pane moves one checkbox per
	// wheel or arrow step.
	if (monitors.size() > 0) {
		JCheckBox dummyCheckBox = new JCheckBox("Dummy");
		filterPanel.getScrollPane().getVerticalScrollBar().setUnitIncrement((int)dummyCheckBox.getPreferredSize().getHeight());
	}

	queryView.getQueryTabbedPane().setForegroundAt(
			queryView.getQueryTabbedPane().indexOfTab("SC"),
				anyAuaTvFilterSelected() ? Color.red : Color.black);

	updateFilterStatusText();

	queryView.repaint();
	}


/**
 * Applies both filter layers. When neither has a cleared checkbox, the given list is returned as
 * is.
 */
private List<Monitor> setVisibleMonitors(List<Monitor> monitors) {

    if (monitors == null) return new ArrayList<Monitor>();

    boolean anyFilterSelected = anyFilterSelected();
    boolean anyAuaTvFilterSelected = anyAuaTvFilterSelected();

    if (!anyFilterSelected && !anyAuaTvFilterSelected) return monitors;

    // Determine which AUAs and TVs are selected
    List<Monitor> auaTvFiltered = new ArrayList<Monitor>();
    // The group state is taken from the last airspace or summary entry seen. A volume or
    // regulation passes only if both its group's checkbox and its own are checked; group rows are
    // always kept at this stage.
    boolean isAuaTvSelected = true;
    // This pass walks auaTvFilters rather than the argument, so the argument only decides the null
    // and unfiltered cases.
    for (FilterSelectionModel<Monitor> auaTvFilter : auaTvFilters) {
    	Monitor monitor = auaTvFilter.getFilter();

    	if (monitor.getType() == Monitor.MonitorType.AIRSPACE ||
    		monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY) {
    		isAuaTvSelected = auaTvFilter.isSelected();
    		auaTvFiltered.add(monitor);
    	}
    	else {
    		if (isAuaTvSelected && auaTvFilter.isSelected()) {
    			auaTvFiltered.add(monitor);
    	    }
    	}
    }

    List<Monitor> results = new ArrayList<Monitor>();

    // Despite the names, these are true when the Load or Delay switch is checked, meaning those
    // row kinds may be shown.
    boolean isLoadFiltered = !isFiltered(MonitorFilter.LOAD);
    boolean isDelayFiltered = !isFiltered(MonitorFilter.DELAY);

    for (Monitor monitor : auaTvFiltered) {
    	boolean visible = false;

    	switch (monitor.getType()) {
    	case AIRSPACE:
    		if (isLoadFiltered) {
    			visible = true;
    	    }
    		break;

    	// A traffic volume is shown when Load is checked and at least one checked category matches
    	// it. Examples: a matching load state, or Regulated when it carries regulations.
    	case TRAFFICVOLUME:
    		if (isLoadFiltered) {
    			if (!isFiltered(MonitorFilter.NORMAL) && monitor.hasLoadState(LoadState.N)) {
    				visible = true;
    			}
    			if (!isFiltered(MonitorFilter.LOW_THRESHOLD) && monitor.hasLoadState(LoadState.L)) {
    				visible = true;
    			}
    			if (!isFiltered(MonitorFilter.HIGH_THRESHOLD) && monitor.hasLoadState(LoadState.H)) {
    				visible = true;
    			}
    			if (!isFiltered(MonitorFilter.OVERLOAD) && monitor.hasLoadState(LoadState.O)) {
    				visible = true;
    			}
    			if (!isFiltered(MonitorFilter.UNDEFINED) && monitor.hasLoadState(LoadState.U)) {
    				visible = true;
    			}
    			if (!isFiltered(MonitorFilter.REGULATED) && monitor.getRegulations().size() > 0) {
    				visible = true;
    			}
    	    }
    		break;

    	case REGULATIONSUMMARY:
    		if (isDelayFiltered) {
    			visible = true;
    	    }
    		break;

    	// A regulation is shown when Delay is checked and at least one checked delay band matches
    	// one of its delay states.
    	case REGULATION:
    		if (isDelayFiltered) {
		 		if (!isFiltered(MonitorFilter.LESS_THAN_15) && monitor.hasDelayState(DelayState.N)) {
    				visible = true;
    			}
		 		if (!isFiltered(MonitorFilter.LESS_THAN_30) && monitor.hasDelayState(DelayState.L)) {
    				visible = true;
    			}
		 		if (!isFiltered(MonitorFilter.LESS_THAN_45) && monitor.hasDelayState(DelayState.M)) {
    				visible = true;
    			}
		 		if (!isFiltered(MonitorFilter.ABOVE_45) && monitor.hasDelayState(DelayState.H)) {
    				visible = true;
    			}
    	    }
    		break;
    	}

    	if (visible) {
    		results.add(monitor);
    	}
    }

    return results;
}


    @Override
    protected void refreshReplyViewContent(DbrMonitoringVolId results) {

    	// Sets the time range to the full query period in 20‑minute slots before any rows are
    	// shown. For example, 06:00–08:00 gives value 0, extent 6 and maximum 6.
    	long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
    	long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
    	long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();

    	if (end <= start) end += 86400000L;

    	int span = (int)((end - start) / TWENTY_MIN);
        timeRangeModel.setRangeProperties(0, span, 0, span, false);

        MonitorComponent<Monitor> monitor = replyView.getMonitor();
        monitor.setTimeSpan(start, end);

		// A result rebuilds rows, the SC tab and the list, restarts the clock line, and enables
		// plotting only when a map with an ATFCM factory exists.
		if (results != null) {
			monitors = getMonitors(results);
			refreshAuaTvFilterPanel(monitors);

   		    visibleMonitors = setVisibleMonitors(monitors);
   		    monitor.setCurrentTime(System.currentTimeMillis());
            currentTimeTimer.start();
   		    replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));
			MapComponent mapComponent = getMapComponent();
			if (!isRestoreMode()) {
				plotHorizontalAction.setEnabled(mapComponent != null && mapComponent.getAtfcmFactory() != null);
			}

			// An existing plot is removed and redrawn so it shows the new rows, and the map
			// timeline is kept at the current map time.
			if (mapTime >= 0) {
			    unplot();
			    plot();
			    monitor.setCurrentMapTime(mapTime);
			}

           if (visibleMonitors.size() > 0) {
		        // Focus is moved later on the event thread, after the list has taken its new data.
		        SwingUtilities.invokeLater(new Runnable() {
			         public void run() {
			             replyView.getMonitor().getMonitorList().requestFocusInWindow();
		             }
		         });
	        }
		}
		else
		{
		    // An empty result stops the clock, drops the rows, removes any plot and empties the
		    // list.
		    if (currentTimeTimer.isRunning()) {
		        currentTimeTimer.stop();
		    }
		    monitors = null;
            if (mapTime >= 0) {
                unplot();
            }
            replyView.getMonitor().getMonitorList().setListData(new Monitor[0]);
		}
    }

    @Override
    protected void refreshReplyViewState() {
    	// Only the zoom controls depend on the reply state.
    	setZoomControlState();
    }

	/**
	 * Fills the configuration combo from a list of configurations and stores the resulting
	 * selection in the query. When no configuration is selected, the query's configuration id
	 * becomes null.
	 */
	public void updateConfigurations (List<SelectedConfiguration> configs)
	{
		JComboBox<String> configComboBox = queryView.getQueryPanel ().getConfigurationComboBox ();
		
		configComboBox.removeAllItems ();
		for (SelectedConfiguration config : configs) {
            configComboBox.addItem(config.getConfigurationId());
        }
        // Adding the first item to an empty combo model already selects it.
        if (configComboBox.getItemCount () > 0) configComboBox.setSelectedItem (0);

        getAirspaceConfiguration().setConfigurationId(configComboBox.getSelectedIndex () < 0 ? null : (String)configComboBox.getSelectedItem ());
	}
    

    @Override
    protected void refreshSpecificActionState() {
        // Keeps the Normal/Proposal action in step with the query's option.
        if (canNormalProposal() && getCurrentQuery() != null)
            updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);

        // The row popup is closed once results are obsolete, so its actions are not run against
        // stale rows.
        if (isResultsObsolete() && replyView.getMonitor().getPopupMenu().isVisible())
        	replyView.getMonitor().getPopupMenu().setVisible(false);
    }


    public String getName() {
        return "ATC Airspace Monitor";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.AIRSPACE_MONITOR_QUERY;
    }

    /**
     * A new context for the ATFCM airspace monitor on each call. It is used for map access and for
     * launched tasks.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.AirspaceMonitor);
    }

	@Override
	protected void showFilterDialog(Action filterAction) {
	}


    /**
     * Records the plot handle and time, starts following the map's time, and draws the map
     * timeline. From here on, unplot, changeMapTime and colour changes act on this plot.
     */
    public void plotted(MapMonitor proxy, long time) {
        mapMonitorProxy = proxy;
        mapTime = time;
        ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()).addPropertyChangeListener("time", mapTimeListener);
        replyView.getMonitor().setCurrentMapTime(mapTime);
    }


    /**
     * Resets to the "not plotted" state: no handle, mapTime -1, no map time listener and no map
     * timeline.
     */
    public void unplotted() {
        mapMonitorProxy = null;
        mapTime = -1;
        ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()).removePropertyChangeListener("time", mapTimeListener);
        replyView.getMonitor().setCurrentMapTime(mapTime);
    }


    /**
     * Prepare query for the persistent save in a form that can be stored
     */
    @Override
    protected DbqMonitoringVolId prepareQueryForRestore(DbqMonitoringVolId query, boolean useAbsoluteTime) {
        // A null query is returned unchanged; otherwise only its period is adjusted for saving.
        if (query != null) {
            query.setQueryPeriod(
                QueryPeriodUtil.adjustQueryPeriodBeforeSave(
                    query.getQueryPeriod(), useAbsoluteTime));
        }

        return query;
    }

    /**
     * Update the query returned after a restore
     */
    @Override
    protected DbqMonitoringVolId updateRestoredQuery(DbqMonitoringVolId query,
                                                     AtfcmServerDestination destination,
                                                     boolean useAbsoluteTime) {
        // A null query is returned unchanged; otherwise only its period is adjusted for the
        // restore destination.
        if (query != null) {
            query.setQueryPeriod(
                QueryPeriodUtil.adjustQueryPeriodAfterRestore(
                    query.getQueryPeriod(), useAbsoluteTime, destination));
        }

        return query;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before base shutdown.
        queryView.getQueryPanel().getDateSelector().release();
        super.doShutdown();
    }
}
