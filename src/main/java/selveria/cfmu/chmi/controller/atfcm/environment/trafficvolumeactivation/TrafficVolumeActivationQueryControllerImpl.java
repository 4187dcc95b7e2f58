/*
 * Runs a query window that shows the activation periods of one traffic volume on one day of
 * traffic, and lets an authorised user edit that volume's tactical activation periods. The query
 * panel edits a DbqTvActivation and launches a background query task; the reply fills a details
 * table, and the Update button can open an update panel built from the reply's tactical
 * activations. Preview and Send both start with a validation task, whose report reaches
 * updatesValidated and then leads to a local minute-by-minute preview or to an update task, whose
 * reply reaches updatesSent. Shared flags (isUpdating, isPreview, isSending, isUpdatePanelClosed,
 * mustShowUpdate, configsUpdated) and the selected update row decide which controls
 * refreshQueryViewState and refreshReplyViewState enable. createReplyPanel must run before any
 * preference event, because it creates the two colour providers that setReplyViewPreferences
 * writes to.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationUpdateQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationValidateUpdateQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel.SortingOrder;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationUpdateModelAdapter;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbqModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvActivation;
import selveria.cfmu.cua.domain.atfcm.TvActivationUpdate;
import selveria.cfmu.cua.domain.atfcm.TvWithTacticalTvActivations;
import selveria.cfmu.cua.domain.atfcm.UpdatePeriodStatus;
import selveria.cfmu.cua.domain.atfcm.ValidationError;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Controller for the traffic volume activation window, driving the query, the reply and the
 * tactical-update panels.
 */
