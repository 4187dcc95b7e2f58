/*
 * Runs the reroutings query window: a query panel with a date spinner and an FMP checklist, which
 * can be in "all" or "selected" mode, and a reply table of queried reroutings with a description
 * area. Edits in the query panel write the date and the checked FMP ids into the current
 * DbqRerouteMonitoring and call editionPerformed. doLaunchQuery checks the FMP count against
 * access rights before starting ReroutingsQueryTask, and replies are handled by
 * continueResulthandling and refreshReplyViewContent. Two preferences carry FMP lists between
 * sessions: the available list holds every row of the checklist, and the selected list holds the
 * ids that were checked when the last reply arrived.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.reroutings;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.IEditionListener;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.regulation.common.FmpListTableModel;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.regulation.reroutings.FmpListQueryTask;
import selveria.cfmu.chmi.task.atfcm.regulation.reroutings.ReroutingsQueryTask;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.regulation.casaregulation.CasaRegulationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.casaregulation.CasaRegulationReplyPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectionDialog;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqVolSet;
import selveria.cfmu.cua.domain.atfcm.DbrRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.QueriedRerouting;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

public class ReroutingsQueryControllerImpl
		extends
		AtfcmQueryControllerImpl<ReroutingsQueryControllerStub, DbrRerouteMonitoring, DbqRerouteMonitoring>
		implements ReroutingsQueryController {

	/**
	 * Stays false until refreshQueryViewContent has filled the checklist once. Until then
	 * fmpSelectRadioButtonChanged and selectedFmpsChanged return at once, so widget events raised
	 * during setup cannot overwrite the query or the stored preferences.
	 */
	private boolean isInitCompleted = false;
	/**
	 * Cleared by selectedFmpsChanged only while it writes the available-FMP preference, so that
	 * handlePreferenceEvent does not rebuild the query view from the value this controller has
	 * just saved.
	 */
	private boolean canHandlePreferenceEvent = true;

	/**
	 * Both views are created here so that createQueryPanel and createReplyPanel can wire listeners
	 * to them. The query panel is built on the inherited dateSpinnerModel.
	 */
	public ReroutingsQueryControllerImpl() {
		super(null);

		replyView = new CasaRegulationReplyPanel();
		queryView = new CasaRegulationQueryPanel(dateSpinnerModel);
	}

	/**
	 * The three list-display keys restyle the reply table, and the available-FMP key rebuilds the
	 * query view; handlePreferenceEvent performs this split.
	 */
	protected PreferenceKey<?>[] getPreferencesOfInterest() {

		return new PreferenceKey<?>[] {
				AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
				AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
				AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
				AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID };
	}

	protected <T> void handlePreferenceEvent(PreferenceKey<T> id,
			T oldValue, T newValue) {
		// The flag drops the event raised by this controller's own write in selectedFmpsChanged.
		if (canHandlePreferenceEvent) {
			if (id.equals(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)) {
				refreshQueryViewContent(getCurrentQuery());
			} else {
				setReplyViewPreferences();
			}
		}
	}

	private void setReplyViewPreferences() {
		setTableFontAndColors(replyView.getRegulationsTable());
	}

	/**
	 * The row height is the height of the string bounds of "W" in the preferred font, so a larger
	 * font gives taller rows. The selection colours are the list colours swapped, so selected rows
	 * show inverted.
	 */
	private static void setTableFontAndColors(JTable table) {
		table.setFont((Font) PreferenceService
				.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		table.getTableHeader()
				.setFont(
						(Font) PreferenceService
								.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));

		Rectangle2D rec = table.getFontMetrics(table.getFont())
				.getStringBounds("W", table.getGraphics());
		table.setRowHeight((int) rec.getHeight());
		final Color prefsBackgroundColor = (Color) PreferenceService
				.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
		final Color prefsForegroundColor = (Color) PreferenceService
				.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
		table.setBackground(prefsBackgroundColor);
		table.setForeground(prefsForegroundColor);

		table.setSelectionForeground(prefsBackgroundColor);
		table.setSelectionBackground(prefsForegroundColor);
	}

	@Override
	protected void stateChanged(final UIControllerState previousUIState,
			final UIControllerState newUIState,
			final ControllerState previousState,
			final ControllerState newState) {
		super.stateChanged(previousUIState, newUIState, previousState,
				newState);

		// Acts only on the first move from NEW to RUNNING, that is, when the window first starts.
		if (previousState == ControllerState.NEW
				&& newState == ControllerState.RUNNING) {

			forceFmpSelectionIfListEmpty();
		}

	}

	/**
	 * The check passes only when the query holds no FMP ids (createDefaultQuery leaves them null
	 * when nothing was stored) and the available-FMP preference is empty. In that case the window
	 * switches to "selected" mode, shows the checklist, warns the user, and starts the FMP list
	 * query so the list can be filled.
	 */
	private void forceFmpSelectionIfListEmpty() {
		if (getCurrentQuery().getTvSets() == null
				&& ((String[]) PreferenceService
						.getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)).length == 0) {
			queryView.getSelectedFmpRadioButton().setSelected(true);
			queryView.getFmpSelectPanel().setVisible(true);
			notifyMessage(
					MessageLevel.WARNING,
					"Warning",
					"Please check at least one FMP in the Selected list.",
					"", PromptOptions.OK);
			launchFmpSelect();
		}
	}

	/**
	 * Capability overrides: among those here, only export, filter, print and reset return true.
	 */
	@Override
	protected boolean canClone() {
		return false;
	}

	@Override
	protected boolean canExport() {
		return true;
	}

	@Override
	protected boolean canFilter() {
		return true;
	}

	@Override
	protected boolean canNextPrevious() {
		return false;
	}

	@Override
	protected boolean canNormalProposal() {
		return false;
	}

	@Override
	protected boolean canPoll() {
		return false;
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
		return false;
	}

	/**
	 * Left empty; the period date changes only through the date spinner listener set up in
	 * createQueryPanel.
	 */
	@Override
	protected void changeCurrentQueryPeriod(QueryPeriod period) {
		// empty
	}

	private final CasaRegulationReplyPanel replyView;

	private final CasaRegulationQueryPanel queryView;

	/**
	 * On a non-null reply, remembers the spinner date for the destination and stores the checked
	 * visible FMP ids as the selected-FMP preference, which createDefaultQuery and
	 * refreshQueryViewContent read later, then returns true. A null reply offers a reset and
	 * returns false.
	 */
	@Override
	protected boolean continueResulthandling(
			final DbrRerouteMonitoring result) {

		if (result != null) {

			DateUtil.setLastUsedQueryDate(
					queryView.getDateSelector().getDate(), getDestination());

			// The HashSet removes duplicate ids, and the stored array does not keep the table
			// order.
			Set<String> selected = new HashSet<String>();
			for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView
					.getFmpSelectPanel().getFmpTable().getModel())
					.getVisibleContent()) {
				if (fmp.isSelected()) {
					selected.add(fmp.getTvSetId());
				}
			}

			PreferenceService.setValue(
					AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID,
					selected.toArray(new String[selected.size()]));

			return true;

		} else {

			// handle reset
			proposeResetQueryFollowingError("Reroutings."
					+ "\n"
					+ "No Data found matching your query criteria.");

			return false;
		}
	}

	/**
	 * The period covers the current or last used date, with both times parsed from the fixed text
	 * "0000". The ParseException is rethrown unchecked because the input is a constant. The FMP
	 * ids are left null when no selection is stored; refreshQueryViewContent treats null as
	 * "selected" mode and an empty array as "all" mode.
	 */
	@Override
	protected DbqRerouteMonitoring createDefaultQuery() {

		DbqRerouteMonitoring query = new DbqRerouteMonitoring();

		final Date currentOrLastSelectedDate = DateUtil
				.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
		QueryPeriod queryPeriod = new QueryPeriod();
		queryPeriod.setDate(currentOrLastSelectedDate);
		try {
			queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
			queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}

		query.setQueryPeriod(queryPeriod);

		String[] lastSelectedFmps = (String[]) PreferenceService
				.getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);
		if (lastSelectedFmps != null && lastSelectedFmps.length > 0) {
			query.setTvSets(lastSelectedFmps);
		} else {
			query.setTvSets(null);
		}

		return query;
	}

	/**
	 * The checklist is visible only in "selected" mode. getSelectedFMPs returns an empty array
	 * while the checklist is hidden, so choosing "all" stores an empty array, and
	 * refreshQueryViewContent later maps that back to the "all" radio button.
	 */
	private void fmpSelectRadioButtonChanged() {

		if (!isInitCompleted) {
			return;
		}

		if (queryView.getAllFmpRadioButton().isSelected()) {
			queryView.getFmpSelectPanel().setVisible(false);
		} else {
			queryView.getFmpSelectPanel().setVisible(true);
		}

		getCurrentQuery().setTvSets(getSelectedFMPs());

		editionPerformed();
	}

	/**
	 * Stores every visible FMP id, checked or not, as the available-FMP preference.
	 */
	private void selectedFmpsChanged() {

		if (!isInitCompleted) {
			return;
		}

		Set<String> available = new HashSet<String>();
		for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView
				.getFmpSelectPanel().getFmpTable().getModel())
				.getVisibleContent()) {
			available.add(fmp.getTvSetId());
		}

		// Suppresses the echo of this write in handlePreferenceEvent; the flag is restored right
		// after.
		canHandlePreferenceEvent = false;
		PreferenceService
				.setValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID,
						available.toArray(new String[available.size()]));
		canHandlePreferenceEvent = true;

	}

	/**
	 * Only visible rows are changed. The data-changed event repaints their check boxes before the
	 * query ids are recomputed.
	 */
	private void setAllOrNone(final boolean all) {

		for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView
				.getFmpSelectPanel().getFmpTable().getModel())
				.getVisibleContent()) {
			fmp.setSelected(all);
		}

		((FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable()
				.getModel()).fireTableDataChanged();

		getCurrentQuery().setTvSets(getSelectedFMPs());

		editionPerformed();

	}

	@Override
	protected JComponent createQueryPanel() {

		// The spinner listener updates the query date and reports an edit.
		queryView.getDateSelector().addListener(new DateSpinnerListener() {

			public void dateChanged(selveria.cfmu.cua.domain.Date date) {

				// Events raised while isRefreshingUI is true are ignored, so only user changes
				// reach the query.
				if (!isRefreshingUI()) {
					getCurrentQuery().getQueryPeriod().setDate(date);
					editionPerformed();
				}

			}
		});

		// The active-only check box is taken out, and the regulations panel is laid out as a
		// two-row grid.
		queryView.getRegulationsPanel().remove(
				queryView.getActiveOnlyCheckBox());
		queryView.getRegulationsPanel().setLayout(new GridLayout(2, 1));

		ActionListener fmpActionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				if (!isRefreshingUI()) {
					fmpSelectRadioButtonChanged();
				}
			}
		};

		// Done before the listeners are attached; in Swing, setSelected does not fire ActionEvents
		// in any case.
		queryView.getSelectedFmpRadioButton().setSelected(true);
		queryView.getAllFmpRadioButton().addActionListener(fmpActionListener);
		queryView.getSelectedFmpRadioButton().addActionListener(
				fmpActionListener);

		FmpSelectPanel selectPanel = queryView.getFmpSelectPanel();

		final JTable table = selectPanel.getFmpTable();
		List<FmpListModelAdapter> fmps = new ArrayList<FmpListModelAdapter>();
		// The checklist model starts empty and is filled by refreshQueryViewContent. When a check
		// box is edited, the edition listener saves the available list, copies the checked ids
		// into the query, and reports the edit.
		final FmpListTableModel model = new FmpListTableModel(fmps,
				table,

				new IEditionListener() {

					@Override
					public void editionPerformed() {

						selectedFmpsChanged();

						getCurrentQuery().setTvSets(
								ReroutingsQueryControllerImpl.this
										.getSelectedFMPs());

						ReroutingsQueryControllerImpl.this
								.editionPerformed();

					}

				});
		// The viewport asks for a height of 100 and no particular width.
		table.setPreferredScrollableViewportSize(new Dimension(0, 100));
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		// The FMP rows are sorted ascending on the first column.
		model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);

		selectPanel.getNoneButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				setAllOrNone(false);
			}
		});

		selectPanel.getAllButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				setAllOrNone(true);
			}
		});

		selectPanel.getSelectButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				launchFmpSelect();
			}
		});

		return queryView;

	}

	/**
	 * Never returns null: it returns an empty array in "all" mode, and otherwise the checked
	 * visible ids in view order.
	 */
	private String[] getSelectedFMPs() {

		if (queryView.getFmpSelectPanel().isVisible()) {
			List<String> fmpList = getSelectedFMP();
			return getSelectedFMP().toArray(new String[fmpList.size()]);
		}

		return new String[0];
	}

	public List<String> getSelectedFMP() {
		List<String> selectedTvsList = new ArrayList<String>();

		for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView
				.getFmpSelectPanel().getFmpTable().getModel())
				.getVisibleContent()) {
			if (fmp.isSelected()) {
				selectedTvsList.add(fmp.getTvSetId());
			}
		}

		return selectedTvsList;

	}

	/**
	 * Returns all visible ids, checked or not. updateFmpList passes them as the preselection of
	 * the FMP dialog.
	 */
	public List<String> getPreferedFMP() {
		List<String> preferedTvsList = new ArrayList<String>();

		for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView
				.getFmpSelectPanel().getFmpTable().getModel())
				.getVisibleContent()) {
			preferedTvsList.add(fmp.getTvSetId());
		}

		return preferedTvsList;

	}

	/**
	 * The plural form depends on the total count, not on the shown count. Examples: 5 of 5 shown
	 * gives "5 Reroutings", a filter showing 2 of 5 gives "2/5 Reroutings", and 1 of 1 gives "1
	 * Rerouting".
	 */
	private void refreshRerouteCountLabel() {

		RerouteListTableModel model = (RerouteListTableModel) replyView
				.getRegulationsTable().getModel();
		int total = model.getOriginalContent().size();
		int shown = model.getVisibleContent().size();
		if (total == shown) {
			replyView.getRegulationCountLabel().setText(
					Integer.toString(total) + (total == 1 ? " Rerouting"
							: " Reroutings"));
		} else {
			replyView.getRegulationCountLabel().setText(
					Integer.toString(shown) + "/"
							+ Integer.toString(total)
							+ (total == 1 ? " Rerouting" : " Reroutings"));
		}

	}

	/**
	 * With no selection the area is disabled and cleared. Resetting the caret and selection to 0
	 * makes a long description display from its start.
	 */
	private void refreshRerouteDetails(final QueriedRerouting reroute) {
		JTextArea descriptionTextArea = replyView.getDescriptionTextArea();
		descriptionTextArea.setEnabled(reroute != null);
		descriptionTextArea
				.setText(reroute != null
								&& reroute.getReroutingMeasure() != null ? ("Rerouting Description:" + reroute
								.getReroutingMeasure())
								: "");
		descriptionTextArea.setSelectionStart(0);
		descriptionTextArea.setSelectionEnd(0);
		descriptionTextArea.setCaretPosition(0);
	}

	@Override
	protected JComponent createReplyPanel() {

		// explicit reference for inner classes
		final JTable table = replyView.getRegulationsTable();
		final RerouteListTableModel model = new RerouteListTableModel(table);

		// when any change in the data refresh the count label
		table.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				refreshRerouteCountLabel();
			}
		});

		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// A selected view row is mapped to its rerouting through getObjectAtVisibleRow. Row -1,
		// meaning no selection, becomes null and clears the details.
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						int index = replyView.getRegulationsTable()
								.getSelectedRow();
						final QueriedRerouting selectedReroute = index >= 0 ? (QueriedRerouting) model
								.getObjectAtVisibleRow(index)
								: null;
						refreshRerouteDetails(selectedReroute);
						refreshViewState();
					}
				});

		TableColumnModel columnModel = table.getColumnModel();
		// Column widths are set by index, so the table needs at least seven columns. doPrint
		// separately lists eight print widths for the columns plus Description.
		columnModel.getColumn(0).setPreferredWidth(40);
		columnModel.getColumn(1).setPreferredWidth(40);
		columnModel.getColumn(2).setPreferredWidth(40);
		columnModel.getColumn(3).setPreferredWidth(60);
		columnModel.getColumn(4).setPreferredWidth(30);
		columnModel.getColumn(5).setPreferredWidth(30);
		columnModel.getColumn(6).setPreferredWidth(80);

		model.setSorting(4, ChmiSortableTableModel.SortingOrder.INC);
		model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);

		model.setPreserveSelection(true);

		// The reply panel is 300 wide and as tall as the query panel.
		replyView.setPreferredSize(new Dimension(300, queryView
				.getPreferredSize().height));

		setReplyViewPreferences();

		return replyView;
	}

	@Override
	protected void doClone() {
		// empty
	}

	/**
	 * In "selected" mode with nothing checked, a warning is shown and no task starts; "all" mode
	 * passes with zero ids. Users with QueryFmpPlus access may check up to 20 FMPs, and others up
	 * to 12. For example, 13 checked without that access gives "13 FMPs currently checked where
	 * you are allowed no more than 12." When the checks pass, the ids are copied into the query
	 * again before ReroutingsQueryTask starts.
	 */
	@Override
	protected void doLaunchQuery(final DbqRerouteMonitoring currentQuery) {

		String[] fmps = getSelectedFMPs();
		if (fmps == null || fmps.length == 0) {
			if (queryView.getSelectedFmpRadioButton().isSelected()) {

				notifyMessage(MessageLevel.WARNING, "Warning",
						"Please check at least one FMP in the Selected list.",
						"", PromptOptions.OK);
				return;
			}
		}
		AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl
				.getInstance().getAccessManager(getContext());
		int maxFMP = accessManager.hasAccessTo_QueryFmpPlus(getDestination()) ? 20
				: 12;

		if (fmps.length > maxFMP) {
			notifyMessage(MessageLevel.WARNING, "Warning",
					"You have selected too many FMPs.", fmps.length
							+ " FMPs currently checked" + "\n"
							+ "where you are allowed no more than "
							+ maxFMP + ".", PromptOptions.OK);
			return;
		}
		currentQuery.setTvSets(getSelectedFMPs());
		launchForegroundTask(new ReroutingsQueryTask(getContext(),
				currentQuery, getDestination(), getRoutingContext(),
				getDatasetType()));

	}

	/**
	 * Queries the volume sets for the spinner date as a foreground task.
	 */
	private void launchFmpSelect() {

		DbqVolSet query = new DbqVolSet();

		query.setDayOfTraffic(queryView.getDateSelector().getDate());
		launchForegroundTask(new FmpListQueryTask(getContext(), query,
				getDestination(), getRoutingContext(), getDatasetType()));

	}

	@Override
	protected Dimension getPreferredSize() {
		return new Dimension(865, 540);
	}

	@Override
	protected QueryPeriod getQueryPeriod(DbqRerouteMonitoring query) {
		return query.getQueryPeriod();
	}

	/**
	 * This window has no specific actions, so an empty list is returned.
	 */
	@Override
	protected List<Action> getSpecificActions() {

		List<Action> actions = new ArrayList<Action>();

		return actions;
	}

	@Override
	protected String getTitlePrefix(boolean abbreviatedTitle) {
		// The abbreviated title is used where a short title is asked for.
		return abbreviatedTitle ? "RER" : "Reroutings";
	}

	@Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.VERTICAL;
	}

	@Override
	protected void initSpecificActions() {
		// none
	}

	@Override
	protected int getPrintOrientation() {
		return 1;
	}

	/**
	 * Prints the date, the FMP ids separated by commas or "(All FMPs)", the count label and any
	 * active filter description, and then the reply table with an extra Description column.
	 */
	@Override
	protected void doPrint(IPrintService printService) {

		final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");

		printService.print("Date :", 0);
		printService.print(dateFormat.format(queryView.getDateSelector()
				.getDate()), 1);

		printService.newLine();

		printService.print("FMP : ", 0);

		if (queryView.getAllFmpRadioButton().isSelected()) {
			printService.print("(All FMPs)", 1);
		} else {
			String[] selFMPs = getSelectedFMPs();
			for (int i = 0; i < selFMPs.length; i++) {
				// print the FMP id for all FMP in the list
				printService.print(selFMPs[i], 1);

				// print a separating ',' if needed for all FMP but the last
				if (i != selFMPs.length - 1) {
					printService.print(", ", 1);
				}
			}
		}

		printService.newLine();
		printService.print(replyView.getRegulationCountLabel().getText(),
				1, 1);

		RerouteListTableModel model = (RerouteListTableModel) replyView
				.getRegulationsTable().getModel();

		final String filter = OperatorFilterTableModel
				.getFilterDescription(model);
		if (filter.length() > 0) {
			printService.print(filter, 1);
		}

		JTable table = model.getTable();
		// The printed table uses 8-point versions of the table font, with a bold header.
		Font tableFont = table.getFont().deriveFont(8f);
		Font tableHeaderFont = table.getFont().deriveFont(Font.BOLD, 8f);
		Format[] formats = RerouteListTableModel.getPrintFormats();

		int rowCount = model.getRowCount();
		int colCount = model.getColumnCount();

		final String[] description = new String[rowCount];
		final String[] header = new String[colCount + 1];
		for (int p = 0; p < colCount; p++) {
			header[p] = model.getColumnName(p);
		}
		header[colCount] = "Description";

		// Each visible row's rerouting measure becomes the Description cell of that row.
		for (int row = 0; row < model.getRowCount(); row++) {
			final QueriedRerouting reroute = (QueriedRerouting) model
					.getObjectAtVisibleRow(row);
			description[row] = reroute.getReroutingMeasure();
		}

		// The print data is indexed by column first and row second, the reverse of the table
		// model.
		final Object[][] finalOutput = new Object[colCount + 1][rowCount];
		// Eight relative widths, the last one for Description; this array must change if the
		// column count changes.
		final double[] width = { 2, 2, 1.6, 2.8, 1.6, 1.6, 5.0, 10.0 };

		for (int i = 0; i < colCount + 1; i++)
			for (int j = 0; j < rowCount; j++) {
				if (i != colCount) {
					finalOutput[i][j] = model.getValueAt(j, i);
				} else {
					finalOutput[i][j] = description[j];
				}
			}

		printService.setTableHeaderFont(tableHeaderFont);
		printService.print(finalOutput, header, formats, width,
				0, tableFont);

	}

	/**
	 * A query counts as changed whenever equals reports a difference from the backup.
	 */
	@Override
	protected boolean isQueryChanged(DbqRerouteMonitoring currentQuery,
			DbqRerouteMonitoring backupQuery) {
		return !currentQuery.equals(backupQuery);
	}

	@Override
	protected void refreshQueryViewContent(
			final DbqRerouteMonitoring currentQuery) {

		// Without a dataset, both simulation dates are null.
		queryView.getDateSelector().setRestoreMode(isRestoreMode());
		queryView
				.getDateSelector()
				.setSimulationDates(
						getDataset() == null ? null : DateUtil
								.createDate(getDataset().getPeriod()
										.getStart()),
						getDataset() == null ? null : DateUtil
								.createDate(getDataset().getPeriod().getEnd()));

		// An empty id array selects "all" mode; null or a non-empty array selects "selected" mode.
		if (currentQuery.getTvSets() != null
				&& currentQuery.getTvSets().length < 1) {
			queryView.getAllFmpRadioButton().setSelected(true);
			queryView.getFmpSelectPanel().setVisible(false);
		} else {
			queryView.getSelectedFmpRadioButton().setSelected(true);
			queryView.getFmpSelectPanel().setVisible(true);
		}

		queryView.getDateSelector().setDate(
				currentQuery.getQueryPeriod().getDate());

		// The checklist is built in two steps. Checked rows come first, taken from the query ids,
		// or from the selected-FMP preference when the query has none. Unchecked rows follow for
		// each available-FMP id not already listed. Example: query ids [A, B] and available [B, C,
		// D] give A checked, B checked, C and D unchecked.
		List<FmpListModelAdapter> adapters = new ArrayList<FmpListModelAdapter>();

		String[] lastAvailableFmps = (String[]) PreferenceService
				.getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID);
		List<String> lastAvailableFmpList = new ArrayList<String>();
		if (lastAvailableFmps != null && lastAvailableFmps.length > 0) {
			for (String fmp : lastAvailableFmps) {
				lastAvailableFmpList.add(fmp);
			}
		}

		String[] selectedFmps = currentQuery.getTvSets();
		if (selectedFmps != null && selectedFmps.length > 0) {
			for (String fmp : selectedFmps) {
				adapters.add(new FmpListModelAdapter(fmp, true));
				// remove(Object) removes only the first matching entry.
				if (lastAvailableFmpList.contains(fmp)) {
					lastAvailableFmpList.remove(fmp);
				}
			}
		} else {

			final String[] lastSelectedFmps = (String[]) PreferenceService
					.getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);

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

		FmpSelectPanel selectPanel = queryView.getFmpSelectPanel();
		FmpListTableModel model = (FmpListTableModel) selectPanel
				.getFmpTable().getModel();

		if (adapters.size() > 0) {
			model.setContent(adapters);
		} else {
			model.setContent(new FmpListModelAdapter[0]);
		}

		// From here on the radio-button and checklist handlers act on events.
		isInitCompleted = true;
	}

	@Override
	protected void refreshQueryViewState() {

		// In restore mode the query widgets are always disabled; otherwise they follow isActive.
		boolean active = isRestoreMode() ? false
				: isActive();

		queryView.getDateSelector().setEnabled(active);
		queryView.getAllFmpRadioButton().setEnabled(active);
		queryView.getSelectedFmpRadioButton().setEnabled(active);
		queryView.getFmpSelectPanel().setEnabled(active);
	}

	@Override
	protected void refreshReplyViewContent(final DbrRerouteMonitoring results) {

		RerouteListTableModel model = (RerouteListTableModel) replyView
				.getRegulationsTable().getModel();
		// A null reply or a null list shows an empty table.
		if (results != null && results.getQueriedReroutings() != null) {
			model.setContent(results.getQueriedReroutings());
		} else {
			model.setContent(new QueriedRerouting[0]);
		}

		// Gives 0 when there are rows, so the first row is selected, and -1 when the table is
		// empty.
		int index = Math
				.min(replyView.getRegulationsTable().getRowCount() - 1, 0);
		replyView.getRegulationsTable().getSelectionModel()
				.setSelectionInterval(index, index);

		// handle table focus
		if (replyView.getRegulationsTable().getRowCount() > 0) {
			// The focus request is deferred to the event queue so it runs after the current table
			// updates.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					replyView.getRegulationsTable()
							.requestFocusInWindow();
				}
			});
		}

	}

	@Override
	protected void refreshReplyViewState() {
		// none
	}

	/**
	 * When no FMP is available, the method reports an error and returns the given selection
	 * unchanged. Otherwise the modal dialog blocks until it closes, and its selection is returned.
	 */
	private List<String> showPreferredFmpDialog(
			List<String> availableFmps, List<String> selectedFmps,
			DateTime replyDate) {
		if (availableFmps.size() == 0) {
			notifyMessage(MessageLevel.ERROR, "No data found",
					"No FMP found!", "", PromptOptions.OK);
			return selectedFmps;
		}

		FmpSelectionDialog dialog = new FmpSelectionDialog(
				DesktopManager.getInstance().getDesktopFrame(),
				availableFmps, selectedFmps, replyDate);
		dialog.setModal(true);
		dialog.setSize(400, 400);
		dialog.setLocationRelativeTo(DesktopManager.getInstance()
				.getDesktopFrame());
		dialog.setVisible(true);

		return dialog.getSelectedFmps();
	}

	/**
	 * Decides whether a new checklist row starts checked. Before any successful query every FMP is
	 * checked; after one, an FMP is checked only if it is among the current query ids.
	 */
	private boolean isFmpInQuery(String fmp) {

		if (getLastSuccessfulQuery() == null) {
			return true;
		}

		String[] qfmps = getCurrentQuery().getTvSets();
		if (qfmps != null && qfmps.length > 0) {
			for (String qfmp : qfmps) {
				if (qfmp.equals(fmp)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Current rows whose ids the dialog returned are kept with their check state and order, and
	 * ids not yet listed are appended after them. Example: rows A checked, B, C and dialog result
	 * [B, D] give B unchecked, then D checked according to isFmpInQuery. An empty dialog result
	 * leaves the table unchanged, but the available list is still saved.
	 */
	public void updateFmpList(List<SelectedTV> fmps) {

		List<String> fmpList = new ArrayList<String>();

		for (SelectedTV fmp : fmps) {
			fmpList.add(fmp.getTvSetId());
		}

		List<String> preferred = showPreferredFmpDialog(fmpList,
				getPreferedFMP(), DateHelper.createDateTime());

		if (preferred.size() > 0) {

			FmpListTableModel model = (FmpListTableModel) queryView
					.getFmpSelectPanel().getFmpTable().getModel();
			List<FmpListModelAdapter> currentAdapters = model
					.getVisibleContent();

			List<FmpListModelAdapter> newAdapters = new ArrayList<FmpListModelAdapter>();

			for (FmpListModelAdapter adapter : currentAdapters) {

				if (preferred.contains(adapter.getTvSetId())) {
					newAdapters.add(adapter);
					// Removing matched ids leaves in the list only those that still need new rows.
					preferred.remove(adapter.getTvSetId());
				}

			}

			for (String fmp : preferred) {

				newAdapters.add(new FmpListModelAdapter(fmp,
						isFmpInQuery(fmp)));

			}

			FmpListModelAdapter[] adapters = new FmpListModelAdapter[newAdapters
					.size()];
			newAdapters.toArray(adapters);
			model.setContent(adapters);
			model.fireTableDataChanged();
		}
		selectedFmpsChanged();
	}

	@Override
	protected void refreshSpecificActionState() {
		// none
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void showFilterDialog(Action filterAction) {
		// The filter dialog works on the reply table model; the count label follows through the
		// table model listener.
		OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction,
				getFrameAdapter().getTopmostFrame(),
				(RerouteListTableModel) replyView.getRegulationsTable()
						.getModel());
		dlg.setVisible(true);
	}

	@Override
	public String getName() {
		return "Reroutings";
	}

	public Enum<?> getComponentType() {
		return AtfcmRestorableType.REROUTINGS_QUERY;
	}

	/**
	 * Builds a new Atfcm and Reroutings usage context on each call.
	 */
	private static UsageContext getContext() {
		return new UsageContext(AtfcmContext.Atfcm)
				.append(AtfcmContext.Reroutings);
	}

	@Override
	protected DbqRerouteMonitoring updateRestoredQuery(
			DbqRerouteMonitoring query, AtfcmServerDestination destination,
			boolean restoreAbsoluteTime) {

		// A restored query always gets the current query date for the destination; a null query is
		// returned as is.
		if (query != null) {
			query.getQueryPeriod().setDate(
					DateUtil.getCurrentQueryDate(destination));
		}

		return query;
	}

	@Override
	protected void doShutdown() {

		// The date selector is released before the base shutdown runs.
		queryView.getDateSelector().release();

		super.doShutdown();
	}

}
