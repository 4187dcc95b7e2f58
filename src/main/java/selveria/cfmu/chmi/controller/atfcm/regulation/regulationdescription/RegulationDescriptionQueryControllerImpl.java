/*
 * Lets a user pick a regulation id and a date, sends a measure-retrieval query for that regulation
 * as a foreground task, and shows the reply as a header panel plus two tables: sub periods and
 * supplementary periods. Widget listeners write each edit straight into the current
 * DbqRetrieveMeasure, whose single measure id carries the regulation slot, and then call
 * editionPerformed. A non-null reply records the used date and appends the regulation id to the
 * combo box history. refreshReplyViewContent then fills the header and both tables and enables the
 * follow-up actions. Those actions exist only when the access manager grants them, and each builds
 * a new regulation delays, flight list or traffic counts query from the first retrieved measure
 * before passing it to the application controller. Printing copies the query values, the header
 * labels and both table models to the print service.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.regulationdescription;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.domain.atfcm.RegulationActivityHelper;
import selveria.cfmu.chmi.domain.atfcm.RegulationReasonHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.regulation.regulationdescription.RegulationDescriptionQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription.HeaderInfoPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription.RegulationDescriptionQueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription.RegulationDescriptionReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.MeasureTypeAndId;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegDataReplySubPeriod;
import selveria.cfmu.cua.domain.atfcm.RegDataReplySupplementarySubPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationDetails;
import selveria.cfmu.cua.domain.atfcm.RegulationTypeAndId;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Controller for ATFCM Regulation Description.
 */