public class TrafficVolumeActivationQueryControllerImpl extends AtfcmQueryControllerImpl<TrafficVolumeActivationQueryControllerStub, DbrTvActivation, DbqTvActivation>
		implements TrafficVolumeActivationQueryController {
	/**
	 * Holds the details, updates and preview tables plus the update panel's buttons and result
	 * text area.
	 */
	private final TrafficVolumeActivationReplyPanel replyView;
	/**
	 * Built with the inherited dateSpinnerModel, so the date selector shares the base controller's
	 * date model.
	 */
	private final TrafficVolumeActivationQueryPanel queryView;

	/**
	 * Stays false until the first refreshQueryViewContent; until then trafficVolumeChanged ignores
	 * text changes, so the combo box's initial filling does not rewrite the query.
	 */
	private boolean isInitCompleted = false;
	/**
	 * Created in createReplyPanel and shared by the details and preview tables; it stays null
	 * until that method has run.
	 */
	private ColorProvider colorProvider;
	/**
	 * Created in createReplyPanel and handed to every updates table model that setUpdatesTable
	 * builds.
	 */
	private UpdateColorProvider updateColorProvider;

	/**
	 * Set by the Update button just before it re-runs the query; refreshReplyViewContent reads it
	 * once to open the update panel on the fresh result, and error paths clear it.
	 */
	private boolean mustShowUpdate;

	/**
	 * True from showUpdatePanel until cancelUpdates or a send with status O; while true the query
	 * inputs are disabled and the period buttons can be enabled.
	 */
	private boolean isUpdating;

	/**
	 * Records whether the pending validation was asked for by Preview (true) or Send (false);
	 * updatesValidated uses it to choose preview() or sendUpdates().
	 */
	private boolean isPreview;

	/**
	 * Starts true because the update panel is hidden at creation; canObsolete returns it.
	 */
	private boolean isUpdatePanelClosed = true;

	/**
	 * True while a validation or update task is in progress, which disables the add, delete,
	 * cancel and send buttons.
	 */
	private boolean isSending;

	/**
	 * Row of the updates table selected last, kept up to date by the selection listener installed
	 * in createReplyPanel; null when nothing is selected.
	 */
	private TrafficVolumeActivationUpdateModelAdapter selectedConfiguration;

	/**
	 * Set by adding or deleting a period and cleared when the update panel opens; it is one of the
	 * conditions that enable the Send button.
	 */
	private boolean configsUpdated;

	public TrafficVolumeActivationQueryControllerImpl() {
		// No argument goes to the base controller here; the views are built right after, before
		// any panel creation callback can use them.
		super(null);
		replyView = new TrafficVolumeActivationReplyPanel();
		queryView = new TrafficVolumeActivationQueryPanel(dateSpinnerModel);
	}

	@Override
	protected PreferenceKey<?>[] getPreferencesOfInterest() {
		// Any change to one of these four keys calls handlePreferenceEvent.
		return new PreferenceKey<?>[]{ AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
				AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
				AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR };
	}

	@Override
	protected <T> void handlePreferenceEvent(final PreferenceKey<T> id, final T oldValue, final T newValue) {
		// The key and values are not inspected; fonts and colours of all three tables and both
		// colour providers are reapplied from the current preferences.
		setReplyViewPreferences();
	}

	/**
	 * Applies the list font to both body and header, then sizes rows to the string height of "W"
	 * in that font. Selection colours are the preference colours swapped, so a selected row shows
	 * inverted.
	 */
	private static void setTableFontAndColors(final JTable table) {
		table.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		table.getTableHeader().setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		final Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
		table.setRowHeight((int) rec.getHeight());
		final Color prefsBackgroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
		final Color prefsForegroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
		table.setBackground(prefsBackgroundColor);
		table.setForeground(prefsForegroundColor);
		table.setSelectionForeground(prefsBackgroundColor);
		table.setSelectionBackground(prefsForegroundColor);
	}

	private void setReplyViewPreferences() {
		// The updates table gets the current settings here too, although setUpdatesTable applies
		// them again each time it rebuilds that table's model.
		setTableFontAndColors(replyView.getDetailsTable());
		setTableFontAndColors(replyView.getUpdatesTable());
		setTableFontAndColors(replyView.getPreviewTable());
		final Color tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
		// Dereferences both providers, so this must run only after createReplyPanel has created
		// them.
		colorProvider.setTacticalUpdateColor(tacticalUpdateColor);
		updateColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
	}

	/**
	 * Colours cells of the details and preview tables: only column 2 of rows whose data source is
	 * T gets the tactical update colour.
	 */
	private class ColorProvider implements RowColorProvider<TvActivation> {
		/**
		 * Read from preferences when the provider is created and replaced later through
		 * setTacticalUpdateColor on preference changes.
		 */
		private Color tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);

		public ColorProvider() {
			super();
		}

		public void setTacticalUpdateColor(final Color tacticalUpdateColor) {
			this.tacticalUpdateColor = tacticalUpdateColor;
		}

		@Override
		public void configure(final Component renderer, final TvActivation value, final JTable table, final int row, final int column, final boolean isSelected,
				final boolean hasFocus) {
			Color bg = null;
			// Column 2 is the one that highlights tactically updated rows; every other cell keeps
			// the table's default colours because bg stays null.
			if (column == 2 && value.getDataSource() == DataSource.T) {
				bg = tacticalUpdateColor;
			}
			configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
		}
	}

	/**
	 * The fg argument is not read. With a null bg the renderer is left as the table configured it.
	 */
	private static void configureRenderer(final Component renderer, final JTable table, final boolean isSelected, final boolean hasFocus, final Color fg,
			final Color bg) {
		if (bg != null) {
			// A selected cell keeps its current background and shows the tactical colour as text
			// colour instead, so the highlight stays visible against the selection colours.
			if (isSelected) {
				renderer.setBackground(renderer.getBackground());
				renderer.setForeground(bg);
			} else {
				renderer.setBackground(bg);
			}
		}
	}

	/**
	 * Same colouring rule as ColorProvider, for updates table rows, reading the data source from
	 * the adapter's edited data.
	 */
	private class UpdateColorProvider implements RowColorProvider<TrafficVolumeActivationUpdateModelAdapter> {
		private Color tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);

		public UpdateColorProvider() {
			super();
		}

		public void setTacticalUpdateColor(final Color tacticalUpdateColor) {
			this.tacticalUpdateColor = tacticalUpdateColor;
		}

		@Override
		public void configure(final Component renderer, final TrafficVolumeActivationUpdateModelAdapter value, final JTable table, final int row,
				final int column, final boolean isSelected, final boolean hasFocus) {
			Color bg = null;
			// getData() is the edited activation, so a row turns highlighted or plain as its data
			// source changes.
			if (column == 2 && value.getData().getDataSource() == DataSource.T) {
				bg = tacticalUpdateColor;
			}
			configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
		}
	}

	@Override
	protected void setFocusOnFirstMandatoryComponent() {
		// The traffic volume is the mandatory input, so focus goes to its combo box.
		queryView.getTrafficVolumeComboBox().requestFocus();
	}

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

	@Override
	protected boolean canObsolete() {
		// Obsoleting is allowed only while the update panel is closed.
		return isUpdatePanelClosed;
	}

	@Override
	protected void changeCurrentQueryPeriod(final QueryPeriod period) {
		// Nothing to do
	}

	@Override
	protected boolean continueResulthandling(final DbrTvActivation result) {
		// A null result means nothing matched: the pending request to open the update panel is
		// dropped and the user is offered a reset.
		if (result != null) {
			DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());
			// Remembers the queried traffic volume in the preference list that fills the combo
			// box.
			appendToProperty(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID, 8, getCurrentQuery().getTvids()[0]);
			return true;
		} else {
			mustShowUpdate = false;
			proposeResetQueryFollowingError("Traffic Volume Activation.\nNo Data found matching your query criteria.");
			return false;
		}
	}

	@Override
	protected DbqTvActivation createDefaultQuery() {
		final DbqTvActivation query = new DbqTvActivation();
		// One-element array holding null, so getTvids()[0] always exists even before a volume is
		// entered.
		query.setTvids(new String[]{ null });
		// Starts on the current date or on the date queried last for this destination and dataset.
		final Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
		query.setDayOfTraffic(currentOrLastSelectedDate);
		return query;
	}

	/**
	 * Receives the combo box editor text; blank or whitespace-only text is stored as null so the
	 * query treats it as no volume.
	 */
	private void trafficVolumeChanged(String text) {
		if (!isInitCompleted) {
			return;
		}
		if (text.trim().length() == 0) {
			text = null;
		}
		getCurrentQuery().setTvids(new String[]{ text });
		editionPerformed();
	}

	@Override
	protected JComponent createQueryPanel() {
		// Enter without Ctrl launches the current query straight from the traffic volume editor.
		final KeyAdapter enterListener = new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
					launchQuery(getCurrentQuery());
				}
			}
		};
		queryView.getDateSelector().addListener(new DateSpinnerListener() {
			@Override
			public void dateChanged(final Date date) {
				// Ignores date changes made while the UI is being refreshed from the query, so a
				// refresh does not count as an edit.
				if (!isRefreshingUI()) {
					getCurrentQuery().setDayOfTraffic(date);
					editionPerformed();
				}
			}
		});

		final JComboBox<String> trafficVolumeComboBox = queryView.getTrafficVolumeComboBox();
		final DocumentAdapter documentAdapter = new DocumentAdapter() {
			@Override
			protected void textChanged(final String newText) {
				// Same guard as for the date: only text typed by the user reaches
				// trafficVolumeChanged.
				if (!isRefreshingUI()) {
					trafficVolumeChanged(newText);
				}
			}
		};
		final AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
		// The drop-down offers the traffic volumes stored in preferences, including those appended
		// by continueResulthandling.
		trafficVolumeComboBox.setModel(new DefaultComboBoxModel<String>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID)));
		trafficVolumeComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
		((JTextField) queryView.getTrafficVolumeComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
		((JTextField) trafficVolumeComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentAdapter);
		trafficVolumeComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
		trafficVolumeComboBox.setEditable(true);
		return queryView;
	}

	/**
	 * Called each time the update panel opens, so every opening builds a fresh
	 * TrafficVolumeActivationUpdateTableModel; later code casts the table's model to that type.
	 */
	private void setUpdatesTable() {
		final JTable updatesTable = replyView.getUpdatesTable();
		final TrafficVolumeActivationUpdateTableModel updatesModel = new TrafficVolumeActivationUpdateTableModel(updatesTable, updateColorProvider);
		// Any change in the updates model re-evaluates which update buttons are enabled.
		updatesTable.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(final TableModelEvent e) {
				refreshReplyViewState();
			}
		});
		updatesTable.getColumnModel().getColumn(0).setMinWidth(40);
		updatesTable.getColumnModel().getColumn(1).setMinWidth(40);
		updatesTable.getColumnModel().getColumn(2).setMinWidth(100);
		updatesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		updatesTable.getTableHeader().setReorderingAllowed(false);
		updatesTable.setRowSelectionAllowed(true);
		// Rows sort by column 0 ascending, and preserving selection keeps selectedConfiguration
		// steady across content changes.
		updatesModel.setSorting(0, SortingOrder.INC);
		updatesModel.setPreserveSelection(true);
		setTableFontAndColors(replyView.getUpdatesTable());
	}

	/**
	 * Finds the reply's merged activation in force at the period's start, meaning the one with
	 * start <= period start < end. Example: with merged periods 00:00-06:00 and 06:00-24:00, a
	 * period starting 06:00 matches the second, since the first's end is not after 06:00.
	 */
	private TvActivation getDefaultData(final Period period) {
		// Only the first traffic volume of the last result is read, matching the single volume the
		// query carries.
		for (final TvActivation envReply : getLastResult().getTvWithTvActivations()[0].getMergedTvActivations()) {
			final Period envPeriod = envReply.getPeriod();
			if (period.getStart().getTime() >= envPeriod.getStart().getTime() && envPeriod.getEnd().getTime() > period.getStart().getTime()) {
				return envReply;
			}
		}
		// No merged activation covers the start, so a fallback entry is built with source D,
		// activation N and a copy of the period.
		final TvActivation defaultConfig = new TvActivation();
		defaultConfig.setPeriod(period.copy());
		defaultConfig.setDataSource(DataSource.D);
		defaultConfig.setActivation(StatusYesNo.N);
		return defaultConfig;
	}

	/**
	 * Fills the updates table with one adapter per tactical activation of the last result, each
	 * paired with the merged activation in force at its start; with no result or no tactical
	 * activations the table is emptied.
	 */
	private void initUpdatesTableContent() {
		final TvActivation[] tacticalTvActivations = getLastResult() == null ? null : getLastResult().getTvWithTvActivations()[0].getTacticalTvActivations();
		if (tacticalTvActivations != null && tacticalTvActivations.length > 0) {
			final List<TrafficVolumeActivationUpdateModelAdapter> adapters = new ArrayList<TrafficVolumeActivationUpdateModelAdapter>();
			for (final TvActivation reply : tacticalTvActivations) {
				adapters.add(new TrafficVolumeActivationUpdateModelAdapter(getLastResult().getDayOfTraffic(), reply, getDefaultData(reply.getPeriod()), false));
			}
			((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setContent(adapters);
		} else {
			((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setContent(new TrafficVolumeActivationUpdateModelAdapter[0]);
		}

		// Preselects the first period that has not started yet, or clears the selection if there
		// is none.
		selectNotYetStartedConf();

	}

	/**
	 * Opens the update panel: resets the update flags, builds a new updates model and then loads
	 * it with content, an order that matters because initUpdatesTableContent writes into the model
	 * setUpdatesTable has just created.
	 */
	private void showUpdatePanel() {
		configsUpdated = false;
		isUpdatePanelClosed = false;
		isUpdating = true;
		isPreview = false;
		setUpdatesTable();
		replyView.getUpdateButton().setEnabled(false);
		replyView.getResultsTextArea().setText("");
		// A frame that is not maximised grows by the update panel's preferred height;
		// cancelUpdates shrinks it by the same amount.
		if (!getFrameAdapter().isMaximized()) {
			final Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
			getFrameAdapter().setSize(fsize.width, fsize.height + replyView.getUpdatePanel().getPreferredSize().height);
		}

		replyView.getUpdatePanel().setVisible(true);
		replyView.getResultsCardLayout().show(replyView.getResultsCardPanel(), "ResultsPanel");
		// These labels also choose the buttons' behaviour, because their listeners compare the
		// text with "Preview" and "Send".
		replyView.getPreviewCloseButton().setText("Preview");
		replyView.getSendCloseButton().setText("Send");
		replyView.getCancelButton().setEnabled(true);
		replyView.getPreviewCloseButton().setEnabled(true);
		initUpdatesTableContent();
		((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setLocked(false);
		refreshQueryViewState();
		refreshSpecificActionState();
	}

	/**
	 * Hides the update panel and shrinks a frame that is not maximised back by the panel's height,
	 * then re-enables the query inputs and the Update button.
	 */
	private void cancelUpdates() {
		if (!getFrameAdapter().isMaximized()) {
			final Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
			getFrameAdapter().setSize(fsize.width, fsize.height - replyView.getUpdatePanel().getPreferredSize().height);
		}
		replyView.getUpdatePanel().setVisible(false);
		replyView.getUpdateButton().setEnabled(true);
		isUpdating = false;
		isUpdatePanelClosed = true;
		refreshQueryViewState();
		refreshSpecificActionState();
	}

	/**
	 * Two activations count as different only when data source or activation differ; their periods
	 * are not compared, so adjacent equal minutes merge in preview().
	 */
	private static boolean isNotEqual(final TvActivation current, final TvActivation newData) {
		return current.getDataSource() != newData.getDataSource() || current.getActivation() != newData.getActivation();
	}

	/**
	 * Builds locally, from the edited rows, the activation list the day would have and shows it in
	 * the preview table. It is reached only after validation passes with isPreview set.
	 */
	private void preview() {
		((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setLocked(true);

		// Step 1: One minute resolution loop per minute updating the 1440 minutes a day entries with update values when
		// provided
		final List<TvActivation> envReplies = Arrays.asList(getLastResult().getTvWithTvActivations()[0].getMergedTvActivations());
		// Only visible rows of the updates table go into the preview, so rows hidden by the model
		// are left out.
		final List<TvActivation> updatedReplies = new ArrayList<TvActivation>();
		final List<TrafficVolumeActivationUpdateModelAdapter> updatesAdapters = ((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel())
				.getVisibleContent();
		for (final TrafficVolumeActivationUpdateModelAdapter adapter : updatesAdapters) {
			updatedReplies.add(adapter.getData());
		}
		// One slot per minute of the day; slots that no period covers stay null.
		final TvActivation tmpReplies[] = new TvActivation[1440];
		for (final TvActivation envReply : envReplies) {
			// Start and end become minute-of-day indexes. Example: 06:30 gives 390 and 09:00 gives
			// 540, so slots 390 to 539 are filled.
			final int start = (int) (DateHelper.createTimeHHMM(envReply.getPeriod().getStart().getTime()).getTime() / (60 * 1000L));
			int end = (int) (DateHelper.createTimeHHMM(envReply.getPeriod().getEnd().getTime()).getTime() / (60 * 1000L));
			// An end on a later date than the start maps to a small minute index, for example 0
			// for 24:00, so the end is forced to 1440 to fill up to midnight.
			if (DateHelper.createDate(envReply.getPeriod().getEnd().getTime()).getTime() > DateHelper.createDate(envReply.getPeriod().getStart().getTime()).getTime()) {
				end = 1440; // period ending on the next day runs until 24:00
			}
			for (int i = start; i < end; i++) {
				tmpReplies[i] = envReply;
			}
		}
		// Edited periods are painted after the merged ones, so each minute an edit covers shows
		// the edited values.
		for (final TvActivation updtReply : updatedReplies) {
			final int start = (int) (DateHelper.createTimeHHMM(updtReply.getPeriod().getStart().getTime()).getTime() / (60 * 1000L));
			int end = (int) (DateHelper.createTimeHHMM(updtReply.getPeriod().getEnd().getTime()).getTime() / (60 * 1000L));
			if (DateHelper.createDate(updtReply.getPeriod().getEnd().getTime()).getTime() > DateHelper.createDate(updtReply.getPeriod().getStart().getTime()).getTime()) {
				end = 1440; // period ending on the next day runs until 24:00
			}
			for (int i = start; i < end; i++) {
				tmpReplies[i] = updtReply;
			}
		}
		// Start of the queried day in milliseconds; minute offsets are added to it to rebuild the
		// period times.
		final long queryDate = getCurrentQuery().getDayOfTraffic().getTime();
		// Step 2: aggregating the 1440 minutes a day entries into reply objects indicating the start and end (covering
		// the entire day) for a given data type
		final List<TvActivation> mergedReplies = new ArrayList<TvActivation>();
		TvActivation current = null;
		// oldi is the first minute of the run in progress, i the minute being checked.
		int oldi = 0, i = 0;
		// The scan stops at the first uncovered minute, so nothing after a gap appears in the
		// preview.
		while (i < 1440 && tmpReplies[i] != null) {
			if (current == null) {
				current = tmpReplies[i];
				oldi = i;
			} else if (isNotEqual(current, tmpReplies[i])) {
				final TvActivation newReply = new TvActivation();
				final Period newPeriod = new Period();
				newPeriod.setStart(DateHelper.createDateTime(queryDate + 1L * oldi * 60 * 1000L));
				newPeriod.setEnd(DateHelper.createDateTime(queryDate + 1L * i * 60 * 1000L));
				newReply.setPeriod(newPeriod);
				newReply.setDataSource(current.getDataSource());
				newReply.setActivation(current.getActivation());
				mergedReplies.add(newReply);
				current = tmpReplies[i];
				oldi = i;
			}
			i++;
		}
		// Writes the last run, which the loop never closes. Example: merged D/N over the whole day
		// with one edit T/Y from 10:00 to 12:00 gives three rows: 00:00-10:00 D/N, 10:00-12:00 T/Y
		// and 12:00-24:00 D/N.
		if (current != null) {
			final TvActivation newReply = new TvActivation();
			final Period newPeriod = new Period();
			newPeriod.setStart(DateHelper.createDateTime(queryDate + 1L * oldi * 60 * 1000L));
			newPeriod.setEnd(DateHelper.createDateTime(queryDate + 1L * i * 60 * 1000L));
			newReply.setPeriod(newPeriod);
			newReply.setDataSource(current.getDataSource());
			newReply.setActivation(current.getActivation());
			mergedReplies.add(newReply);
		}
		((TrafficVolumeActivationTableModel) replyView.getPreviewTable().getModel()).setContent(mergedReplies);
		replyView.getResultsCardLayout().show(replyView.getResultsCardPanel(), "PreviewPanel");
		replyView.getPreviewCloseButton().setText("Close preview");
		// Refreshing here disables add, delete and send, because isPreview was set before
		// validation.
		refreshReplyViewState();
	}

	/**
	 * Returns from the preview to the results card and allows editing again.
	 */
	private void closePreview() {
		isPreview = false;
		((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setLocked(false);
		replyView.getResultsCardLayout().show(replyView.getResultsCardPanel(), "ResultsPanel");
		replyView.getPreviewCloseButton().setText("Preview");
		refreshReplyViewState();
	}

	/**
	 * Builds the modification request for the current traffic volume and day from the visible
	 * update rows and the last result's baseline id.
	 */
	private DbqModTvActivation getUpdateQuery() {
		final DbqModTvActivation updateQuery = new DbqModTvActivation();
		final TvWithTacticalTvActivations tvWithTacticalTvActivations = new TvWithTacticalTvActivations();
		tvWithTacticalTvActivations.setTvid(getCurrentQuery().getTvids()[0]);

		final List<TrafficVolumeActivationUpdateModelAdapter> adapters = ((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel())
				.getVisibleContent();
		final List<TvActivation> udpates = new ArrayList<TvActivation>();
		for (final TrafficVolumeActivationUpdateModelAdapter adapter : adapters) {
			// The copy gets source T, so every activation sent is marked tactical while the row's
			// own data keeps its source.
			final TvActivation tvActivation = adapter.getData().copy();
			tvActivation.setDataSource(DataSource.T);
			udpates.add(tvActivation);
		}
		final TvActivation[] tacticalTvActivations = udpates.toArray(new TvActivation[0]);
		tvWithTacticalTvActivations.setTacticalTvActivations(tacticalTvActivations);
		updateQuery.setTvsWithTacticalTvActivations(new TvWithTacticalTvActivations[]{ tvWithTacticalTvActivations });
		updateQuery.setBaselineId(getLastResult().getBaselineId());
		updateQuery.setDayOfTraffic(getCurrentQuery().getDayOfTraffic());
		return updateQuery;
	}

	/**
	 * Describes every visible row for validation: N for manually added rows, M for modified ones
	 * and U for rows left as loaded.
	 */
	private TvActivationUpdate[] getUpdatePeriods() {
		final List<TrafficVolumeActivationUpdateModelAdapter> adapters = ((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel())
				.getVisibleContent();
		final List<TvActivationUpdate> udpates = new ArrayList<TvActivationUpdate>();
		for (final TrafficVolumeActivationUpdateModelAdapter adapter : adapters) {
			final TvActivationUpdate period = new TvActivationUpdate();
			period.setTvActivation(adapter.getData());
			if (adapter.isManuallyAdded()) {
				period.setUpdatePeriodStatus(UpdatePeriodStatus.N);
			} else {
				period.setUpdatePeriodStatus(adapter.isModified() ? UpdatePeriodStatus.M : UpdatePeriodStatus.U);
			}
			udpates.add(period);
		}
		return udpates.toArray(new TvActivationUpdate[0]);
	}

	/**
	 * Starts validation of the edited periods; the result comes back through updatesValidated.
	 */
	private void validateUpdates(final boolean isPreviewRequested) {
		if (replyView.getUpdatesTable().isEditing()) {
			// Commits a cell still being edited, so the value typed last is part of what gets
			// validated.
			replyView.getUpdatesTable().getCellEditor().stopCellEditing();
		}
		isPreview = isPreviewRequested;
		// Set before the task launches so the buttons are disabled while it runs.
		isSending = true;
		launchForegroundTask(new TrafficVolumeActivationValidateUpdateQueryTask(getContext(), getCurrentQuery().getDayOfTraffic(), getUpdatePeriods(),
				getDestination(), getRoutingContext(), getDatasetType()));
	}

	/**
	 * Runs only after a validation with no errors; the reply comes back through updatesSent.
	 */
	private void sendUpdates() {
		isSending = true;
		launchForegroundTask(new TrafficVolumeActivationUpdateQueryTask(getContext(), getUpdateQuery(), getDestination(), getRoutingContext(), getDatasetType()));
	}

	/**
	 * Adds a new period after the selected row, or at the end, and gives it the data source and
	 * activation in force at its start.
	 */
	private void addConfiguration() {
		final List<TrafficVolumeActivationUpdateModelAdapter> existingConfigs = ((TrafficVolumeActivationUpdateTableModel) replyView
				.getUpdatesTable()
				.getModel()).getOriginalContent();
		final TvActivation aConfiguration = new TvActivation();
		final Period period = new Period();
		aConfiguration.setPeriod(period);
		if (selectedConfiguration != null) {
			final Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
			cal.setTimeInMillis(selectedConfiguration.getData().getPeriod().getEnd().getTime());
			// The selected period ends exactly at 00:00:00 UTC, so the new one starts at hour and
			// minute 0 of the selected query date and does not begin on the next day.
			if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0) {
				final long observedDateTime = queryView.getDateSelector().getDate().getTime();
				cal.setTimeInMillis(observedDateTime);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				period.setStart(DateHelper.createDateTime(cal.getTimeInMillis()));
			} else {
				period.setStart(selectedConfiguration.getData().getPeriod().getEnd());
			}
		} else {
			// With no selection the start is the query date plus the current time of day, with
			// milliseconds cleared, plus 10 minutes. Example: at 14:07 on the query date the start
			// is 14:17.
			final DateTime queryDate = DateHelper.createDateTime(queryView.getDateSelector().getDate().getTime() + DateHelper.createTimeHHMM().getTime());
			period.setStart(DateHelper.createDateTime(TimeUtil.clearMsDateTime(queryDate).getTime() + 10 * 60 * 1000L));
		}
		// The default length is 3 hours, capped at the midnight that ends the start's day.
		// Example: a start at 22:30 gives 01:30 next day, which is past midnight, so the end is
		// 24:00.
		final DateTime unt = DateHelper.createDateTime(period.getStart().getTime() + (3 * 60 * 60 * 1000L)); // Plus 3hr
		final DateTime endOfPeriod = DateHelper.createDateTime(DateHelper.createDate(period.getStart()).getTime() + (24 * 60 * 60 * 1000L)); // Midnight ending the start day
		period.setEnd(unt.getTime() >= endOfPeriod.getTime() ? endOfPeriod : unt); // Take end of day if
																					// calculated period is
																					// too long.
		final List<TrafficVolumeActivationUpdateModelAdapter> configs = new ArrayList<TrafficVolumeActivationUpdateModelAdapter>();
		// Read before the new content is set, so it is still the row selected when the action
		// began.
		final int selectedRow = replyView.getUpdatesTable().getSelectedRow(); // still the old one

		final TvActivation refEnvReply = getDefaultData(period);
		if (refEnvReply == null) {
			notifyMessage(MessageLevel.WARNING, getTitlePrefix(isAbbreviatedTitle()), "Unable to retrieve default value for new period!", "No new period added.",
					PromptOptions.OK);
			return;
		}
		aConfiguration.setDataSource(refEnvReply.getDataSource());
		aConfiguration.setActivation(refEnvReply.getActivation());

		final TrafficVolumeActivationUpdateModelAdapter newConfig = new TrafficVolumeActivationUpdateModelAdapter(queryView.getDateSelector().getDate(),
				aConfiguration, refEnvReply, true);
		// Appends when nothing is selected or the selected row is the last one; otherwise the new
		// period goes right after the entry at the selected index of the original content.
		if (selectedConfiguration == null || selectedRow >= existingConfigs.size() - 1) {
			configs.addAll(existingConfigs);
			configs.add(newConfig);
		} else {
			int count = 0;
			for (final TrafficVolumeActivationUpdateModelAdapter config : existingConfigs) {
				if (count == selectedRow) {
					configs.add(config);
					configs.add(newConfig);
				} else {
					configs.add(config);
				}
				count++;
			}
		}
		((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setContent(configs);
		// Selecting the new row also updates selectedConfiguration through the selection listener.
		selectAddedConfig(newConfig);
		configsUpdated = true;
	}

	/**
	 * Selects the first visible row whose data equals the added configuration's data; if none is
	 * found the index stays -1.
	 */
	private void selectAddedConfig(final TrafficVolumeActivationUpdateModelAdapter config) {
		int selectedIndex = -1;
		final List<TrafficVolumeActivationUpdateModelAdapter> adapters = ((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable()
				.getModel())
				.getVisibleContent();
		for (int i = 0; i < adapters.size(); i++) {
			final TvActivation reply = adapters.get(i).getData();
			if (config.getData().equals(reply)) {
				selectedIndex = i;
				break;
			}
		}
		replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
	}

	/**
	 * Removes the selected period and preselects the first period not yet started. The changed
	 * flag is raised even when nothing is selected.
	 */
	private void deleteConfiguration() {
		configsUpdated = true;
		if (selectedConfiguration == null) {
			return;
		}
		final List<TrafficVolumeActivationUpdateModelAdapter> existingConfigs = ((TrafficVolumeActivationUpdateTableModel) replyView
				.getUpdatesTable()
				.getModel())
				.getOriginalContent();
		final List<TrafficVolumeActivationUpdateModelAdapter> configs = new ArrayList<TrafficVolumeActivationUpdateModelAdapter>();
		configs.addAll(existingConfigs);
		// Removes the selected adapter from the original content, not the visible content, so a
		// row hidden by a filter keeps its place.
		configs.remove(selectedConfiguration);
		((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setContent(configs);
		selectNotYetStartedConf();
	}

	/**
	 * Puts the selected row's activation back to the value of the merged activation it was paired
	 * with, leaving its data source unchanged.
	 */
	private void resetActivation() {
		if (selectedConfiguration == null) {
			return;
		}
		if (selectedConfiguration.getEnvData() != null) {
			selectedConfiguration.getData().setActivation(selectedConfiguration.getEnvData().getActivation());
		}
		// The data was changed in place without a model event, so the table is repainted and the
		// button state recomputed by hand.
		replyView.getUpdatesTable().repaint();
		refreshReplyViewState();
	}

	/**
	 * Builds the details, updates and preview tables and wires every button of the reply panel; it
	 * also creates both colour providers before setReplyViewPreferences needs them.
	 */
	@Override
	protected JComponent createReplyPanel() {
		final JTable table = replyView.getDetailsTable();
		colorProvider = new ColorProvider();
		final TrafficVolumeActivationTableModel model = new TrafficVolumeActivationTableModel(table, colorProvider);
		table.getColumnModel().getColumn(0).setMinWidth(40);
		table.getColumnModel().getColumn(1).setMinWidth(40);
		table.getColumnModel().getColumn(2).setMinWidth(100);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowSelectionAllowed(true);
		// The period count label follows every change of the details content, including filtering.
		table.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(final TableModelEvent e) {
				refreshPeriodCountLabel();
			}
		});
		model.setSorting(0, SortingOrder.INC);
		model.setPreserveSelection(true);

		replyView.getAddPeriodButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				addConfiguration();
				refreshViewState();
			}
		});
		replyView.getDeletePeriodButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				deleteConfiguration();
				refreshViewState();
			}
		});
		replyView.getResetActivationButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				resetActivation();
				refreshViewState();
			}
		});
		// The reset activation button is created hidden.
		replyView.getResetActivationButton().setVisible(false);

		updateColorProvider = new UpdateColorProvider();
		final JTable updatesTable = replyView.getUpdatesTable();
		// Keeps selectedConfiguration equal to the object in the selected visible row, which add,
		// delete, reset and canDelete rely on.
		updatesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				final int index = replyView.getUpdatesTable().getSelectedRow();
				selectedConfiguration = index >= 0 ? (TrafficVolumeActivationUpdateModelAdapter) ((TrafficVolumeActivationUpdateTableModel) updatesTable.getModel())
						.getObjectAtVisibleRow(index) : null;
				refreshViewState();
			}
		});

		final JTable previewTable = replyView.getPreviewTable();
		// The preview table shares colorProvider with the details table, so tactical rows look the
		// same in both.
		final TrafficVolumeActivationTableModel previewModel = new TrafficVolumeActivationTableModel(previewTable, colorProvider);
		previewTable.getColumnModel().getColumn(0).setMinWidth(40);
		previewTable.getColumnModel().getColumn(1).setMinWidth(40);
		previewTable.getColumnModel().getColumn(2).setMinWidth(100);
		previewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		previewTable.getTableHeader().setReorderingAllowed(false);
		previewTable.setRowSelectionAllowed(true);
		previewModel.setSorting(0, SortingOrder.INC);
		previewModel.setPreserveSelection(true);

		replyView.getUpdatePanel().setVisible(false);
		replyView.getUpdateButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				// Re-runs the query before opening the panel, so edits start from fresh server
				// data; refreshReplyViewContent opens the panel once the reply arrives.
				mustShowUpdate = true;
				doLaunchQuery(getCurrentQuery());
			}
		});
		final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
		// Only users with access to traffic volume activation updates for this destination see the
		// Update button.
		replyView.getUpdateButton().setVisible(accessManager.hasAccessTo_UpdateTrafficVolumeActivation(getDestination()));

		replyView.getCancelButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				cancelUpdates();
			}
		});

		replyView.getPreviewCloseButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				// The label tells the mode: "Preview" validates and then previews, any other text
				// closes the preview.
				if (replyView.getPreviewCloseButton().getText().equals("Preview")) {
					validateUpdates(true);
				} else {
					closePreview();
				}
			}
		});
		// The preview button is created hidden.
		replyView.getPreviewCloseButton().setVisible(false);
		replyView.getSendCloseButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				// "Send" validates and then sends; after a successful send the label is "Close"
				// and the button only hides the panel.
				if (replyView.getSendCloseButton().getText().equals("Send")) {
					validateUpdates(false);
				} else {
					cancelUpdates();
				}
			}
		});
		replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 200));
		// Last step, because it needs both colour providers created above.
		setReplyViewPreferences();
		return replyView;
	}

	/**
	 * Shows "N periods" when no filter hides rows, or "shown/total periods" otherwise. Example: 2
	 * of 5 visible gives "2/5 periods"; the singular form depends on the total only.
	 */
	private void refreshPeriodCountLabel() {
		final TrafficVolumeActivationTableModel model = (TrafficVolumeActivationTableModel) replyView.getDetailsTable().getModel();
		final int total = model.getOriginalContent().size();
		final int shown = model.getVisibleContent().size();
		if (total == shown) {
			replyView.getPeriodCountLabel().setText(Integer.toString(total) + (total == 1 ? " period" : " periods"));
		} else {
			replyView.getPeriodCountLabel().setText(Integer.toString(shown)
					+ "/"
					+ Integer.toString(total)
					+ (total == 1 ? " period" : " periods"));
		}
	}

	@Override
	protected void doClone() {
		// Nothing to do
	}

	@Override
	protected void doLaunchQuery(final DbqTvActivation currentQuery) {
		// A blank traffic volume stops the query here with a warning and moves focus back to the
		// input.
		if (StringUtil.isBlank(currentQuery.getTvids()[0])) {
			notifyMessage(MessageLevel.WARNING, "Warning", "Please enter a Valid Traffic Volume.", "", PromptOptions.OK);
			queryView.getTrafficVolumeComboBox().requestFocus();
			return;
		}
		launchForegroundTask(new TrafficVolumeActivationQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
	}

	@Override
	protected Dimension getPreferredSize() {
		return new Dimension(850, 350);
	}

	@Override
	protected QueryPeriod getQueryPeriod(final DbqTvActivation query) {
		return null;
	}

	@Override
	protected List<Action> getSpecificActions() {
		final List<Action> actions = new ArrayList<Action>();
		return actions;
	}

	@Override
	protected String getTitlePrefix(final boolean abbreviatedTitle) {
		// Example: after a query for volume X1 the full title starts "TV X1 Traffic Volume
		// Activation" and the short one "X1 TFC VOL ACT".
		final StringBuffer buffer = new StringBuffer("");
		if (getLastSuccessfulQuery() != null) {
			buffer.append(abbreviatedTitle ? "" : "TV ");
			buffer.append(getLastSuccessfulQuery().getTvids()[0]);
			buffer.append(" ");
		}
		buffer.append(abbreviatedTitle ? "TFC VOL ACT" : "Traffic Volume Activation");
		return buffer.toString();
	}

	@Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.HORIZONTAL;
	}

	@Override
	protected void initSpecificActions() {
		if (isRestoreMode()) {
			return;
		}
		// Nothing
	}

	@Override
	protected int getPrintOrientation() {
		return 0;
	}

	@Override
	protected void doPrint(final IPrintService printService) {
		// Prints the day, the traffic volume, the period count, the filter description and then
		// the details table with an extra column.
		final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
		printService.print("Observed Period: ", 0);
		printService.print(dateFormat.format(getCurrentQuery().getDayOfTraffic()), 1);
		printService.newLine();
		printService.print("For Traffic Volume: ", 0);
		printService.print(queryView.getTrafficVolumeComboBox().getSelectedItem() != null ? queryView.getTrafficVolumeComboBox().getSelectedItem().toString() : "",
				1);

		printService.newLine();
		printService.print(replyView.getPeriodCountLabel().getText() + " ", 1, 1);

		final Format[] formats = TrafficVolumeActivationTableModel.getPrintFormats();
		final TrafficVolumeActivationTableModel model = (TrafficVolumeActivationTableModel) replyView.getDetailsTable().getModel();
		final int rowCount = model.getRowCount();
		// Adding the column "Tactically Updated"
		final int colCount = model.getColumnCount();
		// The header has one more entry than the model: "Tactically Updated" is placed at index 2
		// and c walks the model's own column names around it.
		final String[] header = new String[colCount + 1];
		int c = 0;
		for (int i = 0; i < colCount + 1; i++) {
			if (i == 2) { // "Tactically Updated" is inserted as the third column
				header[i] = "Tactically Updated";
			} else {
				header[i] = model.getColumnName(c++);
			}
		}
		// Output is held column by column, [printed column][row].
		final Object[][] finalOutput = new Object[colCount + 1][rowCount];
		// Four widths, one per printed column when the model has three columns plus the inserted
		// one.
		final double[] widths = { 2, 2, 4, 4 };
		for (int j = 0; j < rowCount; j++) {
			int c1 = 0;
			for (int i = 0; i < colCount + 1; i++) {
				switch (i) {
					case 2:
						// The inserted column prints Y for rows whose data source is T and stays
						// empty otherwise; c1 moves the other printed columns on to the next model
						// column.
						finalOutput[i][j] = model.getVisibleContent().get(j).getDataSource() == DataSource.T ? "Y" : "";
						break;
					default:
						finalOutput[i][j] = model.getValueAt(j, c1++);
						break;
				}
			}
		}
		printService.newLine();
		printService.print(OperatorFilterTableModel.getFilterDescription(model), 1);
		printService.print(finalOutput, header, formats, widths, 0);
	}

	@Override
	protected boolean isQueryChanged(final DbqTvActivation currentQuery, final DbqTvActivation backupQuery) {
		return !currentQuery.equals(backupQuery);
	}

	@Override
	protected void refreshQueryViewContent(final DbqTvActivation currentQuery) {
		// Sets the date selector's mode and simulation range from the dataset, when there is one,
		// before setting the date itself.
		queryView.getDateSelector().setRestoreMode(isRestoreMode());
		queryView.getDateSelector().setSimulationDates(getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
				getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

		queryView.getDateSelector().setDate(currentQuery.getDayOfTraffic());
		// Reloads the drop-down from preferences so volumes saved by earlier queries appear.
		queryView.getTrafficVolumeComboBox().setModel(new DefaultComboBoxModel<String>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID)));
		queryView.getTrafficVolumeComboBox().setSelectedItem(currentQuery.getTvids()[0]);
		// From here on trafficVolumeChanged applies user edits to the query.
		isInitCompleted = true;
	}

	@Override
	protected void refreshQueryViewState() {
		// Restore mode or an inactive window disables the inputs; an open update panel disables
		// them too.
		final boolean active = isRestoreMode() ? false : isActive();
		queryView.getDateSelector().setEnabled(active && !isUpdating && isUpdatePanelClosed);
		queryView.getTrafficVolumeComboBox().setEnabled(active && !isUpdating && isUpdatePanelClosed);
	}

	/**
	 * Selects the first visible row whose start is later than now, or clears the selection when
	 * every period has started.
	 */
	private void selectNotYetStartedConf() {
		int selectedIndex = -1;
		final long now = DateHelper.createDateTime().getTime();
		final List<TrafficVolumeActivationUpdateModelAdapter> adapters = ((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable()
				.getModel())
				.getVisibleContent();
		for (int i = 0; i < adapters.size(); i++) {
			final TvActivation reply = adapters.get(i).getData();
			if (reply.getPeriod().getStart().getTime() > now) {
				selectedIndex = i;
				break;
			}
		}
		replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
	}

	@Override
	protected void refreshReplyViewContent(final DbrTvActivation results) {
		// Only the first traffic volume's merged activations are shown; a null result empties the
		// table.
		final TvActivation[] mergedTvActivations = (results == null ? null : results.getTvWithTvActivations()[0].getMergedTvActivations());
		if (mergedTvActivations != null) {
			((TrafficVolumeActivationTableModel) replyView.getDetailsTable().getModel()).setContent(mergedTvActivations);
			replyView.getUpdateButton().setEnabled(!isRestoreMode());
			// Consumed once: the flag is cleared before the update panel opens.
			if (mustShowUpdate) {
				mustShowUpdate = false;
				showUpdatePanel();
			}
		} else {
			((TrafficVolumeActivationTableModel) replyView.getDetailsTable().getModel()).setContent(new TvActivation[0]);
			replyView.getUpdateButton().setEnabled(false);
			mustShowUpdate = false;
		}
		// The first row is selected when rows exist; with an empty table the index is -1.
		final int index = Math.min(replyView.getDetailsTable().getRowCount() - 1, 0);
		replyView.getDetailsTable().getSelectionModel().setSelectionInterval(index, index);
		if (replyView.getDetailsTable().getRowCount() > 0) {
			// Focus is requested later on the event thread, after the current UI updates have run.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					replyView.getDetailsTable().requestFocusInWindow();
				}
			});
		}
	}

	/**
	 * Handles the validation report: lists the errors or, if there are none, goes on to preview()
	 * or sendUpdates(), depending on isPreview.
	 */
	public void updatesValidated(final ValidationReport result) {
		isSending = false;
		// A null report or an errors array that is null counts as a failure of validation itself
		// and is reported in a dialog.
		if (result != null && result.getErrors() != null) {
			if (result.getErrors().length > 0) {
				final StringBuffer buffer = new StringBuffer();
				// Example: two errors on a preview give "Preview failed due to the following
				// validation errors:" and then one line per error.
				buffer.append(isPreview ? "Preview" : "Update");
				if (isPreview) {
					isPreview = false;
				}
				buffer.append(" failed due to the following validation error");
				buffer.append(result.getErrors().length > 1 ? "s:\n" : ":\n");
				for (final ValidationError valError : result.getErrors()) {
					buffer.append(valError.getDescription());
					buffer.append(" at line ");
					buffer.append(valError.getIndex() + 1); // TableModel index starts by 0, but the display
															// counts first line as 1
					buffer.append("\n");
				}
				replyView.getResultsTextArea().setText(buffer.toString());
				replyView.getResultsTextArea().setCaretPosition(0);
				// Selects the row of the first error when that index is within the table's row
				// count, and clears the selection otherwise.
				final int selectedIndex = result.getErrors()[0].getIndex() < replyView.getUpdatesTable().getRowCount() ? result.getErrors()[0].getIndex() : -1;
				replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
			} else {
				replyView.getResultsTextArea().setText("");
				replyView.getResultsTextArea().setCaretPosition(0);
				if (isPreview) {
					preview();
				} else {
					sendUpdates();
				}
			}
		} else {
			isPreview = false;
			notifyMessage(MessageLevel.ERROR, "Updates validation", "Validation of updates failed!", "", PromptOptions.OK);
		}
	}

	/**
	 * Shows the outcome of the update request; any reply without an error triggers a new query so
	 * the details table shows the server's current state.
	 */
	public void updatesSent(final DbrModTvActivation results) {
		isSending = false;
		if (results != null && results.getError() == null) {
			// Status O means applied as sent: the table is locked, Send becomes Close and the
			// update mode ends.
			if (results.getModStatus() == ModStatus.O) {
				((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel()).setLocked(true);
				replyView.getResultsTextArea().setText("Update successful");
				replyView.getSendCloseButton().setText("Close");
				replyView.getCancelButton().setEnabled(false);
				replyView.getPreviewCloseButton().setEnabled(false);
				isUpdating = false;
			} else {
				// Every other status keeps the update mode and leaves Cancel enabled, so the user
				// can review and send again.
				switch (results.getModStatus()) {
					case G:
						replyView.getResultsTextArea().setText("Update successfully merged with updates from other users.");
						break;
					case M:
						replyView.getResultsTextArea().setText("The updates conflict with updates received from other users.\n"
								+ "The results of the query is refreshed with the latest information.\nPlease review your updates and re-submit if necessary.");
						break;
					case X:
						replyView.getResultsTextArea().setText(
								"Updates for tomorrow could not be applied - the plan from Predict has not been transferred to Ops (ETFMS) and applied.");
						break;
					case C:
						replyView.getResultsTextArea().setText(
								"Updates could not be applied due to late submission - plan being finalized in preparation for transfer to the Ops (ETFMS) system.");
						break;
					default:
						replyView.getResultsTextArea().setText("Update failed!");
						break;
				}
				replyView.getCancelButton().setEnabled(true);
			}
			doLaunchQuery(getCurrentQuery());
		} else {
			// A null reply or one carrying an error leaves the edits as they are and adds the
			// error description when one is given.
			replyView.getCancelButton().setEnabled(true);
			replyView.getResultsTextArea().setText("Update failed!");
			if (results != null && results.getError() != null && results.getError().getDescription() != null) {
				replyView.getResultsTextArea().append("\n");
				replyView.getResultsTextArea().append(results.getError().getDescription());
			}
		}
		replyView.getResultsTextArea().setCaretPosition(0);
	}

	/**
	 * True when any row of the original updates content reports itself as modified, hidden rows
	 * included.
	 */
	private boolean isContentUpdated() {
		if (replyView.getUpdatesTable().getModel() instanceof TrafficVolumeActivationUpdateTableModel) {
			final List<TrafficVolumeActivationUpdateModelAdapter> existingConfigs = ((TrafficVolumeActivationUpdateTableModel) replyView.getUpdatesTable().getModel())
					.getOriginalContent();
			if (existingConfigs != null) {
				for (final TrafficVolumeActivationUpdateModelAdapter adapter : existingConfigs) {

					if (adapter.isModified()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void refreshReplyViewState() {
		final boolean active = isActive();
		// Updating needs a last result that has merged activations, and is not offered in restore
		// mode.
		final boolean canUpdate = getLastResult() != null && getLastResult().getTvWithTvActivations()[0].getMergedTvActivations() != null && !isRestoreMode();
		replyView.getUpdateButton().setEnabled(active && canUpdate && !isUpdating && isUpdatePanelClosed);
		final long now = DateHelper.createDateTime().getTime();
		final boolean hasContent = replyView.getUpdatesTable().getRowCount() > 0;
		// A period can be deleted if it starts after now, or if it was added by hand.
		final boolean canDelete = selectedConfiguration != null
				&& (selectedConfiguration.getData().getPeriod().getStart().getTime() > now || selectedConfiguration.isManuallyAdded());
		replyView.getAddPeriodButton().setEnabled(active && isUpdating && !isPreview && !isSending);
		replyView.getDeletePeriodButton().setEnabled(active && isUpdating && canDelete && !isPreview && !isSending);
		replyView.getCancelButton().setEnabled(active && isUpdating && !isSending);
		// Send is enabled unless validation or sending is running or a preview shows, and only
		// when periods were added or deleted, a row was modified or the table has rows.
		replyView.getSendCloseButton().setEnabled(active && ((!(!configsUpdated && !isContentUpdated() && !hasContent)) & !(isPreview)) && !isSending);

	}

	@Override
	protected void refreshSpecificActionState() {
		// Nothing
	}

	@Override
	protected void showFilterDialog(final Action filterAction) {
		// The filter dialog works on the details table model, so it affects the period count label
		// and the printout.
		final OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, getFrameAdapter().getTopmostFrame(),
				(TrafficVolumeActivationTableModel) replyView.getDetailsTable().getModel());
		dlg.setVisible(true);
	}

	@Override
	public String getName() {
		return "Traffic Volume Activation";
	}

	@Override
	public Enum<?> getComponentType() {
		return AtfcmRestorableType.TRAFFIC_VOLUME_ACTIVATION_QUERY;
	}

	/**
	 * Builds a new context each call, scoped to the traffic volume activation area.
	 */
	private static UsageContext getContext() {
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.TrafficVolumeActivation);
	}

	@Override
	protected DbqTvActivation updateRestoredQuery(final DbqTvActivation query, final AtfcmServerDestination destination, final boolean restoreAbsoluteTime) {
		if (query != null) {
			// A restored query gets the current query date for the destination in place of its
			// saved date.
			query.setDayOfTraffic(DateUtil.getCurrentQueryDate(destination));
		}
		return query;
	}

	@Override
	protected void doShutdown() {
		// Releases the date selector before the base shutdown runs.
		queryView.getDateSelector().release();
		super.doShutdown();
	}
}
