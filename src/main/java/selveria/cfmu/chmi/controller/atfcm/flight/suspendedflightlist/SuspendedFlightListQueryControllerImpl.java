/*
 * Drives the suspended flight list screen. It builds a DbqFlightGeneral query from the query
 * panel, checks it, runs it as a SuspendedFlightListQueryTask and fills the reply table with
 * returned flights whose status is not NS and whose type is not A, T or E. Widget listeners write
 * each edit straight into getCurrentQuery(), guarded by isInitCompleted and isRefreshingUI() so
 * refreshes made in code are not written back. Successful queries are saved to preferences, which
 * createDefaultQuery reads to preselect the next location type. The table feeds row actions that
 * open follow-up queries and plot actions tied to a map profile through profileProxyId and a map
 * state listener.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist;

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
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.AbstractQueryAdapter;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.AdQueryAdapter;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.AoQueryAdapter;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.AsQueryAdapter;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.AzQueryAdapter;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.RgQueryAdapter;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.SpQueryAdapter;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.TvQueryAdapter;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.domain.atfcm.CapacityCategoryHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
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
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.flight.common.PlotTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.UnplotTask;
import selveria.cfmu.chmi.task.atfcm.flight.suspendedflightlist.FlightsDataQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.suspendedflightlist.SuspendedFlightListQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterHidableTableModel;
import selveria.cfmu.chmi.view.OperatorHidableTableFilterDialog;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist.SuspendedFlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist.SuspendedFlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist.SuspendedFlightListReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableColumnModel;

/**
 * The Controller Impl class for the Suspended Flight List screen
 */
