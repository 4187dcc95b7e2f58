/*
 * Shows, in a framed table, the flights sent to the map for plotting, and keeps that table in step
 * with what the map actually drew. The constructor fills the table and registers a map state
 * listener. On the NEW to RUNNING transition the frame opens and launchQuery copies the table into
 * referenceFlightList and starts a FlightsDataQueryTask. flightsDataRetrieved marks each reference
 * flight found or not and starts a PlotTask under profileProxyId, and the listener then rebuilds
 * the table from the plotted profiles. Closing unplots the list, and disposal removes the
 * listener; the polling and pending-refresh flags only change the title.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.model.map.IProfile;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapStateEvent;
import selveria.cfmu.chmi.model.map.MapStateListener;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.atfcm.flight.common.PlotTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.UnplotTask;
import selveria.cfmu.chmi.task.atfcm.flight.plottedflightlist.FlightsDataQueryTask;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.flight.plottedflightlist.PlottedFlightListPanel;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

public class PlottedFlightListControllerImpl extends AbstractUIController<PlottedFlightListControllerStub> 
    implements PlottedFlightListController, RestoreParameterProvider {

    /**
     * Day plus hours and minutes, used only for the query send time in the title.
     */
    private static final DateTimeFormat DATE_TIME_FORMAT = new DateTimeFormat("dd-HH:mm");
    
	/**
	 * Set both by enablePolling and by setPollingActive; it only shows in the title as " (Poll)".
	 */
	private boolean pollingEnabled; 
	private boolean useAbbreviatedTitle; 
	/**
	 * Set through setPendingRefresh and cleared when results arrive; it only shows in the title.
	 */
	private boolean pendingRefresh;
	/**
	 * Id of the map profile list plotted by this instance, built in flightsDataRetrieved; map
	 * events for any other id are ignored.
	 */
	private String profileProxyId;
    private final int uniqueId;
    
	private Action removeFlightAction;
	private Action flightDataAction;
	private Action pollingAction;

	/**
	 * Flights sent with the last query. Map profiles are matched back to these entries, so the
	 * rows rebuilt after plotting are the FlightId objects whose found flag was set from the
	 * results.
	 */
	private List<FlightId> referenceFlightList;
	private DateTime lastQuerySendDate;
	private PlottedFlightListPanel view;
	private PlottedFlightListTableModel plottedFlightListTableModel;
	private QueryPeriod queryPeriod;
	private CountOption countOption;
	private AtfcmServerDestination destination;
	private BoundsAndStates initialBoundsAndStates;
	private MapStateListener mapStateListener; 

	private PollingRefreshManager pollingManager;
	private ColorProvider colorProvider;
	private RoutingContext routingContext;
    private Dataset dataset;
	/**
	 * Last profile list the map reported as plotted for this instance; both the single and the
	 * full unplot target it, and it is null until a plot event arrives.
	 */
	private IProfileListProxy plottedProfileListProxy;
	
	/**
	 * The table is filled with flightsToPlot right away, but the query and the plot only start
	 * when the controller moves from NEW to RUNNING.
	 */
	public PlottedFlightListControllerImpl(PollingRefreshManager pollingManager, QueryPeriod queryPeriod, List<FlightId>  flightsToPlot, CountOption countOption, AtfcmServerDestination destination, RoutingContext routingContext, Dataset dataset) {
	    this.pollingManager = pollingManager;
        this.queryPeriod = queryPeriod;
	    this.countOption = countOption;
	    this.destination = destination;
        this.routingContext = routingContext;
        this.dataset = dataset;
	    useAbbreviatedTitle = (Boolean)PreferenceService.getValue(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE);
		createView();
		refreshView(flightsToPlot);
		referenceFlightList = new ArrayList<FlightId>();
		MapComponent mapComponent = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()); 
		// The listener is installed only when a map component exists for this usage context;
		// disposal removes it under the same check.
		if (mapComponent != null){
		    mapStateListener = createMapStateListener();
		    mapComponent.addStateListener(mapStateListener);
		}
		// Goes into profileProxyId, so each open list gets its own profile list on the map.
		uniqueId = AtfcmApplicationControllerImpl.getInstance().getUniqueId();
	}

	////////////////////////////////////////////////////////////////////////////////
	// MAP STATE EVENT MANAGEMENT
	////////////////////////////////////////////////////////////////////////////////

	private MapStateListener createMapStateListener(){
		return new MapStateListener(){
			public void stateChanged(MapStateEvent event){
				IProfileListProxy profileProxy = event.getProfile();
				// Only the id this instance gave its PlotTask matches. Before the first plot
				// profileProxyId is null, so equals is false and every event is skipped.
				if (profileProxy.getId().equals(profileProxyId)){
					// 7: profiles plotted, 8: profiles unplotted
					switch (event.getType()){

					case 7:
						profilePlotted(profileProxy);
						break;

					case 8:
						// An unplot of this list empties the table; refreshView then sets no
						// selection.
						refreshView(new ArrayList<FlightId>());
						break;

					}
				}
			} 
		};
	}

	/**
	 * Rebuilds the table from the profiles the map actually drew, in map order, mapping each back
	 * to the FlightId sent in the query, so a flight the map did not draw drops out of the list.
	 */
	protected void profilePlotted(IProfileListProxy profile){
		plottedProfileListProxy = profile; // save profile list proxy reference
		List<FlightId> displayList = new ArrayList<FlightId>();
		for (int i = 0; i < profile.getProfileCount(); i++){
			IProfile mapProfile = (IProfile)profile.getProfileAt(i);
			FlightId flightId = getReferenceFlightId(mapProfile);
			displayList.add(flightId);
		}
		refreshView(displayList);
	}

	/**
	 * Looks for the reference flight with equal iobdt, arcid, adep and ades, and returns null when
	 * none matches. Dates are compared with DateTime.equals here, while flightsDataRetrieved
	 * compares getTime values.
	 */
	private FlightId getReferenceFlightId(IProfile mapProfile){
		FlightId result = null;
		
		DateTime iobdt = mapProfile.getIobdt();
		String arcid = mapProfile.getArcId();
		// The ifpl id is read as dash-separated parts and must hold at least one dash; "X-Y" gives
		// adep X and ades Y.
		String[] adepAdes = mapProfile.getIfplId().split("-");
		String adep = adepAdes[0];
		String ades = adepAdes[1];
		
		for (Iterator<FlightId> it=referenceFlightList.iterator(); it.hasNext(); ){
			FlightId flightId = (FlightId)it.next();
			// The first match wins, so a later duplicate in the reference list is never returned.
			if (flightId.getIobdt().equals(iobdt) && flightId.getArcid().equals(arcid) && flightId.getAdep().equals(adep) && flightId.getAdes().equals(ades)){
				result = flightId;
				break; 
			}
		}
		
		return result;
	}

	////////////////////////////////////////////////////////////////////////////////
	// VIEW
	////////////////////////////////////////////////////////////////////////////////
	
	private void createView() {

		// Order matters here: the color provider and the actions must exist before the table model
		// and the popup registration use them, and the preferences are applied last, to the
		// finished table.
		view = new PlottedFlightListPanel();

		colorProvider = new ColorProvider(); 

		initSpecificActions();
		
		JTable table = view.getFlightsTable();
		plottedFlightListTableModel = new PlottedFlightListTableModel(table, colorProvider);
		table.getTableHeader().setReorderingAllowed(false);
		
		// Every model change recomputes the count label, so the label tracks both new content and
		// changes in the visible subset.
		table.getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				refreshPlotCountLabel();
			}
		});
		
		// Single selection makes getSelectedRow the one flight that the details and remove actions
		// work on.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                refreshViewState();
            }
        });
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        	
	    TableColumnModel columnModel = table.getColumnModel();
	    // Widths for the first five columns; the table model must provide at least five.
	    columnModel.getColumn(0).setPreferredWidth(63); 
	    columnModel.getColumn(1).setPreferredWidth(63); 
	    columnModel.getColumn(2).setPreferredWidth(85); 
	    columnModel.getColumn(3).setPreferredWidth(59); 
	    columnModel.getColumn(4).setPreferredWidth(59); 

	    // Rows start sorted in increasing order on the first column.
	    plottedFlightListTableModel.setSorting(
	    	0, ChmiSortableTableModel.SortingOrder.INC);	
	    
		plottedFlightListTableModel.setPreserveSelection(true);
		
		registerPopupActionForComponent(flightDataAction, table); 
		registerPopupActionForComponent(removeFlightAction, table); 

		setReplyViewPreferences();
	}

	/**
	 * Changes to these four keys reach handlePreferenceEvent.
	 */
	protected PreferenceKey<?>[] getPreferencesOfInterest() {
		return new PreferenceKey<?>[] { 
				AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR, 
				AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, 
				AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
				AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE};
	} 

	protected PreferenceKey<?> getDefaultPreferenceKey() {
		return AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR; 
	}

	/**
	 * The title key only retitles the frame, which does not exist before launch; any other key of
	 * interest reapplies all three list styling values together.
	 */
	protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
	    if (id == AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE){
            this.useAbbreviatedTitle = ((Boolean)newValue).booleanValue();
            if (getFrameAdapter() != null){
                getFrameAdapter().setTitle(getTitle());
            }
	    }
		else {
	        setReplyViewPreferences();
		} 
	}

	/**
	 * Values are read at call time, so the same method serves both creation and each later
	 * preference change; the repaint shows the new look at once.
	 */
	private void setReplyViewPreferences(){
		Color listBg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
		Color listFg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
		Font listFont = (Font)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
		JTable table = plottedFlightListTableModel.getTable();
		table.setBackground(listBg);
		table.setForeground(listFg);
		table.setFont(listFont);
		table.getTableHeader().setFont(listFont);
		table.repaint();
	}

	/**
	 * Flights the last query did not find are drawn in italics and found ones in plain type;
	 * before any results arrive, the font follows each FlightId's initial found flag.
	 */
	private class ColorProvider implements RowColorProvider<FlightId> {

		public void configure(
				Component renderer, 
				FlightId value, 
				JTable table, 
				int row, int column, 
				boolean isSelected, boolean hasFocus) {
			Font font = renderer.getFont().deriveFont(value.isFound() ? Font.PLAIN : Font.ITALIC);
			configureRenderer(renderer, table, isSelected, hasFocus, font);
		}

	}

	/**
	 * Only the font is applied, and only when it is non-null; selection and focus do not change
	 * the look here.
	 */
	private static void configureRenderer(
			Component renderer,
			JTable table, 
			boolean isSelected, 
			boolean hasFocus, 
			Font font){
		if (font != null)
			renderer.setFont(font);
	}    

	/**
	 * The plural follows the total. For example, 10 flights with 4 visible gives "4/10 plotted
	 * flights", and 1 of 1 gives "1 plotted flight".
	 */
	private void refreshPlotCountLabel(){
		int total = plottedFlightListTableModel.getOriginalContent().size();
		int shown = plottedFlightListTableModel.getVisibleContent().size();
		if (total == shown){
			view.getPlottedCountLabel().setText(Integer.toString(total) + (total == 1 ? " plotted flight" : " plotted flights"));
		}
		else {
			view.getPlottedCountLabel().setText(Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " plotted flight" : " plotted flights"));
		}
	}

	private void initSpecificActions() {
		
		// Opens a details query for the selected row, with the same destination, routing context
		// and dataset as this list.
		flightDataAction = new GenericAtfcmActions.FlightDataAction() {
			public void actionPerformed(ActionEvent e) {
			    AtfcmApplicationControllerImpl.getInstance().launchFlightDataQuery(
						destination,
						getFlightDataQuery(), 
						true,
						"Details",
						getRoutingContext(),
		                getDataset());
			}
		};
        flightDataAction.putValue("Desktop Menu", DesktopMenu.ACTION);

		// Acts only on the flight in the selected row, through removePlot.
		removeFlightAction = new AbstractAction("Remove Plot") {
			public void actionPerformed(ActionEvent e) {
				removePlot();
			}
		};
        removeFlightAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        removeFlightAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
	}
	
	public JComponent getView() {
		return view;
	}

	////////////////////////////////////////////////////////////////////////////////
	// LIFE CYCLE MANAGEMENT
	////////////////////////////////////////////////////////////////////////////////
	
	protected void stateChanged(
			UIControllerState previousUIState,
			UIControllerState newUIState,
			ControllerState previousState,
			ControllerState newState) {
		// First run: opens the frame, sets its title, name, actions and stored bounds, registers
		// for global refresh, and then sends the first query. getActions here also creates
		// pollingAction, which setPollingActive needs.
		if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING){
			launchInFrame(this); 
            getFrameAdapter().setIcon(ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/selveria_16.gif"));
			getFrameAdapter().setTitle(getTitle());
			getFrameAdapter().setName(getName());
			getFrameAdapter().setActions(getActions());
			getFrameAdapter().setDefaultPreferenceKey(getDefaultPreferenceKey());
			getFrameAdapter().restoreBoundsAndStates(initialBoundsAndStates);
			AtfcmApplicationControllerImpl.getInstance().registerGlobalRefreshableController(this, getFrameAdapter());
			launchQuery();
		} 
		else if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL){
			// Map profiles are removed as soon as the window starts closing, before disposal.
			unplotAll(); 
		}
		else if (previousState == ControllerState.WAITING_FOR_DISPOSAL && newState == ControllerState.DISPOSED){
			// Undoes the global registration and the map listener added at start.
			AtfcmApplicationControllerImpl.getInstance().unregisterGlobalRefreshableController(this); 
			MapComponent mapComponent = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(getContext()); 
			if (mapComponent != null && mapStateListener != null){
    			mapComponent.removeStateListener(mapStateListener);
			}
		}
		// Runs after every transition, including ones that none of the branches above handle.
		refreshViewState();
	}

	////////////////////////////////////////////////////////////////////////////////
	// FLIGHTS SELECTION 
	////////////////////////////////////////////////////////////////////////////////

    private void launchQuery() {
        // Recorded before the emptiness check, so the title shows a send time even when there was
        // nothing to query.
        lastQuerySendDate = DateHelper.createDateTime();

        // The reference list is refilled from the table's full content, not only the visible rows,
        // and is left as it was when the table is empty.
        List<FlightId> displayList = plottedFlightListTableModel.getOriginalContent();
        if (displayList.size() > 0) {
			referenceFlightList.clear();
			referenceFlightList.addAll(displayList);
			launchForegroundTask(new FlightsDataQueryTask(getContext(), referenceFlightList, countOption, destination, getRoutingContext(), getDatasetType()));
		}
	}

	/**
	 * Clears pendingRefresh first. Null results and an exceeded limit each show an error and plot
	 * nothing, and an empty result does nothing further; otherwise the found flags are updated and
	 * the results are plotted.
	 */
	public void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit) {
		pendingRefresh = false; 
		if (results == null){
			notifyMessage(MessageLevel.ERROR, 
                          "Plot Selected", 
                          "Error(s) occurred while retrieving flights data!", 
                          "Plot Selected aborted.", PromptOptions.OK);
		}
		else if (limitExceeded){
			notifyMessage(MessageLevel.ERROR, 
                          "Plot Selected", 
                          "Limit of plottable flights exceeded!", 
                          "Please, select a maximum of " + limit + " flights.", PromptOptions.OK);
		}
		else if (results.size() > 0) {
	        // A reference flight counts as found when any result has the same iobt millisecond
	        // value, aircraft id, adep and ades. For example, three flights sent and two matched
	        // leaves one with found false, drawn in italics. The check costs reference count times
	        // result count comparisons.
	        for (Iterator<FlightId> it=referenceFlightList.iterator(); it.hasNext(); ){
	            FlightId flightId = (FlightId)it.next();
	            boolean found = false;
	            for (Iterator<FieldDataSet> it2=results.iterator(); it2.hasNext(); ){
	                FieldDataSet flight = it2.next();
	                if (flightId.getIobdt().getTime() == flight.getIobt().getTime()
	                     && flightId.getArcid().equals(flight.getAircraftId())
	                     && flightId.getAdep().equals(flight.getAdepId())
                         && flightId.getAdes().equals(flight.getAdesId()) ){
	                    found = true;
	                    break;
	                }
	            }
	            flightId.setFound(found);
	        }
	        // Redraws the rows so ColorProvider picks up the new found flags.
	        view.getFlightsTable().repaint(); 
			// Restrictions are drawn only when the user has access to them for this destination
			// and the vertical-restrictions preference is on.
			boolean canSeeRestrictions = AtfcmApplicationControllerImpl.getInstance().getAccessManager(null).hasAccessTo_FltRestrictionProfile(destination);
			// Every plot from this instance uses the same id, so a later query replaces the same
			// profile list and still matches the map listener.
			profileProxyId = "Selected FLT LST " + Integer.toString(uniqueId);
			launchForegroundTask(new PlotTask(getContext(), 
											  1, 
											  ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
											  queryPeriod, 
											  results, 
											  makeFlightDataPaintProvider(), 
											  profileProxyId,
											  (canSeeRestrictions && ((Boolean)PreferenceService.getValue(CommonPreferences.VerticalShowRestrictions)).booleanValue()),
											  false,
											  CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR,
											  CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR,
											  CommonPreferences.ATFM_REGULATED_PROFILE_COLOR,
											  AtfcmPreferences.ATFM_ACTUAL_PROFILE_DESC,
											  AtfcmPreferences.ATFM_ESTIMATED_PROFILE_DESC,
											  AtfcmPreferences.ATFM_REGULATED_PROFILE_DESC,
											  AtfcmPreferences.ATFM_LATEST_PROFILE_DESC));
		} 

	}

    private void removePlot() {
    	// The visible row is mapped through getObjectAtVisibleRow because sorting can order rows
    	// differently from the content list.
    	int index = view.getFlightsTable().getSelectedRow();
		if (index >= 0) {
			MapApplicationControllerStub map = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
			FlightId selectedFlight = (FlightId)plottedFlightListTableModel.getObjectAtVisibleRow(index);
			launchForegroundTask(new UnplotTask(getContext(), map, plottedProfileListProxy, selectedFlight));
       }
	}
	
	/**
	 * The selection index is read before setContent replaces the rows, then kept in range: no
	 * selection becomes row 0, and an index past the end is clamped. For example, row 5 selected
	 * with 3 new rows selects row 2. An empty list leaves the selection alone.
	 */
	private void refreshView(List<FlightId> plottedFlights) {
		JTable flightsTable = view.getFlightsTable();
		int selIdx = flightsTable.getSelectionModel().getMinSelectionIndex();

		plottedFlightListTableModel.setContent(plottedFlights);
		
		if(!plottedFlights.isEmpty()) { 
			int lastTableRow = flightsTable.getRowCount()-1;
			if(selIdx == -1)
				selIdx = 0;
			else if(selIdx > lastTableRow)
				selIdx = lastTableRow;
			flightsTable.getSelectionModel().setSelectionInterval(selIdx, selIdx);
		}
	}
	
	/**
	 * Removes the whole profile list last plotted by this instance.
	 */
	private void unplotAll() {
		MapApplicationControllerStub map = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
		launchForegroundTask(new UnplotTask(getContext(), map, plottedProfileListProxy));
	}
	
	/**
	 * Index-aligned with the five load colours built in makeFlightDataPaintProvider.
	 */
	private static final String[] FMP_LOAD_STRINGS = { "undefined", "normal", "low threshold", "high threshold", "overload" }; 
	
	/**
	 * Index-aligned with the four delay colours built in makeFlightDataPaintProvider.
	 */
	private static final String[] FMP_DELAY_STRINGS = { "< 15 min.", "< 30 min.", "< 45 min.", "> 45 min." }; 
	
	/**
	 * Builds load and delay paint from colour preferences read at call time, so each new plot uses
	 * the current colours; it is called for each PlotTask.
	 */
	private static MonitorPaintProvider makeFlightDataPaintProvider(){
		MapApplicationControllerStub map = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
		Color undefinedColor     = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
		Color normalColor        = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
		Color lowColor           = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
		Color highColor          = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
		Color overloadColor      = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
		Color delayLess15Color   = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
		Color delayLess30Color   = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
		Color delayLess45Color   = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
		Color delayAbove45Color  = (Color)PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);
		Color[] fmpLoadColors  = { undefinedColor, normalColor, lowColor, highColor, overloadColor }; 
		Color[] fmpDelayColors = { delayLess15Color, delayLess30Color, delayLess45Color, delayAbove45Color }; 
		StatePaintProvider loadPaintProvider  = map.getMapComponent(getContext()).getAtfcmFactory().createStatePaintProvider(StateType.LOAD);
		StatePaintProvider delayPaintProvider = map.getMapComponent(getContext()).getAtfcmFactory().createStatePaintProvider(StateType.DELAY);
		loadPaintProvider.setColors(fmpLoadColors);
		delayPaintProvider.setColors(fmpDelayColors);
		loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
		delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);
		MonitorPaintProvider flightDataPaintProvider = map.getMapComponent(getContext()).getAtfcmFactory().createPaintProvider();
		flightDataPaintProvider.addStatePaintProvider(StateType.LOAD, loadPaintProvider);
		flightDataPaintProvider.addStatePaintProvider(StateType.DELAY, delayPaintProvider);
		return flightDataPaintProvider;
	}

	////////////////////////////////////////////////////////////////////////////////
	// REFRESH VIEW STATE 
	////////////////////////////////////////////////////////////////////////////////
	
	protected final void refreshViewState() {
		// An inactive controller shows its frame as waiting and disables the table and both row
		// actions; the title is rebuilt too, so flag changes show at once.
		boolean isActive = isActive();
		if (getFrameAdapter() != null) {
			getFrameAdapter().setWaiting(!isActive);
			getFrameAdapter().setTitle(getTitle());
		}
		refreshReplyViewState();
	    
        view.repaint();		
		
		refreshActionState();
	}
	
	private void refreshActionState() {
		int index = view.getFlightsTable().getSelectedRow();
		FlightId selectedFlight = null;
		if (index >= 0) {
			selectedFlight = (FlightId)plottedFlightListTableModel.getObjectAtVisibleRow(index);
		}
		// Both actions need an active controller and a selected row, which ensures that
		// getFlightDataQuery and removePlot always have a row to read.
		boolean enabled = isActive() && selectedFlight != null; 
		if (flightDataAction != null) flightDataAction.setEnabled(enabled);
		if (removeFlightAction != null) removeFlightAction.setEnabled(enabled);
	}
	
	private void refreshReplyViewState() {
		boolean isActive = isActive();
		view.getFlightsTable().setEnabled(isActive);
	}
	
	/**
	 * For example, with full titles, a sent query, polling on, no dataset and destination TACT,
	 * this gives "Plotted Flight List at <time> (Poll) / ATFCM"; the abbreviated form is "PLOT FLT
	 * LST <time> (Poll) ATFCM".
	 */
	private String getTitle(){
		StringBuffer sb = new StringBuffer();
		sb.append(useAbbreviatedTitle ? "PLOT FLT LST" : "Plotted Flight List");
		// The time is added only once a query has been sent.
		if (referenceFlightList != null && lastQuerySendDate != null) {
			sb.append(useAbbreviatedTitle ? " " : " at ");
			// The time shown is the time the last query was sent.
			sb.append(DATE_TIME_FORMAT.format(lastQuerySendDate));
		}
		if (pollingEnabled){
			sb.append(" (Poll)");
		}
		if (pendingRefresh){
			sb.append(" (Pending Refresh)");
		}
		sb.append(useAbbreviatedTitle ? " " : " / ");
		sb.append(getServerDestinationPrefix());
		return sb.toString();
	}
	
    /**
     * A dataset name takes precedence over the destination; without a dataset, any destination
     * other than the three listed gives null.
     */
    private String getServerDestinationPrefix() {
        String text = null;
        if (dataset == null) {
        	switch (destination) {
        	    case TACT: text = "ATFCM"; break;
        		case ARCHIVE: text = "Archive"; break;
        		case PREDICT: text = "Predict"; break;
        		default: break; 
        	} 
        } else {
            text = dataset.getName();
        }
        return text;
    }

	/**
	 * Called once at launch; the frame receives send, polling, details and remove in that order,
	 * and pollingAction is created only here.
	 */
	private List<Action> getActions(){
		List<Action> actions = new ArrayList<Action>();
		Action sendAction = new GenericAtfcmActions.SendAction() {
			public void actionPerformed(ActionEvent e) {
				launchQuery();
			}
		};
		actions.add(sendAction);
		pollingAction = new GenericAtfcmActions.PollingAction() {
			public void actionPerformed(ActionEvent e) {
				// The toggle's selected state decides whether polling starts or stops.
				boolean selected = ((Boolean)this.getValue("Action Selected")).booleanValue();
				enablePolling(selected);
			}
		}; 
		actions.add(pollingAction);
		actions.add(flightDataAction); 
		actions.add(removeFlightAction);
		return actions;
	}

    private boolean defaultIncludeForecastFlights() {
        // Forecast flights are included by default only for the PREDICT destination.
        return (destination==AtfcmServerDestination.PREDICT);
    }
	
    private StatusYesNo defaultIncludeForecastFlightsStatus() {
    	return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }
	
	/**
	 * Builds the details query for the selected row and needs a selection, which the action's
	 * enabled state ensures.
	 */
	private DbqFlightGeneral getFlightDataQuery(){
		FlightId flight = (FlightId)plottedFlightListTableModel.getObjectAtVisibleRow(plottedFlightListTableModel.getTable().getSelectedRow());
		DbqFlightGeneral newQuery = new DbqFlightGeneral();
		
		newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
		newQuery.setAoIds(new String[0]); 
		newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS); 
		newQuery.setQuery(countOption);
		
		QueryPeriod period = new QueryPeriod();
        // The period uses the date of iobdt, with both the from time and the until time set to
        // zero.
        period.setDate(DateHelper.createDate(flight.getIobdt()));
        period.setUntTime(DateHelper.createTimeHHMM(0L));
        period.setWefTime(DateHelper.createTimeHHMM(0L));
        newQuery.setQueryPeriod(period);
		
		AcFlightQuery newSelection = new AcFlightQuery();
		newSelection.setAdepId(flight.getAdep());
		newSelection.setAircraftId(flight.getArcid());
		// The flight is selected by adep, aircraft id and the hour and minute of iobdt; ades is
		// not part of the selection.
		newSelection.setTime(DateHelper.createTimeHHMM(flight.getIobdt()));
		newSelection.setUseQueryPeriod(StatusYesNo.Y);
		newQuery.setSelection(newSelection);

		return newQuery; 
	}
	
	/**
	 * The user's toggle: it sets the flag and starts or stops polling in the manager for this
	 * controller.
	 */
	public final void enablePolling(boolean enable){
		this.pollingEnabled = enable;
		if (enable) 
			pollingManager.manualStartPolling(this);
		else 
			pollingManager.manualStopPolling(this);
		refreshViewState();
	}
	
	/**
	 * Updates the flag and the toggle's shown state without calling the polling manager;
	 * pollingAction must already exist, so this needs getActions to have run at launch.
	 */
	public final void setPollingActive(boolean active){
		this.pollingEnabled = active;
		pollingAction.putValue("Action Selected", active);
		refreshViewState();
	}

	public final void setPendingRefresh(boolean pendingRefresh){
		this.pendingRefresh = pendingRefresh;
		refreshViewState();
	}

	/**
	 * A query is sent only while the controller is active.
	 */
	public void launchQueryIfActive(boolean polling) {
		if (isActive())
			launchQuery();
	}

	public DateTime getLastQueryTime() {
		return lastQuerySendDate;
	}

    public String getName() {
        return "PlottedFlightList"; 
    }

    /**
     * A new context is built on each call, always with the same two parts, for the map lookup and
     * for every task.
     */
    private static UsageContext getContext(){
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.PlottedFlightList);
    }

	////////////////////////////////////////////////////////////////////////////////
	// RESTORABLE COMPONENT
	////////////////////////////////////////////////////////////////////////////////
	
	public WorkspaceComponentOwner getOwnerApplication() {
		return WorkspaceComponentOwner.ATFCM;
	}

	public Enum<?> getComponentType() {
		return AtfcmRestorableType.PLOTTED_FLIGHT_LIST; 
	}

	public RestorableState getRestoreParameters() {
		return null; 
	}

    private RoutingContext getRoutingContext() {
        return routingContext;
    }
    
    /**
     * Always null, so the data query task gets no dataset type.
     */
    private static DatasetType getDatasetType() {
        return null;
    }

    private Dataset getDataset() {
        return dataset;
    }
    
    /**
     * The component is saved only when it has no routing context.
     */
    public boolean componentHasToBeSaved() {
        return getRoutingContext()==null;
    }

}
