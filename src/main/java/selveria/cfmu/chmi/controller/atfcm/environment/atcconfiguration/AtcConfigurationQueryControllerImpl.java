/*
 * Runs the ATC configuration query window for one AUA or cluster id and one day of traffic, and
 * lets the user edit its tactical activations. The query panel feeds a foreground query task. The
 * reply fills three linked lists: configurations, their airspaces and activation periods. The
 * Update button re-runs the query and then opens an editable table of tactical validity periods.
 * Preview and Send both first start a validation task. Its callback, updatesValidated, then either
 * builds a per-minute merged preview or starts the update task, whose callback, updatesSent,
 * reports the status and re-runs the query. The flags isUpdating, isUpdatePanelClosed, isPreview,
 * isSending and configsUpdated are shared state that the refresh methods read to enable or disable
 * the controls.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigOptimizerQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfiguration.AtcConfigurationQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfiguration.AtcConfigurationUpdateQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.atcconfiguration.AtcConfigurationValidateUpdateQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration.AtcConfigurationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration.AtcConfigurationReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration.AtcConfigurationUpdateModelAdapter;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AirspaceConfiguration;
import selveria.cfmu.cua.domain.atfcm.ConfigurableAirspaceTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidity;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidityUpdate;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbqModAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrModAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.OpticonInput;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SelectedConfiguration;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.UpdatePeriodStatus;
import selveria.cfmu.cua.domain.atfcm.ValidationError;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AtcConfigurationQueryControllerImpl
	extends AtfcmQueryControllerImpl<AtcConfigurationQueryControllerStub, DbrAtcConfiguration, DbqAtcConfiguration>
	implements AtcConfigurationQueryController
{
	/**
	 * Both views are built once in the constructor and reused for the window's lifetime; the
	 * create and refresh methods only wire listeners and swap their models.
	 */
	private final AtcConfigurationReplyPanel replyView;
	private final AtcConfigurationQueryPanel queryView;
	/**
	 * Stays false until refreshQueryViewContent has filled the query panel once; until then
	 * atcUnitChanged ignores editor text events, so loading the combo box cannot write into the
	 * current query.
	 */
	private boolean isInitCompleted = false;

	/**
	 * Popup actions stay null in restore mode or when the access manager denies the right, so
	 * every use below checks for null first.
	 */
	private Action airspaceMonitorAction;
	private Action opticonAction;
	/**
	 * Collects the popup actions that were created, so disableActions can switch them all off when
	 * a new reply arrives.
	 */
	private List<Action> allActions = new ArrayList<Action>();
	/**
	 * Last reply shown, assigned in refreshReplyViewContent; the list selection listeners and
	 * doPrint read their data from it rather than from getLastResult.
	 */
	private DbrAtcConfiguration reply;
	/**
	 * These three renderers each cache the tactical update colour; they are created in
	 * createReplyPanel, and setReplyViewPreferences dereferences all of them, so it can only run
	 * after createReplyPanel.
	 */
	private ActivationRenderer activationRenderer;
	private ColorProvider colorProvider;
	private UpdateColorProvider updateColorProvider;
	/**
	 * Set by the Update button before it re-runs the query, and consumed by
	 * refreshReplyViewContent, which then opens the update panel on the fresh data; an empty
	 * result clears it so the panel is not opened.
	 */
	private boolean mustShowUpdate;
	/**
	 * True from showUpdatePanel until a successful send or a cancel; while it is true the query
	 * inputs and the Update button stay disabled.
	 */
	private boolean isUpdating;
	/**
	 * Records whether validation was started by Preview (true) or Send (false), so
	 * updatesValidated knows which step to run next; also locks add/delete while the preview is
	 * shown.
	 */
	private boolean isPreview;
	private boolean isUpdatePanelClosed = true;
	/**
	 * True while a validation or update task is running, so the refresh disables Add, Delete,
	 * Cancel and Send until the callback clears it.
	 */
	private boolean isSending;
	/**
	 * Adapter of the row selected in the updates table, or null when no row is selected; the
	 * table's selection listener keeps it current.
	 */
	private AtcConfigurationUpdateModelAdapter selectedConfiguration;
	/**
	 * Set by add and delete and cleared by showUpdatePanel; it is one of the conditions that
	 * enables the Send button.
	 */
	private boolean configsUpdated;
    /**
     * Chosen in setupPrinting (true for the NO answer) and read by doPrint to decide whether the
     * configuration and airspace section is printed.
     */
    private boolean printFull;

    public AtcConfigurationQueryControllerImpl()
	{
		super(null);
		replyView = new AtcConfigurationReplyPanel();
		// The date selector is built on the inherited dateSpinnerModel, so the query panel's date
		// and the controller's date spinner share one model.
		queryView = new AtcConfigurationQueryPanel(dateSpinnerModel);
	}

	/**
	 * Any change to one of these keys calls handlePreferenceEvent.
	 */
	protected PreferenceKey<?>[] getPreferencesOfInterest()
	{
		return new PreferenceKey[]
				{
			 AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND,
			 AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND,
			 AtfcmPreferences.ARCHIVE_DATE_BACKGROUND,
			 AtfcmPreferences.PREDICT1_DATE_BACKGROUND,
			 AtfcmPreferences.PREDICT2_DATE_BACKGROUND,
			 AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
			 AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
			 AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
			 AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR
				};
	}

	protected <T> void handlePreferenceEvent(
					PreferenceKey<T> id,
					T oldValue,
					T newValue)
	{
		// Whichever key changed, all fonts and colours of the reply view are re-applied from the
		// current preference values.
		setReplyViewPreferences();
	}

	private void setReplyViewPreferences()
	{
		setListFontAndColor(replyView.getConfigurationList());
		setListFontAndColor(replyView.getAirspaceList());
		setListFontAndColor(replyView.getActivationList());
		setTableFontAndColors(replyView.getUpdatesTable());
		setTableFontAndColors(replyView.getPreviewTable());
		// The tactical colour is pushed into each renderer because each one copied the preference
		// value when it was created and does not read it again.
		Color tacticalUpdateColor = (Color) PreferenceService
				.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
		colorProvider.setTacticalUpdateColor(tacticalUpdateColor);
		updateColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
		activationRenderer.setTacticalColor(tacticalUpdateColor);
		// The activation list model is unchanged, so an explicit repaint is needed for the new
		// tactical colour to show.
		replyView.getActivationList().repaint();
	}

	private static void setListFontAndColor(JList<?> list)
	{
		list.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		list
				.setBackground((Color) PreferenceService
						.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR));
		list
				.setForeground((Color) PreferenceService
						.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR));
	}

	private static void setTableFontAndColors(JTable table)
	{
		table.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		table.getTableHeader().setFont(
				(Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
		// The row height is taken from the bounds of a single "W" in the table font, so rows grow
		// or shrink with the font preference.
		Rectangle2D rec =
				table.getFontMetrics(table.getFont())
						.getStringBounds("W", table.getGraphics());
		table.setRowHeight((int) rec.getHeight());
		Color prefsBackgroundColor =
				(Color) PreferenceService
						.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
		Color prefsForegroundColor =
				(Color) PreferenceService
						.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
		table.setBackground(prefsBackgroundColor);
		table.setForeground(prefsForegroundColor);
		// Selection colours are the preference colours swapped, so a selected row shows as
		// inverted text.
		table.setSelectionForeground(prefsBackgroundColor);
		table.setSelectionBackground(prefsForegroundColor);
	}

	/**
	 * Colours preview-table rows: only column 2 of a validity whose data source is T gets the
	 * tactical colour; every other cell passes a null background and is left as the default
	 * renderer drew it.
	 */
	private class ColorProvider
			implements RowColorProvider<ConfigurationValidity>
	{
		private Color tacticalUpdateColor =
				(Color) PreferenceService
						.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);

		@SuppressWarnings("synthetic-access")
		public ColorProvider()
		{}

		public void setTacticalUpdateColor(Color tacticalUpdateColor)
		{
			this.tacticalUpdateColor = tacticalUpdateColor;
		}

		@Override
		public void configure(
						Component renderer,
						ConfigurationValidity value,
						JTable table,
						@SuppressWarnings("unused") int row,
						int column,
						boolean isSelected,
						boolean hasFocus)
		{
			Color bg = null;
			if(column == 2)
			{
				if(value.getDataSource() == DataSource.T)
				{
					bg = tacticalUpdateColor;
				}
			}
			configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
		}
	}

	/**
	 * Same colouring rule as ColorProvider, but for the updates table, whose rows are adapters, so
	 * the data source is read through getData().
	 */
	private class UpdateColorProvider
			implements RowColorProvider<AtcConfigurationUpdateModelAdapter>
	{
		private Color tacticalUpdateColor =
				(Color) PreferenceService
						.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);

		@SuppressWarnings("synthetic-access")
		public UpdateColorProvider()
		{}

		public void setTacticalUpdateColor(Color tacticalUpdateColor)
		{
			this.tacticalUpdateColor = tacticalUpdateColor;
		}

		@Override
		public void configure(
						Component renderer,
						AtcConfigurationUpdateModelAdapter value,
						JTable table,
						@SuppressWarnings("unused") int row,
						int column,
						boolean isSelected,
						boolean hasFocus)
		{
			Color bg = null;
			if(column == 2)
			{
				if(value.getData().getDataSource() == DataSource.T)
				{
					bg = tacticalUpdateColor;
				}
			}
			configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
		}
	}

	/**
	 * Does nothing when bg is null. For a selected cell it keeps the selection background and uses
	 * bg as the text colour, so the tactical marking stays visible over the selection; otherwise
	 * bg becomes the background. The table, focus and fg arguments are not used.
	 */
	private static void configureRenderer(
					Component renderer,
					@SuppressWarnings("unused") JTable table,
					boolean isSelected,
					@SuppressWarnings("unused") boolean hasFocus,
					@SuppressWarnings("unused") Color fg,
					Color bg)
	{
		if(bg != null)
		{
			if(isSelected)
			{
				renderer.setBackground(renderer.getBackground());
				renderer.setForeground(bg);
			}
			else
			{
				renderer.setBackground(bg);
			}
		}
	}

	@Override
	protected void setFocusOnFirstMandatoryComponent()
	{
		// The AUA or cluster id is the only mandatory input; doLaunchQuery refuses to run without
		// it.
		queryView.getAtcUnitAirspaceComboBox().requestFocus();
	}

	@Override
	protected boolean canClone()
	{
		return true;
	}

	@Override
	protected boolean canExport()
	{
		return true;
	}

	@Override
	protected boolean canFilter()
	{
		return false;
	}

	@Override
	protected boolean canNextPrevious()
	{
		return false;
	}

	@Override
	protected boolean canNormalProposal()
	{
		return true;
	}

	@Override
	protected boolean canPoll()
	{
		return false;
	}

	@Override
	protected boolean canPrint()
	{
		return true;
	}

	@Override
	protected boolean canReset()
	{
		return true;
	}

	@Override
	protected boolean canShift()
	{
		return false;
	}

	/**
	 * Returns false while the update panel is open, so the feature is blocked during editing.
	 */
	@Override
	protected boolean canObsolete()
	{
		return isUpdatePanelClosed;
	}

	/**
	 * Left empty because this query has no query period; getQueryPeriod returns null.
	 */
	@Override
	protected void changeCurrentQueryPeriod(
			@SuppressWarnings("unused") QueryPeriod period)
	{}

	/**
	 * Called with the task result. A non-null reply stores the chosen date as the last used date
	 * for the destination and adds the airspace id to the id history preference used by the combo
	 * box. A null reply cancels any pending opening of the update panel and offers to reset the
	 * query.
	 */
	@Override
	protected boolean continueResulthandling(DbrAtcConfiguration result)
	{
		if(result != null)
		{
			DateUtil.setLastUsedQueryDate(
					queryView.getDateSelector().getDate(),
					getDestination());
			appendToProperty(
					AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID,
					12,
					getCurrentQuery().getAirspaceId());
			return true;
		}
		mustShowUpdate = false;
		proposeResetQueryFollowingError("Atc Configuration.\nNo Data found matching your query criteria.");
		return false;
	}

	@Override
	protected DbqAtcConfiguration createDefaultQuery()
	{
		// Only the day of traffic is preset; the airspace id stays unset, so launching the default
		// query shows the blank-id warning until the user types an id.
		DbqAtcConfiguration query = new DbqAtcConfiguration();
		Date currentOrLastSelectedDate =
				DateUtil.getCurrentOrLastUsedQueryDate(
						getDestination(),
						getDataset());
		query.setDayOfTraffic(currentOrLastSelectedDate);
		return query;
	}

	/**
	 * Receives the combo editor text. Blank or whitespace-only text is stored as null so the query
	 * holds no empty id; editionPerformed then records the change.
	 */
	private void atcUnitChanged(String text)
	{
		if(!isInitCompleted)
		{
			return;
		}
		if(text.trim().length() == 0)
		{
			text = null;
		}
		getCurrentQuery().setAirspaceId(text);
		editionPerformed();
	}

	@Override
    protected JComponent createQueryPanel()
	{
		// Enter without Ctrl in the id editor launches the current query; with Ctrl held the key
		// is ignored here.
		KeyAdapter enterListener = new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER &&
				(e.getModifiers() & KeyEvent.CTRL_MASK) == 0)
				{
					launchQuery(getCurrentQuery());
				}
			}
		};
		queryView.getDateSelector().addListener(new DateSpinnerListener()
		{
			public void dateChanged(Date date)
			{
				// Date changes caused by refreshQueryViewContent setting the date are skipped, so
				// the query is only edited by real user changes.
				if(!isRefreshingUI())
				{
					getCurrentQuery().setDayOfTraffic(date);
					editionPerformed();
				}
			}
		});

		// The mandatory-field background is set on the current editor and again at the lines
		// below, because setEditor installs a new editor component that does not keep the first
		// colour.
		final JComboBox<String> atcUnitComboBox =
				queryView.getAtcUnitAirspaceComboBox();
		((JTextField) queryView.getAtcUnitAirspaceComboBox().getEditor()
				.getEditorComponent())
				.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
		DocumentAdapter documentAdapter = new DocumentAdapter()
		{
			protected void textChanged(String newText)
			{
				if(!isRefreshingUI())
				{
					atcUnitChanged(newText);
				}
			}
		};
		AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
		// The drop-down choices are the previously used ids stored in the preference, the same
		// list that continueResulthandling appends to.
		atcUnitComboBox.setModel(new DefaultComboBoxModel<>(
				(String[]) PreferenceService
						.getValue(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID)));
		// The new editor limits the input to the "EXTENDEDALFANUMERIC" definition domain; the
		// text-change listener and Enter listener must be attached after this, to the new editor's
		// component.
		atcUnitComboBox.setEditor(new QueryComboBoxEditor(12, 2,
				atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
		((JTextField) atcUnitComboBox.getEditor().getEditorComponent())
				.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
		((JTextField) atcUnitComboBox.getEditor().getEditorComponent())
				.getDocument().addDocumentListener(documentAdapter);
		atcUnitComboBox.getEditor().getEditorComponent().addKeyListener(
				enterListener);
		atcUnitComboBox.setEditable(true);
		return queryView;
	}

	/**
	 * Rebuilds the airspace list for the selected configuration id. It searches the reply's
	 * selected configurations linearly and stops at the first match. With no selection, configId
	 * is null, nothing matches and the airspace list becomes empty. Outside restore mode the
	 * monitoring action is enabled only when a configuration is selected, since it reads that
	 * selection, while the optimizer action is always enabled.
	 */
	private class ConfigurationListener
			implements ListSelectionListener
	{
		@SuppressWarnings("synthetic-access")
		@Override
		public void valueChanged(@SuppressWarnings("unused") ListSelectionEvent evt)
		{
			String configId =
					replyView.getConfigurationList().getSelectedValue();
			DefaultListModel<String> airspaceModel =
					new DefaultListModel<>();
			SelectedConfiguration[] selectedConfigurations =
					reply.getSelectedConfigurations();
			for(SelectedConfiguration config : selectedConfigurations)
			{
				if(config.getConfigurationId().equals(configId))
				{
					for(String airspace : config.getAirspaces())
					{
						airspaceModel.addElement(airspace);
					}
					break;
				}
			}
			replyView.getAirspaceList().setModel(airspaceModel);
			if(!isRestoreMode())
			{
				if(airspaceMonitorAction != null)
				{
					airspaceMonitorAction.setEnabled(configId != null);
				}
				if(opticonAction != null)
				{
					opticonAction.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Activation rows are built in the same order as reply.getMergedConfigurationValidities(), so
	 * the row index is used directly as an array index. Selecting a row selects and scrolls to its
	 * configuration, which in turn fires ConfigurationListener and refills the airspace list.
	 */
	private class ActivationListener
			implements ListSelectionListener
	{
		@SuppressWarnings("synthetic-access")
		@Override
		public void valueChanged(@SuppressWarnings("unused") ListSelectionEvent evt)
		{
			int selectedIndex =
					replyView.getActivationList().getSelectedIndex();
			if(selectedIndex >= 0)
			{
				ConfigurationValidity config =
						reply.getMergedConfigurationValidities()[selectedIndex];
				replyView.getConfigurationList().setSelectedValue(
						config.getConfigurationId(),
						true);
			}
		}
	}

	/**
	 * Builds a fresh updates table model each time the update panel opens, offering the ids of the
	 * last result's selected configurations as choices; later code casts the table's model to
	 * AtcConfigurationUpdateTableModel, so it must be this model type.
	 */
	private void setUpdatesTable()
	{
		JTable updatesTable = replyView.getUpdatesTable();
		String[] configs =
				new String[getLastResult().getSelectedConfigurations().length];
		int i = 0;
		for(SelectedConfiguration config : getLastResult()
				.getSelectedConfigurations())
		{
			configs[i++] = config.getConfigurationId();
		}
		AtcConfigurationUpdateTableModel updatesModel =
				new AtcConfigurationUpdateTableModel(
						updatesTable,
						updateColorProvider,
						configs);
		// Any edit in the updates table refreshes the button states, so Send and Delete follow the
		// table content immediately.
		updatesTable.getModel().addTableModelListener(
				new TableModelListener()
				{
					@Override
					public void tableChanged(
									@SuppressWarnings("unused") TableModelEvent e)
					{
						refreshReplyViewState();
					}
				});

		updatesTable.getColumnModel().getColumn(0).setMinWidth(40);
		updatesTable.getColumnModel().getColumn(1).setMinWidth(40);
		updatesTable.getColumnModel().getColumn(2).setMinWidth(100);

		updatesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		updatesTable.getTableHeader().setReorderingAllowed(false);
		updatesTable.setRowSelectionAllowed(true);
		// Rows are kept sorted by column 0 ascending, which is why visible row order can differ
		// from the original content order.
		updatesModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
		updatesModel.setPreserveSelection(true);
		setTableFontAndColors(replyView.getUpdatesTable());
	}

	/**
	 * Finds the environment validity in force at the given period's start, returning the first
	 * merged validity with envStart <= start < envEnd. For example, an environment period of
	 * 06:00-09:00 matches a start of 07:30 but not 09:00. When none matches, a D-sourced default
	 * is built with a copy of the period and the first selected configuration id, so this needs at
	 * least one selected configuration, which the Update button's enabling rule ensures.
	 */
	private ConfigurationValidity getDefaultData(Period period)
	{
		for(ConfigurationValidity envReply : getLastResult()
				.getMergedConfigurationValidities())
		{
			Period envPeriod = envReply.getPeriod();
			if(period.getStart().getTime() >= envPeriod.getStart().getTime())
			{
				if(envPeriod.getEnd().getTime() > period.getStart().getTime())
				{
					return envReply;
				}
			}
		}
		ConfigurationValidity defaultConfig =
				new ConfigurationValidity();
		defaultConfig.setPeriod(period.copy());
		defaultConfig.setDataSource(DataSource.D);
		defaultConfig.setConfigurationId(getLastResult()
				.getSelectedConfigurations()[0].getConfigurationId());
		return defaultConfig;
	}

	private void initUpdatesTableContent()
	{
		// Each tactical validity becomes a row paired with the environment validity it overrides,
		// marked as not manually added; without tactical validities the table starts empty.
		if((getLastResult() != null) && (getLastResult()
				.getTacticalConfigurationValidities() != null) &&
		(getLastResult()
				.getTacticalConfigurationValidities().length > 0))
		{
			List<AtcConfigurationUpdateModelAdapter> adapters =
					new ArrayList<AtcConfigurationUpdateModelAdapter>();
			for(ConfigurationValidity reply : getLastResult()
					.getTacticalConfigurationValidities())
			{
				adapters.add(new AtcConfigurationUpdateModelAdapter(
						getLastResult().getDayOfTraffic(),
						reply,
						getDefaultData(reply.getPeriod()),
						false));
			}
			((AtcConfigurationUpdateTableModel) replyView
					.getUpdatesTable().getModel())
					.setContent(adapters);
		}
		else
		{
			((AtcConfigurationUpdateTableModel) replyView
					.getUpdatesTable().getModel())
					.setContent(new AtcConfigurationUpdateModelAdapter[0]);
		}
		// After loading, the first row that has not started yet is selected, as past periods are
		// normally not edited.
		selectNotYetStartedConf();
	}

	/**
	 * Opens the editing area. Flags are reset first so the refresh calls at the end see update
	 * mode. The table model is built before its content is loaded because initUpdatesTableContent
	 * casts it.
	 */
	private void showUpdatePanel()
	{
		configsUpdated = false;
		isUpdatePanelClosed = false;
		isUpdating = true;
		isPreview = false;
		setUpdatesTable();
		replyView.getUpdateButton().setEnabled(false);
		replyView.getResultsTextArea().setText("");
		// Unless maximised, the frame grows by the update panel's preferred height so the reply
		// lists keep their size; cancelUpdates shrinks it by the same amount.
		if(!getFrameAdapter().isMaximized())
		{
			Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
			getFrameAdapter().setSize(fsize.width,
					fsize.height + replyView.getUpdatePanel()
							.getPreferredSize().height);
		}
		replyView.getUpdatePanel().setVisible(true);
		replyView.getResultsCardLayout().show(
				replyView.getResultsCardPanel(),
				"ResultsPanel");
		// The button labels also act as state: the two button listeners compare their text to
		// "Preview" and "Send", so these strings must match those in createReplyPanel.
		replyView.getPreviewCloseButton().setText("Preview");
		replyView.getSendCloseButton().setText("Send");
		replyView.getCancelButton().setEnabled(true);
		replyView.getPreviewCloseButton().setEnabled(true);
		initUpdatesTableContent();
		((AtcConfigurationUpdateTableModel) replyView
				.getUpdatesTable().getModel()).setLocked(false);
		refreshQueryViewState();
		refreshSpecificActionState();
	}

	/**
	 * Closes the editing area and undoes the frame growth from showUpdatePanel, then re-enables
	 * the query inputs and Update button through the refresh calls.
	 */
	private void cancelUpdates()
	{
		if(!getFrameAdapter().isMaximized())
		{
			Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
			getFrameAdapter().setSize(fsize.width,
					fsize.height - replyView.getUpdatePanel()
							.getPreferredSize().height);
		}
		replyView.getUpdatePanel().setVisible(false);
		replyView.getUpdateButton().setEnabled(true);
		isUpdating = false;
		isUpdatePanelClosed = true;
		refreshQueryViewState();
		refreshSpecificActionState();
	}

	/**
	 * Two validities count as the same run when both data source and configuration id match;
	 * periods are ignored, so adjoining minutes with equal values merge into one preview row.
	 */
	private static boolean isNotEqual(
					ConfigurationValidity current, ConfigurationValidity newData)
	{
		return (current.getDataSource() != newData.getDataSource()) ||
						(!current.getConfigurationId().equals(
								newData.getConfigurationId()));
	}

	/**
	 * Builds the preview without a server call. The table is locked so rows cannot change while
	 * the preview is shown. Environment validities are painted into a per-minute array, visible
	 * update rows are painted over them, then runs of equal minutes are turned back into periods.
	 */
	private void preview()
	{
		((AtcConfigurationUpdateTableModel) replyView
				.getUpdatesTable().getModel()).setLocked(true);
		List<ConfigurationValidity> envReplies =
				Arrays
						.asList(getLastResult()
								.getMergedConfigurationValidities());
		List<ConfigurationValidity> updatedReplies =
				new ArrayList<ConfigurationValidity>();
		List<AtcConfigurationUpdateModelAdapter> updatesAdapters =
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable()
						.getModel()).getVisibleContent();
		for(AtcConfigurationUpdateModelAdapter adapter : updatesAdapters)
		{
			updatedReplies.add(adapter.getData());
		}
		// one slot per minute of the day, updates overwrite the environment data
		ConfigurationValidity[] tmpReplies =
				new ConfigurationValidity[24 * 60];
		for(ConfigurationValidity envReply : envReplies)
		{
			// Time of day in milliseconds divided by 60000 gives the minute index; 06:30 gives
			// 23,400,000 / 60000 = 390.
			int start =
					(int) (DateHelper.createTimeHHMM(
							envReply.getPeriod().getStart().getTime())
							.getTime() / 60000);
			int end = (int) (DateHelper.createTimeHHMM(
							envReply.getPeriod().getEnd().getTime()).getTime() / 60000);
			// A period ending at 00:00 on the next day has end index 0, so when the end date is
			// later than the start date the end is set to 1440. For example, 22:00 to 00:00 fills
			// minutes 1320 to 1439.
			if(DateHelper.createDate(envReply.getPeriod().getEnd().getTime())
					.getTime() > DateHelper.createDate(
							envReply.getPeriod().getStart().getTime()).getTime())
			{
				end = 24 * 60;
			}
			for(int i = start; i < end; i++)
			{
				tmpReplies[i] = envReply;
			}
		}
		// Update rows are painted after the environment rows, so they win on every minute they
		// overlap.
		for(ConfigurationValidity updtReply : updatedReplies)
		{
			int start =
					(int) (DateHelper.createTimeHHMM(
							updtReply.getPeriod().getStart().getTime())
							.getTime() / 60000);
			int end = (int) (DateHelper.createTimeHHMM(
							updtReply.getPeriod().getEnd().getTime()).getTime() / 60000);
			if(DateHelper.createDate(updtReply.getPeriod().getEnd().getTime())
					.getTime() > DateHelper.createDate(
							updtReply.getPeriod().getStart().getTime()).getTime())
			{
				end = 24 * 60;
			}
			for(int i = start; i < end; i++)
			{
				tmpReplies[i] = updtReply;
			}
		}
		// Minute indexes are turned back into times as queryDate + i * 60000; 390 maps to 06:30 on
		// the day of traffic.
		long queryDate = getCurrentQuery().getDayOfTraffic().getTime();
		List<ConfigurationValidity> mergedReplies =
				new ArrayList<ConfigurationValidity>();
		ConfigurationValidity current = null;
		int oldi = 0, i;
		// The scan stops at the first minute with no data, so minutes after a gap do not appear in
		// the preview.
		for(i = 0; (i < 24 * 60) && (tmpReplies[i] != null); i++)
		{
			if(current == null)
			{
				current = tmpReplies[i];
				oldi = i;
			}
			else if(isNotEqual(current, tmpReplies[i]))
			{
				// A change of source or id closes the run [oldi, i) as one preview row, and the
				// new value starts the next run.
				ConfigurationValidity newReply =
						new ConfigurationValidity();
				Period newPeriod = new Period();
				newPeriod.setStart(DateHelper.createDateTime(queryDate +
				(oldi * 60 * 1000)));
				newPeriod.setEnd(DateHelper.createDateTime(queryDate +
				(i * 60 * 1000)));
				newReply.setPeriod(newPeriod);
				newReply.setDataSource(current.getDataSource());
				newReply.setConfigurationId(current.getConfigurationId());
				mergedReplies.add(newReply);
				current = tmpReplies[i];
				oldi = i;
			}
		}
		// Emits the last open run, ending at i, which is 1440 or the first empty minute. For
		// example, minutes 0-359 with A and 360-1439 with B give the rows 00:00-06:00 A and
		// 06:00-24:00 B.
		if(current != null)
		{
			ConfigurationValidity newReply =
					new ConfigurationValidity();
			Period newPeriod = new Period();
			newPeriod.setStart(DateHelper.createDateTime(queryDate +
			(oldi * 60 * 1000)));
			newPeriod.setEnd(DateHelper.createDateTime(queryDate +
			(i * 60 * 1000)));
			newReply.setPeriod(newPeriod);
			newReply.setDataSource(current.getDataSource());
			newReply.setConfigurationId(current.getConfigurationId());
			mergedReplies.add(newReply);
		}
		((AtcConfigurationTableModel) replyView.getPreviewTable().getModel())
				.setContent(mergedReplies);
		replyView.getResultsCardLayout().show(
				replyView.getResultsCardPanel(),
				"PreviewPanel");
		replyView.getPreviewCloseButton().setText("Close preview");
		refreshReplyViewState();
	}

	/**
	 * Leaves the preview: clears isPreview, unlocks the table and shows the results card again.
	 */
	private void closePreview()
	{
		isPreview = false;
		((AtcConfigurationUpdateTableModel) replyView
				.getUpdatesTable().getModel()).setLocked(false);
		replyView.getResultsCardLayout().show(
				replyView.getResultsCardPanel(),
				"ResultsPanel");
		replyView.getPreviewCloseButton().setText("Preview");
		refreshReplyViewState();
	}

	/**
	 * Builds the modification request from the visible rows. Each row's data is copied and marked
	 * T, so the request carries tactical data while the table rows keep their own source; the
	 * baseline id comes from the last result.
	 */
	private DbqModAtcConfiguration getUpdateQuery()
	{
		DbqModAtcConfiguration updateQuery = new DbqModAtcConfiguration();
		updateQuery.setAirspaceId(getCurrentQuery().getAirspaceId());
		updateQuery.setBaselineId(getLastResult().getBaselineId());
		updateQuery.setDayOfTraffic(getCurrentQuery().getDayOfTraffic());
		List<AtcConfigurationUpdateModelAdapter> adapters =
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable().getModel()).getVisibleContent();
		List<ConfigurationValidity> udpates =
				new ArrayList<ConfigurationValidity>();
		for(AtcConfigurationUpdateModelAdapter adapter : adapters)
		{
			ConfigurationValidity config = adapter.getData().copy();
			config.setDataSource(DataSource.T);
			udpates.add(config);
		}
		ConfigurationValidity[] tacticalConfs =
				udpates.toArray(new ConfigurationValidity[0]);
		updateQuery.setTacticalConfigurationValidities(tacticalConfs);
		return updateQuery;
	}

	/**
	 * Marks each visible row for the validation task: N for manually added rows, M for modified
	 * ones, and U for unchanged ones. Here the row data is passed without a copy.
	 */
	private ConfigurationValidityUpdate[] getUpdatePeriods()
	{
		List<AtcConfigurationUpdateModelAdapter> adapters =
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable().getModel()).getVisibleContent();
		List<ConfigurationValidityUpdate> udpates =
				new ArrayList<ConfigurationValidityUpdate>();
		for(AtcConfigurationUpdateModelAdapter adapter : adapters)
		{
			ConfigurationValidityUpdate period =
					new ConfigurationValidityUpdate();
			period.setConfigurationValidity(adapter.getData());
			if(adapter.isManuallyAdded())
			{
				period.setUpdatePeriodStatus(UpdatePeriodStatus.N);
			}
			else
			{
				period.setUpdatePeriodStatus(adapter.isModified()
						? UpdatePeriodStatus.M : UpdatePeriodStatus.U);
			}
			udpates.add(period);
		}
		return udpates.toArray(new ConfigurationValidityUpdate[0]);
	}

	private void validateUpdates(boolean isPreviewRequested)
	{
		// A cell still being edited is committed first; otherwise the value being typed would be
		// missing from the periods sent for validation.
		if(replyView.getUpdatesTable().isEditing())
		{
			replyView.getUpdatesTable().getCellEditor()
					.stopCellEditing();
		}
		// The validation result comes back asynchronously to updatesValidated, which reads
		// isPreview to choose between preview and send.
		isPreview = isPreviewRequested;
		isSending = true;
		launchForegroundTask(new AtcConfigurationValidateUpdateQueryTask(
				getContext(),
				getCurrentQuery().getDayOfTraffic(),
				getUpdatePeriods(),
				getDestination(),
				getRoutingContext(), getDatasetType()));
	}

	/**
	 * Called only after a validation with no errors; the task result arrives in updatesSent.
	 */
	private void sendUpdates()
	{
		isSending = true;
		launchForegroundTask(new AtcConfigurationUpdateQueryTask(
				getContext(),
				getUpdateQuery(),
				getDestination(),
				getRoutingContext(), getDatasetType()));
	}

	/**
	 * Adds a new period after the selection, or at a time near now. The start follows the selected
	 * row's end; if that end is exactly midnight UTC, it uses 00:00 of the date shown in the date
	 * selector. Without a selection it starts 10 minutes after the current time of day on the
	 * selected date, after TimeUtil.clearMsDateTime.
	 */
	private void addConfiguration()
	{
		List<AtcConfigurationUpdateModelAdapter> existingConfigs =
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable().getModel()).getOriginalContent();
		ConfigurationValidity aConfiguration =
				new ConfigurationValidity();
		Period period = new Period();
		aConfiguration.setPeriod(period);
		if((selectedConfiguration != null))
		{
			Calendar cal =
					Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
			//Check if added period starts from the start of the day
			cal.setTimeInMillis(selectedConfiguration.getData().getPeriod()
					.getEnd().getTime());

			if(cal.get(Calendar.HOUR_OF_DAY) == 0 &&
			cal.get(Calendar.MINUTE) == 0 &&
			cal.get(Calendar.SECOND) == 0)
			{
				//get set date from UI and cleanup hours and minutes
				long observedDateTime =
						queryView.getDateSelector().getDate().getTime();
				cal.setTimeInMillis(observedDateTime);
				// Only the hour and minute are reset; the seconds and milliseconds of the
				// selector's value are kept.
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				period.setStart(DateHelper.createDateTime(cal
						.getTimeInMillis()));
			}
			else
			{
				period.setStart(selectedConfiguration.getData().getPeriod()
						.getEnd());
			}
		}
		else
		{
			DateTime queryDate =
					DateHelper.createDateTime(queryView.getDateSelector()
							.getDate().getTime() +
					DateHelper.createTimeHHMM().getTime());
			period.setStart(DateHelper.createDateTime(TimeUtil
					.clearMsDateTime(queryDate).getTime() + (10 * 60 * 1000)));
		}
		// The default length is 3 hours, capped at the midnight after the start's date. A start of
		// 10:00 ends at 13:00, while 22:30 would give 01:30, so it ends at 00:00 of the next day
		// instead.
		DateTime unt =
				DateHelper.createDateTime(period.getStart().getTime() +
				(3 * 60 * 60 * 1000));
		DateTime endOfPeriod =
				DateHelper.createDateTime(DateHelper.createDate(
						period.getStart()).getTime() + (24 * 60 * 60 * 1000));
		period.setEnd(unt.getTime() >= endOfPeriod.getTime() ? endOfPeriod
				: unt);
		List<AtcConfigurationUpdateModelAdapter> configs =
				new ArrayList<AtcConfigurationUpdateModelAdapter>();
		int selectedRow = replyView.getUpdatesTable().getSelectedRow();
		// The new row starts with the source and id of the environment validity it overlays, so it
		// changes nothing until the user edits it.
		ConfigurationValidity refEnvReply =
				getDefaultData(period);
		if(refEnvReply == null)
		{
			notifyMessage(
					MessageLevel.WARNING,
					getTitlePrefix(isAbbreviatedTitle()),
					"Unable to retrieve default value for new period!",
					"No new period added.",
					PromptOptions.OK);
			return;
		}
		aConfiguration.setDataSource(refEnvReply.getDataSource());
		aConfiguration.setConfigurationId(refEnvReply.getConfigurationId());
		AtcConfigurationUpdateModelAdapter newConfig =
				new AtcConfigurationUpdateModelAdapter(queryView.getDateSelector()
						.getDate(), aConfiguration,
						refEnvReply, true);
		// When a row other than the last is selected, the new row is inserted right after the
		// entry whose position in the original content equals the selected row index; otherwise it
		// is appended.
		if((selectedConfiguration != null) &&
		(selectedRow < existingConfigs.size() - 1))
		{
			int count = 0;
			for(AtcConfigurationUpdateModelAdapter config : existingConfigs)
			{
				if(count == selectedRow)
				{
					configs.add(config);
					configs.add(newConfig);
				}
				else
				{
					configs.add(config);
				}
				count++;
			}
		}
		else
		{
			configs.addAll(existingConfigs);
			configs.add(newConfig);
		}
		((AtcConfigurationUpdateTableModel) replyView
				.getUpdatesTable().getModel()).setContent(configs);
		// The new row is found again by equal data in the sorted visible order and selected;
		// configsUpdated enables Send.
		selectAddedConfig(newConfig);
		configsUpdated = true;
	}

	/**
	 * Selects the first visible row whose data equals the given row's data; index -1 is passed
	 * when none matches.
	 */
	private void selectAddedConfig(AtcConfigurationUpdateModelAdapter config)
	{
		int selectedIndex = -1;
		List<AtcConfigurationUpdateModelAdapter> adapters =
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable().getModel()).getVisibleContent();
		for(int i = 0; i < adapters.size(); i++)
		{
			ConfigurationValidity reply = adapters.get(i).getData();
			if(config.getData().equals(reply))
			{
				selectedIndex = i;
				break;
			}
		}
		replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(
				selectedIndex,
				selectedIndex);
	}

	private void deleteConfiguration()
	{
		// The flag is set even when nothing is selected and nothing is removed.
		configsUpdated = true;
		if(selectedConfiguration == null)
		{
			return;
		}
		List<AtcConfigurationUpdateModelAdapter> existingConfigs =
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable().getModel()).getOriginalContent();
		List<AtcConfigurationUpdateModelAdapter> configs =
				new ArrayList<AtcConfigurationUpdateModelAdapter>();
		configs.addAll(existingConfigs);
		// Removes the selected adapter from a copy of the original content, then loads that copy
		// back into the model.
		configs.remove(selectedConfiguration);
		((AtcConfigurationUpdateTableModel) replyView
				.getUpdatesTable().getModel()).setContent(configs);
		selectNotYetStartedConf();
	}

	/**
	 * Puts the environment configuration id back into the selected row, leaving its period and
	 * source unchanged. The row is changed in place without a model event, so the table is
	 * repainted by hand.
	 */
	private void resetConfiguration()
	{
		if(selectedConfiguration == null)
		{
			return;
		}
		if(selectedConfiguration.getEnvData() != null)
		{
			selectedConfiguration.getData().setConfigurationId(
					selectedConfiguration.getEnvData().getConfigurationId());
		}
		replyView.getUpdatesTable().repaint();
		refreshReplyViewState();
	}

	/**
	 * Draws activation rows. Text starting with the "(T)" marker added by refreshReplyViewContent
	 * is shown without the marker and in tactical colours: tactical background with black text
	 * when selected, and tactical text on a darkened list background otherwise. Other rows keep
	 * the default look.
	 */
	private static class ActivationRenderer
			extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private Color tacticalColor =
				(Color) PreferenceService
						.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);

		@SuppressWarnings("synthetic-access")
		public ActivationRenderer()
		{
			super();
		}

		@SuppressWarnings("synthetic-access")
		public void setTacticalColor(Color tacticalColor)
		{
			this.tacticalColor = tacticalColor;
		}

		@Override
		public Component getListCellRendererComponent(
						JList<?> list,
						Object value,
						int index,
						boolean isSelected,
						boolean cellHasFocus)
		{
			Component comp =
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String text = (String) value;
			if((text != null) && (text.indexOf("(T)") == 0))
			{
				setText(text.substring(3));
				if(isSelected)
				{
					setBackground(tacticalColor);
					setForeground(Color.black);
				}
				else
				{
					setBackground(list.getBackground().darker());
					setForeground(tacticalColor);
				}
			}
			return comp;
		}
	}

	@Override
	protected JComponent createReplyPanel()
	{
		JList<String> configurationsList = replyView.getConfigurationList();
		configurationsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		configurationsList.addListSelectionListener(new ConfigurationListener());
		// Focusing the configuration list clears the activation selection, so the two lists never
		// show selections that disagree.
		configurationsList.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(
							@SuppressWarnings("unused") FocusEvent e)
			{
				if(replyView.getActivationList().getSelectedIndex() >= 0)
				{
					replyView.getActivationList().getSelectionModel()
							.clearSelection();
				}
			}
		});
		replyView.getActivationList().addListSelectionListener(new ActivationListener());
		activationRenderer = new ActivationRenderer();
		replyView.getActivationList().setCellRenderer(activationRenderer);
		// Only actions already created by initSpecificActions are attached as popups to the three
		// lists; null actions and restore mode register nothing.
		if(!isRestoreMode())
		{
			if(airspaceMonitorAction != null)
			{
				registerPopupActionForComponent(
						airspaceMonitorAction,
						replyView.getConfigurationList());
				registerPopupActionForComponent(
						airspaceMonitorAction,
						replyView.getAirspaceList());
				registerPopupActionForComponent(
						airspaceMonitorAction,
						replyView.getActivationList());
			}
			if(opticonAction != null)
			{
				registerPopupActionForComponent(
						opticonAction,
						replyView.getConfigurationList());
				registerPopupActionForComponent(
						opticonAction,
						replyView.getAirspaceList());
				registerPopupActionForComponent(
						opticonAction,
						replyView.getActivationList());
			}
		}

		// Created here, before setReplyViewPreferences runs at the end of this method, which
		// dereferences it.
		colorProvider = new ColorProvider();
		replyView.getAddPeriodButton().addActionListener(new ActionListener()
		{
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(
							@SuppressWarnings("unused") ActionEvent event)
			{
				addConfiguration();
				// Each edit button refreshes the whole view state, since add and delete change
				// selection, content and configsUpdated.
				refreshViewState();
			}
		});

		replyView.getDeletePeriodButton().addActionListener(new ActionListener()
		{
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(
							@SuppressWarnings("unused") ActionEvent event)
			{
				deleteConfiguration();
				refreshViewState();
			}
		});
		replyView.getResetConfigurationButton().addActionListener(new ActionListener()
		{
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(
							@SuppressWarnings("unused") ActionEvent event)
			{
				resetConfiguration();
				refreshViewState();
			}
		});
		// The reset button is hidden, so resetConfiguration is not reachable from this panel as
		// built here.
		replyView.getResetConfigurationButton().setVisible(false);

		updateColorProvider = new UpdateColorProvider();
		final JTable updatesTable = replyView.getUpdatesTable();
		updatesTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					@SuppressWarnings("synthetic-access")
					@Override
					public void valueChanged(
									@SuppressWarnings("unused") ListSelectionEvent e)
					{
						int index =
								replyView.getUpdatesTable().getSelectedRow();
						// The selected view row is resolved through the model's visible-row
						// lookup, since sorting makes view order differ from the original content
						// order.
						selectedConfiguration =
								index >= 0 ?
												((AtcConfigurationUpdateTableModel) updatesTable.getModel())
														.getObjectAtVisibleRow(index) : null;
						refreshViewState();
					}
				});

		JTable previewTable = replyView.getPreviewTable();
		// The preview table uses the same column widths, sorting and selection rules as the
		// updates table, with ColorProvider marking tactical rows.
		AtcConfigurationTableModel previewModel =
				new AtcConfigurationTableModel(previewTable, colorProvider);
		previewTable.getColumnModel().getColumn(0).setMinWidth(40);
		previewTable.getColumnModel().getColumn(1).setMinWidth(40);
		previewTable.getColumnModel().getColumn(2).setMinWidth(100);
		previewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		previewTable.getTableHeader().setReorderingAllowed(false);
		previewTable.setRowSelectionAllowed(true);
		previewModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
		previewModel.setPreserveSelection(true);

		replyView.getUpdatePanel().setVisible(false);
		replyView.getUpdateButton().addActionListener(new ActionListener()
		{
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(
							@SuppressWarnings("unused") ActionEvent event)
			{
				// Update re-runs the current query instead of editing the shown reply, so the edit
				// table starts from fresh server data; refreshReplyViewContent opens the panel
				// when the reply arrives.
				mustShowUpdate = true;
				doLaunchQuery(getCurrentQuery());
			}
		});
		AtfcmAccessManager accessManager =
				AtfcmApplicationControllerImpl
						.getInstance()
						.getAccessManager(getContext());
		// The button is visible only to users with the ATC configuration update right for this
		// destination.
		replyView.getUpdateButton().setVisible(
				accessManager.hasAccessTo_UpdateATCConfiguration(getDestination()));
		replyView.getCancelButton().addActionListener(new ActionListener()
		{
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(
							@SuppressWarnings("unused") ActionEvent event)
			{
				cancelUpdates();
			}
		});
		replyView.getPreviewCloseButton().addActionListener(
				new ActionListener()
				{
					@SuppressWarnings("synthetic-access")
					@Override
					public void actionPerformed(
									@SuppressWarnings("unused") ActionEvent event)
					{
						// Preview starts validation in preview mode; once a preview is shown the
						// same button reads "Close preview" and closes it.
						if(replyView.getPreviewCloseButton()
								.getText().equals("Preview"))
						{
							validateUpdates(true);
						}
						else
						{
							closePreview();
						}
					}
				});
		replyView.getPreviewCloseButton().setVisible(false);
		replyView.getSendCloseButton().addActionListener(new ActionListener()
		{
			@SuppressWarnings("synthetic-access")
			@Override
			public void actionPerformed(
							@SuppressWarnings("unused") ActionEvent event)
			{
				// Send validates first and sends only if validation reports no errors; after a
				// successful send the label becomes "Close" and the button just closes the panel.
				if(replyView.getSendCloseButton().getText()
						.equals("Send"))
				{
					validateUpdates(false);
				}
				else
				{
					cancelUpdates();
				}
			}
		});
		replyView.setPreferredSize(new Dimension(
				queryView.getPreferredSize().width,
				200));
		setReplyViewPreferences();
		return replyView;
	}

	@Override
	protected void doClone()
	{
		// Opens a new ATC configuration window with a copy of the current query, so edits in
		// either window do not affect the other.
		AtfcmApplicationControllerImpl.getInstance().launchQuery(
				AtfcmQueryType.ATC_CONFIGURATION_QUERY,
				getDestination(),
				getRoutingContext(),
				getDataset(),
				getCurrentQuery().copy(),
				true);
	}

	@Override
	protected void doLaunchQuery(final DbqAtcConfiguration currentQuery)
	{
		// A blank id shows a warning and moves focus to the id field; no task is started.
		if(StringUtil.isBlank(currentQuery.getAirspaceId()))
		{
			notifyMessage(
					MessageLevel.WARNING,
					"Warning",
					"Please enter a valid AUA or Cluster ID.",
					"",
					PromptOptions.OK);
			queryView.getAtcUnitAirspaceComboBox().requestFocus();
			return;
		}
		launchForegroundTask(new AtcConfigurationQueryTask(
			getContext(),
			currentQuery,
			getDestination(),
			getRoutingContext(), getDatasetType()));
	}

	@Override
	protected Dimension getPreferredSize()
	{
		return new Dimension(700, 375);
	}

	@Override
	protected QueryPeriod getQueryPeriod(
					@SuppressWarnings("unused") DbqAtcConfiguration query)
	{
		// Returns null because this query works on a whole day of traffic rather than a query
		// period.
		return null;
	}

	/**
	 * Returns no actions; the popup actions are built in initSpecificActions and attached to the
	 * lists instead.
	 */
	@Override
	protected List<Action> getSpecificActions()
	{
		List<Action> actions = new ArrayList<Action>();
		return actions;
	}

	@Override
	protected String getTitlePrefix(boolean abbreviatedTitle)
	{
		// Without a successful query the title is just "ATC Configuration" or "ATC CFG". With
		// airspace id X it becomes "AUA X ATC Configuration" in full form or "X ATC CFG" in
		// abbreviated form.
		StringBuffer buffer = new StringBuffer("");
		if(getLastSuccessfulQuery() != null)
		{
			buffer.append(abbreviatedTitle ? "" : "AUA ");
			buffer.append(getLastSuccessfulQuery().getAirspaceId());
			buffer.append(" ");
		}
		buffer.append(abbreviatedTitle ? "ATC CFG" : "ATC Configuration");
		return buffer.toString();
	}

	@Override
	protected ChmiDividerPane.Orientation getViewOrientation()
	{
		return ChmiDividerPane.Orientation.HORIZONTAL;
	}

	/**
	 * Called before each new reply is shown; the configuration selection made afterwards
	 * re-enables the actions that apply.
	 */
	private void disableActions()
	{
		if(isRestoreMode())
		{
			return;
		}
		for(Action action : allActions)
		{
			action.setEnabled(false);
		}
	}

	@Override
	protected void initSpecificActions()
	{
		// No popup actions exist in restore mode; every use checks for null.
		if(isRestoreMode())
		{
			return;
		}
		AtfcmAccessManager accessManager =
				AtfcmApplicationControllerImpl
						.getInstance()
						.getAccessManager(getContext());
		if(accessManager.hasAccessTo_TrfMonAtc(getDestination()))
		{
			airspaceMonitorAction = new GenericAtfcmActions.AirspaceMonitorAction()
			{
				private static final long serialVersionUID = 1L;

				@SuppressWarnings("synthetic-access")
				@Override
				public void actionPerformed(
								@SuppressWarnings("unused") ActionEvent e)
				{
					DbqMonitoringVolId query = new DbqMonitoringVolId();
					try
					{
						// Builds a period for the day of traffic; if that fails, the error is only
						// logged and the monitoring query is sent without a period.
						QueryPeriod queryPeriod =
								QueryPeriodUtil.getQueryPeriod(
										20,
										(getCurrentQuery())
												.getDayOfTraffic(),
										null,
										null,
										false,
										false,
										getDestination());
						query.setQueryPeriod(queryPeriod);
					}
					catch(QueryPeriodException ex)
					{
						LoggerAccess.getLogger().log(
								"QueryPeriodException " + ex.getMessage());
					}
					// The archive destination always uses count option N; other destinations use P
					// in normal-proposal mode and N otherwise.
					if(getDestination() != AtfcmServerDestination.ARCHIVE)
					{
						query.setQuery(isNormalProposal() ? CountOption.P
								: CountOption.N);
					}
					else
					{
						query.setQuery(CountOption.N);
					}
					ConfigurableAirspaceTvMonitoringList monitoringList =
							new ConfigurableAirspaceTvMonitoringList();
					AirspaceConfiguration[] airspaceConfigurations =
							new AirspaceConfiguration[1];
					airspaceConfigurations[0] = new AirspaceConfiguration();
					airspaceConfigurations[0]
							.setAirspaceId((getCurrentQuery())
									.getAirspaceId());
					// Uses the configuration selected in the list; ConfigurationListener enables
					// this action only while a configuration is selected.
					airspaceConfigurations[0]
							.setConfigurationId(replyView
									.getConfigurationList()
									.getSelectedValue()
									.toString());
					monitoringList
							.setAirspaceConfigurations(airspaceConfigurations);
					query.setTvMonitorings(monitoringList);
					AtfcmApplicationControllerImpl.getInstance()
							.launchQuery(
									AtfcmQueryType.AIRSPACE_MONITOR_QUERY,
									getDestination(),
									getRoutingContext(),
									getDataset(),
									query,
									true);
				}
			};
			allActions.add(airspaceMonitorAction);
		}
		if(accessManager.hasAccessTo_OptimiseSectorConfigurations(getDestination()))
		{
			opticonAction = new GenericAtfcmActions.OpticonAction()
			{
				private static final long serialVersionUID = 1L;

				@SuppressWarnings("synthetic-access")
				@Override
				public void actionPerformed(
								@SuppressWarnings("unused") ActionEvent e)
				{
					DbqCalculateOpticon query = new DbqCalculateOpticon();
					OpticonInput opticonInput = new OpticonInput();
					Period period = new Period();
					try
					{
						QueryPeriod queryPeriod =
								QueryPeriodUtil.getQueryPeriod(
										20,
										(getCurrentQuery())
												.getDayOfTraffic(),
										null,
										null,
										false,
										false,
										getDestination());
						// The optimiser period spans the selected activation rows, from the
						// earliest start to the merged end. With no selected rows, both merged
						// bounds are null and the query period's WEF and UNT times are used.
						JList<String> list =
								replyView.getActivationList();
						TimeHHMM[][] rangeTimeArray =
								extractRangeTimeArray(list);
						TimeHHMM[] rangeTimeMerged =
								mergeRangeTime(rangeTimeArray);
						if(rangeTimeMerged[0] != null)
						{
							period.setStart(DateHelper.createDateTime(
									queryPeriod.getDate().getTime(),
									rangeTimeMerged[0].getTime()
									));
						}
						else
						{
							period.setStart(DateHelper.createDateTime(
									queryPeriod.getDate().getTime(),
									queryPeriod.getWefTime().getTime()
									));
						}
						if(rangeTimeMerged[1] != null)
						{
							// An end of 00:00 means midnight at the end of the day, so the query
							// period's date is moved to the next day before the end is built.
							adjustDay(rangeTimeMerged[1], queryPeriod);
							period.setEnd(DateHelper.createDateTime(
									queryPeriod.getDate().getTime(),
									rangeTimeMerged[1].getTime()
									));
						}
						else
						{
							period.setEnd(DateHelper.createDateTime(
									queryPeriod.getDate().getTime(),
									queryPeriod.getUntTime().getTime()
									));
						}
						// An empty or reversed period is rejected with an error dialog and no
						// query is launched.
						if(period.getStart().getTime() >= period.getEnd().getTime())
						{
							notifyMessage(
									MessageLevel.ERROR,
									"Query Period Error",
									"UNT time lower than WEF time.",
									"A valid period time must be entered.\n" +
											"Please, update the period ",
									PromptOptions.OK);
							return;
						}
					}
					catch(QueryPeriodException ex)
					{
						LoggerAccess.getLogger().log(
								"QueryPeriodException " + ex.getMessage());
					}
					opticonInput.setPeriod(period);
					opticonInput.setAirspaceId((getCurrentQuery())
							.getAirspaceId());
					opticonInput.setDuration(60);
					opticonInput.setFrequency(20);
					query.setOpticonInput(opticonInput);
					query.setCountKind(TrafficType.TL);

					// Cost modifiers are computed by the optimiser controller from the same period
					// and frequency set in the input.
					query.setCostModifiers(AtcConfigOptimizerQueryControllerImpl
							.getCostModifiers(period,
									opticonInput.getFrequency()));

					AtfcmApplicationControllerImpl.getInstance()
							.launchQuery(
									AtfcmQueryType.ATC_CONFIGURATION_OPTIMIZER_QUERY,
									getDestination(),
									getRoutingContext(),
									getDataset(),
									query,
									true);
				}
			};
			allActions.add(opticonAction);
		}
	}

	/**
	 * Moves the date on by one day when the time is exactly 00:00; the query period passed in is
	 * changed in place. For example, an end of 00:00 on the 12th becomes 00:00 on the 13th.
	 */
	private static void adjustDay(
					TimeHHMM timeCriteria,
					QueryPeriod queryPeriodAdjusted)
	{
		if(timeCriteria.getTime() == 0)
		{
			long oneDayMiliSeconds = 24 * 60 * 60 * 1000;
			queryPeriodAdjusted.getDate().setTime(queryPeriodAdjusted.getDate().getTime() + oneDayMiliSeconds);
		}
	}

	/**
	 * Parses each selected activation row into a [from, to] pair; returns null when the list is
	 * null or has no selection.
	 */
	private static TimeHHMM[][] extractRangeTimeArray(JList<String> list)
	{
		if(list != null)
		{
			List<String> rangeObjects = list.getSelectedValuesList();
			if(!rangeObjects.isEmpty())
			{
				TimeHHMM[][] rangeTimeArray =
						new TimeHHMM[rangeObjects.size()][2];
				for(int i = 0; i < rangeObjects.size(); i++)
				{
					rangeTimeArray[i] = parseRange(rangeObjects.get(i));
				}
				return rangeTimeArray;
			}
		}
		return null;
	}

	/**
	 * Merges the ranges: the start is the earliest non-null start. The end begins with the first
	 * range's end. A later range ending at 00:00 replaces it, and any later non-zero end replaces
	 * it when greater, including a 00:00 already taken. For example, 06:00-09:00 then 08:00-12:00
	 * gives 06:00-12:00. A null first range gives [null, null].
	 */
	private static TimeHHMM[] mergeRangeTime(TimeHHMM[][] rangeTimeArray)
	{
		TimeHHMM[] rangeTimeMerged = new TimeHHMM[2];
		if(rangeTimeArray != null && rangeTimeArray[0] != null)
		{
			// The first range's array is used directly as the result, so merging writes into that
			// array.
			rangeTimeMerged = rangeTimeArray[0]; //set first range
			if(rangeTimeArray.length > 1)
			{
				for(int i = 1; i < rangeTimeArray.length; i++)
				{
					if(rangeTimeArray[i] != null && rangeTimeArray[i][0] != null)
					{
						if(rangeTimeMerged[0].getTime() > rangeTimeArray[i][0]
								.getTime())
						{
							rangeTimeMerged[0] = rangeTimeArray[i][0];
						}
					}
				}
				for(int i = 1; i < rangeTimeArray.length; i++)
				{
					if(rangeTimeArray[i] == null || rangeTimeArray[i][1] == null)
					{
						continue;
					}
					if(rangeTimeArray[i][1].getTime() == 0)
					{
						rangeTimeMerged[1] = rangeTimeArray[i][1]; // 00:00
					}
					else
					{
						if(rangeTimeMerged[1].getTime() < rangeTimeArray[i][1]
								.getTime())
						{
							rangeTimeMerged[1] = rangeTimeArray[i][1];
						}
					}
				}
			}
		}
		return rangeTimeMerged;
	}

	/**
	 * Parses an activation row built by refreshReplyViewContent: it drops a leading "(T)", takes
	 * the text before the first space and splits it on "-". For example, "(T)06:00-09:30   X"
	 * gives 06:00 and 09:30. A time that fails to parse makes it return null.
	 */
	private static TimeHHMM[] parseRange(String range)
	{
		TimeHHMM[] timeRange = new TimeHHMM[2];
		String[] rangeOutput = null;
		String[] timerangeOutput = null;
		if(range != null)
		{
			rangeOutput = (range.startsWith("(T)") ? range.substring(3) : range).split(" ");
		}
		if(rangeOutput != null && rangeOutput.length > 0)
		{
			timerangeOutput = rangeOutput[0].split("-");
		}
		if(timerangeOutput != null && timerangeOutput.length > 0)
		{
			try
			{
				TimeHHMM timeFrom =
						DateHelper.parseTimeHHMM(timerangeOutput[0]);
				TimeHHMM timeTo =
						DateHelper.parseTimeHHMM(timerangeOutput[1]);
				timeRange[0] = timeFrom;
				timeRange[1] = timeTo;
			}
			catch(ParseException ex)
			{
				return null;
			}
		}
		return timeRange;
	}

	@Override
	protected int getPrintOrientation()
	{
		return 1;
	}

	/**
	 * Asks whether only the activation table should be output. YES prints the activation table
	 * only, NO prints the full report, and CANCEL returns false to stop. The wording switches
	 * between print and export terms depending on the service type.
	 */
	@Override
	protected boolean setupPrinting(IPrintService printService)
	{
		String type, type1;
		if(printService instanceof ExportService)
		{
			type = "Export";
			type1 = "export";
		}
		else
		{
			type = "Print";
			type1 = "printout";
		}
		String title = type +" ATC Configuration";
		String message = type + " the Activation Table Only?\n" +
						"If NO, a full ATC Configuration\n" +
						type1 + " will be issued";
		PromptChoices choice =
				notifyMessage(MessageLevel.QUESTION, title, message, "", PromptOptions.YES_NO_CANCEL);
		printFull = choice == PromptChoices.NO;
		return choice != PromptChoices.CANCEL;
	}

	@Override
	protected void doPrint(IPrintService printService)
	{
		DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
		printService.print("     Observed period:  ", 0);
		printService.print(
				dateFormat.format(queryView.getDateSelector().getDate()),
				1);
		printService.newLine();
		printService.print("AUA or Cluster:  ", 0);
		printService
				.print(queryView.getAtcUnitAirspaceComboBox().getSelectedItem() != null ?
						 queryView.getAtcUnitAirspaceComboBox().getSelectedItem().toString() :
						 "", 1);
		// The full report adds every selected configuration with its airspaces before the
		// activation table.
		if(printFull)
		{
			printService.setTabs(12);
			printService.print(
					"Configuration",
					1);
			printService.print("Airspace", 1,
					1);
			for(SelectedConfiguration selectedConfiguration : reply
					.getSelectedConfigurations())
			{
				printService.newLine();
				printService.print(
						selectedConfiguration.getConfigurationId(),
						1);
				int counter = 0;
				for(String airspace : selectedConfiguration
						.getAirspaces())
				{
					// After 11 airspaces on a line, a new line is started and the counter reset,
					// so long airspace lists wrap.
					if(counter == 11)
					{
						printService.newLine();
						counter = 0;
					}
					printService.print(airspace, 0,
							1);
					counter++;
				}
			}
			// The activation table always starts on a new page after the full section.
			printService.newPage();
		}
		printService.setTabs(4);
		printService.print("Activation", 1);
		printService.newLine();
		printService.print("From", 1);
		printService.print("To", 1, 1);
		printService.print("Tactically Updated", 1,
				2);
		printService.print("Configuration", 1,
				3);
		printService.newLine();
		// One row per merged validity, with the time of day of its start and end, "Y" when its
		// source is T, and its configuration id.
		for(ConfigurationValidity config : reply
				.getMergedConfigurationValidities())
		{
			printService.print(DateHelper.formatTimeHHMM(DateHelper.createTimeHHMM(config
					.getPeriod().getStart())), 0);
			printService.print(DateHelper.formatTimeHHMM(DateHelper.createTimeHHMM(config
					.getPeriod().getEnd())), 0,
					1);
			printService.print(config.getDataSource() == DataSource.T
					? "Y" : "", 0, 2);
			printService.print(config.getConfigurationId(),
					0, 3);
			printService.newLine();
		}
	}

	@Override
	protected boolean isQueryChanged(
					DbqAtcConfiguration currentQuery,
					DbqAtcConfiguration backupQuery)
	{
		// Relies on the query's equals to detect any change of date or airspace id.
		return !currentQuery.equals(backupQuery);
	}

	@Override
	protected void refreshQueryViewContent(DbqAtcConfiguration currentQuery)
	{
		queryView.getDateSelector().setRestoreMode(isRestoreMode());
		// With a dataset, the selectable dates are limited to the dataset period; without one,
		// null bounds are passed.
		queryView.getDateSelector().setSimulationDates(
				(getDataset() == null) ? null : DateUtil
						.createDate(getDataset().getPeriod().getStart()),
				(getDataset() == null) ? null : DateUtil.createDate(getDataset()
						.getPeriod().getEnd()));
		queryView.getDateSelector().setDate(currentQuery.getDayOfTraffic());
		// The history model is reloaded each refresh so ids added by continueResulthandling show
		// up in the drop-down.
		queryView.getAtcUnitAirspaceComboBox()
				.setModel(new DefaultComboBoxModel<>(
						(String[]) PreferenceService
								.getValue(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID)));
		queryView.getAtcUnitAirspaceComboBox().setSelectedItem(
				currentQuery.getAirspaceId());
		// Set last, so atcUnitChanged only starts writing into the query once the panel has been
		// filled.
		isInitCompleted = true;
	}

	@Override
	protected void refreshQueryViewState()
	{
		// The date and id inputs stay locked in restore mode, when the window is inactive, and
		// while the update panel is open, so the query cannot change under an edit in progress.
		boolean active = isRestoreMode() ? false : isActive();
		queryView.getDateSelector().setEnabled(active && !isUpdating && isUpdatePanelClosed);
		queryView.getAtcUnitAirspaceComboBox().setEnabled(
				active && !isUpdating && isUpdatePanelClosed);
	}

	/**
	 * Selects the first visible row whose start is after the current time, or passes -1 when every
	 * period has already started.
	 */
	private void selectNotYetStartedConf()
	{
		int selectedIndex = -1;
		long now = DateHelper.createDateTime().getTime();
		List<AtcConfigurationUpdateModelAdapter> adapters =
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable().getModel()).getVisibleContent();
		for(int i = 0; i < adapters.size(); i++)
		{
			ConfigurationValidity reply = adapters.get(i).getData();
			if(reply.getPeriod().getStart().getTime() > now)
			{
				selectedIndex = i;
				break;
			}
		}
		replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(
				selectedIndex,
				selectedIndex);
	}

	@Override
	protected void refreshReplyViewContent(DbrAtcConfiguration results)
	{
		disableActions();
		if(results != null)
		{
			// The reply is stored before the list models are replaced because the selection
			// listeners read it.
			reply = results;
			JList<String> configurationsList = replyView.getConfigurationList();
			DefaultListModel<String> configurationsModel =
					new DefaultListModel<>();
			for(SelectedConfiguration selectedConfiguration : results
					.getSelectedConfigurations())
			{
				configurationsModel.addElement(selectedConfiguration
						.getConfigurationId());
			}
			configurationsList.setModel(configurationsModel);
			// Selecting the first configuration fires ConfigurationListener, which fills the
			// airspace list and re-enables the popup actions disabled above.
			configurationsList.setSelectedIndex(0);
			JList<String> activationList = replyView.getActivationList();
			DefaultListModel<String> activationModel = new DefaultListModel<>();
			if(results.getMergedConfigurationValidities() != null &&
					results.getMergedConfigurationValidities().length > 0)
			{
				for(ConfigurationValidity config : results
						.getMergedConfigurationValidities())
				{
					StringBuffer buffer = new StringBuffer();
					if(config.getDataSource() == DataSource.T)
					{
						buffer.append("(T)");
					}
					// Rows read "(T)HH:MM-HH:MM   id", with the marker only for T-sourced
					// validities; ActivationRenderer and parseRange depend on this exact layout.
					buffer.append(DateHelper.formatTimeHHMM(DateHelper.createTimeHHMM(config
							.getPeriod().getStart())));
					buffer.append("-");
					buffer.append(DateHelper.formatTimeHHMM(DateHelper.createTimeHHMM(config
							.getPeriod().getEnd())));
					buffer.append("   ");
					buffer.append(config.getConfigurationId());
					activationModel.addElement(buffer.toString());
				}
			}
			activationList.setModel(activationModel);
			replyView.getActivationList().setValueIsAdjusting(true);
			replyView.getAirspaceList().setValueIsAdjusting(true);
			replyView.getConfigurationList().setValueIsAdjusting(true);
			replyView.getActivationScrollPane().getViewport()
					.setViewPosition(
							new Point(0, 0));
			replyView.getConfigurationScrollPane().getViewport()
					.setViewPosition(
							new Point(0, 0));
			replyView.getAirspaceScrollPane().getViewport()
					.setViewPosition(
							new Point(0, 0));
			replyView.getConfigurationList().requestFocusInWindow();
			// Updating needs at least one selected configuration, since getDefaultData falls back
			// to the first one, and is never allowed in restore mode.
			boolean canUpdate =
					(results.getSelectedConfigurations() != null &&
					results.getSelectedConfigurations().length > 0 && !isRestoreMode());

			replyView.getUpdateButton().setEnabled(canUpdate);
			if(mustShowUpdate)
			{
				mustShowUpdate = false;
				showUpdatePanel();
			}
		}
	}

	public void updatesValidated(ValidationReport result)
	{
		isSending = false;
		if((result != null) && (result.getErrors() != null))
		{
			if(result.getErrors().length > 0)
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append(isPreview ? "Preview" : "Update");
				if(isPreview)
				{
					// Clearing isPreview here re-enables Add and Delete, since no preview is shown
					// after a failure.
					isPreview = false;
				}
				buffer.append(" failed due to the following validation error");
				buffer.append((result.getErrors().length > 1 ? "s:\n" : ":\n"));
				for(ValidationError valError : result.getErrors())
				{
					buffer.append(valError.getDescription());
					buffer.append(" at line ");
					buffer.append(valError.getIndex() + 1);
					buffer.append("\n");
				}
				replyView.getResultsTextArea().setText(buffer.toString());
				replyView.getResultsTextArea().setCaretPosition(0);
				// The first error's row is selected only when its index is within the table's row
				// count; otherwise -1 is passed.
				int selectedIndex =
						(result.getErrors()[0].getIndex() < replyView
								.getUpdatesTable().getRowCount()) ? result
								.getErrors()[0].getIndex() : -1;
				replyView.getUpdatesTable().getSelectionModel()
						.setSelectionInterval(selectedIndex, selectedIndex);
			}
			else
			{
				replyView.getResultsTextArea().setText("");
				replyView.getResultsTextArea().setCaretPosition(0);
				if(isPreview)
				{
					preview();
				}
				else
				{
					sendUpdates();
				}
			}
		}
		else
		{
			isPreview = false;
			notifyMessage(MessageLevel.ERROR, "Updates validation",
					"Validation of updates failed!", "", PromptOptions.OK);
		}
	}

	/**
	 * Callback for the update task. Status O locks the table, switches Send to Close and ends
	 * update mode. Other statuses show their explanation and keep Cancel available. In both cases
	 * the query is re-run to show the server's current data. A missing result or an error shows
	 * "Update failed!" plus any error description and does not re-query.
	 */
	public void updatesSent(DbrModAtcConfiguration results)
	{
		isSending = false;
		if((results != null) && (results.getError() == null))
		{
			if(results.getModStatus() == ModStatus.O)
			{
				((AtcConfigurationUpdateTableModel) replyView
						.getUpdatesTable().getModel()).setLocked(true);
				replyView.getResultsTextArea().setText("Update successful!");
				replyView.getSendCloseButton().setText("Close");
				replyView.getCancelButton().setEnabled(false);
				replyView.getPreviewCloseButton().setEnabled(false);
				isUpdating = false;
			}
			else
			{
				switch(results.getModStatus())
				{
				case G:
					replyView
							.getResultsTextArea()
							.setText(
									"Update successfully merged with updates from other users.");
					break;
				case M:
					replyView
							.getResultsTextArea()
							.setText(
									"The updates conflict with updates received from other users.\n" +
											"The results of the query is refreshed with the latest information.\n" +
											"Please review your updates and re-submit if necessary.");
					break;
				case X:
					replyView
							.getResultsTextArea()
							.setText(
									"Updates for tomorrow could not be applied - the plan from Predict has not been transferred to Ops (ETFMS) and applied.");
					break;
				case C:
					replyView
							.getResultsTextArea()
							.setText(
									"Updates could not be applied due to late submission - plan being finalized in preparation for transfer to the Ops (ETFMS) system.");
					break;
				default:
					replyView.getResultsTextArea().setText("Update failed!");
					break;
				}
				replyView.getCancelButton().setEnabled(true);
			}
			// mustShowUpdate is not set here, so the re-query refreshes the lists while the
			// already open update panel stays as it is.
			doLaunchQuery(getCurrentQuery());
		}
		else
		{
			replyView.getCancelButton().setEnabled(true);
			replyView.getResultsTextArea().setText("Update failed!");
			if(results != null &&
					(results.getError() != null && results.getError()
							.getDescription() != null))
			{
				replyView.getResultsTextArea().append("\n");
				replyView.getResultsTextArea().append(
						results.getError().getDescription());
			}
		}
		replyView.getResultsTextArea().setCaretPosition(0);
	}

	/**
	 * True when any row of the updates model reports a change; the instanceof check covers the
	 * table before setUpdatesTable has installed that model.
	 */
	private boolean isContentUpdated()
	{
		if(replyView
				.getUpdatesTable()
				.getModel() instanceof AtcConfigurationUpdateTableModel)
		{
			List<AtcConfigurationUpdateModelAdapter> existingConfigs =
					((AtcConfigurationUpdateTableModel) replyView
							.getUpdatesTable().getModel()).getOriginalContent();
			if(existingConfigs != null)
			{
				for(AtcConfigurationUpdateModelAdapter adapter : existingConfigs)
				{
					if(adapter.isModified())
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void refreshReplyViewState()
	{
		// Recomputes every reply button from the shared flags; it runs after table edits,
		// selection changes and button actions.
		boolean active = isActive();
		boolean canUpdate =
				(getLastResult() != null && getLastResult()
						.getSelectedConfigurations() != null
						&& getLastResult()
								.getSelectedConfigurations().length > 0 && !isRestoreMode());
		replyView.getUpdateButton().setEnabled(
				active && canUpdate && !isUpdating && isUpdatePanelClosed);
		long now = DateHelper.createDateTime().getTime();
		boolean hasContent =
				(replyView.getUpdatesTable().getRowCount() > 0);
		// A row can be deleted only if it starts after now or was added manually, so periods
		// already running from the server cannot be removed.
		boolean canDelete =
				(selectedConfiguration != null) &&
				((selectedConfiguration.getData().getPeriod()
						.getStart().getTime() > now) || (selectedConfiguration
								.isManuallyAdded()));
		replyView.getAddPeriodButton().setEnabled(
				active && isUpdating && !isPreview && !isSending);
		replyView.getDeletePeriodButton().setEnabled(
				active && isUpdating && canDelete && !isPreview
						&& !isSending);
		replyView.getCancelButton().setEnabled(
				active && isUpdating && !isSending);
		// Send needs edits or rows (configsUpdated, a modified row, or any row) and no preview
		// shown; the 1/0 bitwise AND equals a logical AND of those two conditions.
		replyView.getSendCloseButton().setEnabled(
				active
						&& (
						(configsUpdated || isContentUpdated() || hasContent ? 1 : 0) &
							(!isPreview ? 1 : 0)) != 0
						&& !isSending);
	}

	@Override
	protected void refreshSpecificActionState()
	{}

	@Override
	protected void showFilterDialog(@SuppressWarnings("unused") Action filterAction)
	{}

	@Override
	public String getName()
	{
		return "Atc Configuration";
	}

	public Enum<?> getComponentType()
	{
		return AtfcmRestorableType.ATC_CONFIGURATION_QUERY;
	}

	/**
	 * Builds a new context object on each call for the access manager and the tasks.
	 */
	private static UsageContext getContext()
	{
		return new UsageContext(AtfcmContext.Atfcm)
				.append(AtfcmContext.AtcConfiguration);
	}

	@Override
	protected DbqAtcConfiguration updateRestoredQuery(
					DbqAtcConfiguration query,
					AtfcmServerDestination destination,
					@SuppressWarnings("unused") boolean restoreAbsoluteTime)
	{
		// A restored query gets the current query date for its destination instead of its saved
		// date; restoreAbsoluteTime is not used.
		if(query != null)
		{
			query.setDayOfTraffic(DateUtil.getCurrentQueryDate(destination));
		}
		return query;
	}

	@Override
	protected void doShutdown()
	{
		// The date selector is released before the superclass shutdown runs.
		queryView.getDateSelector().release();
		super.doShutdown();
	}
}
