/*
 * Base controller for ATFCM query windows that pair an editable query with the server's reply in
 * one split view. Subclasses supply the default query, both panels, the launch itself and the view
 * refreshes. This class keeps several query copies (current, backup, last and previous successful)
 * and a few flags, and from them refreshViewState picks the card to show: reply, "Query Changed",
 * "Obsolete" or "Refreshing". One of the setInitial or setRestored methods must run before start,
 * because it builds the actions and the view that everything else dereferences. Polling, period
 * shifts, refresh throttling, an obsolete-results background task and workspace save/restore all
 * read and write this same state.
 */
package selveria.cfmu.chmi.controller.atfcm;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.desktop.action.ChmiPrintAction;
import selveria.cfmu.chmi.desktop.action.ChmiPrintPreviewAction;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.task.TaskController;
import selveria.cfmu.chmi.task.atfcm.ObsoleteTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.AtfcmDateSpinnerModel;
import selveria.cfmu.chmi.view.atfcm.QueryReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerModel;
import selveria.cfmu.common.iem.Colour;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.custom.iem.Customisation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * S is the stub type, R the reply type and Q the query type; each query copy kept below is a Q and
 * each stored reply an R.
 */
public abstract class AtfcmQueryControllerImpl<S extends AtfcmQueryControllerStub<R, Q>, R extends Reply, Q extends Query> extends
		AbstractUIController<S> implements AtfcmQueryController<R, Q>, RestoreParameterProvider {
	/**
	 * Formats the reply timestamp that getTitle shows after the title prefix, e.g. "05-14:30".
	 */
	private static final DateTimeFormat DATE_TIME_FORMAT = new DateTimeFormat("dd-HH:mm");

	/**
	 * Formats the "Error Stamp:" prefix that handleError puts on every error message.
	 */
	private static final DateTimeFormat ERROR_STAMP_FORMAT = new DateTimeFormat("yyyyMMddHHmm");

	public static final Color MANDATORYFIELD_BACKGROUND_COLOR = new Color(255, 255, 225);

	/**
	 * Border colours are static and shared by all instances; the first constructor to find a
	 * customisation fills them. While no customisation exists they stay null, and
	 * initViewProperties then draws no border.
	 */
	private static Color BORDER_COLOR_ARCHIVE;

	private static Color BORDER_COLOR_PREDICT;

	private static Color BORDER_COLOR_ATFCM;

	private static Color BORDER_COLOR_SIMULATION;

	/**
	 * A non-null dataset means simulation mode: it selects the simulation border colour and puts
	 * the dataset name in the title instead of the destination.
	 */
	private Dataset dataset;

	private RoutingContext routingContext;

	/**
	 * Set once by setInitialQuery or setInitialQueryReply; a second call throws while it is set.
	 */
	private AtfcmServerDestination destination;

	/**
	 * The query currently being edited; isQueryChanged compares it against queryBackup.
	 */
	private Q query;

	/**
	 * Copy of the query as it stood when the last reply was accepted; shifts, reset, error
	 * handling and workspace saving all start from it.
	 */
	private Q lastSuccessfulQuery;

	/**
	 * Copy of lastSuccessfulQuery taken just before displayResult replaces it with a newer one.
	 */
	private Q previousSuccessfulQuery;

	/**
	 * Snapshot the current query is compared with; it is retaken after each accepted reply, each
	 * reset and each setCurrentQuery, so the query then counts as unchanged.
	 */
	private Q queryBackup;

	private R lastResult;

	/**
	 * Time the last query was sent; it drives both the refresh throttle and the check for a missed
	 * poll.
	 */
	private DateTime lastQuerySendDate;

	/**
	 * Set by setResultsObsolete unless in restore mode; cleared by an accepted reply, a reset or
	 * an error prompt. It selects the "Obsolete" card.
	 */
	private boolean resultsObsolete;

	/**
	 * Shown as " (Pending Refresh)" in the title; displayResult clears it.
	 */
	private boolean pendingRefresh;

	/**
	 * Set only by refresh() and cleared by displayResult or the error prompt; while true the
	 * "Refreshing" card outranks every other card.
	 */
	private boolean refreshing;

	private boolean shiftEnabled;

	private boolean queryShifted;

	private boolean pollingEnabled;

	/**
	 * Set when an edit switched polling off; once the reply card shows again, refreshViewState or
	 * displayResult switches polling back on.
	 */
	private boolean pollingManuallyDisabled;

	private boolean normalProposal;

	/**
	 * True while refreshViewContent pushes the model into the panels; isRefreshingUI exposes it so
	 * subclasses can tell these programmatic updates from user edits.
	 */
	private boolean refreshingUI;

	/**
	 * Capability flags set by subclasses; getActions lists an action only when its flag is on.
	 */
	private boolean _canClone;

	private boolean _canExport;

	private boolean _canFilter;

	private boolean _canNextPrevious;

	private boolean _canPartialNextPrevious;

	private boolean _canNormalProposal;

	private boolean _canReset;

	private boolean _canShift;

	private boolean _canGlobalRefresh;

	private boolean _canPrint;

	private boolean _canPoll;

	private ChmiDividerPane.Orientation _viewOrientation = ChmiDividerPane.Orientation.HORIZONTAL;

	/**
	 * The send, reset, clone, polling, shift, normal-proposal and next/previous actions are
	 * created only outside restore mode. Every use of them is guarded by isRestoreMode, because
	 * they stay null otherwise.
	 */
	private Action sendAction;

	private Action resetAction;

	private Action exportAction;

	private Action cloneAction;

	private Action pollingAction;

	private Action shiftAction;

	private Action normalProposalAction;

	private Action filterAction;

	private Action nextAction;

	private Action previousAction;

	private Action printAction;

	private Action printPreviewAction;

	private Action partialNextAction;

	private Action partialPreviousAction;

	/**
	 * Original WEF and UNT values saved when a shift was clamped at midnight, so that the next
	 * shift in the opposite direction can restore them. Only values above zero count, so both -1
	 * and 0 mean nothing is stored.
	 */
	private long wefShiftBackup = -1;

	private long untShiftBackup = -1;

	private QueryReplyPanel view;

	/**
	 * Id of the running ObsoleteTask, or -1 when none is running.
	 */
	private long obsoleteTaskId;

	private AtfcmAccessManager accessManager;

	private PollingRefreshManager pollingManager;

	/**
	 * Frame bounds and states from a restored workspace, applied when the frame opens on the NEW
	 * to RUNNING transition.
	 */
	private BoundsAndStates initialBoundsAndStates;

	/**
	 * When true, stateChanged opens no frame of its own and registers nothing for global refresh.
	 */
	private boolean hostedInTowerDeparture = false;

	// True when the component was restored together with its reply;
	// the query actions are then not created.
	private boolean restoreMode = false;

	/**
	 * If set, it is removed from the keyboard focus manager when the controller is disposed.
	 */
	private KeyEventDispatcher keyEventDispatcher;

	private PreferenceListener globalPreferenceListener;

	/**
	 * Registered with the desktop on start; on tab changes it lets a missed poll run.
	 */
	private final ChangeListener tabChangeListener;

	/**
	 * Follows the abbreviated-title preference live through handleGlobalPreferenceEvent.
	 */
	private boolean useAbbreviatedTitle;

	/* Passed to the view to tell whether it should be created with a scroll pane */
	private boolean createScrollPane;

	private String name;

	/**
	 * Reads the destination lazily through getDestinationWithRestore; doShutdown releases it and
	 * sets it to null.
	 */
	protected DateSpinnerModel dateSpinnerModel;

	/**
	 * Seconds that must pass before an unchanged query may be sent again, read from
	 * ATFM_MIN_REFRESH_SECONDS.
	 */
	private final int maxRefreshSeconds;

	/**
	 * Polling interval in milliseconds, e.g. a preference of 5 minutes gives 300000.
	 */
	private final int pollTime;

	/**
	 * No polling manager, and the view is built without a scroll pane.
	 */
	protected AtfcmQueryControllerImpl() {
		this(null, false);
	}

	/**
	 * With a polling manager, and the view gets a scroll pane.
	 */
	protected AtfcmQueryControllerImpl(final PollingRefreshManager pollingManager) {
		this(pollingManager, true);
	}

	protected AtfcmQueryControllerImpl(final PollingRefreshManager pollingManager, final boolean createScrollPane) {
		// The check is on the archive colour, which is set only together with the others; while no
		// customisation is available, every later construction tries again.
		if (BORDER_COLOR_ARCHIVE == null) {
			Customisation customisation = ChmiControllerAccess.getChmiControllerImplInstance().getCustomisation();
			if (customisation != null) {
				Map<DatasetType, Colour> colors = customisation.getDatasetCustomisation().getDefaultDatasetColours();
				BORDER_COLOR_ATFCM = colourToColor(colors.get(DatasetType.OPERATIONAL));
				BORDER_COLOR_PREDICT = colourToColor(colors.get(DatasetType.FORECAST));
				BORDER_COLOR_SIMULATION = colourToColor(colors.get(DatasetType.SIMULATION));
				// Archive is always drawn red, whatever the customisation says.
				BORDER_COLOR_ARCHIVE = Color.red;
			}
		}

		// The preference is cast and unboxed, so it must hold an Integer; a null value would throw
		// NullPointerException here.
		maxRefreshSeconds = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_MIN_REFRESH_SECONDS);

		// Falls back to the preference's default when no value is set, then converts minutes to
		// milliseconds, e.g. 3 gives 180000.
		pollTime = PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE) != null
				? ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE)).intValue() * 1000 * 60
				: ((Integer) PreferenceService.getDefaultValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE)).intValue() * 1000 * 60;

		// The supplier is read lazily, so the spinner sees the destination that setInitialQuery
		// sets later, and ARCHIVE in restore mode.
		dateSpinnerModel = new AtfcmDateSpinnerModel((Supplier<AtfcmServerDestination>) this::getDestinationWithRestore);

		this.pollingManager = pollingManager;
		this.createScrollPane = createScrollPane;
		resultsObsolete = false;
		obsoleteTaskId = -1;
		refreshing = false;
		refreshingUI = false;
		shiftEnabled = false;
		pollingEnabled = false;
		normalProposal = false;
		pendingRefresh = false;

		accessManager = null;
		useAbbreviatedTitle = (Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE);

		// Forwards preference changes to handleGlobalPreferenceEvent; it is registered only once
		// the controller starts running.
		globalPreferenceListener = new PreferenceListener() {
			public <T> void preferenceChanged(final PreferenceKey<T> id, final T oldValue, final T newValue) {
				handleGlobalPreferenceEvent(id, oldValue, newValue);
			}
		};

		tabChangeListener = new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				tabChanged();
			}
		};
	}

	private AtfcmServerDestination getDestinationWithRestore() {
		// A restored query-reply pair is treated as archive data for the date spinner, whatever
		// destination was saved.
		if (isRestoreMode()) {
			return AtfcmServerDestination.ARCHIVE;
		} else {
			return getDestination();
		}
	}

	/**
	 * A null colour maps to null, which later means no border is drawn.
	 */
	private static Color colourToColor(final Colour colour) {
		return colour == null ? null
				: new Color(colour.getRed(), colour.getGreen(), colour.getBlue(), colour.getAlpha());
	}

	protected void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setHostedInTowerDeparture(final boolean hosted) {
		hostedInTowerDeparture = hosted;
	}

	public boolean isHostedInTowerDeparture() {
		return hostedInTowerDeparture;
	}

	protected final AtfcmAccessManager getAccessManager() {
		return accessManager;
	}

	public DateTime getLastQueryTime() {
		return lastQuerySendDate;
	}

	public final void setPendingRefresh(final boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
		refreshViewState();
	}

	public boolean isCurrentQueryValid() {
		// A null result from validate counts as valid; a missing query is never valid.
		return getCurrentQuery() != null && getCurrentQuery().validate("") == null;
	}

	protected final Q getLastSuccessfulQuery() {
		return lastSuccessfulQuery;
	}

	protected final Q getPreviousSuccessfulQuery() {
		return previousSuccessfulQuery;
	}

	protected final AtfcmServerDestination getDestination() {
		return destination;
	}

	protected abstract Q createDefaultQuery();

	/**
	 * The default backup is the query's own copy(); every snapshot in this class goes through
	 * here, so subclasses can override how a query is copied.
	 */
	protected Q makeQueryBackup(final Q queryToBackup) {
		return (Q) queryToBackup.copy();
	}

	/**
	 * The default test is equals(); a true result selects the "Query Changed" card and disables
	 * most actions.
	 */
	protected boolean isQueryChanged(final Q currentQuery, final Q backupQuery) {
		return !currentQuery.equals(backupQuery);
	}

	/**
	 * Throws if a query or a destination is already set; a null initial query is replaced by
	 * createDefaultQuery(). The access manager and backup are set before initActions and the view
	 * refreshes, because refreshActionState reads the access manager and the refreshes dereference
	 * the view that initViewProperties creates.
	 */
	public final void setInitialQuery(final AtfcmAccessManager accessManager, final Q initialQuery, final AtfcmServerDestination dest) {
		if (query != null) {
			throw new IllegalStateException("Query already set");
		}

		if (destination != null) {
			throw new IllegalStateException("Destination already set");
		}

		destination = dest;

		if (initialQuery == null) {
			query = createDefaultQuery();
		} else {
			query = initialQuery;
		}

		this.accessManager = accessManager;
		// The backup starts equal to the query, so the window opens without the "Query Changed"
		// state.
		queryBackup = makeQueryBackup(query);

		initActions();
		initViewProperties();
		refreshViewContent();
		refreshViewState();
	}

	/**
	 * Like setInitialQuery, but it also throws if a reply is already set, and it treats the given
	 * query as already successful, so the reply is shown at once and the query counts as
	 * unchanged.
	 */
	public final void setInitialQueryReply(final AtfcmAccessManager accessManager, final Q initialQuery, final R initialReply,
			final AtfcmServerDestination dest) {
		if (query != null) {
			throw new IllegalStateException("Query already set");
		}

		if (destination != null) {
			throw new IllegalStateException("Destination already set");
		}

		if (lastResult != null) {
			throw new IllegalStateException("Reply already set");
		}

		destination = dest;

		this.accessManager = accessManager;
		query = initialQuery;
		lastResult = initialReply;
		queryBackup = makeQueryBackup(query);
		// lastSuccessfulQuery refers to the same copy as queryBackup here; the code that follows
		// replaces these fields instead of mutating them.
		lastSuccessfulQuery = queryBackup;

		initActions();
		initViewProperties();
		refreshViewContent();
		refreshViewState();
	}

	/**
	 * Reads the absolute-time flag saved with the workspace (false when absent) and lets
	 * updateRestoredQuery adjust the query before the normal initial path.
	 */
	public final void setRestoredQuery(final AtfcmAccessManager accessManager, final AtfcmRestorableQuery<Q> restoredQuery,
			final BoundsAndStates aBoundsAndStates) {
		Map<String, Boolean> actionStates = restoredQuery.getActionStates();
		Boolean actionState = actionStates.get(AtfcmPreferences.ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME.getId());
		boolean restoreAbsoluteTime = actionState != null && actionState;

		Q query = updateRestoredQuery(restoredQuery.getQuery(), restoredQuery.getDestination(), restoreAbsoluteTime);

		setInitialQuery(accessManager, query, restoredQuery.getDestination());

		initialBoundsAndStates = aBoundsAndStates;

		// Must run after setInitialQuery, since the actions whose selection it restores are
		// created there.
		restoreActionsStates(actionStates);
	}

	public final boolean isRestoreMode() {
		return restoreMode;
	}

	/**
	 * restoreMode is set first so that initActions skips the query actions and the date spinner
	 * already sees ARCHIVE.
	 */
	public final void setRestoredQueryReply(final AtfcmAccessManager accessManager, final AtfcmRestorableQueryReply<Q, R> restoredQueryReply,
			final BoundsAndStates aBoundsAndStates) {
		restoreMode = true;

		setInitialQueryReply(accessManager, restoredQueryReply.getQuery(), restoredQueryReply.getReply(), restoredQueryReply.getDestination());

		initialBoundsAndStates = aBoundsAndStates;
	}

	/**
	 * An edit made while polling stops polling and marks it as stopped by an edit, so it resumes
	 * once the query matches its backup again.
	 */
	public final void editionPerformed() {
		if (pollingEnabled) {
			enablePolling(false);

			pollingManuallyDisabled = true;
		}

		refreshViewState();
	}

	protected final R getLastResult() {
		return lastResult;
	}

	protected abstract JComponent createQueryPanel();

	protected abstract JComponent createReplyPanel();

	protected void setCanClone(final boolean canClone) {
		_canClone = canClone;
	}

	protected boolean canClone() {
		return _canClone;
	}

	protected void setCanPoll(final boolean canPoll) {
		_canPoll = canPoll;
	}

	protected boolean canPoll() {
		return _canPoll;
	}

	protected void setCanShift(final boolean canShift) {
		_canShift = canShift;
	}

	protected boolean canShift() {
		return _canShift;
	}

	protected void setCanFilter(final boolean canFilter) {
		_canFilter = canFilter;
	}

	protected boolean canFilter() {
		return _canFilter;
	}

	protected void setCanNextPrevious(final boolean canNextPrevious) {
		_canNextPrevious = canNextPrevious;
	}

	protected boolean canNextPrevious() {
		return _canNextPrevious;
	}

	protected void setCanReset(final boolean canReset) {
		_canReset = canReset;
	}

	protected boolean canReset() {
		return _canReset;
	}

	protected void setCanPrint(final boolean canPrint) {
		_canPrint = canPrint;
	}

	protected boolean canPrint() {
		return _canPrint;
	}

	protected void setCanExport(final boolean canExport) {
		_canExport = canExport;
	}

	protected boolean canExport() {
		return _canExport;
	}

	protected void setCanNormalProposal(final boolean canNormalProposal) {
		_canNormalProposal = canNormalProposal;
	}

	protected boolean canNormalProposal() {
		return _canNormalProposal;
	}

	/**
	 * Restored query-reply windows never mark their results obsolete and never start the obsolete
	 * task.
	 */
	protected boolean canObsolete() {
		return !isRestoreMode();
	}

	protected void setCanPartialNextPrevious(final boolean canPartialNextPrevious) {
		_canPartialNextPrevious = canPartialNextPrevious;
	}

	protected boolean canPartialNextPrevious() {
		return _canPartialNextPrevious;
	}

	protected void setCanGlobalRefresh(final boolean canGlobalRefresh) {
		_canGlobalRefresh = canGlobalRefresh;
	}

	protected boolean canGlobalRefresh() {
		return _canGlobalRefresh;
	}

	protected boolean canCloseWithoutWarning() {
		return true;
	}

	/**
	 * enablePolling refuses to poll whenever this returns a positive value.
	 */
	protected int getMaximumPollingElapse() {
		return 0;
	}

	protected int getPrintOrientation() {
		return 0;
	}

	/**
	 * Prints with the "-awt" mode argument; printPreview differs only by passing "-screen".
	 */
	private void print() {
		print("-awt", getTitle(), getPrintOrientation(), null, false);
	}

	private void printPreview() {
		print("-screen", getTitle(), getPrintOrientation(), null, false);
	}

	/**
	 * Set the orientation of the view (the query is the first component of the view, the reply
	 * the second). Call this method BEFORE the view is created, i.e. in the constructor.
	 *
	 * @param viewOrientation the new orientation
	 */
	protected void setViewOrientation(final ChmiDividerPane.Orientation viewOrientation) {
		_viewOrientation = viewOrientation;
	}

	protected ChmiDividerPane.Orientation getViewOrientation() {
		return _viewOrientation;
	}

	/**
	 * For each of the three flight query kinds, an unset includeInvisibleFlights becomes N; an
	 * explicit value is kept and other kinds are left untouched.
	 */
	protected void setDefaultInvisibleFlightValue(final FlightQuery selection) {
		// The casts below rely on the discriminator matching the concrete class.
		switch (FlightQuery.discriminator(selection)) {
		case _atfcm_AdFlightQuery:
			AdFlightQuery adQuery = (AdFlightQuery) selection;
			if (adQuery.getIncludeInvisibleFlights() == null) {
				adQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			}
			break;
		case _atfcm_AzFlightQuery:
			AzFlightQuery azQuery = (AzFlightQuery) selection;
			if (azQuery.getIncludeInvisibleFlights() == null) {
				azQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			}
			break;
		case _atfcm_TvFlightQuery:
			TvFlightQuery tvQuery = (TvFlightQuery) selection;
			if (tvQuery.getIncludeInvisibleFlights() == null) {
				tvQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same defaulting for count queries, chosen by instanceof; any other CountQuery is left as it
	 * is.
	 */
	protected void setDefaultInvisibleFlightValue(final CountQuery selection) {
		if (selection instanceof TvCountQuery) {
			TvCountQuery tvQuery = (TvCountQuery) selection;
			if (tvQuery.getIncludeInvisibleFlights() == null) {
				tvQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			}
		} else if (selection instanceof AzCountQuery) {
			AzCountQuery azQuery = (AzCountQuery) selection;
			if (azQuery.getIncludeInvisibleFlights() == null) {
				azQuery.setIncludeInvisibleFlights(StatusYesNo.N);
			}
		} else if (selection instanceof AdCountQuery) {
			AdCountQuery adQiery = (AdCountQuery) selection;
			if (adQiery.getIncludeInvisibleFlights() == null) {
				adQiery.setIncludeInvisibleFlights(StatusYesNo.N);
			}
		}
	}

	/**
	 * Creates the split panel, picks the border from the dataset or destination, installs the
	 * subclass panels and wires the obsolete button to refresh and the query-changed button to
	 * resetQuery.
	 */
	private final void initViewProperties() {
		view = new QueryReplyPanel(getViewOrientation(), createScrollPane);
		Color borderColor = null;
		if (dataset == null) {
			// The destination must be set before this runs, since a switch on a null enum throws
			// NullPointerException.
			switch (destination) {
			case ARCHIVE:
				borderColor = BORDER_COLOR_ARCHIVE;
				break;
			case PREDICT:
				borderColor = BORDER_COLOR_PREDICT;
				break;
			default:
				borderColor = BORDER_COLOR_ATFCM;
				break;
			}
		} else {
			borderColor = BORDER_COLOR_SIMULATION;
		}

		if (borderColor != null) {
			// A 3-pixel line border marks which data source the window shows.
			view.setBorder(BorderFactory.createLineBorder(borderColor, 3));
		}

		view.setQueryComponent(createQueryPanel());
		view.setReplyComponent(createReplyPanel());

		view.getObsoleteButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				refresh();
			}
		});

		view.getQueryChangedButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				resetQuery();
			}
		});

		// Only a starting card; the refreshViewState call that follows in every setInitial method
		// replaces it.
		view.showCard("Query Changed");

	}

	/**
	 * Marks the window as refreshing so the "Refreshing" card shows until displayResult, then
	 * re-sends the current query through the usual throttle.
	 */
	protected final void refresh() {
		refreshing = true;
		launchQuery(query);
	}

	protected abstract void refreshQueryViewContent(Q query);

	protected abstract void refreshReplyViewContent(R reply);

	/**
	 * refreshingUI brackets both panel refreshes so that subclasses can ignore the change events
	 * these updates fire.
	 */
	protected final void refreshViewContent() {
		refreshingUI = true;
		refreshQueryViewContent(query);
		refreshReplyViewContent(lastResult);
		refreshingUI = false;
	}

	protected final boolean isRefreshingUI() {
		return refreshingUI;
	}

	/**
	 * Records a reply and rebases both snapshots, but unlike displayResult it neither updates
	 * previousSuccessfulQuery nor starts the obsolete task.
	 */
	public void queryCompleted(final R result, final DateTime replyTime) {
		lastResult = result;
		lastSuccessfulQuery = makeQueryBackup(query);
		queryBackup = makeQueryBackup(query);

		refreshViewContent();
		refreshViewState();
	}

	/**
	 * Creates the query actions only outside restore mode; export, filter, print and print preview
	 * are always created, and initSpecificActions runs last.
	 */
	protected final void initActions() {
		if (!isRestoreMode()) {
			sendAction = new GenericAtfcmActions.SendAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					launchQuery(query);
				}
			};

			resetAction = new GenericAtfcmActions.ResetAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					resetQuery();
				}
			};

			cloneAction = new GenericAtfcmActions.CloneAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					doClone();
				}
			};

			pollingAction = new GenericAtfcmActions.PollingAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					// The checkbox state lives in the "Action Selected" property. Turning polling
					// on for a query that can shift also turns shift on, so each poll moves the
					// period forward.
					final boolean selected = (Boolean) this.getValue("Action Selected");
					enablePolling(selected);
					if (canShift() && selected) {
						shiftAction.putValue("Action Selected", Boolean.TRUE);
						enableShift(selected);
					}

				}
			};

			shiftAction = new GenericAtfcmActions.ShiftAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					enableShift((Boolean) this.getValue("Action Selected"));
				}
			};

			normalProposalAction = new GenericAtfcmActions.NormalProposalAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					enableNormalProposal((Boolean) this.getValue("Action Selected"));
				}
			};

			nextAction = new GenericAtfcmActions.NextAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					// Shifts by the whole length of the last successful period, marks the query as
					// shifted, stops polling as an edit would, then sends.
					changeCurrentQueryPeriod(shiftQueryPeriod(false, false));
					queryShifted = true;
					editionPerformed();
					launchQuery(query);
				}
			};

			previousAction = new GenericAtfcmActions.PreviousAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					// Same as next, but the period moves back by its whole length.
					changeCurrentQueryPeriod(shiftQueryPeriod(true, false));
					queryShifted = true;
					editionPerformed();
					launchQuery(query);
				}
			};

			partialNextAction = new GenericAtfcmActions.PartialNextAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					// Moves the period forward by getPartialShiftAmount() minutes, then sends as
					// an edit.
					changeCurrentQueryPeriod(partialShiftQueryPeriod(false));
					queryShifted = true;
					editionPerformed();
					launchQuery(query);
				}
			};

			partialPreviousAction = new GenericAtfcmActions.PartialPreviousAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(final ActionEvent e) {
					// Moves the period back by getPartialShiftAmount() minutes, then sends as an
					// edit.
					changeCurrentQueryPeriod(partialShiftQueryPeriod(true));
					queryShifted = true;
					editionPerformed();
					launchQuery(query);
				}
			};
		}

		// The actions from here on exist in restore mode too, so a restored reply can still be
		// exported, filtered and printed.
		exportAction = new GenericAtfcmActions.ExportAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				AtfcmQueryControllerImpl.this.export();
			}
		};

		filterAction = new GenericAtfcmActions.FilterAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				showFilterDialog(filterAction);
			}
		};

		printAction = new ChmiPrintAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				AtfcmQueryControllerImpl.this.print();
			}
		};

		printPreviewAction = new ChmiPrintPreviewAction() {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				AtfcmQueryControllerImpl.this.printPreview();
			}
		};

		// Subclass actions are created after the generic ones, so they can use them.
		initSpecificActions();

	}

	/**
	 * Minutes for a partial shift; zero makes canPartialShift false and keeps both partial actions
	 * disabled.
	 */
	protected int getPartialShiftAmount() {
		return 0;
	}

	protected final void enableShift(final boolean enable) {
		shiftEnabled = enable;
		refreshViewState();
	}

	/**
	 * Records the new polling state and starts or stops polling through the polling manager, if
	 * there is one.
	 */
	protected final void enablePolling(final boolean enable) {
		pollingEnabled = enable;

		if (enable) {
			int maxPollingElapse = getMaximumPollingElapse();
			// Any positive maximum rejects the request with a warning, and setPollingActive(false)
			// clears the checkbox. The early return leaves pollingManuallyDisabled as it was.
			if (maxPollingElapse > 0) {
				notifyMessage(
						MessageLevel.WARNING,
						"Warning",
						"Polling is not authorised as your query is above the maximum polling elapse.",
						"Reduce the elapse time between WEF and UNT to be less than " + maxPollingElapse
								+ " minutes.",
						PromptOptions.OK);

				setPollingActive(false);
				return;
			} else if (pollingManager != null) {
				pollingManager.manualStartPolling(this);
			}
		} else if (pollingManager != null) {
			pollingManager.manualStopPolling(this);
		}

		// Clears the marker whether polling was switched on or off, so an explicit choice is never
		// undone by the automatic resume.
		pollingManuallyDisabled = false;

		refreshViewState();
	}

	/**
	 * Sets the polling flag and checkbox without calling the polling manager; switching on also
	 * forces shift on when the query can shift.
	 */
	public final void setPollingActive(final boolean active) {
		pollingEnabled = active;

		pollingAction.putValue("Action Selected", active);

		if (canShift() && active) {
			shiftAction.putValue("Action Selected", Boolean.TRUE);
			enableShift(active);
		}

		refreshViewState();
	}
	/**
	 * Exports through an ExportService using the first character of the export-character
	 * preference, e.g. ";;" becomes ";". An empty or missing preference throws
	 * IllegalArgumentException. Nothing is written unless the service can print and setupPrinting
	 * succeeds, and the service is closed after doPrint.
	 */
	private void export() {
		String separator = (String)PreferenceService.getValue(CommonPreferences.ATFM_EXPORT_CHARACTER);
		if (StringUtil.isNotEmpty(separator)) {
			if (separator.length() > 1) {
				separator = separator.substring(0, 1);
			}
			ExportService aExportService = new ExportService(separator);
			if (aExportService.canPrint()) {
				if (setupPrinting(aExportService)) {
					doPrint(aExportService);
					aExportService.close();
				}
			}
		} else {
			throw new IllegalArgumentException("separator was NULL or empty");
		}
	}

	protected void doClone() {
		/* Default impementation does nothing */
	}

	protected void showFilterDialog(final Action filterAction) {
		/* Default impementation does nothing */
	}

	protected void normalProposalChanged() {
		/* Default impementation does nothing */
	}

	/**
	 * The shift code dereferences the period returned here, so a subclass that offers shifting
	 * must return a non-null period.
	 */
	protected QueryPeriod getQueryPeriod(final Q queryToExtractFrom) {
		/* Default impementation does nothing */
		return null;
	}

	protected void changeCurrentQueryPeriod(final QueryPeriod period) {
		/* Default impementation does nothing */
	}

	// Return a QueryPeriod in future or past compare to the current period which is equal to the elapse
	// since last querySendDate until wef2unt period
	private final QueryPeriod shiftQueryPeriod(final boolean previous, final boolean fromLastQueryTime) {
		// Builds absolute WEF and UNT from the date and times of the last successful query; when
		// UNT is not after WEF, UNT moves to the next day. E.g. 22:00-02:00 on day D becomes D
		// 22:00 to D+1 02:00, a 4-hour period, so Next gives D+1 02:00-06:00 before the midnight
		// clamp.
		final QueryPeriod queryPeriod = getQueryPeriod(lastSuccessfulQuery);

		// Without an earlier send, the current time is used, which makes a shift from the last
		// query time close to zero.
		final DateTime lastQueryDate = lastQuerySendDate != null ? lastQuerySendDate : DateHelper.createDateTime();

		DateTime wefTime = DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getWefTime().getTime());
		DateTime untTime = DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getUntTime().getTime());
		if (untTime.getTime() <= wefTime.getTime()) {
			// there is a passage through midnight
			untTime = DateHelper.createDateTime(untTime.getTime() + 86400000L);
		}

		final long now = System.currentTimeMillis();
		final long elapsed;
		// When shifting from the last query time, the offset is the difference between now and the
		// last send computed by TimeUtil; e.g. a send at 10:00 and a poll at 10:07 move the period
		// by about seven minutes.
		if (fromLastQueryTime) {
			final DateTime endDate = fromLastQueryTime ? lastQueryDate : wefTime;
			elapsed = TimeUtil.roundToMinuteBeforeDifference(now, endDate.getTime());
		} else { // shift by the whole length of the period
			elapsed = previous ? -(untTime.getTime() - wefTime.getTime()) : (untTime.getTime() - wefTime.getTime());
		}

		DateTime newWefTime = DateHelper.createDateTime(wefTime.getTime() + elapsed);
		DateTime newUntTime = DateHelper.createDateTime(untTime.getTime() + elapsed);
		return getAdjustedShiftedPeriod(elapsed, newWefTime, newUntTime, wefTime, untTime);
	}

	private final QueryPeriod partialShiftQueryPeriod(final boolean previous) {
		final QueryPeriod queryPeriod = getQueryPeriod(lastSuccessfulQuery);

		DateTime wefTime = DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getWefTime().getTime());
		DateTime untTime = DateHelper.createDateTime(queryPeriod.getDate().getTime() + queryPeriod.getUntTime().getTime());
		if (untTime.getTime() <= wefTime.getTime()) {
			// there is a passage through midnight
			untTime = DateHelper.createDateTime(untTime.getTime() + 86400000L);
		}

		// Minutes to milliseconds, e.g. 15 gives 900000; negated for a backward shift.
		long elapsed = getPartialShiftAmount() * 60 * 1000;
		if (previous) {
			elapsed = -elapsed;
		}

		DateTime newWefTime = DateHelper.createDateTime(wefTime.getTime() + elapsed);
		DateTime newUntTime = DateHelper.createDateTime(untTime.getTime() + elapsed);
		return getAdjustedShiftedPeriod(elapsed, newWefTime, newUntTime, wefTime, untTime);
	}

	/*
	 * 	Unless querying over midnight is allowed, clamp the shifted period so that it does not cross midnight
	 */
	private final QueryPeriod getAdjustedShiftedPeriod(final long elapsed, DateTime newWefTime, DateTime newUntTime, final DateTime wefTime,
			final DateTime untTime) {
		// The clamp applies only while the over-midnight preference is off. E.g. 20:00-23:00 on
		// day D shifted forward by 3 hours gives 23:00-02:00; UNT is clamped to D+1 00:00 and WEF
		// 20:00 is saved. A later backward shift of that 1-hour period gives 22:00-23:00, and the
		// saved WEF restores it to 20:00-23:00.
		if (!(Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_OVER_MIDNIGHT)) {
			if (elapsed < 0) {
				// Do not allow shifting over midnight for previous

				if (DateHelper.createDate(newWefTime).getTime() < DateHelper.createDate(newUntTime).getTime()
						&& DateHelper.createTimeHHMM(newUntTime).getTime() > 0) {
					// newUntTime is not at midnight: move wef to the midnight before it
					newWefTime = DateHelper.createDateTime(DateHelper.createDate(newUntTime).getTime());

					// remember the original unt to restore it on a later forward shift
					untShiftBackup = untTime.getTime();
				} else {
					if (wefShiftBackup > 0) {
						// restore the wef clamped by a previous forward shift
						newWefTime = DateHelper.createDateTime(wefShiftBackup);
						wefShiftBackup = 0;
					}
					// The shift was OK no need to keep the unt backup
					untShiftBackup = 0;
				}
			} else {
				// Do not allow shifting over midnight for next

				if (DateHelper.createDate(newWefTime).getTime() < DateHelper.createDate(newUntTime).getTime()
						&& DateHelper.createTimeHHMM(newUntTime).getTime() > 0) {
					// newUntTime is not at midnight: move unt to the midnight after wef
					newUntTime = DateHelper.createDateTime(DateHelper.createDate(newWefTime).getTime() + 86400000L);
					// remember the original wef to restore it on a later backward shift
					wefShiftBackup = wefTime.getTime();
				} else {
					if (untShiftBackup > 0) {
						// restore the unt clamped by a previous backward shift
						newUntTime = DateHelper.createDateTime(untShiftBackup);
						untShiftBackup = 0;
					}
					// The shift was OK no need to keep the wef backup
					wefShiftBackup = 0;
				}
			}
		}

		// A shift that leaves WEF equal to UNT throws instead of producing an empty period.
		if (newWefTime.getTime() == newUntTime.getTime()) {
			throw new RuntimeException("Bad shift! WEF==UNT");
		}

		// Stores only HH:MM times and the date of the new WEF; a UNT clamped to midnight becomes
		// 00:00, which the next shift reads as the following day through the wraparound check.
		QueryPeriod newPeriod = new QueryPeriod();
		newPeriod.setWefTime(DateHelper.createTimeHHMM(newWefTime.getTime()));
		newPeriod.setUntTime(DateHelper.createTimeHHMM(newUntTime.getTime()));
		newPeriod.setDate(DateHelper.createDate(newWefTime.getTime()));
		return newPeriod;
	}

	/**
	 * Stores the flag and then calls the subclass hook, which sees the new value.
	 */
	private void enableNormalProposal(final boolean enable) {
		normalProposal = enable;
		normalProposalChanged();
	}

	protected final boolean isNormalProposal() {
		return normalProposal;
	}

	protected void initSpecificActions() {
		/* as default we do nothing */
	}

	/**
	 * Discards edits: returns to a fresh copy of the last successful query, or to the backup if no
	 * query has succeeded yet. It then clears the obsolete state and redraws everything.
	 */
	private final void resetQuery() {
		// if the query has already been launched successfully at least once
		if (lastSuccessfulQuery != null) {
			// reset UI to lastSuccessfulQuery
			query = makeQueryBackup(lastSuccessfulQuery);
			queryBackup = makeQueryBackup(query);
		} else {
			// The query takes the backup object itself and a new copy becomes the backup, so the
			// two never share one instance.
			query = queryBackup;
			queryBackup = makeQueryBackup(query);
		}

		resultsObsolete = false;

		refreshViewContent();
		refreshViewState();
	}

	protected final boolean isQueryChanged() {
		// False until both the query and its backup exist.
		return query != null && queryBackup != null && isQueryChanged(query, queryBackup);
	}

	protected final boolean atLeastOneSuccessfulQuery() {
		return lastSuccessfulQuery != null;
	}

	protected final boolean isQueryShifted() {
		return queryShifted;
	}

	/**
	 * When a subclass returns false, the reset action stays enabled whatever the query state is.
	 */
	protected boolean queryFieldHasFocus() {
		return true;
	}

	/**
	 * On NEW to RUNNING, fills the panels and, unless hosted in tower departure, opens a frame and
	 * pushes the actions, preference key, title, name and saved bounds to it. On
	 * WAITING_FOR_DISPOSAL to DISPOSED, removes the key dispatcher and listeners. Every transition
	 * ends with refreshViewState.
	 */
	protected void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState, final ControllerState previousState, final ControllerState newState) {
		if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
			refreshViewContent();

			if (!hostedInTowerDeparture) {
				launchInFrame(this);

				getFrameAdapter().setActions(getActions());
				getFrameAdapter().setDefaultPreferenceKey(getDefaultPreferenceKey());
				getFrameAdapter().setTitle(getTitle());
				getFrameAdapter().setName(getName());
				getFrameAdapter().restoreBoundsAndStates(initialBoundsAndStates);

				setFocusOnFirstMandatoryComponent();

				// Restored reply windows are never registered for global refresh.
				if (canGlobalRefresh()) {
					if (!isRestoreMode()) {
						AtfcmApplicationControllerImpl.getInstance().registerGlobalRefreshableController(this, getFrameAdapter());
					}
				}
			}

			// Preference and tab listeners are registered even when no frame of its own was
			// opened.
			registerGlobalPreferenceListeners();
		} else if (previousState == ControllerState.WAITING_FOR_DISPOSAL && newState == ControllerState.DISPOSED) {
			if (keyEventDispatcher != null) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
			}

			disposeListeners();
			unregisterGlobalPreferenceListeners();
		}

		refreshViewState();
	}

	@Override
	protected void doPrepareShutdown() {
		// Unless a subclass allows closing without asking, the user is asked first; NO or CANCEL
		// reports a cancelled shutdown, and any other choice continues.
		if (canCloseWithoutWarning()) {
			super.doPrepareShutdown();
		} else {
			final PromptChoices choice = notifyMessage(MessageLevel.QUESTION, getTitle(), "Are you sure you want to close this window?", "", PromptOptions.YES_NO);

			switch (choice) {
			case CANCEL:
			case NO:
				notifyShutdownStatus(ProcedureStatus.CANCELLED);
				break;

			default:
				super.doPrepareShutdown();
				break;
			}
		}

	}

	protected void disposeListeners() {
	}

	protected PreferenceKey<?> getDefaultPreferenceKey() {
		return null;
	}

	protected void registerGlobalPreferenceListeners() {
		PreferenceService.addPreferenceListener(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE, globalPreferenceListener);
		DesktopManager.getInstance().addTabChangeListener(tabChangeListener);
	}

	protected void unregisterGlobalPreferenceListeners() {
		PreferenceService.removePreferenceListener(globalPreferenceListener);
		DesktopManager.getInstance().removeTabChangeListener(tabChangeListener);
	}

	/**
	 * With the poll-only-active-tab preference on, becoming the current tab lets a missed poll
	 * run: it sends only when the throttle window has passed and more than pollTime has elapsed
	 * since the last send.
	 */
	private void tabChanged() {
		if ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_POLLING_ONLY_ACTIVE_TAB)) {
			if (pollingEnabled && DesktopManager.getInstance().isCurrent(getFrameAdapter())) {
				if (secondsTillNextQuery() == null) { // can start the query
					if (pollingDue()) {
						launchQueryIfActive(true);
					}
				}
			}
		}
	}

	/**
	 * Only the abbreviated-title preference is handled; the frame may not exist yet, so the title
	 * is pushed only when it does.
	 */
	protected <T> void handleGlobalPreferenceEvent(final PreferenceKey<T> key, final T oldValue, final T newValue) {
		if (key.equals(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE)) {
			useAbbreviatedTitle = (Boolean) newValue;
			if (getFrameAdapter() != null) {
				getFrameAdapter().setTitle(getTitle());
			}
		}
	}

	protected void setFocusOnFirstMandatoryComponent() {
	}

	/**
	 * Card priority is Refreshing, then Obsolete, then Query Changed, then Reply. Both buttons
	 * work only while the controller is active, and the frame shows its waiting state while it is
	 * not. Subclass view states, a repaint and the action states follow.
	 */
	protected final void refreshViewState() {
		final boolean isActive = isActive();
		final boolean queryChanged = isQueryChanged();
		String cardToShow;

		if (refreshing) {
			cardToShow = "Refreshing";
		} else {
			if (resultsObsolete) {
				cardToShow = "Obsolete";
			} else {
				if (queryChanged) {
					cardToShow = "Query Changed";
				} else {
					cardToShow = "Reply";
					if (pollingManuallyDisabled) { // polling stopped by an edition is resumed once the reply is shown again
						pollingManuallyDisabled = false;
						// The flag is cleared before enablePolling calls refreshViewState again,
						// which keeps that nested call from resuming polling a second time.
						enablePolling(true);
					}
				}
			}
		}

		view.showCard(cardToShow);
		view.getQueryChangedButton().setEnabled(isActive && queryChanged);
		view.getObsoleteButton().setEnabled(isActive && resultsObsolete);

		if (getFrameAdapter() != null) {
			getFrameAdapter().setWaiting(!isActive);
			getFrameAdapter().setTitle(getTitle());
		}

		refreshReplyViewState();
		refreshQueryViewState();

		view.repaint();

		refreshActionState();
	}

	/**
	 * Recomputes action enablement from the same inputs as the cards: activity, unsaved edits, a
	 * reply being present, destination and access rights.
	 */
	private void refreshActionState() {
		final boolean isActive = isActive();
		final boolean queryChanged = isQueryChanged();
		final boolean resultAvailable = lastResult != null;

		if (!isRestoreMode()) {
			sendAction.setEnabled(isActive);

			// && binds tighter than ||, so reset is enabled when active with edits or obsolete
			// results, or whenever the query field lacks focus.
			resetAction.setEnabled(isActive && (queryChanged || resultsObsolete) || !queryFieldHasFocus());

			cloneAction.setEnabled(isActive && !queryChanged && resultAvailable);
			// Polling needs the auto-refresh right, a destination other than ARCHIVE, an unchanged
			// query and a reply already shown.
			pollingAction.setEnabled(isActive && accessManager.hasAccessTo_atfcm_AutoRefresh() && destination != AtfcmServerDestination.ARCHIVE && !queryChanged && resultAvailable);
			shiftAction.setEnabled(isActive && (destination != AtfcmServerDestination.ARCHIVE));
			normalProposalAction.setEnabled(isActive && (destination != AtfcmServerDestination.ARCHIVE));
			nextAction.setEnabled(isActive && !queryChanged && resultAvailable);
			previousAction.setEnabled(isActive && !queryChanged && resultAvailable);

			final int shiftAmount = getPartialShiftAmount();

			final boolean canPartialShift = canPartialShift(shiftAmount);
			// Partial shifts also need a usable last period and, without over-midnight queries, a
			// period edge that is not at midnight.
			partialPreviousAction.setEnabled(isActive && !queryChanged && resultAvailable && canPartialShift && canEnablePartialShift(true));
			((GenericAtfcmActions.PartialPreviousAction) partialPreviousAction).updateName(shiftAmount);
			// The menu labels are updated with the current shift amount each time, since
			// subclasses may change it.
			partialNextAction.setEnabled(isActive && !queryChanged && resultAvailable && canPartialShift && canEnablePartialShift(false));
			((GenericAtfcmActions.PartialNextAction) partialNextAction).updateName(shiftAmount);

		}

		exportAction.setEnabled(isActive && !queryChanged && resultAvailable);
		filterAction.setEnabled(isActive);
		printAction.setEnabled(isActive && !queryChanged && resultAvailable);
		printPreviewAction.setEnabled(isActive && !queryChanged && resultAvailable);

		if (!isRestoreMode()) {
			refreshSpecificActionState();
		}
	}

	/**
	 * True only for a non-zero amount and a last successful period whose WEF and UNT are both set
	 * and not both midnight; e.g. 00:00-00:00 is rejected.
	 */
	private boolean canPartialShift(final int shiftAmount) {
		boolean validQuery = false;

		if (shiftAmount != 0) {
			if (lastSuccessfulQuery != null) {

				final QueryPeriod queryPeriod = getQueryPeriod(lastSuccessfulQuery);
				if (queryPeriod != null && queryPeriod.getWefTime() != null && queryPeriod.getUntTime() != null) {
					final TimeHHMM wef = queryPeriod.getWefTime();
					final TimeHHMM unt = queryPeriod.getUntTime();
					if (wef != null && unt != null && !wef.isTimeNull() && !unt.isTimeNull() && (wef.getTime() != 0 || unt.getTime() != 0)) {
						// So neither wef nor unt is NULL and they are not both at midnight
						validQuery = true;
					}
				}
			}
		}

		return validQuery;
	}

	/**
	 * With over-midnight queries disallowed, Previous needs a WEF after 00:00 and Next a UNT after
	 * 00:00; e.g. WEF 00:00 disables Partial Previous. With no successful query, both stay
	 * disabled.
	 */
	private boolean canEnablePartialShift(final boolean isPrevious) {
		if (lastSuccessfulQuery != null) {
			final Boolean canQueryOverMidnight = (Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_OVER_MIDNIGHT);
			if (!canQueryOverMidnight) {
				final QueryPeriod queryPeriod = getQueryPeriod(lastSuccessfulQuery);
				if (isPrevious) {
					return queryPeriod.getWefTime() != null && !queryPeriod.getWefTime().isTimeNull() && queryPeriod.getWefTime().getTime() > 0;
				} else {
					return queryPeriod.getUntTime() != null && !queryPeriod.getUntTime().isTimeNull() && queryPeriod.getUntTime().getTime() > 0;
				}
			} else {
				return true; // allowed to query passing midnight
			}
		}

		return false;
	}

	protected abstract void refreshReplyViewState();

	protected abstract void refreshQueryViewState();

	protected void refreshSpecificActionState() {
	}

	/**
	 * If shift is on and the period has not moved since the last success, the period first
	 * advances by the time since the last send. An unchanged query inside the throttle window only
	 * shows a message; e.g. with 30 seconds and a send 10 seconds ago it reports 20 seconds. A
	 * changed query is always sent.
	 */
	protected final void launchQuery(final Q currentQuery) {
		if (canShift() && shiftEnabled && lastSuccessfulQuery != null) {
			if (getQueryPeriod(lastSuccessfulQuery).equals(getQueryPeriod(query))) { // Shift if necessary to keep increasing elapsed time
				changeCurrentQueryPeriod(shiftQueryPeriod(false, true));
				queryShifted = true;
			}
		}

		final Integer secondsTillNextQuery = secondsTillNextQuery();

		if (!isQueryChanged() && secondsTillNextQuery != null) {
			showMessage(
					"Refresh rate is limited to max once every " + maxRefreshSeconds + " seconds, refresh available again in " + secondsTillNextQuery + " seconds");
		} else {
			// The timestamp is taken at send time, so the throttle and polling count from the
			// request, not from the reply.
			lastQuerySendDate = DateHelper.createDateTime();

			doLaunchQuery(currentQuery);

		}
	}

	/**
	 * Due only when strictly more than pollTime milliseconds have passed since the last send.
	 */
	private boolean pollingDue() {
		DateTime now = DateHelper.createDateTime();
		return now.getTime() - lastQuerySendDate.getTime() > pollTime;
	}

	/**
	 * Null when nothing was sent yet or the window has passed; otherwise the remaining seconds
	 * rounded up. E.g. 30 s and 10.5 s elapsed: (30000 - 10500 + 999) / 1000 = 20. At exactly
	 * 30000 ms elapsed it returns 0, which still blocks the send.
	 */
	private Integer secondsTillNextQuery() {
		int maxRefresh = maxRefreshSeconds * 1000;

		if (lastQuerySendDate == null) {
			return null;
		}

		final DateTime now = DateHelper.createDateTime();

		if (now.getTime() - lastQuerySendDate.getTime() > maxRefresh) {
			return null;
		}

		return (int) ((maxRefresh - (now.getTime() - lastQuerySendDate.getTime()) + 999) / 1000);
	}

	/**
	 * Does nothing while the controller is inactive; otherwise it applies the same automatic shift
	 * as launchQuery before sending.
	 */
	public void launchQueryIfActive(final boolean polling) {
		if (isActive()) {
			if (canShift() && shiftEnabled && lastSuccessfulQuery != null) {
				if (getQueryPeriod(lastSuccessfulQuery).equals(getQueryPeriod(query))) { // Shift if necessary to keep increasing elapsed time
					changeCurrentQueryPeriod(shiftQueryPeriod(false, true));
					queryShifted = true;
				}

			}

			launchQuery(query);
		}
	}

	protected abstract void doLaunchQuery(Q query);

	protected Action getSendAction() {
		return sendAction;
	}

	protected Action getResetAction() {
		return resetAction;
	}

	/**
	 * Outside restore mode, send comes first, then each enabled optional action. Subclass actions
	 * follow a separator, and only when they are non-empty. Print, print preview, export and
	 * filter come last and are the only actions a restored reply window gets.
	 */
	public List<Action> getActions() {
		final List<Action> actions = new ArrayList<Action>();

		if (!isRestoreMode()) {
			actions.add(sendAction);

			if (canReset()) {
				actions.add(resetAction);
			}

			if (canClone()) {
				actions.add(cloneAction);
			}

			if (canPoll()) {
				actions.add(pollingAction);
			}

			if (canShift()) {
				actions.add(shiftAction);
			}

			if (canNormalProposal()) {
				actions.add(normalProposalAction);
			}

			if (canNextPrevious()) {
				actions.add(previousAction);
				actions.add(nextAction);
			}

			if (canPartialNextPrevious()) {
				actions.add(partialPreviousAction);
				actions.add(partialNextAction);
			}

			List<Action> specificActions = getSpecificActions();
			if (specificActions != null && specificActions.size() > 0 && actions.size() > 0) {
				actions.add(new TActionSeparator(DesktopMenu.ACTION));
				actions.addAll(specificActions);
			}
		}

		if (canPrint()) {
			actions.add(printAction);
			actions.add(printPreviewAction);
		}

		if (canExport()) {
			actions.add(exportAction);
		}

		if (canFilter()) {
			actions.add(filterAction);
		}

		return actions;
	}

	protected abstract List<Action> getSpecificActions();

	protected Dimension getPreferredSize() {
		return null;
	}

	public final JComponent getView() {
		return view;
	}

	protected final boolean isRefreshing() {
		return refreshing;
	}

	protected final boolean isResultsObsolete() {
		return resultsObsolete;
	}

	/**
	 * The query and access manager must be set by one of the setInitial or setRestored methods,
	 * otherwise start throws. A null preferred size leaves Swing to compute the view size.
	 */
	@Override
	protected final void doStart() {
		if (query == null) {
			throw new IllegalStateException("Initial query not set");
		}

		if (accessManager == null) {
			throw new IllegalStateException("Access manager not set");
		}

		view.setPreferredSize(getPreferredSize());

		super.doStart();
	}

	/**
	 * Recomputes cards and actions after resuming, since activity affects every enablement.
	 */
	@Override
	protected final void resume() {
		super.resume();
		refreshViewState();
	}

	/**
	 * Marks the results obsolete unless the window is a restored reply. A matching task id is
	 * cleared so that stopObsoleteTask does not cancel a task that has already fired.
	 */
	public void setResultsObsolete(final long taskId) {
		if (canObsolete()) {
			resultsObsolete = true;
		}

		if (taskId == obsoleteTaskId) {
			obsoleteTaskId = -1;
		}

		refreshViewState();
	}

	/**
	 * Builds "Error Stamp:" plus the yyyyMMddHHmm stamp, a newline and the message, and always
	 * stops polling. Business exceptions get a plain dialog; other errors go through
	 * displayErrorMessage.
	 */
	public final void handleError(final AtfcmError error) {
		final String errMsg = "Error Stamp:" + ERROR_STAMP_FORMAT.format(error.getTimeStamp()) + "\n" + error.getMsg();

		enablePolling(false);

		if (error.isAdapterBusinessException()) {
			notifyMessage(MessageLevel.ERROR, "Application Error", errMsg, "", PromptOptions.OK);
		} else {
			displayErrorMessage(errMsg, true);
		}
	}

	/**
	 * Picks a hint from markers that follow a newline in the message, or from "connection failure"
	 * in any case. With a previous success, non-connection errors offer to keep the earlier data;
	 * otherwise the error is shown with the hint.
	 */
	private final void displayErrorMessage(final String errMsg, final boolean isResetSupported) {
		final String connectionFailureString = "connection failure";
		String secondMsg;
		if (errMsg.indexOf("\nSNOK") != -1) {
			secondMsg = "\nThe selected simulation is no longer available.\nPlease refresh the Simulation list.";
		} else if (errMsg.indexOf("\nBUSY") != -1) {
			secondMsg = "\nThe simulation server is currently busy with another long running query.\nPlease try again later.";
		} else if (errMsg.toLowerCase().indexOf(connectionFailureString) != -1) {
			secondMsg = "Make sure that the network resource is available, and then try again.";
		} else {
			secondMsg = "Please, respecify query";
		}
		// if the query has never been launched successfully we do not offer to keep data from previous query
		if (!isResetSupported || lastSuccessfulQuery != null) {
			if (errMsg.toLowerCase().indexOf(connectionFailureString) != -1) {
				notifyMessage(MessageLevel.ERROR, "Application Error", errMsg, secondMsg, PromptOptions.OK);
			} else {
				proposeResetQueryFollowingError(errMsg);
			}
		} else {
			notifyMessage(MessageLevel.ERROR, "Application Error", errMsg, secondMsg, PromptOptions.OK);
		}
	}

	/**
	 * A choice equal to PromptChoices.OK resets to the last successful query. Any other choice
	 * keeps the edited query, clears the obsolete and refreshing flags and redraws only the query
	 * panel.
	 */
	protected final void proposeResetQueryFollowingError(final String errorMsg) {
		final PromptChoices choice = notifyMessage(MessageLevel.ERROR, "No data found", errorMsg,
				"Do you want to keep the data from your previous query?", PromptOptions.YES_NO);

		if (choice == PromptChoices.OK) {
			resetQuery();
		} else {
			resultsObsolete = false;
			refreshing = false;
			// Marks the redraw as programmatic, as refreshViewContent does, while the query panel
			// is refilled.
			refreshingUI = true;
			refreshQueryViewContent(getCurrentQuery());
			refreshViewState();
			refreshingUI = false;
		}
	}

	protected abstract boolean continueResulthandling(R result);

	/**
	 * Keeps a most-recent-first history in a preference: the new item goes first, followed by
	 * earlier entries in order, with duplicates dropped by the LinkedHashSet. E.g. adding "a" to
	 * [b, a, c] stores [a, b, c]. Copying stops once the set holds more than maxLength items.
	 */
	protected static final void appendToProperty(final PreferenceKey<String[]> propertyName, final int maxLength, final String itemToAdd) {
		final String[] properties = (String[]) PreferenceService.getValue(propertyName);
		final Set<String> result = new LinkedHashSet<String>();
		result.add(itemToAdd);

		if (properties != null) {
			for (String s : properties) {
				if (result.size() > maxLength) {
					break;
				}

				result.add(s);
			}
		}

		PreferenceService.setValue(propertyName, result.toArray(new String[result.size()]));
	}

	// responsible to set {@code pendingRefresh} to false
	public final void displayResult(final R result) {
		// These flags are cleared and the obsolete timer cancelled even when the reply is then
		// ignored.
		refreshing = false;
		pendingRefresh = false;
		stopObsoleteTask();

		// Replies that arrive after shutdown has begun are dropped; subclasses may also veto one
		// through continueResulthandling.
		if (getState() == ControllerState.NEW || getState() == ControllerState.RUNNING) {
			// allow sub classes to specifically impact the result handling
			if (continueResulthandling(result)) {
				if (lastSuccessfulQuery != null) {
					// The older success is kept before lastSuccessfulQuery is overwritten.
					previousSuccessfulQuery = makeQueryBackup(lastSuccessfulQuery);
				}
				lastResult = result;
				lastSuccessfulQuery = makeQueryBackup(query);
				queryBackup = makeQueryBackup(query);
				refreshing = false;
				resultsObsolete = false;

				// Resumes polling that an edit had stopped, now that a fresh reply is shown.
				if (pollingManuallyDisabled) {
					enablePolling(true);
				}

				refreshViewContent();
				// A new obsolete countdown starts for every accepted reply.
				startObsoleteTask();
				refreshViewState();
			}
		}
		// Reset for every reply, accepted or not, so the flag covers only the send that caused the
		// reply.
		queryShifted = false;
	}

	/**
	 * Starts an ObsoleteTask only when the invalidate preference is on, the window is not a
	 * restored reply and the destination is not ARCHIVE; its delay comes from the
	 * invalidate-minutes preference, and its id is kept so it can be cancelled.
	 */
	private void startObsoleteTask() {
		final boolean invalidateFlag = (Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_INVALIDATE_ACTION);

		if (canObsolete() && invalidateFlag && getDestination() != AtfcmServerDestination.ARCHIVE) {
			obsoleteTaskId = launchBackgroundTask(new ObsoleteTask(new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.Obsolete), getTitle(),
					(Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_INVALIDATE_MINUTE_ELAPSE)));
		}
	}

	/**
	 * Cancels the pending obsolete task, if any, and marks none running.
	 */
	private void stopObsoleteTask() {
		if (obsoleteTaskId >= 0) {
			TaskController.getInstance().cancel(obsoleteTaskId);
			obsoleteTaskId = -1;
		}
	}

	protected final Q getCurrentQuery() {
		return query;
	}

	/**
	 * Replaces the query and rebases the backup on it, so the new query does not count as changed.
	 */
	public final void setCurrentQuery(final Q newQuery) {
		queryBackup = makeQueryBackup(query);
		query = newQuery;
		queryBackup = makeQueryBackup(query);
	}

	/**
	 * E.g. unabbreviated: prefix + " at 05-14:30" + " (Poll)" + " >>" + " / ATFCM". The
	 * abbreviated form swaps " at " and " / " for single spaces. Without a reply the time part is
	 * empty.
	 */
	private String getTitle() {
		String timeString = lastResult != null ? ((useAbbreviatedTitle ? " " : " at ") + DATE_TIME_FORMAT.format(lastResult.getTimeStamp())) : "";
		return getTitlePrefix(useAbbreviatedTitle) + timeString + (pollingEnabled ? " (Poll)" : "") + (shiftEnabled ? " >>" : "")
				+ (pendingRefresh ? " (Pending Refresh)" : "") + (useAbbreviatedTitle ? " " : " / ") + getServerDestinationPrefix();
	}

	/**
	 * TACT is shown as "ATFCM", and any other destination without a dataset gives an empty string;
	 * in simulation mode the dataset name is used instead.
	 */
	private String getServerDestinationPrefix() {
		String destination = "";

		if (dataset == null) {
			switch (getDestination()) {
			case ARCHIVE:
				destination = "Archive";
				break;
			case PREDICT:
				destination = "Predict";
				break;
			case TACT:
				destination = "ATFCM";
				break;
			default:
				break;
			}
		} else {
			destination = dataset.getName();
		}

		return destination;
	}

	/**
	 * The border colour is taken only when initViewProperties runs, so a dataset set after
	 * initialisation changes the title but not the border.
	 */
	public void setDataset(final Dataset dataset) {
		this.dataset = dataset;
	}

	public Dataset getDataset() {
		return dataset;
	}

	public DatasetType getDatasetType() {
		return dataset == null ? null : dataset.getType();
	}

	public void setRoutingContext(final RoutingContext routingContext) {
		this.routingContext = routingContext;
	}

	public RoutingContext getRoutingContext() {
		return routingContext;
	}

	protected abstract String getTitlePrefix(boolean abbreviated);

	public boolean isAbbreviatedTitle() {
		return useAbbreviatedTitle;
	}

	public WorkspaceComponentOwner getOwnerApplication() {
		return WorkspaceComponentOwner.ATFCM;
	}

	/**
	 * Saves the normal-proposal and shift toggles keyed by action name, plus the absolute-time
	 * preference keyed by its id. The query saved is a copy of the last successful query, prepared
	 * by the subclass; if no query ever succeeded, none is saved.
	 */
	public RestorableState getRestoreParameters() {
		final Map<String, Boolean> actionStates = new HashMap<String, Boolean>();

		if (canNormalProposal()) {
			actionStates.put(normalProposalAction.getValue(Action.NAME).toString(), new Boolean(normalProposal));
		}

		if (canShift()) {
			actionStates.put(shiftAction.getValue(Action.NAME).toString(), new Boolean(shiftEnabled));
		}

		final Boolean saveAbsoluteTime = (Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME);

		actionStates.put(AtfcmPreferences.ATFM_SAVE_WORKSPACE_WITH_ABSOLUTE_TIME.getId(), saveAbsoluteTime);

		final AtfcmRestorableQuery<Q> param = new AtfcmRestorableQuery<Q>();

		if (getLastSuccessfulQuery() != null) {
			param.setQuery(prepareQueryForRestore((Q) getLastSuccessfulQuery().copy(), saveAbsoluteTime));
		}

		param.setDestination(getDestination());
		param.setActionStates(actionStates);

		return param;
	}

	/**
	 * Saves copies of the last successful query and the last reply, with the same toggles but no
	 * absolute-time flag.
	 */
	public RestorableState getRestoreQueryReplyParameters() {
		final Map<String, Boolean> actionStates = new HashMap<String, Boolean>();

		if (canNormalProposal()) {
			actionStates.put(normalProposalAction.getValue(Action.NAME).toString(), new Boolean(normalProposal));
		}

		if (canShift()) {
			actionStates.put(shiftAction.getValue(Action.NAME).toString(), new Boolean(shiftEnabled));
		}

		final AtfcmRestorableQueryReply<Q, R> param = new AtfcmRestorableQueryReply<Q, R>();

		if (getLastSuccessfulQuery() != null) {
			param.setQuery((Q)getLastSuccessfulQuery().copy());
		}

		if (getLastResult() != null) {
			param.setReply((R)getLastResult().copy());
		}

		param.setDestination(getDestination());
		param.setActionStates(actionStates);

		return param;
	}

	/**
	 * Default passes the query through unchanged; subclasses may rewrite times before saving.
	 */
	protected Q prepareQueryForRestore(final Q query, final boolean saveAbsoluteTime) {
		return query;
	}

	/**
	 * Default passes the query through unchanged; subclasses may adjust a restored query before
	 * use.
	 */
	protected Q updateRestoredQuery(final Q query, final AtfcmServerDestination destination, final boolean restoreAbsoluteTime) {
		return query;
	}

	/**
	 * Keys match the action names that getRestoreParameters writes; missing entries leave the
	 * defaults. The flags are set directly, without refreshViewState.
	 */
	private void restoreActionsStates(final Map<String, Boolean> actionStates) {
		if (actionStates != null) {
			if (canNormalProposal()) {
				final Boolean selected = actionStates.get(normalProposalAction.getValue(Action.NAME).toString());
				if (selected != null) {
					normalProposal = selected;
					normalProposalAction.putValue("Action Selected", selected);
				}
			}

			if (canShift()) {
				final Boolean selected = actionStates.get(shiftAction.getValue(Action.NAME).toString());
				if (selected != null) {
					shiftEnabled = selected;
					shiftAction.putValue("Action Selected", selected);
				}
			}
		}
	}

	/**
	 * Unboxes the current selection, so the property must already hold a Boolean; the property is
	 * written only when the value differs.
	 */
	public void updateNormalProposalAction(final boolean enabled) {
		if (((Boolean) normalProposalAction.getValue("Action Selected")).booleanValue() != enabled) {
			normalProposalAction.putValue("Action Selected", enabled);
		}
	}

	public Action getFilterAction() {
		return filterAction;
	}

	/**
	 * Windows with a routing context are left out of the saved workspace.
	 */
	public boolean componentHasToBeSaved() {
		return getRoutingContext() == null;
	}

	public boolean isSimulationMode() {
		return getDataset() != null;
	}

	/**
	 * The spinner model is released after the base shutdown and set to null, so it cannot be used
	 * afterwards.
	 */
	@Override
	protected void doShutdown() {
		super.doShutdown();

		this.dateSpinnerModel.release();
		this.dateSpinnerModel = null;
	}
}
