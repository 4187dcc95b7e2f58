package selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.IEditionListener;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.regulation.common.FmpListTableModel;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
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
import selveria.cfmu.chmi.model.atfcm.monitor.fmpmonitor.Monitor;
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
import selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor.FmpListQueryTask;
import selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor.FmpMonitorPlotTask;
import selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor.FmpMonitorQueryTask;
import selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor.FmpMonitorSetMapTimeTask;
import selveria.cfmu.chmi.task.atfcm.monitor.fmpmonitor.FmpMonitorUnplotTask;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.IMonitorDisplayListener;
import selveria.cfmu.chmi.view.MonitorComponent;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.monitor.common.FmpFilterPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.common.MonitorPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.fmpmonitor.FmpMonitorPanelQueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.fmpmonitor.FmpMonitorRenderer;
import selveria.cfmu.chmi.view.atfcm.monitor.fmpmonitor.QueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectionDialog;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbqVolSet;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DelayState;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.LoadState;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;
import selveria.cfmu.cua.domain.atfcm.MonitoredTVList;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTVList;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficVolumeSetTvMonitoringList;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * "FMPMONITOR Query" implementation
 *
 */
public class FmpMonitorQueryControllerImpl
        extends AtfcmQueryControllerImpl<FmpMonitorQueryControllerStub, DbrMonitoringVolId, DbqMonitoringVolId>
        implements FmpMonitorQueryController {

    /**
     * Reply side: the monitor component with its time scroll bar and zoom buttons; its list of
     * Monitor rows is refilled whenever the visible monitors change.
     */
    private final MonitorPanel<Monitor, FmpMonitorRenderer> replyView;

    /**
     * Query side: date selector, WEF and UNT combos, the FMP selection table, and the Filter and
     * FMP tabs whose checkboxes are rebuilt by refreshFilters and refreshFmpFilterPanel.
     */
    private final FmpMonitorPanelQueryPanel queryView;


    /**
     * Legend texts for the map load states; entry i describes colour i of the load colour array
     * built in changePlotColors and makeMonitorPaintProvider, so both must keep the order
     * undefined, normal, low, high, overload.
     */
    private final static String[] FMP_LOAD_STRINGS =
            new String[]{"undefined", "normal", "low threshold", "high threshold", "overload"};
    /**
     * Legend texts for the four map delay bands, paired by index with the delay colour array built
     * from lessThan15Color through above45Color.
     */
    private final static String[] FMP_DELAY_STRINGS =
            new String[]{"< 15 min.", "< 30 min.", "< 45 min.", "> 45 min."};

    /**
     * Names that bind the zoom key strokes in the monitor list's InputMap to their actions in its
     * ActionMap; setZoomControlState looks the actions up with the same literal strings, so a
     * rename must change both places.
     */
    private final static String ZOOM_IN_HORIZONTAL = "ZoomIn.Horizontal";
    private final static String ZOOM_OUT_HORIZONTAL = "ZoomOut.Horizontal";
    private final static String ZOOM_RESET = "Zoom.Reset";

    /**
     * Length of one time slot in milliseconds (20 minutes = 1,200,000). timeRangeModel counts in
     * these slots: a 06:00 to 12:00 period spans 21,600,000 / 1,200,000 = 18 slots.
     */
    private final static long TWENTY_MIN = 1000l * 60 * 20;

    /**
     * False until the first refreshQueryViewContent finishes; wefChanged, untChanged and
     * selectedFmpsChanged return early before then, so filling the panel during set-up neither
     * edits the query nor writes preferences.
     */
    private boolean isInitCompleted = false;
    /**
     * Cleared only around the write in selectedFmpsChanged, so a preference event for the
     * available FMP list raised during that write does not rebuild the FMP table that is being
     * edited.
     */
    private boolean canHandlePreferenceEvent = true;

    /**
     * The related-query actions below stay null when initSpecificActions finds no access right for
     * them; fillPopup tests each for null before adding a menu item.
     */
    private Action casaRegulationsAction;

    private Action reroutingsAction;

    private Action trafficCapacityAction;

    private Action trafficVolumeActivationAction;

    private Action showTVSDescAction;
    private Action showTVDescAction;

    private Action trafficCountsAction;

    private Action flowCountsAction;

    private Action flightListAction;

    private Action regulationDescriptionAction;

    private Action regulationDelaysAction;

    private Action regulationFlightListAction;

    private Action moveUpAction;

    private Action moveDownAction;

    private Action resetSequenceAction;

    /**
     * Every action built in initSpecificActions, collected in creation order.
     */
    private List<Action> allActions = new ArrayList<Action>();

    /**
     * Handle to the monitor currently drawn on the map, set by plotted and cleared by unplotted;
     * changePlotColors, unplot and changeMapTime do nothing while it is null.
     */
    private MapMonitor mapMonitorProxy = null;
    /**
     * Map time in epoch milliseconds, or -1 when nothing is plotted; stateChanged and
     * refreshReplyViewContent test this sentinel to decide whether to unplot or replot.
     */
    private long mapTime;
    /**
     * Registered on the map's time property only between plotted and unplotted, so the monitor's
     * map time line follows the map while a plot exists.
     */
    private final PropertyChangeListener mapTimeListener;

    /**
     * Visible time window in twenty-minute slots: value is the first slot shown, extent the number
     * shown, maximum the slots in the whole query period. Shared by the scroll bar, the zoom
     * actions and refreshReplyViewContent.
     */
    private final DefaultBoundedRangeModel timeRangeModel;

    /**
     * Enables or disables the plot toggle as the map reports state changes.
     */
    private final MapStateListener mapStateListener;

    // colors
    private Color normalColor;
    /**
     * Display colours, together with normalColor above, read from preferences by
     * setReplyViewPreferences; they are null until createReplyPanel first calls it, and are reused
     * for the reply renderer, the filter swatches and the map paint providers.
     */
    private Color lowThresholdColor;
    private Color highThresholdColor;
    private Color overloadColor;
    private Color undefinedColor;
    private Color regulatedColor;
    private Color reroutedColor;
    private Color lessThan15Color;
    private Color lessThan30Color;
    private Color lessThan45Color;
    private Color above45Color;
    private Color selectedTextColor;

    /**
     * All rows built from the last reply by getMonitors, in display order; null after an empty
     * reply.
     */
    private List<Monitor>                       monitors;
    /**
     * The subset of monitors that passes both filter lists; it is what the list shows and what
     * plot sends to the map.
     */
    private List<Monitor>                       visibleMonitors;
    /**
     * One checkbox state per load or delay category, in the order refreshFilters lays the
     * checkboxes out; all start checked, meaning shown.
     */
    private final List<FilterSelectionModel<MonitorFilter>>  filters;
    /**
     * One entry per row of monitors, in the same order, wrapping the Monitor with its checkbox
     * state. Moving a traffic volume reorders this list, and its order is what getTVListForFmp
     * saves as the user's sequence.
     */
    private List<FilterSelectionModel<Monitor>> fmpFilters;
    /**
     * Toggle action that plots or unplots; null until getSpecificActions builds it, which is why
     * the map state listener tests it.
     */
    private Action                              plotHorizontalAction;

    /**
     * Fires every 60,000 ms to move the current-time line; started when a reply arrives and
     * stopped on an empty reply or on disposal.
     */
    private final Timer currentTimeTimer;

    /**
     * Constructor
     */
    public FmpMonitorQueryControllerImpl(PollingRefreshManager pollingManager) {
        super(pollingManager);
        // init view
        replyView = new MonitorPanel<Monitor, FmpMonitorRenderer>(new FmpMonitorRenderer());
        replyView.setName("FmpMonitor");
        // dateSpinnerModel is not declared in this class; it is inherited, so the query panel's
        // date selector works on that shared model.
        queryView = new FmpMonitorPanelQueryPanel(dateSpinnerModel);

        // All-zero model until refreshReplyViewContent sets it to the span of the first reply.
        timeRangeModel = new DefaultBoundedRangeModel(0, 0, 0, 0);

        // init map
        mapTime = -1;
        mapTimeListener = new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt) {
                // Only the map's time property is handled; the new value is read as a DateTime and
                // the monitor's map time line is moved to it.
                if (evt.getPropertyName().equals("time")) {
                    DateTime currentMapTime = (DateTime) evt.getNewValue();
                    mapTime = currentMapTime.getTime();
                    replyView.getMonitor().setCurrentMapTime(mapTime);
                    replyView.repaint();
                }
            }
        };
        
        mapStateListener = new MapStateListener() {
			public void stateChanged(MapStateEvent event) {
				// Event type 1 enables the plot action and type 4 disables it; every other type
				// leaves it unchanged.
				switch (event.getType()){
				case 1:
					if(plotHorizontalAction != null){
						plotHorizontalAction.setEnabled(true);
					}
					if(plotHorizontalAction != null){
						plotHorizontalAction.setEnabled(true);
					}
					break;
				case 4:
					if(plotHorizontalAction != null){
						plotHorizontalAction.setEnabled(false);
					}	
					break;
				default:
					break;
				}
			}
		};
        
        MapComponent mapComponent = getMapComponent();
        // In restore mode no map listener is added, and createReplyPanel also skips the globe
        // listener, so a restored monitor stays detached from the map. disposeListeners removes
        // this listener again.
        if (!isRestoreMode() && mapComponent != null) {
        	mapComponent.addStateListener(mapStateListener);
        }
        
        // The order of these entries is the order of the checkboxes in the Filter tab; LOAD and
        // DELAY switch a whole group, the others are the single categories tested in
        // setVisibleMonitors.
        filters = new ArrayList<FilterSelectionModel<MonitorFilter>>();
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LOAD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.NORMAL, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LOW_THRESHOLD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.HIGH_THRESHOLD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.OVERLOAD, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.UNDEFINED, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.REGULATED, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.REROUTED, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.DELAY, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_15, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_30, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_45, true));
        filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.ABOVE_45, true));

        // Empty until the first reply; refreshFmpFilterPanel fills it with one entry per row.
        fmpFilters = new ArrayList<FilterSelectionModel<Monitor>>();

        // Refreshes the current-time line once a minute; the view is only touched when a reply is
        // present, since without one there are no rows to redraw.
        currentTimeTimer = new Timer(1000 * 60, new ActionListener() {
            @Override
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
     * Looks up the map component for this monitor's usage context; returns null when the
     * application has no map, which every caller must allow for.
     */
    private static MapComponent getMapComponent() {
        MapApplicationControllerStub mapStub = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        return mapStub != null ? mapStub.getMapComponent(FmpMonitorQueryControllerImpl.getContext()) : null;
    }    
    
    /**
     * Counterpart of the registration in the constructor; removes the map state listener if a map
     * exists at this point.
     */
    @Override
	protected void disposeListeners() {
    	MapComponent mapComponent = getMapComponent();
    	if(mapComponent != null && mapStateListener != null){
    		mapComponent.removeStateListener(mapStateListener);
    	}
	}

	/** {@inheritDoc} */
    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState, ControllerState previousState, ControllerState newState) {
        // remove from currentTimeLine
        if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL) {
            // On the move from RUNNING to WAITING_FOR_DISPOSAL the clock timer is stopped and,
            // when the monitor is on the map (mapTime is not -1), an unplot task is launched
            // before the superclass handles the change.
            if (currentTimeTimer.isRunning()) {
                currentTimeTimer.stop();
            }
            if (mapTime >= 0) {
                unplot();
            }
        }
        super.stateChanged(previousUIState, newUIState, previousState, newState);
        // Right after the window first starts running, the user is pushed to choose FMPs when none
        // are known yet.
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            forceFmpSelectionIfListEmpty();
        }

    }

    /**
     * Prompts only when both the FMP table and the saved list of available FMPs are empty; it then
     * warns and launches the FMP list query for the date in the panel.
     */
    private void forceFmpSelectionIfListEmpty() {
        List<FmpListModelAdapter> fmps = ((FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent();
        if (fmps.size() == 0 && ((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)).length == 0) {
            notifyMessage(MessageLevel.WARNING, "Warning",
                          "Please check at least one FMP in the Selected list.", "", PromptOptions.OK);
            launchFmpSelect();
        }
    }

    /**
     * Returns true when the category's checkbox is cleared, so that category is hidden; a category
     * absent from filters counts as not filtered.
     */
    private boolean isFiltered(MonitorFilter filter) {
        for (FilterSelectionModel<MonitorFilter> aFilter : filters) {
            if (aFilter.getFilter() == filter) return !aFilter.selected;
        }
        return false;
    }

    /*---------------
    * Preferences
    ---------------*/
	protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // A change to any of these keys reaches handlePreferenceEvent.
        return new PreferenceKey[]{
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
                AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR,
                AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR,
                AtfcmPreferences.AMA_NAM_AVAILABILITY_COLOR,
                AtfcmPreferences.AMA_NAM_ALLOCATION_COLOR,
                AtfcmPreferences.RCA_ALLOCATION_COLOR,
                AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR,
                AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID,
                AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME,
                AtfcmPreferences.ATFM_OCCUPANCY_PERIOD_SHIFT_TIME
        };
    }

    /**
     * A change to the available FMP list rebuilds the query panel from the current query; any
     * other key reloads every colour and repaints, including keys whose values
     * setReplyViewPreferences does not read. Events are ignored while canHandlePreferenceEvent is
     * false.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        if (canHandlePreferenceEvent) {
            if (id.equals(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)) refreshQueryViewContent(getCurrentQuery());
            else {
                setReplyViewPreferences();
                replyView.repaint();
            }
        }
    }

    /**
     * Reads all display colours, hands them to the renderer and the time lines, then pushes them
     * to any map plot. Runs when the reply panel is built and on each colour preference change.
     */
    private void setReplyViewPreferences() {
        // colors
        normalColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
        lowThresholdColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
        highThresholdColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
        overloadColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
        undefinedColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
        regulatedColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR);
        reroutedColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR);
        lessThan15Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
        lessThan30Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
        lessThan45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
        above45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);

        selectedTextColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR);

        replyView.getMonitorRenderer().setColors(normalColor,
                lowThresholdColor,
                highThresholdColor,
                overloadColor,
                undefinedColor,
                regulatedColor,
                reroutedColor,
                lessThan15Color,
                lessThan30Color,
                lessThan45Color,
                above45Color,
                selectedTextColor);

        // view time-lines
        MonitorComponent<Monitor> monitor = replyView.getMonitor();
        monitor.setMapTimelineColor((Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_MAP_TIMELINE_COLOUR));
        monitor.setCurrentTimelineColor((Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_TIMELINE_COLOUR));
        monitor.setBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));

        // Keeps a plotted map layer in step with the new colours; nothing happens when nothing is
        // plotted.
        changePlotColors();
    }

    /**
     * Recolours the paint providers of the monitor already on the map instead of building new
     * ones, then hands the provider back so the map takes up the change.
     */
    private void changePlotColors() {
        // change map plot colours, if any
        if (mapMonitorProxy != null) {
            // use Monitor color regardless of Plot color preferences

            // prepare to apply new paint
            Color[] fmpLoadColors = new Color[]{undefinedColor, normalColor, lowThresholdColor, highThresholdColor, overloadColor};
            // Both arrays are indexed like FMP_LOAD_STRINGS and FMP_DELAY_STRINGS, exactly as in
            // makeMonitorPaintProvider; the monitor colours are used whatever the separate plot
            // colour preferences say.
            Color[] fmpDelayColors = new Color[]{lessThan15Color, lessThan30Color, lessThan45Color, above45Color};

            // grab existing paint provider
            MonitorPaintProvider monitorPaintProvider = mapMonitorProxy.getPaintProvider();
            StatePaintProvider loadPaintProvider = monitorPaintProvider.getStatePaintProvider(StateType.LOAD);
            StatePaintProvider delayPaintProvider = monitorPaintProvider.getStatePaintProvider(StateType.DELAY);

            loadPaintProvider.setColors(fmpLoadColors);
            delayPaintProvider.setColors(fmpDelayColors);

            loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
            delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

            // Handing the same provider back lets the map apply the changed colours and
            // descriptions.
            mapMonitorProxy.setPaintProvider(monitorPaintProvider);

        }
    }

    /**
     * Capability flags read by the superclass: this monitor cannot be cloned, exported or filtered
     * through the generic filter dialog, but supports next/previous, normal/proposal, polling,
     * printing, reset, shifts, global refresh and partial next/previous.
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

    /**
     * Returns the preference limit only when the queried window is longer than it, else 0. A
     * window that ends at or before its start runs past midnight, so a day is added: WEF 22:00 and
     * UNT 02:00 give 240 minutes; with a limit of 120 the result is 120, with a limit of 300 it is
     * 0.
     */
    @Override
	protected int getMaximumPollingElapse() {
        DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime()
                + getCurrentQuery().getQueryPeriod().getWefTime().getTime());
        DateTime unt = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime()
                + getCurrentQuery().getQueryPeriod().getUntTime().getTime()
                + ((getCurrentQuery().getQueryPeriod().getUntTime().getTime() <= getCurrentQuery().getQueryPeriod().getWefTime().getTime()) ? 24 * 60 * 60 * 1000L : 0L)
        );
        // Window length in whole minutes; the preference is compared in the same unit.
        long elapse = (unt.getTime() - wef.getTime()) / (1000l * 60);
        Integer maxPollingElapse = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLMO_FMP_POLLING_MAXIMUM_ELAPSE);

        if (elapse > maxPollingElapse) {
            return maxPollingElapse;
        }

        return 0;
    }

    /**
     * No partial shift until a query has succeeded; afterwards the step is the entry-period shift
     * preference.
     */
    @Override
	protected int getPartialShiftAmount() {
        if (getLastSuccessfulQuery() == null) return 0;

        return (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME);
    }

    /**
     * Replaces the whole period object of the current query.
     */
    @Override
	protected void changeCurrentQueryPeriod(QueryPeriod period) {
        getCurrentQuery().setQueryPeriod(period);
    }

    /**
     * Receives the reply before it is shown. A non-null reply stores the query date as the last
     * used date and the checked FMPs as the selected-FMP preference, which createDefaultQuery and
     * refreshQueryViewContent read back; a null reply offers a query reset and returns false.
     */
    @Override
	protected boolean continueResulthandling(DbrMonitoringVolId result) {
        if (result != null) {
            // Save date as a user preference.
            DateUtil.setLastUsedQueryDate(queryView.getQueryPanel().getDateSelector().getDate(), getDestination());

            // Save the selected FMPs as an application preference.
            Set<String> selected = new HashSet<String>();

            // A set drops duplicate ids, so the saved array does not keep the table order.
            for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
                if (fmp.isSelected()) {
                    selected.add(fmp.getTvSetId());
                }
            }

            PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID, selected.toArray(new String[selected.size()]));

            return true;
        }

        proposeResetQueryFollowingError("FMP Monitor.\nNo Data found matching your query criteria.");

        return false;
    }

    /**
     * Builds the first query: a period from QueryPeriodUtil for the current or last used date,
     * normal or proposal data, and the FMPs that were checked when a query last succeeded.
     */
    @Override
	protected DbqMonitoringVolId createDefaultQuery() {

        DbqMonitoringVolId query = new DbqMonitoringVolId();

        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());

        try {
            // If no period can be computed the failure is only logged and the query is returned
            // without a period.
            QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(10, currentOrLastSelectedDate, null, null, false, false, getDestination());
            query.setQueryPeriod(queryPeriod);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }

        // The archive destination always asks for normal data; elsewhere the normal/proposal
        // switch decides.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        } else {
            query.setQuery(CountOption.N);
        }

        // With no saved selection the query carries no FMP list; refreshQueryViewContent then
        // falls back to the same preference, which is also empty.
        String[] lastSelectedFmps = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);

        if (lastSelectedFmps != null && lastSelectedFmps.length > 0) {
            TrafficVolumeSetTvMonitoringList tvMonitorings = new TrafficVolumeSetTvMonitoringList();
            tvMonitorings.setTrafficVolumeSetIds(lastSelectedFmps);
            query.setTvMonitorings(tvMonitorings);
        }

        return query;
    }

    /**
     * Saves every FMP row in the table, checked or not, as the available-FMP preference so the
     * list survives to the next window; it does not save the checked selection.
     */
    private void selectedFmpsChanged() {
        // skip the first FMP selection during initialisation
        if (!isInitCompleted) return;

        Set<String> available = new HashSet<String>();

        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
            available.add(fmp.getTvSetId());
        }

        // Guard around the write; see canHandlePreferenceEvent.
        canHandlePreferenceEvent = false;

        PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID, available.toArray(new String[available.size()]));

        canHandlePreferenceEvent = true;
    }

    /**
     * Copies the checked rows into the current query's FMP list, replacing what was there.
     */
    private void setSelectedFmps() {
        TrafficVolumeSetTvMonitoringList tvMonitorings = new TrafficVolumeSetTvMonitoringList();
        tvMonitorings.setTrafficVolumeSetIds(getSelectedFMPs());
        getCurrentQuery().setTvMonitorings(tvMonitorings);
    }

    /**
     * Checks or clears every row, redraws the table, and only then updates the query and signals
     * an edit, so the edit is judged against the new selection.
     */
    private void setAllOrNone(boolean all) {
        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
            fmp.setSelected(all);
        }
        ((FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel()).fireTableDataChanged();
        setSelectedFmps();
        editionPerformed();
    }

    /**
     * The text argument is not used: the combo's parsed time is read instead. When the text does
     * not parse, getSelectedTime gives null and the query keeps its previous WEF.
     */
    private void wefChanged(String text) {
        if (!isInitCompleted) return;
        TimeHHMM wef = queryView.getQueryPanel().getWefComboBox().getSelectedTime();
        if (wef != null) {
            getCurrentQuery().getQueryPeriod().setWefTime(wef);
            editionPerformed();
        }
    }

    /**
     * Same as wefChanged, for the end time of the period.
     */
    private void untChanged(String text) {
        if (!isInitCompleted) return;
        TimeHHMM unt = queryView.getQueryPanel().getUntComboBox().getSelectedTime();
        if (unt != null) {
            getCurrentQuery().getQueryPeriod().setUntTime(unt);
            editionPerformed();
        }
    }

    /**
     * Wires the query panel's controls to the current query and returns the panel. Each listener
     * updates the query object and calls editionPerformed, and skips changes made while the UI is
     * refreshed from the query, so refreshes do not count as user edits.
     */
    @Override
	protected JComponent createQueryPanel() {
        // Enter on its own launches the current query; Ctrl+Enter does not.
        KeyAdapter enterListener = new KeyAdapter() {
            @Override
			public void keyPressed(KeyEvent e) {
                // on ENTER without CTRL, launch query
                if ((e.getKeyCode() == KeyEvent.VK_ENTER) && ((e.getModifiers() & KeyEvent.CTRL_MASK) == 0)) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        // Writes the new day into the query's period unless the date was set by a refresh.
        queryView.getQueryPanel().getDateSelector().addListener(new DateSpinnerListener() {
			public void dateChanged(Date date) {
                if (!isRefreshingUI()) {
                    ((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().setDate(date);
                    editionPerformed();
                }
            }
        });

        ((JTextField) queryView.getQueryPanel().getWefComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
                new DocumentAdapter() {
					// Fires on every keystroke in the editable WEF field, not only when an item is
					// picked.
					protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            wefChanged(newText);
                        }
                    }
                }
        );
        queryView.getQueryPanel().getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getQueryPanel().getWefComboBox().setEditable(true);

        ((JTextField) queryView.getQueryPanel().getUntComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
                new DocumentAdapter() {
					protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            untChanged(newText);
                        }
                    }
                }
        );
        queryView.getQueryPanel().getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getQueryPanel().getUntComboBox().setEditable(true);

        FmpSelectPanel selectPanel = queryView.getQueryPanel().getFmpSelectPanel();
        JTable table = selectPanel.getFmpTable();
        List<FmpListModelAdapter> fmps = new ArrayList<FmpListModelAdapter>();

        // Every check or uncheck in the FMP table saves the available list, copies the checked ids
        // into the query, then marks the query edited, in that order.
        FmpListTableModel model = new FmpListTableModel(fmps, table, new IEditionListener() {
            @Override
			public void editionPerformed() {
                selectedFmpsChanged();
                setSelectedFmps();
                FmpMonitorQueryControllerImpl.this.editionPerformed();
            }
        });

        // Width 0 leaves the width to the layout; the height asks for about 100 pixels of rows.
        table.setPreferredScrollableViewportSize(new Dimension(0, 100));

        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Rows are sorted ascending on the first column.
        model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);

        selectPanel.getNoneButton().addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent event) {
                setAllOrNone(false);
            }
        });

        selectPanel.getAllButton().addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent event) {
                setAllOrNone(true);
            }
        });

        selectPanel.getSelectButton().addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent event) {
                launchFmpSelect();
            }
        });

        // In the archive the All button is removed; doLaunchQuery allows only one FMP there.
        if (getDestination() == AtfcmServerDestination.ARCHIVE) {
            selectPanel.getButtonsPanel().remove(selectPanel.getAllButton());
        }

        return queryView;
    }

    /**
     * Focus is requested later on the event thread, after the panel has been laid out and shown.
     */
    @Override
	protected void setFocusOnFirstMandatoryComponent() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
			public void run() {
                queryView.getQueryPanel().getDateSelector().requestFocus();
            }
        });
    }

    /**
     * LOAD and DELAY switch a whole group; the others are the load states, the regulated and
     * rerouted markers, and the delay bands.
     */
    private enum MonitorFilter {
        LOAD,
        NORMAL, LOW_THRESHOLD, HIGH_THRESHOLD, OVERLOAD, UNDEFINED,
        REGULATED, REROUTED,
        DELAY,
        LESS_THAN_15, LESS_THAN_30, LESS_THAN_45,
        ABOVE_45
    }

    /**
     * Checkbox label for each category.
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
            case REROUTED:
                return "Rerouted";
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
            default:
                return "";
        }
    }

    /**
     * Swatch colour per category; LOAD and DELAY fall to black, and refreshFilters hides their
     * swatch.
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
            case REROUTED:
                return reroutedColor;
            case LESS_THAN_15:
                return lessThan15Color;
            case LESS_THAN_30:
                return lessThan30Color;
            case LESS_THAN_45:
                return lessThan45Color;
            case ABOVE_45:
                return above45Color;
            default:
                return Color.BLACK;
        }
    }

    /**
     * Asks the server for the FMPs available on the day shown in the date selector, as a
     * foreground task.
     */
    private void launchFmpSelect() {
        DbqVolSet query = new DbqVolSet();
        query.setDayOfTraffic(queryView.getQueryPanel().getDateSelector().getDate());

        launchForegroundTask(new FmpListQueryTask(getContext(), query, getDestination(), getRoutingContext(), getDatasetType()));
    }

    /**
     * Rebuilds the context menu for the row under the pointer each time it is about to open; the
     * offered actions depend on the row type, and actions the user has no right to are left out.
     * The time argument is not used, and a null row leaves the menu empty.
     */
    private void fillPopup(Monitor monitor, DateTime time) {
        JPopupMenu popup = replyView.getMonitor().getPopupMenu();
        popup.removeAll();
        if (monitor != null) {
            switch (monitor.getType()) {
                case TRAFFICVOLUMESET:
                    if (casaRegulationsAction != null) popup.add(new JMenuItem(casaRegulationsAction));
                    if (reroutingsAction != null) popup.add(new JMenuItem(reroutingsAction));
                    // Reset Sequence appears only when this set has a saved volume order.
                    if (canResetSequence(monitor)) popup.add(new JMenuItem(resetSequenceAction));
                    if (showTVSDescAction != null) popup.add(new JMenuItem(showTVSDescAction));
                    break;

                case TRAFFICVOLUME:
                    if (casaRegulationsAction != null) popup.add(new JMenuItem(casaRegulationsAction));
                    if (reroutingsAction != null) popup.add(new JMenuItem(reroutingsAction));
                    if (trafficCapacityAction != null) popup.add(new JMenuItem(trafficCapacityAction));
                    if (trafficVolumeActivationAction != null) popup.add(new JMenuItem(trafficVolumeActivationAction));
                    if (trafficCountsAction != null) popup.add(new JMenuItem(trafficCountsAction));
                    if (flowCountsAction != null) popup.add(new JMenuItem(flowCountsAction));
                    if (flightListAction != null) popup.add(new JMenuItem(flightListAction));
                    // Move entries appear only when a checked traffic volume of the same set lies
                    // in that direction.
                    if (canMoveUp(monitor)) popup.add(new JMenuItem(moveUpAction));
                    if (canMoveDown(monitor)) popup.add(new JMenuItem(moveDownAction));
                    if (showTVSDescAction != null) popup.add(new JMenuItem(showTVDescAction));
                    break;
                case REGULATIONSUMMARY:
                    if (casaRegulationsAction != null) popup.add(new JMenuItem(casaRegulationsAction));
                    break;

                case REGULATION:
                    if (casaRegulationsAction != null) popup.add(new JMenuItem(casaRegulationsAction));
                    if (regulationDescriptionAction != null) popup.add(new JMenuItem(regulationDescriptionAction));
                    if (regulationDelaysAction != null) popup.add(new JMenuItem(regulationDelaysAction));
                    if (regulationFlightListAction != null) popup.add(new JMenuItem(regulationFlightListAction));
                    if (trafficCountsAction != null) popup.add(new JMenuItem(trafficCountsAction));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Zoom is enabled only in restore mode or when the query is unchanged since at least one
     * success. Zoom in needs more than 3 slots shown; zoom out needs fewer slots than the whole
     * period, e.g. fewer than 18 for 06:00 to 12:00; reset is then always enabled.
     */
    private void setZoomControlState() {
        if (isRestoreMode() || (!isQueryChanged() && atLeastOneSuccessfulQuery())) {
            long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
            long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
            long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
            if (end <= start) {
                end += (24 * 60 * 60 * 1000);
            }

            boolean canZoomIn = timeRangeModel.getExtent() > 3;
            boolean canZoomOut = timeRangeModel.getExtent() < ((end - start) / TWENTY_MIN);

            replyView.getMonitor().getMonitorList().getActionMap().get("ZoomIn.Horizontal").setEnabled(canZoomIn);
            replyView.getMonitor().getMonitorList().getActionMap().get("ZoomOut.Horizontal").setEnabled(canZoomOut);
            replyView.getMonitor().getMonitorList().getActionMap().get("Zoom.Reset").setEnabled(true);
        } else {
            // disable the zoom actions
            replyView.getMonitor().getMonitorList().getActionMap().get("ZoomIn.Horizontal").setEnabled(false);
            replyView.getMonitor().getMonitorList().getActionMap().get("ZoomOut.Horizontal").setEnabled(false);
            replyView.getMonitor().getMonitorList().getActionMap().get("Zoom.Reset").setEnabled(false);
        }
    }

    /**
     * Narrows the window by three slots (one hour) while more than 3 are shown: from 18 slots it
     * steps to 15, 12, 9, 6, 3 and stops.
     */
    private void zoomIn() {
        if (timeRangeModel.getExtent() > 3) {
            timeRangeModel.setExtent(timeRangeModel.getExtent() - 3);
            setZoomControlState();
        }
    }

    /**
     * Widens the window by three slots up to the full period, recomputing the period length with
     * the same midnight rule as elsewhere.
     */
    private void zoomOut() {
        long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        if (end <= start) {
            end += (24 * 60 * 60 * 1000);
        }

        if (timeRangeModel.getExtent() < ((end - start) / TWENTY_MIN)) {
            // DefaultBoundedRangeModel.setExtent clamps the extent to maximum minus value. Near
            // the right edge the window start is therefore moved back just enough for the 3 added
            // slots, so the extent can actually grow.
            if (timeRangeModel.getValue() + timeRangeModel.getExtent() + 3 > timeRangeModel.getMaximum()) {
                // Example with 18 slots: value 14 and extent 3 would reach 20, so the value moves
                // to 18 - 3 - 3 = 12 and the window becomes slots 12 to 18.
                timeRangeModel.setValue(timeRangeModel.getMaximum() - timeRangeModel.getExtent() - 3);
            }
            timeRangeModel.setExtent(timeRangeModel.getExtent() + 3);
            setZoomControlState();
        }
    }

    /**
     * Shows the whole period again, starting at slot 0.
     */
    private void resetZoom() {
        // The value and extent changes are bracketed by the range model's adjusting flag.
        timeRangeModel.setValueIsAdjusting(true);
        timeRangeModel.setValue(0);

        long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        if (end <= start) {
            end += (24 * 60 * 60 * 1000);
        }

        // Full extent in slots, e.g. 06:00 to 12:00 gives 18.
        timeRangeModel.setExtent((int) ((end - start) / TWENTY_MIN));
        timeRangeModel.setValueIsAdjusting(false);
        setZoomControlState();
    }

    /**
     * Ignores empty or reversed windows; otherwise redraws the monitor for that span and refreshes
     * the zoom controls.
     */
    private void applyDisplayTime(long start, long end) {
        if (start < end) {
            replyView.getMonitor().setTimeSpan(start, end);
            replyView.repaint();
            setZoomControlState();
        }
    }

    /**
     * Configures the monitor component, binds zoom keys and buttons to shared actions, ties the
     * scroll bar to timeRangeModel and loads the colours.
     */
    @Override
	protected JComponent createReplyPanel() {
        MonitorComponent<Monitor> monitor = replyView.getMonitor();
        monitor.setCurrentMapTime(-1);
        // A minor tick every 20 minutes, matching one slot of timeRangeModel, and a major tick
        // each hour.
        monitor.setMinorTickSpacingMin(20);
        monitor.setMajorTickSpacingMin(60);

        // set situation state panel row height
        monitor.setRowHeight(25);
        monitor.setUpperLeftTextColor(Color.RED);

        // Add MapGlobe actionPerformed for the icon.
        monitor.setMapIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/i9_globe.gif"));

        // In restore mode the globe and popup listener is not installed, so the monitor produces
        // neither map time changes nor context menus.
        if (!isRestoreMode()) {

            monitor.addMapGlobeListener(new IMonitorDisplayListener<Monitor>() {
				public void globeMoved(long newMapTime) {
                    changeMapTime(newMapTime);
                }

                @Override
				public void popupToBeShown(Monitor element, DateTime time) {
                    fillPopup(element, time);
                }
            });
        }

        // map for keys
        InputMap inputMap = monitor.getMonitorList().getInputMap();
        // Keypad minus zooms out, keypad plus zooms in, Alt+R resets; the bindings sit in the
        // list's focused input map, so they act only while the list has focus.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), ZOOM_OUT_HORIZONTAL);//Same as minus sign
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), ZOOM_IN_HORIZONTAL);    //Same as plus sign
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.ALT_MASK, false), ZOOM_RESET);

        // map for actions
        @SuppressWarnings("serial") //otherwise Action would be considered as default serializable
        ActionMap actionMap = monitor.getMonitorList().getActionMap();
        actionMap.put(ZOOM_IN_HORIZONTAL, new AbstractAction("<>") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                zoomIn();
            }
        });

        actionMap.put(ZOOM_OUT_HORIZONTAL, new AbstractAction("><") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                zoomOut();
            }
        });

        actionMap.put(ZOOM_RESET, new AbstractAction("R") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evt) {
                resetZoom();
            }
        });

        // The buttons share the ActionMap actions, so when setZoomControlState enables or disables
        // an action its button follows.
        replyView.getZoomInButton().setAction(actionMap.get(ZOOM_IN_HORIZONTAL));
        replyView.getZoomOutButton().setAction(actionMap.get(ZOOM_OUT_HORIZONTAL));
        replyView.getResetZoomButton().setAction(actionMap.get(ZOOM_RESET));

        //adjustmentListener for timeBar
        replyView.getTimeScrollBar().setModel(timeRangeModel);
        // Every scroll bar move recomputes the shown span from the query's WEF: value 3 and extent
        // 6 with WEF 06:00 shows 07:00 to 09:00. Nothing happens before a reply exists.
        replyView.getTimeScrollBar().addAdjustmentListener(new AdjustmentListener() {
            @Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
                if (getLastResult() != null) {
                    long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
                    long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
                    long startTime = start + (timeRangeModel.getValue() * TWENTY_MIN);
                    long endTime = startTime + (timeRangeModel.getExtent() * TWENTY_MIN);
                    applyDisplayTime(startTime, endTime);
                }
            }
        });

        // resize labels column and load column
        replyView.setPreferredSize(new Dimension(600 - queryView.getPreferredSize().width, queryView.getPreferredSize().height));

        // Colours are loaded after the monitor is configured, since the method writes into it.
        setReplyViewPreferences();

        return replyView;
    }

    /** {@inheritDoc} */
    @Override
	protected void doClone() {
        // not used;
    }

    /** {@inheritDoc} */
    @Override
    protected void doLaunchQuery(DbqMonitoringVolId currentQuery) {
        // check field WEF (valid time)
        if (!queryView.getQueryPanel().getWefComboBox().isValidTime()) {
            // Checks run in order, each stopping the launch with a message and focus on the faulty
            // field: valid WEF, valid UNT, WEF present. Then the period is normalised and the FMP
            // count is checked.
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF", PromptOptions.OK);
            queryView.getQueryPanel().getWefComboBox().requestFocus();
            return;
        }

        // check field UNT (valid time)
        if (!queryView.getQueryPanel().getUntComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT", PromptOptions.OK);
            queryView.getQueryPanel().getUntComboBox().requestFocus();
            return;
        }

        // WEF is required; a missing UNT is allowed and is cleared so QueryPeriodUtil works out
        // the end.
        if (queryView.getQueryPanel().getWefComboBox().getSelectedTime() == null) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.",
                    "Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
            queryView.getQueryPanel().getWefComboBox().requestFocus();
            return;
        } else if (queryView.getQueryPanel().getWefComboBox().getSelectedTime() != null &&
                queryView.getQueryPanel().getUntComboBox().getSelectedTime() == null) {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            queryPeriod.setUntTime(null);
        }

        // Normalises date, WEF and UNT; a QueryPeriodException text is shown through
        // showErrorMessage, split at its first newline.
        try {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(10, queryPeriod.getDate(),
                    queryPeriod.getWefTime(),
                    queryPeriod.getUntTime(), false, false, getDestination());
            getCurrentQuery().setQueryPeriod(adjustedPeriod);
        } catch (QueryPeriodException ex) {
            showErrorMessage(ex.getMessage());
            queryView.getQueryPanel().getUntComboBox().requestFocus();
            return;
        }

        String[] fmps = getSelectedFMPs();

        if (fmps != null && fmps.length != 0) {
            // check number of selected fmps
            AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
            // FMP limit: 1 in the archive, otherwise 20 with the QueryFmpPlus right and 12
            // without; for example 13 checked FMPs without that right are refused.
            int maxFMP = 1;
            if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                if (accessManager.hasAccessTo_QueryFmpPlus(getDestination())) {
                    maxFMP = 20;
                } else {
                    maxFMP = 12;
                }
            }

            if (fmps.length > maxFMP) {
                notifyMessage(MessageLevel.WARNING, "Warning",
                        "You have selected too many FMPs.",
                        fmps.length + " FMPs currently checked\nwhere you are allowed no more than " + maxFMP + ".", PromptOptions.OK);
                return;
            }

            // The checked FMP ids replace the query's list just before sending.
            TrafficVolumeSetTvMonitoringList tvMonitorings = new TrafficVolumeSetTvMonitoringList();
            tvMonitorings.setTrafficVolumeSetIds(fmps);
            currentQuery.setTvMonitorings(tvMonitorings);

            launchForegroundTask(new FmpMonitorQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));

        } else {
            // With no checked FMP nothing is sent.
            notifyMessage(MessageLevel.WARNING, "Warning", "Please check at least one FMP in the Selected list.", "", PromptOptions.OK);
        }
    }

    /**
     * Builds a new map paint provider from the map's ATFCM factory, with load and delay state
     * painters coloured like the monitor. It expects the map application to exist; plot is its
     * only caller.
     */
    private MonitorPaintProvider makeMonitorPaintProvider() {
        MapApplicationControllerStub map = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();

        Color[] fmpLoadColors = new Color[]{undefinedColor, normalColor, lowThresholdColor, highThresholdColor, overloadColor};
        Color[] fmpDelayColors = new Color[]{lessThan15Color, lessThan30Color, lessThan45Color, above45Color};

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
     * Sends the visible rows and the query window, with the midnight rule applied, to the map
     * together with the reply time stamp.
     */
    private void plot() {
        long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        if (end <= start) {
            end += (24 * 60 * 60 * 1000);
        }
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(start));
        period.setEnd(DateHelper.createDateTime(end));

        DateTime replyTime = getLastResult().getTimeStamp();
        // A new paint provider is built for each plot.
        launchForegroundTask(new FmpMonitorPlotTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), period, replyTime, visibleMonitors, makeMonitorPaintProvider(), getDestination(), getRoutingContext(), getDataset()));
    }

    /**
     * Launches the unplot task only while a plot proxy is held.
     */
    private void unplot() {
        if (mapMonitorProxy != null) {
            launchForegroundTask(new FmpMonitorUnplotTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), mapMonitorProxy));
        }
    }

    /**
     * Moves the map to the time chosen on the monitor's globe, passing the whole query window as
     * the span; does nothing when not plotted.
     */
    private void changeMapTime(long time) {
        if (mapMonitorProxy != null) {
            long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
            long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
            long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
            if (end <= start) {
                end += (24 * 60 * 60 * 1000);
            }
            Period spanPeriod = new Period();
            spanPeriod.setStart(DateHelper.createDateTime(start));
            spanPeriod.setEnd(DateHelper.createDateTime(end));

            launchForegroundTask(new FmpMonitorSetMapTimeTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), time, spanPeriod));
        }
    }

    /** {@inheritDoc} */
    @Override
	protected Dimension getPreferredSize() {
        // Initial window size in pixels.
        return new Dimension(630, 500);
    }

    /** {@inheritDoc} */
    @Override
	protected PreferenceKey<?> getDefaultPreferenceKey() {
        return AtfcmPreferences.ATFM_VOLMO_FMP_LEAD_TIME_ATFCM;
    }

    /** {@inheritDoc} */
    @Override
	protected QueryPeriod getQueryPeriod(DbqMonitoringVolId query) {
        return query.getQueryPeriod();
    }

    /** {@inheritDoc} */
    @Override
    protected List<Action> getSpecificActions() {
        // Adds the plot toggle to the window's menu and toolbar; it starts disabled and is enabled
        // once a reply arrives and a map factory is present, or by the map state listener.
        List<Action> actions = new ArrayList<Action>();

        // build plot horizontal Action
        ImageIcon hIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotH.gif");
        plotHorizontalAction = new AbstractAction("Plot horizontal", hIcon) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The toggle state is read from the "Action Selected" value: true plots, false
                // unplots.
                boolean selected = (Boolean) getValue("Action Selected");
                if (selected) {
                    plot();
                } else {
                    unplot();
                }
            }
        };
        plotHorizontalAction.putValue(Action.SHORT_DESCRIPTION, "Plot horizontal (Ctrl+Alt+P)");
        // Ctrl+Alt+P as accelerator, H as mnemonic.
        plotHorizontalAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
        plotHorizontalAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
        plotHorizontalAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        // These keys have the desktop show the action as a toggle in the menu and toolbar,
        // starting unselected.
        plotHorizontalAction.putValue("Toggle Action", Boolean.TRUE);
        plotHorizontalAction.putValue("Action Selected", Boolean.FALSE);
        plotHorizontalAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);

        // add action
        actions.add(plotHorizontalAction);

        plotHorizontalAction.setEnabled(false);

        return actions;
    }


    /** {@inheritDoc} */
    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // Prefix "(Prop) " when the last successful query asked for proposal data, then "FMP MNT"
        // or "FMP Monitor", e.g. "(Prop) FMP MNT".
        StringBuffer titleBuffer = new StringBuffer();
        if (getLastSuccessfulQuery() != null)
            titleBuffer.append(getLastSuccessfulQuery().getQuery() == CountOption.P ? "(Prop) " : "");
        titleBuffer.append(abbreviatedTitle ? "FMP MNT" : "FMP Monitor");
        return titleBuffer.toString();
    }

    /** {@inheritDoc} */
    @Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.VERTICAL;
    }

    /**
     * Finds the traffic volume that carries the given regulation for the given FMP by scanning
     * every row, hidden or not, and returns the first match's id, or an empty string when none
     * matches.
     */
    private String getTvIdFromRegulationMonitor(String regulationId, String fmp) {
        for (Monitor monitor : monitors) {
            if (monitor.getType() == Monitor.MonitorType.TRAFFICVOLUME &&
                    monitor.getTvMonitoring().equals(fmp) &&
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
     * Binds the action's accelerator. A component inside a scroll pane's viewport is replaced by
     * the scroll pane. Actions without an accelerator are skipped; a missing name, a name already
     * in the action map, or a key already in the focused input map throws.
     */
    private static void registerKeyStroke(Action action, JComponent c) {
        if (c.getParent() instanceof JViewport && ((JViewport) c.getParent()).getParent() instanceof JScrollPane) {
            c = (JScrollPane) c.getParent().getParent();
        }
        KeyStroke ks = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        String name = (String) action.getValue(Action.NAME);
        if (ks != null) {
            if (name == null) throw new NullPointerException("Action has no name: " + action.toString());
            if (c.getActionMap().get(name) != null)
                throw new IllegalArgumentException("Action already registered: " + action.getValue(Action.NAME));
            if (c.getInputMap().get(ks) != null)
                throw new IllegalArgumentException("Keystroke already registered: " + ks.toString());
            // The window-wide input map makes the key work wherever focus is inside the window.
            c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, name);
            c.getActionMap().put(name, action);
        }
    }

    /**
     * Binds the accelerator only in the component's focused input map, with no duplicate check;
     * used for the move keys so Ctrl+Up and Ctrl+Down act only while the list has focus.
     */
    private static void registerKeyStrokeOnJList(Action action, JComponent c) {
        KeyStroke ks = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        String name = (String) action.getValue(Action.NAME);
        if (ks != null) {
            if (name == null) throw new NullPointerException("Action has no name: " + action.toString());
            c.getInputMap().put(ks, name);
            c.getActionMap().put(name, action);
        }
    }

    /**
     * The row selected in the list, or null; the list holds Monitor objects only.
     */
    private Monitor getSelectedMonitor() {
        return (Monitor) replyView.getMonitor().getMonitorList().getSelectedValue();
    }

    /**
     * Opens the environment detail of the selected set or volume, using the row's id both as
     * business id and uid; any other row type throws a RuntimeException.
     */
    private void showTrafficVolumeDescription() {
        Monitor selectedMonitor = getSelectedMonitor();
        if (selectedMonitor == null) return;

        BasicEnvObjectHeader envObjectHeader = new BasicEnvObjectHeader();
        envObjectHeader.setBusinessId(selectedMonitor.getTvId());
        envObjectHeader.setUid(selectedMonitor.getTvId());

        switch (selectedMonitor.getType()) {
            case TRAFFICVOLUMESET:
                envObjectHeader.setType(EnvObjectType.TRAFFIC_VOLUME_SET);
                break;
            case TRAFFICVOLUME:
                envObjectHeader.setType(EnvObjectType.TRAFFIC_VOLUME);
                break;
            default:
                throw new RuntimeException("Unable to set EnvObjectType because of invalid" +
                        "Invalid monitor type: " + selectedMonitor.getType());
        }

        BooleanStatus status = ChmiControllerAccess.getChmiControllerImplInstance().
                getEnvApplication().showDetailInCurrentDR(getContext(), envObjectHeader, DateHelper.createDateTime());

        // A failed status is reported with the status description as the resolution text.
        if (!status.getStatus()) {
            notifyMessage(MessageLevel.ERROR,
                    "Show Traffic Volume Description",
                    "Unable to show Traffic Volume description.",
                    status.getDescription(),
                    PromptOptions.OK);
        }
    }

    /**
     * Builds the row actions, each only when the access manager grants the matching right for the
     * destination; the two description actions and the move and reset actions are always built.
     * Accelerators are registered on the monitor as each action is made.
     */
    @Override
	protected void initSpecificActions() {
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {
            // Opens CASA regulations for the row's FMP on the query date.
            casaRegulationsAction = new AbstractAction("CASA Regulations") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor != null) {
                        Date date = ((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate();
                        String[] tvSets = new String[]{selectedMonitor.getTvMonitoring()};
                        AtfcmApplicationControllerImpl.getInstance().launchCasaRegulations(date, tvSets, getDestination(),
                                getRoutingContext(), getDataset());
                    }
                }
            };
            allActions.add(casaRegulationsAction);
        }

        if (accessManager.hasAccessTo_MeaRrtFmp(getDestination())) {
            // Opens reroutings for the whole query day, 00:00 to 00:00, for all checked FMPs,
            // whatever row is selected.
            reroutingsAction = new AbstractAction("Reroutings") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    DbqRerouteMonitoring query = new DbqRerouteMonitoring();
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                    try {
                        queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                        queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                    } catch (ParseException pe) {
                        // A ParseException is rethrown unchecked.
                        throw new RuntimeException(pe);
                    }
                    query.setQueryPeriod(queryPeriod);
                    query.setTvSets(getSelectedFMPs());
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.REROUTINGS_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            allActions.add(reroutingsAction);
        }

        if (accessManager.hasAccessTo_EnvCapTv(getDestination())) {
            // Opens the capacity of the selected traffic volume on the query date; other row types
            // do nothing.
            trafficCapacityAction = new AbstractAction("Traffic Capacity") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor != null && selectedMonitor.getType() == Monitor.MonitorType.TRAFFICVOLUME) {
                        DbqLocationCapacity query = new DbqLocationCapacity();
                        query.setDayOfTraffic(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                        TvLocationQuerySelection selection = new TvLocationQuerySelection();
                        selection.setTvId(selectedMonitor.getTvId());
                        query.setLocations(new LocationQuerySelection[]{selection});
                        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_CAPACITY_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
                    }
                }
            };
            allActions.add(trafficCapacityAction);
        }

        if (accessManager.hasAccessTo_EnvTvAct(getDestination())) {
            // Opens the activations of the selected traffic volume on the query date; other row
            // types do nothing.
            trafficVolumeActivationAction = new AbstractAction("Traffic Volume Activations") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor != null && selectedMonitor.getType() == Monitor.MonitorType.TRAFFICVOLUME) {
                        DbqTvActivation query = new DbqTvActivation();
                        query.setDayOfTraffic(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                        query.setTvids(new String[]{selectedMonitor.getTvId()});
                        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_VOLUME_ACTIVATION_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
                    }
                }
            };
            allActions.add(trafficVolumeActivationAction);
        }

        // Both description actions run the same method; the selected row's type decides whether a
        // set or a volume is shown.
        showTVSDescAction = new AbstractAction("Show Traffic Volume Set Description") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                showTrafficVolumeDescription();
            }
        };
        allActions.add(showTVSDescAction);

        showTVDescAction = new AbstractAction("Show Traffic Volume Description") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                showTrafficVolumeDescription();
            }
        };
        allActions.add(showTVDescAction);

        if (accessManager.hasAccessTo_TrfCntTv(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            // Traffic counts over the query window as 60-minute totals every 20 minutes, with
            // regulated rates. Needs both the traffic volume count and the entry count rights.
            trafficCountsAction = new AbstractAction("Traffic Counts") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor == null) return;

                    DbqCountGeneral query = new DbqCountGeneral();
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                    queryPeriod.setWefTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getUntTime());
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }

                    TvCountQuery selection = new TvCountQuery();
                    selection.setCountsCalculationType(CountsExtendedCalculationType.E);
                    if (selectedMonitor.getType() == Monitor.MonitorType.TRAFFICVOLUME) {
                        selection.setTvId(selectedMonitor.getTvId());
                    } else {
                        // A regulation row holds its regulation id in tvId, so the traffic volume
                        // carrying that regulation is looked up; an empty id is sent when none is
                        // found.
                        selection.setTvId(getTvIdFromRegulationMonitor(selectedMonitor.getTvId(), selectedMonitor.getTvMonitoring()));
                    }

                    query.setSelection(selection);

                    // The archive asks for load and demand only, without regulated demand; other
                    // destinations ask for every demand kind.
                    if (getDestination() == AtfcmServerDestination.ARCHIVE) {
                        CountDemandSelection demandSelection = new CountDemandSelection();
                        demandSelection.setTrafficLoad(StatusYesNo.Y);
                        demandSelection.setTrafficDemand(StatusYesNo.Y);
                        demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
                        query.setDemandSelection(demandSelection);
                    } else {
                        query.setDemandSelection(new CountDemandAll());
                    }

                    query.setDuration(60);
                    query.setStep(20);
                    query.setSingleTotal(StatusYesNo.N);
                    query.setRegulatedRatesWanted(StatusYesNo.Y);
                    query.setFlowType(FlowType.N);

                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_COUNTS_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            allActions.add(trafficCountsAction);
        }

        if (accessManager.hasAccessTo_TrfFwcTv(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            // Flow counts for the selected row: load only, a single total, flow type A, with the
            // same duration and step as traffic counts.
            flowCountsAction = new AbstractAction("Flow Counts") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor == null) return;

                    DbqCountGeneral query = new DbqCountGeneral();
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                    queryPeriod.setWefTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getUntTime());
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }

                    TvCountQuery selection = new TvCountQuery();
                    selection.setTvId(selectedMonitor.getTvId());
                    selection.setCountsCalculationType(CountsExtendedCalculationType.E);
                    query.setSelection(selection);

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

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLOW_COUNTS_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            allActions.add(flowCountsAction);
        }

        if (accessManager.hasAccessTo_FltLstTv(getDestination())) {
            // Flight list for a traffic volume; on a regulation row it runs the regulation flight
            // list instead when that right exists; other rows do nothing. Ctrl+Alt+L.
            flightListAction = new AbstractAction("Flight List") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor == null) {
                        return;
                    }
                    if (selectedMonitor.getType() == Monitor.MonitorType.REGULATION) {
                        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
                            // regulationFlightListAction is built under the same right tested just
                            // above, so it exists here.
                            regulationFlightListAction.actionPerformed(e);
                        }
                        return;
                    }

                    if (selectedMonitor.getType() == Monitor.MonitorType.TRAFFICVOLUME) {
                        DbqFlightGeneral query = new DbqFlightGeneral();

                        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                        // An empty operator list is sent.
                        query.setAoIds(new String[0]);

                        QueryPeriod queryPeriod = new QueryPeriod();
                        queryPeriod.setDate(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                        queryPeriod.setWefTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getWefTime());
                        queryPeriod.setUntTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getUntTime());
                        query.setQueryPeriod(queryPeriod);
                        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                        } else {
                            query.setQuery(CountOption.N);
                        }
                        TvFlightQuery selection = new TvFlightQuery();
                        query.setSelection(selection);
                        selection.setTvId(selectedMonitor.getTvId());
                        // Traffic kind TL with calculation type E; the fields come from the shared
                        // flight list projection.
                        query.setTrafficKind(TrafficKind.TL);
                        selection.setCountsCalculationType(CountsCalculationType.E);
                        query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
                        AtfcmApplicationControllerImpl.getInstance().launchQuery(
                                AtfcmQueryType.FLIGHT_LIST_QUERY,
                                getDestination(),
                                getRoutingContext(),
                                getDataset(),
                                query, true);
                    }
                }
            };
            flightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
            allActions.add(flightListAction);

            // Registered for the whole window; running this method a second time on the same
            // monitor throws, because the name is already bound.
            registerKeyStroke(flightListAction, replyView.getMonitor());
        }

        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {
            // Opens the description of the selected regulation, whose id is stored in tvId, from
            // the start of the query day.
            regulationDescriptionAction = new AbstractAction("Regulation Description") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor != null) {
                        DateTime wef = DateHelper.createDateTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate().getTime());
                        String regulationId = selectedMonitor.getTvId();
                        AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId, getDestination(),
                                getRoutingContext(), getDataset());
                    }
                }
            };
            allActions.add(regulationDescriptionAction);
        }

        if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
            // Delays of the selected regulation over the query window; Ctrl+Alt+G.
            regulationDelaysAction = new AbstractAction("Regulation Delays") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor != null && selectedMonitor.getType() == Monitor.MonitorType.REGULATION) {
                        DbqRegulationDelays query = new DbqRegulationDelays();
                        QueryPeriod queryPeriod = new QueryPeriod();
                        queryPeriod.setDate(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                        queryPeriod.setWefTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getWefTime());
                        queryPeriod.setUntTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getUntTime());
                        query.setQueryPeriod(queryPeriod);
                        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                        } else {
                            query.setQuery(CountOption.N);
                        }
                        query.setRegulationId(selectedMonitor.getTvId());
                        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
                    }
                }
            };
            regulationDelaysAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
            allActions.add(regulationDelaysAction);

            registerKeyStroke(regulationDelaysAction, replyView.getMonitor());
        }

        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            // Flight list over the query window, with the selected row's id used as regulation id.
            regulationFlightListAction = new AbstractAction("Regulation Flight List") {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    Monitor selectedMonitor = getSelectedMonitor();
                    if (selectedMonitor == null) return;

                    DbqFlightGeneral query = new DbqFlightGeneral();

                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                    query.setAoIds(new String[0]);

                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getDate());
                    queryPeriod.setWefTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getWefTime());
                    queryPeriod.setUntTime(((DbqMonitoringVolId) getCurrentQuery()).getQueryPeriod().getUntTime());
                    query.setQueryPeriod(queryPeriod);
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    RgFlightQuery selection = new RgFlightQuery();
                    query.setSelection(selection);
                    selection.setRegulationId(selectedMonitor.getTvId());
                    query.setTrafficKind(TrafficKind.TL);
                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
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

        // Move Up and Move Down (Ctrl+Up, Ctrl+Down) reorder a checked traffic volume within its
        // set and save the new order.
        moveUpAction = new AbstractAction("Move Up") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                Monitor selectedMonitor = getSelectedMonitor();
                if (selectedMonitor != null && canMoveUp(selectedMonitor)) {
                    moveMonitor(selectedMonitor, true);
                }
            }
        };
        moveUpAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK, false));
        allActions.add(moveUpAction);

        registerKeyStrokeOnJList(moveUpAction, replyView.getMonitor().getMonitorList());

        moveDownAction = new AbstractAction("Move Down") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                Monitor selectedMonitor = getSelectedMonitor();
                if (selectedMonitor != null && canMoveDown(selectedMonitor)) {
                    moveMonitor(selectedMonitor, false);
                }
            }
        };
        moveDownAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK, false));
        allActions.add(moveDownAction);

        registerKeyStrokeOnJList(moveDownAction, replyView.getMonitor().getMonitorList());

        // Asks for confirmation, forgets the saved volume order of the row's set and relaunches
        // the query, so the rows come back in reply order.
        resetSequenceAction = new AbstractAction("Reset Sequence") {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                Monitor selectedMonitor = getSelectedMonitor();
                if (selectedMonitor == null) return;

                PromptChoices choice = notifyMessage(MessageLevel.WARNING, "Warning", "", "You have requested to reset the sequence of volumes.\nIf you do so a query is going to be sent to refresh your display.\nDo you want to reset sequences of volumes for this set?", PromptOptions.YES_NO);
                // Proceeds only when the prompt returns PromptChoices.OK.
                if (choice == PromptChoices.OK) {
                    String prefKey = selectedMonitor.getTvMonitoring();
                    if (AtfcmPreferences.getUserPreference(prefKey) != null) {
                        AtfcmPreferences.setUserPreference(prefKey, null);
                    }
                    doLaunchQuery(getCurrentQuery());
                }
            }
        };

        allActions.add(resetSequenceAction);
    }

    /**
     * Forecast flights are included only for the PREDICT destination.
     */
    private boolean defaultIncludeForecastFlights() {
        return (getDestination() == AtfcmServerDestination.PREDICT);
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }

    /**
     * Comma-separated ids of every traffic volume of the FMP in fmpFilters order, hidden ones
     * included, e.g. "TV1,TV2,TV3"; empty when the FMP has none. This is the sequence format
     * setTrafficVolumesOrder reads.
     */
    private String getTVListForFmp(String fmp) {
        StringBuffer buffer = new StringBuffer("");

        for (FilterSelectionModel<Monitor> filter : fmpFilters) {
            Monitor monitor = filter.getFilter();
            if (monitor.getType() == Monitor.MonitorType.TRAFFICVOLUME && monitor.getTvMonitoring().equals(fmp)) {
                buffer.append(monitor.getTvId());
                buffer.append(",");
            }
        }

        // Drops the trailing comma.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Moves a traffic volume past the next checked volume in the chosen direction, skipping
     * unchecked ones, then saves the order and rebuilds rows and filters from the last reply. The
     * menu and key actions test canMoveUp or canMoveDown first, which keeps the step inside the
     * set.
     */
    private void moveMonitor(Monitor monitor, boolean up) {
        if (monitor == null) return;

        int currentIndex = getFmpFilterIndex(monitor);

        FilterSelectionModel<Monitor> oldFilter  = fmpFilters.get(currentIndex);

        int newIndex = currentIndex + (up ? -1 : 1);
        FilterSelectionModel<Monitor> tmpFilter  = fmpFilters.get(newIndex);
        while (tmpFilter.getFilter().getType() == Monitor.MonitorType.TRAFFICVOLUME && ! tmpFilter.isSelected())  {
            newIndex += (up ? -1 : 1);
            tmpFilter = fmpFilters.get(newIndex);
        }

        // Removing first shifts later entries left, so reinserting at newIndex swaps in both
        // directions: in [S, a, b, c], a moved down gives [S, b, a, c] and c moved up gives [S, a,
        // c, b].
        fmpFilters.remove(currentIndex);
        fmpFilters.add(newIndex, oldFilter);

        String prefKey   = monitor.getTvMonitoring();
        String prefValue = getTVListForFmp(monitor.getTvMonitoring());

        // Saved under the FMP id, which setTrafficVolumesOrder reads when the rows are rebuilt.
        AtfcmPreferences.setUserPreference(prefKey, prefValue);

        // Rebuilding applies the saved order, and refreshFmpFilterPanel keeps each checkbox state
        // by matching id and FMP.
        monitors = getMonitors(getLastResult());
        refreshFmpFilterPanel(monitors);

        visibleMonitors = setVisibleMonitors(monitors);

        replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));

        replyView.getMonitor().getMonitorList().requestFocusInWindow();

        // Reselects the moved row at its position among the checked entries.
        int selectedIndex = getSelectionIndex(monitor);
        replyView.getMonitor().getMonitorList().addSelectionInterval(selectedIndex,selectedIndex);

        queryView.repaint();
        replyView.repaint();
    }

    /**
     * Position of the row in fmpFilters, matched by id and FMP, or -1.
     */
    private int getFmpFilterIndex(Monitor monitor) {
        for (int i = 0; i < fmpFilters.size(); i++) {
            Monitor filterMonitor = fmpFilters.get(i).getFilter();
            if (filterMonitor.getTvId().equals(monitor.getTvId()) && filterMonitor.getTvMonitoring().equals(monitor.getTvMonitoring())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Zero-based position of the row among the checked entries of fmpFilters, counting up to and
     * including it: with [S checked, a unchecked, b checked], b gives 1.
     */
    private int getSelectionIndex(Monitor monitor) {
        int selectionIndex = -1;

        for (int i = 0; i < fmpFilters.size(); i++) {
            Monitor filterMonitor = fmpFilters.get(i).getFilter();
            if (fmpFilters.get(i).isSelected()) {
                selectionIndex++;
            }
            if (filterMonitor.getTvId().equals(monitor.getTvId()) && filterMonitor.getTvMonitoring().equals(monitor.getTvMonitoring())) {
                return selectionIndex;
            }
        }

        return selectionIndex;
    }

    /**
     * True only for a traffic volume with a checked volume above it in the same set; the walk
     * stops at the first non-volume entry, which is the set header that getMonitors places before
     * its volumes.
     */
    private boolean canMoveUp(Monitor monitor) {
        if (monitor.getType() != Monitor.MonitorType.TRAFFICVOLUME) {
            return false;
        }
        int currentIndex = getFmpFilterIndex(monitor);

        if (currentIndex < 0) {
            return false;
        }

        FilterSelectionModel<Monitor> fmpFilter = fmpFilters.get(--currentIndex);
        while (fmpFilter.getFilter().getType() == Monitor.MonitorType.TRAFFICVOLUME) {
            if (fmpFilter.isSelected()) {
                return true;
            }
            fmpFilter = fmpFilters.get(--currentIndex);
        }
        return false;
    }

    /**
     * True only for a traffic volume with a checked volume below it before the next non-volume
     * entry or the end of the list.
     */
    private boolean canMoveDown(Monitor monitor) {
        if (monitor.getType() != Monitor.MonitorType.TRAFFICVOLUME) {
            return false;
        }
        int currentIndex = getFmpFilterIndex(monitor);

        if (currentIndex < 0) {
            return false;
        }

        if (currentIndex + 1 == fmpFilters.size()) {
            return false;
        }

        FilterSelectionModel<Monitor> fmpFilter = fmpFilters.get(++currentIndex);
        while (fmpFilter.getFilter().getType() == Monitor.MonitorType.TRAFFICVOLUME) {
            if (fmpFilter.isSelected()) return true;
            if (currentIndex + 1 == fmpFilters.size()) return false;
            fmpFilter = fmpFilters.get(++currentIndex);
        }
        return false;
    }

    /**
     * True for a set row whose volume order has been saved.
     */
    private static boolean canResetSequence(Monitor monitor) {
        return monitor.getType() == Monitor.MonitorType.TRAFFICVOLUMESET &&
               AtfcmPreferences.getUserPreference(monitor.getTvMonitoring()) != null;
    }

    @Override
	protected int getPrintOrientation() {
        return 1;
    }

    /**
     * Prints the period and the checked FMPs from the query panel, then the monitor itself; a
     * missing WEF or UNT prints as blank.
     */
    @Override
	protected void doPrint(IPrintService printService) {
        QueryPanel queryPanel = queryView.getQueryPanel();
        Date date = queryPanel.getDateSelector().getDate();
        TimeHHMM timeFrom = queryPanel.getWefComboBox().getSelectedTime();
        TimeHHMM timeTo = queryPanel.getUntComboBox().getSelectedTime();

        DateTimeFormat dateFormatter = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormatter = new TimeHHMMFormat("HH:mm");

        printService.print("Observed Period: ", 0);
        printService.print(dateFormatter.format(date), 1);
        printService.print("     WEF: ", 0);
        printService.print(timeFrom == null ? "" : timeFormatter.format(timeFrom), 1);
        printService.print("     UNT: ", 0);
        printService.print(timeTo == null ? "" : timeFormatter.format(timeTo), 1);
        printService.newLine();
        printService.newLine();

        printService.print("FMP: ", 0);
        String[] selFMPs = getSelectedFMPs();
        // FMP ids separated by commas, with none after the last.
        for (int i = 0; i < selFMPs.length; i++) {
            printService.print(selFMPs[i], 1);
            if (i != (selFMPs.length - 1)) {
                printService.print(", ", 1);
            }
        }
        printService.newLine();

        replyView.getMonitor().print(printService);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isQueryChanged(DbqMonitoringVolId currentQuery, DbqMonitoringVolId backupQuery) {
        // Relies on DbqMonitoringVolId.equals to tell whether the user changed the query.
        return !currentQuery.equals(backupQuery);
    }

    /** {@inheritDoc} */
    @Override
	protected void normalProposalChanged() {
        // The archive query stays on normal data whatever the switch says.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        }
    }

    /**
     * Splits at newlines: the first part is the message, the second the resolution, and any
     * further parts are dropped. The text needs at least one character other than a newline, since
     * the first token is read unconditionally.
     */
    private void showErrorMessage(String errorMessage) {
        String message = null;
        String resolution = null;
        StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
        message = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
            resolution = tokenizer.nextToken();
        }
        notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
    }

    @Override
    protected void refreshQueryViewContent(DbqMonitoringVolId currentQuery) {
        // initialize the calendar and fill it's value
        queryView.getQueryPanel().getDateSelector().setRestoreMode(isRestoreMode());
        // Date limits come from the dataset period when there is a dataset; without one both
        // limits are null.
        queryView.getQueryPanel().getDateSelector().setSimulationDates(getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()), getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());

        // The normalised period replaces the current query's before the controls are filled; if
        // normalising fails, the stored values are shown unchanged and the error is reported.
        try {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(10, queryPeriod.getDate(),
                    queryPeriod.getWefTime(),
                    queryPeriod.getUntTime(), false, false, getDestination());
            getCurrentQuery().setQueryPeriod(adjustedPeriod);
            queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getQueryPanel().getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getQueryPanel().getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
        } catch (QueryPeriodException ex) {
            queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getQueryPanel().getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getQueryPanel().getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
            showErrorMessage(ex.getMessage());
            queryView.getQueryPanel().getUntComboBox().requestFocus();
        }

        List<FmpListModelAdapter> adapters = new ArrayList<FmpListModelAdapter>();

        // Builds the FMP table rows: the query's FMPs checked, or the saved selection when the
        // query has none, followed unchecked by the saved available FMPs not already listed. With
        // available [A, B, C] and query [B], the rows are B checked, then A and C.
        String[] lastAvailableFmps = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID);
        List<String> lastAvailableFmpList = new ArrayList<String>();
        if (lastAvailableFmps != null && lastAvailableFmps.length > 0) {
            for (String fmp : lastAvailableFmps) {
                lastAvailableFmpList.add(fmp);
            }
        }

        String[] selectedFmps = currentQuery.getTvMonitorings() != null ?
                ((TrafficVolumeSetTvMonitoringList) currentQuery.getTvMonitorings()).getTrafficVolumeSetIds() : null;

        if (selectedFmps != null && selectedFmps.length > 0) {
            for (String fmp : selectedFmps) {
                adapters.add(new FmpListModelAdapter(fmp, true));
                if (lastAvailableFmpList.contains(fmp)) {
                    lastAvailableFmpList.remove(fmp);
                }
            }
        } else {
            String[] lastSelectedFmps = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);
            if (lastSelectedFmps != null && lastSelectedFmps.length > 0) {
                for (String fmp : lastSelectedFmps) {
                    adapters.add(new FmpListModelAdapter(fmp, true));
                    if (lastAvailableFmpList.contains(fmp)) {
                        lastAvailableFmpList.remove(fmp);
                    }
                }
            }
        }

        for (String fmp : lastAvailableFmpList) {
            adapters.add(new FmpListModelAdapter(fmp, false));
        }

        FmpSelectPanel selectPanel = queryView.getQueryPanel().getFmpSelectPanel();
        FmpListTableModel model = (FmpListTableModel) selectPanel.getFmpTable().getModel();
        // An empty list is passed on as an empty array.
        if (adapters.size() > 0) {
            model.setContent(adapters);
        } else {
            model.setContent(new FmpListModelAdapter[0]);
        }

        // Recreates the Filter tab checkboxes from the current filter states.
        refreshFilters();

        // From here on the panel listeners treat changes as user edits.
        isInitCompleted = true;
    }

    /**
     * A filter item and its checkbox state; items are MonitorFilter values for the Filter tab and
     * Monitor rows for the FMP tab.
     */
    private class FilterSelectionModel<T> {
        private final T       filter;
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
         * Hash of the filter object; lookups in this class go through indexOf, which uses equals
         * only.
         */
        @Override
		public int hashCode() {
            return filter.hashCode();
        }

        /**
         * Two Monitor items are equal when id and FMP match, so a rebuilt row finds the entry of
         * the same row from the previous reply; other items compare their filters with equals.
         */
        @Override
		public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj instanceof FilterSelectionModel) {
                FilterSelectionModel<?> other = (FilterSelectionModel<?>) obj;
                if (filter instanceof Monitor && other.filter instanceof Monitor) {
                    Monitor m1 = (Monitor) filter;
                    Monitor m2 = (Monitor) other.filter;

                    return m1.getTvId().equals(m2.getTvId()) &&
                            m1.getTvMonitoring().equals(m2.getTvMonitoring());
                }

                return filter.equals(((FilterSelectionModel) obj).filter);
            }

            return false;
        }
    }

    /**
     * Applies a Filter tab checkbox: stores its state, colours the tab red while any category is
     * cleared, refilters the rows and updates the status text.
     */
    private class FilterSelectionListener implements ActionListener {
        private final FilterSelectionModel<MonitorFilter> selection;

        public FilterSelectionListener(FilterSelectionModel<MonitorFilter> selection) {
            this.selection = selection;
        }

        @Override
		public void actionPerformed(ActionEvent e) {
            selection.setSelected(((JCheckBox) e.getSource()).isSelected());

            queryView.getQueryTabbedPane().setForegroundAt(queryView.getQueryTabbedPane().indexOfTab("Filter"),
                    (anyFilterSelected()) ? Color.red : Color.black);

            visibleMonitors = setVisibleMonitors(monitors);

            replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));

            updateFilterStatusText();
        }
    }

    /**
     * Rebuilds the Filter tab with one row per category and a 13 x 13 colour swatch; the LOAD and
     * DELAY rows keep their swatch hidden, and two empty panels are inserted as spacers before
     * DELAY.
     */
    private void refreshFilters() {
        JPanel selectionPanel = queryView.getFilterPanel().getSelectionPanel();

        selectionPanel.removeAll();

        for (FilterSelectionModel<MonitorFilter> filter : filters) {
            JCheckBox checkBox = new JCheckBox(getMonitorFilterName(filter.getFilter()), filter.isSelected());
            checkBox.addActionListener(new FilterSelectionListener(filter));

            JPanel colorPanel = new JPanel();
            colorPanel.setBackground(getMonitorFilterColor(filter.getFilter()));

            if (filter.getFilter() == MonitorFilter.LOAD || filter.getFilter() == MonitorFilter.DELAY) {
                colorPanel.setVisible(false);
            } else {
                colorPanel.setPreferredSize(new Dimension(13, 13));
            }

            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
            panel.add(colorPanel);
            panel.add(checkBox);

            if (filter.getFilter() == MonitorFilter.DELAY) {
                selectionPanel.add(new JPanel());
                selectionPanel.add(new JPanel());
            }

            selectionPanel.add(panel);
        }
    }

    /**
     * True as soon as one category checkbox is cleared, meaning some rows may be hidden.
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
     * True as soon as one FMP tab checkbox is cleared.
     */
    private boolean anyFmpFilterSelected() {
        for (FilterSelectionModel<Monitor> filter : fmpFilters) {
            if (!filter.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void refreshQueryViewState() {
        // All query controls are disabled in restore mode; otherwise they follow isActive.
        boolean active = isRestoreMode() ? false : isActive();

        queryView.getQueryPanel().getDateSelector().setEnabled(active);
        queryView.getQueryPanel().getWefComboBox().setEnabled(active);
        queryView.getQueryPanel().getUntComboBox().setEnabled(active);
        queryView.getQueryPanel().getFmpSelectPanel().getAllButton().setEnabled(active);
        queryView.getQueryPanel().getFmpSelectPanel().getNoneButton().setEnabled(active);
        queryView.getQueryPanel().getFmpSelectPanel().getSelectButton().setEnabled(active);
        queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().setEnabled(active);
    }

    /**
     * Turns the reply into rows. For each FMP, in order of first appearance, it emits the set row,
     * its volume rows in saved order, then, if any volume has regulations, a summary row named
     * "<FMP> / REGS" and one row per regulation. Set and summary rows merge their children's
     * states. A reply whose list is not a MonitoredTrafficVolumeSetTVList gives no rows.
     */
    private List<Monitor> getMonitors(DbrMonitoringVolId results) {
        QueryPeriod queryPeriod = results.getQueryPeriod();
        int tvLoadStep = results.getTvLoadStep();
        int regDelayStep = results.getRegDelayStep();

        MonitoredTVList monitoredTVList = results.getMonitoredTVs();

        if ((Object) monitoredTVList instanceof MonitoredTrafficVolumeSetTVList) {
            MonitoredTrafficVolumeSetTVList tvsTVList = (MonitoredTrafficVolumeSetTVList) (Object) monitoredTVList;

            // Temp structures to be used temporarily while dealing with Traffic Volumes, Regulation Groups and Regulations
            Map<String, List<Monitor>> trafficVolumeSetHashMap = new HashMap<String, List<Monitor>>();
            HashMap<String, List<Monitor>> regulationsHashMap = new HashMap<String, List<Monitor>>();
            List<String> fmpList = new ArrayList<String>();

            // Loop to set Traffic Volumes and related Regulations into the temp structures
            for (MonitoredTrafficVolumeSetTV trafficVolume : tvsTVList.getMonitoredTVs()) {
                // FMP order is the order of first appearance in the reply.
                String fmp = trafficVolume.getTvMonitoring();
                if (!fmpList.contains(fmp)) {
                    fmpList.add(fmp);
                }


                // Traffic Volumes
                List<Monitor> trafficVolumeList;
                if (trafficVolumeSetHashMap.containsKey(fmp)) {
                    trafficVolumeList = trafficVolumeSetHashMap.get(fmp);
                } else {
                    trafficVolumeList = new ArrayList<Monitor>();
                    trafficVolumeSetHashMap.put(fmp, trafficVolumeList);
                }
                // Each volume row compiles its own load states; its regulations also become
                // separate REGULATION rows grouped per FMP, with the regulation id in the id slot,
                // one row per volume that lists the regulation.
                Monitor tvMonitor = new Monitor(Monitor.MonitorType.TRAFFICVOLUME, trafficVolume.getTvId(), fmp,
                        trafficVolume.getProtectedAerodromeId(), trafficVolume.getRefLocationId(), tvLoadStep, regDelayStep, queryPeriod);
                tvMonitor.setLoadStates(trafficVolume.getMonitoredLoadStates(), getDestination());
                tvMonitor.compileLoadStates();
                // Regulations
                if (trafficVolume.getMonitoredRegulations() != null && trafficVolume.getMonitoredRegulations().length > 0) {
                    List<Monitor> regulationList;
                    if (regulationsHashMap.containsKey(fmp)) {
                        regulationList = regulationsHashMap.get(fmp);
                    } else {
                        regulationList = new ArrayList<Monitor>();
                        regulationsHashMap.put(fmp, regulationList);
                    }
                    for (MonitoredRegulation regulation : trafficVolume.getMonitoredRegulations()) {
                        Monitor regulationMonitor = new Monitor(Monitor.MonitorType.REGULATION, regulation.getRegulationId(), fmp,
                                trafficVolume.getProtectedAerodromeId(), trafficVolume.getRefLocationId(), tvLoadStep, regDelayStep, queryPeriod);
                        regulationMonitor.setDelayStates(regulation, regulation.getDelayedTrafficAverageDelays());
                        regulationMonitor.compileDelayStates();
                        regulationList.add(regulationMonitor);
                        tvMonitor.setRegulation(regulation);
                    }
                }
                tvMonitor.setPeriods(trafficVolume.getMonitoredPeriods());
                trafficVolumeList.add(tvMonitor);
            }
            // Set Traffic Volumes order using user preference
            trafficVolumeSetHashMap = setTrafficVolumesOrder(trafficVolumeSetHashMap);

            // Filling in the monitors list with Traffic Volume Sets, Traffic Volumes and related Regulations
            List<Monitor> monitors = new ArrayList<Monitor>();
            // index tracks where each header goes. Example, one FMP with two volumes and one
            // regulation: the set row is inserted at 0 after the volumes, giving [A, tv1, tv2];
            // the summary is inserted at 3 after the regulation, giving [A, tv1, tv2, A / REGS,
            // r1]; the next FMP starts at 5.
            int index = 0;
            for (String fmp : fmpList) {
                // Traffic Volume Set
                Monitor tvsMonitor = new Monitor(Monitor.MonitorType.TRAFFICVOLUMESET, fmp, fmp, null, null, tvLoadStep, regDelayStep, queryPeriod);
                int tempIndex = index++;
                // Traffic Volumes
                List<Monitor> tvMonitors = trafficVolumeSetHashMap.get(fmp);
                for (Monitor tvMonitor : tvMonitors) {
                    monitors.add(tvMonitor);
                    tvsMonitor.mergeLoadStates(tvMonitor.getLoadStates());
                    tvsMonitor.mergeDelayStates(tvMonitor.getDelayStates());
                    tvsMonitor.mergeRegulations(tvMonitor.getRegulations());
                    tvsMonitor.mergePeriods(tvMonitor.getPeriods());
                    index++;
                }
                tvsMonitor.compileLoadStates();
                // Inserted after its children were merged and added, at the slot reserved before
                // them.
                monitors.add(tempIndex, tvsMonitor);
                // Regulation Summary and Regulations
                if (regulationsHashMap.containsKey(fmp)) {
                    Monitor regulationSummaryMonitor = new Monitor(Monitor.MonitorType.REGULATIONSUMMARY, fmp + " / REGS", fmp, null, null, tvLoadStep, regDelayStep, queryPeriod);
                    int regIndex = index++;
                    // Regulations
                    List<Monitor> regMonitors = regulationsHashMap.get(fmp);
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
        } else {
            return new ArrayList<Monitor>();
        }
    }

    /**
     * Reorders each FMP's volumes by the comma-separated sequence saved under the FMP id, matching
     * ids case-insensitively; volumes not named keep their order after the named ones. With
     * volumes [X, Y, Z] and sequence "Z,X" the result is [Z, X, Y]. FMPs without a saved sequence
     * stay as they are; the map passed in is changed and returned.
     */
    private static Map<String, List<Monitor>> setTrafficVolumesOrder(Map<String, List<Monitor>> tvsMap) {

        Set<String> set = tvsMap.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String tvsSeq = AtfcmPreferences.getUserPreference(key);
            if(tvsSeq != null) {
                List<Monitor> TvsActualArr = tvsMap.get(key);
                List<Monitor> tempArr = new ArrayList<Monitor>(tvsMap.get(key));
                List<Monitor> sortedArr = new ArrayList<Monitor>();
                int length = TvsActualArr.size();
                StringTokenizer TVSTokenizer = new StringTokenizer(tvsSeq, ",");
                int tokenCount = TVSTokenizer.countTokens();
                int h;
                String token;
                String[] tvsSeqArr = new String[tokenCount];
                for (int j = 0; j < tokenCount; j++) {
                    token = TVSTokenizer.nextToken();
                    // Collects every volume matching the token; tempArr keeps the ones still
                    // unmatched.
                    for (h = 0; h < length; h++) {
                        if (TvsActualArr.get(h).getTvId().equalsIgnoreCase(token)) {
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
     * Applies an FMP tab checkbox the same way as FilterSelectionListener, but colours the FMP
     * tab.
     */
    private class FmpFilterSelectionListener implements ActionListener {
        private final FilterSelectionModel<Monitor> selection;

        public FmpFilterSelectionListener(FilterSelectionModel<Monitor> selection) {
            this.selection = selection;
        }

        @Override
		public void actionPerformed(ActionEvent e) {
            selection.setSelected(((JCheckBox) e.getSource()).isSelected());

            queryView.getQueryTabbedPane().setForegroundAt(queryView.getQueryTabbedPane().indexOfTab("FMP"),
                    (anyFmpFilterSelected()) ? Color.red : Color.black);

            visibleMonitors = setVisibleMonitors(monitors);
            replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));

            updateFilterStatusText();
        }
    }

    /**
     * Shows which kinds of filter hide rows: "Filter / FMP", "Filter", "FMP" or nothing.
     */
    private void updateFilterStatusText() {
        MonitorComponent<Monitor> monitor = replyView.getMonitor();
        if (anyFilterSelected() && anyFmpFilterSelected()) {
            monitor.setUpperLeftText("Filter / FMP");
        } else if (anyFilterSelected()) {
            monitor.setUpperLeftText("Filter");
        } else if (anyFmpFilterSelected()) {
            monitor.setUpperLeftText("FMP");
        } else {
            monitor.setUpperLeftText("");
        }
        replyView.repaint();
    }
    
    /**
     * Rebuilds fmpFilters and the FMP tab from the given rows, one checkbox per row labelled with
     * its id; rows that already existed keep their checked state and new ones start checked.
     * Volume and regulation checkboxes are right-aligned with the label on the left.
     */
    private void refreshFmpFilterPanel(List<Monitor> monitors) {
        FmpFilterPanel filterPanel = queryView.getFmpFilterPanel();

        filterPanel.getSelectionPanel().removeAll();

        List<FilterSelectionModel<Monitor>> oldFmpFilters = new ArrayList<FilterSelectionModel<Monitor>>(fmpFilters);
        fmpFilters.clear();
        for (Monitor monitor : monitors) {
            FilterSelectionModel<Monitor> fmpFilter = new FilterSelectionModel<Monitor>(monitor, true);
            int oldIndex = oldFmpFilters.indexOf(fmpFilter);
            if (oldIndex >= 0) {
                fmpFilter.setSelected(oldFmpFilters.get(oldIndex).isSelected());
            }
            fmpFilters.add(fmpFilter);
        }

        for (FilterSelectionModel<Monitor> fmpFilter : fmpFilters) {
            JCheckBox checkBox = new JCheckBox(fmpFilter.getFilter().getTvId(), fmpFilter.isSelected());
            checkBox.addActionListener(new FmpFilterSelectionListener(fmpFilter));
            Monitor.MonitorType type = fmpFilter.getFilter().getType();
            if (type == Monitor.MonitorType.TRAFFICVOLUME || type == Monitor.MonitorType.REGULATION) {
                checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
                checkBox.setHorizontalAlignment(SwingConstants.RIGHT);
            }

            filterPanel.getSelectionPanel().add(checkBox);
        }

        // A throwaway checkbox supplies the row height used as the scroll step.
        if (monitors.size() > 0) {
            JCheckBox dummyCheckBox = new JCheckBox("Dummy");
            filterPanel.getScrollPane().getVerticalScrollBar().setUnitIncrement((int) dummyCheckBox.getPreferredSize().getHeight());
        }

        queryView.getQueryTabbedPane().setForegroundAt(queryView.getQueryTabbedPane().indexOfTab("FMP"),
                anyFmpFilterSelected() ? Color.red : Color.black);

        updateFilterStatusText();
        queryView.repaint();
    }

    /**
     * Applies both filter lists. With nothing cleared the full list is returned as is, except in
     * the archive where only set and volume rows remain. Otherwise a row must pass the FMP tab
     * first and then the category filters.
     */
    private List<Monitor> setVisibleMonitors(List<Monitor> monitors) {
        if (monitors == null) return new ArrayList<Monitor>();

        boolean anyFilterSelected = anyFilterSelected();
        boolean anyFmpFilterSelected = anyFmpFilterSelected();

        if (!anyFilterSelected && !anyFmpFilterSelected) {
            if (getDestination() != AtfcmServerDestination.ARCHIVE){
                return monitors;
            } else {
                List<Monitor> visibleMonitors = new ArrayList<Monitor>();
                for(Monitor monitor : monitors){
                    if(monitor.getType() == Monitor.MonitorType.TRAFFICVOLUMESET
                            || monitor.getType() == Monitor.MonitorType.TRAFFICVOLUME){
                        visibleMonitors.add(monitor);
                    }
                }
                return visibleMonitors;
            }
        }

        // Header rows (set and summary) always pass the FMP step and decide for the rows that
        // follow them: a cleared header hides its children. isFmpSelected starts true for any
        // child before the first header.
        List<Monitor> fmpFiltered = new ArrayList<Monitor>();

        // Maintain behaviour when no fmp filters are defined.
        boolean isFmpSelected = true;
        for (FilterSelectionModel<Monitor> fmpFilter : fmpFilters) {
            Monitor monitor = fmpFilter.getFilter();

            if (monitor.getType() == Monitor.MonitorType.TRAFFICVOLUMESET ||
                    monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY) {
                isFmpSelected = fmpFilter.isSelected();
                fmpFiltered.add(monitor);
            } else {
                if (isFmpSelected && fmpFilter.isSelected()) {
                    fmpFiltered.add(monitor);
                }
            }
        }

        List<Monitor> results = new ArrayList<Monitor>();

        // These flags are true when the LOAD or DELAY group checkbox is checked, meaning that
        // group is shown.
        boolean isLoadFiltered = !isFiltered(MonitorFilter.LOAD);
        boolean isDelayFiltered = !isFiltered(MonitorFilter.DELAY);

        for (Monitor monitor : fmpFiltered) {
            boolean visible = false;

            switch (monitor.getType()) {
                case TRAFFICVOLUMESET:
                    if (isLoadFiltered) {
                        visible = true;
                    }
                    break;
                // A volume shows when its group is on and it has a checked load state, or has
                // regulations with Regulated on, or has periods with Rerouted on.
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
                        if (!isFiltered(MonitorFilter.REROUTED)  && monitor.getPeriods().size() > 0) {
                            visible = true;
                        }
                    }
                    break;

                case REGULATIONSUMMARY:
                    if (isDelayFiltered) {
                        visible = true;
                    }
                    break;

                // A regulation shows when its group is on and it has a delay state in a checked
                // band: states N, L, M and H go with the under 15, under 30, under 45 and over 45
                // minute checkboxes.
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
                default:
                    break;
            }

            if (visible) {
                results.add(monitor);
            }
        }

        return results;
    }


    /** {@inheritDoc} */
    @Override
    protected void refreshReplyViewContent(DbrMonitoringVolId results) {
        // The range model is set to the full period in slots (value 0, extent and maximum equal,
        // e.g. 18 for six hours) before the rows are filled.
        long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        if (end <= start) {
            end += (24 * 60 * 60 * 1000);
        }
        int span = (int) ((end - start) / TWENTY_MIN);
        timeRangeModel.setRangeProperties(0, span, 0, span, false);

        // refresh view and map
        MonitorComponent<Monitor> monitor = replyView.getMonitor();
        monitor.setTimeSpan(start, end);

        if (results != null) {
            // Rows, FMP tab and visible list are rebuilt in this order, since setVisibleMonitors
            // reads the fmpFilters that refreshFmpFilterPanel has just rebuilt.
            monitors = getMonitors(results);
            refreshFmpFilterPanel(monitors);

            visibleMonitors = setVisibleMonitors(monitors);

            monitor.setCurrentTime(System.currentTimeMillis());

            currentTimeTimer.start();

            replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));

            MapComponent mapComponent = getMapComponent();

            if (!isRestoreMode()) {
                // Plotting is offered only outside restore mode and only when a map with an ATFCM
                // factory is present.
                plotHorizontalAction.setEnabled(mapComponent != null && mapComponent.getAtfcmFactory() != null);
            }

            // An existing plot is replaced so the map shows the new rows.
            if (mapTime >= 0) {
                unplot();
                plot();
                monitor.setCurrentMapTime(mapTime);
            }
            // Focus moves to the list afterwards so the zoom and move keys work at once.
            if (visibleMonitors.size() > 0) {
                SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						replyView.getMonitor().getMonitorList().requestFocusInWindow();	
					}               	
                });
            }
        } else {
            // An empty reply stops the clock, drops all rows and takes the monitor off the map.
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

    /** {@inheritDoc} */
    @Override
	protected void refreshReplyViewState() {
        // The zoom controls are the only reply state refreshed here.
        setZoomControlState();
    }

    /**
     * Shows a modal FMP chooser and returns the user's choice, or the given selection unchanged
     * when no FMP is available.
     */
    private List<String> showPreferredFmpDialog(List<String> availableFmps,
                                                List<String> selectedFmps,
                                                DateTime replyDate) {
        if (availableFmps.size() == 0) {
            notifyMessage(MessageLevel.ERROR, "No data found", "No FMP found!", "", PromptOptions.OK);

            return selectedFmps;
        }
        FmpSelectionDialog dialog = new FmpSelectionDialog(DesktopManager.getInstance().getDesktopFrame(), availableFmps, selectedFmps, replyDate);
        dialog.setModal(true);
        dialog.setSize(400, 400);
        dialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        dialog.setVisible(true);
        return dialog.getSelectedFmps();
    }

    /**
     * Checked FMP ids, or an empty array while the FMP select panel is hidden.
     */
    private String[] getSelectedFMPs() {
        if (queryView.getQueryPanel().getFmpSelectPanel().isVisible()) {
            List<String> fmpList = getSelectedFMP();
            return getSelectedFMP().toArray(new String[fmpList.size()]);
        }
        return new String[0];
    }
    
    /**
     * Checked FMP ids in table order.
     */
    public List<String> getSelectedFMP() {
        List<String> selectedTvsList = new ArrayList<String>();
        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
            if (fmp.isSelected()) {
                selectedTvsList.add(fmp.getTvSetId());
            }
        }
        return selectedTvsList;
    }

    /**
     * Every FMP id in the table, checked or not.
     */
    public List<String> getPreferedFMP() {
        List<String> preferedTvsList = new ArrayList<String>();
        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
            preferedTvsList.add(fmp.getTvSetId());
        }
        return preferedTvsList;
    }

    /**
     * Decides the initial check of an FMP added by updateFmpList: checked before any successful
     * query, later only if the current query already lists it.
     */
    private boolean isFmpInQuery(String fmp) {
        // if no successful query => all fmp = true
        if (getLastSuccessfulQuery() == null) {
            return true;
        }

        TrafficVolumeSetTvMonitoringList tvSetList =
                (TrafficVolumeSetTvMonitoringList) getCurrentQuery().getTvMonitorings();
        if (tvSetList != null && tvSetList.getTrafficVolumeSetIds() != null &&
                tvSetList.getTrafficVolumeSetIds().length > 0) {
            for (String qfmp : tvSetList.getTrafficVolumeSetIds()) {
                if (qfmp.equals(fmp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets the user choose which of the given FMPs the table lists. Rows kept keep their check and
     * order, new ones are appended: with table [A checked, B] and choice [B, C] the table becomes
     * [B, C], C checked only if isFmpInQuery allows. An empty choice leaves the table alone; the
     * available list preference is saved either way.
     */
    public void updateFmpList(List<SelectedTV> fmps) {
        List<String> fmpList = new ArrayList<String>();
        for (SelectedTV fmp : fmps) {
            fmpList.add(fmp.getTvSetId());
        }

        // The dialog opens with the table's current FMPs preselected.
        List<String> preferred = showPreferredFmpDialog(fmpList, getPreferedFMP(), DateHelper.createDateTime());

        if (preferred.size() > 0) {
            FmpListTableModel model = (FmpListTableModel) queryView.getQueryPanel().getFmpSelectPanel().getFmpTable().getModel();

            List<FmpListModelAdapter> currentAdapters = model.getVisibleContent();
            List<FmpListModelAdapter> newAdapters = new ArrayList<FmpListModelAdapter>();

            for (FmpListModelAdapter adapter : currentAdapters) {
                if (preferred.contains(adapter.getTvSetId())) {
                    newAdapters.add(adapter);
                    preferred.remove(adapter.getTvSetId());
                }
            }

            for (String fmp : preferred) {
                newAdapters.add(new FmpListModelAdapter(fmp, isFmpInQuery(fmp)));
            }

            FmpListModelAdapter[] adapters = new FmpListModelAdapter[newAdapters.size()];
            newAdapters.toArray(adapters);
            model.setContent(adapters);
            model.fireTableDataChanged();
        }

        selectedFmpsChanged();
    }

    /**
     * Syncs the normal/proposal toggle with the query and closes an open row menu once the shown
     * results are obsolete.
     */
    @Override
	protected void refreshSpecificActionState() {
        if (canNormalProposal() && getCurrentQuery() != null) {
            updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
        }
        if (isResultsObsolete() && replyView.getMonitor().getPopupMenu().isVisible()) {
            replyView.getMonitor().getPopupMenu().setVisible(false);
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return "FMP Monitor";
    }

    /**
     * Type under which this window is saved and restored.
     */
    public Enum<?> getComponentType() {
        return AtfcmRestorableType.FMP_MONITOR_QUERY;
    }

    /**
     * A new context on each call: ATFCM with the FMP monitor sub-context, used for the map, access
     * rights and tasks.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FmpMonitor);
    }

    /** {@inheritDoc} */
    @Override
	protected void showFilterDialog(Action filterAction) {
        // Not implemented.
    }

    /**
     * Records a completed plot: keeps the map proxy and time and starts following the map's time
     * property.
     */
    public void plotted(MapMonitor proxy, long time) {
        mapMonitorProxy = proxy;
        mapTime = time;
        ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()).addPropertyChangeListener("time", mapTimeListener);
        replyView.getMonitor().setCurrentMapTime(mapTime);
    }

    /**
     * Undoes plotted: drops the proxy, sets mapTime back to -1, stops following the map time and
     * resets the monitor's map time to -1.
     */
    public void unplotted() {
        mapMonitorProxy = null;
        mapTime = -1;
        ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()).removePropertyChangeListener("time", mapTimeListener);
        replyView.getMonitor().setCurrentMapTime(mapTime);
    }

    /** {@inheritDoc} */
    @Override
    protected DbqMonitoringVolId prepareQueryForRestore(DbqMonitoringVolId query, boolean useAbsoluteTime) {
        // Prepares the period for saving; a null query passes through.
        if (query != null) {
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(query.getQueryPeriod(), useAbsoluteTime));
        }

        return query;
    }

    /** {@inheritDoc} */
    @Override
    protected DbqMonitoringVolId updateRestoredQuery(DbqMonitoringVolId query, AtfcmServerDestination destination, boolean useAbsoluteTime) {
        // Adjusts the restored period for the destination; a null query passes through.
        if (query != null) {
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(query.getQueryPeriod(), useAbsoluteTime, destination));
        }

        return query;
    }

    /**
     * The date selector is released before the superclass shuts down.
     */
    @Override
	protected void doShutdown() {
        queryView.getQueryPanel().getDateSelector().release();
        super.doShutdown();
    }
}
