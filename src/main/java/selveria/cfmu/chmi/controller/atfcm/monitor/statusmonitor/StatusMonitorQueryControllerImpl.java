/*
 * Controller for the ATFCM Monitor window. It edits a monitoring query (date, WEF, UNT), starts it
 * as a foreground task, turns the reply into regulation-summary and regulation rows, and shows
 * them on a time-line panel that can be zoomed, filtered, printed and plotted on the map. Edits
 * from the date spinner and the editable WEF/UNT combo boxes are written into getCurrentQuery().
 * doLaunchQuery validates the query and starts the task, and refreshReplyViewContent consumes the
 * result. Rows built by getMonitors are kept in monitors and reduced by two sets of checkbox
 * filters into visibleMonitors. Plotting works through tasks and the public plotted/unplotted
 * callbacks, which set mapMonitorProxy and mapTime, where -1 means nothing is plotted.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.statusmonitor;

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
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.monitor.statusmonitor.Monitor;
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
import selveria.cfmu.chmi.task.atfcm.monitor.statusmonitor.StatusMonitorPlotTask;
import selveria.cfmu.chmi.task.atfcm.monitor.statusmonitor.StatusMonitorQueryTask;
import selveria.cfmu.chmi.task.atfcm.monitor.statusmonitor.StatusMonitorSetMapTimeTask;
import selveria.cfmu.chmi.task.atfcm.monitor.statusmonitor.StatusMonitorUnplotTask;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.IMonitorDisplayListener;
import selveria.cfmu.chmi.view.MonitorComponent;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.monitor.common.FmpFilterPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.common.MonitorPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.statusmonitor.QueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.statusmonitor.StatusMonitorQueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.statusmonitor.StatusMonitorRenderer;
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
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DelayState;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;
import selveria.cfmu.cua.domain.atfcm.MonitoredTVList;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTVList;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficVolumeSetTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The component used to query and display an ATFCM Monitor query.
 * 
 * @see StatusMonitorQueryController
 * @see StatusMonitorQueryControllerStub
 */
public class StatusMonitorQueryControllerImpl extends AtfcmQueryControllerImpl<StatusMonitorQueryControllerStub, DbrMonitoringVolId, DbqMonitoringVolId> implements StatusMonitorQueryController {
	// Panels
	private final MonitorPanel<Monitor, StatusMonitorRenderer> replyView;
	/**
	 * Holds the query tab (date selector and WEF/UNT combo boxes), the delay "Filter" tab and the
	 * "FMP" tab. Several listeners find their tab by its title, so those titles must not change.
	 */
	private final StatusMonitorQueryPanel queryView;
	
    /** Delay String values which will be displayed on Map */
    private static final String[] FMP_DELAY_STRINGS = new String[] { "< 15 min.", "< 30 min.",
        "< 45 min.", "> 45 min." };
    
	/**
	 * Keys shared by the monitor list's InputMap and ActionMap and by the zoom buttons.
	 * setZoomControlState looks the actions up by these keys, so they must match what
	 * createReplyPanel registers.
	 */
	private static final String ZOOM_IN_HORIZONTAL = "ZoomIn.Horizontal";
	private static final String ZOOM_OUT_HORIZONTAL = "ZoomOut.Horizontal";
	private static final String ZOOM_RESET = "Zoom.Reset";

	/**
	 * One zoom slot in milliseconds: 1,200,000 ms is 20 minutes. timeRangeModel counts the
	 * displayed window in these slots, so a 06:00–12:00 query spans 21,600,000 / 1,200,000 = 18
	 * slots.
	 */
	private static final long TWENTY_MIN = 1200000;
	
	/**
	 * Stays false until refreshQueryViewContent has filled the query panel once. Until then
	 * wefChanged and untChanged ignore document events, so that filling the combo boxes does not
	 * write back into the query or mark it edited.
	 */
	private boolean isInitCompleted = false;
	
	// Actions
	private Action casaRegulationsAction;
	/**
	 * Popup and accelerator actions. Each stays null when the access manager refuses the matching
	 * right in initSpecificActions, and fillPopup skips null entries.
	 */
	private Action trafficCountsAction;
	private Action regulationDescriptionAction;
	private Action regulationDelaysAction;
	private Action regulationFlightListAction;
	private List<Action> allActions = new ArrayList<Action>();
	
	/**
	 * Map-side handle of the current plot, set by plotted and cleared by unplotted.
	 * changePlotColors, changeMapTime and unplot do nothing while it is null.
	 */
	private MapMonitor mapMonitorProxy = null;
	
    /**
     * Map time in epoch milliseconds while a plot exists, otherwise -1. Checks of mapTime >= 0 are
     * how the controller decides whether to unplot on disposal or empty replies and whether to
     * replot after a new result.
     */
    private long mapTime;
    private final PropertyChangeListener mapTimeListener;
    /**
     * Horizontal zoom window in 20-minute slots: value is the first visible slot, extent the
     * visible width, and maximum the full query span. refreshReplyViewContent resets it to show
     * the whole period.
     */
    private final DefaultBoundedRangeModel timeRangeModel;
    private final MapStateListener mapStateListener;
    
    /**
     * Delay band colours read from preferences by setReplyViewPreferences. They feed the renderer,
     * the filter swatches and the map paint providers.
     */
    private Color lessThan15Color;
    private Color lessThan30Color;
    private Color lessThan45Color;
    private Color above45Color;
    private Color selectedTextColor;
    
    /**
     * monitors is the full row list built from the last result, or null after an empty reply.
     * visibleMonitors is what the list shows after both filter sets are applied.
     */
    private List<Monitor> monitors;
    private List<Monitor> visibleMonitors;
    /**
     * Fixed delay filters: a master "Delay" switch plus one box per band. A cleared box hides
     * rows. fmpRegFilters is rebuilt from each result and holds one box per summary or regulation
     * row.
     */
    private final List<FilterSelectionModel<MonitorFilter>> filters;
    private List<FilterSelectionModel<Monitor>> fmpRegFilters;
    
