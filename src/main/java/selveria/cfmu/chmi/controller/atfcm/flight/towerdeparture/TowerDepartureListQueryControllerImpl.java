/*
 * Runs a tower departure list window for the configured aerodrome or zone. It builds two flight
 * queries, one for departures and one for suspended flights, launches them as foreground tasks and
 * turns the replies into two sortable tables with per-cell colouring. A one-second clock timer
 * updates the clock and re-checks the open change bar, and a refresh timer re-runs both queries at
 * the interval preference. From the selected row the operator opens a change bar to send a
 * taxi-time, take-off-time or ready message; a successful reply leads to an operational-log query
 * whose newest event marks the bar accepted or rejected and refreshes the list. Setup must run
 * createDefaultQuery, then init, before the first doLaunchQuery.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AbstractComposedUIController;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageHelper;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageType;
import selveria.cfmu.chmi.controller.atfcm.flight.flightdata.FlightDataQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightdata.FlightDataQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.flighthistory.FlightHistoryQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flighthistory.FlightHistoryQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog.FlightOperationalLogQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog.FlightOperationalLogQueryControllerStub;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.atfcm.AddressTypeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.DateTimeAndModel;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.TowerIdentifier;
import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.task.atfcm.flight.towerdeparture.CtotUpdateQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.towerdeparture.DepartureListQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.towerdeparture.ReadyToDepartQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.towerdeparture.SendFlightUpdateStatusTask;
import selveria.cfmu.chmi.task.atfcm.flight.towerdeparture.SuspendedListQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.towerdeparture.TaxiUpdateQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.towerdeparture.ToleranceWindowQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.OperatorHidableTableFilterDialog;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.TouchScreenButton;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.ChangeBar;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.CtotChangeBar;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.DepartureListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.ReadyChangeBar;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.SuspendedListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.TaxiChangeBar;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.ToolboxPanel;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.TowerDepartureQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.TowerDepartureQueryReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.TowerDepartureReplyPanel;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitNetworkAddress;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CasReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.CdmStatus;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbaReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbqTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbrTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.DepartureStatus;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FamStatus;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.FlightOplogReply;
import selveria.cfmu.cua.domain.atfcm.FlightOplogResultSet;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.OptionalOriginator;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * <code>Tower Departure List</code>
 */