public class SuspendedFlightListQueryControllerImpl extends
		AtfcmQueryControllerImpl<SuspendedFlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> 
		implements SuspendedFlightListQueryController {

	/* Link to the View Component */
	private final SuspendedFlightListReplyPanel replyView;
	/**
	 * Query form, built from the inherited dateSpinnerModel. Every edit handler, check and print
	 * step reads it. setIsEditors replaces its Is combo box editor for each location type.
	 */
	private final SuspendedFlightListQueryPanel queryView;

	/*
	 * the list of specific screen actions
	 */
	
	private Action flightDataAction;
	
	/**
	 * These row actions are created in initSpecificActions and also collected in allActions, so
	 * enableActions and registerActions handle them together. Each stays null when the user lacks
	 * the matching access right.
	 */
	private Action pointProfileAction;
	
	private Action airspaceProfileAction;

	private Action flightHistoryAction;
	
	private Action opLogAction;

	/* the map listener */
	private final MapStateListener mapStateListener;

	/* the profile proxy */
	private String profileProxyId;
	/**
	 * Map profile of the flights plotted by Plot All. The map listener stores it when a profile
	 * whose id equals profileProxyId arrives, and clears both fields when that profile is removed.
	 * unplotAll only starts an UnplotTask while it is non-null.
	 */
	private IProfileListProxy profileProxy;

	/* The unique id to associate to the profile name */
	private final int uniqueId;

	// PlotAll & PlotSelected actions
	private Action plotAllAction;

	/**
	 * Created in createReplyPanel only on TACT, outside restore mode and with flight profile data
	 * access. It is null otherwise, so every use checks for null first.
	 */
	private Action plotSelectedAction;

	/* the maximum number of flights that can be plotted selected */
	private int maxSelectedFlights = -1;
	
	/**
	 * Row actions created in initSpecificActions. They are enabled together when exactly one row
	 * is selected, and disabled when no row or several rows are selected or the reply is empty.
	 */
	private List<Action> allActions = new ArrayList<Action>();
	
	/**
	 * Shared by every text editor of the form: Enter without Ctrl launches the current query.
	 * setIsEditors moves this same instance from the old Is editor to the new one, so the field
	 * must keep one instance.
	 */
	private KeyListener enterListener;
	
	/**
	 * Listener on the Is combo box text. It is kept as a field so setIsEditors can detach it from
	 * the replaced editor and attach it to the new one, keeping it on exactly one editor at a
	 * time.
	 */
	private DocumentAdapter isDocumentAdapter;

	/**
	 * False while refreshQueryViewContent pushes query values into the widgets. Every change
	 * handler returns early meanwhile, so those updates made in code are not written back into the
	 * query half done. It starts false, so edits made before the first refresh are ignored.
	 */
	private boolean isInitCompleted = false;


	/*
	 * constructors
	 */

	public SuspendedFlightListQueryControllerImpl(
			PollingRefreshManager pollingManager) {
		// super must run first, because the query panel is built from the inherited
		// dateSpinnerModel.
		super(pollingManager);

		/* set up the View part */
		replyView = new SuspendedFlightListReplyPanel();
		queryView = new SuspendedFlightListQueryPanel(dateSpinnerModel);

		// allocate the profile listener
		mapStateListener = new MapStateListener() {

			// Reacts to map events by their numeric type. Type 1 refreshes the action states, 4
			// disables both plot actions, 7 adopts the plotted profile whose id matches
			// profileProxyId, and 8 drops it and turns the Plot All toggle off. Other types are
			// ignored.
			public void stateChanged(MapStateEvent event) {
				switch (event.getType()) {
				case 1:
					refreshSpecificActionState();
					break;
				case 4:
					if (plotAllAction != null)
						plotAllAction.setEnabled(false);
					if (plotSelectedAction != null)
						plotSelectedAction.setEnabled(false);
					break;
				case 7:
					final IProfileListProxy plottedProfileProxy = event
							.getProfile();
					// The id test ties the profile to this instance; flightsDataRetrieved builds
					// profileProxyId from the abbreviated title and uniqueId.
					if (plottedProfileProxy.getId().equals(profileProxyId)) {
						profileProxy = plottedProfileProxy;
					}
					break;
				case 8:
					final IProfileListProxy removedProfileProxy = event
							.getProfile();
					if (removedProfileProxy.getId().equals(profileProxyId)) {
						// Resetting 'Action Selected' puts the Plot All toggle back to off to
						// match the map. Nulling both fields makes unplotAll do nothing, and later
						// events no longer match.
						plotAllAction.putValue("Action Selected",
								Boolean.FALSE);
						profileProxyId = null;
						profileProxy = null;
					}
					break;
				}
			}
		};

		// add ourselves as a listener to the map
		MapComponent mapComponent = getMapComponent();
		// The listener is not registered in restore mode or when there is no map; disposeListeners
		// detaches it again.
		if (!isRestoreMode() && mapComponent != null) {
			mapComponent.addStateListener(mapStateListener);
		}

		// retrieve the unique id for this instance
		uniqueId = AtfcmApplicationControllerImpl.getInstance().getUniqueId();
	}//SuspendedFlightListQueryControllerImpl constructor

	/**
	 * Looks up the map for this screen's context on each call. It returns null when no map
	 * application is available, and callers treat that as plotting being unavailable.
	 */
	private static MapComponent getMapComponent() {
		MapApplicationControllerStub mapStub = ChmiControllerAccess
				.getChmiControllerImplInstance().getMapApplication();

		MapComponent mapComponent = null;
		if (mapStub != null) {
			mapComponent = mapStub.getMapComponent(getContext());
		}
		return mapComponent;
	}//getMapComponent

	/**
	 * Looks up the map again and detaches the listener the constructor added.
	 */
	protected void disposeListeners() {
		// remove ourselves as a listener to the map
		MapComponent mapComponent = getMapComponent();
		if (mapComponent != null && mapStateListener != null) {
			mapComponent.removeStateListener(mapStateListener);
		}
	}//disposeListeners

	protected void stateChanged(UIControllerState previousUIState,
			UIControllerState newUIState, ControllerState previousState,
			ControllerState newState) {
		// Plotted flights are removed when the screen moves from RUNNING to WAITING_FOR_DISPOSAL,
		// before the superclass handles the change, so the UnplotTask starts while this instance
		// still holds profileProxy.
		if (previousState == ControllerState.RUNNING
				&& newState == ControllerState.WAITING_FOR_DISPOSAL) {
			// remove the plotted flights
			unplotAll();
		}

		super.stateChanged(previousUIState, newUIState, previousState, newState);

	}//stateChanged

	protected PreferenceKey<?>[] getPreferencesOfInterest() {
		// Keys whose change triggers handlePreferenceEvent. The delay and discrepancy colours are
		// listed alongside the list colours and font.
		return new PreferenceKey[] {
				CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR,
				CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR,
				CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR,
				CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR,
				CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR,
				AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR,
				AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
				AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
				AtfcmPreferences.ATFM_LIST_DEFAULT_FONT };

	}//getPreferencesOfInterest

	@SuppressWarnings("unchecked")
	protected <T> void handlePreferenceEvent(final PreferenceKey<T> id,
			final T oldValue, final T newValue) {
		// Whatever key changed, all three list settings are read again and applied.
		setReplyViewPreferences();
	}//handlePreferenceEvent

	private void setReplyViewPreferences() {
		
		final Color listBg;		
		final Color listFg;		
		final Font listFont;		
		
		SuspendedFlightListTableModel model;

		// Colours and font are read fresh from PreferenceService and applied to the table and its
		// header. The repaint shows the change without running a new query.
		listBg = (Color) PreferenceService
				.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
		listFg = (Color) PreferenceService
				.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
		listFont = (Font) PreferenceService
				.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);

		// The cast relies on the SuspendedFlightListTableModel created in createReplyPanel being
		// the table's model.
		model = (SuspendedFlightListTableModel) replyView.getFlightsTable()
				.getModel();

		model.getTable().setBackground(listBg);
		model.getTable().setForeground(listFg);
		model.getTable().setFont(listFont);
		model.getTable().getTableHeader().setFont(listFont);
		model.getTable().repaint();
	}//setReplyViewPreferences

	protected void setFocusOnFirstMandatoryComponent() {
		// The Is combo box holds the mandatory value: isValueValid refuses a query whose location
		// value is blank.
		queryView.getIsComboBox().requestFocus();
	}//setFocusOnFirstMandatoryComponent
	
	
	
	/*
	 * =============================== Method that setup general actions
	 * states
	 * ===============================
	 */
	protected boolean canClone() {
		// Cloning is off, and doClone is empty to match; the other capability flags below all
		// return true.
		return false;
	}//canClone

	protected boolean canExport() {
		return true;
	}//canExport

	protected boolean canFilter() {
		return true;
	}//canFilter

	protected boolean canNextPrevious() {
		return true;
	}//canNextPrevious

	protected boolean canNormalProposal() {
		return true;
	}//canNormalProposal

	protected boolean canPoll() {
		return true;
	}//canPoll

	protected boolean canPrint() {
		return true;
	}//canPrint
	
	protected boolean canReset() {
		return true;
	}//canReset

	protected boolean canShift() {
		return true;
	}//canShift

	protected boolean canGlobalRefresh() {
		return true;
	}//canGlobalRefresh	
	
	/*
	 * =============================== Abstract methods
	 * ===============================
	 */

	protected void changeCurrentQueryPeriod(QueryPeriod period) {
		// Replaces the whole period object of the current query.
		getCurrentQuery().setQueryPeriod(period);
	}//changeCurrentQueryPeriod

	protected boolean continueResulthandling(DbrFlightGeneral result) {
			// A null result set, a null flight array or an empty array stops handling: the user is
			// offered a query reset and false is returned. Otherwise the query date and selection
			// are saved as preferences before returning true.
			if ((result.getResultset() == null)
					|| (result.getResultset().getFlights() == null)
					|| (result.getResultset().getFlights().length == 0)) {
				proposeResetQueryFollowingError("Suspended Flight List.\n"+
						"No Flights found matching your query criteria.");
				return false;
			}

			// The date is stored per destination, so createDefaultQuery can start from it through
			// DateUtil.getCurrentOrLastUsedQueryDate.
			DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(),
					getDestination());
			
			final FlightQuery selection = getCurrentQuery().getSelection();
			
			// Each case records the identifier in its suggestion list through appendToProperty,
			// with the same length that setIsEditors gives that location's editor (8, 12, 4, 8, 5,
			// 8). It also stores the location type label that createDefaultQuery matches, so the
			// labels must stay identical in both methods.
			switch (FlightQuery.discriminator(selection)) {
			
				case _atfcm_TvFlightQuery:
		
					TvFlightQuery tvFlightQuery;
		
					tvFlightQuery = (TvFlightQuery) selection;
					appendToProperty(
									AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID,
									8, tvFlightQuery.getTvId());
					PreferenceService.setValue(
									AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE,
									"Traffic Volume");
					// The flow is saved only when given, and it replaces the flow suggestions with
					// a one-element array.
					final String flowId = tvFlightQuery.getFlowId();
		
					if (StringUtil.isNotBlank(flowId))
						PreferenceService.setValue(
										AtfcmPreferences.ATFM_QUERY_FLOW_ID,
										new String[] { flowId });
					break;
		
				case _atfcm_AsFlightQuery:
		
					AsFlightQuery asFlightQuery;
		
					asFlightQuery = (AsFlightQuery) selection;
					appendToProperty(
									AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID, 12,
									asFlightQuery.getAirspaceId());
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE,
									"Airspace");
					// The counts calculation type is stored under ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY
					// as its toString() value.
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY,
									asFlightQuery.getCountsCalculationType()
											.toString());
					break;
		
				case _atfcm_AdFlightQuery:
					appendToProperty(
									AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4,
									((AdFlightQuery) selection).getAdId());
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE,
									"Aerodrome");
					break;
		
				case _atfcm_AzFlightQuery:
					appendToProperty(
									AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID,
									8, ((AzFlightQuery) selection).getAzId());
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE,
									"Aerodrome Set");
					break;
		
				case _atfcm_SpFlightQuery:
					appendToProperty(
									AtfcmPreferences.ATFM_QUERY_POINT_ID, 5,
									((SpFlightQuery) selection).getPointId());
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE,
									"Point");
					break;
		
				case _atfcm_AoFlightQuery:
		
					AoFlightQuery aoFlightQuery;
					String aoIds;
		
					aoFlightQuery = (AoFlightQuery) selection;
		
					// The operator list is joined with commas, so {ABC, DEF} becomes "ABC,DEF",
					// and the length of the whole string is passed as the limit.
					aoIds = arrayToDelimitedString(aoFlightQuery.getAoIds());
		
					appendToProperty(
									AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS,
									aoIds.length(), aoIds);
		
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE,
									"Aircraft Operator");
					
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY,
									aoFlightQuery.getCountsCalculationType()
											.toString());					
					
					break;
		
				case _atfcm_RgFlightQuery:
					appendToProperty(
									AtfcmPreferences.ATFM_QUERY_REGULATION_ID,
									8, ((RgFlightQuery) selection).getRegulationId());
		
					PreferenceService
							.setValue(
									AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE,
									"Regulation");
					break;
			}//switch
	
			// Operator ids entered as an extra filter on non-AO selections go into the same
			// suggestion list; whereChanged empties them for an AO selection.
			if (getCurrentQuery().getAoIds().length > 0) {
				String aoIds = arrayToDelimitedString(getCurrentQuery().getAoIds());
	
				appendToProperty(
						AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS,
						aoIds.length(), aoIds);
	
			}//if
			
	
			// A non-blank penalising TV set id replaces the FMP suggestion list, which
			// createQueryPanel loads into the FMP combo box.
			final String fmp = getCurrentQuery().getPenalisingTvSetId();
			
			if (StringUtil.isNotBlank(fmp))
				PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_LAST_FMP_ID,
						new String[] { fmp });

		return true;
	}//continueResulthandling

	/**
	 * Joins with commas and no spaces. Null or empty input gives "", so titles and combo boxes get
	 * empty text rather than null. Example: {"ABC","DEF","GHI"} becomes "ABC,DEF,GHI".
	 */
	private static String arrayToDelimitedString(String[] array) {
		StringBuffer sb = new StringBuffer();
		if (array != null) {
			for (String ao : array) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(ao);
			}//for
		}
		return sb.toString();
	}//arrayToDelimitedString

	private boolean defaultIncludeForecastFlights() {
		// Forecast flights are included by default only on PREDICT, so the flag is Y there and N
		// everywhere else.
		return getDestination() == AtfcmServerDestination.PREDICT;
	}//defaultIncludeForecastFlights
	
	private StatusYesNo defaultIncludeForecastFlightsStatus() {
		return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
	}//defaultIncludeForecastFlightsStatus
	
	protected DbqFlightGeneral createDefaultQuery() {
		DbqFlightGeneral query;
		Date currentOrLastSelectedDate;

		// Builds the starting query: the forecast flag for the destination, no extra operator ids,
		// a period from the current or last used date, the count option, a selection chosen from
		// the remembered location type and access rights, TD traffic and the suspended list
		// projection fields.
		query = new DbqFlightGeneral();
		query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
		query.setAoIds(new String[0]);
		
		// take the current or last selected date for default query
		currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination());

		try {
			// If the period cannot be computed, the exception is only logged and this method sets
			// no period on the new query.
			QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(60,
					currentOrLastSelectedDate, null, null, false, false,
					getDestination());
			query.setQueryPeriod(queryPeriod);
		} catch (QueryPeriodException ex) {
			LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
		}//catch
		
		// Set the query count option to Normal Proposal or N (except on ARCHIVE)
		if(getDestination()!=AtfcmServerDestination.ARCHIVE){
			query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
		}else{
			// On ARCHIVE, Normal Proposal option is not valid
			query.setQuery(CountOption.N);				
		}

		final AtfcmAccessManager accessManager;
		
		accessManager = AtfcmApplicationControllerImpl.getInstance()
				.getAccessManager(getContext());
	
		String lastReferenceLocation = (String) PreferenceService
				.getValue(AtfcmPreferences.ATFM_SUSPFL_REFERENCE_LOCATION_TYPE);

		// The remembered location type is used only while the user still has access to it on this
		// destination. A label without access, or an unknown label, falls through to the default
		// order below.
		if (StringUtil.isNotBlank(lastReferenceLocation)) {

			if ("Traffic Volume".equals(lastReferenceLocation)
					&& accessManager.hasAccessTo_SuspFltLstTv(getDestination()))
				query.setSelection(new TvFlightQuery());

			else if ("Airspace".equals(lastReferenceLocation)
					&& accessManager.hasAccessTo_SuspFltLstAs(getDestination()))
				query.setSelection(new AsFlightQuery());

			else if ("Aerodrome".equals(lastReferenceLocation)
					&& accessManager.hasAccessTo_SuspFltLstAd(getDestination()))
				query.setSelection(new AdFlightQuery());

			else if ("Aerodrome Set".equals(lastReferenceLocation)
					&& accessManager.hasAccessTo_SuspFltLstAz(getDestination()))
				query.setSelection(new AzFlightQuery());

			else if ("Point".equals(lastReferenceLocation)
					&& accessManager.hasAccessTo_SuspFltLstPt(getDestination()))
				query.setSelection(new SpFlightQuery());

			else if ("Aircraft Operator".equals(lastReferenceLocation)
					&& accessManager.hasAccessTo_SuspFltLstAo(getDestination()))
				query.setSelection(new AoFlightQuery());

			else if ("Regulation".equals(lastReferenceLocation)
					&& accessManager.hasAccessTo_SuspFltLstRg(getDestination()))
				query.setSelection(new RgFlightQuery());

		}//if

		// The fallback takes the first accessible type. With no access to any type, a
		// RuntimeException is thrown, so the screen never starts with an empty selection.
		if (query.getSelection() == null) {

			// set the default Flight query (TV <- AS <- AD <- AZ <- PT <- AO <- RG)

			if (accessManager.hasAccessTo_SuspFltLstTv(getDestination()))
				query.setSelection(new TvFlightQuery());

			else if (accessManager.hasAccessTo_SuspFltLstAs(getDestination()))
				query.setSelection(new AsFlightQuery());

			else if (accessManager.hasAccessTo_SuspFltLstAd(getDestination()))
				query.setSelection(new AdFlightQuery());

			else if (accessManager.hasAccessTo_SuspFltLstAz(getDestination()))
				query.setSelection(new AzFlightQuery());

			else if (accessManager.hasAccessTo_SuspFltLstPt(getDestination()))
				query.setSelection(new SpFlightQuery());

			else if (accessManager.hasAccessTo_SuspFltLstAo(getDestination()))
				query.setSelection(new AoFlightQuery());

			else if (accessManager.hasAccessTo_SuspFltLstRg(getDestination()))
				query.setSelection(new RgFlightQuery());
			else {
				throw new RuntimeException(
						"No access allowed to Suspended Flight List query screen!");
			}
		}//else

		query.setTrafficKind(TrafficKind.TD);
		
		// Defaults for the new selection are counts type E for AO, AS and TV, and capacity
		// category G for AD and AZ. G matches the global radio button that createQueryPanel
		// preselects.
		final FlightQuery selection = query.getSelection();
		
		// default CountsCalculationType for AoFlightQuery, AsFlightQuery and TvFlightQuery
		if (selection instanceof AoFlightQuery) {
			((AoFlightQuery) selection)
					.setCountsCalculationType(CountsCalculationType.E);
		} else if (selection instanceof AsFlightQuery) {
			((AsFlightQuery) selection)
					.setCountsCalculationType(CountsCalculationType.E);
		} else if (selection instanceof TvFlightQuery) {
			((TvFlightQuery) selection)
					.setCountsCalculationType(CountsCalculationType.E);
		}//else if
		
		// default CapacityCategory for AdFlightQuery and AzFlightQuery
		if (selection instanceof AdFlightQuery){
			((AdFlightQuery) selection).setCapacityCategory(CapacityCategory.G);
		}else if(selection instanceof AzFlightQuery){
			((AzFlightQuery) selection).setCapacityCategory(CapacityCategory.G);
		}
		
		// Selects the projection for this list; the row actions build their own queries with other
		// projections.
		query.setFlightQueryFields(AtfcmQueryConstants.SUSPENDED_FLIGHT_LIST_PROJECTION_FIELDS);
		return query;
	}//createDefaultQuery

	
	private void setComponentVisibility(AbstractQueryAdapter query,
			AtfcmServerDestination serverDest) {
		// Shows only the inputs that the selected location type uses. The flow is shown for TV off
		// ARCHIVE, the capacity category for AD and AZ, and flight levels for SP. The extra
		// operator filter is shown for every type except AO, whose own value is already an
		// operator list.
		switch (query.getDiscriminator()) {
		case _atfcm_TvFlightQuery:
			queryView.getCategoryPanel().setVisible(false);
			queryView.getFlPanel().setVisible(false);
			if (getDestination() != AtfcmServerDestination.ARCHIVE) {
				queryView.getFlowLabel().setVisible(true);
				queryView.getFlowComboBox().setVisible(true);
			}//if
			queryView.getAoLabel().setVisible(true);
			queryView.getAoComboBox().setVisible(true);
			break;
		case _atfcm_AoFlightQuery:
			queryView.getCategoryPanel().setVisible(false);
			queryView.getFlPanel().setVisible(false);
			queryView.getFlowLabel().setVisible(false);
			queryView.getFlowComboBox().setVisible(false);
			queryView.getAoLabel().setVisible(false);
			queryView.getAoComboBox().setVisible(false);
			break;
		case _atfcm_AsFlightQuery:
		case _atfcm_RgFlightQuery:
			queryView.getCategoryPanel().setVisible(false);
			queryView.getFlPanel().setVisible(false);
			queryView.getFlowLabel().setVisible(false);
			queryView.getFlowComboBox().setVisible(false);
			queryView.getAoLabel().setVisible(true);
			queryView.getAoComboBox().setVisible(true);
			break;
		case _atfcm_AdFlightQuery:
		case _atfcm_AzFlightQuery:
			queryView.getCategoryPanel().setVisible(true);
			queryView.getFlPanel().setVisible(false);
			queryView.getFlowLabel().setVisible(false);
			queryView.getFlowComboBox().setVisible(false);
			queryView.getAoLabel().setVisible(true);
			queryView.getAoComboBox().setVisible(true);
			break;
		case _atfcm_SpFlightQuery:
			queryView.getCategoryPanel().setVisible(false);
			queryView.getFlPanel().setVisible(true);
			queryView.getFlowLabel().setVisible(false);
			queryView.getFlowComboBox().setVisible(false);
			queryView.getAoLabel().setVisible(true);
			queryView.getAoComboBox().setVisible(true);
			break;
		default:
			break;
		}//switch
	}//setComponentVisibility
	
	/**
	 * When the user picks another location type, the panels are switched and the selection from
	 * queryAdapter.createFlightQuery() replaces the old one. The Is editor is then rebuilt and
	 * editionPerformed marks the edit; nothing happens before initialisation completes.
	 */
	private void whereChanged(AbstractQueryAdapter queryAdapter) {
		
		if(isInitCompleted){
			
			setComponentVisibility(queryAdapter, getDestination());

			getCurrentQuery().setSelection(queryAdapter.createFlightQuery());
			
			if (queryAdapter.getDiscriminator() == FlightQuery.Discriminator._atfcm_AoFlightQuery) {
				getCurrentQuery().setAoIds(new String[0]); // AoIds don't apply to AO selection
			}//if
			
			// setIsEditors must run after setSelection, because it reads the new selection to
			// choose the editor limits, suggestions and shown value.
			setIsEditors(getCurrentQuery());
			editionPerformed();
		}//if
	}//whereChanged

	private void wefChanged(String text) {

		if(!isInitCompleted)
			return;
		
		// Reads the parsed time from the combo box. When it yields null, the query keeps its
		// previous WEF and no edit is signalled.
		TimeHHMM wef = queryView.getWefComboBox().getSelectedTime();

		if (wef != null){
			getCurrentQuery().getQueryPeriod().setWefTime(wef);
			editionPerformed();
		}//if
	}//wefChanged

	private void untChanged(String text) {
		if(!isInitCompleted)
			return;

		// Same as wefChanged, for the UNT time.
		TimeHHMM unt = queryView.getUntComboBox().getSelectedTime();

		if (unt != null){
			getCurrentQuery().getQueryPeriod().setUntTime(unt);
			editionPerformed();
		}
	}//untChanged

	private CapacityCategory getCapacityCategory(){
		// Maps the selected radio button to G, D or A, and throws when none is selected.
		// createQueryPanel selects the global button up front, so one is always selected.
		if(queryView.getGlobalRadioButton().isSelected())
			return CapacityCategory.G;
		
		if(queryView.getDepartureRadioButton().isSelected())
			return CapacityCategory.D;

		if(queryView.getArrivalRadioButton().isSelected())
			return CapacityCategory.A;
		
		throw new RuntimeException("Unable to get current capacity category!");		
	}//getCapacityCategory
	
	
	private int getMaximumFl(){
		// Blank or non-numeric text falls back to 990: "" gives 990, "35" gives 35 and "3a" gives
		// 990. No range check happens here; FlVerifyInput rounds the field when it is verified.
		String fl = queryView.getMaximumTextField().getText().trim();
		if(fl.equals(""))
			return 990;			
		try{
			return Integer.parseInt(fl);
		}catch(NumberFormatException nfe){
			return 990;
		}//catch
	}//getMaximumFl
	
	private int getMinimumFl(){
		// Same parsing as getMaximumFl, with 0 as the fallback for blank or non-numeric text.
		String fl = queryView.getMinimumTextField().getText().trim();
		if(fl.equals(""))
			return 0;			
		try{
			return Integer.parseInt(fl);
		}catch(NumberFormatException nfe){
			return 0;
		}//catch
	}//getMinimumFl
	
	private void isChanged(String text) {

		if(!isInitCompleted)
			return;

		
		// Blank text is turned into null, so the location id is cleared and isValueValid later
		// refuses the query.
		if(text.trim().length()==0)
			text=null;

		// The text goes into the field of whichever selection type is current, together with that
		// type's other settings read from the form: counts type E, flow, capacity category or
		// flight levels.
		final FlightQuery selection = getCurrentQuery().getSelection();
		
		switch (FlightQuery.discriminator(selection)) {
		
		case _atfcm_TvFlightQuery:
			TvFlightQuery tvQuery = (TvFlightQuery) selection;
			tvQuery.setTvId(text);
			tvQuery.setCountsCalculationType(CountsCalculationType.E); //default option
			// The flow combo box is read only off ARCHIVE, where it can be shown. A blank flow
			// leaves any earlier flow id in place.
			if (getDestination() != AtfcmServerDestination.ARCHIVE){
				// if there is a flow id specified, set it in the query
				String flowId = (String)queryView.getFlowComboBox().getSelectedItem();
				if (flowId != null && flowId.trim().length() > 0)
				tvQuery.setFlowId(flowId);
			}//if
			break;
		case _atfcm_AsFlightQuery:
			AsFlightQuery asQuery = (AsFlightQuery) selection;
			asQuery.setAirspaceId(text);
			asQuery.setCountsCalculationType(CountsCalculationType.E); //default option
			break;
		case _atfcm_AdFlightQuery:
			AdFlightQuery adQuery = (AdFlightQuery) selection;
			adQuery.setAdId(text);
			adQuery.setCapacityCategory(getCapacityCategory()); 
			break;
		case _atfcm_AzFlightQuery:
			AzFlightQuery azQuery = (AzFlightQuery) selection;
			azQuery.setAzId(text);
			azQuery.setCapacityCategory(getCapacityCategory()); 
			break;
		case _atfcm_SpFlightQuery:
			SpFlightQuery spQuery = (SpFlightQuery) selection;
			spQuery.setPointId(text);
			spQuery.setMaxFl(getMaximumFl());
			spQuery.setMinFl(getMinimumFl());
			break;
		case _atfcm_AoFlightQuery:
			AoFlightQuery aoQuery = (AoFlightQuery) selection;
			// The operator text is split on runs of commas, so "ABC,,DEF" gives {ABC, DEF}. Null
			// text gives a null array, which isValueValid treats as missing.
			aoQuery.setAoIds(convertAOListToArray(text));
			aoQuery.setCountsCalculationType(CountsCalculationType.E); //default option
			break;
		case _atfcm_RgFlightQuery:
			RgFlightQuery rgQuery = (RgFlightQuery) selection;
			rgQuery.setRegulationId(text);
			break;
		default:
			break;
		}//switch

		editionPerformed();
	}//isChanged

	
	/**
	 * Splits on one or more commas, and null stays null. Trailing commas vanish because
	 * String.split drops trailing empty strings, so "ABC," gives {ABC}.
	 */
	private static String[] convertAOListToArray(String aoList){
		return aoList == null ?  null :  aoList.split(",+");
	}//convertAOListToArray
	
	private void flowChanged(String text) {
		if(!isInitCompleted)
			return;

		// Blank flow text becomes null, which clears the flow. The flow is only stored while the
		// selection is a TV query, but editionPerformed is signalled either way.
		if(text.trim().length()==0)
			text=null;

		if(getCurrentQuery().getSelection() instanceof TvFlightQuery)
			((TvFlightQuery) getCurrentQuery().getSelection()).setFlowId(text);

		editionPerformed();
	}//flowChanged

	
	private void aoChanged(String text) {

		if(!isInitCompleted)
			return;
		
		// Sets the extra operator filter on the query itself, not on the selection. A non-empty
		// array makes doLaunchQuery and refreshQueryViewContent treat operators as present when
		// they adjust the period.
		getCurrentQuery().setAoIds(convertAOListToArray(text));

		editionPerformed();
	}//aoChanged

	private void fmpChanged(String text) {
		if(!isInitCompleted)
			return;

		if(text.trim().length()==0)
			text=null;

		// Blank text becomes null, so the penalising TV set filter is dropped from the query.
		getCurrentQuery().setPenalisingTvSetId(text);

		editionPerformed();
	}//fmpChanged
	
	private void categoryChanged(){

		if(!isInitCompleted)
			return;
		
		// Called from any of the three radio buttons. Only AD and AZ selections carry a category;
		// other types are left unchanged.
		final FlightQuery selection = getCurrentQuery().getSelection();
		
		if (selection instanceof AdFlightQuery)
				((AdFlightQuery) selection).setCapacityCategory(getCapacityCategory());
		else if (selection instanceof AzFlightQuery)
				((AzFlightQuery) selection).setCapacityCategory(getCapacityCategory());
		
		editionPerformed();
	}//categoryChanged
	
	
	/*
	 * =============================== The various workflow parts of the query
	 * view ===============================
	 */

	protected JComponent createQueryPanel() {

		// Any field holding this listener launches the current query on Enter; Ctrl+Enter is
		// ignored.
		enterListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if ((e.getKeyCode() == KeyEvent.VK_ENTER)&&((e.getModifiers() & KeyEvent.CTRL_MASK)== 0)) {
					launchQuery(getCurrentQuery());
				}// if
			}//keyPressed
		};//enterListener
		
		queryView.getDateSelector().addListener(new DateSpinnerListener() {
			public void dateChanged(Date newDate) {
				// Date changes made while the UI is being refreshed are not written back into the
				// query.
				if (!isRefreshingUI()) {
					getCurrentQuery().getQueryPeriod().setDate(newDate);
					editionPerformed();
				}//if
			}//dateChanged
		});


		// Build the 'Where' combo box
		final AtfcmAccessManager accessManager = 
			AtfcmApplicationControllerImpl.getInstance().getAccessManager(
					getContext());

		// The Where combo box lists only the location types the user may query on this
		// destination, in the same order that createDefaultQuery uses for its fallback.
		// refreshQueryViewContent later selects the entry whose discriminator matches the query.
		final JComboBox<AbstractQueryAdapter> whereComboBox = queryView.getWhereComboBox();
		
		if (accessManager.hasAccessTo_SuspFltLstTv(getDestination())
				|| accessManager.hasAccessTo_SuspFltLstTv(getDestination()))
			whereComboBox.addItem(new TvQueryAdapter());

		if (accessManager.hasAccessTo_SuspFltLstAs(getDestination())
				|| accessManager.hasAccessTo_SuspFltLstAs(getDestination()))
			whereComboBox.addItem(new AsQueryAdapter());

		if (accessManager.hasAccessTo_SuspFltLstAd(getDestination())
				|| accessManager.hasAccessTo_SuspFltLstAd(getDestination()))
			whereComboBox.addItem(new AdQueryAdapter());

		if (accessManager.hasAccessTo_SuspFltLstAz(getDestination())
				|| accessManager.hasAccessTo_SuspFltLstAz(getDestination()))
			whereComboBox.addItem(new AzQueryAdapter());

		if (accessManager.hasAccessTo_SuspFltLstPt(getDestination())
				|| accessManager.hasAccessTo_SuspFltLstPt(getDestination()))
			whereComboBox.addItem(new SpQueryAdapter());

		if (accessManager.hasAccessTo_SuspFltLstAo(getDestination())
				|| accessManager.hasAccessTo_SuspFltLstAo(getDestination()))
			whereComboBox.addItem(new AoQueryAdapter());

		if (accessManager.hasAccessTo_SuspFltLstRg(getDestination())
				|| accessManager.hasAccessTo_SuspFltLstRg(getDestination()))
			whereComboBox.addItem(new RgQueryAdapter());

		// Only SELECTED events are handled, so the DESELECTED event of the previous item does not
		// rebuild the form a second time.
		whereComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					whereChanged((AbstractQueryAdapter) e.getItem());
				}//if
			}//itemStateChanged
		});

		((JTextField)queryView.getWefComboBox().getEditor().getEditorComponent()).getDocument().
			addDocumentListener(new DocumentAdapter() {
				// The WEF text is watched through the editor's document, so each insert or removal
				// updates the query.
				protected void textChanged(String newText) {
					if (!isRefreshingUI()) {
						wefChanged(newText);
					}//if
				}	
		});//addDocumentListener
		
		queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		// The combo box is made editable after its listeners are attached, so the user can type a
		// time instead of picking one.
		queryView.getWefComboBox().setEditable(true);
		
		((JTextField)queryView.getUntComboBox().getEditor().getEditorComponent()).getDocument().
			addDocumentListener(new DocumentAdapter() {
				protected void textChanged(String newText) {
					if (!isRefreshingUI()) {
						untChanged(newText);
					}//if
				}	
		});//addDocumentListener
		queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		queryView.getUntComboBox().setEditable(true);

		JComboBox<Integer> durationComboBox = queryView.getDurationComboBox();
		
		// The duration selector is filled with 1 to 20 but kept hidden; refreshQueryViewState
		// still switches its enabled state.
		queryView.getDurationLabel().setVisible(false);
		durationComboBox.setVisible(false);

		for (int d = 1; d <= 20; d++)
			durationComboBox.addItem(new Integer(d));
	
		// Preselecting the global button guarantees that getCapacityCategory finds a selected
		// button.
		queryView.getGlobalRadioButton().setSelected(true);
		
		ActionListener categoryActionListener = new ActionListener(){
			public void actionPerformed(ActionEvent event){
				categoryChanged();
			}//actionPerformed
		};//categoryActionListener;

		queryView.getGlobalRadioButton().addActionListener(categoryActionListener);
		queryView.getDepartureRadioButton().addActionListener(categoryActionListener);
		queryView.getArrivalRadioButton().addActionListener(categoryActionListener);
		
		// Created once here and not yet attached to any document; setIsEditors attaches it to each
		// new Is editor.
		isDocumentAdapter = new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					isChanged(newText);
				}//if
			}//textChanged
		};//isDocumentAdapter
		
		// define the Faulty Monitoring Point ID combox box
		
		queryView.getFmpComboBox().setModel(new DefaultComboBoxModel<>(
				(String[]) PreferenceService
						.getValue(AtfcmPreferences.ATFM_QUERY_LAST_FMP_ID)));

		// The suggestions come from the preference list written by continueResulthandling. The
		// editor takes 8 as its length, the same form setIsEditors uses for its maxLength.
		queryView.getFmpComboBox().setEditor(new QueryComboBoxEditor(8, 2));

		((JTextField)queryView.getFmpComboBox().getEditor().getEditorComponent()).getDocument().
			addDocumentListener(new DocumentAdapter() {
				protected void textChanged(String newText) {
					if (!isRefreshingUI()) {
						fmpChanged(newText);
					}//if
				}	
		});//addDocumentListener
		queryView.getFmpComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);



		queryView.getFmpComboBox().setEditable(true);
		
		// define the Flow Id combox box
		
		queryView.getFlowComboBox().setModel(new DefaultComboBoxModel<>(
				(String[]) PreferenceService
						.getValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID)));

		queryView.getFlowComboBox().setEditor(new QueryComboBoxEditor(8, 2));
		
		// On ARCHIVE the flow inputs are hidden from the start, and setComponentVisibility never
		// shows them there.
		if (getDestination() == AtfcmServerDestination.ARCHIVE) {
			queryView.getFlowComboBox().setVisible(false);
			queryView.getFlowLabel().setVisible(false);
		}//if
		
		((JTextField)queryView.getFlowComboBox().getEditor().getEditorComponent()).getDocument().
			addDocumentListener(new DocumentAdapter() {
				protected void textChanged(String newText) {
					if (!isRefreshingUI()) {
						flowChanged(newText);
					}//if
				}	
		});//addDocumentListener
		queryView.getFlowComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);



		queryView.getFlowComboBox().setEditable(true);
		
		final AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
		
		// define the Aircraft Operator combox box
		
		queryView.getAoComboBox()
				.setModel(new DefaultComboBoxModel<>((String[]) PreferenceService
						.getValue(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS)));

		// The operator editor uses the ALPHABETIC_AND_COMMA domain and length 39, the same
		// settings setIsEditors gives an AO location editor.
		queryView.getAoComboBox().setEditor(
				new QueryComboBoxEditor(39, 2, 
						atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_COMMA")));

		((JTextField) queryView.getAoComboBox().getEditor()
				.getEditorComponent()).getDocument().addDocumentListener(
				new DocumentAdapter() {
					protected void textChanged(String newText) {
						if (!isRefreshingUI()) {
							aoChanged(newText);
						}//if
					}//textChanged
				});// addDocumentListener
		
		queryView.getAoComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		queryView.getAoComboBox().setEditable(true);

		// The defaults 990 and 000 match the fallbacks of getMaximumFl and getMinimumFl. Each
		// verifier rounds its field to a valid level and writes it into an SP selection.
		queryView.getMaximumTextField().setText("990");
		queryView.getMaximumTextField().addKeyListener(enterListener);
		queryView.getMaximumTextField().setInputVerifier(new FlVerifyInput(FlVerifyInput.MAX));

		queryView.getMinimumTextField().setText("000");
		queryView.getMinimumTextField().addKeyListener(enterListener);
		queryView.getMinimumTextField().setInputVerifier(new FlVerifyInput(FlVerifyInput.MIN));
		
		return queryView;
	}//createQueryPanel

	/**
	 * Rounds a flight level field to an allowed level, upward for the maximum and downward for the
	 * minimum. It rewrites the text as three digits and, for a point selection, stores the value
	 * in the query. verify accepts every text field, so focus is never held back.
	 */
	private class FlVerifyInput extends InputVerifier {

		private final static int MIN = 0;

		private final static int MAX = 1;

		private int levelToCheck;

		/**
		 * Create a level verifier.
		 * 
		 * @param levelToCheckConstant
		 *            The kind of level to verify: either <code>MIN</code> or
		 *            <code>MAX</code>.
		 */
		public FlVerifyInput(int levelToCheckConstant) {
			levelToCheck = levelToCheckConstant;
		}//FlVerifyInput constructor

		/*
		 * Find the valid level going up
		 */
		private int validLevelUp(int level) {
			// Rounds up in steps of 10 up to 30, of 5 up to 290 and of 10 up to 990. Values of 0
			// or less give 0, and values above 990 give 990. Examples: 27 gives 30, 123 gives 125,
			// 295 gives 300 and 1000 gives 990.
			if (level <= 0)
				return 0;
			else if (level <= 30)
				return (level + 9) - (level + 9) % 10;
			else if (level <= 290)
				return (level + 4) - (level + 4) % 5;
			else if (level <= 990)
				return (level + 9) - (level + 9) % 10;
			else
				return 990;
		}//validLevelUp

		/*
		 * Find the valid level going down
		 */
		private int validLevelDown(int level) {
			// Rounds down on the same grid, with band edges at 34 and 294. Examples: 34 gives 30,
			// 123 gives 120, 294 gives 290 and 297 gives 290.
			if (level <= 0)
				return 0;
			else if (level <= 34)
				return level - level % 10;
			else if (level <= 294)
				return level - level % 5;
			else if (level <= 990)
				return level - level % 10;
			else
				return 990;
		}////validLevelDown

		private void setMax(int fl) {
			// The value is written only into an SP selection; for other types the text is
			// reformatted and the query is left alone.
			if (getCurrentQuery().getSelection() instanceof SpFlightQuery) {
				((SpFlightQuery) getCurrentQuery().getSelection())
						.setMaxFl(fl);
				editionPerformed();
			}//if
		}//setMax
		
		private void setMin(int fl) {
			if (getCurrentQuery().getSelection() instanceof SpFlightQuery) {
				((SpFlightQuery) getCurrentQuery().getSelection())
						.setMinFl(fl);
				editionPerformed();
			}//if

		}//setMin
		
		private int parseValue(String level){
			
			// Returns -1 for blank or non-numeric text, and verify replaces -1 with 0 or 990.
			if (StringUtil.isBlank(level)) {
				return -1;
			} //if

			int level0 = -1;
			try {
				level0 = Integer.parseInt(level);
			} catch (NumberFormatException nfe) {
				// Bad format
			}//catch

			return level0;
		}//parseValue
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
		 */
		public boolean verify(JComponent input) {
			// For the minimum field, "37" parses to 37, rounds down to 35 and is shown as "035".
			// For the maximum field, "abc" becomes 990 and is shown as "990".
			final DecimalFormat flFormat = new DecimalFormat("000");
			if (input instanceof JTextField) {
				JTextField tf = (JTextField) input;

				int level = parseValue(tf.getText());
				
				switch (levelToCheck) {
				case MIN:
					if (level <= -1){
						level = 0;						
					}//if
					level = validLevelDown(level);
					setMin(level);
					break;
				case MAX:
					if (level <= -1){
						level = 990;
					}//if
					level = validLevelUp(level);
					setMax(level);
					break;
				}//switch
				tf.setText(flFormat.format(level));
				tf.repaint();				
				return true;
			} else {
				return false;
			}//else
		}//verify

	}//FlVerifyInput
	
	private void setTableHeaderColor() {

		final JTable table;
		
		table = replyView.getFlightsTable();
		
		// The header takes the proposal colour when the current query uses count option P, and the
		// look-and-feel default otherwise.
		final Color headerColor = (getCurrentQuery().getQuery() ==  CountOption.P) ? (Color) PreferenceService
					.getValue(AtfcmPreferences.ATFM_PROPOSAL_COLOR)
					: (Color) UIManager.getColor("TableHeader.background");

		table.getTableHeader().setBackground(headerColor);

	}//setTableHeaderColor
	
	private void updatePopupMenu(SuspendedFlightListModelAdapter selectedFlight) {
		// Does nothing in restore mode. A null flight disables the row actions. Either way, Plot
		// Selected is enabled only with at least one selected row, no more selected rows than
		// maxSelectedFlights (-1 means no cap), and a map with an ATFCM factory. Example: with a
		// cap of 50, selecting 60 rows keeps it disabled.
		if (isRestoreMode())
			return;

		MapComponent mapComponent = getMapComponent();
		final boolean isPlotEnabled = mapComponent != null
				&& mapComponent.getAtfcmFactory() != null;		
		
		final boolean canPlot;

		canPlot = replyView.getFlightsTable().getSelectedRowCount() > 0
				&& (maxSelectedFlights == -1
						|| replyView.getFlightsTable().getSelectedRowCount() <= maxSelectedFlights);

		if (selectedFlight == null) {
			enableActions(false);

			if (plotSelectedAction != null)
				plotSelectedAction.setEnabled(canPlot && isPlotEnabled);

			return;
		}

		enableActions(true);

		if (plotSelectedAction != null)
			plotSelectedAction.setEnabled(canPlot && isPlotEnabled);
	}

	/**
	 * Sets preferred widths for the first seven columns in view order. The column T is hidden
	 * before this runs, and the table must still have seven columns or getColumn throws.
	 */
	private static void setColumnsWidths(final JTable table) {
		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(50);
		columnModel.getColumn(1).setPreferredWidth(40);
		columnModel.getColumn(2).setPreferredWidth(40);
		columnModel.getColumn(3).setPreferredWidth(70);
		columnModel.getColumn(4).setPreferredWidth(70);
		columnModel.getColumn(5).setPreferredWidth(70);
		columnModel.getColumn(6).setPreferredWidth(250);
	}//setColumnsWidths

	
	protected JComponent createReplyPanel() {

		// Rejects flight types "P" and "R". refreshFlightCountLabel subtracts the same two types
		// from the total when the user may not see forecast flights.
		final TableFilter<String> flightTypeFilter = new TableFilter<String>() {

			public boolean accept(final String FlightType) {
				return !"P".equals(FlightType) && !"R".equals(FlightType);
			}
		};

		final JTable table = replyView.getFlightsTable();

		final SuspendedFlightListTableModel model = new SuspendedFlightListTableModel(
				table, flightTypeFilter);

		table.getTableHeader().setReorderingAllowed(false);
		// Every model change updates the flight count label.
		table.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				refreshFlightCountLabel();
			}
		});

		// manage selection
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// listen for changes : update menu and toolbar
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					// More than one selected row counts as no single flight for the row actions. A
					// single row is mapped through getObjectAtVisibleRow, so the sorted and
					// filtered view index reaches the right flight.
					public void valueChanged(ListSelectionEvent e) {
						if (replyView.getFlightsTable().getSelectedRowCount() > 1) {
							updatePopupMenu(null);
						} else {
							int index = replyView.getFlightsTable()
									.getSelectedRow();
							SuspendedFlightListModelAdapter selectedFlight = index >= 0 ? (SuspendedFlightListModelAdapter) model
									.getObjectAtVisibleRow(index)
									: null;
							updatePopupMenu(selectedFlight);
						}
						refreshViewState();
					}// valueChanged
				});

		setTableHeaderColor();

		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0, 0));

		// hide certain columns
		model.hideColumn("T"); // Flight Type

		setColumnsWidths(table);
		
		// the default sorting
		model.setSorting(5, ChmiHidableAndSortableTableModel.SortingOrder.DEC);
		model.setPreserveSelection(true);

		// Row and plot actions exist only on TACT outside restore mode. registerActions adds
		// whatever allActions holds at this point to the table popup.
		if (!isRestoreMode()
				&& getDestination() == AtfcmServerDestination.TACT) {

			registerActions(table);

			// register the action to plot selected
			final AtfcmAccessManager accessManager;

			accessManager = AtfcmApplicationControllerImpl.getInstance()
					.getAccessManager(getContext());

			if (accessManager.hasAccessTo_FltProfData(getDestination())) {
				registerPopupActionForComponent(new TActionSeparator(), table);
				ImageIcon plotSelectedIcon = ChmiIconManager
						.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotS.gif");
				// Plot Selected is published to the menu and toolbar and starts with 'Action
				// Selected' false. Unlike Plot All, it is not marked as a toggle.
				plotSelectedAction = new AbstractAction("Plot Selected",
						plotSelectedIcon) {
					private static final long serialVersionUID = 1L;
					public void actionPerformed(ActionEvent e) {
						plotSelected();
					}//actionPerformed
				};
				plotSelectedAction.putValue(Action.SHORT_DESCRIPTION,
						"Plot Selected");
				plotSelectedAction.putValue("Desktop Menu",
						DesktopMenu.ACTION);
				plotSelectedAction.putValue("Action Selected", Boolean.FALSE);
				plotSelectedAction
						.putValue(
								"Action Publication Destination",
								ActionPublicationDestination.MENU_AND_TOOLBAR);
				registerPopupActionForComponent(plotSelectedAction, table);
			}
		}//if

		// Colours and font are applied now that the table model exists.
		setReplyViewPreferences();

		replyView.setPreferredSize(new Dimension(500, 300));

		return replyView;
	}//createReplyPanel

	
	protected void doClone() {
		// empty
	}//doClone
	
	// Check for a mandatory value inside a Flight Query
	private static boolean isValueValid(DbqFlightGeneral currentQuery) {
		
		// Reads the mandatory location value of the selection; blank or null means invalid. For
		// AO, every id must be exactly three characters long: {ABC, DEF} passes, {ABCD} fails, and
		// a null array fails.
		String isValue = null;
		final FlightQuery selection = currentQuery.getSelection();
		
		switch (FlightQuery.discriminator(selection)) {
		case _atfcm_TvFlightQuery:
			isValue = ((TvFlightQuery) selection).getTvId();
			break;
		case _atfcm_AsFlightQuery:
			isValue = ((AsFlightQuery) selection).getAirspaceId();
			break;
		case _atfcm_AdFlightQuery:
			isValue = ((AdFlightQuery) selection).getAdId();
			break;
		case _atfcm_AzFlightQuery:
			isValue = ((AzFlightQuery) selection).getAzId();
			break;
		case _atfcm_SpFlightQuery:
			isValue = ((SpFlightQuery) selection).getPointId();
			break;
		case _atfcm_AoFlightQuery:
			AoFlightQuery aoQuery = (AoFlightQuery) selection;
			String[] aoIds = aoQuery.getAoIds();
			if (aoIds == null) {
				isValue = "";	
				break;
			}
			// A non-blank marker meaning every id passed so far; an id of any other length resets
			// it to blank.
			isValue = "xxx";
			for (String aoId : aoIds) {
				if (aoId.length() != 3) {
					isValue = "";
					break;
				}//if
			}//for
			break;
		case _atfcm_RgFlightQuery:
			isValue = ((RgFlightQuery) selection).getRegulationId();
			break;
		default:
			break;
		}//switch

		return !StringUtil.isBlank(isValue);
	}//isValueValid

	
	/**
	 * Splits the text at newlines: the first part becomes the message and the second, if present,
	 * the resolution. Any further parts are dropped. Example: "Period too long\nReduce it" shows
	 * both parts.
	 */
	private void showErrorMessage(String errorMessage) {

		String message = null;
		String resolution = null;
		final StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
		
		message = tokenizer.nextToken();
		
		if (tokenizer.hasMoreTokens())
			resolution = tokenizer.nextToken();
		
		// Warning for Invalid Query Period 
		notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
	
	}//showErrorMessage

	
	/**
	 * Checks run in order: WEF and UNT are valid times, WEF is present, the flight levels for SP,
	 * then the mandatory location value. Each failure shows a message, focuses the field and
	 * returns without launching. After that the period is adjusted, invisible flights are forced
	 * off and the query task starts.
	 */
	protected void doLaunchQuery(DbqFlightGeneral currentQuery) {

		// check first if WEF has an invalidTime
		if(!queryView.getWefComboBox().isValidTime()){
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time.", "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF", PromptOptions.OK);
			queryView.getWefComboBox().requestFocus();
			return;
		}//if
		
		// check first if UNT has an invalidTime
		if(!queryView.getUntComboBox().isValidTime()){
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.", "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT", PromptOptions.OK);
			queryView.getUntComboBox().requestFocus();
			return;
		}//if
		
		// check for invalidQueryPeriod
		if((queryView.getWefComboBox().getSelectedTime()==null)){
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.", "Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
			queryView.getWefComboBox().requestFocus();
			return;
		}//if

		// check for invalidQueryPeriod
		if((queryView.getWefComboBox().getSelectedTime()!=null)&&(queryView.getUntComboBox().getSelectedTime()==null)){
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			queryPeriod.setUntTime(null);
		}//if

		if (FlightQuery.discriminator(currentQuery.getSelection()) == FlightQuery.Discriminator._atfcm_SpFlightQuery) {
			// Latest input verifications : to ensure MIN < MAX

			queryView.getMaximumTextField().getInputVerifier()
					.verify(queryView.getMaximumTextField());
			queryView.getMinimumTextField().getInputVerifier()
					.verify(queryView.getMinimumTextField());
			
			// Running both verifiers first copies the rounded field values into the SP selection,
			// so the comparison below sees the text as typed even if focus never left a field.
			// Example: MAX 100 with MNM 200 is refused.
			final SpFlightQuery spSelection;

			spSelection = (SpFlightQuery) currentQuery.getSelection();
			
			if(spSelection.getMaxFl() < spSelection.getMinFl()){
				notifyMessage(MessageLevel.WARNING, "Warning - Invalid Flight Level value","The Maximum (MAX) value shall be greater or equal to the Minimum (MNM) Flight Level value.", "", PromptOptions.OK);
				queryView.getMaximumTextField().requestFocus();
				return;
			}//if
		}//if

		// The warning text comes from the selected Where adapter, so it matches the location type
		// being queried.
		if (!isValueValid(currentQuery)) {
			final AbstractQueryAdapter queryAdapter = (AbstractQueryAdapter) queryView
					.getWhereComboBox().getSelectedItem();
			notifyMessage(MessageLevel.WARNING, "Warning", queryAdapter
					.getInvalidCriteriaMessage(), "", PromptOptions.OK);
			queryView.getIsComboBox().requestFocus();
			return;
		}//if
		

		// reset the Query Period
		try {
			final boolean isAoAvailable;
			
			// Operators count as given when the selection is AO or extra operator ids are set.
			// This flag, the 60, and the entered date and times go to QueryPeriodUtil. A refused
			// period shows its message and stops the launch.
			isAoAvailable = FlightQuery.discriminator(currentQuery.getSelection()) == FlightQuery.Discriminator._atfcm_AoFlightQuery
					|| currentQuery.getAoIds().length > 0;
			
			final QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			final QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(60,
					queryPeriod.getDate(),
					queryPeriod.getWefTime(),
					queryPeriod.getUntTime(),
					false,
					isAoAvailable, 
					getDestination());
			
			// The adjusted period replaces the query's own, so the task sends the corrected
			// period.
			getCurrentQuery().setQueryPeriod(adjustedPeriod);

		} catch (QueryPeriodException ex) { // use the explanation message to be
											// shown to users
			showErrorMessage(ex.getMessage());
			queryView.getUntComboBox().requestFocus();
			return;
		}//catch

		final FlightQuery selection = getCurrentQuery().getSelection();

		// The parameter "Include Invisible Flights" is not used in this screen:
		// force it to 'N' before launching the query
		switch (FlightQuery.discriminator(selection)) {
		case _atfcm_TvFlightQuery:
			((TvFlightQuery) selection).setIncludeInvisibleFlights(StatusYesNo.N);
			break;
		case _atfcm_AdFlightQuery:
			((AdFlightQuery) selection).setIncludeInvisibleFlights(StatusYesNo.N);
			break;
		case _atfcm_AzFlightQuery:
			((AzFlightQuery) selection).setIncludeInvisibleFlights(StatusYesNo.N);
			break;
		default:
			break;
		}//switch
		

		// The query is handed to a foreground task with this screen's context, destination,
		// routing context and dataset type.
		launchForegroundTask(new SuspendedFlightListQueryTask(getContext(),
				currentQuery, getDestination(), getRoutingContext(),
				getDatasetType()));

	}//doLaunchQuery

	
	/* build the list of flights to be plotted (all visible or selected ones) */
	private List<FlightId> getFlightsToBePlotted(boolean selectAllFlights) {
		
		// Builds one FlightId per flight from its aircraft id, adep id, ades id and IOBT. When
		// selectAllFlights is true it takes all visible rows after filtering; otherwise it takes
		// the selected rows, mapped from view index to model object.
		final List<FlightId> flights = new ArrayList<FlightId>();

		if (selectAllFlights) {
			// building the list of flighids
			final List<SuspendedFlightListModelAdapter> adapters =
				((SuspendedFlightListTableModel) replyView.getFlightsTable().getModel()).getVisibleContent();
			
			for (SuspendedFlightListModelAdapter adapter : adapters) {
				FlightId fid = new FlightId();
				fid.setArcid(adapter.getData().getAircraftId());
				fid.setAdep(adapter.getData().getAdepId());
				fid.setAdes(adapter.getData().getAdesId());
				fid.setIobdt(adapter.getData().getIobt());
				flights.add(fid);
			}//for
		} else {
			final SuspendedFlightListTableModel model =
				(SuspendedFlightListTableModel) replyView.getFlightsTable().getModel();
			if (model.getTable().getSelectedRowCount() > 0) {
				for (int row : model.getTable().getSelectedRows()) {
					SuspendedFlightListModelAdapter adapter =
						model.getObjectAtVisibleRow(row);

					FlightId fid = new FlightId();
					fid.setArcid(adapter.getData().getAircraftId());
					fid.setAdep(adapter.getData().getAdepId());
					fid.setAdes(adapter.getData().getAdesId());
					fid.setIobdt(adapter.getData().getIobt());
					flights.add(fid);
				}//for
			}//if
		}//else
		return flights;
	}//getFlightsToBePlotted

	/*
	 * ================= PlotAll & PlotSelected
	 * ==========================
	 */

	/* launch the flights data query */
	private void plotAll() {
		// first : remove the previous plotted flights
		unplotAll();

		final List<FlightId> flights;
		
		// The previous plot was removed first; data is then requested for every visible flight,
		// and nothing is requested when the list is empty.
		flights = getFlightsToBePlotted(true);
		
		if (flights.size() > 0) {
			launchForegroundTask(new FlightsDataQueryTask(getContext(), flights,
					getCurrentQuery().getQuery(), getDestination(),
					getRoutingContext(), getDatasetType()));
		}//if
	}//plotAll

	/* unplotAll() */
	private void unplotAll() {
		// Runs only while the map listener has supplied a profile. It does not clear profileProxy
		// itself; that happens when the map reports the removal.
		if (profileProxy != null) {
			launchForegroundTask(new UnplotTask(getContext(),
					ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), profileProxy));
		}//if
	}//unplotAll

	private void plotSelected() {
		
		final List<FlightId> flights;
		
		flights=getFlightsToBePlotted(false);
		
		// Unlike Plot All, the selected flights are not plotted here: they go to the application
		// controller's plotted flight list query with the current period and count option.
		AtfcmApplicationControllerImpl.getInstance().launchPlottedFlightListQuery(getDestination(), 
				getCurrentQuery().getQueryPeriod(), flights, getCurrentQuery().getQuery(), 
				getRoutingContext(), getDataset());
	}//plotSelected

	/**
	 * Legend texts matched by index to the colour arrays built in makeFlightDataPaintProvider:
	 * five load states and four delay bands.
	 */
	private static final String[] FMP_LOAD_STRINGS = {"undefined", "normal", "low threshold", "high threshold", "overload"};
	private static final String[] FMP_DELAY_STRINGS = {"< 15 min.", "< 30 min.", "< 45 min.", "> 45 min."};
	
	/**
	 * Builds a new paint provider from the current colour preferences on each call and returns
	 * null without a map. It uses the map's ATFCM factory, which the plot actions check before
	 * they are enabled.
	 */
	private static MonitorPaintProvider makeFlightDataPaintProvider() {
		MapComponent mapComponent = getMapComponent();
		if(mapComponent==null){
			return null;
		}
		Color undefinedColor = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
		Color normalColor = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
		Color lowColor = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
		Color highColor = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
		Color overloadColor = (Color)PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
		Color delayLess15Color = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
		Color delayLess30Color = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
		Color delayLess45Color = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
		Color delayAbove45Color = (Color) PreferenceService
				.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);
		
		final Color[] fmpLoadColors = { undefinedColor, normalColor, lowColor, highColor, overloadColor };

		final Color[] fmpDelayColors = { delayLess15Color, delayLess30Color, delayLess45Color, delayAbove45Color };

		// configure the flight data graph states
		final StatePaintProvider loadPaintProvider = mapComponent.getAtfcmFactory()
				.createStatePaintProvider(StateType.LOAD);
		final StatePaintProvider delayPaintProvider = mapComponent
				.getAtfcmFactory().createStatePaintProvider(
						StateType.DELAY);
		loadPaintProvider.setColors(fmpLoadColors);
		delayPaintProvider.setColors(fmpDelayColors);
		loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
		delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

		// configure the paint provider
		final MonitorPaintProvider flightDataPaintProvider = mapComponent
				.getAtfcmFactory().createPaintProvider();
		flightDataPaintProvider.addStatePaintProvider(StateType.LOAD,
				loadPaintProvider);
		flightDataPaintProvider.addStatePaintProvider(StateType.DELAY,
				delayPaintProvider);

		return flightDataPaintProvider;
	}//makeFlightDataPaintProvider

	public void flightsDataRetrieved(final List<FieldDataSet> results, boolean limitExceeded, int limit) {

		// Null results count as a failed data query: the Plot All toggle is reset and an error is
		// shown.
		if (results == null) { // An exception occurred during Flight Data Query
			resetPlotAction();
			notifyMessage(MessageLevel.ERROR, "Plot All", "Error(s) occurred while retrieving flights data!", "Plot All aborted.", PromptOptions.OK);
			return;
		}

		// When the server limit is exceeded, the limit is stored in maxSelectedFlights. Both plot
		// actions then stay disabled for larger row or selection counts until a later reply
		// changes it.
		if (limitExceeded) {
			maxSelectedFlights = limit;
			resetPlotAction();
			notifyMessage(MessageLevel.ERROR, "Plot All", "Limit of plottable flights exceeded!",
					"Please, select a maximum of " + limit + " flights.", PromptOptions.OK);
			return;
		}
		
		final AtfcmAccessManager accessManager;
		
		accessManager = AtfcmApplicationControllerImpl.getInstance()
			.getAccessManager(getContext());
				
		// Without the plot-all right, any limit of -1 or more becomes the cap even when it was not
		// exceeded; a limit of -1 leaves no cap.
		if (limit >= -1 && !accessManager.hasAccessTo_PlotAllFlights())
			maxSelectedFlights = limit;
			
		if (results.size() > 0) {
			// The profile id is the abbreviated title plus this instance's unique id, for example
			// "ABC SUS FLT LST 7". The map listener compares against it to pick up and drop the
			// plotted profile.
			profileProxyId = getTitlePrefix(true) + " " + Integer.toString(uniqueId);
			launchForegroundTask(new PlotTask(getContext(), 1,
					ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
					getCurrentQuery().getQueryPeriod(),
					results, makeFlightDataPaintProvider(),
					profileProxyId, false, false,
					CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR,
					CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR,
					CommonPreferences.ATFM_REGULATED_PROFILE_COLOR,
					AtfcmPreferences.ATFM_ACTUAL_PROFILE_DESC,
					AtfcmPreferences.ATFM_ESTIMATED_PROFILE_DESC,
					AtfcmPreferences.ATFM_REGULATED_PROFILE_DESC,
					AtfcmPreferences.ATFM_LATEST_PROFILE_DESC));
		} else {
			// An empty data reply is handled like a failure.
			resetPlotAction();
			notifyMessage(MessageLevel.ERROR, "Plot All", "Error(s) occurred while retrieving flights data!", "Plot All aborted.", PromptOptions.OK);
		}
	}//flightsDataRetrieved

	/**
	 * Turns the Plot All toggle off; unlike the map listener, it leaves the profile fields alone.
	 */
	private void resetPlotAction() {
		if (plotAllAction != null) {
			plotAllAction.putValue("Action Selected", false);
		}//if
	}//resetPlotAction

	
	
	/**
	 * Returns a new context on each call, Atfcm followed by SuspendedFlightList. It is used for
	 * access checks, the map lookup and the tasks.
	 */
	private static UsageContext getContext() {
		return new UsageContext(AtfcmContext.Atfcm)
				.append(AtfcmContext.SuspendedFlightList);
	}//getContext
	
	protected Dimension getPreferredSize() {
		return new Dimension(730, 500);
	}//getPreferredSize
	
	@Override
	protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
		return query.getQueryPeriod();
	}//getQueryPeriod
	
	@Override
	protected List<Action> getSpecificActions() {
		// Restore mode returns no actions. With flight profile data access, a separator and the
		// Plot All toggle are created. Plot Selected is added only if createReplyPanel has already
		// made it.
		List<Action> actions = new ArrayList<Action>();
		if (isRestoreMode()) {
			return actions;
		}//if
		AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl
				.getInstance().getAccessManager(getContext());
		if (accessManager.hasAccessTo_FltProfData(getDestination())) {
			actions.add(new TActionSeparator(DesktopMenu.ACTION));
			ImageIcon plotAllIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotAll.gif");
			plotAllAction = new AbstractAction("Plot All", plotAllIcon) {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					// Reads the toggle state. When on, it runs the current query again, and
					// refreshReplyViewContent then plots the reply unless the query changed. When
					// off, it removes the plot.
					boolean selected = (Boolean) getValue("Action Selected");
					if (selected) {
						
						SuspendedFlightListQueryControllerImpl.this.doLaunchQuery(getCurrentQuery());
						
					} else {
						
						unplotAll();// remove the plotted flights
					}//if
				}//actionPerformed
			};
			plotAllAction.putValue(Action.SHORT_DESCRIPTION, "Plot All");
			plotAllAction.putValue("Desktop Menu",
					DesktopMenu.ACTION);
			plotAllAction.putValue("Toggle Action", Boolean.TRUE);
			plotAllAction.putValue("Action Selected", Boolean.FALSE);
			plotAllAction
					.putValue("Action Publication Destination",
							ActionPublicationDestination.MENU_AND_TOOLBAR);
			actions.add(plotAllAction);
		}//if

		if (plotSelectedAction != null && accessManager.hasAccessTo_FltProfData(getDestination())) {
			actions.add(plotSelectedAction);			
		}//if
		
		return actions;
	}//getSpecificActions

	@Override
	protected PreferenceKey<?> getDefaultPreferenceKey() {
		return AtfcmPreferences.ATFM_SUSPFL_LEAD_TIME_TACT;
	}//getDefaultPreferenceKey
	
	protected String getTitlePrefix(boolean abbreviatedTitle) {
		String isValue = null;
		String selectedWhere = null;
		CapacityCategory capacityCategory = null;
		String flowId = null;

		// The title is built from the last successful query, not the one being edited. The full
		// form for TV ABC with flow F1 is "TV ABC FW F1 Suspended Flight List"; abbreviated, it is
		// "ABC F1 SUS FLT LST". A category other than G is appended, as in "AD ABCD D ", and count
		// option P adds "(Prop) ".
		StringBuffer titleBuffer = new StringBuffer("");
		if (getLastSuccessfulQuery() != null) {
			final FlightQuery selection = getLastSuccessfulQuery()
					.getSelection();
			switch (FlightQuery.discriminator(selection)) {
			case _atfcm_TvFlightQuery:
				TvFlightQuery tvFlightQuery = (TvFlightQuery) selection;
				isValue = tvFlightQuery.getTvId();
				selectedWhere = "TV";
				flowId = tvFlightQuery.getFlowId();
				break;
			case _atfcm_AsFlightQuery:
				isValue = ((AsFlightQuery) selection).getAirspaceId();
				selectedWhere = "AS";
				break;
			case _atfcm_AdFlightQuery:
				AdFlightQuery adFlightQuery = (AdFlightQuery) selection;
				isValue = adFlightQuery.getAdId();
				capacityCategory = adFlightQuery.getCapacityCategory();
				selectedWhere = "AD";
				break;
			case _atfcm_AzFlightQuery:
				AzFlightQuery azFlightQuery = (AzFlightQuery) selection;
				isValue = azFlightQuery.getAzId();
				capacityCategory = azFlightQuery.getCapacityCategory();
				selectedWhere = "AZ";
				break;
			case _atfcm_SpFlightQuery:
				isValue = ((SpFlightQuery) selection).getPointId();
				selectedWhere = "PT";
				break;
			case _atfcm_AoFlightQuery:
				final AoFlightQuery aoQuery = (AoFlightQuery) selection;
				isValue = arrayToDelimitedString(aoQuery.getAoIds());
				selectedWhere = "AO";
				break;
			case _atfcm_RgFlightQuery:
				isValue = ((RgFlightQuery) selection).getRegulationId();
				selectedWhere = "RG";
				break;
			default:
				break;
			}//switch
	
	
			// The location and value are added only when both are non-blank; otherwise the title
			// starts with "(Prop) " or the fixed name.
			if (StringUtil.isNotBlank(selectedWhere)
					&& StringUtil.isNotBlank(isValue)) {
	
				if (!abbreviatedTitle) {
					titleBuffer.append(selectedWhere);
					titleBuffer.append(" ");
				}//if

				titleBuffer.append(isValue);

				if (StringUtil.isNotBlank(flowId)) {
					titleBuffer.append(abbreviatedTitle ? " " : " FW ");
					titleBuffer.append(flowId);
				}//if
				
				if (capacityCategory!=null && capacityCategory!=CapacityCategory.G){
					titleBuffer.append(" ");
					titleBuffer.append(capacityCategory.toString());					
				}//if
				
				titleBuffer.append(" ");
			}//if
	
			if (getLastSuccessfulQuery().getQuery() ==  CountOption.P) {
				titleBuffer.append("(Prop) ");
			}//if
		}//if

		titleBuffer.append(abbreviatedTitle ? "SUS FLT LST"
				: "Suspended Flight List");

		return titleBuffer.toString();
	}//getTitlePrefix
	
	@Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.HORIZONTAL;
	}//getViewOrientation

	/**
	 * Adds each row action to the table popup and to the focused-window popup helper, skipping
	 * null entries.
	 */
	private void registerActions(final JTable table) {
		for (Action action : allActions) {
			if (action != null) {
				registerPopupActionForComponent(action, table);
				PopupHelper.registerPopupActionForFocusedWindow(action, table);
			}//if
		}//for
	}//registerActions

	/**
	 * Enables or disables all row actions at once.
	 */
	private void enableActions(boolean enabled) {
		for (Action action : allActions) {
			action.setEnabled(enabled);
		}//for
	}//enableActions

	/**
	 * Builds a query for the single selected row. The period is the IOBT day with WEF and UNT at
	 * 00:00, the selection is an AcFlightQuery on adep id, aircraft id and IOBT time, and the
	 * count option is copied from the last successful query. It relies on one row being selected,
	 * which updatePopupMenu requires before enabling these actions.
	 */
	private DbqFlightGeneral getFlightDataQuery() {

		final SuspendedFlightListTableModel model = (SuspendedFlightListTableModel) replyView
				.getFlightsTable().getModel();
		final SuspendedFlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
		final DbqFlightGeneral lastQuery = getLastSuccessfulQuery();		
		final DbqFlightGeneral newQuery;

		newQuery = new DbqFlightGeneral();
		newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
		newQuery.setAoIds(new String[0]);

		newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS);

		newQuery.setQuery(lastQuery.getQuery());

		final QueryPeriod period = new QueryPeriod();

		period.setDate(DateHelper.createDate(flight.getData().getIobt()));
		period.setUntTime(DateHelper.createTimeHHMM(0l));
		period.setWefTime(DateHelper.createTimeHHMM(0l));

		newQuery.setQueryPeriod(period);

		final AcFlightQuery newSelection;
		newSelection = new AcFlightQuery();

		newSelection.setAdepId(flight.getData().getAdepId());
		newSelection.setAircraftId(flight.getData().getAircraftId());
		newSelection.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
		// Flight Data on Selected Flight ==> use the query period
		newSelection.setUseQueryPeriod(StatusYesNo.Y);

		newQuery.setSelection(newSelection);

		return newQuery;
	}//getFlightDataQuery
	
	@Override
	protected void initSpecificActions() {

		// Creates row actions by access right: flight data, point profile and airspace profile
		// share one right, and history and the operational log each have their own. Restore mode
		// creates none, leaving allActions empty.
		if (isRestoreMode()) {
			return;
		}//if
		final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl
				.getInstance().getAccessManager(getContext());

		/* Flight data action */
		if (accessManager.hasAccessTo_FltData(getDestination())) {
			flightDataAction = new GenericAtfcmActions.FlightDataAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					// The three data actions send the same query and differ only in the label
					// string passed along.
					AtfcmApplicationControllerImpl.getInstance()
							.launchFlightDataQuery(getDestination(),
									getFlightDataQuery(), true, "Details",
									getRoutingContext(), getDataset());

				}//actionPerformed
			};

			allActions.add(flightDataAction);

			pointProfileAction = new GenericAtfcmActions.PointProfileAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					AtfcmApplicationControllerImpl.getInstance()
							.launchFlightDataQuery(getDestination(),
									getFlightDataQuery(), true,
									"Point Profile", getRoutingContext(), getDataset());
				}//actionPerformed
			};// pointProfileAction

			allActions.add(pointProfileAction);

			airspaceProfileAction = new GenericAtfcmActions.AirspaceProfileAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					AtfcmApplicationControllerImpl.getInstance()
							.launchFlightDataQuery(getDestination(),
									getFlightDataQuery(), true,
									"Airspace Profile", getRoutingContext(), getDataset());
				}//actionPerformed
			};// airSpaceProfileAction

			allActions.add(airspaceProfileAction);
		}//if

		/* Flight history action */
		if (accessManager.hasAccessTo_FltLog(getDestination())) {
			flightHistoryAction = new GenericAtfcmActions.FlightHistoryAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					final SuspendedFlightListTableModel model = (SuspendedFlightListTableModel) replyView
							.getFlightsTable().getModel();
					SuspendedFlightListModelAdapter flight = model
							.getObjectAtVisibleRow(model.getTable().getSelectedRow());
					
					// The history query mirrors getFlightDataQuery, but it uses the history
					// projection and useQueryPeriod N and is launched as a FLIGHT_HISTORY_QUERY.
					DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
					DbqFlightGeneral newQuery = new DbqFlightGeneral();

					newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
					newQuery.setAoIds(new String[0]);
					
					newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);
					
					newQuery.setQuery(lastQuery.getQuery());

					QueryPeriod period = new QueryPeriod();
					period.setDate(DateHelper.createDate(flight.getData()
							.getIobt()));
					period.setUntTime(DateHelper.createTimeHHMM(0l));
					period.setWefTime(DateHelper.createTimeHHMM(0l));

					newQuery.setQueryPeriod(period);

					AcFlightQuery newSelection = new AcFlightQuery();
					newSelection.setAdepId(flight.getData().getAdepId());
					newSelection.setAircraftId(flight.getData().getAircraftId());
					newSelection.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
					newSelection.setUseQueryPeriod(StatusYesNo.N);

					newQuery.setSelection(newSelection);
					AtfcmApplicationControllerImpl.getInstance().launchQuery(
							AtfcmQueryType.FLIGHT_HISTORY_QUERY,
							getDestination(), getRoutingContext(), getDataset(), newQuery,
							true);

				}//actionPerformed
			};

			allActions.add(flightHistoryAction);
		}//if

		if (accessManager.hasAccessTo_FltOplog(getDestination())) {
			opLogAction = new GenericAtfcmActions.OperationalLogAction() {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {

					final SuspendedFlightListTableModel model = (SuspendedFlightListTableModel) replyView
							.getFlightsTable().getModel();
					SuspendedFlightListModelAdapter flight = model
							.getObjectAtVisibleRow(model.getTable().getSelectedRow());
					DbqFlightOplog newQuery = new DbqFlightOplog();
					Date referenceTime;
					// On TACT and PREDICT the reference time is now plus the adjustment preference
					// in minutes; otherwise it is the date chosen in the form. The log period
					// spans one day either side. Example: an adjustment of 30 gives a window from
					// 24 h before to 24 h after now plus 30 minutes.
					int adjustmentInMinutes = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT)).intValue();
					if (getDestination() == AtfcmServerDestination.TACT
							|| getDestination() == AtfcmServerDestination.PREDICT) {
						referenceTime = DateHelper
								.createDate(DateHelper.createDate().getTime()
										+ adjustmentInMinutes * 60 * 1000);
					} else {
						referenceTime = queryView.getDateSelector().getDate();
					}//else
					Period period = new Period();
					period.setStart((DateHelper.createDateTime(referenceTime
							.getTime() - 24 * 60 * 60 * 1000)));
					period.setEnd(DateHelper.createDateTime(referenceTime
							.getTime() + 24 * 60 * 60 * 1000));
					newQuery.setPeriod(period);
					ArcidQuery arcidQuery = new ArcidQuery();
					// The flight is identified by aircraft id, with adep id and IOBT as extra
					// parameters, and detailed data is requested.
					arcidQuery.setId(flight.getData().getAircraftId());
					arcidQuery.setDetailedDataFlag(StatusYesNo.Y);

					FlightOplogAdditionalParameters additionalParameters = new FlightOplogAdditionalParameters();
					additionalParameters.setAdepId(flight.getData().getAdepId());
					additionalParameters.setIobt(flight.getData().getIobt());

					arcidQuery.setAdditionalParameters(additionalParameters);

					newQuery.setFlightOplogQuery(arcidQuery);
					AtfcmApplicationControllerImpl.getInstance().launchQuery(
							AtfcmQueryType.FLIGHT_OPERATIONAL_LOG_QUERY,
							getDestination(), getRoutingContext(), getDataset(), newQuery,
							true);
				}//actionPerformed
			};// operationalLogaction

			allActions.add(opLogAction);
		}
	}//initSpecificActions

	protected int getPrintOrientation(){
		return 0;
	}//getPrintOrientation
	
	
	protected void doPrint(IPrintService printService) {

		final DateTimeFormat dateFormat;
		final TimeHHMMFormat timeFormat;
		final AbstractQueryAdapter queryAdapter; 
		
		// Prints the query criteria as they stand in the form, then the count label, the filter
		// description and the table. Optional lines appear only for visible, non-blank inputs. AO,
		// FMP and a non-TV flow share one extra line, opened by whichever of them comes first.
		dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
		timeFormat = new TimeHHMMFormat("HH:mm");
		
		printService.setTabs(5);
		printService.print("IOBD: ", 0);
		printService.print(dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()), 1);
		
		printService.print("WEF: ", 0, 1);
		printService.print(queryView.getWefComboBox().getSelectedTime() != null ? timeFormat.format(queryView.getWefComboBox().getSelectedTime()) : "" , 1);

		printService.print("UNT: ", 0, 1);
		printService.print(queryView.getUntComboBox().getSelectedTime() != null ? timeFormat.format(queryView.getUntComboBox().getSelectedTime()) : "", 1);

		queryAdapter = (AbstractQueryAdapter)queryView.getWhereComboBox().getSelectedItem();
		
		printService.newLine();
		printService.setTabs(5);
		printService.print("Where: ", 0);
		printService.print(queryAdapter.getLabel(), 1);

		printService.print("Is: ", 0, 1);
		printService.print((String)queryView.getIsComboBox().getSelectedItem(), 1);

		boolean flowPrinted = false;
		String flowText = (String)queryView.getFlowComboBox().getSelectedItem(); 
		
		// A TV flow prints on the first line, and flowPrinted stops it from printing again further
		// down.
		if ((queryAdapter.getDiscriminator() == FlightQuery.Discriminator._atfcm_TvFlightQuery) && queryView.getFlowComboBox().isVisible() 
				&& flowText != null && !flowText.trim().equals("")) {
			printService.print("Flow: ", 0, 1);
			printService.print(flowText, 1);
			flowPrinted = true;
		}//if
		
		// Flight levels are printed from the text fields with the same fallbacks as getMaximumFl
		// and getMinimumFl, three digits wide.
		if (queryView.getFlPanel().isVisible()){
			final DecimalFormat flFormat = new DecimalFormat("000");
			printService.print("MAX: ", 0, 1);
			printService.print(flFormat.format(getMaximumFl()), 1);
			printService.print("MNM: ", 0, 1);
			printService.print(flFormat.format(getMinimumFl()), 1);
		}//if

		if(queryView.getCategoryPanel().isVisible()){
			printService.print("Category: ", 0, 1);
			printService.print(CapacityCategoryHelper.getDescription(getCapacityCategory()), 1);			
		}//if 
		

		// New Line
		String ao = (String)queryView.getAoComboBox().getSelectedItem();
		boolean newLine = false;
		
		if (queryView.getAoComboBox().isVisible() && ao != null && !ao.trim().equals("")) {
			printService.newLine();
			printService.setTabs(5);
			newLine = true;
			printService.print("AO: ", 0);
			printService.print(ao, 1);
		}//if