    private Action plotHorizontalAction;
    /**
     * Ticks once a minute (60,000 ms) to move the current-time line. refreshReplyViewContent
     * starts it on a non-empty result, and it is stopped on an empty reply or on disposal.
     */
    private final Timer currentTimeTimer;
	/**
	 * StatusMonitorQueryControllerImpl constructor.
	 * 
	 * @param pollingManager the polling manager
	 */
	public StatusMonitorQueryControllerImpl(PollingRefreshManager pollingManager) {
		// Every field used by the listeners below is assigned here. The map state listener is
		// registered only outside restore mode, and disposeListeners removes it again.
		super(pollingManager);
		
		this.replyView = new MonitorPanel<Monitor, StatusMonitorRenderer>(new StatusMonitorRenderer());
		this.replyView.setName("StatusMonitor");
		
		this.queryView = new StatusMonitorQueryPanel(this.dateSpinnerModel);
		this.timeRangeModel = new DefaultBoundedRangeModel(0, 0, 0, 0);
		// -1 marks the state with nothing plotted until plotted reports a map time.
		this.mapTime = -1;
        
		this.mapTimeListener = new PropertyChangeListener() {
            /**
             * Get current time from map, and update monitor display.
             */
            public void propertyChange(PropertyChangeEvent evt) {
                // Registered on the map component by plotted and removed by unplotted, so it only
                // runs while a plot exists. It moves the map-time line on the monitor to the map's
                // new time.
                if (evt.getPropertyName().equals("time")) {
                	DateTime currentMapTime = (DateTime) evt.getNewValue();
                    mapTime = currentMapTime.getTime();
                    replyView.getMonitor().setCurrentMapTime(mapTime);
                    replyView.repaint();
                }
            }
        };
        
        // Reacts to map state events by type number: type 1 enables the plot toggle, type 4
        // disables it, and other types are ignored. The null checks cover events that arrive
        // before getSpecificActions has created the action.
        mapStateListener = new MapStateListener(){
            public void stateChanged(MapStateEvent event) {
	           switch (event.getType()) {
                    case 1 :
                    	if (StatusMonitorQueryControllerImpl.this.plotHorizontalAction != null) StatusMonitorQueryControllerImpl.this.plotHorizontalAction.setEnabled(true);
                    	if (StatusMonitorQueryControllerImpl.this.plotHorizontalAction != null) StatusMonitorQueryControllerImpl.this.plotHorizontalAction.setEnabled(true);
	                    break;
	                case 4 :
                    	if (StatusMonitorQueryControllerImpl.this.plotHorizontalAction != null) StatusMonitorQueryControllerImpl.this.plotHorizontalAction.setEnabled(false);
	                    break;
	                default :
	                    break;
	            }
            }
        };
        
		// When no map application is available, getMapComponent returns null and no listener is
		// attached.
		MapComponent mapComponent = getMapComponent();
		if (!isRestoreMode() && mapComponent != null) mapComponent.addStateListener(mapStateListener);
		
		// All five delay filters start selected, so every row passes until the user clears a box.
		// Their order here is the order of the checkboxes that refreshFilters builds.
		this.filters = new ArrayList<FilterSelectionModel<MonitorFilter>>();
		this.filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.DELAY, true));
		this.filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_15, true));
		this.filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_30, true));
		this.filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.LESS_THAN_45, true));
		this.filters.add(new FilterSelectionModel<MonitorFilter>(MonitorFilter.ABOVE_45, true));
		
		this.fmpRegFilters = new ArrayList<FilterSelectionModel<Monitor>>();
		
		// The null check on getLastResult skips ticks when no reply is shown, so the time line is
		// not drawn over an empty panel.
		currentTimeTimer = new Timer(60000, new ActionListener(){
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
	 * Returns null when the application has no map. Callers must check the result before using it.
	 */
	private static MapComponent getMapComponent() {
		MapApplicationControllerStub mapStub = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
		return mapStub != null ? mapStub.getMapComponent(getContext()) : null;
	}
    
	@Override
	protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState, ControllerState previousState, ControllerState newState) {
		// Only the RUNNING to WAITING_FOR_DISPOSAL transition is handled here: the clock is
		// stopped and any map plot is removed before the superclass handles the change.
		if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL) {
			if (this.currentTimeTimer.isRunning()) this.currentTimeTimer.stop();
			if (mapTime >= 0) unplot();
		}
		super.stateChanged(previousUIState, newUIState, previousState, newState);
	}
	
	@Override
	protected void disposeListeners() {
		MapComponent mapComponent = getMapComponent();
		if (mapComponent != null && this.mapStateListener != null) mapComponent.removeStateListener(this.mapStateListener);
	}
	
	/**
	 * Returns true when the given filter's checkbox is cleared. A filter that is not in the list
	 * counts as not filtered.
	 */
	private boolean isFiltered(MonitorFilter filter) {
		for (FilterSelectionModel<MonitorFilter> aFilter : this.filters) {
			if (aFilter.getFilter() == filter) return !aFilter.isSelected();
		}
		return false;
	}
    
    /**
     * {@inheritDoc}
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // Any change to one of these keys triggers handlePreferenceEvent, which reapplies every
        // colour whichever key changed.
        return new PreferenceKey<?>[]{
        	CommonPreferences.ATFM_MONITOR_MAP_TIMELINE_COLOUR,
        	CommonPreferences.ATFM_MONITOR_TIMELINE_COLOUR,
        	CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR,
        	CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR,
        	CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR,
        	CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR,
        	AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR,
        	AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR,
        	AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR,
        	CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR,
        	CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR,
        	CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR,
        	CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR,
        	CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR,
        	
        	AtfcmPreferences.AMA_NAM_AVAILABILITY_COLOR,
        	AtfcmPreferences.AMA_NAM_ALLOCATION_COLOR,
        	AtfcmPreferences.RCA_ALLOCATION_COLOR,
        	
        	AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME,
        	AtfcmPreferences.ATFM_OCCUPANCY_PERIOD_SHIFT_TIME,
        	
        };
    }

    /**
     * {@inheritDoc}
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
    	this.setReplyViewPreferences();
    	this.replyView.repaint();
    }

    /**
     * Set colors of various mansory components used.
     */
    private void setReplyViewPreferences() {
    	// Caches the four delay band colours and the selection colour in fields.
    	// getMonitorFilterColor and the map paint providers read these fields later.
    	this.lessThan15Color = PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
    	this.lessThan30Color = PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
    	this.lessThan45Color = PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
    	this.above45Color = PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);
    	this.selectedTextColor = PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR);
    	    	
        this.replyView.getMonitorRenderer().setColors(this.lessThan15Color, this.lessThan30Color, this.lessThan45Color, this.above45Color, this.selectedTextColor);
       	MonitorComponent<Monitor> monitor =  this.replyView.getMonitor();
       	monitor.setMapTimelineColor(PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_MAP_TIMELINE_COLOUR));
       	monitor.setCurrentTimelineColor(PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_TIMELINE_COLOUR));
       	monitor.setBackground(PreferenceService.getValue(AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR));
    	
    	// Pushes the new colours to an existing map plot as well. Without a plot, changePlotColors
    	// does nothing, and the colours are used by makeMonitorPaintProvider at the next plot.
    	this.changePlotColors();
    }
    
    private void changePlotColors() {
        // Rewrites the DELAY state paint provider of the live plot and sets the provider back on
        // the proxy, so the map repaints with the current preferences.
        if (mapMonitorProxy != null) {
            Color[] fmpDelayColors = new Color[] { this.lessThan15Color, this.lessThan30Color, this.lessThan45Color, this.above45Color };
            MonitorPaintProvider monitorPaintProvider = mapMonitorProxy.getPaintProvider();
            StatePaintProvider delayPaintProvider = monitorPaintProvider.getStatePaintProvider(StateType.DELAY);
            delayPaintProvider.setColors(fmpDelayColors);
            delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);
            mapMonitorProxy.setPaintProvider(monitorPaintProvider);
        }
    }
    
	// Commands
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canClone() {
		// Clone, export and the generic filter dialog are turned off; this window uses its own
		// Filter and FMP tabs instead of the dialog.
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canExport() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canFilter() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canNextPrevious() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canNormalProposal() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canPoll() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canPrint() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canReset() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canShift() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void changeCurrentQueryPeriod(QueryPeriod period) {
		// Replaces the whole period object of the current query rather than editing its fields.
		getCurrentQuery().setQueryPeriod(period);
	}

	/**
	 * {@inheritDoc}
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#canGlobalRefresh()
	 */
	@Override
	protected boolean canGlobalRefresh() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#canPartialNextPrevious()
	 */
	@Override
	protected boolean canPartialNextPrevious() {
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getPartialShiftAmount()
	 */
	@Override
	protected int getPartialShiftAmount() {
		// Returns 0 until a query has succeeded. After that, the shift step comes from the
		// ATFM_ENTRY_PERIOD_SHIFT_TIME preference.
		if (getLastSuccessfulQuery() == null) return 0;
		return PreferenceService.getValue(AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME);
	}
	
	/**
	 * {@inheritDoc}
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getMaximumPollingElapse()
	 */
	@Override
	protected int getMaximumPollingElapse() {
    	// Builds absolute WEF and UNT from the query date. A UNT at or before WEF is moved to the
    	// next day, so WEF 22:00 and UNT 02:00 give 240 minutes, and equal times give a full
    	// 1,440-minute day.
    	DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime() + getCurrentQuery().getQueryPeriod().getWefTime().getTime());
    	DateTime unt = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime() + getCurrentQuery().getQueryPeriod().getUntTime().getTime() + (getCurrentQuery().getQueryPeriod().getUntTime().getTime() <= getCurrentQuery().getQueryPeriod().getWefTime().getTime() ? (24 * 3600000) : 0));
		long elapse = (unt.getTime() - wef.getTime()) / 60000;

		// Returns the preference limit only when the query span in minutes exceeds it, for example
		// 1,440 against a limit of 360 gives 360. Spans within the limit give 0.
		Integer maxPollingElapse = PreferenceService.getValue(AtfcmPreferences.ATFM_VOLMO_STM_POLLING_MAXIMUM_ELAPSE);
		if (elapse > maxPollingElapse) return maxPollingElapse;		
		return 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean continueResulthandling(DbrMonitoringVolId result) {
		// A non-null reply stores the selected date as the last used date for this destination,
		// which createDefaultQuery reads back. A null reply prompts a reset and stops further
		// result handling.
		if (result != null) {
			DateUtil.setLastUsedQueryDate(this.queryView.getQueryPanel().getDateSelector().getDate(), getDestination());
			return true;
		} else {
			proposeResetQueryFollowingError("ATFCM Monitor.\nNo Data found matching your query criteria.");
			return false;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected DbqMonitoringVolId createDefaultQuery() {
		final DbqMonitoringVolId query = new DbqMonitoringVolId();
		// Starts from today or the last date a query succeeded on, as recorded by
		// continueResulthandling.
		final Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());

		QueryPeriod queryPeriod;
		try {
			// If the period cannot be computed, the exception is only logged and the query is
			// returned without a period.
			queryPeriod = QueryPeriodUtil.getQueryPeriod(25, currentOrLastSelectedDate, null, null, false, false, getDestination());
			query.setQueryPeriod(queryPeriod);
		} catch (QueryPeriodException ex) {
			LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
		}
		
		// Archive queries are always N. Elsewhere the option follows isNormalProposal(): P when it
		// is true, N otherwise. The same rule is repeated in the follow-up queries and in
		// normalProposalChanged.
		if (this.getDestination() != AtfcmServerDestination.ARCHIVE) {
			query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
		} else {
			query.setQuery(CountOption.N);
		}
		
		// An empty traffic volume set list is sent explicitly rather than leaving the field unset.
		TrafficVolumeSetTvMonitoringList monitoringList = new TrafficVolumeSetTvMonitoringList();
		monitoringList.setTrafficVolumeSetIds(new String[0]);
		query.setTvMonitorings(monitoringList);
		
		return query;
	}
	
	
	
	/**
	 * Action called when WEF of query changed.
	 * 
	 * @param text the text
	 * 
	 */
	private void wefChanged(String text) {
		// The combo box parses its own editor text, so the text argument is not read. A null
		// selected time (empty or unparseable text) leaves the query's previous WEF unchanged.
		if (!this.isInitCompleted) return;
		TimeHHMM wef = this.queryView.getQueryPanel().getWefComboBox().getSelectedTime();
		if (wef != null) {
			getCurrentQuery().getQueryPeriod().setWefTime(wef);
			editionPerformed();
		}
	}

	/**
	 * Action called when UNT of query changed.
	 * 
	 * @param text the text
	 * 
	 */
	private void untChanged(String text) {
		// Same rule as wefChanged: the change is ignored before the first refresh and when the
		// text does not parse.
		if (!this.isInitCompleted) return;
		TimeHHMM unt = this.queryView.getQueryPanel().getUntComboBox().getSelectedTime();
		if (unt != null) {
			getCurrentQuery().getQueryPeriod().setUntTime(unt);
			editionPerformed();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JComponent createQueryPanel() {
		// Enter in either time editor launches the query. Ctrl+Enter is left alone because of the
		// modifier check.
		KeyAdapter enterListener = new KeyAdapter(){
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & InputEvent.CTRL_MASK) == 0) launchQuery(getCurrentQuery());
			}
		};
		
		this.queryView.getQueryPanel().getDateSelector().addListener(new DateSpinnerListener() {
			public void dateChanged(final Date date) {
				// isRefreshingUI() is true while the panel is being filled from the query.
				// Skipping those events stops the refresh from writing back into the query and
				// looking like a user edit.
				if (!isRefreshingUI()) {
					getCurrentQuery().getQueryPeriod().setDate(date);
					editionPerformed();
				}
			}
		});



		((JTextField) this.queryView.getQueryPanel().getWefComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) wefChanged(newText);
			}
		});
		this.queryView.getQueryPanel().getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		this.queryView.getQueryPanel().getWefComboBox().setEditable(true);

		((JTextField) this.queryView.getQueryPanel().getUntComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) untChanged(newText);
			}
		});
		this.queryView.getQueryPanel().getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		this.queryView.getQueryPanel().getUntComboBox().setEditable(true);
		
		return this.queryView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setFocusOnFirstMandatoryComponent() {
		// Focus is requested later on the event thread, after the panel has been laid out and
		// shown.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				queryView.getQueryPanel().getDateSelector().requestFocus();				
			}
		});
	}
    
	private static enum MonitorFilter {
		DELAY,
		LESS_THAN_15,
		LESS_THAN_30,
		LESS_THAN_45,
		ABOVE_45
	}
	
	/**
	 * Labels for the Filter tab checkboxes. An unmatched value yields an empty label.
	 */
	private static String getMonitorFilterName(MonitorFilter filter) {
		switch (filter) {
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
	 * DELAY has no band colour and falls through to black; its swatch is hidden by refreshFilters
	 * anyway.
	 */
	private Color getMonitorFilterColor(MonitorFilter filter) {
		switch (filter) {
		case LESS_THAN_15:
			return this.lessThan15Color;
		case LESS_THAN_30:
			return this.lessThan30Color;
		case LESS_THAN_45:
			return this.lessThan45Color;
		case ABOVE_45:
			return this.above45Color;
		}
		return Color.BLACK;
	}
	
	/**
	 * Rebuilds the list's popup each time before it is shown. A summary row offers only CASA
	 * Regulations, and a regulation row offers up to five follow-ups. A null row or one of another
	 * type leaves the popup empty.
	 */
	private void fillPopup(Monitor monitor, DateTime time) {
		JPopupMenu popup = this.replyView.getMonitor().getPopupMenu();
		popup.removeAll();

		if (monitor != null) {
			switch (monitor.getType()) {
			case REGULATIONSUMMARY:
				if (this.casaRegulationsAction != null) popup.add(new JMenuItem(this.casaRegulationsAction));
				break;
			case REGULATION:
				if (this.casaRegulationsAction != null) popup.add(new JMenuItem(this.casaRegulationsAction));
				if (this.regulationDescriptionAction != null) popup.add(new JMenuItem(this.regulationDescriptionAction));
				if (this.regulationDelaysAction != null) popup.add(new JMenuItem(this.regulationDelaysAction));
				if (this.regulationFlightListAction != null) popup.add(new JMenuItem(this.regulationFlightListAction));
				if (this.trafficCountsAction != null) popup.add(new JMenuItem(this.trafficCountsAction));
				break;
			}
		}
    }

	/**
	 * Zoom is allowed only in restore mode or when the shown reply matches the unedited query.
	 * Example for a 6-hour period (18 slots): at extent 18 only zoom in is enabled, and at extent
	 * 3 only zoom out.
	 */
	private void setZoomControlState() {
		if (isRestoreMode() || (!isQueryChanged() && atLeastOneSuccessfulQuery())) {
			long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
			long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
			long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
			// Crossing midnight: with WEF 22:00 and UNT 02:00, end is moved forward one day, so
			// the span is 4 hours, or 12 slots.
			if (end <= start) end += 24 * 3600 * 1000;
			
			boolean canZoomIn = this.timeRangeModel.getExtent() > 3;
			boolean canZoomOut = this.timeRangeModel.getExtent() < (end - start) / TWENTY_MIN;
			this.replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_IN_HORIZONTAL).setEnabled(canZoomIn);
			this.replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_OUT_HORIZONTAL).setEnabled(canZoomOut);
			this.replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_RESET).setEnabled(true);
		} else {
			this.replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_IN_HORIZONTAL).setEnabled(false);
			this.replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_OUT_HORIZONTAL).setEnabled(false);
			this.replyView.getMonitor().getMonitorList().getActionMap().get(ZOOM_RESET).setEnabled(false);
		}
	}
	
	/**
	 * Narrows the window by 3 slots, which is one hour. An extent of 3 or less cannot shrink
	 * further, so the window never drops below one hour.
	 */
	private void zoomIn() {
		if (this.timeRangeModel.getExtent() > 3) {
			this.timeRangeModel.setExtent(this.timeRangeModel.getExtent() - 3); 
			setZoomControlState();
		}
	}
	
	/**
	 * Widens the window by 3 slots up to the full span. If the wider window would run past the
	 * maximum, it is first shifted left. Example: maximum 18, value 12, extent 6 gives
	 * 12+6+3=21>18, so value becomes 18-6-3=9 and extent 9.
	 */
	private void zoomOut() {
		long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();;
		long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
		long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
		if (end <= start) end += 24 * 3600 * 1000;
		
		if (this.timeRangeModel.getExtent() < (end - start)/ TWENTY_MIN) {
			if (this.timeRangeModel.getValue() + this.timeRangeModel.getExtent() + 3 > this.timeRangeModel.getMaximum())	this.timeRangeModel.setValue(this.timeRangeModel.getMaximum() - this.timeRangeModel.getExtent() - 3);
			this.timeRangeModel.setExtent(this.timeRangeModel.getExtent() + 3); 
			setZoomControlState();
		}
	}
	
	/**
	 * Returns to the first slot and the full period width. The value is set before the extent and
	 * both are set inside an adjusting bracket, so the model is never asked to hold an
	 * out-of-range window.
	 */
	private void resetZoom() {
		this.timeRangeModel.setValueIsAdjusting(true);
		this.timeRangeModel.setValue(0);

		long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();;
		long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
		long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
		if (end <= start) end += 24 * 3600 * 1000;

		this.timeRangeModel.setExtent((int) ((end - start) / TWENTY_MIN));
		this.timeRangeModel.setValueIsAdjusting(false);
		setZoomControlState();
	}

	/**
	 * Windows that are empty or inverted are ignored, so the monitor keeps its previous span.
	 */
	private void applyDisplayTime(long start, long end) {
		if (start < end) {
	       	this.replyView.getMonitor().setTimeSpan(start, end);
	       	this.replyView.repaint();
	       	setZoomControlState();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("serial")
	@Override
	protected JComponent createReplyPanel() {
		// Tick spacing is 20 and 60 minutes, so the minor ticks line up with the 20-minute zoom
		// slots.
		MonitorComponent<Monitor> monitor = this.replyView.getMonitor();

		monitor.setCurrentMapTime(-1);
		monitor.setMinorTickSpacingMin(20);
		monitor.setMajorTickSpacingMin(60);
		monitor.setRowHeight(25);
		monitor.setUpperLeftTextColor(Color.RED);
		monitor.setMapIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/i9_globe.gif"));
		
		// In restore mode no globe listener is added, so moving the globe or right-clicking does
		// nothing.
		if (!isRestoreMode()) monitor.addMapGlobeListener(new IMonitorDisplayListener<Monitor>(){
			
		       
	        /**
	         * Called when the map globe is moved.
	         * 
	         * @param newMapTime New Map time.
	         */
	        public void globeMoved(long newMapTime) {
	                changeMapTime(newMapTime);
	        }

			public void popupToBeShown(Monitor element, DateTime time) {
				fillPopup(element, time);
			}
			
		});
		
		// The minus and plus keys zoom out and in, and Alt+R resets. These bindings use the list's
		// default input map, so they act only while the list has focus.
		InputMap inputMap = monitor.getMonitorList().getInputMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), ZOOM_OUT_HORIZONTAL);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), ZOOM_IN_HORIZONTAL);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK, false), ZOOM_RESET);
		
		ActionMap actionMap = monitor.getMonitorList().getActionMap();
		actionMap.put(ZOOM_IN_HORIZONTAL, new AbstractAction("<>"){
			@Override
			public void actionPerformed(ActionEvent evt) {
				zoomIn();
			}
		});
		actionMap.put(ZOOM_OUT_HORIZONTAL, new AbstractAction("><"){
			@Override
			public void actionPerformed(ActionEvent evt) {
				zoomOut();
			}
		});
		actionMap.put(ZOOM_RESET, new AbstractAction("R"){
			public void actionPerformed(ActionEvent evt) {
				resetZoom();
			}
		});
		
		// The buttons share the ActionMap instances, so enabling or disabling through
		// setZoomControlState updates the buttons too.
		this.replyView.getZoomInButton().setAction(actionMap.get(ZOOM_IN_HORIZONTAL));
		this.replyView.getZoomOutButton().setAction(actionMap.get(ZOOM_OUT_HORIZONTAL));
		this.replyView.getResetZoomButton().setAction(actionMap.get(ZOOM_RESET));

		this.replyView.getTimeScrollBar().setModel(this.timeRangeModel);
		// Turns the scrollbar's slot window into times: start plus value times 20 minutes. With
		// WEF 06:00, value 3 and extent 6, the monitor shows 07:00 to 09:00. Moves before any
		// reply are ignored.
		this.replyView.getTimeScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (getLastResult() != null) {
					long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
					long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
					long startTime = start + timeRangeModel.getValue() * TWENTY_MIN;
					long endTime = startTime + timeRangeModel.getExtent() * TWENTY_MIN;
					
					applyDisplayTime(startTime, endTime);
				}
			}
		});
		
		// The reply view's preferred width is whatever remains of 600 pixels after the query
		// panel's width.
		replyView.setPreferredSize(new Dimension(600 - this.queryView.getPreferredSize().width, this.queryView.getPreferredSize().height));
        this.setReplyViewPreferences();
		return this.replyView;
	}
	
	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doClone() {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doLaunchQuery(DbqMonitoringVolId currentQuery) {
		// Check wef value is valid
		if (!this.queryView.getQueryPanel().getWefComboBox().isValidTime()) {
			// The checks run in order: invalid WEF text, invalid UNT text, then missing WEF. The
			// first failure shows an error, focuses the field and returns without launching.
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time.", "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF", PromptOptions.OK);
			this.queryView.getQueryPanel().getWefComboBox().requestFocus();
			return;

		}
		
		// Check unt value is valid
		if (!this.queryView.getQueryPanel().getUntComboBox().isValidTime()) {
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.", "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT", PromptOptions.OK);
			this.queryView.getQueryPanel().getUntComboBox().requestFocus();
			return;
		}
		
		// Check wef time and unt time setting are valid 
		if (this.queryView.getQueryPanel().getWefComboBox().getSelectedTime() == null) {
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.", "Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
			this.queryView.getQueryPanel().getWefComboBox().requestFocus();
			return;
		}

		// A WEF without a UNT is allowed: UNT is cleared in the period before it is handed to
		// QueryPeriodUtil, so no stale end time is kept.
		if (this.queryView.getQueryPanel().getWefComboBox().getSelectedTime() != null && this.queryView.getQueryPanel().getUntComboBox().getSelectedTime() == null) {
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			queryPeriod.setUntTime(null);
		}
		try {
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			// The normalised period replaces the current query's period. On failure, the first
			// line of the exception message becomes the warning and the second, if present, the
			// resolution.
			QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(25, queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false, getDestination());
			getCurrentQuery().setQueryPeriod(adjustedPeriod);
		} catch (QueryPeriodException ex) {
			showErrorMessage(ex.getMessage());
			this.queryView.getQueryPanel().getUntComboBox().requestFocus();
			return;
		}
		launchForegroundTask(new StatusMonitorQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
	}
	
    /**
     * Builds a fresh paint provider for a new plot, with the DELAY state coloured in the same band
     * order as FMP_DELAY_STRINGS. It needs the map application and its ATFCM factory; the plot
     * toggle is only enabled when both exist.
     */
    private MonitorPaintProvider makeMonitorPaintProvider() {
    	MapApplicationControllerStub map = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        Color[] fmpDelayColors = new Color[] { this.lessThan15Color, this.lessThan30Color, this.lessThan45Color, this.above45Color };
        StatePaintProvider delayPaintProvider = map.getMapComponent(getContext()).getAtfcmFactory().createStatePaintProvider(StateType.DELAY);
        delayPaintProvider.setColors(fmpDelayColors);
        delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);
        MonitorPaintProvider monitorPaintProvider = map.getMapComponent(getContext()).getAtfcmFactory().createPaintProvider();
        monitorPaintProvider.addStatePaintProvider(StateType.DELAY, delayPaintProvider);
        return monitorPaintProvider;
    }
    
	/**
	 * Sends the plot task the whole query period, with UNT moved to the next day when needed, the
	 * reply's timestamp and only the visible rows, so rows hidden by filters are not drawn on the
	 * map.
	 */
	private void plot() {
		long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();;
		long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
		long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
		if (end <= start) end += 24 * 3600 * 1000;

		Period period = new Period();
		period.setStart(DateHelper.createDateTime(start));
		period.setEnd(DateHelper.createDateTime(end));
		
		DateTime replyTime = this.getLastResult().getTimeStamp();
		
		launchForegroundTask(new StatusMonitorPlotTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), period, replyTime, this.visibleMonitors, makeMonitorPaintProvider(), getDestination(), getRoutingContext(), getDataset()));
	}
	
	private void unplot() {
		 // Does nothing unless a plot exists. unplotted, when called, clears the proxy and map
		 // time.
		 if (this.mapMonitorProxy != null) launchForegroundTask(new StatusMonitorUnplotTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), this.mapMonitorProxy));
	}
	
	
	/**
	 * Moving the globe changes the map time only while a plot exists. The full query period is
	 * sent so the task can relate the new time to that period.
	 */
	private void changeMapTime(final long time) {
		if (this.mapMonitorProxy != null) {
			long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
			long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
			long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
			if (end <= start) end += 24 * 3600 * 1000;
			
			Period spanPeriod = new Period();
			spanPeriod.setStart(DateHelper.createDateTime(start));
			spanPeriod.setEnd(DateHelper.createDateTime(end));
			
			launchForegroundTask(new StatusMonitorSetMapTimeTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), time, spanPeriod));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Dimension getPreferredSize() {
		return new Dimension(630, 500);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected PreferenceKey<?> getDefaultPreferenceKey() {
	    return AtfcmPreferences.ATFM_VOLMO_STM_LEAD_TIME_ATFCM;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected QueryPeriod getQueryPeriod(DbqMonitoringVolId query) {
		return query.getQueryPeriod();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<Action> getSpecificActions() {
		// The plot toggle starts disabled. refreshReplyViewContent enables it after a result when
		// a map with an ATFCM factory exists, and map state events of type 1 or 4 switch it later.
		List<Action> actions = new ArrayList<Action>();
		
		ImageIcon hIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotH.gif");
		this.plotHorizontalAction = new AbstractAction("Plot horizontal", hIcon) {
			public void actionPerformed(ActionEvent e) {
				// Reads the toggle's own "Action Selected" value: true plots and false unplots, so
				// this value must be updated before actionPerformed runs.
				boolean selected = ((Boolean) getValue("Action Selected")).booleanValue();
				if (selected) {
					plot();
				} else {
					unplot();
				}
			}
		};
		this.plotHorizontalAction.putValue(Action.SHORT_DESCRIPTION, "Plot horizontal (Ctrl+Alt+P)");
		this.plotHorizontalAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
		this.plotHorizontalAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
		this.plotHorizontalAction.putValue("Desktop Menu", DesktopMenu.ACTION);
		this.plotHorizontalAction.putValue("Toggle Action", Boolean.TRUE);
		this.plotHorizontalAction.putValue("Action Selected", Boolean.FALSE);
		this.plotHorizontalAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);	
		actions.add(this.plotHorizontalAction);
		this.plotHorizontalAction.setEnabled(false);
		
		return actions;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getTitlePrefix(boolean abbreviatedTitle) {
		StringBuffer titleBuffer = new StringBuffer();
		
		// A "(Prop) " prefix appears only when the last successful query used option P.
		if (getLastSuccessfulQuery() != null) titleBuffer.append(getLastSuccessfulQuery().getQuery() == CountOption.P ? "(Prop) " : "");
		titleBuffer.append(abbreviatedTitle ? "ATFCM MNT" : "ATFCM Monitor");
		return titleBuffer.toString();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.VERTICAL;
	}
	
    /**
     * When the component sits in a scroll pane viewport, the binding goes on the scroll pane. The
     * binding uses WHEN_IN_FOCUSED_WINDOW, so it fires while focus is anywhere in the window. It
     * throws if the action has no name or the name or keystroke is already taken, and an action
     * without an accelerator is not registered.
     */
    private static void registerKeyStroke(final Action action, JComponent c) {
        if (c.getParent() instanceof JViewport && ((JViewport) c.getParent()).getParent() instanceof JScrollPane) {
        	c = (JScrollPane) c.getParent().getParent();
        }
        KeyStroke ks = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        String name = (String) action.getValue("Name");
        if (ks != null) {
            if (name == null) {
                throw new NullPointerException("Action has no name: " + action.toString());
            }
            
            if (c.getActionMap().get(name) != null) {
                throw new IllegalArgumentException("Action already registered: " + action.getValue("Name"));
            }
            if (c.getInputMap().get(ks) != null) {
                throw new IllegalArgumentException("Keystroke already registered: " + ks.toString());
            }
            else {
                c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, name);
            	c.getActionMap().put(name, action);
            }
        }
    }

	private Monitor getSelectedMonitor() {
		return (Monitor) this.replyView.getMonitor().getMonitorList().getSelectedValue();
	}
	
	
	@Override
	protected void initSpecificActions() {
		// Each follow-up action is created only when the access manager grants its rights for the
		// current destination. Traffic Counts needs both the TV count right and the entry count
		// right.
		final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
		if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {
			this.casaRegulationsAction = new AbstractAction("CASA Regulations") {
				public void actionPerformed(ActionEvent e) {
					Monitor selectedMonitor = getSelectedMonitor();
					if (selectedMonitor != null) {
						Date date = getCurrentQuery().getQueryPeriod().getDate();
						// Opens CASA Regulations for the query date, limited to the selected row's
						// traffic volume set.
						String[] tvSets = new String[]{selectedMonitor.getTvMonitoring()};
						AtfcmApplicationControllerImpl.getInstance().launchCasaRegulations(date, tvSets, getDestination(), getRoutingContext(), getDataset());
					}
				}
			};

			this.allActions.add(this.casaRegulationsAction);
		}
		if (accessManager.hasAccessTo_TrfCntTv(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
			this.trafficCountsAction = new AbstractAction("Traffic Counts") {
				public void actionPerformed(ActionEvent e) {
					Monitor selectedMonitor = getSelectedMonitor();
					if (selectedMonitor == null) return;
					
					// Builds a traffic count query for the selected row's traffic volume over the
					// same date, WEF and UNT. It uses extended calculation type E, and 60 and 20
					// are passed as duration and step.
					DbqCountGeneral query = new DbqCountGeneral();
					QueryPeriod queryPeriod = new QueryPeriod();
					queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
					queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
					queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());
					query.setQueryPeriod(queryPeriod);
					
					if (getDestination() != AtfcmServerDestination.ARCHIVE) {
						query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
					} else {
						query.setQuery(CountOption.N);
					}
					
					TvCountQuery selection = new TvCountQuery();
					selection.setCountsCalculationType(CountsExtendedCalculationType.E);
					selection.setTvId(selectedMonitor.getTvId());
					query.setSelection(selection);
					
					// Archive requests only traffic load and traffic demand, with regulated demand
					// turned off. Other destinations request all demand kinds.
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

			this.allActions.add(this.trafficCountsAction);
		}
		if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {
			this.regulationDescriptionAction = new AbstractAction("Regulation Description") {
				public void actionPerformed(ActionEvent e) {
					Monitor selectedMonitor = getSelectedMonitor();
					if (selectedMonitor != null) {
						// The regulation description is requested at midnight of the query date,
						// not at WEF.
						DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime());
						String regulationId = selectedMonitor.getRegulationId();
						AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId, getDestination(), getRoutingContext(), getDataset());
					}
				}
			};

			this.allActions.add(this.regulationDescriptionAction);
		}
		if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
			this.regulationDelaysAction = new AbstractAction("Regulation Delays") {
				@SuppressWarnings("unchecked")
				public void actionPerformed(ActionEvent e) {
					Monitor selectedMonitor = getSelectedMonitor();
					// Summary rows are ignored here, so the Ctrl+Alt+G accelerator does nothing
					// unless a regulation row is selected.
					if (selectedMonitor != null && selectedMonitor.getType() == Monitor.MonitorType.REGULATION)	{
						DbqRegulationDelays query = new DbqRegulationDelays();
						QueryPeriod queryPeriod = new QueryPeriod();
						queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
						queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
						queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());
						query.setQueryPeriod(queryPeriod);
						
						if (getDestination() != AtfcmServerDestination.ARCHIVE) {
							query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
						} else {
							query.setQuery(CountOption.N);
						}

						query.setRegulationId(selectedMonitor.getRegulationId());
						AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
					}
				}
			};
			this.regulationDelaysAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));

			this.allActions.add(this.regulationDelaysAction);
			// Registered on the monitor component, or on its scroll pane if it has one, so the
			// shortcut works across the window.
			registerKeyStroke(this.regulationDelaysAction, this.replyView.getMonitor());
		}
		if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
			this.regulationFlightListAction = new AbstractAction("Regulation Flight List") {
				@SuppressWarnings("unchecked")
				public void actionPerformed(ActionEvent e) {
					Monitor selectedMonitor = getSelectedMonitor();
					if (selectedMonitor != null && selectedMonitor.getType() == Monitor.MonitorType.REGULATION) {
						// Flight list for the selected regulation over the query period, with an
						// empty aircraft operator list, traffic kind TL and the shared flight list
						// projection fields.
						DbqFlightGeneral query = new DbqFlightGeneral();
						query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
						query.setAoIds(new String[0]);
						QueryPeriod queryPeriod = new QueryPeriod();
						queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
						queryPeriod.setWefTime(getCurrentQuery().getQueryPeriod().getWefTime());
						queryPeriod.setUntTime(getCurrentQuery().getQueryPeriod().getUntTime());
						query.setQueryPeriod(queryPeriod);
						
						if (getDestination() != AtfcmServerDestination.ARCHIVE) {
							query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
						} else {
							query.setQuery(CountOption.N);
						}

						RgFlightQuery selection = new RgFlightQuery();
						query.setSelection(selection);
						
						selection.setRegulationId(selectedMonitor.getRegulationId());
						query.setTrafficKind(TrafficKind.TL);
						query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
						AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY, getDestination(), getRoutingContext(), getDataset(), query, true);
					}
				}
			};
			this.regulationFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));

			this.allActions.add(this.regulationFlightListAction);
			registerKeyStroke(this.regulationFlightListAction, this.replyView.getMonitor());
		}
	}
	
	/**
	 * Forecast flights are included only for the PREDICT destination.
	 */
	private boolean defaultIncludeForecastFlights() {
		return this.getDestination() == AtfcmServerDestination.PREDICT;
	}

	private StatusYesNo defaultIncludeForecastFlightsStatus() {
		return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getPrintOrientation() {
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doPrint(IPrintService printService) {
		DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
		TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

		QueryPanel queryPanel = this.queryView.getQueryPanel();
		
		// Missing WEF or UNT leave their value cells blank, and the labels are still printed. The
		// date comes from the selector, not from the query.
		TimeHHMM timeFrom = queryPanel.getWefComboBox().getSelectedTime();
		TimeHHMM timeTo = queryPanel.getUntComboBox().getSelectedTime();
		
		printService.setTabs(4);
		printService.print("Observed Period: ", 0);
		printService.print(dateFormat.format(this.queryView.getQueryPanel().getDateSelector().getDate()), 1);
		printService.print("WEF: ", 0, 1);
		if (timeFrom != null) printService.print(timeFormat.format(timeFrom), 1);
		printService.print("UNT: ", 0, 1);
		if (timeTo != null) printService.print(timeFormat.format(timeTo), 1);
		printService.newLine();
		printService.newLine();
		
		this.replyView.getMonitor().print(printService);
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	protected boolean isQueryChanged(DbqMonitoringVolId currentQuery, DbqMonitoringVolId backupQuery) {
		// Relies on DbqMonitoringVolId.equals. Any field difference marks the query as changed,
		// which disables zoom in setZoomControlState.
		return !currentQuery.equals(backupQuery);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void normalProposalChanged() {
		// Archive keeps option N whatever the proposal toggle says.
		if (getDestination() != AtfcmServerDestination.ARCHIVE) {
			getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
		}
	}
	
	/**
	 * Splits on line breaks: the first line is the message and the second, if any, the resolution.
	 * Later lines are dropped.
	 */
	private void showErrorMessage(String errorMessage) {
		String message = null, resolution = null;
		StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
		message = tokenizer.nextToken();
		if (tokenizer.hasMoreTokens()) resolution = tokenizer.nextToken();
		notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void refreshQueryViewContent(final DbqMonitoringVolId currentQuery) {
		this.queryView.getQueryPanel().getDateSelector().setRestoreMode(isRestoreMode());
		// Without a dataset both simulation bounds are null. Otherwise the selector is limited to
		// the dataset period's start and end dates.
		this.queryView.getQueryPanel().getDateSelector().setSimulationDates(getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()), getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
		this.queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
		try {
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			// The period is normalised before the fields are filled. If it cannot be, the fields
			// show the unadjusted values and a warning appears with focus on UNT.
			QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(25, queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false, getDestination());
			getCurrentQuery().setQueryPeriod(adjustedPeriod);
			this.queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
			this.queryView.getQueryPanel().getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
			this.queryView.getQueryPanel().getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
		} catch (QueryPeriodException ex) {
			this.queryView.getQueryPanel().getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
			this.queryView.getQueryPanel().getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
			this.queryView.getQueryPanel().getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
			showErrorMessage(ex.getMessage());
			this.queryView.getQueryPanel().getUntComboBox().requestFocus();
		}
		// The delay filter boxes are rebuilt from the current selection, and the WEF/UNT handlers
		// are enabled only after the fields hold the query's values.
		refreshFilters();
		this.isInitCompleted = true;
	}
	
	/**
	 * Pairs a filter value with its checkbox state. For Monitor values, equality compares
	 * regulation id, TV id and TV monitoring, so a row from a new reply matches the old row and
	 * keeps its checkbox state.
	 */
	private class FilterSelectionModel<T> {
		private final T filter;
		private boolean selected;
		
		public FilterSelectionModel(T filter, boolean selected) {
			this.selected = selected;
			this.filter = filter;
		}
		public T getFilter() {
			return this.filter;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public int hashCode() {
			return this.filter.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this) return true;
			if (obj instanceof FilterSelectionModel) {
				FilterSelectionModel<?> other = (FilterSelectionModel<?>) obj;
				// Monitor filters are matched by identifiers rather than object identity, because
				// each reply builds new Monitor objects.
				if (this.filter instanceof Monitor && other.filter instanceof Monitor) {
					Monitor m1 = (Monitor) this.filter;
					Monitor m2 = (Monitor) other.filter;
					return m1.getRegulationId().equals(m2.getRegulationId()) && m1.getTvId().equals(m2.getTvId()) && m1.getTvMonitoring().equals(m2.getTvMonitoring());
				} else {
					return this.filter.equals(((FilterSelectionModel<?>) obj).filter);	
				}
			}
			return false;
		}
	}
	
	private class FilterSelectionListener implements ActionListener {
		private final FilterSelectionModel<MonitorFilter> selection;
		
		public FilterSelectionListener(FilterSelectionModel<MonitorFilter> selection) {
			this.selection = selection;
		}
		
		/**
		 * Turns the Filter tab title red while any delay box is cleared, then reapplies both
		 * filter sets and updates the list and the corner text.
		 */
		public void actionPerformed(ActionEvent e) {
			this.selection.setSelected(((JCheckBox) e.getSource()).isSelected());
			queryView.getQueryTabbedPane().setForegroundAt(queryView.getQueryTabbedPane().indexOfTab("Filter"),  anyFilterSelected() ? Color.red : Color.black);
			visibleMonitors = setVisibleMonitors(monitors);
			replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));
			updateFilterStatusText();
		}
	}
	
	/**
	 * Builds one row per delay filter: a 13×13 colour swatch and a checkbox. The Delay row hides
	 * its swatch. Swatch colours are read at build time and do not follow later preference changes
	 * until the next rebuild.
	 */
	private void refreshFilters() {
		JPanel selectionPanel = this.queryView.getFilterPanel().getSelectionPanel();
		selectionPanel.removeAll();
		for (FilterSelectionModel<MonitorFilter> filter : this.filters) {
			JCheckBox checkBox = new JCheckBox(getMonitorFilterName(filter.getFilter()), filter.isSelected());
			checkBox.addActionListener(new FilterSelectionListener(filter));
			JPanel colorPanel = new JPanel();
			colorPanel.setBackground(getMonitorFilterColor(filter.getFilter()));
			if (filter.getFilter() == MonitorFilter.DELAY) {
				colorPanel.setVisible(false);
			} else {
				colorPanel.setPreferredSize(new Dimension(13, 13));
			}
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			panel.add(colorPanel);
			panel.add(checkBox);
			selectionPanel.add(panel);
		}
	}
		
	/**
	 * Returns true when at least one delay checkbox is cleared, meaning some filtering is active.
	 */
	private boolean anyFilterSelected() {
		for (FilterSelectionModel<MonitorFilter> filter : this.filters) {
			if (!filter.isSelected()) return true;
		}
		return false;
	}
	
	/**
	 * Returns true when at least one FMP or regulation checkbox is cleared. With no reply the list
	 * is empty and the result is false.
	 */
	private boolean anyFmpRegFilterSelected() {
		for (FilterSelectionModel<Monitor> filter : this.fmpRegFilters) {
			if (!filter.isSelected()) return true;
		}
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void refreshQueryViewState() {
		// In restore mode the query fields are always disabled, whatever isActive() says.
		boolean active = isRestoreMode() ? false : isActive();
		this.queryView.getQueryPanel().getDateSelector().setEnabled(active);
		this.queryView.getQueryPanel().getWefComboBox().setEnabled(active);
		this.queryView.getQueryPanel().getUntComboBox().setEnabled(active);
	}

	/**
	 * Groups regulations by TV monitoring name, in first-seen order. Each group becomes a summary
	 * row followed by its regulation rows. Groups without regulations produce no rows, and a
	 * result that is not a traffic volume set list yields an empty list.
	 */
	private static List<Monitor> getMonitors(DbrMonitoringVolId results) {
		final QueryPeriod queryPeriod = results.getQueryPeriod();
		final int regDelayStep = results.getRegDelayStep();
		final MonitoredTVList monitoredTVList = results.getMonitoredTVs();
		if ((Object) monitoredTVList instanceof MonitoredTrafficVolumeSetTVList) {
			final MonitoredTrafficVolumeSetTVList tvsTVList = (MonitoredTrafficVolumeSetTVList) (Object) monitoredTVList;
			final HashMap<String, List<Monitor>> regulationsHashMap = new HashMap<String, List<Monitor>>();
			final List<String> fmpList = new ArrayList<String>();
			for (MonitoredTrafficVolumeSetTV trafficVolume : tvsTVList.getMonitoredTVs()) {
				String fmp = trafficVolume.getTvMonitoring();
				if (!fmpList.contains(fmp)) fmpList.add(fmp);
				if (trafficVolume.getMonitoredRegulations() != null && trafficVolume.getMonitoredRegulations().length > 0) {
					List<Monitor> regulationList;
					if (regulationsHashMap.containsKey(fmp)) regulationList = regulationsHashMap.get(fmp);
					else {
						regulationList = new ArrayList<Monitor>();
						regulationsHashMap.put(fmp, regulationList);
					}
					for (MonitoredRegulation regulation : trafficVolume.getMonitoredRegulations()) {
						// One row per monitored regulation per traffic volume. Its delay states
						// are compiled at once so hasDelayState works during filtering.
						Monitor regulationMonitor = new Monitor(Monitor.MonitorType.REGULATION, regulation.getRegulationId(), trafficVolume.getTvId(), fmp, trafficVolume.getProtectedAerodromeId(), trafficVolume.getRefLocationId(), regDelayStep, queryPeriod);
						regulationMonitor.setDelayStates(regulation, regulation.getDelayedTrafficAverageDelays());
						regulationMonitor.compileDelayStates();
						regulationList.add(regulationMonitor);
					}
				}
			}
			
			// index counts rows already placed, so regIndex is where the group's summary belongs.
			// Example: group A with 2 regulations gives A1,A2, and inserting the summary at 0
			// gives SA,A1,A2. Group B with 1 regulation then places B1 at 3 and SB at 3, giving
			// SA,A1,A2,SB,B1.
			final List<Monitor> monitors =  new ArrayList<Monitor>();
			int index = 0;
			for (String fmp : fmpList) {
				if (regulationsHashMap.containsKey(fmp)) {
					Monitor regulationSummaryMonitor =  new Monitor(Monitor.MonitorType.REGULATIONSUMMARY, fmp + " / REGS", fmp, fmp, null, null, regDelayStep, queryPeriod);
					int regIndex = index;
					index++;
					List<Monitor> regMonitors = regulationsHashMap.get(fmp);
					for (Monitor regulationMonitor : regMonitors) {
						monitors.add(regulationMonitor);
						// The summary gathers the regulations and delay states of every row in its
						// group before compileRegSummary derives its own display.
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
	
	private class FmpRegFilterSelectionListener implements ActionListener {
		private final FilterSelectionModel<Monitor> selection;
		
		public FmpRegFilterSelectionListener(FilterSelectionModel<Monitor> selection) {
			this.selection = selection;
		}
		
		/**
		 * Same flow as FilterSelectionListener, but it marks the FMP tab and reacts to the per-row
		 * boxes.
		 */
		public void actionPerformed(ActionEvent e) {
			this.selection.setSelected(((JCheckBox) e.getSource()).isSelected());
			queryView.getQueryTabbedPane().setForegroundAt(queryView.getQueryTabbedPane().indexOfTab("FMP"),  anyFmpRegFilterSelected() ? Color.red : Color.black);
			visibleMonitors = setVisibleMonitors(monitors);
			replyView.getMonitor().getMonitorList().setListData(visibleMonitors.toArray(new Monitor[0]));
			updateFilterStatusText();
		}
	}
	
	/**
	 * The corner text names which filter sets are hiding rows: "Filter", "FMP", both, or nothing.
	 */
	private void updateFilterStatusText() {
		MonitorComponent<Monitor> monitor = this.replyView.getMonitor();
		if (anyFilterSelected() && anyFmpRegFilterSelected()) monitor.setUpperLeftText("Filter / FMP");
		else if (anyFilterSelected()) monitor.setUpperLeftText("Filter");
		else if (anyFmpRegFilterSelected()) monitor.setUpperLeftText("FMP");
		else  monitor.setUpperLeftText("");
		this.replyView.repaint();
	}
	
	/**
	 * Rebuilds the FMP tab from the new rows. Each new box takes the state of an old box that
	 * equals it, matched by regulation id, TV id and TV monitoring. New rows start checked and
	 * rows that disappear are dropped.
	 */
	private void refreshFmpRegFilterPanel(List<Monitor> monitors) {
		FmpFilterPanel filterPanel = this.queryView.getFmpFilterPanel();
		filterPanel.getSelectionPanel().removeAll();
		
		
		final List<FilterSelectionModel<Monitor>> oldFmpRegFilters = new ArrayList<FilterSelectionModel<Monitor>>(this.fmpRegFilters);
		this.fmpRegFilters.clear();
		
		for (Monitor monitor : monitors) {
			FilterSelectionModel<Monitor> fmpRegFilter = new FilterSelectionModel<Monitor>(monitor, true);
			int oldIndex = oldFmpRegFilters.indexOf(fmpRegFilter);
			if (oldIndex >= 0) fmpRegFilter.setSelected(oldFmpRegFilters.get(oldIndex).isSelected());
			this.fmpRegFilters.add(fmpRegFilter);
		}
			
		for (FilterSelectionModel<Monitor> fmpRegFilter : this.fmpRegFilters) {
			final JCheckBox checkBox = new JCheckBox(fmpRegFilter.getFilter().getRegulationId(), fmpRegFilter.isSelected());
			checkBox.addActionListener(new FmpRegFilterSelectionListener(fmpRegFilter));
			Monitor.MonitorType type = fmpRegFilter.getFilter().getType();
			// Regulation boxes put their text on the left and align right, which sets them apart
			// from the summary boxes.
			if (type == Monitor.MonitorType.REGULATION) {
				checkBox.setHorizontalTextPosition(SwingConstants.LEFT);
				checkBox.setHorizontalAlignment(SwingConstants.RIGHT);
			}
			filterPanel.getSelectionPanel().add(checkBox);
		}
		if (monitors.size() > 0) {
			// A throwaway checkbox measures one row's height so the scroll wheel moves exactly one
			// checkbox per step.
			final JCheckBox dummyCheckBox = new JCheckBox("Dummy");
			filterPanel.getScrollPane().getVerticalScrollBar().setUnitIncrement((int) dummyCheckBox.getPreferredSize().getHeight());
		}
	}
	
	/**
	 * With nothing cleared, the same list instance is returned. Otherwise rows come from
	 * fmpRegFilters, whose order must keep each summary before its regulations, because the
	 * summary's box decides whether the regulations that follow it stay.
	 */
	private List<Monitor> setVisibleMonitors(List<Monitor> monitors) {
		if (monitors == null) return new ArrayList<Monitor>();
		
		final boolean anyFilterSelected = anyFilterSelected();
		final boolean anyFmpRegFilterSelected = anyFmpRegFilterSelected();
		
		// No filter selected, then return same list
		if (!anyFilterSelected && !anyFmpRegFilterSelected) return monitors;
		
		// Filtering by FMP & Reg
		final List<Monitor> fmpFiltered = new ArrayList<Monitor>();
		boolean isFmpSelected = true;
		for (FilterSelectionModel<Monitor> fmpRegFilter : this.fmpRegFilters) {
			final Monitor monitor = fmpRegFilter.getFilter();
			// Summary rows always pass this step even when unchecked. Their checkbox only hides
			// the regulations under them.
			if (monitor.getType() == Monitor.MonitorType.REGULATIONSUMMARY) {
				isFmpSelected = fmpRegFilter.isSelected();
				fmpFiltered.add(monitor);
			} else {
				if (isFmpSelected && fmpRegFilter.isSelected()) fmpFiltered.add(monitor);
			}
		}
		
		// Filter by delay
		final List<Monitor> results = new ArrayList<Monitor>();
		// True when the master Delay box is checked. If it is cleared, every row, summaries
		// included, is hidden.
		final boolean isDelayFiltered = !isFiltered(MonitorFilter.DELAY);
		for (Monitor monitor : fmpFiltered) {
			boolean visible = false;
			switch (monitor.getType()) {
			case REGULATIONSUMMARY:
				if (isDelayFiltered) visible = true;
				break;
			case REGULATION:
				if (isDelayFiltered) {
					// A regulation is shown if any of its delay states has its band checked: N for
					// under 15, L for under 30, M for under 45 and H for above 45. A regulation
					// with no delay states stays hidden whenever filtering is active.
					if (!isFiltered(MonitorFilter.LESS_THAN_15) && monitor.hasDelayState(DelayState.N)) visible = true;
					if (!isFiltered(MonitorFilter.LESS_THAN_30) && monitor.hasDelayState(DelayState.L)) visible = true;
					if (!isFiltered(MonitorFilter.LESS_THAN_45) && monitor.hasDelayState(DelayState.M)) visible = true;
					if (!isFiltered(MonitorFilter.ABOVE_45) && monitor.hasDelayState(DelayState.H)) visible = true;
				}
				break;
			}
			if (visible) results.add(monitor);
		}
		return results;
	}
	
	/**
	 * {@inheritDoc}
	 */
    @Override
	protected void refreshReplyViewContent(final DbrMonitoringVolId results) {
		// The full query span in slots, with UNT moved to the next day when needed. For WEF 06:00
		// and UNT 12:00, span is 18, and the model becomes value 0, extent 18, range 0–18, which
		// shows the whole period.
		long refDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
		long start = refDate + getCurrentQuery().getQueryPeriod().getWefTime().getTime();
		long end = refDate + getCurrentQuery().getQueryPeriod().getUntTime().getTime();
		if (end <= start) end += 24 * 3600 * 1000;

		int span = (int) ((end - start) / TWENTY_MIN);
		this.timeRangeModel.setRangeProperties(0, span, 0, span, false);
		
		MonitorComponent<Monitor> monitor = this.replyView.getMonitor();
		monitor.setTimeSpan(start, end);
		if (results != null) {
			// The FMP panel must be rebuilt before setVisibleMonitors, because filtering reads
			// fmpRegFilters rather than the list passed in.
			this.monitors = getMonitors(results);
			refreshFmpRegFilterPanel(this.monitors);
			this.visibleMonitors = setVisibleMonitors(monitors);
			monitor.setCurrentTime(System.currentTimeMillis());
			this.currentTimeTimer.start();
			this.replyView.getMonitor().getMonitorList().setListData(this.visibleMonitors.toArray(new Monitor[0]));
			MapComponent mapComponent = getMapComponent();
			if (!isRestoreMode()) this.plotHorizontalAction.setEnabled(mapComponent != null && mapComponent.getAtfcmFactory() != null);
			// When something is plotted, the old plot is removed and the new rows are plotted,
			// then the map-time line is restored.
			if (mapTime >= 0) {
				unplot();
				plot();
				monitor.setCurrentMapTime(mapTime);
			}
			// Focus moves to the list later on the event thread, and only when it has rows, so the
			// keyboard zoom and accelerators work at once.
			if (this.visibleMonitors.size() > 0) SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					replyView.getMonitor().getMonitorList().requestFocusInWindow();	
				}
			});
		} else {
			// An empty reply stops the clock, forgets the rows, removes any plot and clears the
			// list. The FMP filter boxes from the previous reply stay as they were.
			if (this.currentTimeTimer.isRunning()) this.currentTimeTimer.stop();
			this.monitors = null;
			if (mapTime >= 0) unplot();
			this.replyView.getMonitor().getMonitorList().setListData(new Monitor[0]);
		}
	}

	
	
	/**
	 * {@inheritDoc}
	 */
    @Override
	protected void refreshReplyViewState() {
		setZoomControlState();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void refreshSpecificActionState() {
		// Keeps the proposal toggle in step with the current query's option, and hides an open
		// popup once the shown results no longer match the query.
		if (canNormalProposal()) {
			if (getCurrentQuery() != null) updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
		}
		if (isResultsObsolete()) {
			if (this.replyView.getMonitor().getPopupMenu().isVisible()) this.replyView.getMonitor().getPopupMenu().setVisible(false);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "ATFCM Monitor";
	}
	
	public Enum<?> getComponentType() {
        return AtfcmRestorableType.STATUS_MONITOR_QUERY;
    }
	
	/**
	 * Builds a new ATFCM / StatusMonitor context on each call. It is the key used to find this
	 * window's map component.
	 */
	private static UsageContext getContext() {
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.StatusMonitor);
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void showFilterDialog(Action filterAction) {
		// nothing to do for this implementation
	}
	
	/**
	 * When called, records the plot handle and map time and starts listening to the map's "time"
	 * property, so later map time changes move the monitor's map-time line.
	 */
	public void plotted(MapMonitor proxy, long time) {
		this.mapMonitorProxy = proxy;
		this.mapTime = time;
		ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()).addPropertyChangeListener("time", this.mapTimeListener);
		this.replyView.getMonitor().setCurrentMapTime(this.mapTime);
	}
	
	/**
	 * Undoes plotted: clears the handle, sets map time back to -1 and stops listening, which also
	 * hides the map-time line.
	 */
	public void unplotted() {
		this.mapMonitorProxy = null;
		this.mapTime = -1;
		ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()).removePropertyChangeListener("time", this.mapTimeListener);
		this.replyView.getMonitor().setCurrentMapTime(this.mapTime);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    protected DbqMonitoringVolId prepareQueryForRestore(DbqMonitoringVolId query, boolean saveAbsoluteTime) {
        // A null query is returned unchanged. Otherwise the period is converted for saving, kept
        // absolute or made relative according to saveAbsoluteTime.
        if (query != null) query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(query.getQueryPeriod(), saveAbsoluteTime));
        return query;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected DbqMonitoringVolId updateRestoredQuery(DbqMonitoringVolId query, AtfcmServerDestination destination, boolean useAbsoluteTime) {
    	// The reverse of prepareQueryForRestore: the saved period is turned back into a concrete
    	// one for the destination. A null query passes through.
    	if (query != null) {
			QueryPeriod adjustedPeriod = QueryPeriodUtil.adjustQueryPeriodAfterRestore(query.getQueryPeriod(), useAbsoluteTime, destination);
			query.setQueryPeriod(adjustedPeriod);
        }
        return query;
    }
    
    @Override
    protected void doShutdown() {
    	// The date selector is released before the superclass shuts down.
    	this.queryView.getQueryPanel().getDateSelector().release();
    	super.doShutdown();
    }
 
}