public class RegulationDescriptionQueryControllerImpl extends
		AtfcmQueryControllerImpl<ReguldationDescriptionQueryControllerStub, DbrRetrieveMeasure, DbqRetrieveMeasure>
		implements ReguldationDescriptionQueryController {

	/**
	 * Built in the constructor. Its header panel and two tables are filled only by the refresh
	 * methods, and doPrint reads them back.
	 */
	private final RegulationDescriptionReplyPanel replyView;

	/**
	 * Built with dateSpinnerModel, so the date selector shares that model. Its combo box and date
	 * selector are wired in createQueryPanel.
	 */
	private final RegulationDescriptionQueryPanel queryView;

	/**
	 * Stays false until refreshQueryViewContent has put the current values into the widgets. Until
	 * then regulationIdChanged drops text events, so the setup of the combo box cannot overwrite
	 * the query's regulation id.
	 */
	private boolean isInitCompleted = false;

	private Action regulationFlightListAction;

	private Action regulationDelaysAction;

	private Action trafficCountsAction;

	/**
	 * Holds only the follow-up actions that initSpecificActions created after an access check.
	 * enableActions and registerActions loop over it, and registerActions only sees the entries
	 * present when createReplyPanel calls it.
	 */
	private List<Action> allActions = new ArrayList<Action>();

	// Constructors

	/**
	 * Default constructor
	 */
	public RegulationDescriptionQueryControllerImpl() {
		super(null);

		// Set available features
		super.setCanClone(false);
		// These flags, with setCanClone above, tell the base class which features to offer.
		// doClone and showFilterDialog below do nothing, which fits with clone and filter being
		// switched off.
		super.setCanExport(true);
		super.setCanFilter(false);
		super.setCanNextPrevious(true);
		super.setCanNormalProposal(true);
		super.setCanPoll(false);
		super.setCanPrint(true);
		super.setCanReset(true);
		super.setCanShift(false);
		
		// build views
		replyView = new RegulationDescriptionReplyPanel();
		// The reply panel is built first. Both panels exist before any create or refresh method
		// runs, so those methods can use the final fields without null checks.
		queryView = new RegulationDescriptionQueryPanel(dateSpinnerModel);
	}

	// Public methods

	@Override
	public boolean canNormalProposal() {
		return super.canNormalProposal();
	}

	// Protected methods

	// Preferences part
	protected PreferenceKey<?>[] getPreferencesOfInterest() {
		// A change to any of these three keys reaches handlePreferenceEvent.
		return new PreferenceKey<?>[] { AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
				AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT };
	}

	/**
	 * Does not look at which key changed or at its values; it reapplies the current font and
	 * colours to both reply tables.
	 */
	protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
		setReplyViewPreferences();
	}

	/**
	 * Update the view when the preferences change.
	 */
	private void setReplyViewPreferences() {
		// Both tables get the same settings, so the two lists always look alike.
		setTableFontAndColors(replyView.getSubPeriodsTable());
		setTableFontAndColors(replyView.getSupplementaryPeriodsTable());
	}

	/**
	 * Reads all three preference values fresh from PreferenceService on each call, so it always
	 * applies the latest settings.
	 */
	private static void setTableFontAndColors(JTable table) {
		// set the font of the component body
		table.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		table.getTableHeader().setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));

		// recompute the height of a line
		Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
		// Row height is the height of the bounding box of "W" in the new font, truncated to an
		// int; for example, a height of 15.8 gives rows 15 pixels high. This keeps rows in step
		// with a larger or smaller font.
		table.setRowHeight((int) rec.getHeight());

		// and set the new colours
		Color prefsBackgroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
		Color prefsForegroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
		table.setBackground(prefsBackgroundColor);
		table.setForeground(prefsForegroundColor);
		// Selection colours are the normal colours swapped, so a selected row is shown inverted.
		table.setSelectionForeground(prefsBackgroundColor);
		table.setSelectionBackground(prefsForegroundColor);
	}

	@Override
	protected void setFocusOnFirstMandatoryComponent() {
		// The regulation id is the value doLaunchQuery refuses to run without, so it receives the
		// focus.
		queryView.getRegulationIdComboBox().requestFocus();
	}

	@Override
	protected void changeCurrentQueryPeriod(QueryPeriod period) {
		// Only the query object changes here; the view picks the new period up on its next
		// refresh.
		getCurrentQuery().setQueryPeriod(period);
	}

	@Override
	protected boolean continueResulthandling(DbrRetrieveMeasure result) {

		// A null result means nothing was found. A non-null one stores the selected date as the
		// last used date for this destination and adds the id to the combo box history.
		if (result != null) {
			// update last query selected date
			DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());
			// Reads element 0 because createDefaultQuery creates exactly one measure id, and every
			// other access in this class also uses index 0.
			String regulationId = getCurrentQuery().getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId();
			// Appends to the same preference that createQueryPanel and refreshQueryViewContent
			// build the combo box model from, so the id shows up in the drop-down list on the next
			// refresh.
			appendToProperty(AtfcmPreferences.ATFM_QUERY_REGULATION_ID, 8, regulationId);
			return true; // keep on
		}
		// Shows the message and offers to reset the query; returning false tells the caller to
		// stop handling this result.
		proposeResetQueryFollowingError("Regulation Description.\nNo Data found matching your query criteria.");
		return false; // stop here
	}

	@Override
	protected DbqRetrieveMeasure createDefaultQuery() {

		// initialise date
		Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());

		// Wef and unt both refer to this one TimeHHMM object set to 0. Only the date varies, taken
		// from the current date or the last used one for this destination and dataset.
		TimeHHMM time = new TimeHHMM();
		time.setTime(0);
		QueryPeriod queryPeriod = new QueryPeriod();
		queryPeriod.setDate(currentOrLastSelectedDate);
		queryPeriod.setWefTime(time);
		queryPeriod.setUntTime(time);

		// The single measure id starts with an empty regulation part. The id is filled later by
		// regulationIdChanged, and doLaunchQuery rejects a blank one.
		MeasureTypeAndId measureTypeAndId = new MeasureTypeAndId();
		measureTypeAndId.setREGULATION_MEASURE(new RegulationTypeAndId());
		DbqRetrieveMeasure query = new DbqRetrieveMeasure();
		query.setQueryPeriod(queryPeriod);
		// Sets both flags to N and supplies an empty traffic volume set array, not null.
		query.setOnlyActiveRegulations(StatusYesNo.N);
		query.setIncludeProposalMeasures(StatusYesNo.N);
		query.setTvSets(new String[] {});
		query.setMeasureIds(new MeasureTypeAndId[] { measureTypeAndId });

		return query;
	}

	/**
	 * Value of the regulation id has changed
	 * 
	 * @param text
	 *            the new value
	 */
	private void regulationIdChanged(String text) {
		// Returns early during setup so that only edits after the first refreshQueryViewContent
		// reach the query.
		if (isInitCompleted == false) {
			// don't handle if not all graphical objects available and
			// initialized
			return;
		}
		// Empty or whitespace-only text is stored as null. For example, "" and "   " both clear
		// the id, and doLaunchQuery will then warn. Any other text is stored untrimmed.
		if (text.trim().length() == 0) {
			text = null;
		}
		getCurrentQuery().getMeasureIds()[0].getREGULATION_MEASURE().setRegulationId(text);
		// Tells the base class that the query was edited after the change has been written.
		editionPerformed();
	}

	// Display part

	@Override
	protected JComponent createQueryPanel() {

		// Enter with no Ctrl launches the current query straight from the combo box editor.
		// Ctrl+Enter is left to other handlers.
		KeyAdapter enterListener = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && ((e.getModifiers() & KeyEvent.CTRL_MASK) == 0)) {
					launchQuery(getCurrentQuery());
				}
			}
		};

		// ----------------------
		// Period
		// ----------------------

		queryView.getDateSelector().addListener(new DateSpinnerListener() {

			// Skipped while the UI is being refreshed, so that the setDate call in
			// refreshQueryViewContent is not taken for a user edit.
			public void dateChanged(selveria.cfmu.cua.domain.Date date) {
				if (!isRefreshingUI()) {
					getCurrentQuery().getQueryPeriod().setDate(date);
					editionPerformed();
				}
			}
		});

		// ----------------------
		// Regulation Id
		// ----------------------

		JComboBox<String> regulationIdComboBox = queryView.getRegulationIdComboBox();
		// Uses the same refresh guard as the date listener. isInitCompleted inside
		// regulationIdChanged adds a second guard for the time before the first refresh.
		DocumentAdapter documentAdapter = new DocumentAdapter() {

			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					regulationIdChanged(newText);
				}
			}
		};
		AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
		// The drop-down entries come from the regulation id history preference;
		// refreshQueryViewContent rebuilds this model later.
		regulationIdComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService
				.getValue(AtfcmPreferences.ATFM_QUERY_REGULATION_ID)));
		// Installing a new editor replaces the previous editor component. The listeners below are
		// therefore added after this call, to the editor that is actually shown.
		regulationIdComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
		((JTextField) queryView.getRegulationIdComboBox().getEditor().getEditorComponent())
				.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
		((JTextField) regulationIdComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(
				documentAdapter);
		
		regulationIdComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
		// Editable so that an id can be typed, not only chosen from the history.
		regulationIdComboBox.setEditable(true);
		

		return queryView;
	}

	@Override
	protected JComponent createReplyPanel() {

		// ----------------------
		// Sub Periods Table
		// ----------------------

		JTable subPeriodsTable = replyView.getSubPeriodsTable();
		// Runs before the table models are installed; it registers whatever allActions holds at
		// this point on the reply view.
		registerActions(replyView);
		// The model instance is not kept here. Later casts of getModel() to SubPeriodsTableModel,
		// in doPrint and refreshSubPeriodsTable, rely on this constructor installing it on the
		// table.
		new SubPeriodsTableModel(subPeriodsTable);

		// columns width
		subPeriodsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		subPeriodsTable.getColumnModel().getColumn(1).setPreferredWidth(27);
		subPeriodsTable.getColumnModel().getColumn(2).setPreferredWidth(33);
		subPeriodsTable.getColumnModel().getColumn(3).setPreferredWidth(20);
		subPeriodsTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		subPeriodsTable.getColumnModel().getColumn(5).setPreferredWidth(20);
		subPeriodsTable.getColumnModel().getColumn(6).setPreferredWidth(12);
		subPeriodsTable.getColumnModel().getColumn(7).setPreferredWidth(20);
		// Single selection with fixed column order; refreshSubPeriodsTable selects row 0 after
		// each fill.
		subPeriodsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		subPeriodsTable.getTableHeader().setReorderingAllowed(false);

		// scroller
		JScrollPane subPeriodsScrollPane = replyView.getSubPeriodsScrollPane();
		// Preferred and minimum sizes are equal, so the scroller does not shrink below 340 by 60.
		subPeriodsScrollPane.setPreferredSize(new Dimension(340, 60));
		subPeriodsScrollPane.setMinimumSize(new Dimension(340, 60));

		// ----------------------
		// Supplementary Periods Table
		// ----------------------

		JTable supplementaryPeriodsTable = replyView.getSupplementaryPeriodsTable();
		new SupplementaryPeriodsTableModel(supplementaryPeriodsTable);

		// columns width
		supplementaryPeriodsTable.getColumnModel().getColumn(0).setPreferredWidth(65);
		supplementaryPeriodsTable.getColumnModel().getColumn(1).setPreferredWidth(65);
		supplementaryPeriodsTable.getColumnModel().getColumn(2).setPreferredWidth(50);
		supplementaryPeriodsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		supplementaryPeriodsTable.getTableHeader().setReorderingAllowed(false);

		// scroller
		JScrollPane supplementaryPeriodsScrollPane = replyView.getSupplementaryPeriodsScrollPane();
		supplementaryPeriodsScrollPane.setPreferredSize(new Dimension(200, 60));
		supplementaryPeriodsScrollPane.setMinimumSize(new Dimension(200, 60));

		// -------------------------------------------
		// listening to the display area size changes
		// -------------------------------------------

		replyView.getHeaderInfoPanel().getDescriptionTextArea().addComponentListener(new ComponentAdapter() {
			// The description area is resized whenever its size changes, so its row count follows
			// the frame's maximized state.
			@Override
			public void componentResized(ComponentEvent ce) {
				updateTextAreaSize(replyView.getHeaderInfoPanel().getDescriptionTextArea());
			}
		});

		// Applies the current font and colours once at build time; later changes arrive through
		// handlePreferenceEvent.
		setReplyViewPreferences();

		return replyView;
	}

	@Override
	protected void doClone() {
		// no clone allowed
	}

	@Override
	protected void doLaunchQuery(DbqRetrieveMeasure currentQuery) {
		// A null or blank id shows a warning, returns focus to the combo box and returns without
		// starting a task.
		if (StringUtil.isBlank(currentQuery.getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId())) {
			notifyMessage(MessageLevel.WARNING, "Warning", "Please select one regulation id.", "", PromptOptions.OK);
			queryView.getRegulationIdComboBox().requestFocus();
			return;
		}

		// The task gets a new usage context from getContext, the current query, the destination,
		// the routing context and the dataset type.
		launchForegroundTask(new RegulationDescriptionQueryTask(getContext(), currentQuery, getDestination(),
				getRoutingContext(), getDatasetType()));
	}

	@Override
	protected Dimension getPreferredSize() {
		// Fixed preferred size of 750 by 400 for this window.
		return new Dimension(750, 400);
	}

	@Override
	protected QueryPeriod getQueryPeriod(DbqRetrieveMeasure query) {
		return query.getQueryPeriod();
	}

	@Override
	protected List<Action> getSpecificActions() {
		// Returns a new empty list on each call; the follow-up actions live in allActions.
		List<Action> actions = new ArrayList<Action>();
		return actions;
	}

	@Override
	protected String getTitlePrefix(boolean abbreviatedTitle) {

		// Example: after a successful query for id AB12 the full title is "RG AB12 Regulation
		// Description" and the abbreviated one is "AB12 REGUL DESC". With no successful query,
		// only the fixed suffix is returned.
		StringBuffer buffer = new StringBuffer("");
		if (getLastSuccessfulQuery() != null) {
			buffer.append(abbreviatedTitle ? "" : "RG ");
			buffer.append(getLastSuccessfulQuery().getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId());
			buffer.append(" ");
		}

		buffer.append(abbreviatedTitle ? "REGUL DESC" : "Regulation Description");
		return buffer.toString();
	}

	@Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.HORIZONTAL;
	}

	// Private methods

	/**
	 * Enable actions of the controller.
	 * 
	 * @param enabled
	 *            enabled status
	 */
	private void enableActions(boolean enabled) {
		// In restore mode the actions keep their current enabled state.
		if (isRestoreMode()) {
			return;
		}

		for (Action action : allActions) {
			action.setEnabled(enabled);
		}
	}

	/**
	 * Register the actions of this controller.
	 * 
	 * @param comp
	 *            the component to register
	 */
	private void registerActions(JComponent comp) {
		// Skipped in restore mode, matching initSpecificActions, which creates no actions then.
		if (isRestoreMode()) {
			return;
		}

		for (Action action : allActions) {
			if (action != null) {
				// Each action is registered for this component's popup and for the focused window,
				// so it can be reached both ways.
				registerPopupActionForComponent(action, comp);
				PopupHelper.registerPopupActionForFocusedWindow(action, comp);
			}
		}
	}

	@Override
	protected void initSpecificActions() {
		// No actions are created in restore mode, so allActions stays empty.
		if (isRestoreMode()) {
			return;
		}

		AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

		// Each action is created only if the access check passes; otherwise its field stays null
		// and it is not added to allActions.
		if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
			regulationDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					DbqRegulationDelays query = new DbqRegulationDelays();
					// Uses the first retrieved measure of the last result. enableActions keeps
					// this action disabled unless that result holds at least one measure.
					DateTime regPeriodStart = getLastResult().getRetrievedMeasures()[0].getStartDate();
					DateTime regPeriodEnd = getLastResult().getRetrievedMeasures()[0].getEndDate();
					QueryPeriod queryPeriod = new QueryPeriod();
					// The date and wef time come from the regulation start and the unt time from
					// its end; for example, a regulation from 10:30 to 12:00 gives the start's
					// date with wef 10:30 and unt 12:00.
					queryPeriod.setDate(DateHelper.createDate(regPeriodStart));
					queryPeriod.setWefTime(DateHelper.createTimeHHMM(regPeriodStart));
					queryPeriod.setUntTime(DateHelper.createTimeHHMM(regPeriodEnd));
					query.setQueryPeriod(queryPeriod);
					// The archive destination always uses N. Elsewhere P is used when normal
					// proposal mode is on, and N when it is off.
					if (getDestination() != AtfcmServerDestination.ARCHIVE) {
						query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
					} else {
						query.setQuery(CountOption.N);
					}
					// The id is read from the current query, while the period comes from the last
					// result.
					query.setRegulationId(getCurrentQuery().getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId());

					AtfcmApplicationControllerImpl.getInstance().launchQuery(
							AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(),
							getDataset(), query, true);
				}
			};
			allActions.add(regulationDelaysAction);
		}

		if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
			regulationFlightListAction = new GenericAtfcmActions.FlightListAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					DbqFlightGeneral query = new DbqFlightGeneral();
					// Forecast flights are Y only for the PREDICT destination.
					query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
					query.setAoIds(new String[0]);
					DateTime regPeriodStart = getLastResult().getRetrievedMeasures()[0].getStartDate();
					DateTime regPeriodEnd = getLastResult().getRetrievedMeasures()[0].getEndDate();
					QueryPeriod queryPeriod = new QueryPeriod();
					queryPeriod.setDate(DateHelper.createDate(regPeriodStart));
					queryPeriod.setWefTime(DateHelper.createTimeHHMM(regPeriodStart));
					queryPeriod.setUntTime(DateHelper.createTimeHHMM(regPeriodEnd));
					query.setQueryPeriod(queryPeriod);
					if (getDestination() != AtfcmServerDestination.ARCHIVE) {
						query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
					} else {
						query.setQuery(CountOption.N);
					}
					RgFlightQuery selection = new RgFlightQuery();
					selection.setRegulationId(getCurrentQuery().getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId());
					query.setSelection(selection);
					// The flight list is limited to the regulation through RgFlightQuery, with
					// traffic kind TL and the common projection fields.
					query.setTrafficKind(TrafficKind.TL);
					query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
					AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY, getDestination(), getRoutingContext(),
							getDataset(), query, true);
				}
			};
			// Ctrl+Alt+L triggers the flight list once it is registered.
			regulationFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
					KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
			regulationFlightListAction.putValue(Action.NAME, "Regulation Flight List");
			allActions.add(regulationFlightListAction);
		}

		// Traffic counts need both the traffic volume count right and the entry count right.
		if (accessManager.hasAccessTo_TrfCntTv(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
			trafficCountsAction = new GenericAtfcmActions.TrafficCountsAction() {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					DbqCountGeneral query = new DbqCountGeneral();
					DateTime regPeriodStart = getLastResult().getRetrievedMeasures()[0].getStartDate();
					DateTime regPeriodEnd = getLastResult().getRetrievedMeasures()[0].getEndDate();
					QueryPeriod queryPeriod = new QueryPeriod();
					// Unlike the other two actions, the date comes from the current query's date,
					// and only the times come from the regulation period.
					queryPeriod.setDate(DateHelper.createDate(getCurrentQuery().getQueryPeriod().getDate()));
					queryPeriod.setWefTime(DateHelper.createTimeHHMM(regPeriodStart));
					queryPeriod.setUntTime(DateHelper.createTimeHHMM(regPeriodEnd));
					query.setQueryPeriod(queryPeriod);
					if (getDestination() != AtfcmServerDestination.ARCHIVE) {
						query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
					} else {
						query.setQuery(CountOption.N);
					}
					TvCountQuery selection = new TvCountQuery();
					selection.setCountsCalculationType(CountsExtendedCalculationType.E);
					// Counts are taken for the traffic volume named in the regulation details of
					// the first retrieved measure.
					selection.setTvId(getLastResult().getRetrievedMeasures()[0].getDetails().getREGULATION_MEASURE()
							.getTrafficVolumeId());
					query.setSelection(selection);
					// The archive destination asks for traffic load and demand but not regulated
					// demand; other destinations ask for all demand kinds.
					if (getDestination() == AtfcmServerDestination.ARCHIVE) {
						CountDemandSelection demandSelection = new CountDemandSelection();
						demandSelection.setTrafficLoad(StatusYesNo.Y);
						demandSelection.setTrafficDemand(StatusYesNo.Y);
						demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
						query.setDemandSelection(demandSelection);
					} else {
						query.setDemandSelection(new CountDemandAll());
					}
					// Duration 60 and step 20 are fixed and passed on as they are.
					query.setDuration(60);
					query.setStep(20);
					query.setSingleTotal(StatusYesNo.N);
					query.setRegulatedRatesWanted(StatusYesNo.Y);
					query.setFlowType(FlowType.N);
					query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
					AtfcmApplicationControllerImpl.getInstance().launchQuery(
							AtfcmQueryType.TRAFFIC_COUNTS_QUERY, getDestination(), getRoutingContext(),
							getDataset(), query, true);
				}
			};
			allActions.add(trafficCountsAction);
		}

	}

	private boolean defaultIncludeForecastFlights() {
		// True only when the destination is PREDICT.
		return getDestination() == AtfcmServerDestination.PREDICT;
	}

	private StatusYesNo defaultIncludeForecastFlightsStatus() {
		return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
	}

	@Override
	protected int getPrintOrientation() {
		return 1;
	}

	@Override
	protected void doPrint(IPrintService printService) {

		// The query date is printed as weekday, day, month name and four-digit year.
		DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
		printService.setTabs(5);
		printService.print("Regulation: ", 0);
		// With no selected item, only the "Regulation: " label is printed.
		Object item = queryView.getRegulationIdComboBox().getSelectedItem();
		if (item != null) {
			printService.print(item.toString(), 1);
		}
		printService.print("On: ", 0, 1);
		// The date printed is the current query's date, which can differ from the one that
		// produced the shown reply.
		printService.print(
				dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()), 1);
		printService.newLine();
		printService.newLine();

		HeaderInfoPanel header = replyView.getHeaderInfoPanel();
		printService.print("Period: ", 0);
		printService.print(header.getPeriodValueLabel().getText(), 1);
		printService.print("Status: ", 0, 1);
		printService.print(header.getStatusValueLabel().getText(), 1);
		printService.print("", 0, 1);
		printService.print("Traffic Volume: ", 0, 1);
		printService.print(header.getTrafficVolumeValueLabel().getText(), 1);
		// The tab count drops to 1 for the long description and goes back to 5 for the remaining
		// header fields.
		printService.setTabs(1);
		printService.print("Description: ", 0);
		printService.print(header.getDescriptionTextArea().getText(), 1);
		printService.setTabs(5);
		printService.print("Window Width: ", 0);
		printService.print(header.getWindowWidthValueLabel().getText(), 1);
		printService.print("Auto Link: ", 0, 1);
		printService.print(header.getAutoLinkValueLabel().getText(), 1);
		printService.print("", 0, 1);
		printService.print("Reg. Reason: ", 0, 1);
		printService.print(header.getRegulationReasonValueLabel().getText(), 1);
		printService.newLine();

		Format[] formats = SubPeriodsTableModel.getPrintFormats();
		// Relies on the model installed by the SubPeriodsTableModel constructor in
		// createReplyPanel.
		SubPeriodsTableModel model = (SubPeriodsTableModel) replyView.getSubPeriodsTable().getModel();
		int rowCount = model.getRowCount();
		int colCount = model.getColumnCount();
		String[] tableHeader = new String[colCount];
		for (int p = 0; p < colCount; p++) {
			tableHeader[p] = model.getColumnName(p);
		}
		// The array is indexed [column][row], the transpose of the model's (row, column). For
		// example, model.getValueAt(2, 0) lands in finalOutput[0][2].
		Object[][] finalOutput = new Object[colCount][rowCount];
		// Eight widths, one for each sub period column; this must change if the model's column
		// count changes.
		double[] width = new double[] { 2, 2, 2, 2, 2, 2.5, 2.4, 2.4 };
		for (int i = 0; i < colCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				finalOutput[i][j] = model.getValueAt(j, i);
			}
		}
		printService.newLine();
		printService.print("Sub Periods", 1);
		printService.print(finalOutput, tableHeader, formats, width);

		Format[] formats2 = SupplementaryPeriodsTableModel.getPrintFormats();
		SupplementaryPeriodsTableModel model2 = (SupplementaryPeriodsTableModel) replyView
				.getSupplementaryPeriodsTable().getModel();
		int rowCount2 = model2.getRowCount();
		int colCount2 = model2.getColumnCount();
		String[] tableHeader2 = new String[colCount2];
		for (int p = 0; p < colCount2; p++) {
			tableHeader2[p] = model2.getColumnName(p);
		}
		Object[][] finalOutput2 = new Object[colCount2][rowCount2];
		// Three widths, one for each supplementary period column.
		double[] width2 = new double[] { 2, 2, 2 };
		for (int i = 0; i < colCount2; i++) {
			for (int j = 0; j < rowCount2; j++) {
				finalOutput2[i][j] = model2.getValueAt(j, i);
			}
		}
		printService.newLine();
		printService.print("Supplementary Periods", 1, 0);
		printService.print(finalOutput2, tableHeader2, formats2, width2);
	}

	@Override
	protected boolean isQueryChanged(DbqRetrieveMeasure currentQuery, DbqRetrieveMeasure backupQuery) {
		// Depends entirely on DbqRetrieveMeasure.equals to detect an edit.
		return !currentQuery.equals(backupQuery);
	}

	@Override
	protected void refreshQueryViewContent(DbqRetrieveMeasure currentQuery) {
		// Restore mode is passed on before the simulation bounds and the date are set.
		queryView.getDateSelector().setRestoreMode(isRestoreMode());
		// Without a dataset both simulation bounds are null; otherwise they are the start and end
		// of the dataset period.
		queryView.getDateSelector().setSimulationDates(
				getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
				getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
		queryView.getDateSelector().setDate(
				DateHelper.createDate(getCurrentQuery().getQueryPeriod().getDate()));
		// Rebuilt on each refresh, so ids appended by continueResulthandling show up in the list.
		queryView.getRegulationIdComboBox().setModel(
				new DefaultComboBoxModel((Object[]) PreferenceService
						.getValue(AtfcmPreferences.ATFM_QUERY_REGULATION_ID)));
		queryView.getRegulationIdComboBox().setSelectedItem(
				getCurrentQuery().getMeasureIds()[0].getREGULATION_MEASURE().getRegulationId());
		// Set only after the combo box holds the query's id, which opens regulationIdChanged to
		// user edits.
		isInitCompleted = true;
	}

	@Override
	protected void refreshQueryViewState() {
		// Restore mode always disables both widgets, whatever isActive returns.
		final boolean active = isRestoreMode() ? false : isActive();
		queryView.getDateSelector().setEnabled(active);
		queryView.getRegulationIdComboBox().setEnabled(active);
	}

	/**
	 * Update the size of a text component.
	 * 
	 * @param textArea
	 *            the text component to update
	 */
	private void updateTextAreaSize(JTextArea textArea) {
		// A maximized frame shows every line with a minimum of 3 rows, so 5 lines give 5 rows and
		// 2 lines give 3. Otherwise the area always has 3 rows.
		if (getFrameAdapter() != null && getFrameAdapter().isMaximized()) {
			String[] lines = textArea.getText().split("\n");
			textArea.setRows(lines != null && lines.length > 3 ? lines.length : 3);
		} else {
			textArea.setRows(3);
		}
	}

	/**
	 * Update the header panel
	 * 
	 * @param results
	 *            the current result
	 */
	private void refreshHeaderInfoPanel(DbrRetrieveMeasure results) {

		HeaderInfoPanel panel = replyView.getHeaderInfoPanel();

		// A null result or one with no measures clears every header value.
		if (results == null || results.getRetrievedMeasures().length == 0) {
			panel.getPeriodValueLabel().setText("");
			panel.getStatusValueLabel().setText("");
			panel.getTrafficVolumeValueLabel().setText("");
			panel.getDescriptionTextArea().setText("");
			panel.getWindowWidthValueLabel().setText("");
			panel.getAutoLinkValueLabel().setText("");
			panel.getRegulationReasonValueLabel().setText("");
		} else {

			RegulationDetails regulationDetails = results.getRetrievedMeasures()[0].getDetails()
					.getREGULATION_MEASURE();
			// The period shows as day-hour:minute for the start and end, joined by " -> ".
			DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");
			DateTime regPeriodStart = results.getRetrievedMeasures()[0].getStartDate();
			DateTime regPeriodEnd = results.getRetrievedMeasures()[0].getEndDate();
			panel.getPeriodValueLabel().setText(
					dateFormat.format(regPeriodStart) + " -> " + dateFormat.format(regPeriodEnd));

			panel.getStatusValueLabel().setText(
					RegulationActivityHelper.getDescription(regulationDetails.getRegulationActivity()));
			panel.getTrafficVolumeValueLabel().setText(regulationDetails.getTrafficVolumeId());
			panel.getDescriptionTextArea().setText(regulationDetails.getAnmTrafficVolumeDescription());
			// Moves the caret to the start so the description is shown from its first line.
			panel.getDescriptionTextArea().setCaretPosition(0);
			updateTextAreaSize(panel.getDescriptionTextArea());
			// Only values above 1 get the plural: 1 gives "1 minute", 5 gives "5 minutes" and 0
			// gives "0 minute".
			panel.getWindowWidthValueLabel().setText(
					regulationDetails.getWindowWidth()
							+ (regulationDetails.getWindowWidth() > 1 ? " minutes" : " minute"));
			panel.getAutoLinkValueLabel().setText(regulationDetails.getAutoLink().toString());
			panel.getRegulationReasonValueLabel().setText(
					RegulationReasonHelper.getDescription(regulationDetails.getRegulationReason()));
		}
	}

	/**
	 * Update the sub periods table
	 * 
	 * @param results
	 *            the current result
	 */
	private void refreshSubPeriodsTable(DbrRetrieveMeasure results) {

		RegDataReplySubPeriod[] subPeriods;
		// With no data, an empty array is set, so the table is emptied rather than keeping old
		// rows.
		if (results == null || results.getRetrievedMeasures().length == 0) {
			subPeriods = new RegDataReplySubPeriod[0];
		} else {
			subPeriods = results.getRetrievedMeasures()[0].getDetails().getREGULATION_MEASURE()
					.getSubPeriods();
		}
		((SubPeriodsTableModel) replyView.getSubPeriodsTable().getModel()).setContent(subPeriods);
		// After a non-empty fill, the first row is selected.
		if (subPeriods.length > 0) {
			replyView.getSubPeriodsTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	/**
	 * Update the supplementary periods table
	 * 
	 * @param results
	 *            the current result
	 */
	private void refreshSupplementaryPeriodsTable(DbrRetrieveMeasure results) {

		RegDataReplySupplementarySubPeriod[] supplementarySubPeriods;
		if (results == null || results.getRetrievedMeasures().length == 0) {
			supplementarySubPeriods = new RegDataReplySupplementarySubPeriod[0];
		} else {
			supplementarySubPeriods = results.getRetrievedMeasures()[0].getDetails().getREGULATION_MEASURE()
					.getSupplementarySubPeriods();
		}
		((SupplementaryPeriodsTableModel) replyView.getSupplementaryPeriodsTable().getModel())
				.setContent(supplementarySubPeriods);
		// As with sub periods, the first row is selected only when rows exist.
		if (supplementarySubPeriods.length > 0) {
			replyView.getSupplementaryPeriodsTable().getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	@Override
	protected void refreshReplyViewContent(DbrRetrieveMeasure results) {
		// Actions are enabled only when a result with at least one measure exists. Each refresh
		// below copes with a null result by clearing its part.
		enableActions(results != null && results.getRetrievedMeasures().length > 0);
		refreshHeaderInfoPanel(results);
		refreshSubPeriodsTable(results);
		refreshSupplementaryPeriodsTable(results);
	}

	@Override
	protected void refreshReplyViewState() {
		// not used
		// Table can not be filtered so nothing else to do
	}

	@Override
	protected void refreshSpecificActionState() {
		// not used
	}

	@Override
	protected void showFilterDialog(Action filterAction) {
		// not used
		// see comment for method refreshReplyViewState
	}

	@Override
	public String getName() {
		return "Regulation Description";
	}

	public Enum<?> getComponentType() {
		return AtfcmRestorableType.REGULATION_DESCRIPTION_QUERY;
	}

	private static UsageContext getContext() {
		// A new context is built on each call, nested under the Atfcm context.
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.RegulationDescription);
	}

	@Override
	protected DbqRetrieveMeasure updateRestoredQuery(DbqRetrieveMeasure query,
			AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
		// A restored query gets the current query date for the destination, and its times are
		// kept. The restoreAbsoluteTime flag is not read here.
		if (query != null) {
			// change query period date
			query.getQueryPeriod().setDate(DateUtil.getCurrentQueryDate(destination));
		}
		return query;
	}

	@Override
	protected void doShutdown() {

		// release the date selector
		queryView.getDateSelector().release();

		// The date selector is released before the base shutdown runs.
		super.doShutdown();
	}

}