// New Line
		String fmp = (String)queryView.getFmpComboBox().getSelectedItem();
		if (queryView.getFmpComboBox().isVisible() && fmp != null && !fmp.trim().equals("")) {

			if(!newLine){
				printService.newLine();
				printService.setTabs(5);				
			}//if
			
			printService.print("FMP: ", 0);
			printService.print(fmp, 1);
		}//if

// New Line
		if (queryView.getFlowComboBox().isVisible() && flowText != null && !flowText.trim().equals("") && !flowPrinted) {
			
			if(!newLine){
				printService.newLine();
				printService.setTabs(5);				
			}//if
			
			printService.print("Flow: ", 0);
			printService.print(flowText, 1);
		}//if

// New Line
		printService.newLine();
		printService.resetTabs();
		printService.print(replyView.getFlightCountLabel().getText(), 1, 1);

		final SuspendedFlightListTableModel model = (SuspendedFlightListTableModel) replyView
				.getFlightsTable().getModel();
		
		printService.print(OperatorFilterHidableTableModel.getFilterDescription(model), 1);
		
		final Font tableFont = model.getTable().getFont().deriveFont(8f);
		final Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD,8f);
		
		final Format[] f = SuspendedFlightListTableModel.getPrintFormats(); 
		final int rowCount = model.getRowCount();
		final int colCount = model.getColumnCount();
		final String[] header = new String[colCount];
		// Relative column widths, one per model column in order.
		final double[] width = {0.3,0.2,0.2,0.4,1.0,0.4,1.0,0.0};
		
		for (int p = 0; p < colCount; p++) {
			header[p] = model.getColumnName(p);
		}//for

		// The data is copied column by column into finalOutput[column][row], while getValueAt
		// takes the row first and the column second.
		final Object [][] finalOutput = new Object[colCount][rowCount];
		
		for (int i = 0; i < colCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				finalOutput[i][j] = model.getValueAt(j, i);
			}//for
		}//for
		
		printService.newLine();
		printService.setTableHeaderFont(tableHeaderFont);		
		printService.print(finalOutput, header, f, width, tableFont);
		printService.resetTabs();
	}//doPrint
	
	
	@Override
	protected boolean isQueryChanged(DbqFlightGeneral currentQuery, DbqFlightGeneral backupQuery) {
		
		// Relies on DbqFlightGeneral.equals; any difference counts as a change.
		return !currentQuery.equals(backupQuery);
		
	}//isQueryChanged
	
	@Override
	protected void normalProposalChanged(){
        // Set the query count option to Normal Proposal or N (not on ARCHIVE)
        if(getDestination()!=AtfcmServerDestination.ARCHIVE){
			// ARCHIVE keeps its N option regardless of the toggle, as createDefaultQuery set it.
			getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
		}//if
	}//normalProposalChanged

	private void setIsEditors(DbqFlightGeneral currentQuery) {

		// Rebuilds the Is combo box for the selection type: the length limit, the allowed
		// character domain, the suggestion list from preferences and the current value. For AO the
		// ids are shown joined, for example "ABC,DEF".
		final AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
		
		String[] suggestedValues = null;
		int maxLength = 0;
		String allowedChars = null;
		Object selectedItem = null;

		switch (FlightQuery.discriminator(currentQuery.getSelection())) {
		case _atfcm_TvFlightQuery:
	        maxLength=8;
			allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
	        suggestedValues = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID);
			selectedItem = ((TvFlightQuery) currentQuery.getSelection()).getTvId();
			break;
		case _atfcm_AsFlightQuery:
	        maxLength=12;
			allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
	        suggestedValues = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID);
			selectedItem = ((AsFlightQuery) currentQuery.getSelection()).getAirspaceId();
			break;
		case _atfcm_AdFlightQuery:
	        maxLength=4;
			allowedChars = atfmDefDomain.getDefinitionDomain("ALPHABETIC");
	        suggestedValues = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID);
			selectedItem = ((AdFlightQuery) currentQuery.getSelection()).getAdId();
			break;
		case _atfcm_AzFlightQuery:
	        maxLength=8;
			allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
	        suggestedValues = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID);
			selectedItem = ((AzFlightQuery) currentQuery.getSelection()).getAzId();
			break;
		case _atfcm_SpFlightQuery:
	        maxLength=5;
			allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
	        suggestedValues = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_POINT_ID);
			selectedItem = ((SpFlightQuery) currentQuery.getSelection()).getPointId();
			break;
		case _atfcm_AoFlightQuery:
	        maxLength=39;
			allowedChars = atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_COMMA");
	        suggestedValues = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS);
			selectedItem = arrayToDelimitedString(((AoFlightQuery) currentQuery.getSelection()).getAoIds());
			break;
		case _atfcm_RgFlightQuery:
	        maxLength=8;
			allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
	        suggestedValues = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_REGULATION_ID);
	        selectedItem = ((RgFlightQuery) currentQuery.getSelection()).getRegulationId();
			break;
		default:
			break;
		}//switch

		final JComboBox<String> isComboBox;

		isComboBox = queryView.getIsComboBox();

		final JTextField currentEditorComponent;

		currentEditorComponent = (JTextField)isComboBox.getEditor().getEditorComponent();
	
		// Listeners are detached from the old editor before the swap, so enterListener and
		// isDocumentAdapter each stay attached to one editor only.
		currentEditorComponent.removeKeyListener(enterListener);

		currentEditorComponent.getDocument().removeDocumentListener(isDocumentAdapter);
		
		final BasicComboBoxEditor newEditor;
		
		newEditor = new QueryComboBoxEditor(maxLength, 2, allowedChars);

		final JTextField newEditorComponent;

		newEditorComponent = (JTextField) newEditor.getEditorComponent();
		
		newEditorComponent.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
		newEditorComponent.addKeyListener(enterListener);		
		newEditorComponent.getDocument().addDocumentListener(isDocumentAdapter);
					
		isComboBox.setSelectedItem("");
		
		isComboBox.setEditor(newEditor);
		isComboBox.setModel(new DefaultComboBoxModel<>(suggestedValues));
		isComboBox.setSelectedItem(selectedItem);
		isComboBox.setEditable(true);
		
		final AbstractQueryAdapter queryAdapter; 
		
        queryAdapter = (AbstractQueryAdapter)queryView.getWhereComboBox().getSelectedItem();
    	// The tooltip follows the adapter selected in the Where box; refreshQueryViewContent
    	// selects the matching adapter before calling this.
    	queryView.setIsToolTip(queryAdapter.getToolTip());
        
	}//setIsEditors
	
	@Override
	protected void refreshQueryViewContent(DbqFlightGeneral currentQuery) {
		queryView.getDateSelector().setRestoreMode(isRestoreMode());

		// Pushes a query into the form. isInitCompleted stays false throughout, so the change
		// handlers ignore the widget updates made here, and it is set true only at the end.
		isInitCompleted=false;
		String flowId = null;

		final FlightQuery selection = currentQuery.getSelection();
		
		switch (FlightQuery.discriminator(selection)) {
		case _atfcm_TvFlightQuery:
			flowId = ((TvFlightQuery) selection).getFlowId();
			break;
		case _atfcm_SpFlightQuery:
			DecimalFormat flFormat = new DecimalFormat("000");

			SpFlightQuery spFlightQuery = (SpFlightQuery) selection;
			
			// Flight levels are copied only when the query sets them; otherwise the text fields
			// keep their previous text.
			if(!spFlightQuery.isMaxFlNull())
				queryView.getMaximumTextField().setText(flFormat.format(spFlightQuery.getMaxFl()));
			
			if(!spFlightQuery.isMinFlNull())
				queryView.getMinimumTextField().setText(flFormat.format(spFlightQuery.getMinFl()));
			
			break;
		default:
			break;
		}//switch

		AbstractQueryAdapter queryAdapter = null;
		
		FlightQuery.Discriminator currentQueryDiscriminator = FlightQuery.discriminator(selection);
		
		ComboBoxModel<AbstractQueryAdapter> whereModel = queryView.getWhereComboBox().getModel();

		// Selects the Where entry whose discriminator matches the selection. Selecting it fires
		// whereChanged, which returns early because isInitCompleted is false.
		for (int i = 0; i < whereModel.getSize(); i++) {

			queryAdapter = whereModel.getElementAt(i);
			
			if (queryAdapter.getDiscriminator() == currentQueryDiscriminator) {
				whereModel.setSelectedItem(queryAdapter);
				break;
			}//if
		}//for
		
		
		setComponentVisibility(queryAdapter, getDestination());

		setIsEditors(currentQuery);
		
		// The operator and flow suggestions are reloaded from preferences, so values saved by
		// continueResulthandling appear. The query's operator ids, penalising set and flow are
		// shown after that.
		queryView.getAoComboBox().setModel(new DefaultComboBoxModel<>((String[]) PreferenceService
				.getValue(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS)));

		queryView.getAoComboBox().setSelectedItem(
				arrayToDelimitedString(currentQuery.getAoIds()));
		
		queryView.getFmpComboBox().setSelectedItem(
				currentQuery.getPenalisingTvSetId());

		queryView.getFlowComboBox().setModel(new DefaultComboBoxModel<>((String[]) PreferenceService
				.getValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID)));
		
		queryView.getFlowComboBox().setSelectedItem(flowId);

		CapacityCategory category = null;

		
		if (selection instanceof AdFlightQuery)
			category = ((AdFlightQuery) selection).getCapacityCategory();
		else if (selection instanceof AzFlightQuery)
			category = ((AzFlightQuery) selection).getCapacityCategory();
		
		// The radio buttons follow the category of an AD or AZ selection. Other types reset to the
		// global button, which keeps getCapacityCategory valid; an unexpected category throws.
		if(category!=null){
			switch (category) {
			case G:
				queryView.getGlobalRadioButton().setSelected(true);
				break;
			case D:
				queryView.getDepartureRadioButton().setSelected(true);
				break;
			case A:
				queryView.getArrivalRadioButton().setSelected(true);
				break;
			default:
				throw new RuntimeException("Unable to set current capacity category!");
			}//switch
		}else{
			queryView.getGlobalRadioButton().setSelected(true);			
		}//else

		try {
			final boolean isAoAvailable;
			
			// The period is normalised the same way as at launch and written back before the
			// widgets show it. On failure, the unadjusted values are shown with the explanation,
			// and UNT gets focus.
			isAoAvailable = FlightQuery.discriminator(currentQuery.getSelection()) == FlightQuery.Discriminator._atfcm_AoFlightQuery
					|| currentQuery.getAoIds().length > 0;
			
			final QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			final QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(60,
					queryPeriod.getDate(),
					queryPeriod.getWefTime(),
					queryPeriod.getUntTime(),
					false,
					isAoAvailable, 
					getDestination());
			
			getCurrentQuery().setQueryPeriod(adjustedPeriod);

			// put back values from adjusted Query Period
			queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());

			queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
			queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
			queryView.getIsComboBox().requestFocus();

		}catch (QueryPeriodException ex) { // use the explanation message to be
			// shown to users
			
			// put back values from the Query Period
			queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
			queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
			queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
			
			showErrorMessage(ex.getMessage());
			queryView.getUntComboBox().requestFocus();
		}
		
		isInitCompleted = true;

	}//refreshQueryViewContent

	@Override
	protected void refreshQueryViewState() {
		
		// Every input is enabled only while the screen is active and not in restore mode.
		final boolean active = isRestoreMode() ? false : isActive();

		queryView.getDateSelector().setEnabled(active);
		queryView.getWefComboBox().setEnabled(active);		
		queryView.getUntComboBox().setEnabled(active);		
		queryView.getDurationComboBox().setEnabled(active);
		queryView.getWhereComboBox().setEnabled(active);
		queryView.getIsComboBox().setEnabled(active);
		queryView.getFlowComboBox().setEnabled(active);
		queryView.getAoComboBox().setEnabled(active);
		queryView.getFmpComboBox().setEnabled(active);
		queryView.getMaximumTextField().setEnabled(active);
		queryView.getMinimumTextField().setEnabled(active);
		queryView.getGlobalRadioButton().setEnabled(active);
		queryView.getDepartureRadioButton().setEnabled(active);
		queryView.getArrivalRadioButton().setEnabled(active);
	}//refreshQueryViewState
	
	@Override
	protected void refreshReplyViewContent(DbrFlightGeneral results) {

		// The header colour is refreshed first so it matches the count option of the current
		// query.
		setTableHeaderColor();

		if (results != null && results.getResultset() != null) {
			final List<SuspendedFlightListModelAdapter> suspendedFlights;
			
			suspendedFlights = new ArrayList<SuspendedFlightListModelAdapter>();
			
			for (FieldDataSet flight : results.getResultset().getFlights()) {
				final FlightType flightType;
				
				flightType = flight.getFlightType();
				
				// Keeps only flights whose suspension status is not NS and whose type is not A, T
				// or E. Example: a reply of 10 flights, 3 of type A and a different 1 of status
				// NS, shows 6 rows.
				if (flight.getSuspensionStatus() != SuspensionStatus.NS
						&& flightType != FlightType.A
						&& flightType != FlightType.T
						&& flightType != FlightType.E)
					suspendedFlights.add(new SuspendedFlightListModelAdapter(
							flight));
			}//for

			final SuspendedFlightListModelAdapter[] adapters;
			
			adapters = suspendedFlights
					.toArray(new SuspendedFlightListModelAdapter[suspendedFlights
							.size()]);

			replyView.setContent(adapters);

			// refresh profile
			if (plotAllAction != null) {
				
				boolean shouldPlotAll;
				boolean queryUpdated;

				// The query counts as updated when there was no earlier successful query, or when
				// it was changed rather than shifted. With Plot All on, an updated query clears
				// the old plot and turns the toggle off, while an unchanged or shifted query is
				// plotted again.
				queryUpdated = getPreviousSuccessfulQuery() == null
						|| (!isQueryShifted() && isQueryChanged(
						getPreviousSuccessfulQuery(),
						getLastSuccessfulQuery()));

				shouldPlotAll = (Boolean) plotAllAction
						.getValue("Action Selected");
				
				if (shouldPlotAll && queryUpdated) {
					unplotAll();
					resetPlotAction();
					shouldPlotAll = false;
					
				}//if

				if (shouldPlotAll) {
					plotAll();
				}//if
			}//if
		} else {
			replyView.setContent(new SuspendedFlightListModelAdapter[0]);
			enableActions(false);
		}//else

		// Selects the first row when the table has at least one; the focus request is deferred
		// with invokeLater until the current event finishes.
		int index = Math.min(replyView.getFlightsTable().getRowCount() - 1,0);
		replyView.getFlightsTable().getSelectionModel().setSelectionInterval(
				index, index);

		if (replyView.getFlightsTable().getRowCount() > 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					replyView.getFlightsTable().requestFocusInWindow();
				}//run
			});//invokeLater
		}//if
	}//refreshReplyViewContent

	
	@Override
	protected void refreshReplyViewState() {
		// empty
	}
	
	/**
	 * The total is the full model content minus P and R flights when the user may not see forecast
	 * flights; the shown count is the visible content. Example: 10 flights, 2 of type P, no
	 * forecast right and 5 visible gives "5/8 Suspended flights", and with all 8 visible it gives
	 * "8 Suspended flights".
	 */
	private void refreshFlightCountLabel() {
		final SuspendedFlightListTableModel model;
		int total;
		final int shown;

		model = (SuspendedFlightListTableModel) replyView.getFlightsTable().getModel();
		
		total = model.getOriginalContent().size();
		shown = model.getVisibleContent().size();
		
		if (!getAccessManager().hasAccessTo_ShowForecastFlights(
				getDestination())) {
			for (SuspendedFlightListModelAdapter flight : ((SuspendedFlightListTableModel) model).getOriginalContent()) {
				if (flight.getData().getFlightType() == FlightType.P
						|| flight.getData().getFlightType() == FlightType.R) {
					total--;
				}//if
			}//for
		}//if

		if (total == shown) {
			replyView.getFlightCountLabel().setText(Integer.toString(total)
					+ (total == 1 ? " Suspended flight" : " Suspended flights"));

		} else {
			replyView.getFlightCountLabel().setText(Integer.toString(shown)
					+ "/" + Integer.toString(total)
					+ (total == 1 ? " Suspended flight" : " Suspended flights"));
		}//else
	}//refreshFlightCountLabel

	@Override
	protected void refreshSpecificActionState() {
		
		// Syncs the normal proposal toggle with the query's count option. Plot All needs an
		// unchanged query with a successful reply, a map with an ATFCM factory, and no more table
		// rows than maxSelectedFlights (-1 means no cap). Plot Selected applies the same checks to
		// the selected row count.
		if(canNormalProposal() && getCurrentQuery()!= null){
			updateNormalProposalAction(getCurrentQuery().getQuery() ==  CountOption.P);
		}//if
		
		if (plotAllAction != null) {
			MapComponent mapComponent = getMapComponent();

			boolean enablePlot = !isQueryChanged()
					&& atLeastOneSuccessfulQuery()
					&& mapComponent != null
					&& mapComponent.getAtfcmFactory() != null;

			boolean canPlot = maxSelectedFlights == -1
					|| replyView.getFlightsTable().getRowCount() <= maxSelectedFlights;

			plotAllAction.setEnabled(canPlot && enablePlot);
		}//if

		if (plotSelectedAction != null) {
			MapComponent mapComponent = getMapComponent();
			
			final boolean isPlotEnabled = !isQueryChanged()
					&& atLeastOneSuccessfulQuery()
					&& mapComponent != null
					&& mapComponent.getAtfcmFactory() != null;

			boolean canPlot = replyView.getFlightsTable()
					.getSelectedRowCount() > 0
					&& (maxSelectedFlights == -1 || replyView.getFlightsTable()
							.getSelectedRowCount() <= maxSelectedFlights);

			plotSelectedAction.setEnabled(canPlot && isPlotEnabled);
		}//if
	}//refreshSpecificActionState

	@Override
	protected void showFilterDialog(Action filterAction) {
		// Opens the filter dialog over the topmost frame, working on the table model of the
		// flights table.
		final OperatorHidableTableFilterDialog dlg;
				
		dlg = new OperatorHidableTableFilterDialog(
				filterAction,
				getFrameAdapter().getTopmostFrame(), 
				(SuspendedFlightListTableModel) replyView.getFlightsTable().getModel());
		
		dlg.setVisible(true);
	}//showFilterDialog

	public String getName() {
		return "Suspended Flight List";
	}//getName

	public Enum<?> getComponentType() {
		return AtfcmRestorableType.SUSPENDED_FLIGHT_LIST_QUERY;
	}//getComponentType
	
	@Override
	protected DbqFlightGeneral prepareQueryForRestore(DbqFlightGeneral query, boolean useAbsoluteTime) {
		// Before saving, the period is adjusted according to useAbsoluteTime; a null query is
		// returned as it is.
		if (query != null)
			query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(
							query.getQueryPeriod(), useAbsoluteTime));
		return query;
	}//prepareQueryForRestore
	
	@Override
	protected DbqFlightGeneral updateRestoredQuery(DbqFlightGeneral query, 
												  AtfcmServerDestination destination,
												  boolean useAbsoluteTime) {
		// After a restore, the period is adjusted for the destination it is restored to; a null
		// query passes through.
		if (query != null) {
			query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(
					query.getQueryPeriod(), useAbsoluteTime, destination));
		}//if
		return query;
	}//updateRestoredQuery
	
	@Override
	protected void doShutdown() {
		// The date selector is released before the superclass shutdown runs.
		queryView.getDateSelector().release();
		super.doShutdown();
	}//doShutdown
	
}//class SuspendedFlightListQueryControllerImpl