public class TowerDepartureListQueryControllerImpl
	extends AbstractComposedUIController<TowerDepartureListQueryControllerStub, AbstractUIController<?>>
	implements TowerDepartureListQueryController, RestoreParameterProvider {
	
	/**
	 * Both actions are built in initActions and handed to the frame through getActions.
	 * refreshActionState enables them only while the controller is active, so the frame's send and
	 * filter entries follow the same busy state as the window.
	 */
	private Action sendAction;
	private Action filterAction;
	/**
	 * The query panel holds the command buttons and the clock. The reply panel holds the two
	 * tables, the toolbox and the change-bar area. view is the card container that switches
	 * between the list card "departureListreply" and the detail card "flightInforeply".
	 */
	private TowerDepartureQueryPanel queryView;
	private TowerDepartureReplyPanel replyView;
	private TowerDepartureQueryReplyPanel view;
	/**
	 * The title shows the last reply's timestamp as day and time, for example 14-09:30, while the
	 * clock label shows the current time with seconds.
	 */
	private static final DateTimeFormat dateTimeFormat = new DateTimeFormat("dd-HH:mm");
	private static final	TimeHHMMFormat clockFormat = new TimeHHMMFormat("HH:mm:ss");
	/**
	 * The clock timer fires every second and the refresh timer at the refresh-interval preference.
	 * The one-shot selection timer is created only when the user may see the tolerance window, so
	 * resetSelectionTimer repeats that access check before touching it. All three are stopped when
	 * the controller is disposed.
	 */
	private Timer clockTimer;
	private Timer refreshTimer;
	private Timer selectionTimer;
	/**
	 * Set by setRestoredQuery and handed to the frame only on the NEW to RUNNING transition; it
	 * stays null when nothing was restored.
	 */
	private BoundsAndStates initialBoundsAndStates;
	private TowerIdentifier towerIdentifier;
	/**
	 * Latest replies from the two list queries, null until the first one arrives. lastResult also
	 * feeds the window title and the timestamp passed to the ready-message check.
	 */
	private DbrFlightGeneral lastResult; 
	private DbrFlightGeneral lastSuspendedResult; 
	/**
	 * A tower identifier change from preferences is parked here and applied at the start of the
	 * next doLaunchQuery, so the queries and the table layout switch together when the next query
	 * is built.
	 */
	private TowerIdentifier newTowerIdentifier;
	private TableFilter<FlightType> actualTableFilter;
	/**
	 * Toggled by the SHOW ACT / HIDE ACT button and read by actualTableFilter. While true, every
	 * flight type passes; while false, types A and E are filtered out of the departure table.
	 */
	private boolean showActualOnly = true;
	private DbqFlightGeneral departureListQuery;
	private DbqFlightGeneral suspendedListQuery;
	private ColorProvider colorProvider;
	/**
	 * Toggled by the FLS button. When the auto-show preference is on, refreshFlsCountLabel ignores
	 * this flag and shows the suspended list whenever it has entries.
	 */
	private boolean showSuspendedList = false;
	private FlightDataQueryControllerImpl flightDataCtrl;
	private FlightHistoryQueryControllerImpl flightHistoryCtrl;
	private FlightOperationalLogQueryControllerImpl flightOperationalLogCtrl;	
	/**
	 * The detail queries are kept after launchDetailQueries so the refresh button can re-run the
	 * same query for the detail tab that is showing.
	 */
	private DbqFlightGeneral flightDataQuery;
	private DbqFlightGeneral flightHistoryQuery;
	private DbqFlightOplog flightOperationLogQuery;
	/**
	 * At most one change bar sits in the South position of the reply panel; null when none is
	 * open. The clock timer and each refresh compare it with the current list and can mark it
	 * obsolete.
	 */
	private ChangeBar currentChangeBar;
	private final AtfcmAccessManager	accessManager;
	private boolean useAbbreviatedTitle;
	/**
	 * Key of the flight whose message was last sent. After a refresh the row is found again by
	 * arcid, departure aerodrome and iobt, so it stays in view. The refresh button and the send
	 * action clear all three.
	 */
	private String lastSentArcid;
	private String lastSentAdep;
	private DateTime lastSentIobt;
	/**
	 * Number of rows between the top of the viewport and the selected row, measured when a ready
	 * message is sent. scrollToVisible subtracts it from the target row, so the row reappears at
	 * the same height after the refresh.
	 */
	private int selectedRowOffset;

	
	/**
	 * Reads the title style and the tower identifier from preferences. With no identifier
	 * configured, construction fails with a RuntimeException, because the queries and the table
	 * layout both depend on it. The access manager is looked up once for the Atfcm plus TowerDep
	 * usage context.
	 */
	public TowerDepartureListQueryControllerImpl() {
		this.useAbbreviatedTitle = ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE)).booleanValue();
		this.towerIdentifier = (TowerIdentifier) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER);
		if (this.towerIdentifier == null) {
			throw new RuntimeException("Tower Identifier cannot be null!");
		}
		this.accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(TowerDepartureListQueryControllerImpl.getContext());
	}
	
	
	/**
	 * The order on the NEW to RUNNING transition matters. createDefaultQuery builds the queries
	 * that doLaunchQuery fills in, init builds the panels that getView returns, and the frame is
	 * launched and configured before the first query goes out. On the first move into DISPOSED the
	 * three timers are stopped so they no longer fire into a closed view. Every transition ends
	 * with refreshViewState.
	 */
	protected void doStateChanged(final UIControllerState previousUIState, final UIControllerState newUIState, final ControllerState previousState, final ControllerState newState) {
		if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
			createDefaultQuery();
			this.init();
			this.refreshViewContent();    
			this.launchInFrame(this);
			this.getFrameAdapter().setActions(this.getActions());
			this.getFrameAdapter().setDefaultPreferenceKey(this.getDefaultPreferenceKey());
			this.getFrameAdapter().setTitle(this.getTitle());
			this.getFrameAdapter().setName(this.getName());
			this.getFrameAdapter().restoreBoundsAndStates(this.initialBoundsAndStates);			
			doLaunchQuery();
		}
		else if (newState == ControllerState.DISPOSED && previousState != ControllerState.DISPOSED) {
			if (this.clockTimer != null) {
				this.clockTimer.stop();
			}
			if(this.refreshTimer != null) {
				this.refreshTimer.stop();
			}
			if (this.selectionTimer != null && this.selectionTimer.isRunning()) {
				this.selectionTimer.stop();
			}			
		}

		this.refreshViewState();
	}

	public JComponent getView() {
		return this.view;
	}

	protected PreferenceKey<?>[] getPreferencesOfInterest() {
		// Every key listed here that is not one of the three handled first in
		// handlePreferenceEvent makes that method reapply all fonts and colours. Lead, elapsed,
		// shift-display and auto-show values are not listed; they are read afresh at each query,
		// scroll or count update.
		return new PreferenceKey[] {AtfcmPreferences.ATFM_TWRDL_REFRESH_INTERVAL, AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR, AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR, AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT, AtfcmPreferences.ATFM_TWRDL_DEPARTURE_FOREGROUND_COLOR, AtfcmPreferences.ATFM_TWRDL_DEPARTURE_BACKGROUND_COLOR, AtfcmPreferences.ATFM_TWRDL_DEPARTURE_TABLE_FONT, AtfcmPreferences.ATFM_TWRDL_SUSPENDED_FOREGROUND_COLOR, AtfcmPreferences.ATFM_TWRDL_SUSPENDED_BACKGROUND_COLOR, AtfcmPreferences.ATFM_TWRDL_SUSPENDED_TABLE_FONT, AtfcmPreferences.ATFM_TWRDL_DISCREPANCY_COLOR, AtfcmPreferences.ATFM_TWRDL_AIRBORNE_COLOR, AtfcmPreferences.ATFM_TWRDL_PAST_CTOT_COLOR, AtfcmPreferences.ATFM_TWRDL_ACTION_COLOR, AtfcmPreferences.ATFM_TWRDL_FAM_STATUS_COLOR, AtfcmPreferences.ATFM_TWRDL_BUTTON_FONT, AtfcmPreferences.ATFM_TWRDL_IDENTIFIER, AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE, CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR};
	}

	@Override
	protected PreferenceKey<?> getDefaultPreferenceKey() {
		return AtfcmPreferences.ATFM_TWRDL_IDENTIFIER;
	}

	/**
	 * Three keys are handled on their own and return early. An identifier change is only recorded
	 * for the next doLaunchQuery. The refresh interval is converted from minutes to milliseconds,
	 * so 2 gives 120000, and a running timer is restarted. The title style retitles the frame. Any
	 * other key reapplies all fonts and colours. The identifier is read back from
	 * PreferenceService rather than taken from newValue.
	 */
	protected <T> void handlePreferenceEvent(final PreferenceKey<T> id, final T oldValue, final T newValue) {
		if (id == AtfcmPreferences.ATFM_TWRDL_IDENTIFIER) {
			this.newTowerIdentifier = (TowerIdentifier) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER);
			return;
		}
		if (id == AtfcmPreferences.ATFM_TWRDL_REFRESH_INTERVAL) {
			if (this.refreshTimer != null) {
				final int delay = PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_REFRESH_INTERVAL).intValue() * 1000 * 60;
				this.refreshTimer.setInitialDelay(delay);
				this.refreshTimer.setDelay(delay);
				if (this.refreshTimer.isRunning()) {
					this.refreshTimer.restart();
				}
			}
			return;
		}
		if (id == AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE) {
			this.useAbbreviatedTitle = ((Boolean) newValue).booleanValue();
			if (this.getFrameAdapter() != null) {
				this.getFrameAdapter().setTitle(this.getTitle());
			}
			return;
		}
		setQueryViewPreferences();
		setReplyViewPreferences();
	}

	/**
	 * Sets query panel preferences.
	 */
	private void setQueryViewPreferences() {
		// One button-font preference is applied to every query-panel button, the open change bar
		// and the clock label, so they all change size together.
		final	Font defaultButtonFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_BUTTON_FONT);
		this.queryView.getRefreshButton().setFont(defaultButtonFont);
		this.queryView.getShowHideActButton().setFont(defaultButtonFont);
		this.queryView.getInfoButton().setFont(defaultButtonFont);
		this.queryView.getReadyButton().setFont(defaultButtonFont);
		this.queryView.getCtopUpdButton().setFont(defaultButtonFont);
		this.queryView.getTaxiUpdButton().setFont(defaultButtonFont);
		this.queryView.getToolboxButton().setFont(defaultButtonFont);
		this.queryView.getSuspendedFlightsButton().setFont(defaultButtonFont);
		if (this.currentChangeBar != null) {
			this.currentChangeBar.setDefaultFont(defaultButtonFont);
		}
		this.queryView.getClockLabel().setFont(defaultButtonFont);
	}


	/**
	 * Sets panel preferences.
	 */
	private void setReplyViewPreferences() {
		// Colours for special rows go into colorProvider, which the departure model's renderer
		// consults for each cell. The plain background, foreground and font go straight onto each
		// table, and each table is repainted so rows already on screen take the new look. The
		// button font is reused for both table headers, the detail panel, the FLS info button and
		// the toolbox.
		final Color discrepancyColor =
				(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_DISCREPANCY_COLOR);
		final Color airborneColor =
				(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_AIRBORNE_COLOR);
		final	Color pastCtotColor =
				(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_PAST_CTOT_COLOR);
		final	Color actionColor =
				(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_ACTION_COLOR);
		final	Color famStatusColor =
				(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_FAM_STATUS_COLOR);

		final Color listBg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_DEPARTURE_BACKGROUND_COLOR);
		final Color listFg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_DEPARTURE_FOREGROUND_COLOR);
		final Font listFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_DEPARTURE_TABLE_FONT);
		final DepartureListTableModel model = (DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
		model.getTable().setBackground(listBg);      
		model.getTable().setForeground(listFg);      
		model.getTable().setFont(listFont);
		model.getTable().repaint();  

		this.colorProvider.setDiscrepancyColor(discrepancyColor);
		this.colorProvider.setAirborneColor(airborneColor);
		this.colorProvider.setPastCtotColor(pastCtotColor);
		this.colorProvider.setActionColor(actionColor);
		this.colorProvider.setFamStatusColor(famStatusColor);
		this.colorProvider.setDepartureStatusNotOkColor(PreferenceService.getValue(CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR));

		final Color suspListBg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_SUSPENDED_BACKGROUND_COLOR);
		final Color suspListFg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_SUSPENDED_FOREGROUND_COLOR);
		final Font suspListFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_SUSPENDED_TABLE_FONT);
		final SuspendedListTableModel smodel = (SuspendedListTableModel) this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getModel();

		smodel.getTable().setBackground(suspListBg);      
		smodel.getTable().setForeground(suspListFg);      
		smodel.getTable().setFont(suspListFont);
		smodel.getTable().repaint();    
		
		final Font defaultButtonFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_BUTTON_FONT);
		this.replyView.getDepartureFlightListPanel().getSuspendedInfoButton().setFont(defaultButtonFont);
		this.replyView.getDepartureFlightDetailPanel().setFont(defaultButtonFont);
		model.getTable().getTableHeader().setFont(defaultButtonFont);
		smodel.getTable().getTableHeader().setFont(defaultButtonFont);
		this.replyView.getToolboxPanel().setDefaultFont(defaultButtonFont);
		
	}

	/**
	 * Applies a tower identifier parked by handlePreferenceEvent and does nothing while no change
	 * is pending. It rebuilds both queries for the new aerodrome or zone and replaces
	 * colorProvider, because its atot column index depends on that choice. It then reconfigures
	 * both tables' columns before reapplying preferences.
	 */
	private void updateTowerIdentifier() {
		if (this.newTowerIdentifier != null) {
			this.towerIdentifier = this.newTowerIdentifier;
			createDefaultQuery();
			
			this.colorProvider = new ColorProvider(this.towerIdentifier.isAerodrome());
			JTable departureListTable = this.replyView.getDepartureFlightListPanel().getDepartureTable();			
			DepartureListTableModel departureListModel = (DepartureListTableModel) departureListTable.getModel();
			departureListModel.resetConfigurators(actualTableFilter, this.towerIdentifier.isAerodrome(), 
					this.colorProvider);
			this.configureDepartureListTable(departureListTable);			
			this.configureSuspendedListTable(this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable());
			
			setReplyViewPreferences();			
		}
	}
	

	/**
	 * Colours each departure cell from its flight's state, and later checks win over earlier ones
	 * for the background. The order is: FAM status S, then airborne types A and E, then a take-off
	 * time more than ten minutes past, then the action colour on the arcid cell, then a departure
	 * status other than OK on the atot cell. The font and foreground are changed only on the arcid
	 * and atot columns.
	 */
	private class ColorProvider implements RowColorProvider<DepartureListModelAdapter> {
		private	Color discrepancyColor;
		private	Color airborneColor;
		private	Color pastCtotColor;
		private	Color actionColor;
		private	Color famStatusColor;
		private Color departureStatusNotOkColor;
		
		private final int arcidColumnIndex = 1;
		private final int atotColumnIndex;
		/**
		 * Arcids to show in bold after an accepted update. addUpdatedArcid fills the list and its
		 * 30-second timers empty it. Duplicates are kept and remove drops one occurrence at a
		 * time, so an arcid added twice stays bold until both timers have fired.
		 */
		private final List<String> updatedArcidList;		
		/**
		 * Arcid of the flight with an open change bar, whose arcid cell is painted in the action
		 * colour; null when no bar is open.
		 */
		private String currentActionOnARCID;

		public ColorProvider(boolean isAd) {
			// The atot cell is column 7 in the aerodrome layout and column 8 in the zone layout,
			// while the arcid column is 1 in both.
			this.atotColumnIndex = (isAd ? 7 : 8);
			this.updatedArcidList = new ArrayList<String>();
			this.discrepancyColor =
					(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_DISCREPANCY_COLOR);
			this.airborneColor =
					(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_AIRBORNE_COLOR);
			this.pastCtotColor =
					(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_PAST_CTOT_COLOR);
			this.actionColor =
					(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_ACTION_COLOR);
			this.famStatusColor =
					(Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_FAM_STATUS_COLOR);
			this.departureStatusNotOkColor =
					(Color) PreferenceService.getValue(CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR);
		}
		
		public void configure(Component renderer, DepartureListModelAdapter value, JTable table, int row, int column, boolean isSelected, boolean hasFocus) {			
			Color	fg = table.getForeground();
			Color bg = table.getBackground();
			Font font = table.getFont();
			if(value.getData().getXfStatus().getFamStatus() == FamStatus.S) {
				bg = this.famStatusColor;
			}
			final FlightType flightType = value.getData().getFlightType();
			if (flightType == FlightType.A || flightType == FlightType.E) {
				bg = this.airborneColor;
			}
			// Presence is tested on the CTOT field, but the time compared comes from getEorctot.
			// For example, take-off at 10:00 and now 10:11 puts 10:10 before now, so the row gets
			// the past-CTOT colour; at 10:09 it keeps its earlier colour. Types A and E are
			// excluded so they keep the airborne colour.
			if (value.getData().getCtot() != null) {
				long ectot = value.getEorctot().getTot().getTime();
				long now = DateHelper.createDateTime().getTime();
				long tenMinutes = 10 * 1000 * 60;
				if (ectot + tenMinutes < now && flightType != FlightType.A && flightType != FlightType.E)
					bg = this.pastCtotColor;
			}
			// On the arcid cell, the flight with an open change bar gets the action background,
			// and arcids accepted in the last 30 seconds are drawn bold.
			if (column == this.arcidColumnIndex) {				
				String arcid = value.getData().getAircraftId();
				if (arcid.equals(this.currentActionOnARCID)) {
					bg = this.actionColor;
				}
				if (isArcidInUpdateList(arcid)) {
					font = font.deriveFont(Font.BOLD);
				}
			}
			// On the atot cell, a time in the future is italic, and any of the three discrepancy
			// flags set to Y turns the text to the discrepancy colour. A departure status other
			// than OK overrides the background last of all.
			if (column == this.atotColumnIndex) {
				Atot atot = value.getAtot();
				if (atot.isInTheFuture())
					font = font.deriveFont(Font.ITALIC);
				if (atot.getAircraftTypeDiscrepancy() == StatusYesNo.Y 
						|| atot.getRegistrationMarkDiscrepancy() == StatusYesNo.Y
						|| atot.getOffBlockTimeDiscrepancy() == StatusYesNo.Y) {
					fg = this.discrepancyColor;
				}
				
	      if (atot.getDepartureStatus() != DepartureStatus.OK) {
	      	bg = this.departureStatusNotOkColor;
	      }				
			}

			configureRenderer(renderer, table, isSelected, hasFocus, fg, bg, font);
		}

		public void setActionColor(Color actionColor) {
			this.actionColor = actionColor;
		}


		public void setAirborneColor(Color airborneColor) {
			this.airborneColor = airborneColor;
		}


		public void setDiscrepancyColor(Color discrepancyColor) {
			this.discrepancyColor = discrepancyColor;
		}


		public void setFamStatusColor(Color famStatusColor) {
			this.famStatusColor = famStatusColor;
		}


		public void setPastCtotColor(Color pastCtotColor) {
			this.pastCtotColor = pastCtotColor;
		}

		private void setDepartureStatusNotOkColor(Color departureStatusNotOkColor) {
			this.departureStatusNotOkColor = departureStatusNotOkColor;
		}

		public void setCurrentActionOnARCID(String arcid) {
			this.currentActionOnARCID = arcid;
		}

		public boolean isArcidInUpdateList(String arcid) {
			return this.updatedArcidList.contains(arcid);			
		}

		public void addUpdatedArcid(String arcid) {
			this.updatedArcidList.add(arcid);
		}

		public void removeArcidFromUpdateList(String arcid) {
			this.updatedArcidList.remove(arcid);			
		}
	}

	/**
	 * Selected cells swap the chosen foreground and background instead of using the table's
	 * selection colours, so a coloured row keeps its colour as text when selected. A null
	 * background falls back to the table background before the swap. For example, an airborne row
	 * with black text renders as a black background with airborne-coloured text when selected.
	 */
	private static void configureRenderer(Component renderer, JTable table, boolean isSelected, boolean hasFocus, Color fg, Color bg, Font font) {
		if (bg == null) {
			bg = table.getBackground();
		}

		final	Color fore = isSelected ? bg : fg;
		final	Color back = isSelected ? fg : bg;
		renderer.setForeground(fore);
		renderer.setBackground(back);

		renderer.setFont(font);
	}


	/**
	 * Builds the card view with the list card showing, then starts both timers. Each second the
	 * clock timer updates the clock label and re-checks whether the open change bar is still
	 * valid. The refresh timer re-runs both list queries through doLaunchQuery.
	 */
	private void initViewProperties() {
		this.view = new TowerDepartureQueryReplyPanel();
		this.view.setQueryComponent(createQueryPanel());
		this.view.setReplyComponent(createReplyPanel());
		this.view.showCard("departureListreply");    
		clockTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				queryView.getClockLabel().setText(clockFormat.format(DateHelper.createDateTime(System.currentTimeMillis())));
				checkChangeBarObsolence();
			}
		});
		clockTimer.start();
		// The interval preference is in minutes and is read when the timer is created and again
		// whenever it changes. For example, 5 gives 300000 ms.
		refreshTimer = new Timer(((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_REFRESH_INTERVAL)).intValue() * 1000 * 60, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doLaunchQuery();
			}
		});
		refreshTimer.start();
	}

	/**
	 * Returns null when no row is selected. The index is a view row, translated through
	 * getObjectAtVisibleRow so that the table's sorting and filtering are respected.
	 */
	private DepartureListModelAdapter getSelectedFlight() {
		JTable departureTable = this.replyView.getDepartureFlightListPanel().getDepartureTable();
		int	index = departureTable.getSelectedRow();
		DepartureListTableModel	departureListModel = (DepartureListTableModel) departureTable.getModel();
		
		DepartureListModelAdapter selectedFlight = index >= 0 ? 
				(departureListModel != null ? departureListModel.getObjectAtVisibleRow(index) : null) : null;
		return selectedFlight;
	}


	/**
	 * Builds the two list queries for the current tower identifier. Both select capacity category
	 * D at the aerodrome or zone, with an empty operator list and no forecast flights, but each
	 * uses its own projection. Only the departure query gets traffic kind TL. The query periods
	 * are left empty here and filled in by each doLaunchQuery.
	 */
	private void createDefaultQuery() {
		// Set up default departure list query
		this.departureListQuery = new DbqFlightGeneral();
		this.departureListQuery.setIncludeForecastFlights(StatusYesNo.N);
		this.departureListQuery.setAoIds(new String[0]);
		final QueryPeriod queryPeriod = new QueryPeriod();
		this.departureListQuery.setQueryPeriod(queryPeriod);
		this.departureListQuery.setQuery(CountOption.N);
		// Set up default suspended list query
		this.suspendedListQuery = new DbqFlightGeneral();
		this.suspendedListQuery.setIncludeForecastFlights(StatusYesNo.N);
		this.suspendedListQuery.setAoIds(new String[0]);
		final QueryPeriod suspendedQueryPeriod = new QueryPeriod();
		this.suspendedListQuery.setQueryPeriod(suspendedQueryPeriod);
		this.suspendedListQuery.setQuery(CountOption.N);
		if (this.towerIdentifier.isAerodrome()) {
			final AdFlightQuery adFlightQuery = new AdFlightQuery();
			adFlightQuery.setAdId(this.towerIdentifier.getIdentifier());
			adFlightQuery.setCapacityCategory(CapacityCategory.D);
			this.departureListQuery.setSelection(adFlightQuery);
			this.departureListQuery.setFlightQueryFields(AtfcmQueryConstants.TOWER_DEPARTURE_AD_PROJECTION);
			final AdFlightQuery	suspAdFlightQuery = new AdFlightQuery();
			suspAdFlightQuery.setAdId(this.towerIdentifier.getIdentifier());
			suspAdFlightQuery.setCapacityCategory(CapacityCategory.D);
			this.suspendedListQuery.setSelection(suspAdFlightQuery);
			this.suspendedListQuery.setFlightQueryFields(AtfcmQueryConstants.TOWER_SUSPENDED_LIST_AD_PROJECTION_FIELDS);
		} 
		else {
			final AzFlightQuery	azFlightQuery = new AzFlightQuery();
			azFlightQuery.setAzId(this.towerIdentifier.getIdentifier());
			azFlightQuery.setCapacityCategory(CapacityCategory.D);
			this.departureListQuery.setSelection(azFlightQuery);
			this.departureListQuery.setFlightQueryFields(AtfcmQueryConstants.TOWER_DEPARTURE_AZ_PROJECTION);
			final AzFlightQuery suspAzFlightQuery = new AzFlightQuery();
			suspAzFlightQuery.setAzId(this.towerIdentifier.getIdentifier());
			suspAzFlightQuery.setCapacityCategory(CapacityCategory.D);
			this.suspendedListQuery.setSelection(suspAzFlightQuery);
			this.suspendedListQuery.setFlightQueryFields(AtfcmQueryConstants.TOWER_SUSPENDED_LIST_AZ_PROJECTION_FIELDS);
		}
		this.departureListQuery.setTrafficKind(TrafficKind.TL);
	}


	/**
	 * Applies any pending tower identifier first so both queries target the new location, then
	 * fills in the default invisible-flight flags. Each query then gets a window from its own lead
	 * and elapsed preferences and is launched. Preferences are read on every call, so toolbox
	 * changes take effect at the next refresh.
	 */
	private void doLaunchQuery()	{
		if (this.newTowerIdentifier != null) {
			updateTowerIdentifier();
			this.newTowerIdentifier = null;
		}

		setDefaultInvisibleFlightValue(this.departureListQuery.getSelection());
		setDefaultInvisibleFlightValue(this.suspendedListQuery.getSelection());
		
		final DateTime now	= DateHelper.createDateTime();
		final	long leadTime = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_QUERY_LEAD_TIME)).intValue() * 1000 * 60;
		final long elapsedTime = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_QUERY_ELAPSED_TIME)).intValue() * 1000 * 60;
		// The window starts lead minutes before now and ends elapsed minutes after that start. For
		// example, now 12:00 with lead 10 and elapsed 60 gives 11:50 to 12:50. The date comes from
		// the start, so at 00:05 with lead 10 the date is the previous day and the times run 23:55
		// to 00:55.
		final	TimeHHMM wefTime =	DateHelper.createTimeHHMM(now.getTime() - leadTime);
		final	TimeHHMM untTime = DateHelper.createTimeHHMM(now.getTime() + elapsedTime - leadTime);
		final Date date = DateHelper.createDate(now.getTime() - leadTime);
		this.departureListQuery.getQueryPeriod().setDate(date);
		this.departureListQuery.getQueryPeriod().setWefTime(wefTime);
		this.departureListQuery.getQueryPeriod().setUntTime(untTime);
		launchForegroundTask(new DepartureListQueryTask(getContext(), this.departureListQuery, AtfcmServerDestination.TACT, this.getRoutingContext(), this.getDatasetType()));
		// The suspended list uses the same computation with its own lead and elapsed preferences,
		// both in minutes.
		final	long suspendedLeadTime = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_FLS_LEAD_TIME)).intValue() * 1000 * 60;
		final long suspendedElapsedTime = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_FLS_ELAPSED_TIME)).intValue() * 1000 * 60;
		final	TimeHHMM wefSuspendedTime =	DateHelper.createTimeHHMM(now.getTime() - suspendedLeadTime);
		final	TimeHHMM untSuspendedTime = DateHelper.createTimeHHMM(now.getTime() + suspendedElapsedTime - suspendedLeadTime);
		final Date suspendedDate = DateHelper.createDate(now.getTime() - suspendedLeadTime);
		this.suspendedListQuery.getQueryPeriod().setDate(suspendedDate);
		this.suspendedListQuery.getQueryPeriod().setWefTime(wefSuspendedTime);
		this.suspendedListQuery.getQueryPeriod().setUntTime(untSuspendedTime);
		launchForegroundTask(new SuspendedListQueryTask(getContext(), this.suspendedListQuery, AtfcmServerDestination.TACT, this.getRoutingContext(), this.getDatasetType()));
	}

	/**
	 * On aerodrome, zone and traffic-volume selections, the invisible-flights flag is set to N
	 * only while it is still null, so a value already set is kept. Other selection types pass
	 * through unchanged.
	 */
	protected void setDefaultInvisibleFlightValue(FlightQuery selection) {
		switch (FlightQuery.discriminator(selection)) {
		case _atfcm_AdFlightQuery:
			final AdFlightQuery adQuery = (AdFlightQuery) selection;
			if (adQuery.getIncludeInvisibleFlights() == null)
				adQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			break;
		case _atfcm_AzFlightQuery:
			final AzFlightQuery azQuery = (AzFlightQuery) selection;
			if (azQuery.getIncludeInvisibleFlights() == null)
				azQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			break;
		case _atfcm_TvFlightQuery:
			final TvFlightQuery tvQuery = (TvFlightQuery) selection;
			if (tvQuery.getIncludeInvisibleFlights() == null)
				tvQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the row to bring into view after a refresh: the first visible flight whose
	 * reference-location time is at or after now minus the shift-display minutes, or row 0 when
	 * none qualifies. For example, now 12:00 with shift 10 gives 11:50, so with rows at 11:40 and
	 * 11:55 row 1 is chosen. An empty table only disables the row and action buttons.
	 */
	private void setDepartureListTableSelection() {
		/* Set position of selected row according to Shift Display */
		if (this.replyView.getDepartureFlightListPanel().getDepartureTable().getRowCount() > 0) {
			final long now = DateHelper.createDateTime().getTime();
			final	int shiftDisplay = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_SHIFT_DISPLAY)).intValue() * 60 * 1000;

			final long referenceTime = (DateHelper.createDateTime(now - shiftDisplay)).getTime();
			int selectedRow = 0;
			int i = 0;
			final DepartureListTableModel model = (DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
			for (final DepartureListModelAdapter adapter : model.getVisibleContent()) {
				final DateTimeAndModel tot = adapter.getOnTheReferenceLocation();
				if (tot != null && tot.getDateTime().getTime() >= referenceTime) {
					selectedRow = i; // This is the first row to display
					break;
				}
				i++;
			}
			this.scrollToVisible(this.replyView.getDepartureFlightListPanel().getDepartureTable(), selectedRow, 0);
		} 
		else {
			enableQueryButtons(null);
		}
	}

	/**
	 * Selects rowIndex and scrolls so that the row selectedRowOffset rows above it comes to the
	 * top, clamped at row 0. When the scroll bar already sits at its bottom and the table has a
	 * scroll range, scrollRectToVisible brings the cell into view. Otherwise the viewport is moved
	 * straight to that top row's y. The table must sit directly in a JScrollPane's viewport, or
	 * the casts fail.
	 */
	private void scrollToVisible(JTable table, int rowIndex, int vColIndex) { 
		int topRowIndex = rowIndex - this.selectedRowOffset;
		final Rectangle rect = table.getCellRect(topRowIndex >= 0 ? topRowIndex : 0, vColIndex, true); 

		final Component parent = table.getParent();
		final JViewport viewport = (JViewport) parent;
		final JScrollPane scrollPane = (JScrollPane) viewport.getParent();
		final JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
		if (scrollBar.getValue() >= scrollBar.getMaximum()-scrollBar.getModel().getExtent() && scrollBar.getMaximum() != 0) {
			table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
			table.scrollRectToVisible(rect); 
		}
		else {
			viewport.setViewPosition(new Point(0, rect.y));
			table.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
		}
	}

	/**
	 * Enable or disable FLS query buttons, depending on if
	 * there is something on the list...
	 */
	private void enableFlsButtons()	{
		// Up and down depend only on the suspended list having rows. INFO also needs flight-data
		// access and a selected row.
		final SuspendedListTableModel model = (SuspendedListTableModel) this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getModel();
		final boolean enabled = model.getRowCount() > 0;
		this.replyView.getDepartureFlightListPanel().getSuspendedUpButton().setEnabled(enabled);
		this.replyView.getDepartureFlightListPanel().getSuspendedDownButton().setEnabled(enabled);
		// INFO needs a selected row, as launchDetailQueries reads it.
		this.replyView.getDepartureFlightListPanel().getSuspendedInfoButton().setEnabled(enabled && this.accessManager.hasAccessTo_atfcm_FltData()
				&& this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getSelectedRow() >= 0);
	}

	/**
	 * Shows or hides the suspended list through the horizontal split pane. When showing, the split
	 * sizes are reset and the list is scrolled to its top. Button state and layout are refreshed
	 * in both cases.
	 */
	private void showSuspendedList(final boolean show) {
		this.replyView.getDepartureFlightListPanel().getHorizontalSplitPane().setVisible(show);
		if (show) {	
			this.replyView.getDepartureFlightListPanel().getVerticalSplitPane().resetToPreferredSizes();
			this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().scrollRectToVisible(new Rectangle(0,0,0,0));
		}
		this.enableFlsButtons();
		this.replyView.revalidate();
		this.replyView.repaint();
	}

	/**
	 * Labels the FLS button with the number of entries in getOriginalContent rather than the
	 * table's row count. The arrows point right while the list is shown and left while it is
	 * hidden, for example "3 FLS >>" or "<< 3 FLS". Returns that count for refreshFlsCountLabel.
	 */
	private int setSuspendedListButton() {
		final SuspendedListTableModel model = (SuspendedListTableModel) this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getModel();
		final int suspendedCount = model.getOriginalContent().size();
		
		String buttonText = null;
		if (this.showSuspendedList) {
			buttonText = new StringBuilder().append(suspendedCount).append(" FLS ").append(">>").toString();
		}
		else {
			buttonText = "<< " + suspendedCount + " FLS";
		}
		this.queryView.getSuspendedFlightsButton().setText(buttonText);
		return suspendedCount;
	}

	private void refreshFlsCountLabel() {
		// Runs on every change to the suspended table model through the listener added in
		// createReplyPanel.
		int suspendedCount = setSuspendedListButton();
		final boolean	suspendedListAutoShow =	((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_SUSPENDED_AUTO_SHOW)).booleanValue();
		// With auto-show off, the suspended list follows what the FLS button last set. With
		// auto-show on, the list is shown only while it has at least one entry.
		showSuspendedList(suspendedListAutoShow ? suspendedCount > 0 : this.showSuspendedList);
	}

	/**
	 * A taxi-time change is allowed only until the take-off time minus the current taxi time minus
	 * the revision minutes. The taxi value is divided by 100 with integer division before being
	 * used as minutes. For example, take-off 10:00, taxi value 1500 (15 minutes) and revision 5
	 * give a limit of 09:40: allowed at 09:39, refused from 09:40 on.
	 */
	private static boolean	canUpdateTaxiTime(DepartureListModelAdapter flight, long now) {
		final long currentTaxiTime = flight.getData().getCurrentlyUsedTaxiTime() / 100 * 1000 * 60;
		final long revisionTime = flight.getRevisionTimes() * 1000 * 60;
		final long takeOffTime = flight.getEorctot().getTot().getTime();
		return now < takeOffTime - currentTaxiTime - revisionTime;
	}

	/**
	 * A take-off time change is allowed when any one of four conditions holds: CDM status a, a
	 * flight type other than A, a CTOT together with CDM status N, or now within the taxi time
	 * before take-off. For example, a type A flight with no CDM data, take-off 10:00 and 15
	 * minutes of taxi is allowed from 09:45 up to, but not including, 10:00. The CDM status stays
	 * null when the flight has no CDM data.
	 */
	private	static boolean canUpdateCtot(DepartureListModelAdapter flight, long now) {
		CdmStatus cdmStatus = null;
		final long takeOffTime = flight.getEorctot().getTot().getTime();
		final long currentTaxiTime = flight.getData().getCurrentlyUsedTaxiTime() / 100 * 1000 * 60;
		if (flight.getData().getCdmData() != null)
			cdmStatus = flight.getData().getCdmData().getCdmStatus();
		return cdmStatus == CdmStatus.a	|| flight.getData().getFlightType() != FlightType.A ||
				(flight.getData().getCtot() != null && cdmStatus == CdmStatus.N)
				|| (now < takeOffTime && now >= takeOffTime - currentTaxiTime); 
	}

	/**
	 * Delegates to CasaMessageHelper for the REA message type against TACT, passing the last
	 * departure reply's timestamp, or null before the first reply.
	 */
	private	boolean canSendReadyMsg(DepartureListModelAdapter flight) {
		final DateTime replyTimeStamp =	this.lastResult != null ? this.lastResult.getTimeStamp() : null;
		return CasaMessageHelper.isMessageAllowed(CasaMessageType.REA, flight.getData(), this.accessManager, true, AtfcmServerDestination.TACT, replyTimeStamp);		
	}

	/**
	 * Runs every second from the clock timer and on each refresh, and checks only a SENDABLE bar
	 * that has a flight. The bar is marked obsolete when the check matching its kind now fails. If
	 * that flight is still the selected row, the three action buttons are re-enabled or disabled
	 * from the same checks. Returns whether the bar was made obsolete.
	 */
	private boolean checkChangeBarObsolence() {
		boolean shouldObsolete = false;
		if (this.currentChangeBar != null && this.currentChangeBar.getStatus() == ChangeBar.ChangeBarStatus.SENDABLE && this.currentChangeBar.getSelectedFlight() != null) {
			final DepartureListModelAdapter changeBarSelectedFlight = this.currentChangeBar.getSelectedFlight();
			final long now = DateHelper.createDateTime().getTime();
			final boolean canUpdateTaxi = canUpdateTaxiTime(changeBarSelectedFlight, now);
			final boolean canUpdateCtot	= canUpdateCtot(changeBarSelectedFlight, now);
			final boolean canSendReadyMsg = canSendReadyMsg(changeBarSelectedFlight);
			if (this.currentChangeBar instanceof TaxiChangeBar && !canUpdateTaxi)
				shouldObsolete = true;
			else if (this.currentChangeBar instanceof CtotChangeBar && !canUpdateCtot)
				shouldObsolete = true;
			else if (this.currentChangeBar instanceof ReadyChangeBar && !canSendReadyMsg)
				shouldObsolete = true;
			if (shouldObsolete)
				this.currentChangeBar.setObsolete();

			final DepartureListModelAdapter	selectedFlight = getSelectedFlight();
			if (selectedFlight != null && selectedFlight.getData().getAircraftId().equals(changeBarSelectedFlight.getData().getAircraftId())) {
				this.queryView.getTaxiUpdButton().setEnabled(canUpdateTaxi);
				this.queryView.getCtopUpdButton().setEnabled(canUpdateCtot);
				this.queryView.getReadyButton().setEnabled(canSendReadyMsg);
			}
		}
		return shouldObsolete;
	}

	/**
	 * 
	 * For the selected flight, determine which actions can be performed or not.
	 * 
	 */
	private void updateActionsAccessState() {
		final DepartureListModelAdapter	selectedFlight = getSelectedFlight();						
		if (selectedFlight == null) {
			this.queryView.getTaxiUpdButton().setEnabled(false);
			this.queryView.getCtopUpdButton().setEnabled(false);
			this.queryView.getReadyButton().setEnabled(false);
		}
		else {
			final long now = DateHelper.createDateTime().getTime();
			this.queryView.getTaxiUpdButton().setEnabled(canUpdateTaxiTime(selectedFlight, now));
			this.queryView.getCtopUpdButton().setEnabled(canUpdateCtot(selectedFlight, now));
			this.queryView.getReadyButton().setEnabled(canSendReadyMsg(selectedFlight));
		}
	}

	/**
	 * After a refresh, looks up the change bar's flight among the new visible rows by arcid. If
	 * the flight is gone, the bar becomes obsolete. If the flight is still there and the bar is
	 * still valid, the bar's value follows the refreshed row. Ready bars have no value to follow.
	 */
	private void synchronizeChangeBarValue() {
		if (this.currentChangeBar != null && this.currentChangeBar.getStatus() == ChangeBar.ChangeBarStatus.SENDABLE && this.currentChangeBar.getSelectedFlight() != null) {
			final DepartureListTableModel departureListModel = (DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
			DepartureListModelAdapter currentFlight = null;
			List<DepartureListModelAdapter> flights = departureListModel.getVisibleContent();
			if (flights != null) {
				final DepartureListModelAdapter	changeBarSelectedFlight = this.currentChangeBar.getSelectedFlight();
				final String changeBarArcid = changeBarSelectedFlight.getData().getAircraftId();
				for (final DepartureListModelAdapter flight : flights) {
					if (flight.getData().getAircraftId().equals(changeBarArcid)) {
						currentFlight = flight;
						break;
					}
				}
			}
			if (currentFlight == null)
				this.currentChangeBar.setObsolete();
			else if (!checkChangeBarObsolence()) {
				if (this.currentChangeBar instanceof TaxiChangeBar) {
					// Taxi bars follow the taxi time in minutes and CTOT bars the take-off time of
					// the refreshed row. The bar's current value is replaced only when that value
					// has changed.
					if (currentFlight.getData().getCurrentlyUsedTaxiTime() != this.currentChangeBar.getSelectedFlight().getData().getCurrentlyUsedTaxiTime())
						this.currentChangeBar.setCurrentValue(currentFlight.getData().getCurrentlyUsedTaxiTime() / 100);
				}
				else if (this.currentChangeBar instanceof CtotChangeBar) {
					if (currentFlight.getEorctot().getTot().getTime() != this.currentChangeBar.getSelectedFlight().getEorctot().getTot().getTime())
						this.currentChangeBar.setCurrentValue(currentFlight.getEorctot().getTot().getTime());
				}
				else if (this.currentChangeBar instanceof ReadyChangeBar) {
				}
			}
		}
	}

	/**
	 * enableQueryButtons.
	 */
	/**
	 * @param flight DepartureListModelAdapter
	 */
	private void enableQueryButtons(DepartureListModelAdapter flight) {
		// The up, down and info buttons follow whether a flight is selected, and the three action
		// buttons are recomputed from the selected row.
		final boolean enabled = flight != null;
		this.queryView.getUpButton().setEnabled(enabled);
		this.queryView.getDownButton().setEnabled(enabled);
		this.queryView.getInfoButton().setEnabled(enabled);
		updateActionsAccessState();
	}

	/**
	 * enableFlsQueryButtons.
	 */
	/**
	 * @param flight SuspendedListModelAdapter
	 */
	private void enableFlsQueryButtons(SuspendedListModelAdapter flight) {
		// INFO on the suspended list also needs flight-data access, unlike the up and down
		// buttons.
		final boolean enabled = flight != null;
		this.replyView.getDepartureFlightListPanel().getSuspendedUpButton().setEnabled(enabled);
		this.replyView.getDepartureFlightListPanel().getSuspendedDownButton().setEnabled(enabled);
		this.replyView.getDepartureFlightListPanel().getSuspendedInfoButton().setEnabled(this.accessManager.hasAccessTo_atfcm_FltData() && enabled);		
	}

	/**
	 * The INFO button's text doubles as the view state: "INFO" means the list card is showing.
	 * Switching to details relabels it LIST, disables list navigation, hides the toolbox and
	 * launches the detail queries. They run for the selected row of the departure list, or of the
	 * suspended list when isFromDepartureList is false, and launchDetailQueries reads that row.
	 */
	private void showListOrDetails(final boolean isFromDepartureList) {
		if(this.queryView.getInfoButton().getText().equals("INFO")) {
			this.queryView.getInfoButton().setText("LIST");
			this.view.showCard("flightInforeply");
			enableButtons(false);
			this.replyView.getToolboxPanel().setVisible(false);
			launchDetailQueries(isFromDepartureList);
		} 
		else {
			this.queryView.getInfoButton().setText("INFO");
			this.view.showCard("departureListreply");
			enableButtons(true);
		}
	}
	
	/**
	 * Returns false, so the restore-mode checks around the selection timer and the double-click
	 * handler never block them.
	 */
	public static final boolean isRestoreMode() {
		return false;
	}
	
	/**
	 * Sets column widths for the aerodrome or zone layout, widening the tolerance-window column
	 * only when the user may see it. It then removes one trailing column from the view: index 12
	 * for an aerodrome, 13 for a zone. The row height is taken from a throwaway
	 * TouchScreenButton's maximum height so rows match the touch buttons, and the list is sorted
	 * ascending on column 0.
	 */
	private void configureDepartureListTable(JTable departureListTable) {
		departureListTable.setShowGrid(false);
		departureListTable.setIntercellSpacing(new Dimension(0,0));
		final TableColumnModel	columnModel = departureListTable.getColumnModel();
		if (this.towerIdentifier.isAerodrome()) {
			columnModel.getColumn(1).setPreferredWidth(90);
			columnModel.getColumn(2).setPreferredWidth(80);
			columnModel.getColumn(3).setPreferredWidth(95);
			columnModel.getColumn(4).setPreferredWidth(60);
			columnModel.getColumn(5).setPreferredWidth(100);
			columnModel.getColumn(6).setPreferredWidth(60);
			columnModel.getColumn(7).setPreferredWidth(100);					
			if (this.accessManager.hasAccessTo_ShowToleranceWindow(AtfcmServerDestination.TACT))	{
				columnModel.getColumn(9).setPreferredWidth(170);					
			}
			departureListTable.removeColumn(columnModel.getColumn(12));				
		}					
		else {
			columnModel.getColumn(0).setPreferredWidth(95);
			columnModel.getColumn(1).setPreferredWidth(95);
			columnModel.getColumn(2).setPreferredWidth(70);
			columnModel.getColumn(3).setPreferredWidth(75);
			columnModel.getColumn(4).setPreferredWidth(95);
			columnModel.getColumn(5).setPreferredWidth(60);
			columnModel.getColumn(6).setPreferredWidth(100);
			columnModel.getColumn(7).setPreferredWidth(60);
			columnModel.getColumn(8).setPreferredWidth(95);
			if (this.accessManager.hasAccessTo_ShowToleranceWindow(AtfcmServerDestination.TACT))	{
				columnModel.getColumn(10).setPreferredWidth(185);
				columnModel.getColumn(11).setPreferredWidth(67);
			}
			else {
				columnModel.getColumn(12).setPreferredWidth(70);					
			}
			departureListTable.removeColumn(columnModel.getColumn(13));
		}
		final TouchScreenButton tmpbutton = new TouchScreenButton("TOUCH");
		departureListTable.setRowHeight((int) tmpbutton.getMaximumSize().getHeight());
		((DepartureListTableModel) departureListTable.getModel()).setSorting(0, ChmiHidableAndSortableTableModel.SortingOrder.INC);					
	}
	
	/**
	 * Resets the model's configurators for the current layout, then sizes the columns and sorts
	 * descending on column 3 for an aerodrome or column 4 for a zone.
	 */
	private void configureSuspendedListTable(JTable suspendedListTable) {
		final TableColumnModel columnModel = suspendedListTable.getColumnModel();
		SuspendedListTableModel suspendedListModel = (SuspendedListTableModel)(suspendedListTable.getModel());
		suspendedListModel.resetConfigurators(this.towerIdentifier.isAerodrome());
		suspendedListTable.setShowGrid(false);
		suspendedListTable.setIntercellSpacing(new Dimension(0,0));

		if (this.towerIdentifier.isAerodrome()) {
			columnModel.getColumn(0).setPreferredWidth(120);
			columnModel.getColumn(1).setPreferredWidth(60);
			columnModel.getColumn(2).setPreferredWidth(110);
			columnModel.getColumn(3).setPreferredWidth(120);
			columnModel.getColumn(4).setPreferredWidth(40);
			suspendedListModel.setSorting(3, ChmiHidableAndSortableTableModel.SortingOrder.DEC);
		}
		else {
			columnModel.getColumn(0).setPreferredWidth(120);
			columnModel.getColumn(1).setPreferredWidth(60);
			columnModel.getColumn(2).setPreferredWidth(60);
			columnModel.getColumn(3).setPreferredWidth(110);
			columnModel.getColumn(4).setPreferredWidth(120);
			columnModel.getColumn(5).setPreferredWidth(40);
			suspendedListModel.setSorting(4, ChmiHidableAndSortableTableModel.SortingOrder.DEC);
		}
	}
	
	
	/**
	 * Creates the reply panel.
	 */
	@SuppressWarnings("deprecation")
	private JComponent createReplyPanel() {
		// Builds and wires the reply panel. This covers the departure table with its filter,
		// colour provider, selection listener and optional double-click; the suspended table with
		// its listeners and buttons; the toolbox combos bound to preferences; and a child
		// controller for each detail tab the user may access. It must run after createQueryPanel,
		// because its listeners and hideToolbox use queryView.
		this.replyView = new TowerDepartureReplyPanel();

		final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
				TowerDepartureListQueryControllerImpl.getContext());		
		if (!isRestoreMode() && accessManager.hasAccessTo_ShowToleranceWindow(AtfcmServerDestination.TACT)) {
			// One-shot timer: resetSelectionTimer restarts it on each selection change, so extra
			// info is fetched only after the selection has stayed put for the route-timeout
			// preference, and only when automatic retrieval is allowed.
			this.selectionTimer	=	new Timer((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT), new ActionListener() { 
				public void actionPerformed(ActionEvent event) {
					if (accessManager.hasAccessTo_atfcm_retrieveExtraInfoAutomatically())
						retrieveExtraInfo();
				}
			});
			this.selectionTimer.setRepeats(false);
		}

		this.colorProvider = new ColorProvider(this.towerIdentifier.isAerodrome());
		final JTable departureListTable = this.replyView.getDepartureFlightListPanel().getDepartureTable();
		// While showActualOnly is true this accepts every flight type; otherwise it rejects A and
		// E. The departure model applies it when filtering.
		this.actualTableFilter = new TableFilter<FlightType>() {
			public boolean accept(FlightType object) {
				return TowerDepartureListQueryControllerImpl.this.showActualOnly || (object != FlightType.A && object != FlightType.E);
			}
		};		
		final DepartureListTableModel departureListModel = new DepartureListTableModel(departureListTable, this.actualTableFilter, this.towerIdentifier.isAerodrome(), this.colorProvider);
		departureListTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Acts once per settled selection change and ignores the intermediate events sent while
		// the selection is still adjusting.
		departureListTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e)	{
				if (e.getValueIsAdjusting() == false) {
					int	index = TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getDepartureTable().getSelectedRow();
					DepartureListModelAdapter selectedFlight = index >= 0 ? (DepartureListModelAdapter) departureListModel.getObjectAtVisibleRow(index) : null;
					enableQueryButtons(selectedFlight);
					refreshViewState();
					resetSelectionTimer(selectedFlight);
				}
			}
		});
		if (accessManager.hasAccessTo_ShowToleranceWindow(AtfcmServerDestination.TACT)) {
			// A double-click fetches the tolerance window at once, without waiting for the
			// selection timer.
			departureListTable.addMouseListener(new MouseAdapter() {
				public void	mouseClicked(MouseEvent e) {
					if (!isRestoreMode() && e.getClickCount() == 2)
						retrieveExtraInfo();
				}
			});
		}
		configureDepartureListTable(departureListTable);
		
		final JTable suspendedeListTable = this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable();
		final SuspendedListTableModel model = new SuspendedListTableModel(suspendedeListTable, this.towerIdentifier.isAerodrome());
		// Every change to the suspended model refreshes the FLS button text and the list's
		// visibility.
		suspendedeListTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				refreshFlsCountLabel();
			}
		});
		suspendedeListTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		suspendedeListTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void	valueChanged(final ListSelectionEvent e) {
				if(e.getValueIsAdjusting() == false) {
					int	index =	TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getSelectedRow();
					SuspendedListModelAdapter selectedFlight = index >= 0 ? (SuspendedListModelAdapter) model.getObjectAtVisibleRow(index) : null;
					enableFlsQueryButtons(selectedFlight);
					refreshViewState();
				}
			}
		});
		configureSuspendedListTable(suspendedeListTable);
		this.replyView.getDepartureFlightListPanel().getSuspendedUpButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event) { 
					moveFlsSelectionUp();
			}
		});
		this.replyView.getDepartureFlightListPanel().getSuspendedDownButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){ 
					moveFlsSelectionDown();
			}
		});
		this.replyView.getDepartureFlightListPanel().getSuspendedInfoButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){ 
				showListOrDetails(false);				
			}
		});	

		final ToolboxPanel toolboxPanel = this.replyView.getToolboxPanel();
		// Each toolbox combo writes its selection straight into the matching preference, in
		// minutes. The refresh interval reaches the timer through handlePreferenceEvent. The lead,
		// elapsed and shift-display values are read at the next query or positioning.
		toolboxPanel.getRefreshIntervalComboBox().setModel(new DefaultComboBoxModel(new Integer[] {new Integer(1), new Integer(2), new Integer(5), new Integer(10), new Integer(15), new Integer(30)}));
		toolboxPanel.getRefreshIntervalComboBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_REFRESH_INTERVAL, (Integer) toolboxPanel.getRefreshIntervalComboBox().getSelectedItem());
			}
		});

		toolboxPanel.getQueryLeadComboBox().setModel(new DefaultComboBoxModel(new Integer[] {new Integer(0), new Integer(5), new Integer(10), new Integer(15), new Integer(30), new Integer(60)}));
		toolboxPanel.getQueryLeadComboBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_QUERY_LEAD_TIME, (Integer) toolboxPanel.getQueryLeadComboBox().getSelectedItem());
			}
		});

		toolboxPanel.getQueryElapsedComboBox().setModel(new DefaultComboBoxModel(new Integer[] {new Integer(15), new Integer(30), new Integer(60), new Integer(90), new Integer(120)}));
		toolboxPanel.getQueryElapsedComboBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_QUERY_ELAPSED_TIME, ((Integer) toolboxPanel.getQueryElapsedComboBox().getSelectedItem()).intValue());
			}
		});

		toolboxPanel.getFlsLeadComboBox().setModel(new DefaultComboBoxModel(new Integer[] {new Integer(0), new Integer(5), new Integer(10), new Integer(15), new Integer(30), new Integer(60)}));
		toolboxPanel.getFlsLeadComboBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_FLS_LEAD_TIME, ((Integer) toolboxPanel.getFlsLeadComboBox().getSelectedItem()).intValue());
			}
		});

		toolboxPanel.getFlsElapsedComboBox().setModel(new DefaultComboBoxModel(new Integer[] {new Integer(15), new Integer(30), new Integer(60), new Integer(90), new Integer(120)}));
		toolboxPanel.getFlsElapsedComboBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_FLS_ELAPSED_TIME, ((Integer) toolboxPanel.getFlsElapsedComboBox().getSelectedItem()).intValue());
			}
		});

		toolboxPanel.getShiftDisplayComboBox().setModel(new DefaultComboBoxModel(new Integer[] {new Integer(0), new Integer(5), new Integer(10), new Integer(15), new Integer(30)}));
		toolboxPanel.getShiftDisplayComboBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_SHIFT_DISPLAY, ((Integer) toolboxPanel.getShiftDisplayComboBox().getSelectedItem()).intValue());
			}
		});

		// Shows the stored preference values in the combos. The item listeners are already
		// attached, so a change of selection here writes the same value back to the preference.
		toolboxPanel.getFlsLeadComboBox().setSelectedItem(PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_FLS_LEAD_TIME));
		toolboxPanel.getFlsElapsedComboBox().setSelectedItem(PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_FLS_ELAPSED_TIME));
		toolboxPanel.getRefreshIntervalComboBox().setSelectedItem(PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_REFRESH_INTERVAL));
		toolboxPanel.getQueryLeadComboBox().setSelectedItem(PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_QUERY_LEAD_TIME));
		toolboxPanel.getQueryElapsedComboBox().setSelectedItem(PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_QUERY_ELAPSED_TIME));
		toolboxPanel.getShiftDisplayComboBox().setSelectedItem(PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_SHIFT_DISPLAY));

		// The toolbox starts hidden and detached from the reply panel.
		this.hideToolbox();

		// Each detail controller is created, given its stub, registered as a child and added as a
		// tab only when the user has the matching access. Otherwise its field stays null, and
		// launchDetailQueries and the refresh button skip it.
		if (accessManager.hasAccessTo_atfcm_FltData()) {
			this.flightDataCtrl = new FlightDataQueryControllerImpl(null, "Details");
			this.flightDataCtrl.setHostedInTowerDeparture(true);
			FlightDataQueryControllerStub flightDataStub = FlightDataQueryControllerStub.Factory.newInstance(this.flightDataCtrl);
			this.flightDataCtrl.setControllerStub(flightDataStub);
			this.registerChildController(this.flightDataCtrl, true);
			flightDataCtrl.setInitialQuery(accessManager, null, AtfcmServerDestination.TACT);
			this.view.addPane("Flight Data", this.flightDataCtrl.getView());
		}
		if (accessManager.hasAccessTo_atfcm_FltLog()) {
			this.flightHistoryCtrl = new FlightHistoryQueryControllerImpl(null);			
			this.flightHistoryCtrl.setHostedInTowerDeparture(true);
			FlightHistoryQueryControllerStub flightHistoryStub = FlightHistoryQueryControllerStub.Factory.newInstance(this.flightHistoryCtrl);
			this.flightHistoryCtrl.setControllerStub(flightHistoryStub);
			this.registerChildController(this.flightHistoryCtrl, true);
			flightHistoryCtrl.setInitialQuery(accessManager, null, AtfcmServerDestination.TACT);
			this.view.addPane("Flight History",	this.flightHistoryCtrl.getView());
		}
		if (accessManager.hasAccessTo_atfcm_FltOplog()) {
			this.flightOperationalLogCtrl =	new FlightOperationalLogQueryControllerImpl();
			this.flightOperationalLogCtrl.setHostedInTowerDeparture(true);
			FlightOperationalLogQueryControllerStub flightOperationalLogStub = FlightOperationalLogQueryControllerStub.Factory.newInstance(this.flightOperationalLogCtrl);
			this.flightOperationalLogCtrl.setControllerStub(flightOperationalLogStub);
			this.registerChildController(this.flightOperationalLogCtrl, true);
			flightOperationalLogCtrl.setInitialQuery(accessManager, null, AtfcmServerDestination.TACT);
			this.view.addPane("Flight Operational Log",	this.flightOperationalLogCtrl.getView());
		}
		setReplyViewPreferences();

		return this.replyView;
	}	

	/**
	 * Moves the selection one row through scrollToVisible, so selectedRowOffset still applies.
	 * Nothing happens at the first row. With no selection, Up does nothing.
	 */
	private void moveSelectionUp() {
			int	selectedRow	= this.replyView.getDepartureFlightListPanel().getDepartureTable().getSelectedRow();
			
			if(selectedRow > 0) 
			{
				scrollToVisible(this.replyView.getDepartureFlightListPanel().getDepartureTable(), selectedRow - 1, 0);
			}
	}
	
	/**
	 * With no selection the index is -1, so Down moves to row 0 whenever the table has rows;
	 * nothing happens at the last row.
	 */
	private void moveSelectionDown() {
		int	selectedRow	= this.replyView.getDepartureFlightListPanel().getDepartureTable().getSelectedRow();
		
		if(selectedRow < ((DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel()).getRowCount() - 1) 	{
			scrollToVisible(this.replyView.getDepartureFlightListPanel().getDepartureTable(), selectedRow + 1, 0);
		}
	}
	
	/**
	 * Same stepping for the suspended list, using its own row count.
	 */
	private void moveFlsSelectionUp() {
		int	selectedRow	= this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getSelectedRow();
		
		if(selectedRow > 0) {
			scrollToVisible(this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable(), selectedRow - 1, 0);
		}
	}
	
	private void moveFlsSelectionDown() {
		int	selectedRow	= this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getSelectedRow();
		
		if(selectedRow < ((SuspendedListTableModel) this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getModel()).getRowCount() - 1) {
			scrollToVisible(this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable(), selectedRow + 1, 0);
		}
	}
	
	/**
	 * Turned off while the detail card is showing, so the list cannot be moved or reshaped
	 * underneath the details, and turned on again on return.
	 */
	private void enableButtons(boolean enabled) {		
		this.queryView.getUpButton().setEnabled(enabled);
		this.queryView.getDownButton().setEnabled(enabled);
		this.queryView.getShowHideActButton().setEnabled(enabled);
		this.queryView.getToolboxButton().setEnabled(enabled);
		this.queryView.getSuspendedFlightsButton().setEnabled(enabled);
	}

	/**
	 * Builds a single-flight query keyed by arcid, departure aerodrome and the iobt's date and
	 * time, with both period times at zero and setUseQueryPeriod N. For an aerodrome tower the
	 * tower's own identifier replaces adepId.
	 */
	private	DbqFlightGeneral getFlightDataQuery(DateTime iobt, String aircraftId, String adepId) {
		DbqFlightGeneral query = new DbqFlightGeneral();
		query.setIncludeForecastFlights(StatusYesNo.N);
		query.setAoIds(new	String[0]);
		QueryPeriod queryPeriod = new QueryPeriod();

		queryPeriod.setDate(DateHelper.createDate(iobt));
		queryPeriod.setWefTime(DateHelper.createTimeHHMM(0L));
		queryPeriod.setUntTime(DateHelper.createTimeHHMM(0L));
		query.setQueryPeriod(queryPeriod);
		query.setQuery(CountOption.N);
		AcFlightQuery cuaFlightData = new AcFlightQuery();
		cuaFlightData.setAircraftId(aircraftId);
		if (this.towerIdentifier.isAerodrome()) {
			cuaFlightData.setAdepId(this.towerIdentifier.getIdentifier());
		}
		else {
			cuaFlightData.setAdepId(adepId);
		}
		cuaFlightData.setTime(DateHelper.createTimeHHMM(iobt));
		cuaFlightData.setUseQueryPeriod(StatusYesNo.N);
		query.setSelection(cuaFlightData);
		query.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS);

		return query;
	}
	
	/**
	 * Uses the same flight key as the data query, but with the history projection,
	 * setUseQueryPeriod Y and adepId taken as given.
	 */
	private	static DbqFlightGeneral	getFlightHistoryQuery(DateTime iobt, String aircraftId, String adepId) {
		DbqFlightGeneral query = new DbqFlightGeneral();
		query.setIncludeForecastFlights(StatusYesNo.N);
		query.setAoIds(new String[0]);
		query.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);
		query.setQuery(CountOption.N);
		QueryPeriod period = new QueryPeriod();
		period.setDate(DateHelper.createDate(iobt));
		period.setUntTime(DateHelper.createTimeHHMM(0L));
		period.setWefTime(DateHelper.createTimeHHMM(0L));    
		query.setQueryPeriod(period);
		AcFlightQuery newSelection = new AcFlightQuery();
		newSelection.setAdepId(adepId);
		newSelection.setAircraftId(aircraftId);
		newSelection.setTime(DateHelper.createTimeHHMM(iobt));
		newSelection.setUseQueryPeriod(StatusYesNo.Y);
		query.setSelection(newSelection);
		return query;
	}

	
	/**
	 * Searches the operational log by arcid, with adep and iobt as extra keys. The window runs
	 * from one day before to one day after today's date shifted by the time-adjustment preference;
	 * 86400000 ms is 24 hours. For example, an adjustment of 60 moves the reference by 3600000 ms
	 * before it is turned into a date.
	 */
	private static DbqFlightOplog	getFlightOperationalLogQuery(DateTime iobt, String aircraftId, String	adepId) {		
		DbqFlightOplog query = new DbqFlightOplog();

		int adjustmentInMinutes = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT)).intValue(); 
		Date referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + adjustmentInMinutes * 60 * 1000);
		
		Period period = new Period();
		period.setStart(DateHelper.createDateTime(referenceTime.getTime() - 86400000));
		period.setEnd(DateHelper.createDateTime(referenceTime.getTime() + 86400000));
		query.setPeriod(period);

		ArcidQuery arcidQuery = new ArcidQuery();	
		arcidQuery.setId(aircraftId);
		arcidQuery.setDetailedDataFlag(StatusYesNo.Y);
		
		FlightOplogAdditionalParameters additionalParameters = new FlightOplogAdditionalParameters();
		additionalParameters.setAdepId(adepId);
		additionalParameters.setIobt(iobt);
		arcidQuery.setAdditionalParameters(additionalParameters);
		query.setFlightOplogQuery(arcidQuery);
		return query;		
	}

	
	/**
	 * Reads the flight key from the selected row of the chosen table; for an aerodrome tower the
	 * tower identifier is the departure aerodrome. Each available child controller receives its
	 * query, which is also stored so the refresh button can repeat it.
	 */
	private void launchDetailQueries(final boolean isFromDepartureList) {
		DateTime iobt;
		String aircraftId;
		String adepId;

		if (isFromDepartureList) {
			DepartureListTableModel departureListModel = (DepartureListTableModel)this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
			DepartureListModelAdapter	selectedFlight = departureListModel.getObjectAtVisibleRow(departureListModel.getTable().getSelectedRow());
			
			iobt = selectedFlight.getData().getIobt();
			aircraftId = selectedFlight.getData().getAircraftId();
			adepId = this.towerIdentifier.isAerodrome() ? this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();		
		}	else {
			SuspendedListTableModel suspendedListModel = (SuspendedListTableModel)this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getModel();
			SuspendedListModelAdapter selectedFlight = suspendedListModel.getObjectAtVisibleRow(suspendedListModel.getTable().getSelectedRow());
			
			iobt = selectedFlight.getData().getIobt();
			aircraftId = selectedFlight.getData().getAircraftId();
			adepId = this.towerIdentifier.isAerodrome() ? this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();		
		}

		if (flightDataCtrl != null) { 
			this.flightDataQuery = getFlightDataQuery(iobt, aircraftId, adepId);
			this.flightDataCtrl.launchTowerQuery(flightDataQuery);
		}	

		if (this.flightHistoryCtrl != null) {
			this.flightHistoryQuery = getFlightHistoryQuery(iobt, aircraftId, adepId);
			this.flightHistoryCtrl.launchTowerQuery(this.flightHistoryQuery);
		}	

		if (this.flightOperationalLogCtrl != null) {
			this.flightOperationLogQuery = getFlightOperationalLogQuery(iobt, aircraftId, adepId);
			this.flightOperationalLogCtrl.launchTowerQuery(flightOperationLogQuery);
		}
	}

	/**
	 * The toolbox and the change bar share the South position of the reply panel, and the button
	 * text records the state: "TOOLBOX >>" means shown. Hiding also removes the panel from the
	 * layout, and showing re-adds it.
	 */
	private void hideToolbox() {
		this.replyView.getToolboxPanel().setVisible(false);
		this.queryView.getToolboxButton().setText("<< TOOLBOX");
		this.replyView.remove(this.replyView.getToolboxPanel());		
	}

	private void showToolbox() {
		// Opening the toolbox first closes any change bar and clears its highlight, because both
		// occupy the same position.
		if (this.currentChangeBar != null)	{
			this.colorProvider.setCurrentActionOnARCID(null);
			DepartureListTableModel model = (DepartureListTableModel)this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
			model.getTable().repaint();
			this.replyView.remove(this.currentChangeBar);
			this.currentChangeBar = null;	
		}
		
		this.queryView.getToolboxButton().setText("TOOLBOX >>");
		this.replyView.getToolboxPanel().setVisible(true);
		this.replyView.add(this.replyView.getToolboxPanel(), "South");
		this.replyView.revalidate();	
		this.replyView.repaint();			
	}

	/**
	 * Replaces any open change bar and hides the toolbox, then places the new bar at South. The
	 * arcid cell of the bar's flight stays highlighted until the bar is closed or replaced.
	 */
	private void setChangeBarAction(ChangeBar changeBar) {
		if (this.currentChangeBar != null)	{
			this.replyView.remove(this.currentChangeBar);
			this.currentChangeBar = null;
		}			

		this.currentChangeBar = changeBar;
		this.hideToolbox();
		this.replyView.add(changeBar, "South");
		this.colorProvider.setCurrentActionOnARCID(changeBar.getSelectedFlight().getData().getAircraftId());
		DepartureListTableModel model = (DepartureListTableModel)this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
		model.getTable().repaint();
		this.replyView.revalidate();	
		this.replyView.repaint();
	}

	
	/**
	 * Builds the ready-to-depart command. The originator is the default address from preferences
	 * when both its type and address are set, and NONE otherwise. The flight is keyed by arcid,
	 * departure aerodrome, destination, and the date and time of both lobt and iobt.
	 */
	private void sendReadyToDepartMessage(final	DepartureListModelAdapter selectedFlight) {
		final DbcReadyToDepart query = new DbcReadyToDepart();
		final String originatorAddressType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_TYPE);
		final AddressId addressId = (AddressId) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_Id);
		final String originatorAddress = addressId != null ? addressId.getAddress() : null;
		final OptionalOriginator optionalOriginator = new OptionalOriginator();
		if (originatorAddressType != null && originatorAddress != null) {
			final AirNavigationUnitNetworkAddress cuaAddress = new AirNavigationUnitNetworkAddress();
			cuaAddress.setType(AddressTypeHelper.fromName(originatorAddressType));
			cuaAddress.setInfo(originatorAddress);
			optionalOriginator.setANU_NETWORK_ADDRESS(cuaAddress);
		} 
		else {
			optionalOriginator.setNONE();
		}    

		query.setOptionalOriginator(optionalOriginator);

		final CasReadyToDepart	flightCommand =	new CasReadyToDepart();
		// The bar's text is minutes of minimum line-up, so "5" becomes 300000 ms. Empty text
		// leaves it unset, and non-numeric text makes parseLong throw before anything is sent.
		final String minLineUp = this.currentChangeBar.getValueTextField().getText();   
		if (StringUtil.isNotEmpty(minLineUp))
			flightCommand.setMinLineUp(DateHelper.createTimeHHMM(Long.parseLong(minLineUp)*1000*60));
		flightCommand.setArcid(selectedFlight.getData().getAircraftId());
		
		String adepId = this.towerIdentifier.isAerodrome() ? this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();
		flightCommand.setAdep(adepId);
		flightCommand.setAdes(selectedFlight.getData().getAdesId());
		flightCommand.setEobd(DateHelper.createdate(selectedFlight.getData().getLobt()));
		flightCommand.setEobt(DateHelper.createTimeHHMM(selectedFlight.getData().getLobt()));
		flightCommand.setIobd(DateHelper.createdate(selectedFlight.getData().getIobt()));
		flightCommand.setIobt(DateHelper.createTimeHHMM(selectedFlight.getData().getIobt()));
		query.setFlightCommand(flightCommand);
		
		// Records where the selected row sits in the viewport so the refresh that follows can keep
		// it there.
		JTable table = this.replyView.getDepartureFlightListPanel().getDepartureTable();
		int selectedRow = table.getSelectedRow();
		if (selectedRow != -1) {
			Rectangle lastSentRowRect = table.getCellRect(selectedRow, 0, false);	
			JViewport viewport = (JViewport)table.getParent();
			// Integer division gives whole rows. For example, row y 400, view y 240 and row height
			// 40 give an offset of 4.
			this.selectedRowOffset = (lastSentRowRect.y - viewport.getViewPosition().y) / lastSentRowRect.height;
		}
		else {
			this.selectedRowOffset = 0;
		}
		launchForegroundTask(new ReadyToDepartQueryTask(getContext(), query, AtfcmServerDestination.TACT, getRoutingContext(), getDatasetType()));
	}

	/**
	 * Proposes the change bar's current value, converted to a TimeHHMM, as the new take-off time
	 * for the flight keyed by arcid, departure aerodrome and iobt.
	 */
	private void sendCtotUpdateMessage(final	DepartureListModelAdapter selectedFlight) {
		final	DbqTowerCtotMod query = new	DbqTowerCtotMod();
		query.setAircraftId(selectedFlight.getData().getAircraftId());
		String adepId = this.towerIdentifier.isAerodrome() ? this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();
		query.setAdepId(adepId);		

		query.setIobt(selectedFlight.getData().getIobt());
		query.setTowerProposedCtot(DateHelper.createTimeHHMM(this.currentChangeBar.getCurrentValue()));
		launchForegroundTask(new CtotUpdateQueryTask(getContext(), query, AtfcmServerDestination.TACT, getRoutingContext(), getDatasetType()));
	}

	
	private void sendTaxiUpdateMessage(final	DepartureListModelAdapter selectedFlight) {
		final	DbqTowerTaxiMod	query =	new	DbqTowerTaxiMod();
		query.setAircraftId(selectedFlight.getData().getAircraftId());
		String adepId = this.towerIdentifier.isAerodrome() ? this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();
		query.setAdepId(adepId);		

		query.setIobt(selectedFlight.getData().getIobt());
		// The taxi time goes back in the scale it was read in: the bar holds minutes and the
		// request multiplies by 100, so 15 becomes 1500.
		query.setTowerProposedCtotTaxiTime((int)this.currentChangeBar.getCurrentValue() * 100);		
		launchForegroundTask(new TaxiUpdateQueryTask(getContext(), query, AtfcmServerDestination.TACT, getRoutingContext(), getDatasetType()));
	}

	   		
	/**
	 * Clears the highlight and removes the bar without sending anything.
	 */
	private void closeChangeBar()	{
		this.colorProvider.setCurrentActionOnARCID(null);
		DepartureListTableModel model = (DepartureListTableModel)this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
		model.getTable().repaint();
		this.replyView.remove(this.currentChangeBar);
		this.currentChangeBar = null;
		this.replyView.revalidate();
		this.replyView.repaint();				
	}

	/**
	 * Create the query panel
	 */
	private JComponent createQueryPanel()	{
		// Builds the query panel and wires its buttons. The three action buttons start disabled
		// and are hidden without the matching access. INFO is visible when any of the three detail
		// accesses is granted.
		this.queryView = new TowerDepartureQueryPanel();
		this.queryView.getClockLabel().setText(clockFormat.format(DateHelper.createDateTime(System.currentTimeMillis())));
		this.queryView.getInfoButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				showListOrDetails(true);
			}
		});
		this.queryView.getRefreshButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				// Clearing the last-sent key and offset makes the next positioning fall back to
				// the shift-display row instead of the last-sent flight.
				TowerDepartureListQueryControllerImpl.this.lastSentArcid = null;
				TowerDepartureListQueryControllerImpl.this.lastSentAdep = null;
				TowerDepartureListQueryControllerImpl.this.lastSentIobt = null;
				TowerDepartureListQueryControllerImpl.this.selectedRowOffset = 0;
				
				// In list view, refresh re-runs both list queries.
				if(TowerDepartureListQueryControllerImpl.this.queryView.getInfoButton().getText().equals("INFO")) {
					doLaunchQuery();
				}
				else {
					// In the detail view, refresh re-runs only the query of the selected tab, the
					// one whose view is showing.
					if (TowerDepartureListQueryControllerImpl.this.flightDataCtrl != null && TowerDepartureListQueryControllerImpl.this.flightDataCtrl.getView().isShowing())
						TowerDepartureListQueryControllerImpl.this.flightDataCtrl.launchTowerQuery(TowerDepartureListQueryControllerImpl.this.flightDataQuery);						
					if (TowerDepartureListQueryControllerImpl.this.flightHistoryCtrl != null && TowerDepartureListQueryControllerImpl.this.flightHistoryCtrl.getView().isShowing())						
						TowerDepartureListQueryControllerImpl.this.flightHistoryCtrl.launchTowerQuery(TowerDepartureListQueryControllerImpl.this.flightHistoryQuery);
					if (TowerDepartureListQueryControllerImpl.this.flightOperationalLogCtrl != null && TowerDepartureListQueryControllerImpl.this.flightOperationalLogCtrl.getView().isShowing())
						TowerDepartureListQueryControllerImpl.this.flightOperationalLogCtrl.launchTowerQuery(TowerDepartureListQueryControllerImpl.this.flightOperationLogQuery);					
				}
			}
		});
		this.queryView.getUpButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				moveSelectionUp();
			}
		});
		this.queryView.getDownButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				moveSelectionDown();
			}
		});
		this.queryView.getShowHideActButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				// Flipping the flag changes what actualTableFilter accepts, and filterAndSort
				// re-applies the filter to the current rows without a new query.
				TowerDepartureListQueryControllerImpl.this.showActualOnly = !TowerDepartureListQueryControllerImpl.this.showActualOnly;
				TowerDepartureListQueryControllerImpl.this.queryView.getShowHideActButton().setText(TowerDepartureListQueryControllerImpl.this.showActualOnly ? "HIDE ACT" : "SHOW ACT");
				((DepartureListTableModel) TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel()).filterAndSort();				
			}
		});	
		this.queryView.getTaxiUpdButton().setEnabled(false);
		this.queryView.getCtopUpdButton().setEnabled(false);
		this.queryView.getReadyButton().setEnabled(false);
		this.queryView.getSuspendedFlightsButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				// Toggles the flag, relabels the button and shows or hides the list. With
				// auto-show on, the next suspended-model change applies the auto-show rule again.
				TowerDepartureListQueryControllerImpl.this.showSuspendedList = !TowerDepartureListQueryControllerImpl.this.showSuspendedList;
				setSuspendedListButton();
				showSuspendedList(TowerDepartureListQueryControllerImpl.this.showSuspendedList);				
			}
		});
		this.queryView.getToolboxButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				// The button text tells which state is current, so a click on "TOOLBOX >>" hides
				// the panel and any other text shows it.
				if (TowerDepartureListQueryControllerImpl.this.queryView.getToolboxButton().getText().equals("TOOLBOX >>"))	{
					hideToolbox();
					TowerDepartureListQueryControllerImpl.this.replyView.revalidate();
					TowerDepartureListQueryControllerImpl.this.replyView.repaint();
				} 
				else {
					showToolbox();
				}		
			}
		});	
		this.queryView.getTaxiUpdButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				// Each of the three action buttons opens a change bar for the selected row. Its
				// send handler records the flight key before sending, so the refresh after an
				// accepted message can find the row again. Its close button just closes the bar.
				DepartureListTableModel model = (DepartureListTableModel)TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();				
				final DepartureListModelAdapter selectedFlight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
				final TaxiChangeBar changeBar = new TaxiChangeBar(selectedFlight);
				changeBar.getSendMsgButton().addActionListener(new ActionListener() {
   				public void actionPerformed(ActionEvent ae) {
   					TowerDepartureListQueryControllerImpl.this.lastSentArcid = selectedFlight.getData().getAircraftId();	
						TowerDepartureListQueryControllerImpl.this.lastSentAdep = TowerDepartureListQueryControllerImpl.this.towerIdentifier.isAerodrome() ? TowerDepartureListQueryControllerImpl.this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();
   					TowerDepartureListQueryControllerImpl.this.lastSentIobt = selectedFlight.getData().getIobt();
   					changeBar.sendMsgButtonActionPerformed(ae);
   					sendTaxiUpdateMessage(changeBar.getSelectedFlight());												
					}
				});
				changeBar.getCloseMsgButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						closeChangeBar();
					}
				});				
				setChangeBarAction(changeBar);							
			}
		});	
		this.queryView.getCtopUpdButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				DepartureListTableModel model = (DepartureListTableModel)TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();				
				final DepartureListModelAdapter	selectedFlight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
				final CtotChangeBar changeBar = new CtotChangeBar(selectedFlight);
				changeBar.getSendMsgButton().addActionListener(new ActionListener() {
   				public void actionPerformed(ActionEvent ae) {
   					TowerDepartureListQueryControllerImpl.this.lastSentArcid = selectedFlight.getData().getAircraftId();
   					TowerDepartureListQueryControllerImpl.this.lastSentAdep = TowerDepartureListQueryControllerImpl.this.towerIdentifier.isAerodrome() ? TowerDepartureListQueryControllerImpl.this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();
   					TowerDepartureListQueryControllerImpl.this.lastSentIobt = selectedFlight.getData().getIobt();
   					changeBar.sendMsgButtonActionPerformed(ae);
	  				sendCtotUpdateMessage(changeBar.getSelectedFlight());									
					}
				});
				changeBar.getCloseMsgButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						closeChangeBar();
					}
				});
				setChangeBarAction(changeBar);
			}
		});		
		this.queryView.getReadyButton().addActionListener(new ActionListener() {
			public void	actionPerformed(ActionEvent event){
				DepartureListTableModel model = (DepartureListTableModel)TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();				
				final DepartureListModelAdapter	selectedFlight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
				final ReadyChangeBar changeBar = new ReadyChangeBar(selectedFlight);
				changeBar.getSendMsgButton().addActionListener(new ActionListener() {
   				public void actionPerformed(ActionEvent ae) {
   					TowerDepartureListQueryControllerImpl.this.lastSentArcid = selectedFlight.getData().getAircraftId();
   					TowerDepartureListQueryControllerImpl.this.lastSentAdep = TowerDepartureListQueryControllerImpl.this.towerIdentifier.isAerodrome() ? TowerDepartureListQueryControllerImpl.this.towerIdentifier.getIdentifier() : selectedFlight.getData().getAdepId();
   					TowerDepartureListQueryControllerImpl.this.lastSentIobt = selectedFlight.getData().getIobt();
   					changeBar.sendMsgButtonActionPerformed(ae);
	  				sendReadyToDepartMessage(changeBar.getSelectedFlight());
					}
				});
				changeBar.getCloseMsgButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						closeChangeBar();
					}
				});
				setChangeBarAction(changeBar);
			}
		});	
		// Visibility is decided once here from the access manager.
		this.queryView.getInfoButton().setVisible(this.accessManager.hasAccessTo_atfcm_FltData() || this.accessManager.hasAccessTo_atfcm_FltLog() || this.accessManager.hasAccessTo_atfcm_FltOplog());
		this.queryView.getTaxiUpdButton().setVisible(this.accessManager.hasAccessTo_atfcm_TdlTaxiUpd());
		this.queryView.getCtopUpdButton().setVisible(this.accessManager.hasAccessTo_atfcm_TdlTotUpd());
		this.queryView.getReadyButton().setVisible(this.accessManager.hasAccessTo_atfcm_CasRea());
		setQueryViewPreferences();
		return this.queryView;
	}
		
	/**
	 * Initialize View and control instances.
	 */
	private void init() {
		// Order matters: the actions must exist before refreshViewState reaches
		// refreshActionState, and the panels must exist before any content refresh.
		this.initActions();
		this.initViewProperties();
		this.refreshViewContent();
		this.refreshViewState();
	}

	/** Initialize the actions.
	 */
	private void initActions() {
		// Like the refresh button, the send action clears the last-sent key and offset before
		// re-running both list queries.
		this.sendAction = new GenericAtfcmActions.SendAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				TowerDepartureListQueryControllerImpl.this.lastSentArcid = null;
				TowerDepartureListQueryControllerImpl.this.lastSentAdep = null;
				TowerDepartureListQueryControllerImpl.this.lastSentIobt = null;
				TowerDepartureListQueryControllerImpl.this.selectedRowOffset = 0;
				doLaunchQuery();
			}
		};
		this.filterAction = new GenericAtfcmActions.FilterAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(final ActionEvent e) {
				// Opens a filter dialog over the departure model, parented to the frame's topmost
				// window.
				OperatorHidableTableFilterDialog dlg = new OperatorHidableTableFilterDialog(TowerDepartureListQueryControllerImpl.this.filterAction, TowerDepartureListQueryControllerImpl.this.getFrameAdapter().getTopmostFrame(), (DepartureListTableModel) TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel());
				dlg.setVisible(true);
			}
		};
	}

	/**
	 * Returns the Action list.
	 * @return The Action list..
	 */
	private List<Action> getActions(){
		final List<Action> actions = new ArrayList<Action>();
		actions.add(this.sendAction);
		actions.add(this.filterAction);
		return actions;
	}

	/**
	 * Sets state of the view components.
	 */
	private void refreshViewState()	{
		// The frame shows as waiting while the controller is not active, and the title is rebuilt
		// because it carries the last reply time.
		final boolean isActive = this.isActive();
		if(this.getFrameAdapter() != null) {
			this.getFrameAdapter().setWaiting(!isActive);
			this.getFrameAdapter().setTitle(this.getTitle());
		}
		this.refreshReplyViewState();
		this.refreshQueryViewState();

		this.view.repaint();
		this.refreshActionState();
	}

	private void refreshReplyViewState() {
	}


	private void refreshQueryViewState() {
	}

	/**
	 * Sets state of view components.
	 */
	private void refreshActionState() {
		final boolean isActive = this.isActive();
		this.sendAction.setEnabled(isActive);
		this.filterAction.setEnabled(isActive);
	}

	/**
	 * Display/remove some or all GUI data..
	 */
	protected final void refreshViewContent() {
		this.refreshQueryViewContent();
		this.refreshReplyViewContent();
	}

	/**
	 * Returns the visible-row index of the last-sent flight, matching arcid, departure aerodrome
	 * (the tower identifier for an aerodrome tower) and iobt. It returns -1 when no send is
	 * recorded or the flight is no longer visible.
	 */
	private int getLastSentFlightIndex() {

		if (StringUtil.isEmpty(this.lastSentArcid) || StringUtil.isEmpty(this.lastSentAdep) || this.lastSentIobt == null) {
			return -1;
		}

		JTable departureTable = this.replyView.getDepartureFlightListPanel().getDepartureTable();
		DepartureListTableModel departureListTableModel = (DepartureListTableModel) departureTable.getModel();

		List<DepartureListModelAdapter> content = departureListTableModel.getVisibleContent();
		int matchedIndex = 0;
		DepartureListModelAdapter matchedFlight = null;
		
		for(final DepartureListModelAdapter adapter : content) {
			String flightAdep = this.towerIdentifier.isAerodrome() ? this.towerIdentifier.getIdentifier() : adapter.getData().getAdepId();
			if (this.lastSentArcid.equals(adapter.getData().getAircraftId())
					&& this.lastSentAdep.equals(flightAdep)
					&& DateHelper.compare(adapter.getData().getIobt(), this.lastSentIobt) == 0) {
				matchedFlight = adapter;
				break;
			}
			matchedIndex++;
		}
		
		if (matchedFlight == null) {
			return -1;
		}
		
		return matchedIndex;
	}
	
	/**
	 * Launches an operational-log query for the last-sent flight to learn how the message was
	 * handled. Nothing is launched when that flight is not in the visible list.
	 */
	private void checkSentFlightStatus() {

		int sentFlightIndex = getLastSentFlightIndex();
		if (sentFlightIndex == -1) {
			return;
		}
		
		JTable departureTable = this.replyView.getDepartureFlightListPanel().getDepartureTable();
		DepartureListTableModel departureListTableModel = (DepartureListTableModel) departureTable.getModel();
		DepartureListModelAdapter	sentFlight = (DepartureListModelAdapter) departureListTableModel.getVisibleContent().get(sentFlightIndex);

		DateTime iobt = sentFlight.getData().getIobt();
		String aircraftId = sentFlight.getData().getAircraftId();
		String adepId = this.towerIdentifier.isAerodrome() ? this.towerIdentifier.getIdentifier() : sentFlight.getData().getAdepId();

		DbqFlightOplog	sentFlightOplogQuery = getFlightOperationalLogQuery(iobt, aircraftId, adepId);		
		launchForegroundTask(new SendFlightUpdateStatusTask(getContext(), sentFlightOplogQuery, AtfcmServerDestination.TACT, getRoutingContext(), getDatasetType()));
	}

	/**
	 * Turns an operational-log reply into the change bar's final status. A null or empty reply
	 * array changes nothing.
	 */
	public void updateSentFlightStatus(DbrFlightOplog result) {
		FlightOplogResultSet resultSet = result.getResultSet();
		FlightOplogReply[] oplogReply = resultSet.getReplies();
		if (oplogReply != null && oplogReply.length > 0) {
			// Sorts ascending by timestamp with null stamps first, so the last element is the
			// newest stamped entry.
			Arrays.sort(oplogReply, new Comparator<FlightOplogReply>() {
				public int compare(FlightOplogReply oplog1, FlightOplogReply oplog2) {
					DateAndHms stamp1 = oplog1.getTimeStamp();
					DateAndHms	stamp2 = oplog2.getTimeStamp();
					if (stamp1 != null && stamp2 != null) { 
						return Long.compare(stamp1.getTime(), stamp2.getTime());
					}
					else if (stamp1 != null)
						return 1;
					else if (stamp2 != null)
						return -1;
					return 0;
				}
			});

			String lastEventKind = oplogReply[oplogReply.length - 1].getTolEventKind();
			// ERR marks the bar rejected and scrolls to the sent row. Any other kind marks it
			// accepted and shows its arcid in bold for 30 seconds. It then returns to the list
			// card while INFO is showing and refreshes both lists.
			if (lastEventKind.equals("ERR")) {
				if (this.currentChangeBar != null)
					this.currentChangeBar.setStatus(ChangeBar.ChangeBarStatus.REJECTED);
				this.scrollToVisible(this.replyView.getDepartureFlightListPanel().getDepartureTable(), getLastSentFlightIndex(), 0);
			}
			else {
				if (this.currentChangeBar != null) {
					this.currentChangeBar.setStatus(ChangeBar.ChangeBarStatus.ACCEPTED);
  				addUpdatedArcid(this.currentChangeBar.getSelectedFlight().getData().getAircraftId());
				}
				if (this.queryView.getInfoButton().getText().equals("INFO")) {
  				this.view.showCard("departureListreply");
  				enableButtons(true);				
				}
				doLaunchQuery();
			}
		}

	}

	/**
	 * Display/remove data on Reply view components.
	 */
	private void refreshReplyViewContent() {
		// Rebuilds both tables from the last replies. Each display method calls this, so one reply
		// re-renders both lists. Departure rows carry their reply's timestamp.
		List<DepartureListModelAdapter> departureList = new ArrayList<DepartureListModelAdapter>();
		if (this.lastResult != null && this.lastResult.getResultset() != null) {
			for (FieldDataSet flight : this.lastResult.getResultset().getFlights()) {
				departureList.add(new DepartureListModelAdapter(flight, this.lastResult.getTimeStamp()));
			}
		}
		final DepartureListTableModel departureListTableModel = (DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();			
		departureListTableModel.setContent(departureList.toArray(new DepartureListModelAdapter[departureList.size()]));
		
		// Column hiding, change-bar synchronisation and row positioning run after the new content
		// is set. When the last-sent flight is found it takes precedence over the shift-display
		// position.
		this.hideColumns();
		synchronizeChangeBarValue();
		int sentFlightIndex = getLastSentFlightIndex();
		if (sentFlightIndex != -1) {
			this.scrollToVisible(this.replyView.getDepartureFlightListPanel().getDepartureTable(), sentFlightIndex, 0);
		}
		else {
			this.setDepartureListTableSelection();
		}
		
		List<SuspendedListModelAdapter> suspendedFlights = new ArrayList<SuspendedListModelAdapter>();
		if (this.lastSuspendedResult != null && this.lastSuspendedResult.getResultset() != null) {
			for (FieldDataSet flight : this.lastSuspendedResult.getResultset().getFlights()) {
				// Only suspended flights, with a suspension status other than NS, go into the
				// suspended table, and types A, T and E are left out.
				FlightType flightType = flight.getFlightType();
				if (flight.getSuspensionStatus() != SuspensionStatus.NS && flightType != FlightType.A && flightType != FlightType.T && flightType != FlightType.E)
					suspendedFlights.add(new SuspendedListModelAdapter(flight));
			}
		}
		SuspendedListTableModel	suspendedListTableModel = (SuspendedListTableModel)this.replyView.getDepartureFlightListPanel().getSuspendedFlightsTable().getModel();
		suspendedListTableModel.setContent(suspendedFlights.toArray(new SuspendedListModelAdapter[suspendedFlights.size()]));					
	}		

	private void refreshQueryViewContent()	{
	}
	
	/**
	 * Defines actions to be taken when new result is received.
	 */
	/**
	 * @param result DbrFlightGeneral
	 */
	public void displayDepartureList(DbrFlightGeneral result) {
		// Stores the reply and re-renders everything; the title picks up its timestamp.
		this.lastResult = result;
		this.refreshViewContent();
		this.refreshViewState();
	}

	/**
	 * Defines actions to be taken when new result is received.
	 */
	/**
	 * @param result DbrFlightGeneral
	 */
	public void displaySuspendedList(DbrFlightGeneral result) {
		// Storing the suspended reply also re-renders the departure table, since
		// refreshViewContent rebuilds both.
		this.lastSuspendedResult = result;
		this.refreshViewContent();
		this.refreshViewState();
	}

	/**
	 * Defines actions to be taken when new error is received.
	 */
	/**
	 * @param error AtfcmError
	 */
	public void handleError(final AtfcmError error) {
		// Prefixes the message with the error timestamp in yyyyMMddHHmm form. Business exceptions
		// are shown as they are, and other errors go through displayErrorMessage, which can add a
		// network hint.
		final DateTimeFormat errorStampFormat = new DateTimeFormat("yyyyMMddHHmm");
		final	String errMsg = "Error Stamp:" +	errorStampFormat.format(error.getTimeStamp()) + "\n" + error.getMsg();
		if (error.isAdapterBusinessException()) {
			notifyMessage(MessageLevel.ERROR, "Application Error", errMsg, "", PromptOptions.OK);
		}
		else {
			displayErrorMessage(errMsg);
		}
	}


	/**
	 * Display an error message.
	 * @param	errMsg	The	error message to	be displayed.
	 */
	private	final	void displayErrorMessage(String	errMsg) {
		final String connectionFailureString = "connection failure";
		// The hint is added when the message contains "connection failure" in any letter case;
		// otherwise the second line is empty.
		String	secondMsg =	errMsg.toLowerCase().indexOf(connectionFailureString) == -1 ? "" : "Make sure that the network resource is available, and then try again.";
		notifyMessage(MessageLevel.ERROR, "Application Error", errMsg, secondMsg, PromptOptions.OK);
	}
	
	/**
	 * Defines actions to be taken when new result is received.
	 */
	/**
	 * @param result DbrTowerCtotMod
	 */
	public void ctotUpdateSent(DbrTowerCtotMod result) {
		// A reply without an error passes an empty string, which messageSent treats as success.
		this.messageSent(result.getError() != null ? result.getError().getDescription() : "");
	}

	/**
	 * Shows the arcid in bold for 30 seconds, using one one-shot timer per call that removes it
	 * and repaints the table.
	 */
	private void addUpdatedArcid(final	String arcid) {
		this.colorProvider.addUpdatedArcid(arcid);
		final Timer arcidReminderTime = new Timer(1000 * 30, new ActionListener() {
			public void	actionPerformed(final ActionEvent event) {
				TowerDepartureListQueryControllerImpl.this.colorProvider.removeArcidFromUpdateList(arcid);	
				TowerDepartureListQueryControllerImpl.this.replyView.getDepartureFlightListPanel().getDepartureTable().repaint();
			}
		});
		arcidReminderTime.setRepeats(false);
		arcidReminderTime.start();
		this.replyView.getDepartureFlightListPanel().getDepartureTable().repaint();
	}
	
	/**
	 * A blank error starts the sent-flight status check. Otherwise the bar is rejected and the
	 * error text is cut after the first "CONNPBLM=", then after the first "0029CIA : ", before
	 * being shown. For example, "A CONNPBLM=B" becomes "B".
	 */
	private void messageSent(String errorMsg)	{
		if (StringUtil.isBlank(errorMsg)) {
			checkSentFlightStatus();
		}
		else {
			if (this.currentChangeBar != null)
   			this.currentChangeBar.setStatus(ChangeBar.ChangeBarStatus.REJECTED);
			final String ciaErrorString = "CONNPBLM=";
  		final String ciaErrorString2 = "0029CIA : ";	      		        		
  		if(errorMsg.indexOf(ciaErrorString) > -1) {     
  			errorMsg = errorMsg.substring(errorMsg.indexOf(ciaErrorString) + ciaErrorString.length());
  		}      					  	
  		if(errorMsg.indexOf(ciaErrorString2) > -1) {      					
  			errorMsg = errorMsg.substring(errorMsg.indexOf(ciaErrorString2) + ciaErrorString2.length());  				
  		}
  		notifyMessage(MessageLevel.ERROR, "Update message", "Your Message was rejected.", errorMsg, PromptOptions.OK);
		}
	}

	/**@param result DbaReadyToDepart
	 */
	public void reaMessageSent(DbaReadyToDepart	result)	{
		// Ready and taxi replies report through messageSent in the same way as CTOT replies.
		this.messageSent(result.getError() != null ? result.getError().getDescription() : "");
	}

	public void taxiUpdateSent(DbrTowerTaxiMod result) {
		this.messageSent(result.getError() != null ? result.getError().getDescription() : "");
	}
	
	public String getName() {
		return "Tower Departure List";
	}

	private String getTowerIdentifier() {
		return this.towerIdentifier.getIdentifier();
	}

	/**
	 * For example, with aerodrome ABCD and a reply at 14-09:30, the full title is "AD ABCD Tower
	 * Departure List at 14-09:30 /ATFCM" and the abbreviated one is "ABCD TWR DEP LST 14-09:30 ".
	 * Before the first reply only the name appears, such as "Tower Departure List /ATFCM".
	 */
	private String getTitle() {
		String timeString = this.lastResult != null ? (this.useAbbreviatedTitle ? " " : " at ") + dateTimeFormat.format(this.lastResult.getTimeStamp()) : ""; 
		return getTitlePrefix(this.useAbbreviatedTitle) + timeString + (this.useAbbreviatedTitle ? " " : " /ATFCM");
	}

	private String	getTitlePrefix(boolean abbreviatedTitle) {
		final StringBuffer buffer = new StringBuffer();
		if (this.lastResult != null) {
			buffer.append(abbreviatedTitle ? "" : this.towerIdentifier.isAerodrome() ? "AD " : "AZ ");
			buffer.append(getTowerIdentifier());
			buffer.append(" ");
		}
		buffer.append(abbreviatedTitle ? "TWR DEP LST" : "Tower Departure List");
		return buffer.toString();
	}
	
	public WorkspaceComponentOwner getOwnerApplication() {
		return WorkspaceComponentOwner.ATFCM;
	}
	
	public Enum<?> getComponentType() {
		return AtfcmRestorableType.TOWER_DEPARTURE_QUERY;
	}
	
	public RestorableState getRestoreParameters() {
		return null;
	}
	
	/**
	 * Takes effect only when called before the NEW to RUNNING transition, the one place where
	 * these bounds are passed to the frame.
	 */
	public final void setRestoredQuery(BoundsAndStates boundsAndStates) {
		this.initialBoundsAndStates = boundsAndStates;
	}

	/**
	 * Builds a new context on each call from the Atfcm and TowerDep entries; it is used for
	 * access-manager lookups and for every task.
	 */
	private static UsageContext getContext() {
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.TowerDep);
	}
	
	public void updateToleranceWindow(DepartureTolerance tolerance, FlightQueryKey query) {
		// The reply is applied to the row selected when it arrives, only if exactly one row is
		// selected and that row is the queried flight.
		if (tolerance != null && this.replyView.getDepartureFlightListPanel().getDepartureTable().getSelectedRowCount() == 1) {
			final DepartureListTableModel model = (DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
			DepartureListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
			// A null query key skips the flight match and applies the window to the selected row.
			if (query == null || (flight.getData().getAircraftId().equals(query.getAircraftId())
					&& DateHelper.compare(flight.getData().getIobt(), query.getIobdt()) == 0)) {
				flight.setToleranceWindow(tolerance);
				this.replyView.getDepartureFlightListPanel().getDepartureTable().repaint();
			}
		}
	}
	
	/**
	 * Restarts the one-shot timer on each selection of a flight that has no tolerance window yet,
	 * so the fetch waits for the selection to settle. Selecting nothing, or a flight that already
	 * has a window, stops it. The same access check as in createReplyPanel means the timer exists
	 * here.
	 */
	private void resetSelectionTimer(DepartureListModelAdapter selectedFlight) {
		final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(TowerDepartureListQueryControllerImpl.getContext());
		if (!isRestoreMode() && accessManager.hasAccessTo_ShowToleranceWindow(AtfcmServerDestination.TACT)) {
			if (selectedFlight != null && selectedFlight.getToleranceWindow() == null) {
				if (this.selectionTimer.isRunning()) {
					this.selectionTimer.stop();
					this.selectionTimer.start();
				}
				else {
					this.selectionTimer.start();
				}
			}
			else if (this.selectionTimer.isRunning()) {
				this.selectionTimer.stop();
			}			
		}
	}
	
	/**
	 * Keys the extra-info query by the selected row's arcid, adep and iobt. Unlike the other
	 * queries, the row's own adep is used even for an aerodrome tower.
	 */
	private DbqExtraInfo getToleranceWindowQuery() {
		final DepartureListTableModel model = (DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
		final DepartureListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
	  final DbqExtraInfo newQuery = new DbqExtraInfo();
	  newQuery.setQuery(CountOption.N);
	  newQuery.setUseQueryPeriod(StatusYesNo.Y);
	  FlightQueryKey flightKey = new FlightQueryKey();
	  flightKey.setAircraftId(flight.getData().getAircraftId());
	  flightKey.setAdepId(flight.getData().getAdepId());
	  flightKey.setIobdt(flight.getData().getIobt());
	  newQuery.setSelection(flightKey);
	  newQuery.setIncludeForecastFlights(StatusYesNo.N);
	  return newQuery;
	}
	
	private void retrieveExtraInfo()	{
	  final DepartureListTableModel model = (DepartureListTableModel) this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
		final DepartureListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
	  // No query is launched when the row already has a tolerance window, so repeated
	  // double-clicks or timer firings do not fetch it again.
	  if (flight != null && flight.getToleranceWindow() == null) {
	  	launchForegroundTask(new ToleranceWindowQueryTask(getContext(), getToleranceWindowQuery(), AtfcmServerDestination.TACT, getRoutingContext(), getDatasetType()));
	  }
	}

	private void hideColumns() {
		final DepartureListTableModel model = (DepartureListTableModel)this.replyView.getDepartureFlightListPanel().getDepartureTable().getModel();
		final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());	
		boolean	showTWColumn = accessManager.hasAccessTo_ShowToleranceWindow(AtfcmServerDestination.TACT);
		// Without tolerance-window access, the TW column is hidden again after each content
		// refresh.
		if (!showTWColumn) {
			model.hideColumn("TW");
		}			
	}
	
	protected PreferenceKey<BoundsAndStates> getBoundsAndStatePreferenceKey() {
		return AtfcmPreferences.ATFM_TWR_DEPARTURE_LIST_BOUNDS_AND_STATES;
	}
	
	/**
	 * Both helpers return null, so tasks go out without a routing context or dataset type, and
	 * componentHasToBeSaved returns true.
	 */
	private static RoutingContext getRoutingContext()	{
		return null;
	}
	
	private static DatasetType getDatasetType() {
		return null;
	}
	
	public boolean componentHasToBeSaved() {
		return (getRoutingContext() == null);
	}
	
	
}
