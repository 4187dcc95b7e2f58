/*
 * Builds, edits and runs a traffic counts query (DbqCountGeneral) for one server destination, and
 * shows the reply as a chart, a count table and a regulation list. createDefaultQuery fills a
 * first query from stored preferences and access rights, createQueryPanel wires Swing listeners
 * that write each panel edit into getCurrentQuery, and refreshQueryViewContent copies a query back
 * into the panel with isInitCompleted held false so those listeners ignore the changes it makes.
 * doLaunchQuery validates the panel and starts a TrafficCountsQueryTask; continueResulthandling
 * stores the user's choices as preferences, and refreshReplyViewContent rebuilds chart, table and
 * regulations and derives OTMV alert states. Popup menus on the chart and table build follow-up
 * queries (flight list, flow counts, occupancy counts, capacity, regulation queries) from the
 * current query and the chosen column, and doPrint prints whichever reply view is selected.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.OccupancyPreferenceListener;
import selveria.cfmu.chmi.preference.OccupancyPreferenceService;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsReplyPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.util.InvisibleFlightCheckboxHelper;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.domain.atfcm.CapacityCategoryHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.CountsCalculationTypeMapper;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCountsCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficTypeElement;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.traffic.trafficcounts.TrafficCountsQueryTask;
import selveria.cfmu.chmi.task.atfcm.traffic.trafficcounts.TvOtmvQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.ChmiDefaultDividerPane;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.QueryReplyPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.RegulationModelAdapter;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountedRegulation;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatus;
import selveria.cfmu.cua.domain.atfcm.OtmvLayersPerDuration;
import selveria.cfmu.cua.domain.atfcm.RegulationRate;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.TvWithDuration;
import selveria.cfmu.cua.domain.atfcm.TvWithOTMVs;

/**
 * Controller of the traffic counts query: its setup, preference handling,
 * polling and shift limits, and the handling of query results.
 *
 * Controls the traffic counts query panel.
 *
 * Controller for a traffic counts query. Besides its own query and reply views, it builds
 * follow-up queries (occupancy counts, regulation flight list, description, delays, traffic
 * capacity, OTMV editor) from the current query and the row or column picked in the reply. The
 * regulation and capacity actions exist only when the access manager grants the matching right for
 * the destination.
 *
 * Controller for the traffic counts query and reply views: it copies a DbqCountGeneral query into
 * the query panel, enables or disables the panel's controls, and builds the right-click menu and
 * cell rendering of the reply table.
 */
// Extend the atfcm query controller
public class TrafficCountsQueryControllerImpl
    extends AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral>
    implements TrafficCountsQueryController {

    /**
     * Keys returned by getPreferencesOfInterest; an event for one of them reaches
     * handlePreferenceEvent, which passes the key on to the reply view and reapplies the
     * regulation table colours and font. A preference that the reply view must follow while the
     * window is open belongs in this array.
     */
    private static final PreferenceKey<?>[] PREFERENCES_OF_INTEREST = {AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
            AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
            AtfcmPreferences.ATFM_VOLCT_ENTRY_LEAD_TIME_ATFCM, AtfcmPreferences.ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ATFCM,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ATFCM,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ATFCM, AtfcmPreferences.ATFM_VOLCT_PERIOD_TYPE_ATFCM,
            AtfcmPreferences.ATFM_VOLCT_FORCE_DEFAULT_ATFCM, AtfcmPreferences.ATFM_VOLCT_ENTRY_LEAD_TIME_ARCHIVE,
            AtfcmPreferences.ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_ARCHIVE,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_LEAD_TIME_ARCHIVE,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE,
            AtfcmPreferences.ATFM_VOLCT_PERIOD_TYPE_ARCHIVE, AtfcmPreferences.ATFM_VOLCT_FORCE_DEFAULT_ARCHIVE,
            AtfcmPreferences.ATFM_VOLCT_ENTRY_LEAD_TIME_PREDICT,
            AtfcmPreferences.ATFM_VOLCT_ENTRY_DEFAULT_ELAPSE_PREDICT,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_LEAD_TIME_PREDICT,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_DEFAULT_ELAPSE_PREDICT,
            AtfcmPreferences.ATFM_VOLCT_PERIOD_TYPE_PREDICT, AtfcmPreferences.ATFM_VOLCT_FORCE_DEFAULT_PREDICT,
            AtfcmPreferences.ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER,
            AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT,
            AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE, AtfcmPreferences.ATFM_VOLCT_SUSPENDED_COLOR,
            AtfcmPreferences.ATFM_VOLCT_TACT_WITH_FSA_COLOR, AtfcmPreferences.ATFM_VOLCT_RPL_COLOR,
            AtfcmPreferences.ATFM_VOLCT_PFD_COLOR, AtfcmPreferences.ATFM_VOLCT_IFPL_COLOR,
            AtfcmPreferences.ATFM_VOLCT_TACT_WITHOUT_FSA_COLOR, AtfcmPreferences.ATFM_VOLCT_ATC_ACTIVATED_COLOR,
            AtfcmPreferences.ATFM_VOLCT_ENTRY_MAXIMUM_ELAPSE, AtfcmPreferences.ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_MAXIMUM_ELAPSE,
            AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE,
            AtfcmPreferences.ATFM_VOLCT_HIDE_QUERY_ON_REPLY, AtfcmPreferences.ATFM_VOLCT_COUNT_RATE,
            AtfcmPreferences.ATFM_VOLCT_TRAFFIC_TYPE, AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP,
            AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE, AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR,
            AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR, AtfcmPreferences.ATFM_GRAPH_GRID_COLOR,
            AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR, AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR,
            AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR, AtfcmPreferences.ATFM_GRAPH_OPTIONAL_MINUTES,
            AtfcmPreferences.ATFM_GRAPH_SHOW_GRID, AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR,
            AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR, AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME,
            AtfcmPreferences.ATFM_OCCUPANCY_PERIOD_SHIFT_TIME};
    /**
     * Shared "HH:mm" formatter, used for the OTMV alert tooltip on the chart and for the WEF and
     * UNT values in the printed header; being static, every controller instance uses the same
     * object.
     */
    private static final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
    private static final String OCCUPANCY_ITEM = "Occupancy";
    /**
     * Both icons are static but loaded again by every constructor call; infoIcon marks the period
     * entry of the popup menus, while blankIcon is set on the other menu entries and submenus.
     */
    private static ImageIcon infoIcon;
    private static ImageIcon blankIcon;
    /** SELVERIA Access Manager */
    private static AtfcmAccessManager accessManager;
    /** Indicate if the initialisation is completed */
    private boolean isInitCompleted;
	/*
	 * flag indicating whether the reply view content has been already set or not so that the table and the columns
	 * will be created only once (for performance reasons)
	 */
    private boolean isTableCreated;
    /**
     * Set once updateRegulations has configured the regulation table (column widths, sorting,
     * listeners), so later replies only replace its content; isTableCreated plays the same role
     * for the count tables in updateTable.
     */
    private boolean isRegTableCreated;
    /**
     * The query view
     */
    /** Traffic Counts Query View */
    private TrafficCountsQueryPanel queryView;
    /**
     * The reply view
     */
    /** Traffic Counts Reply View */
    private TrafficCountsReplyPanel replyView;
    /**
     * One key listener shared by the WEF, UNT and IS editors and by the two flight level fields;
     * pressing Enter in any of them launches the current query, unless Ctrl is held.
     */
    private KeyListener enterListener;
    /**
     * Document listener for the IS editor, created in createQueryPanel; setIsEditors removes it
     * from the old editor and adds it to the new one each time the editor is replaced, so only the
     * visible editor reports text changes to isChanged.
     */
    private DocumentAdapter documentAdapter;
    /**
     * Removed from the OccupancyPreferenceService in disposeListeners.
     */
    private OccupancyPreferenceListener occupancyPreferenceListener;
    /** Traffic Counts Model */
	/*
	 * original ATFCM traffic counts
	 */
    private TrafficCounts trafficCounts;
	/*
	 * counted traffic loads OTMVs
	 */
    private Otmv[] otmvs;
    /**
     * The period property action.
     */
    private Action periodAction;
    /**
     * Information-only popup entries: hourlyCapacityAction, peakOtmvAction and sustainedOtmvAction
     * have empty actionPerformed bodies, and their name and icon are rewritten for the selected
     * column just before each popup is shown.
     */
    private Action hourlyCapacityAction;
    private Action peakOtmvAction;
    /**
     * Opens the OTMV editor for the traffic volume of the current query; built unconditionally but
     * added to the chart popup only for occupancy traffic volume counts, outside restore mode,
     * when the user may view OTMVs.
     */
    private Action otmvEditorAction;
    private Action sustainedOtmvAction;
    /**
     * The occupancy counts action.
     */
    private Action occupancyCountsAction;
    /**
     * The three regulation actions and the capacity query action are created in
     * initSpecificActions only when the access manager grants the matching right for the
     * destination, and stay null otherwise; createReplyPanel and updatePopupMenu check each
     * regulation action for null before using it.
     */
    private Action regulationFlightListAction;
    private Action regulationDescriptionAction;
    private Action regulationDelaysAction;
    private Action trafficCapacityAction;
    /**
     * Holds only the regulation actions that were created (flight list, description, delays);
     * disableActions turns all of them off before updatePopupMenu enables those that apply, while
     * the occupancy, capacity and information actions are not in it and keep their state.
     */
    private List<Action> allActions = new ArrayList<>();
    /**
     * Last high counts warning dialog; a new warning hides it before a fresh one is shown, and the
     * option pane listener hides it when the user answers.
     */
    private JDialog dialog;
    /**
     * Static context of the traffic counts usage, rebuilt by every constructor; it selects the
     * access manager and is handed to every task this controller starts.
     */
    private static UsageContext usageContext;
    /**
     * Renderer of the duration combo box; updateOtmvs gives it the durations that have OTMV
     * layers, which are then drawn in bold.
     */
    private DurationComboBoxRenderer durationRenderer;
    /**
     * Focus listener added to the IS editor by setIsEditors; it is built only when the user may
     * view OTMVs and requests the OTMV layers for the typed traffic volume when the editor loses
     * focus. While it is null, AWT's addFocusListener ignores the null argument.
     */
    private FocusListener isFocusListener;
    /**
     * Traffic volume id of the last OTMV query sent by doLaunchTvOtmvQuery; another focus loss or
     * count rate action for the same id sends no new query.
     */
    private String lastTvIdQueried;
    /**
     * Alert under the pointer at the last mouse move over the chart; the tooltip text is rebuilt
     * only when the pointer reaches a different alert or leaves one.
     */
    private OtmvAlertStatusForPeriod lastAlertForTooltip;
	/*
	 * alert statuses
	 */
    private OtmvAlertStatusForPeriod[] tlAlertStatus;
    /**
     * Per-column alert states for regulated demand and traffic demand, like tlAlertStatus for
     * traffic load; refreshReplyViewContent resets all three to empty arrays for each reply, and
     * the table renderer indexes them by column only when they are not empty.
     */
    private OtmvAlertStatusForPeriod[] rdAlertStatus;
    private OtmvAlertStatusForPeriod[] tdAlertStatus;

    /**
     * Loads the two menu icons, builds the usage context Atfcm followed by TrafficCounts and gets
     * the matching access manager, then switches on every optional feature of the base query
     * controller: clone, export, filter, next and previous, normal or proposal, polling, print,
     * reset, shift, global refresh and partial next and previous. Icons, usage context and access
     * manager are static, so the controller built last sets them for all instances.
     */
    public TrafficCountsQueryControllerImpl(PollingRefreshManager pollingManager) {
        super(pollingManager);
        infoIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/info.gif");
        blankIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/blank.gif");
        usageContext = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.TrafficCounts);
        accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(usageContext);
        super.setCanClone(true);
        super.setCanExport(true);
        super.setCanFilter(true);
        super.setCanNextPrevious(true);
        super.setCanNormalProposal(true);
        super.setCanPoll(true);
        super.setCanPrint(true);
        super.setCanReset(true);
        super.setCanShift(true);
        super.setCanGlobalRefresh(true);
        super.setCanPartialNextPrevious(true);
    }

    /**
     * The shared static array itself is returned, not a copy.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return PREFERENCES_OF_INTEREST;
    }

    /**
     * The old and new values are not passed on; only the key goes to setReplyViewPreferences, and
     * the regulation table styling is reapplied for every key, not just for the list colours and
     * font.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id,
            T oldValue,
            T newValue) {
        setReplyViewPreferences(id);
    }

    /**
     * replyView must already exist, since every preference event dereferences it.
     */
    private void setReplyViewPreferences(PreferenceKey<?> preferenceKey) {
        replyView.updatePreference(preferenceKey);
        setRegulationsTablePreferences();
    }

    /**
     * Reads the list background, foreground and font preferences afresh on each call and applies
     * them to the regulation table and its header before repainting; updateRegulations also calls
     * it, so a newly filled table gets the current styling.
     */
    private void setRegulationsTablePreferences() {
        Color listBg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color listFg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        Font listFont = (Font)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);

        JTable regTable = replyView.getRegulationTablePanel().getTable();
        regTable.setBackground(listBg);
        regTable.setForeground(listFg);
        regTable.setFont(listFont);
        regTable.getTableHeader().setFont(listFont);
        regTable.repaint();
    }

    /**
     * Focus goes to the IS combo box, the identifier field that validateIsValue insists on before
     * a launch.
     */
    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getIsComboBox().requestFocus();
    }

    /**
     * Returns the polling limit only when the query period is longer than the preference allows,
     * otherwise 0. The elapse runs from date plus WEF to date plus UNT, adding a day when UNT is
     * not after WEF. Example: WEF 22:00 and UNT 02:00 give 240 minutes; with the preference at 180
     * the result is 180, while a 120 minute period gives 0.
     */
    protected int getMaximumPollingElapse() {
        int maximumPollingElapse = 0;

        long queryDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long queryWef = getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long queryUnt = getCurrentQuery().getQueryPeriod().getUntTime().getTime();

        DateTime wef = DateHelper.createDateTime(queryDate + queryWef);
        // A UNT equal to or earlier than WEF is taken on the next day, so 22:00 to 02:00 spans
        // four hours and 10:00 to 10:00 a full 24 hours.
        DateTime unt = DateHelper.createDateTime(queryDate + queryUnt + ((queryUnt <= queryWef) ? 24 * 60 * 60 * 1000 : 0));

        // The millisecond difference divided by 60000 gives whole minutes.
        long queryElapse = (unt.getTime() - wef.getTime()) / (60 * 1000);

        // The key follows the count rate combo box of the panel: the entry limit for the "Entry"
        // items, the occupancy limit when "Occupancy" is selected.
        PreferenceKey<Integer> prefKey = (getCountsCalculationType() == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE;
        int prefMaxPollingElapse = ((Integer)PreferenceService.getValue(prefKey)).intValue();

        if (queryElapse > (long)prefMaxPollingElapse) {
            maximumPollingElapse = prefMaxPollingElapse;
        }
        return maximumPollingElapse;
    }

    /**
     * Step used for partial next and previous, read from the occupancy or entry shift preference
     * according to the calculation type of the last successful query rather than the edited one;
     * with no successful query yet it is 0.
     */
    protected int getPartialShiftAmount() {
        int partialShiftAmount = 0;
        if(getLastSuccessfulQuery()!=null){
            CountQuery selection = getLastSuccessfulQuery().getSelection();
            
            PreferenceKey<Integer> key = null;
            CountsCalculationType countsCalcType = CountQueryHelper.getCountsCalculationType(selection);
            if(countsCalcType==CountsCalculationType.O) {
                key = AtfcmPreferences.ATFM_OCCUPANCY_PERIOD_SHIFT_TIME;
            }
            else{
                key = AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME;
            }
            partialShiftAmount = ((Integer)PreferenceService.getValue(key)).intValue();
        }
        return partialShiftAmount;
    }

    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        getCurrentQuery().setQueryPeriod(period);
    }

    /**
     * Returns false after proposing a reset when the reply has no result set. Otherwise it records
     * the user's choices so createDefaultQuery can rebuild a similar query later: the last used
     * date, the count rate label, the occupancy duration for this location, the identifier in the
     * history of its type, the reference location type and the ticked traffic types.
     */
    protected boolean continueResulthandling(DbrCountGeneral result) {
        boolean continueResultHandling;
        if (result.getResultset() == null) {
            proposeResetQueryFollowingError("Traffic Counts.\nNo Data found matching your query criteria.");
            continueResultHandling = false;
        } else {
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(),
                getDestination());
            // The stored count rate label is matched again by createDefaultQuery, so it has to use
            // the same texts as the combo items.
            String countRate = (String)queryView.getCountRateComboBox().getSelectedItem().toString();

            if (countRate != null) {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_COUNT_RATE, countRate);
            }

            CountQuery selection = getCurrentQuery().getSelection();
            String where = CountQueryHelper.getType(selection);
            String is = CountQueryHelper.getId(selection);

            // The effective duration of the reply is saved per location type and identifier, and
            // only for occupancy counts; entry counts leave the stored default as it is.
            Integer duration = result.getResultset().getEffectiveDuration();
            if (duration != null && CountQueryHelper.getCountsCalculationType(selection) == CountsCalculationType.O) {
                // save the new duration used for future queries
                OccupancyPreferenceService.getInstance().saveDefaultDuration(where, is, duration);
            }

            // Each identifier is added to the history of its type; the number passed matches the
            // first argument of the QueryComboBoxEditor built for that type in setIsEditors, and
            // the type label stored alongside is the one createDefaultQuery compares with.
            switch (CountQuery.discriminator(selection)) {
                case _atfcm_AdCountQuery:
                    appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, ((AdCountQuery)selection).getAdId());
                    PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE, "Aerodrome");
                    break;
                case _atfcm_AoCountQuery:
                    appendToProperty(AtfcmPreferences.ATFM_QUERY_AIRCRAFT_OPERATOR_ID, 3, ((AoCountQuery)selection).getAircraftOperatorIcaoId());
                    PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE, "Aircraft Operator");
                    break;
                case _atfcm_AsCountQuery:
                    appendToProperty(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID, 12, ((AsCountQuery)selection).getAirspaceId());
                    PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE, "Airspace");
                    break;
                case _atfcm_AzCountQuery:
                    appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID, 8, ((AzCountQuery)selection).getAzId());
                    PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE, "Aerodrome Set");
                    break;
                case _atfcm_SpCountQuery:
                    appendToProperty(AtfcmPreferences.ATFM_QUERY_POINT_ID, 5, ((SpCountQuery)selection).getPointId());
                    PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE, "Point");
                    break;
                case _atfcm_TvCountQuery:
                    appendToProperty(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID, 8, ((TvCountQuery)selection).getTvId());
                    PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE, "Traffic Volume");
                    break;
                default:
                    break;
            }

            // Builds a comma separated list in the order TL, TD, RD from the check boxes, e.g. TL
            // and RD ticked give "TL,RD"; createDefaultQuery later tests it with indexOf, so order
            // and separator do not matter there.
            StringBuffer demandBuffer = new StringBuffer();

            if (queryView.getTlCheckBox().isSelected()) {
                demandBuffer.append("TL");
            }

            if (queryView.getTdCheckBox().isSelected()) {
                if (demandBuffer.length() > 0) {
                    demandBuffer.append(",");
                }
                demandBuffer.append("TD");
            }

            if (queryView.getRdCheckBox().isSelected()) {
                if (demandBuffer.length() > 0) {
                    demandBuffer.append(",");
                }
                demandBuffer.append("RD");
            }

            PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_TRAFFIC_TYPE, demandBuffer.toString());
            continueResultHandling = true;
        }

        return continueResultHandling;
    }

    /**
     * Renders the duration choices as plain numbers, with values found in the durations list shown
     * in bold.
     *
     * Responsible for bolding the durations in the duration combo box that are
     * default values for time-periods.
     */
    private class DurationComboBoxRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        /** List of default durations **/
        private List<Integer> durations;

        /**
         * Replaced after each OTMV reply; an empty list, like null, draws every item plain.
         */
        public void setDurations(List<Integer> durations) {
            this.durations = durations;
        }

        /* (non-Javadoc)
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Reset to plain on every call because the one renderer component is reused for all
            // items; otherwise a bold item would leave the items drawn after it bold.
            int fontStyle = Font.PLAIN;

            // durations in the list are shown in bold
            // Durations are compared as Integer objects, so the list must hold Integer values for any
            // item to be shown bold.
            // Durations in the list are shown in bold. With no list set, all items are plain.
            // Items must be Integer, because the value is cast.
            if (durations != null && durations.contains(value)) {
                fontStyle = Font.BOLD;
            }

            setFont(getFont().deriveFont(fontStyle));
            // Every list value must be a non-null Integer, or the cast or toString call fails.
            // The cast means every item in the combo must be an Integer; any other type throws
            // ClassCastException.
            setText(((Integer)value).toString());

            // Unselected cells get their colours reset to null, so selection colours from a
            // previously rendered cell are not carried over.
            // When not selected, a null colour makes the cell use its inherited colour instead of a
            // fixed one.
            // A null colour makes the component take its colour from its parent when it is not
            // selected.
            setBackground(isSelected ? list.getSelectionBackground() : null);
            setForeground(isSelected ? list.getSelectionForeground() : null);

            // The same label instance is returned for every item, reconfigured on each call.
            return this;
        }
    }

    /**
     * Creates the default query.
     *
     * @return the query that contains the default parameters for a Traffic Counts query
     */
    @Override
    protected DbqCountGeneral createDefaultQuery() {

        // Archive queries are always normal (N); other destinations follow the normal or proposal
        // toggle.
        DbqCountGeneral query = new DbqCountGeneral();
        // set normal proposal
        if (getDestination() == AtfcmServerDestination.ARCHIVE)
            query.setQuery(CountOption.N);
        else
            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);

        // set include forecast flights only in predict mode
        boolean showForecast = getDestination() == AtfcmServerDestination.PREDICT;
        // Forecast flights are included only for the predict destination.
        query.setIncludeForecastFlights(showForecast ? StatusYesNo.Y : StatusYesNo.N);

        // set selection for query where depending on users access
        final String lastReferenceLocation = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE);
        // The reference location type saved by continueResulthandling is reused when the user
        // still has the right for it. With the entry right any of the six types may be picked;
        // without it only traffic volume, airspace or aircraft operator, falling back to traffic
        // volume.
        if (StringUtil.isNotBlank(lastReferenceLocation)) {
            // has access to entry count field
            if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
                if ("Traffic Volume".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if ("Airspace".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if ("Aerodrome".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAd(getDestination())) {
                    query.setSelection(new AdCountQuery());
                } else if ("Aerodrome Set".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAz(getDestination())) {
                    query.setSelection(new AzCountQuery());
                } else if ("Point".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntPt(getDestination())) {
                    query.setSelection(new SpCountQuery());
                } else if ("Aircraft Operator".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                }
                // has no access to entry count field
            } else {
                if ("Traffic Volume".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if ("Airspace".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if ("Aircraft Operator".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                } else {
                    query.setSelection(new TvCountQuery()); // default is traffic volume
                }
            }
        } else {
            // has access to entry count field
            if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
                // Without a stored type the first granted type is taken, in the order traffic
                // volume, airspace, aerodrome, aerodrome set, point, aircraft operator; with none
                // granted the screen cannot be opened and a RuntimeException is thrown.
                if (accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAd(getDestination())) {
                    query.setSelection(new AdCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAz(getDestination())) {
                    query.setSelection(new AzCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntPt(getDestination())) {
                    query.setSelection(new SpCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                } else {
                    throw new RuntimeException("No access allowed to Flow Counts query screen!");
                }
                // has no access to entry count field
            } else {
                // Without the entry right only traffic volume, airspace and aircraft operator are
                // candidates, in that order, again throwing when none is granted.
                if (accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                } else {
                    throw new RuntimeException("No access allowed to Flow Counts query screen!");
                }
            }
        }

        // set the demand selection traffic load, demand and regulated demand
        final String lastDemand = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_TRAFFIC_TYPE);
        // Each type is found by substring, so "TL,RD" gives TL and RD but not TD. RD is dropped
        // for archive, so there even "TL,TD,RD" yields a CountDemandSelection with RD set to N
        // rather than CountDemandAll; a blank preference selects all types.
        if (StringUtil.isNotBlank(lastDemand)) {
            final boolean isTL = lastDemand.indexOf("TL") > -1;
            final boolean isTD = lastDemand.indexOf("TD") > -1;
            final boolean isRD = lastDemand.indexOf("RD") > -1 && getDestination() != AtfcmServerDestination.ARCHIVE;
            if (isTL && isTD && isRD) {
                query.setDemandSelection(new CountDemandAll());
            } else {
                CountDemandSelection demandSelection = new CountDemandSelection();
                demandSelection.setTrafficLoad(isTL ? StatusYesNo.Y : StatusYesNo.N);
                demandSelection.setTrafficDemand(isTD ? StatusYesNo.Y : StatusYesNo.N);
                demandSelection.setRegulatedTrafficDemand(isRD ? StatusYesNo.Y : StatusYesNo.N);
                query.setDemandSelection(demandSelection);
            }
        } else {
            query.setDemandSelection(new CountDemandAll());
        }

        // Entry counts, unless the stored count rate or a missing entry right selects occupancy
        // below.
        CountsCalculationType countsCalculationType = CountsCalculationType.E;

        // set the duration and step
        final String lastCountRate = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_COUNT_RATE);

        // Maps the stored count rate label to duration and step in minutes, ignoring case: "Entry
        // Hour/20 Min" 60/20, "Entry Hour/10 Min" 60/10, "Entry Hour" 60/60, "Entry 20 Min" 20/20;
        // any other label and a blank preference both give 60/20.
        if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            if (StringUtil.isNotBlank(lastCountRate)) {
                if (lastCountRate.equalsIgnoreCase("Entry Hour/20 Min")) {
                    query.setDuration(60);
                    query.setStep(20);
                } else if (lastCountRate.equalsIgnoreCase("Entry Hour/10 Min")) {
                    query.setDuration(60);
                    query.setStep(10);
                } else if (lastCountRate.equalsIgnoreCase("Entry Hour")) {
                    query.setDuration(60);
                    query.setStep(60);
                } else if (lastCountRate.equalsIgnoreCase("Entry 20 Min")) {
                    query.setDuration(20);
                    query.setStep(20);
                } else if (lastCountRate.equalsIgnoreCase("Occupancy")) {
                    // Occupancy takes its duration from the default of the
                    // OccupancyPreferenceService and its step from the occupancy step preference,
                    // each falling back to 1 when blank, and switches the calculation type to O.
                    final String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);
                    final String defaultDuration = OccupancyPreferenceService.getInstance().getDefaultDuration().toString();
                    query.setDuration(StringUtil.isNotBlank(defaultDuration) ? Integer.parseInt(defaultDuration) : 1);
                    query.setStep(StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1);
                    countsCalculationType = CountsCalculationType.O;
                } else {
                    query.setDuration(60);
                    query.setStep(20);
                }
            } else {
                query.setDuration(60); // default duration
                query.setStep(20); // default step
            }
        } else {
            // Users without the entry right only get the "Occupancy" count rate, so their query is
            // always built for occupancy.
            final String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);
            final String defaultDuration = OccupancyPreferenceService.getInstance().getDefaultDuration().toString();
            query.setDuration(StringUtil.isNotBlank(defaultDuration) ? Integer.parseInt(defaultDuration) : 1);
            query.setStep(StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1);
            countsCalculationType = CountsCalculationType.O;
        }

        // set the countsCalculationType to the query
        CountQueryHelper.setCountCalculationType(query.getSelection(), countsCalculationType);

        // set the capacity category to the query
        CountQueryHelper.setCapacityCategory(query.getSelection(), CapacityCategory.G);

        // set the query period
        final Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        // The period starts from the current date or the date last used for this destination and
        // is computed for the chosen calculation type; a QueryPeriodException is only logged, and
        // the query is then returned without a period.
        try {
            QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(30, currentOrLastSelectedDate, null, null,
                    false, false, getDestination(), countsCalculationType);
            query.setQueryPeriod(queryPeriod);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }

        // set the rest properties
        query.setSingleTotal(StatusYesNo.N);
        // A new query always asks for regulated rates, uses flow type N and no single total, and
        // has invisible flights excluded for the selection types that carry that flag.
        query.setRegulatedRatesWanted(StatusYesNo.Y);
        query.setFlowType(FlowType.N);
        // set invisible flights
        invisibleFlightsChanged(query.getSelection(), StatusYesNo.N);

        return query;
    }


    /**
     * Writes the edited WEF time into the query, but only once refreshQueryViewContent has
     * finished and only when the combo yields a time; a null time leaves the query as it was.
     */
    private void wefChanged(String text) {
        if (isInitCompleted) {
            final TimeHHMM wef = queryView.getWefComboBox().getSelectedTime();
            if (wef != null) {
                getCurrentQuery().getQueryPeriod().setWefTime(wef);
                editionPerformed();
            }
        }
    }

    /**
     * Same as wefChanged, for the UNT time.
     */
    private void untChanged(String text) {
        if (isInitCompleted) {
            final TimeHHMM unt = queryView.getUntComboBox().getSelectedTime();
            if (unt != null) {
                getCurrentQuery().getQueryPeriod().setUntTime(unt);
                editionPerformed();
            }
        }
    }


    /**
     * Adds or removes the "Occupancy" count rate item. It is appended only when the last item is
     * not already "Occupancy", so repeated calls do not add it twice; when the removed item was
     * selected, the first item is selected instead so the combo keeps a valid choice.
     */
    private void setEntryOccupancy(boolean isAvailable) {
        JComboBox<String> cmbCountRate = queryView.getCountRateComboBox();
        if (isAvailable) {
            if (!cmbCountRate.getItemAt(cmbCountRate.getItemCount() - 1).equals("Occupancy")) {
                cmbCountRate.addItem("Occupancy");
            }
        } else {
            boolean resetCombo = cmbCountRate.getSelectedItem().equals("Occupancy");
            cmbCountRate.removeItem("Occupancy");
            if (resetCombo) {
                cmbCountRate.setSelectedIndex(0);
            }
        }
    }

    /**
     * Set to the Panel the enterCount/occupancy field , flight level and category panel
     *
     * @param property the selection id ("Airspace", "Aerodrome", etc )
     */
    private void setComponentVisibility(String property) {
        // Traffic volume, aircraft operator and airspace may count occupancy, so "Occupancy" is
        // appended when the entry items are present (without the entry right the combo already
        // holds only "Occupancy"); aerodromes, aerodrome sets and points lose that item and show
        // the category or flight level panel instead. The invisible flights box is shown only for
        // traffic volume, aerodrome and aerodrome set, the selection types that carry the flag.
        if (property.equals("Traffic Volume") || property.equals("Aircraft Operator") || property.equals("Airspace")) {
            if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
                setEntryOccupancy(true);
            }
            queryView.removeFlAndCategoryPanels();
        } else if (property.equals("Aerodrome") || property.equals("Aerodrome Set")) {
            setEntryOccupancy(false);
            queryView.showCategoryPanelAndRemoveFlPanel();
        } else if (property.equals("Point")) {
            setEntryOccupancy(false);
            queryView.showFlPanelAndRemoveCategoryPanel();
        }

        // set invisible check box
        if (property.equals("Traffic Volume") || property.equals("Aerodrome") || property.equals("Aerodrome Set")) {
            queryView.showInvisibleFlights();
        } else {
            queryView.hideInvisibleFlights();
        }
    }

    /**
     * Points the IS combo box at the identifier history of the selection type and at an editor
     * limited to that type's length and character domain, then shows the identifier of the query.
     * The listeners leave the old editor first and join the new one only afterwards, so setting
     * the selected item here does not call isChanged and the old editor no longer writes into the
     * query.
     */
    private void setIsEditors(DbqCountGeneral currentQuery) {
        JComboBox<String> isComboBox = queryView.getIsComboBox();
        // remove the listeners from the editor
        ((JTextField) isComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(documentAdapter);
        isComboBox.getEditor().getEditorComponent().removeKeyListener(enterListener);
        // set the correct definition domain
        final AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // set the combo box model
        CountQuery selection = currentQuery.getSelection();
        if (selection instanceof AdCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
            isComboBox.setSelectedItem(((AdCountQuery) currentQuery.getSelection()).getAdId());
        } else if (selection instanceof AoCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AIRCRAFT_OPERATOR_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(3, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
            isComboBox.setSelectedItem(((AoCountQuery) currentQuery.getSelection()).getAircraftOperatorIcaoId());
        } else if (selection instanceof AsCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(12, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((AsCountQuery) currentQuery.getSelection()).getAirspaceId());
        } else if (selection instanceof AzCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((AzCountQuery) currentQuery.getSelection()).getAzId());
        } else if (selection instanceof SpCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_POINT_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(5, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((SpCountQuery) currentQuery.getSelection()).getPointId());
        } else if (selection instanceof TvCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((TvCountQuery) currentQuery.getSelection()).getTvId());
        }
        // The editor component has to be fetched again, since setEditor replaced the one used at
        // the start of the method.
        JTextField editor = (JTextField) isComboBox.getEditor().getEditorComponent();
        // reset listeners...
        editor.getDocument().addDocumentListener(documentAdapter);
        // ..and key listener
        editor.addKeyListener(enterListener);
        // ...and focus lost listener to validate shown data
        editor.addFocusListener(isFocusListener);
        // set the editable panel
        isComboBox.setEditable(true);
        ((JTextField) queryView.getIsComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
    }

    /**
     * Replaces the selection with a new, empty query of the type named by the where label;
     * identifier and other fields stay unset until isChanged and the panel listeners fill them. A
     * label outside the six known ones leaves the selection unchanged.
     */
    private void setQuerySelection(String where) {
        if (where.equals("Traffic Volume")) {
            getCurrentQuery().setSelection(new TvCountQuery());
        } else if (where.equals("Airspace")) {
            getCurrentQuery().setSelection(new AsCountQuery());
        } else if (where.equals("Aerodrome")) {
            getCurrentQuery().setSelection(new AdCountQuery());
        } else if (where.equals("Aerodrome Set")) {
            getCurrentQuery().setSelection(new AzCountQuery());
        } else if (where.equals("Point")) {
            getCurrentQuery().setSelection(new SpCountQuery());
        } else if (where.equals("Aircraft Operator")) {
            getCurrentQuery().setSelection(new AoCountQuery());
        }
    }

    /**
     * Only aerodrome, aerodrome set and traffic volume selections carry the invisible flights
     * flag; for other selection types the call does nothing.
     */
    private static void invisibleFlightsChanged(CountQuery selection, StatusYesNo showInvisible) {
        // `Show Invisible Flights` visible only when `Traffic Volume` or `Aerodrome` or `Aerodrome Set` is selected
        if (selection instanceof AdCountQuery) {
            ((AdCountQuery) selection).setIncludeInvisibleFlights(showInvisible);
        } else if (selection instanceof AzCountQuery) {
            ((AzCountQuery) selection).setIncludeInvisibleFlights(showInvisible);
        } else if (selection instanceof TvCountQuery) {
            ((TvCountQuery) selection).setIncludeInvisibleFlights(showInvisible);
        }
    }

    /**
     * Copies the state of the invisible flights check box into the current selection.
     */
    private void invisibleFlightsChanged() {
        final CountQuery selection = getCurrentQuery().getSelection();
        final StatusYesNo showInvisible = queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N;
        invisibleFlightsChanged(selection, showInvisible);
    }

    private void forecastFlightsChanged() {
        // when refreshing, this means it is caused by the controller itself, so ignore
        if (isRefreshingUI())
            return;
        // when initialising, ignore this signal
        if (!isInitCompleted)
            return;

        // set the value to the query
        getCurrentQuery().setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
        editionPerformed();
    }

    /**
     * Stores the picked duration in the query; the items are Integers, so toString and parseInt
     * give back the same number. With no item selected the duration stays, but the edit is still
     * signalled.
     */
    private void durationChanged() {
        if (!isInitCompleted)
            return;

        if (queryView.getDurationComboBox().getSelectedItem() != null) {
            int duration = Integer.parseInt(queryView.getDurationComboBox().getSelectedItem().toString());
            getCurrentQuery().setDuration(duration);
        }
        editionPerformed();
    }

    /**
     * Reads the capacity category from the radio buttons, checked in the order global, departure,
     * arrival; with none selected it throws, and createQueryPanel selects the global button at
     * start.
     */
    private CapacityCategory getCapacityCategory() {
        if (queryView.getGlobalRadioButton().isSelected())
            return CapacityCategory.G;
        if (queryView.getDepartureRadioButton().isSelected())
            return CapacityCategory.D;
        if (queryView.getArrivalRadioButton().isSelected())
            return CapacityCategory.A;

        throw new RuntimeException("Unable to get current capacity category!");
    }

    /**
     * Writes the category into the selection through CountQueryHelper; ignored while the panel is
     * being filled from a query.
     */
    private void categoryChanged() {
        if (!isInitCompleted)
            return;

        CountQueryHelper.setCapacityCategory(getCurrentQuery().getSelection(), getCapacityCategory());
        editionPerformed();
    }

    /**
     * Derived from the panel, not the query: "Occupancy" selected means O, any other item E.
     */
    private CountsCalculationType getCountsCalculationType() {
        return queryView.getCountRateComboBox().getSelectedItem().toString().equals("Occupancy") ? CountsCalculationType.O : CountsCalculationType.E;
    }

    /**
     * A blank or non-numeric maximum flight level counts as 990, the top value FlVerifyInput
     * allows; the level is not rounded here.
     */
    private int getMaximumFl() {
        String fl = queryView.getMaximumTextField().getText().trim();
        if (fl.equals("")) {
            return 990;
        }
        try {
            return Integer.parseInt(fl);
        } catch (NumberFormatException nfe) {
            return 990;
        }
    }

    /**
     * A blank or non-numeric minimum flight level counts as 0, also without rounding.
     */
    private int getMinimumFl() {
        String fl = queryView.getMinimumTextField().getText().trim();
        if (fl.equals("")) {
            return 0;
        }
        try {
            return Integer.parseInt(fl);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

  /**
   * Writes a new identifier into the current selection together with the panel fields its type
   * uses: capacity category and invisible flights for aerodromes and sets, calculation type for
   * operators and airspaces, flight levels for points, calculation type and invisible flights for
   * traffic volumes. Blank text is stored as null, which validateIsValue rejects at launch.
   */
  private void isChanged(String text)
  {
    if( !isInitCompleted )
      return;

    if( text.trim().length() == 0 )
      text = null;

    CountQuery selection = getCurrentQuery().getSelection();

    if( selection instanceof AdCountQuery )
    {
      AdCountQuery adSelection = (AdCountQuery)selection;
      adSelection.setAdId(text);
      adSelection.setCapacityCategory(getCapacityCategory());
      adSelection.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
    }
    else if( selection instanceof AoCountQuery )
    {
      AoCountQuery aoSelection = (AoCountQuery)selection;
      aoSelection.setAircraftOperatorIcaoId(text);
      aoSelection.setCountsCalculationType(getCountsCalculationType());
    }
    else if( selection instanceof AsCountQuery )
    {
      AsCountQuery asSelection = (AsCountQuery)selection;
      asSelection.setAirspaceId(text);
      asSelection.setCountsCalculationType(getCountsCalculationType());
    }
    else if( selection instanceof AzCountQuery )
    {
      AzCountQuery azSelection = (AzCountQuery)selection;
      azSelection.setAzId(text);
      azSelection.setCapacityCategory(getCapacityCategory());
      azSelection.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
    }
    else if( selection instanceof SpCountQuery )
    {
      SpCountQuery spSelection = (SpCountQuery)selection;
      spSelection.setPointId(text);
      spSelection.setMaxFl(getMaximumFl());
      spSelection.setMinFl(getMinimumFl());
    }
    else if( selection instanceof TvCountQuery )
    {
      TvCountQuery tvSelection = (TvCountQuery)selection;
      tvSelection.setTvId(text);
      // Traffic volume selections hold the extended calculation type, so the panel's E or O goes
      // through CountsCalculationTypeMapper.
      tvSelection.setCountsCalculationType(CountsCalculationTypeMapper.toExtendedCalculationType(getCountsCalculationType()));
      tvSelection.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
    }

    // check if the default duration has to be updated.

    if( CountQueryHelper.getCountsCalculationType(selection) == CountsCalculationType.O )
    {
      // For occupancy counts the stored default duration for this type and identifier replaces the
      // query duration, so typing a known traffic volume id brings back the duration last used for
      // it.
      Integer defaultDuration = OccupancyPreferenceService.getInstance().findDefaultDuration(CountQueryHelper.getType(selection), text);

      getCurrentQuery().setDuration(defaultDuration);
      // Selecting the item also fires the combo's action listener, so durationChanged stores the
      // same value again and signals the edit.
      queryView.getDurationComboBox().setSelectedItem(defaultDuration);
    }

    editionPerformed();
  }

  /**
   * Rebuilds the demand selection from the three check boxes: all three ticked give
   * CountDemandAll, anything else a CountDemandSelection with Y or N per type. No box ticked is
   * accepted here; doLaunchQuery refuses it before launch.
   */
  private void countDemandChanged()
  {
    if( !isInitCompleted )
      return;

    // if TL, TD and RD are all selected then set flag to "all"

    boolean isTL = queryView.getTlCheckBox().isSelected();
    boolean isTD = queryView.getTdCheckBox().isSelected();
    boolean isRD = queryView.getRdCheckBox().isSelected();

    if( isTL && isTD && isRD )
    {
      getCurrentQuery().setDemandSelection(new CountDemandAll());
    }
    else
    {
      CountDemandSelection demandSelection = new CountDemandSelection();

      demandSelection.setTrafficLoad(queryView.getTlCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
      demandSelection.setTrafficDemand(queryView.getTdCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
      demandSelection.setRegulatedTrafficDemand(queryView.getRdCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);

      getCurrentQuery().setDemandSelection(demandSelection);
    }

    editionPerformed();
  }

  /**
   * Applies a new count rate: chooses duration and step, shows the duration controls only for
   * occupancy, writes the calculation type into the selection and, when the type switched between
   * entry and occupancy, re-derives the period and refreshes the panel. Example: moving a traffic
   * volume query from "Entry Hour" (60/60, E) to "Occupancy" uses the stored duration for that id,
   * the occupancy step preference, and a period recomputed for O.
   */
  private void countRateComboBoxChanged()
  {
    if( !isInitCompleted )
      return;

    int duration;
    int step;

    CountQuery selection = getCurrentQuery().getSelection();

    // Get the initial CountsCalculationType setting
    CountsCalculationType previousCalculationType;

    // The previous type comes from the selection itself; aerodrome, aerodrome set and point
    // selections are read as E here.
    if( getCurrentQuery().getSelection() instanceof TvCountQuery )
    {
      previousCalculationType = CountsCalculationTypeMapper.fromExtendedCalculationType(((TvCountQuery)selection).getCountsCalculationType());
    }
    else if( getCurrentQuery().getSelection() instanceof AoCountQuery )
    {
      previousCalculationType = ((AoCountQuery)selection).getCountsCalculationType();
    }
    else if( getCurrentQuery().getSelection() instanceof AsCountQuery )
    {
      previousCalculationType = ((AsCountQuery)selection).getCountsCalculationType();
    }
    else
    {
      previousCalculationType = CountsCalculationType.E;
    }

    // Get the required calculation type and configure the query accordingly
    String countRate = (String) queryView.getCountRateComboBox().getSelectedItem();
    // "Entry 20 Min" reaches the final branch and gets 20/20, like any unmatched label.
    if( countRate.equalsIgnoreCase("Occupancy") )
    {
      duration              = OccupancyPreferenceService.getInstance().findDefaultDuration(CountQueryHelper.getType(selection), CountQueryHelper.getId
          (selection));
      String prefStep = (String)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);
      step                  = StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1;
    }
    else if( countRate.equalsIgnoreCase("Entry Hour/20 Min") )
    {
      duration = 60;
      step     = 20;
    }
    else if( countRate.equalsIgnoreCase("Entry Hour/10 Min") )
    {
      duration = 60;
      step     = 10;
    }
    else if( countRate.equalsIgnoreCase("Entry Hour") )
    {
      duration = 60;
      step     = 60;
    }
    else
    {
      duration = 20;
      step     = 20;
    }
    getCurrentQuery().setDuration(duration);
    getCurrentQuery().setStep(step);

    // adjust the visibility of
    // 1) duration combo box
    // 2) duration label
    boolean isOccupancySelected = countRate.equals("Occupancy");
    queryView.getDurationComboBox().setVisible(isOccupancySelected);
    queryView.getDurationLabel().setVisible(isOccupancySelected);

    // Update the calculation type of the selection
    CountQueryHelper.setCountCalculationType(getCurrentQuery().getSelection(), isOccupancySelected ? CountsCalculationType.O : CountsCalculationType.E);
    CountsCalculationType currentCalculationType = isOccupancySelected ? CountsCalculationType.O : CountsCalculationType.E;

    // The period is only recomputed when the type changed, since QueryPeriodUtil takes the
    // calculation type; refreshQueryViewContent clears isInitCompleted while it sets the widgets,
    // so this handler is not re-entered, and a QueryPeriodException is only logged.
    if( previousCalculationType != currentCalculationType )
    {
      // have the period of the query re-defaulted
      try
      {
        QueryPeriod queryPeriod        = getCurrentQuery().getQueryPeriod();
        QueryPeriod adjustedQueryPeriod = QueryPeriodUtil.getAdjustedElapseQueryPeriod(30, queryPeriod.getDate(), queryPeriod.getWefTime(),
                                                                                       queryPeriod.getUntTime(), getDestination(), currentCalculationType);
        getCurrentQuery().setQueryPeriod(adjustedQueryPeriod);
        refreshQueryViewContent(getCurrentQuery());
      }
      catch( QueryPeriodException ex )
      {
        LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
      }
    }
    editionPerformed();
  }

  /**
   * Builds the query panel and connects each control to a handler that writes into
   * getCurrentQuery. Handlers check isRefreshingUI or isInitCompleted, so values set by
   * refreshQueryViewContent are not written back, and initial values are set before listeners
   * where possible so the setup itself fires no edits.
   */
  @Override
  protected JComponent createQueryPanel()
  {
    queryView = new TrafficCountsQueryPanel(dateSpinnerModel);

    enterListener = new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent e)
      {
        // If enter is pressed without Ctrl launch query
        if( e.getKeyCode() == KeyEvent.VK_ENTER && ((e.getModifiers() & InputEvent.CTRL_MASK) == 0) )
        {
          launchQuery(getCurrentQuery());
        }
      }
    };

    // Date changes go straight into the query period; the isRefreshingUI check keeps the date set
    // during a refresh from counting as an edit.
    queryView.getDateSelector().addListener(new DateSpinnerListener()
    {
      @Override
      public void dateChanged(Date date)
      {
        if( !isRefreshingUI() )
        {
          getCurrentQuery().getQueryPeriod().setDate(date);
          editionPerformed();
        }
      }
    });

    ((JTextField) queryView.getWefComboBox().getEditor().getEditorComponent()).getDocument()
        .addDocumentListener(new DocumentAdapter()
        {
          @Override
          protected void textChanged(String newText)
          {
            if( !isRefreshingUI() )
            {
              wefChanged(newText);
            }
          }
        });

    // Enter in the WEF editor launches the query as in the other fields; the UNT editor below is
    // wired the same way.
    queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);

    queryView.getWefComboBox().setEditable(true);


    ((JTextField) queryView.getUntComboBox().getEditor().getEditorComponent()).getDocument()
        .addDocumentListener(new DocumentAdapter()
        {
          @Override
          protected void textChanged(String newText)
          {
            if( !isRefreshingUI() )
            {
              untChanged(newText);
            }
          }
        });

    queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);

    queryView.getUntComboBox().setEditable(true);

    // the "showForecast" check box is preselected for the PREDICT destination
    // and disabled for the ARCHIVE destination
    boolean showForecast = (getDestination() == AtfcmServerDestination.PREDICT);
    queryView.getShowForecastCheckBox().setSelected(showForecast);
    queryView.getShowForecastCheckBox().setEnabled(getDestination() != AtfcmServerDestination.ARCHIVE);

    // Where combo box content depends on the access rights
    JComboBox<String> whereComboBox = queryView.getWhereComboBox();
    whereComboBox.setEditable(false);

    // The where items follow the access rights: traffic volume, airspace and aircraft operator
    // need only their own right, while aerodrome, aerodrome set and point also need the entry
    // right, since setComponentVisibility offers them entry counts only. Items appear in the order
    // they are added.
    if( accessManager.hasAccessTo_TrfCntTv(getDestination()) )
    {
      whereComboBox.addItem("Traffic Volume");
    }

    if( accessManager.hasAccessTo_TrfCntAs(getDestination()) )
    {
      whereComboBox.addItem("Airspace");
    }

    if( accessManager.hasAccessTo_TrfCntAd(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      whereComboBox.addItem("Aerodrome");
    }

    if( accessManager.hasAccessTo_TrfCntAz(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      whereComboBox.addItem("Aerodrome Set");
    }

    if( accessManager.hasAccessTo_TrfCntPt(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      whereComboBox.addItem("Point");
    }

    if( accessManager.hasAccessTo_TrfCntAo(getDestination()) )
    {
      whereComboBox.addItem("Aircraft Operator");
    }

    // A selection change fires a DESELECTED and a SELECTED event; only the SELECTED one, and only
    // after initialisation, rebuilds the query selection.
    whereComboBox.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        if( e.getStateChange() == ItemEvent.SELECTED && isInitCompleted )
        {
          whereChanged();
        }
      }
    });

    JComboBox<String> countRateComboBox = queryView.getCountRateComboBox();
    countRateComboBox.setEditable(false);

    // With the entry right the four entry rates are listed and setEntryOccupancy appends
    // "Occupancy" for the types that allow it; without the entry right "Occupancy" is the only
    // item.
    if( accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      countRateComboBox.addItem("Entry Hour/20 Min");
      countRateComboBox.addItem("Entry Hour/10 Min");
      countRateComboBox.addItem("Entry Hour");
      countRateComboBox.addItem("Entry 20 Min");
    }
    else
    {
      countRateComboBox.addItem("Occupancy");
    }

    // With OTMV access, a count rate change also launches the OTMV query
    if( accessManager.hasAccessTo_ViewOtmvs(getDestination()) )
    {
      // When the IS editor loses focus the OTMV layers for the typed traffic volume are requested
      // so the duration combo can bold them; doLaunchTvOtmvQuery itself skips other selection
      // types, other count rates and a repeated id.
      isFocusListener = new FocusListener()
      {
        @Override
        public void focusLost(FocusEvent event)
        {
          doLaunchTvOtmvQuery();
        }

        @Override
        public void focusGained(FocusEvent event)
        {
        }
      };

      // A count rate change also requests the OTMV layers, covering a switch to "Occupancy" after
      // the id was typed.
      countRateComboBox.addActionListener(new AbstractAction()
      {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(final ActionEvent ae)
        {
          doLaunchTvOtmvQuery();
        }
      });
    }

    // User changes of the count rate are applied to the query; during a refresh this listener
    // skips, and countRateComboBoxChanged also returns early while isInitCompleted is false.
    countRateComboBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent arg0)
      {
        if( !isRefreshingUI() )
        {
          countRateComboBoxChanged();
        }
      }
    });

    // Offers durations 1 to 20 as Integer items, which DurationComboBoxRenderer and
    // durationChanged both rely on; the combo and its label stay hidden until occupancy is chosen.
    JComboBox<Integer> durationComboBox = queryView.getDurationComboBox();
    durationComboBox.setVisible(false);
    durationRenderer = new DurationComboBoxRenderer();
    durationComboBox.setRenderer(durationRenderer);

    for( int d = 1; d <= 20; d++ )
    {
      durationComboBox.addItem(new Integer(d));
    }

    // The stored default is selected before the action listener is added, so this setup does not
    // call durationChanged.
    durationComboBox.setSelectedItem(OccupancyPreferenceService.getInstance().getDefaultDuration());
    durationComboBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
        durationChanged();
      }
    });

    ActionListener categoryActionListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        categoryChanged();
      }
    };

    // Global is selected before the category listeners are attached, so getCapacityCategory finds
    // a selected button from the start.
    queryView.getGlobalRadioButton().setSelected(true);

    queryView.getGlobalRadioButton().addActionListener(categoryActionListener);
    queryView.getDepartureRadioButton().addActionListener(categoryActionListener);
    queryView.getArrivalRadioButton().addActionListener(categoryActionListener);

    // Invisible flights changes go straight into the current selection; forecast changes go
    // through forecastFlightsChanged.
    queryView.getInvisibleFlightCheckBox().addItemListener(e -> invisibleFlightsChanged());
    queryView.getShowForecastCheckBox().addActionListener(e -> forecastFlightsChanged());


    // Created here but attached in setIsEditors, which also moves it each time the IS editor is
    // replaced.
    documentAdapter = new DocumentAdapter()
    {
      @Override
      protected void textChanged(String newText)
      {
        if( !isRefreshingUI() )
        {
          isChanged(newText);
        }
      }
    };

    // The maximum field starts at "990" and the minimum at "000"; the verifier argument 1 selects
    // MAX and 0 selects MIN in FlVerifyInput, which rounds the level and writes it into a point
    // selection when it runs.
    JTextField tfMax = queryView.getMaximumTextField();
    tfMax.setText("990");
    tfMax.addKeyListener(enterListener);
    tfMax.setInputVerifier(new FlVerifyInput(1));

    JTextField tfMin = queryView.getMinimumTextField();
    tfMin.setText("000");
    tfMin.addKeyListener(enterListener);
    tfMin.setInputVerifier(new FlVerifyInput(0));

    ActionListener countDemandActionListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        countDemandChanged();
      }
    };

    // TL and TD start ticked; RD is ticked and listened to only for operational destinations,
    // while for archive it stays unticked, hidden and without a listener.
    queryView.getTlCheckBox().setSelected(true);

    queryView.getTlCheckBox().addActionListener(countDemandActionListener);
    queryView.getTdCheckBox().setSelected(true);
    queryView.getTdCheckBox().addActionListener(countDemandActionListener);

    // The RD check box is only visible for operational destinations i.e. NOT for archive destination
    if( getDestination() == AtfcmServerDestination.ARCHIVE )
    {
      queryView.getRdCheckBox().setSelected(false);
      queryView.getRdCheckBox().setVisible(false);
    }
    else
    {
      queryView.getRdCheckBox().setSelected(true);
      queryView.getRdCheckBox().addActionListener(countDemandActionListener);
    }

    // The query panel should be stretched horizontally and should keep its
    // preferred height when put under a BoxLayout
    queryView.setPreferredSize(new Dimension(10, queryView.getPreferredSize().height));

    return queryView;
  }

  private void whereChanged()
  {
    // The order matters: setComponentVisibility first adjusts the count rate items,
    // setQuerySelection then replaces the selection with an empty one of the new type, and only
    // then does setIsEditors read that new selection, so the IS history shown is that of the new
    // type.
    String where = (String)queryView.getWhereComboBox().getSelectedItem();
    setComponentVisibility(where);
    setQuerySelection(where);
    setIsEditors(getCurrentQuery());
    editionPerformed();
  }

	/**
	 * Input verifier of the flight level fields: each check parses the text, rounds it to a valid
	 * level in the direction given by levelToCheck, stores it in a point selection and writes it
	 * back as three digits. It returns true for any text field, so focus is always allowed to
	 * leave.
	 */
	private class FlVerifyInput extends InputVerifier {

		/**
		 * Values for levelToCheck; createQueryPanel passes 1 for the maximum field and 0 for the
		 * minimum field.
		 */
		private static final int MIN = 0;
		private static final int MAX = 1;


		// private variables
		private int levelToCheck;

		public FlVerifyInput(int levelToCheck) {
			super();
			this.levelToCheck = levelToCheck;
		}


		/**
		 * Rounds up onto the level grid: multiples of 10 up to 30, multiples of 5 up to 290,
		 * multiples of 10 up to 990, clamped to 0 and 990. Examples: 23 gives 30, 152 gives 155,
		 * 293 gives 300, 1200 gives 990.
		 */
		private int validLevelUp(int level) {
			return (level <= 0 ? 0 :
				(level <= 30 ? (level + 9 - ((level + 9) % 10)) :
					(level <= 290 ? (level + 4 - ((level + 4) % 5)) :
						(level <= 990 ? (level + 9 - ((level + 9) % 10)) : 990))));

		}


		/**
		 * Rounds down on the same grid, with band limits at 34 and 294. Examples: 34 gives 30, 152
		 * gives 150, 295 gives 290, 1200 gives 990, any value at or below 0 gives 0.
		 */
		private int validLevelDown(int level) {
			return (level <= 0 ? 0 :
				(level <= 34 ? level - (level % 10) :
					(level <= 294 ? level - (level % 5) :
						(level <= 990 ? level - (level % 10) : 990))));
		}


		/**
		 * Only a point selection holds flight levels; for other types the rounded value is just
		 * shown in the field.
		 */
		private void setMax(int fl) {
			// This action is performed only if we are in SP selection mode
			if (getCurrentQuery().getSelection() instanceof SpCountQuery) {
				((SpCountQuery) getCurrentQuery().getSelection())
				.setMaxFl(fl);
				editionPerformed();
			}
		}


		private void setMin(int fl) {
			// This action is performed only if we are in SP selection mode
			if (getCurrentQuery().getSelection() instanceof SpCountQuery) {
				((SpCountQuery) getCurrentQuery().getSelection())
				.setMinFl(fl);
				editionPerformed();
			}


		}


		/**
		 * Returns -1 for blank or non-numeric text, which verify replaces with the field's
		 * default.
		 */
		private int parseValue(String level) {
			if (StringUtil.isBlank(level)) {
				return -1;
			}
			try {
				return Integer.parseInt(level);
			} catch (NumberFormatException nfe) {
				return -1;
			}
		}


		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
		 */
		@Override
		public boolean verify(JComponent input) {
			// Decimal format for FL values
			DecimalFormat flFormat = new DecimalFormat("000");
			// Examples: "7" in the maximum field rounds up to 10 and shows "010"; "45" in the
			// minimum field stays 45 and shows "045"; blank or "-5" becomes 990 in the maximum
			// field and 000 in the minimum field.
			if (input instanceof JTextField) {
				JTextField tf = (JTextField) input;
				int level = parseValue(tf.getText());


				switch (levelToCheck) {
				case MIN:
					if (level <= -1) {
						level = 0;
					}
					level = validLevelDown(level);
					setMin(level);
					break;
				case MAX:
					if (level <= -1) {
						level = 990;
					}
					level = validLevelUp(level);
					setMax(level);
					break;
				default:
					break;
				}
				// Reset integer level in text field
				tf.setText(flFormat.format(level));
				tf.repaint();


				return true;
			}


			return false;
		}

	}

	/**
	 * Builds the reply panel. Outside restore mode each created regulation action is registered as
	 * a popup action on the regulation table and for its focused window, the destination is passed
	 * on, and the chart button refreshes the action states; the table and regulations buttons, the
	 * chart popup listener and the preferred size are set in every mode.
	 */
	@Override
	protected JComponent createReplyPanel() {


		replyView = new TrafficCountsReplyPanel();
		if (!isRestoreMode()) {
			if (regulationFlightListAction != null) {
				registerPopupActionForComponent(
						regulationFlightListAction,
						replyView.getRegulationTablePanel().getTable());
				PopupHelper.registerPopupActionForFocusedWindow(
						regulationFlightListAction, 
						replyView.getRegulationTablePanel().getTable());
			}
			if (regulationDelaysAction != null) {
				registerPopupActionForComponent(
						regulationDelaysAction,
						replyView.getRegulationTablePanel().getTable());
				PopupHelper.registerPopupActionForFocusedWindow(
						regulationDelaysAction, 
						replyView.getRegulationTablePanel().getTable());
			}
			if (regulationDescriptionAction != null) {
				registerPopupActionForComponent(
						regulationDescriptionAction,
						replyView.getRegulationTablePanel().getTable());
				PopupHelper.registerPopupActionForFocusedWindow(
						regulationDescriptionAction, 
						replyView.getRegulationTablePanel().getTable());
			}

			// not required when bookmarked
			replyView.setDestination(getDestination());

			replyView.getCountsToolBarPanel().getChartButton()
			.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					updatePopupMenu();
				}
			});

		}

		// Showing the table selects a cell in the first column and focuses the table; with the
		// single selection mode that updateTable sets, adding an interval replaces the previous
		// selection, so exactly one cell ends up selected.
		replyView.getTableButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Select the first cell of the initial row, which depends on the count type
				int initialRow = (getCountsCalculationType() == CountsCalculationType.E) ? 5 : 6;
				JTable dynamicTable = replyView.getTablePanel().getDynamicTable();
				dynamicTable.addRowSelectionInterval(initialRow, initialRow);
				dynamicTable.addColumnSelectionInterval(0, 0);
				dynamicTable.requestFocus();
				updatePopupMenu();
			}
		});

		// Showing the regulations focuses their table, and updatePopupMenu then enables the
		// regulation actions when it has rows.
		replyView.getRegulationsButton().addActionListener(
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						replyView.getRegulationTablePanel().getTable()
						.requestFocus();
						updatePopupMenu();
					}
				});
		replyView.addChartPopupListener(new ChartMouseAdapter());
		replyView.setPreferredSize(new Dimension(10,40));
		return replyView;

	}
	

	/**
	 * Opens a new traffic counts window with a copy of the current query, so later edits in either
	 * window stay apart.
	 */
	@Override
	protected void doClone() {
		AtfcmApplicationControllerImpl.getInstance().launchQuery(
				AtfcmQueryType.TRAFFIC_COUNTS_QUERY, getDestination(),
				getRoutingContext(), getDataset(),
				getCurrentQuery().copy(), true);


	}
	

	/**
	 * Splits a period error message at newlines: the first line becomes the warning text and the
	 * second its resolution, and further lines are dropped. Example: "Bad period\nUse a shorter
	 * range" shows "Bad period" with the hint "Use a shorter range".
	 */
	private void showErrorMessage(String errorMessage) {
		String message = null;
		String resolution = null;
		StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
		// first token is the reason of the error
		message = tokenizer.nextToken();
		//	second token is the resolution of the error
		if (tokenizer.hasMoreTokens()) {
			resolution = tokenizer.nextToken();
		}
		notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
	}


	/**
	 * Validates the panel before launching and stops at the first problem with a message and focus
	 * on the field concerned: invalid WEF or UNT text, missing WEF, point levels with MAX below
	 * MNM, blank identifier, no traffic type. It then normalises the period, copies the forecast
	 * flag and starts a foreground TrafficCountsQueryTask.
	 */
	@Override
	protected void doLaunchQuery(DbqCountGeneral currentQuery) {
		if(!queryView.getWefComboBox().isValidTime()){
			notifyMessage(MessageLevel.ERROR, "Query Period Error", 
					"WEF contains an invalid time.", "A valid time must be between 00:00 to 23:59.\n"  
					+ "Please, update the time value for WEF", PromptOptions.OK);
			queryView.getWefComboBox().requestFocus();
			return;
		}
		
		if(!queryView.getUntComboBox().isValidTime()){
			notifyMessage(MessageLevel.ERROR, "Query Period Error", 
					"UNT contains an invalid time.", "A valid time must be between 00:00 to 23:59.\n"  
					+ "Please, update the time value for UNT", PromptOptions.OK);
			queryView.getUntComboBox().requestFocus();
			return;
		}
		
		// a missing WEF triggers an error dialog
		if(queryView.getWefComboBox().getSelectedTime() == null) {
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.", 
					"Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
			queryView.getWefComboBox().requestFocus();
			return;
		}
		// With WEF but no UNT, the period's UNT is cleared and QueryPeriodUtil below receives it
		// as null.
		if(queryView.getWefComboBox().getSelectedTime() != null && queryView.getUntComboBox().getSelectedTime() == null) {
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			queryPeriod.setUntTime(null);
		}
		
		
		
		
		// Running both verifiers first writes the rounded levels into the point selection even
		// when focus never left the fields, so the comparison sees the values on screen.
		if (currentQuery.getSelection() instanceof SpCountQuery) {
			// First, perform validation on min-max flight levels field
			queryView.getMaximumTextField().getInputVerifier().verify(
					queryView.getMaximumTextField());
			queryView.getMinimumTextField().getInputVerifier().verify(
					queryView.getMinimumTextField());
			SpCountQuery spSelection = (SpCountQuery) currentQuery.getSelection();
			if (spSelection.getMaxFl() < spSelection.getMinFl() ) {
				notifyMessage(MessageLevel.WARNING, "Warning - Invalid Flight Level value", 
						"The Maximum (MAX) value shall be greater or equal to the Minimum (MNM) Flight Level value.", "",   
						PromptOptions.OK);
				queryView.getMaximumTextField().requestFocus();
				return;
			}
		}


		// validateIsValue shows its own warning and moves focus to the IS field.
		if (!validateIsValue(currentQuery)) {
			return;
		}


		if (!queryView.getTlCheckBox().isSelected()
				&&!queryView.getTdCheckBox().isSelected()
				&&!queryView.getRdCheckBox().isSelected()) {
			notifyMessage(MessageLevel.WARNING, "Warning", "No traffic type selected !",   
					"You must select at least one traffic type.", PromptOptions.OK);
			queryView.getTlCheckBox().requestFocus();
			return;
		}

		setDefaultInvisibleFlightValue(currentQuery.getSelection());


		// The period is normalised for the count type of the panel before launch; a
		// QueryPeriodException is shown through showErrorMessage and nothing is launched.
		try
		{
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			
			QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(30, queryPeriod
					.getDate(), queryPeriod.getWefTime(),
					queryPeriod.getUntTime(), false, false,	getDestination(),
					getCountsCalculationType());


			getCurrentQuery().setQueryPeriod(adjustedPeriod);
		}
		catch (QueryPeriodException ex)
		{
			showErrorMessage(ex.getMessage());
			queryView.getUntComboBox().requestFocus();
			return;
		}

		
		// Set the showForecastFlights DBQ field to its user provided value.
		currentQuery.setIncludeForecastFlights(
				queryView.getShowForecastCheckBox().isSelected()?StatusYesNo.Y:StatusYesNo.N);
		// The forecast flag is re-read from the check box just before launch, so the query matches
		// what the panel shows.
		launchForegroundTask(new TrafficCountsQueryTask(usageContext,
				currentQuery, getDestination(),getRoutingContext(),getDatasetType()));
	}
	
	/**
	 * Requests the OTMV layers of a traffic volume, only for the traffic volume type with the
	 * "Occupancy" count rate, a non-empty id other than the last one asked for, and not during a
	 * refresh. The day comes from the query period and the TvWithDuration carries duration 0; it
	 * runs as a background task, and updateOtmvs takes the DbrTvOtmv reply.
	 */
	private void doLaunchTvOtmvQuery() {
		if (!isRefreshingUI()) {
			if (queryView.getWhereComboBox().getSelectedItem().equals("Traffic Volume")
					&& queryView.getCountRateComboBox().getSelectedItem().equals("Occupancy")) {

				String tvId = (String) queryView.getIsComboBox().getSelectedItem();
				if (tvId != null && !tvId.isEmpty() && !tvId.equals(lastTvIdQueried)) {
					lastTvIdQueried = tvId;

					DbqTvOtmv query = new DbqTvOtmv();
					query.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());
					TvWithDuration tvWithDuration = new TvWithDuration();
					tvWithDuration.setTvid(tvId);
					tvWithDuration.setDuration(0);
					query.setTvsWithDuration(new TvWithDuration[] { tvWithDuration });
					
					launchBackgroundTask(new TvOtmvQueryTask(usageContext, query, getDestination(), getRoutingContext(), getDatasetType()));
				}
			}
		}
	}


	/**
	 * Collects the duration of each OTMV layer group of the first traffic volume in the reply and
	 * hands them to the duration renderer; with no traffic volume or no layers the list is empty
	 * and every duration is drawn plain.
	 */
	public void updateOtmvs(DbrTvOtmv result){
		List<Integer> durations = new ArrayList<Integer>();
		TvWithOTMVs[] tvArray=result.getTvsWithOTMVs();
		if(tvArray!=null && tvArray.length!=0 && tvArray[0].getListOfOtmvLayersPerDuration()!=null){
			for(OtmvLayersPerDuration o:tvArray[0].getListOfOtmvLayersPerDuration()){
				durations.add(o.getDuration());
			}

		}

		durationRenderer.setDurations(durations);
	}

	/**
	 * Reads the identifier of the selection's type and, when it is blank or null, warns with the
	 * type label, e.g. "Invalid Airspace id.", and focuses the IS combo box.
	 */
	private boolean validateIsValue(DbqCountGeneral currentQuery) {
		boolean valid = true;
		String isValue = null;
		String selectedWhere = "";

		CountQuery selection = currentQuery.getSelection();

		switch (CountQuery.discriminator(selection)) {
		case _atfcm_AdCountQuery:
			isValue = ((AdCountQuery) selection).getAdId();
			selectedWhere = "Aerodrome";
			break;
		case _atfcm_AoCountQuery:
			isValue = ((AoCountQuery) selection).getAircraftOperatorIcaoId();
			selectedWhere = "Aircraft Operator";
			break;
		case _atfcm_AsCountQuery:
			isValue = ((AsCountQuery) selection).getAirspaceId();
			selectedWhere = "Airspace";
			break;
		case _atfcm_AzCountQuery:
			isValue = ((AzCountQuery) selection).getAzId();
			selectedWhere = "Aerodrome Set";
			break;
		case _atfcm_SpCountQuery:
			isValue = ((SpCountQuery) selection).getPointId();
			selectedWhere = "Point";
			break;
		case _atfcm_TvCountQuery:
			isValue = ((TvCountQuery) selection).getTvId();
			selectedWhere = "Traffic Volume";
			break;
		default:
			break;
		}

		if (StringUtil.isBlank(isValue)) {
			notifyMessage(MessageLevel.WARNING, "Warning", "Invalid " + selectedWhere + " id.",  
					"You must enter a correct identifier.", PromptOptions.OK);
			queryView.getIsComboBox().requestFocus();
			valid = false;
		}

		return valid;

	}

	@Override
	protected Dimension getPreferredSize() {
		return new Dimension(800, 620);
	}

	@Override
	protected QueryPeriod getQueryPeriod(DbqCountGeneral query) {
		return  query.getQueryPeriod();
	}

	@Override
	protected PreferenceKey<?> getDefaultPreferenceKey() {
		return AtfcmPreferences.ATFM_VOLCT_HIDE_QUERY_ON_REPLY;
	}

	@Override
	protected List<Action> getSpecificActions() {
		return new ArrayList<Action>();
	}

	/**
	 * Builds the window title from the last successful query: type prefix and identifier, a
	 * capacity category other than G, the count rate, and "(Prop) " for proposal queries, followed
	 * by the fixed name. Example: abbreviated, an aerodrome ABCD with category D and 60/20 gives
	 * "ABCD D H/20 TFC CNT"; full, an occupancy traffic volume TVX with duration 5 gives "TV TVX
	 * O/5 Traffic Counts". With no successful query only the name is returned.
	 */
	@Override
	protected String getTitlePrefix(boolean abbreviatedTitle) {
		StringBuffer buffer = new StringBuffer("");
		if (getLastSuccessfulQuery() != null) {
			CountsCalculationType countsCalculationType = null;
			CapacityCategory capacityCategory = null;

			switch (CountQuery.discriminator(getLastSuccessfulQuery().getSelection())) {
			case _atfcm_AdCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AD ");
				buffer.append(((AdCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAdId());  
				capacityCategory = ((AdCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCapacityCategory();
				if (capacityCategory != null
						&& capacityCategory != CapacityCategory.G) {
					// Show the capacity category only if it is not "G"
					buffer.append(" ");
					buffer.append(capacityCategory.toString()); 
				}
				break;

			case _atfcm_AoCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AO ");
				buffer.append(((AoCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAircraftOperatorIcaoId());  
				countsCalculationType = ((AoCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCountsCalculationType();
				break;

			case _atfcm_AsCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AS ");
				buffer.append(((AsCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAirspaceId());
				countsCalculationType = ((AsCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCountsCalculationType();
				break;

			case _atfcm_AzCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AZ ");
				buffer.append(((AzCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAzId()); 
				capacityCategory = ((AzCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCapacityCategory();
				if (capacityCategory != null
						&& capacityCategory != CapacityCategory.G) {
					// Show the capacity category only if it is not "G"
					buffer.append(" ");
					buffer.append(capacityCategory.toString()); 
				}
				break;
			case _atfcm_SpCountQuery:
				buffer.append(abbreviatedTitle ? "" : "PT ");
				buffer.append(((SpCountQuery) getLastSuccessfulQuery()
						.getSelection()).getPointId()); 
				break;

			case _atfcm_TvCountQuery:
				buffer.append(abbreviatedTitle ? "" : "TV ");
				buffer.append(((TvCountQuery) getLastSuccessfulQuery().getSelection()).getTvId()); 
				CountsExtendedCalculationType cgsCountType = ((TvCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCountsCalculationType();
				switch (cgsCountType) {
				// E (ie Estimation) is kept as is
				case E : countsCalculationType = CountsCalculationType.E; break;
				// Convert all other count types to O
				case O :
				case M :
				case H : countsCalculationType = CountsCalculationType.O; break;
				default : break;
				}
				break;

			default:
				break;
			}

			// Only operator, airspace and traffic volume queries set a calculation type; for the
			// other types, and for E, duration and step are matched to the entry labels, and a
			// pair outside the four known ones adds nothing.
			if ((countsCalculationType != null)
					&& countsCalculationType != CountsCalculationType.E) {
				buffer.append(" O/");
				buffer.append(getLastSuccessfulQuery().getDuration());
			} else {
				int step = getLastSuccessfulQuery()
				.getStep();
				int duration = getLastSuccessfulQuery()
				.getDuration();

				if (duration == 60 && step == 20) {
					buffer.append(" H/20");  
				} else if (duration == 60 && step == 10) {
					buffer.append(" H/10");  
				} else if (duration == 60 && step == 60) {
					buffer.append(" H");  
				} else if (duration == 20 && step == 20) {
					buffer.append(" 20");  
				}
			}
			buffer.append(" ");
			if (getLastSuccessfulQuery().getQuery()==CountOption.P) {
				buffer.append("(Prop) ");  
			}
		}
		buffer.append(abbreviatedTitle ? "TFC CNT" : "Traffic Counts");  
		return buffer.toString();
	}

	@Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.HORIZONTAL;
	}

    /**
     * Creates the popup actions: the period, capacity and OTMV information actions, the OTMV
     * editor and occupancy counts actions are always built, while the regulation actions and the
     * capacity query action need the matching rights.
     */
    protected void initSpecificActions() {
        // Clicking does nothing; updatePeriodActionToSelection sets its name to the selected
        // period.
        periodAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };
        periodAction.putValue(Action.SMALL_ICON, infoIcon);

        hourlyCapacityAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };

        peakOtmvAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };

        otmvEditorAction = new AbstractAction("Occupancy Traffic Monitoring Values") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                launchOtmvEditor();
            }
        };

        sustainedOtmvAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };

        // Opens an occupancy counts window for the period picked in the reply: the index is the
        // chart selection or the selected table column, and its start time anchors the new period.
        // Option, demand, flags and selection are copied from the current query, duration and step
        // come from the occupancy preferences, and the copied selection is switched to O.
        occupancyCountsAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                int selectedIndex = 0;
                if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
                    selectedIndex = replyView.getSelection();
                } else if (replyView.getTableButton().isSelected()) {
                    selectedIndex = replyView.getTablePanel().getDynamicTable().getSelectedColumn();
                }
                DateTime selectedTime = GeneralCountsHelper.getStartTime(trafficCounts, selectedIndex);

                String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);

                Integer duration = OccupancyPreferenceService.getInstance().findDefaultDuration(
                        CountQueryHelper.getType(getCurrentQuery().getSelection()),
                        CountQueryHelper.getId(getCurrentQuery().getSelection()));

                DbqCountGeneral query = new DbqCountGeneral();
                query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                query.setQueryPeriod(QueryPeriodUtil
                        .getQueryPeriodForSelection(30, DateHelper.createDateTime(selectedTime), getDestination()));
                query.setQuery(getCurrentQuery().getQuery());
                query.setDuration(duration);
                query.setStep(StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1);
                query.setDemandSelection((CountDemand) getCurrentQuery().getDemandSelection().copy());
                query.setSingleTotal(getCurrentQuery().getSingleTotal());

                query.setRegulatedRatesWanted(getCurrentQuery().getRegulatedRatesWanted());
                query.setFlowType(getCurrentQuery().getFlowType());
                query.setSelection((CountQuery) getCurrentQuery().getSelection().copy());
                CountQueryHelper.setCountCalculationType(query.getSelection(), CountsCalculationType.O);
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_COUNTS_QUERY,
                        getDestination(), getRoutingContext(), getDataset(), query, true);
            }
        };
        // "Name" is the string value of Action.NAME.
        occupancyCountsAction.putValue("Name", "Occupancy Counts");
        occupancyCountsAction.putValue(Action.SMALL_ICON, blankIcon);

        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            // Lists the flights of the selected regulation: the period is the query date with the
            // regulation's start and end times, the traffic kind is TL, and Ctrl+Alt+L triggers
            // it.
            regulationFlightListAction = new AbstractAction("Regulation Flight List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // The selected view row is resolved through getObjectAtVisibleRow, so sorting
                    // or filtering of the table still yields the row the user sees.
                    RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable()
                            .getModel();
                    RegulationModelAdapter selectedReg = (RegulationModelAdapter) model.getObjectAtVisibleRow(model
                            .getTable().getSelectedRow());
                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y
                            : StatusYesNo.N);
                    query.setAoIds(new String[0]);
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(selectedReg.getStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(selectedReg.getEnd()));
                    query.setQueryPeriod(queryPeriod);
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    RgFlightQuery selection = new RgFlightQuery();
                    query.setSelection(selection);
                    selection.setRegulationId(selectedReg.getRegulationId());
                    query.setTrafficKind(TrafficKind.TL);
                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            regulationFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
                    InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            allActions.add(regulationFlightListAction);
        }

        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {
            // Opens the description of the selected regulation, starting from the beginning of the
            // query date.
            regulationDescriptionAction = new AbstractAction("Regulation Description") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable()
                            .getModel();
                    RegulationModelAdapter selectedReg = (RegulationModelAdapter) model.getObjectAtVisibleRow(model
                            .getTable().getSelectedRow());

                    DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime());
                    String regulationId = selectedReg.getRegulationId();

                    AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId,
                            getDestination(), getRoutingContext(), getDataset());
                }
            };
            allActions.add(regulationDescriptionAction);
        }
        if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
            // Opens the delays of the selected regulation for its start and end times on the query
            // date; Ctrl+Alt+G triggers it.
            regulationDelaysAction = new AbstractAction("Regulation Delays") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable()
                            .getModel();
                    RegulationModelAdapter selectedReg = (RegulationModelAdapter) model.getObjectAtVisibleRow(model
                            .getTable().getSelectedRow());
                    DbqRegulationDelays query = new DbqRegulationDelays();
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(selectedReg.getStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(selectedReg.getEnd()));
                    query.setQueryPeriod(queryPeriod);
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    query.setRegulationId(selectedReg.getRegulationId());
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(),
                            getDataset(), query, true);
                }
            };
            regulationDelaysAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                    InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            allActions.add(regulationDelaysAction);
        }
        // Built when any of the five capacity rights is granted. The query asks for one location
        // of the type of the last successful query, filled from the current selection and with the
        // capacity category for aerodromes and sets, on the query date. Aircraft operator counts
        // have no case, and both popup menus leave this action out for them.
        if (accessManager.hasAccessTo_EnvCapAd(getDestination())
                || accessManager.hasAccessTo_EnvCapAs(getDestination())
                || accessManager.hasAccessTo_EnvCapAz(getDestination())
                || accessManager.hasAccessTo_EnvCapPt(getDestination())
                || accessManager.hasAccessTo_EnvCapTv(getDestination())) {
            trafficCapacityAction = new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    DbqLocationCapacity query = new DbqLocationCapacity();
                    query.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());

                    switch (CountQuery.discriminator(getLastSuccessfulQuery().getSelection())) {
                        case _atfcm_AdCountQuery: {
                            AdLocationQuerySelection selection = new AdLocationQuerySelection();
                            selection.setAdId(((AdCountQuery) getCurrentQuery().getSelection()).getAdId());
                            selection.setCapacityCategory(((AdCountQuery) getCurrentQuery().getSelection())
                                    .getCapacityCategory());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_AsCountQuery: {
                            AsLocationQuerySelection selection = new AsLocationQuerySelection();
                            selection.setAsId(((AsCountQuery) getCurrentQuery().getSelection()).getAirspaceId());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_AzCountQuery: {
                            AzLocationQuerySelection selection = new AzLocationQuerySelection();
                            selection.setAzId(((AzCountQuery) getCurrentQuery().getSelection()).getAzId());
                            selection.setCapacityCategory(((AzCountQuery) getCurrentQuery().getSelection())
                                    .getCapacityCategory());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_SpCountQuery: {
                            SpLocationQuerySelection selection = new SpLocationQuerySelection();
                            selection.setSpId(((SpCountQuery) getCurrentQuery().getSelection()).getPointId());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_TvCountQuery: {
                            TvLocationQuerySelection selection = new TvLocationQuerySelection();
                            selection.setTvId(((TvCountQuery) getCurrentQuery().getSelection()).getTvId());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                    }

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_CAPACITY_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            trafficCapacityAction.putValue(Action.NAME, "Traffic Capacity");
            trafficCapacityAction.putValue(Action.SMALL_ICON, blankIcon);
        }
    }

    /**
     * Launch the occupancy OTMV editor.
     */
    private void launchOtmvEditor() {
        DbqCountGeneral currentQuery = getCurrentQuery();
        Date date = currentQuery.getQueryPeriod().getDate();
        Integer initialDuration = currentQuery.getDuration();
        String tvId = ((TvCountQuery) currentQuery.getSelection()).getTvId();

        DbqTvOtmv query = new DbqTvOtmv();
        query.setDayOfTraffic(date);
        TvWithDuration tvWithDuration = new TvWithDuration();
        tvWithDuration.setTvid(tvId);
        tvWithDuration.setDuration(0);
        query.setTvsWithDuration(new TvWithDuration[] { tvWithDuration });

        AtfcmApplicationControllerImpl.getInstance().launchOtmvEditorQuery(getDestination(), getRoutingContext(),
                getDataset(), query, initialDuration);
    }

    private void disableActions() {
        for (Action action : allActions) {
            action.setEnabled(false);
        }
    }

    /**
     * Disables the regulation actions, then enables the created ones only when the regulations
     * view is shown with at least one row and not in restore mode.
     */
    private void updatePopupMenu() {
        disableActions();
        if (!isRestoreMode()) {
            if (replyView.getRegulationsButton().isSelected()
                    && replyView.getRegulationTablePanel().getTable().getRowCount() > 0) {
                if (regulationFlightListAction != null) {
                    regulationFlightListAction.setEnabled(true);
                }
                if (regulationDescriptionAction != null) {
                    regulationDescriptionAction.setEnabled(true);
                }
                if (regulationDelaysAction != null) {
                    regulationDelaysAction.setEnabled(true);
                }
            }
        }
    }

    /**
     * Names the period entry after the chosen column: occupancy gives "At <start>" plus "
     * Duration n Min" when the duration exceeds 1, entry gives "From <start> To <end>". Example:
     * occupancy with duration 1 shows just the start time.
     */
    private void updatePeriodActionToSelection(int selectedIndex)
    {
        DateTime wef = GeneralCountsHelper.getStartTime(trafficCounts, selectedIndex);
        DateTime unt = GeneralCountsHelper.getEndTime(trafficCounts, selectedIndex);

        String formattedWef = GeneralCountsHelper.getDefaultFormattedTime(wef);
        String formattedUnt = GeneralCountsHelper.getDefaultFormattedTime(unt);

        String period;
        if (trafficCounts.getCountsCalculationType() == CountsCalculationType.O) {
            period= "At "+formattedWef;
            if (getCurrentQuery().getDuration() > 1)
                period+= "  Duration "+getCurrentQuery().getDuration()+" Min";
        }
        else {
            period = "From "+formattedWef+" To "+formattedUnt;
        }

        periodAction.putValue(Action.NAME, period);
        periodAction.putValue(Action.SMALL_ICON, infoIcon);
    }

    /**
     * Shows "Hourly Capacity:  n" from the traffic type element at the index, or "[Capacity
     * unknown]" when its smallest hourly capacity is null.
     */
    private void updateCapacityActionToSelection(int selectedIndex)
    {
        String value = null;

        if (((TrafficTypeElement) trafficCounts.getTrafficTypes().get(selectedIndex)).isSmallestHourlyCapacityNull() == false)
        {
            value = "Hourly Capacity:  "+((TrafficTypeElement) trafficCounts.getTrafficTypes().get(selectedIndex)).getSmallestHourlyCapacity();
        }
        else {
            value = "[Capacity unknown]";
        }
        hourlyCapacityAction.putValue(Action.NAME, value);
        hourlyCapacityAction.putValue(Action.SMALL_ICON, blankIcon);
    }




    /**
     * Flight list for one traffic type and one reply period. Selection, period and calculation
     * type are captured when the menu is built; on click a flight query of the matching selection
     * type is built, its period and traffic kind are set, and it is launched with the count step
     * of the last successful query.
     */
    private class FlightListAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private final CountQuery countQuery;
        private final DateTime wef;
        private final DateTime unt;
        private final TrafficType trafficType;
        private final CountsCalculationType countsCalculationType;
        private final int duration;

        public FlightListAction(
            CountQuery countQuery,
            TrafficType trafficType,
            DateTime wef,
            DateTime unt,
            CountsCalculationType countsCalculationType, int duration, KeyStroke accelerator)
        {
            super("Flight List");
            this.countQuery = countQuery;
            this.wef = wef;
            this.unt = unt;
            this.trafficType = trafficType;
            this.countsCalculationType = countsCalculationType;
            this.duration = duration;

            putValue(Action.SMALL_ICON, blankIcon);

            if (accelerator != null)
                putValue(Action.ACCELERATOR_KEY, accelerator);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            DbqFlightGeneral query = new DbqFlightGeneral();
            query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected()?StatusYesNo.Y:StatusYesNo.N);
            query.setAoIds(new String[0]);

            switch (CountQuery.discriminator(countQuery))
            {
                case _atfcm_AdCountQuery:
                {
                    AdFlightQuery adSelection = new AdFlightQuery();
                    adSelection.setAdId(((AdCountQuery)countQuery).getAdId());
                    // The capacity category is read from the panel radio buttons at click time,
                    // while the invisible flights flag comes from the captured selection.
                    adSelection.setCapacityCategory(getCapacityCategory());
                    adSelection.setIncludeInvisibleFlights(((AdCountQuery)countQuery).getIncludeInvisibleFlights());

                    query.setSelection(adSelection);
                    break;
                }
                case _atfcm_AoCountQuery:
                {
                    AoFlightQuery aoSelection = new AoFlightQuery();
                    aoSelection.setCountsCalculationType(countsCalculationType);
                    aoSelection.setAoIds(new String[] {((AoCountQuery)countQuery).getAircraftOperatorIcaoId()});

                    query.setSelection(aoSelection);
                    break;
                }
                case _atfcm_AsCountQuery:
                {
                    AsFlightQuery asSelection = new AsFlightQuery();
                    asSelection.setCountsCalculationType(countsCalculationType);
                    asSelection.setAirspaceId(((AsCountQuery)countQuery).getAirspaceId());
                    query.setSelection(asSelection);
                    break;
                }
                case _atfcm_AzCountQuery:
                {
                    AzFlightQuery azSelection = new AzFlightQuery();
                    azSelection.setCapacityCategory(getCapacityCategory());
                    azSelection.setAzId(((AzCountQuery)countQuery).getAzId());
                    azSelection.setIncludeInvisibleFlights(((AzCountQuery)countQuery).getIncludeInvisibleFlights());

                    query.setSelection(azSelection);
                    break;
                }
                case _atfcm_SpCountQuery:
                {
                    SpFlightQuery spSelection = new SpFlightQuery();
                    spSelection.setPointId(((SpCountQuery)countQuery).getPointId());
                    spSelection.setMaxFl(((SpCountQuery)countQuery).getMaxFl());
                    spSelection.setMinFl(((SpCountQuery)countQuery).getMinFl());

                    query.setSelection(spSelection);
                    break;
                }
                case _atfcm_TvCountQuery:
                {
                    TvFlightQuery tvSelection = new TvFlightQuery();
                    tvSelection.setCountsCalculationType(countsCalculationType);
                    tvSelection.setTvId(((TvCountQuery)countQuery).getTvId());
                    tvSelection.setIncludeInvisibleFlights(((TvCountQuery)countQuery).getIncludeInvisibleFlights());

                    query.setSelection(tvSelection);
                    break;
                }
                default:
                    break;
            }


            QueryPeriod queryPeriod = new QueryPeriod();
            queryPeriod.setDate(DateHelper.createDate(wef));
            queryPeriod.setWefTime(DateHelper.createTimeHHMM(wef));
            // Entry counts, and a missing type, end at the column end; occupancy ends duration
            // minutes after the start. Example: start 10:00 with duration 5 gives 10:00 to 10:05.
            if (countsCalculationType == null || countsCalculationType == CountsCalculationType.E)
                queryPeriod.setUntTime(DateHelper.createTimeHHMM(unt));
            else
                // duration is in minutes
                queryPeriod.setUntTime(DateHelper.createTimeHHMM((wef.getTime()+(duration*1000*60))));
            query.setQueryPeriod(queryPeriod);

            if (getDestination() != AtfcmServerDestination.ARCHIVE)
                query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
            else
                query.setQuery(CountOption.N);

            // TrafficType maps one to one onto TrafficKind; any other value becomes TL.
            switch (trafficType)
            {
                case TL:
                    query.setTrafficKind(TrafficKind.TL);
                    break;
                case TD:
                    query.setTrafficKind(TrafficKind.TD);
                    break;
                case RD:
                    query.setTrafficKind(TrafficKind.RD);
                    break;
                default:
                    query.setTrafficKind(TrafficKind.TL);
            }


            // Traffic load on an operational destination uses
            // AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_RD; other kinds and archive use
            // the common fields.
            if ((query.getTrafficKind() != TrafficKind.TL) ||
                AtfcmServerDestination.ARCHIVE == getDestination())
            {
                query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
            }
            else {
                query.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_RD);
            }

            // Zero when no query has succeeded yet.
            int countStep =
                getLastSuccessfulQuery()!=null ? getLastSuccessfulQuery().getStep() : 0;

            AtfcmApplicationControllerImpl.getInstance().launchFlightListQuery(
                getDestination(),
                query,
                true,
                countStep,
                getRoutingContext(),
                getDataset());
        }
    }

    /**
     * Flow counts for the traffic volume of a query and one traffic type over the given period;
     * the selection is cast to TvCountQuery, and both popup menus build this action only for
     * traffic volume selections. Duration and step are taken from the current query at click time.
     */
    private class FlowCountsAction
        extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private final CountQuery countQuery;
        private final DateTime wef;
        private final DateTime unt;
        private final TrafficType trafficType;
        private final CountsCalculationType countsCalculationType;

        public FlowCountsAction(
            CountQuery countQuery,
            TrafficType trafficType,
            DateTime wef,
            DateTime unt,
            CountsCalculationType countsCalculationType,
            int duration, KeyStroke keyStroke)
        {
            super("Flow Counts");
            this.countQuery = countQuery;
            this.wef = wef;
            this.unt = unt;
            this.trafficType = trafficType;
            this.countsCalculationType = countsCalculationType;
            if (keyStroke != null)
                putValue(Action.ACCELERATOR_KEY, keyStroke);
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            DbqCountGeneral query = new DbqCountGeneral();
            query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected()?StatusYesNo.Y:StatusYesNo.N);
            TvCountQuery selection = new TvCountQuery();
            selection.setTvId(((TvCountQuery)countQuery).getTvId());
            selection.setIncludeInvisibleFlights(((TvCountQuery)countQuery).getIncludeInvisibleFlights());

            CountsExtendedCalculationType newCountsCalculationType = null;
            // E and O map to their extended types; any other value leaves the type null.
            switch (countsCalculationType)
            {
                case E:
                    newCountsCalculationType = CountsExtendedCalculationType.E;
                    break;
                case O:
                    newCountsCalculationType = CountsExtendedCalculationType.O;
                    break;
                default:
                    break;
            }
            selection.setCountsCalculationType(newCountsCalculationType);

            query.setSelection(selection);

            QueryPeriod queryPeriod = new QueryPeriod();
            queryPeriod.setDate(DateHelper.createDate(wef));
            queryPeriod.setWefTime(DateHelper.createTimeHHMM(wef));
            queryPeriod.setUntTime(DateHelper.createTimeHHMM(unt));
            query.setQueryPeriod(queryPeriod);

            if (getDestination() != AtfcmServerDestination.ARCHIVE)
                query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
            else
                query.setQuery(CountOption.N);

            // All three demand flags start at N and the switch turns on exactly one, so the flow
            // counts cover only the chosen traffic type.
            CountDemandSelection demandSelection = new CountDemandSelection();
            demandSelection.setTrafficDemand(StatusYesNo.N);
            demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
            demandSelection.setTrafficLoad(StatusYesNo.N);

            query.setDemandSelection(demandSelection);

            switch (trafficType)
            {
                case TL:
                    demandSelection.setTrafficLoad(StatusYesNo.Y);
                    break;
                case TD:
                    demandSelection.setTrafficDemand(StatusYesNo.Y);
                    break;
                case RD:
                    demandSelection.setRegulatedTrafficDemand(StatusYesNo.Y);
                    break;
                default:
                    demandSelection.setTrafficLoad(StatusYesNo.Y);
            }

            query.setDuration(getCurrentQuery().getDuration());
            query.setStep(getCurrentQuery().getStep());

            // A flow counts query asks for a single total, no regulated rates and flow type A.
            query.setSingleTotal(StatusYesNo.Y);
            query.setRegulatedRatesWanted(StatusYesNo.N);
            query.setFlowType(FlowType.A);

            AtfcmApplicationControllerImpl.getInstance().launchQuery(
                AtfcmQueryType.FLOW_COUNTS_QUERY,
                getDestination(),
                getRoutingContext(),
                getDataset(),
                query,
                true);
        }
    }
    /**
     * Shows the chart popup and keeps the OTMV alert tooltip current. The trigger is checked on
     * both press and release because platforms report the popup trigger on different events.
     */
    private class ChartMouseAdapter
        extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent evt)
        {
            popupTrigger(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt)
        {
            popupTrigger(evt);
        }

        private void popupTrigger(MouseEvent evt)
        {
            // Only when a chart column is selected; -1 means none.
            if (evt.isPopupTrigger() && replyView.getSelection() != -1)
            {
                JPopupMenu menu = createChartPopupOptions();
                SwingUtils.clearTooltips(menu);
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }
        }

        /**
         * Builds a tooltip for the alert under the pointer, e.g. "From: 10:00 to 10:20 Peak OTMV
         * Alert", where any status other than P reads " Sustained"; moving off all alerts clears
         * it with null.
         */
        @Override
        public void mouseMoved(MouseEvent evt)
        {
            OtmvAlertStatusForPeriod alert = replyView.getAlertAtCoordinate(evt.getX(), evt.getY());
            if (alert != lastAlertForTooltip)
            {
                lastAlertForTooltip = alert;
                String toolTipText = null;
                if (alert != null)
                    toolTipText =
                        "From: " +
                        timeFormat.format(alert.getWef()) +
                        " to " +
                        timeFormat.format(alert.getUnt()) +
                        (alert.getOtmvStatus() == OtmvAlertStatus.P ? " Peak" : " Sustained") +
                        " OTMV Alert";

                JComponent graph = (JComponent) evt.getSource();
                graph.setToolTipText(toolTipText);
            }

        }

    }

    /**
     * Builds the chart popup for the selected column: the period first, then the entries of the
     * count type, then one submenu per traffic type present in the reply.
     */
    private JPopupMenu createChartPopupOptions() {
        JPopupMenu menu = new JPopupMenu();

        CountsCalculationType countsCalculationType = CountQueryHelper.
                getCountsCalculationType(getCurrentQuery().getSelection());

        int selectedIndex = replyView.getSelection();

        updatePeriodActionToSelection(selectedIndex);

        updateCapacityActionToSelection(selectedIndex);

        menu.add(periodAction);

        menu.addSeparator();

        // Entry counts list the hourly capacity, the capacity query except for operator counts,
        // and occupancy counts for operator, airspace and traffic volume outside restore mode.
        if (countsCalculationType == CountsCalculationType.E) {

            menu.add(hourlyCapacityAction);

            if (!(getLastSuccessfulQuery().getSelection() instanceof AoCountQuery) && (accessManager.hasAccessTo_EnvCapAd(getDestination()) ||
                    accessManager.hasAccessTo_EnvCapAs(getDestination()) || accessManager.hasAccessTo_EnvCapAz(getDestination()) ||
                    accessManager.hasAccessTo_EnvCapPt(getDestination()) || accessManager.hasAccessTo_EnvCapTv(getDestination()))) {
                menu.add(trafficCapacityAction);
            }

            if (!isRestoreMode()) {
                switch (CountQuery.discriminator(getCurrentQuery().getSelection())) {
                    case _atfcm_AoCountQuery:
                    case _atfcm_AsCountQuery:
                    case _atfcm_TvCountQuery:
                        menu.add(occupancyCountsAction);
                        break;
                }
            }

            menu.addSeparator();

        } else if (getCurrentQuery().getSelection() instanceof TvCountQuery) {

            // Occupancy traffic volume charts list the peak and sustained OTMV values when granted
            // and known, and the OTMV editor; menuItemsCount lets the separator be added only when
            // something was added.
            int menuItemsCount = menu.getComponentCount();

            if (accessManager.hasAccessTo_TrfCntOtmv(getDestination())) {

                Integer peakOtmv = replyView.getPeakOtmv(selectedIndex);
                Integer sustainedOtmv = replyView.getSustainedOtmv(selectedIndex);

                if (peakOtmv != null) {
                    peakOtmvAction.putValue(Action.NAME, "Peak OTMV: " + peakOtmv);
                    peakOtmvAction.putValue(Action.SMALL_ICON, blankIcon);
                    menu.add(peakOtmvAction);
                }
                if (sustainedOtmv != null) {
                    sustainedOtmvAction.putValue(Action.NAME, "Sustained OTMV: " + sustainedOtmv);
                    sustainedOtmvAction.putValue(Action.SMALL_ICON, blankIcon);
                    menu.add(sustainedOtmvAction);
                }
            }

            if (!isRestoreMode() && accessManager.hasAccessTo_ViewOtmvs(getDestination())) {
                menu.add(otmvEditorAction);
            }

            if (menu.getComponentCount() > menuItemsCount) {
                menu.addSeparator();
            }
        }

        // The submenus follow the demand of the reply, not the panel. count indexes the second
        // level of the bar data in the order TL, TD, RD among the types present, e.g. a reply with
        // TD and RD only uses 0 for TD and 1 for RD.
        boolean countAll = trafficCounts.getCountDemand() instanceof CountDemandAll;
        CountDemandSelection countDemandSelection = null;

        if (countAll == false) {
            countDemandSelection = (CountDemandSelection) trafficCounts.getCountDemand();
        }

        DateTime startTime = GeneralCountsHelper.getStartTime(trafficCounts, selectedIndex);
        DateTime endTime = GeneralCountsHelper.getEndTime(trafficCounts, selectedIndex);

        int count = 0;

        if (countAll || countDemandSelection.getTrafficLoad() == StatusYesNo.Y) {
            JMenu subMenu = addSubMenuItems(selectedIndex, count, "Traffic Load: ",
                    TrafficType.TL, startTime, endTime, countsCalculationType,
                    getCurrentQuery().getDuration());

            menu.add(subMenu);
            count++;
        }

        if (countAll || countDemandSelection.getTrafficDemand() == StatusYesNo.Y) {
            JMenu subMenu = addSubMenuItems(selectedIndex, count, "Traffic Demand: ",
                    TrafficType.TD, startTime, endTime, countsCalculationType,
                    getCurrentQuery().getDuration());

            menu.add(subMenu);
            count++;
        }

        if (countAll || countDemandSelection.getRegulatedTrafficDemand() == StatusYesNo.Y) {
            JMenu subMenu = addSubMenuItems(selectedIndex, count, "Regulated Demand: ",
                    TrafficType.RD, startTime, endTime, countsCalculationType,
                    getCurrentQuery().getDuration());
            menu.add(subMenu);
            count++;
        }

        menu.pack();

        return menu;
    }

    /**
     * Builds one traffic type submenu. userPref gives, per display position, an index into seq,
     * and dataOrder turns that index into a position in bars; e.g. userPref[0] equal to 0 names
     * "Suspended" and reads bars[selection][countType][6]. The title shows the sum as an integer
     * and the entries follow in reverse preference order; userPref must hold seven indexes from 0
     * to 6.
     */
    private JMenu addSubMenuItems(int selection, int countType, String menuTitle,
            TrafficType trafficType, DateTime selectedWef, DateTime selectedUnt,
            CountsCalculationType countsCalculationType, int duration) {

        int[] userPref = ((TrafficCountPilingOrder) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER)).getOrder();
        int[] dataOrder = new int[]{6, 5, 2, 3, 4, 1, 0};

        String[] seq = new String[]{"Suspended", "TACT activated with FSA expected", "RPL", "PFD", "IFPL",
            "TACT activated with no FSA expected", "ATC activated"
        };
        String[] titles = new String[dataOrder.length];
        double[] values = new double[dataOrder.length];
        double[][][] bars = replyView.getBars();

        double total = 0d;

        for (int i = 0; i < titles.length; i++) {
            titles[i] = seq[userPref[i]];
            values[i] = bars[selection][countType][dataOrder[userPref[i]]];
            total = total + values[i];
        }

        JMenu subMenu = new JMenu(menuTitle + (int) total);
        subMenu.setIcon(blankIcon);

        for (int i = titles.length - 1; i >= 0; i--) {
            subMenu.add(new JMenuItem(titles[i] + ": " + (int) values[i], blankIcon));
        }

        // The flight list needs the right for the selection's own type. Flow counts, for traffic
        // volumes only, cover the whole query period, from date plus WEF to date plus the UNT in
        // the combo, not the selected column, and get their own separator when no flight list
        // entry was added.
        if (isRestoreMode() == false) {
            int menuItemCount = subMenu.getItemCount();

            if ((getCurrentQuery().getSelection() instanceof TvCountQuery && accessManager.hasAccessTo_FltLstTv(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AsCountQuery && accessManager.hasAccessTo_FltLstAs(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AdCountQuery && accessManager.hasAccessTo_FltLstAd(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AzCountQuery && accessManager.hasAccessTo_FltLstAz(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof SpCountQuery && accessManager.hasAccessTo_FltLstPt(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AoCountQuery && accessManager.hasAccessTo_FltLstAo(getDestination()))) {

                subMenu.addSeparator();
                subMenu.add(new JMenuItem(new FlightListAction(getCurrentQuery().getSelection(), trafficType,
                        selectedWef, selectedUnt, countsCalculationType, duration, null)));
            }

            if (getCurrentQuery().getSelection() instanceof TvCountQuery &&
                    accessManager.hasAccessTo_TrfFwcTv(getDestination())){

                if (menuItemCount == subMenu.getItemCount()) {
                    subMenu.addSeparator();
                }

                long queryTime = getCurrentQuery().getQueryPeriod().getDate().getTime();
                DateTime wef = DateHelper.createDateTime(queryTime + getCurrentQuery().getQueryPeriod().getWefTime().getTime());
                DateTime unt = DateHelper.createDateTime(queryTime + queryView.getUntComboBox().getSelectedTime().getTime());

                subMenu.add(new JMenuItem(new FlowCountsAction(getCurrentQuery().getSelection(), trafficType,
                        wef, unt, countsCalculationType, duration, null)));
            }
        }

        return subMenu;
    }

    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    /**
     * The chart is printed as a 750 by 350 image.
     */
    private void printChart(IPrintService printService) {
        printService.print(replyView.getImage(750, 350));
    }

    /**
     * Prints the count table in blocks of 15 columns, or all columns at once for ExportService.
     * Each block is column-major: a label column plus data columns, each with one cell per table
     * row and a blank cell before each total row. Example: 40 columns print as 15, 15 and 10. The
     * dynamic table lacks model column 0, so its view column k is model column k+1, which keeps
     * headers and data aligned.
     */
    private void printTable(IPrintService printService) {
        JTable table = replyView.getTablePanel().getDynamicTable();
        TrafficCountsTableModel model = (TrafficCountsTableModel) table.getModel();

        int extraRows = (model.isTrafficDemandSelected() ? 1 : 0) +
                (model.isTrafficLoadSelected() ? 1 : 0) +
                (model.isRegulatedTrafficDemandSelected() ? 1 : 0);
        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();
        final int COLUMNS_PER_PAGE = 15;
        int s = 0, r = 0, count = 0, initial = 0, finalIndex = 0;

        while (r < colCount) {
            count++;
            initial = s;
            s = COLUMNS_PER_PAGE;
            s *= count;
            finalIndex = 0;
            int temp = COLUMNS_PER_PAGE;

            if (printService instanceof ExportService) {
                temp = colCount;
            } else {
                if (colCount - initial <= COLUMNS_PER_PAGE) {
                    temp = colCount - initial;
                }

                if (colCount - initial < 0) {
                    temp = colCount % COLUMNS_PER_PAGE;
                }
            }

            // One spare cell per selected traffic type is reserved for the blanks fillDataArray
            // puts before total rows.
            Object[][] finalOutput = new Object[temp + 1][rowCount + extraRows];
            r = initial + temp;
            double[] width2 = new double[temp + 1];

            // The label column gets relative width 7 and every data column 1.
            width2[0] = 7;

            for (int k = 1; k < width2.length; k++) {
                width2[k] = 1;
            }

            String[] header = new String[temp + 1];
            int headerTemp = initial;

            header[0] = "";

            for (int p = 1; p < temp + 1; p++, headerTemp++) {
                header[p] = table.getColumnName(headerTemp);
            }

            fillDataArray(rowCount, colCount, finalOutput, initial, finalIndex, temp, model);

            printService.newLine();
            printService.newLine();
            printService.print(finalOutput, header, width2, 0);
        }
    }

    /**
     * Fills finalOutput column by column: slot 0 takes model column 0, the row labels, and slot f
     * takes model column initial+f. A total row is preceded by a blank cell, so p runs ahead of j,
     * and null values become empty text.
     */
    private static void fillDataArray(int rowCount, int colCount,
            Object[][] finalOutput, int initial, int finalIndex, int temp, TrafficCountsTableModel model) {
        for (int i = initial; i < (initial + temp + 1); i++) {
            int j = 0, p = 0;

            while (j < rowCount) {
                // total rows are preceded by an empty cell
                if (model.isTotalTrafficType(model.getTrafficTypeDetailed(j))) {
                    finalOutput[finalIndex][p] = " ";
                    p++;
                }

                if ((i < (initial + temp + 1))) {
                    if (finalIndex == 0) {
                        finalOutput[finalIndex][p] = model.getValueAt(j, 0);
                    } else {
                        if (model.getValueAt(j, i) == null) {
                            finalOutput[finalIndex][p] = "";
                        } else {
                            finalOutput[finalIndex][p] = model.getValueAt(j, i);
                        }
                    }
                }

                j++;
                p++;
            }
            finalIndex++;
        }
    }  //fillDataArray

    /**
     * Prints the filter description, then every model row and column with nulls as empty text,
     * using the model's print formats and fixed relative widths for five columns.
     */
    private void printRegulations(IPrintService printService) {
        RegulationTableModel model = (RegulationTableModel) replyView.
                getRegulationTablePanel().getTable().getModel();
        printService.print(OperatorFilterTableModel.getFilterDescription(model),
                1);

        Format[] f = RegulationTableModel.getPrintFormats();

        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();

        String[] header = new String[colCount];
        for (int p = 0; p < colCount; p++) {
            header[p] = model.getColumnName(p);
        }

        Object[][] finalOutput = new Object[colCount][rowCount];
        double[] width2 = new double[]{2D, 2D, 2D, 2.5D, 2.4D};
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = model.getValueAt(j, i);
                if (finalOutput[i][j] == null) {
                    finalOutput[i][j] = "";
                }
            }
        }

        printService.newLine();
        printService.print(finalOutput, header, f,
                width2, 0);
    }

    /**
     * Prints a header block (date, WEF, UNT, where and is values, category, flight levels,
     * invisible flights, count rate, traffic types, duration) and then the chart, table or
     * regulations, whichever reply view is selected.
     */
    @Override
    protected void doPrint(IPrintService printService) {

        QueryPeriod queryPeriod = getCurrentQuery().getQueryPeriod();
        Date date = queryPeriod.getDate();
        TimeHHMM timeFrom = queryPeriod.getWefTime();
        TimeHHMM timeTo = queryPeriod.getUntTime();

        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");

        printService.setTabs(5);
        printService.print("Observed Period: ", 0);
        printService.print(dateFormat.format(date), 1);
        printService.print("WEF :", 0, 1);
        printService.print(timeFrom == null ? "" : timeFormat.
                format(timeFrom), 1);
        printService.print("UNT :", 0, 1);
        printService.print(timeTo == null ? "" : timeFormat.
                format(timeTo), 1);
        printService.newLine();
        printService.newLine();
        printService.print("Where ", 0);
        printService.print(queryView.getWhereComboBox().
                getSelectedItem().toString(), 1);
        printService.print(" Is ", 0, 1);
        printService.print(queryView.getIsComboBox().
                getSelectedItem().toString(), 1);

        CountQuery selection = getCurrentQuery().getSelection();
        CapacityCategory category = null;

        if (selection instanceof AdCountQuery) {
            category = ((AdCountQuery) selection).getCapacityCategory();
        } else if (selection instanceof AzCountQuery) {
            category = ((AzCountQuery) selection).getCapacityCategory();
        }

        if (category != null) {
            printService.print("Category ", 0, 2);
            printService.print(CapacityCategoryHelper.getDescription(category), 1);
        }

        if (selection instanceof SpCountQuery) {
            printService.print("MAX ", 0, 1);
            printService.print(Integer.toString(getMaximumFl()), 1);
            printService.print("", 0);
            printService.print("MNM ", 0, 1);
            printService.print(Integer.toString(getMinimumFl()), 1);
        }

        if (queryView.getInvisibleFlightCheckBox().isVisible()) {
            printService.newLine();
            printService.print("Show VFR/OAT at Aerodrome: ", 0);
            printService.print(queryView.getInvisibleFlightCheckBox().isSelected() ? "Yes" : "No", 1);
        }

        printService.newLine();
        printService.newLine();
        printService.print("Type ", 0);
        printService.print(queryView.getCountRateComboBox().getSelectedItem().toString(), 1);
        printService.print(" ", 0, 3);

        // Traffic types come from the reply view toggle buttons; RD is never printed for archive.
        if (replyView.getTlToggleButton().isSelected()) {
            printService.print(TrafficType.TL.toString() + " ");
        }
        if (replyView.getTdToggleButton().isSelected()) {
            printService.print(TrafficType.TD.toString() + " ");
        }
        if (replyView.getRdToggleButton().isSelected() &&
                (getDestination() != AtfcmServerDestination.ARCHIVE)) {
            printService.print(TrafficType.RD.toString());
        }
        
        if (selection instanceof TvCountQuery) {
            TvCountQuery tvSelection = (TvCountQuery) selection;
    
            // The duration, and a high counts marker, are printed only for traffic volume queries
            // with calculation type M.
            if (tvSelection.getCountsCalculationType() == CountsExtendedCalculationType.M) {
                String duration = queryView.getDurationComboBox().getSelectedItem().toString();
                printService.print("Duration ", 0, 1);
                printService.print(duration, 1);

                if (replyView.isHighCountsDetected()) {
                    printService.print("! HIGH COUNTS !", 1, 1);
                }
            }
        }
        
        printService.newLine();

        if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
            printChart(printService);
        } else if (replyView.getTableButton().isSelected()) {
            printTable(printService);
        } else if (replyView.getRegulationsButton().isSelected()) {
            printRegulations(printService);
        }
    }

    /**
     * Any difference found by equals counts as a change.
     */
    @Override
    protected boolean isQueryChanged(DbqCountGeneral currentQuery, DbqCountGeneral backupQuery) {
        return !currentQuery.equals(backupQuery);
    }

    /**
     * Archive queries keep N whatever the toggle says.
     */
    @Override
    protected void normalProposalChanged() {
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        } 
    }

    /**
     * Only aerodrome and aerodrome set selections have a capacity category; other types give null.
     */
    private static CapacityCategory getSelectionCapacityCategory(CountQuery selection) {
        if (selection instanceof AdCountQuery) {
            return ((AdCountQuery) selection).getCapacityCategory();
        } else if (selection instanceof AzCountQuery) {
            return ((AzCountQuery) selection).getCapacityCategory();
        } else {
            return null;
        }
    }

    /**
     * Selects the radio button for the category; no category selects global, an unexpected one
     * throws.
     */
    private void updateCapacityCategory(CountQuery selection) {
        CapacityCategory category = getSelectionCapacityCategory(selection);

        if (category == null) {
            queryView.getGlobalRadioButton().setSelected(true);
        } else {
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
                    throw new RuntimeException("Unexpected value for capacity category: " + category);
            }
        }
    }

    /**
     * Replace the current query content with values from the new query
     * 
     * @param currentQuery
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void refreshQueryViewContent(DbqCountGeneral currentQuery) {
        // -----------------------------------------------------

        queryView.getDateSelector().setRestoreMode(isRestoreMode());
        // The date selector gets the restore mode and, when a dataset is set, its start and end
        // dates as simulation dates. Further down isInitCompleted stays false until the end, so
        // the panel listeners do not write partial values back into the query while the widgets
        // change.
        queryView.getDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        // -----------------------------------------------------
        isInitCompleted = false;

        CountQuery selection = currentQuery.getSelection();

        // -----------------------------------------------------
        switch (CountQuery.discriminator(selection)) {
            case _atfcm_AsCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Airspace");
                break;
            case _atfcm_AoCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Aircraft Operator");
                break;
            case _atfcm_AdCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Aerodrome");
                break;
            case _atfcm_AzCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Aerodrome Set");
                break;
            case _atfcm_SpCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Point");
                // Flight levels are shown as three digits and only when the point selection has
                // them, so an unset level keeps the field text.
                DecimalFormat flFormat = new DecimalFormat("000");
                if (!((SpCountQuery) selection).isMaxFlNull()) {
                    queryView.getMaximumTextField().setText(flFormat.format(((SpCountQuery) selection).getMaxFl()));
                }
                if (!((SpCountQuery) selection).isMinFlNull()) {
                    queryView.getMinimumTextField().setText(flFormat.format(((SpCountQuery) selection).getMinFl()));
                }
                break;
            case _atfcm_TvCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Traffic Volume");
                break;
            default:
                break;
        }

        // To trigger the Is Editor
        setComponentVisibility((String) queryView.getWhereComboBox().getSelectedItem());
        setIsEditors(currentQuery);

        // -----------------------------------------------------
        if (currentQuery.getDemandSelection() instanceof CountDemandSelection) {
            // CountDemandAll, or any demand that is not a CountDemandSelection, ticks all three
            // boxes.
            CountDemandSelection demandSelection = (CountDemandSelection) currentQuery.getDemandSelection();
            queryView.getTlCheckBox().setSelected(demandSelection.getTrafficLoad() == StatusYesNo.Y);
            queryView.getTdCheckBox().setSelected(demandSelection.getTrafficDemand() == StatusYesNo.Y);
            queryView.getRdCheckBox().setSelected(demandSelection.getRegulatedTrafficDemand() == StatusYesNo.Y);
        } else {
            queryView.getTlCheckBox().setSelected(true);
            queryView.getTdCheckBox().setSelected(true);
            queryView.getRdCheckBox().setSelected(true);
        }

        // -----------------------------------------------------
        boolean isOccupancySelected = CountQueryHelper.getCountsCalculationType(currentQuery.getSelection()) == CountsCalculationType.O;
        String countRateSelectedItem = null;
        if (isOccupancySelected) {
            countRateSelectedItem = "Occupancy";
            queryView.getDurationComboBox().setSelectedItem(new Integer(currentQuery.getDuration()));
        } else {

            if (currentQuery.getDuration() == 60) {
                switch (currentQuery.getStep()) {
                    case 10:
                        countRateSelectedItem = "Entry Hour/10 Min";
                        break;
                    case 20:
                        countRateSelectedItem = "Entry Hour/20 Min";
                        break;
                    case 60:
                        countRateSelectedItem = "Entry Hour";
                        break;
                    default:
                        break;
                }
            } else if (currentQuery.getDuration() == 20 && currentQuery.getStep() == 20) {
                countRateSelectedItem = "Entry 20 Min";
            }
        }
        // countRateComboBoxChanged returns early for this change because isInitCompleted is still
        // false.
        queryView.getCountRateComboBox().setSelectedItem(countRateSelectedItem);
        queryView.getDurationComboBox().setVisible(isOccupancySelected);
        queryView.getDurationLabel().setVisible(isOccupancySelected);

        // -----------------------------------------------------
        InvisibleFlightCheckboxHelper.updateInvisibleFlightCheckboxState(queryView.getInvisibleFlightCheckBox(),
                selection, this.getDestination());
        // The forecast box shows the query flag but is visible only with the forecast right.
        queryView.getShowForecastCheckBox().setSelected(currentQuery.getIncludeForecastFlights() == StatusYesNo.Y);
        queryView.getShowForecastCheckBox().setVisible(accessManager.hasAccessTo_ShowForecastFlights(getDestination()));
        this.updateCapacityCategory(selection);

        // -----------------------------------------------------
        try {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            // The period is normalised for the type derived above and stored in the current query,
            // then the date, WEF and UNT of the passed query are shown; on a QueryPeriodException
            // they are shown as they are and the error is reported with focus on UNT.
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(30,
                    queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false,
                    getDestination(), isOccupancySelected ? CountsCalculationType.O : CountsCalculationType.E);
            this.getCurrentQuery().setQueryPeriod(adjustedPeriod);
            queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
        } catch (QueryPeriodException ex) {
            queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
            showErrorMessage(ex.getMessage());
            queryView.getUntComboBox().requestFocus();
        }

        // -----------------------------------------------------
        isInitCompleted = true;
    }

    /**
     * Disables every query control in restore mode or when the window is not active; invisible
     * flights and forecast are also disabled for archive.
     */
    @Override
    protected void refreshQueryViewState() {
        // -----------------------------------------------------
        // Enabled the panel according to the Active State
        boolean active = isRestoreMode() ? false : isActive();
        queryView.getDateSelector().setEnabled(active);
        queryView.getWefComboBox().setEnabled(active);
        queryView.getUntComboBox().setEnabled(active);
        queryView.getWhereComboBox().setEnabled(active);
        queryView.getCountRateComboBox().setEnabled(active);
        queryView.getIsComboBox().setEnabled(active);
        queryView.getGlobalRadioButton().setEnabled(active);
        queryView.getArrivalRadioButton().setEnabled(active);
        queryView.getDepartureRadioButton().setEnabled(active);
        queryView.getMaximumTextField().setEnabled(active);
        queryView.getMinimumTextField().setEnabled(active);
        queryView.getDurationComboBox().setEnabled(active);
        queryView.getTlCheckBox().setEnabled(active);
        queryView.getTdCheckBox().setEnabled(active);
        queryView.getRdCheckBox().setEnabled(active);
        queryView.getInvisibleFlightCheckBox().setEnabled(
                getDestination() != AtfcmServerDestination.ARCHIVE && active);
        queryView.getShowForecastCheckBox().setEnabled(getDestination() != AtfcmServerDestination.ARCHIVE && active);
    }

    // -----------------------------------------------------
    private boolean isEntryHourly() {
        // True for any duration of 60, whatever the step; updateChart passes it to the chart
        // model.
        return getCurrentQuery().getDuration() == 60;
    }

    // -----------------------------------------------------
    // TABLE POPUP OPTION
    private class TableMouseAdapter extends MouseAdapter {

        /**
         * Invoked when a mouse button is pressed on the table.
         *
         * @param evt the mouse event
         */
        @Override
        public void mousePressed(MouseEvent evt) {
            popupTrigger(evt);
        }

        /**
         * Invoked when a mouse button is released on the table.
         *
         * @param evt the mouse event
         */
        @Override
        public void mouseReleased(MouseEvent evt) {
            popupTrigger(evt);
        }

        /**
         * Builds a new menu on each trigger and shows it only when addTablePopupOptions accepted
         * the selected row.
         */
        private void popupTrigger(MouseEvent evt) {
            if (!evt.isPopupTrigger()) {
                return;
            }
            JPopupMenu menu = new JPopupMenu();

            if (addTablePopupOptions(menu)) {
                menu.pack();
                SwingUtils.clearTooltips(menu);
                // The menu opens 16 pixels below the pointer.
                // Shown 16 pixels below the pointer.
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }
        }
    }

    private boolean addTablePopupOptions(JPopupMenu menu) {
        // -----------------------------------------------
        JTable table = replyView.getTablePanel().getDynamicTable();
        TrafficCountsTableModel tableModel = (TrafficCountsTableModel) table.getModel();
        // Rows the model marks as not selectable get no menu at all.
        if (!tableModel.isTrafficTypeSelectable(tableModel.getTrafficTypeDetailed(table.getSelectedRow()))) {
            return false;
        }
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        // The selected column's start and end times bound the flight list.
        DateTime startTime = GeneralCountsHelper.getStartTime(trafficCounts, column);
        DateTime endTime = GeneralCountsHelper.getEndTime(trafficCounts, column);
        CountsCalculationType countsCalculationType = CountQueryHelper.getCountsCalculationType(getCurrentQuery().getSelection());
        // -----------------------------------------------
        // period Action has to be always enabled
        updatePeriodActionToSelection(column);
        menu.add(periodAction);

        // Restore mode offers only the period entry.
        if (isRestoreMode())
            return true;

        menu.addSeparator();
        // -----------------------------------------------
        if (countsCalculationType == CountsCalculationType.E) {
            // Only Enter Counts can access to statistics
            boolean wasAtLeastOneActionAdded = false;

            // Entry counts add the capacity query, except for operator counts, and occupancy
            // counts for airspace, operator and traffic volume, with a separator only when one of
            // them was added.
            if ((accessManager.hasAccessTo_EnvCapAd(getDestination())
                    || accessManager.hasAccessTo_EnvCapAs(getDestination())
                    || accessManager.hasAccessTo_EnvCapAz(getDestination())
                    || accessManager.hasAccessTo_EnvCapPt(getDestination()) || accessManager
                        .hasAccessTo_EnvCapTv(getDestination()))
                    && !(this.getLastSuccessfulQuery().getSelection() instanceof AoCountQuery)) {
                // no capacity action for aircraft operator counts
                menu.add(trafficCapacityAction);
                wasAtLeastOneActionAdded = true;
            }

            CountQuery countSelection = getCurrentQuery().getSelection();
            switch (CountQuery.discriminator(countSelection)) {
                case _atfcm_AsCountQuery:
                case _atfcm_AoCountQuery:
                case _atfcm_TvCountQuery:
                    menu.add(occupancyCountsAction);
                    wasAtLeastOneActionAdded = true;
                    break;
                default:
                    break;
            }

            if (wasAtLeastOneActionAdded) {
                menu.addSeparator();
            }
        }
        // -----------------------------------------------
        if (accessManager.hasAccessTo_FltLstAd(getDestination()) || accessManager.hasAccessTo_FltLstAo(getDestination())
                || accessManager.hasAccessTo_FltLstAs(getDestination())
                || accessManager.hasAccessTo_FltLstAz(getDestination())
                || accessManager.hasAccessTo_FltLstPt(getDestination())
                || accessManager.hasAccessTo_FltLstRg(getDestination())
                || accessManager.hasAccessTo_FltLstTv(getDestination())) {
            // The flight list is offered when any flight list right is granted, for the traffic
            // type of the selected row.
            menu.add(new JMenuItem(new FlightListAction(getCurrentQuery().getSelection(),
                    tableModel.getTrafficType(row), startTime, endTime, countsCalculationType, this.getCurrentQuery()
                            .getDuration(), null)));
        }

        // -----------------------------------------------
        if (getCurrentQuery().getSelection() instanceof TvCountQuery
                && accessManager.hasAccessTo_TrfFwcTv(getDestination())) {
            menu.addSeparator();
            // Flow counts use the whole query period, from date plus WEF to date plus the UNT in
            // the combo.
            menu.add(new JMenuItem(new FlowCountsAction(getCurrentQuery().getSelection(),
                    tableModel.getTrafficType(row), DateHelper.createDateTime(getCurrentQuery().getQueryPeriod()
                            .getDate().getTime()
                            + getCurrentQuery().getQueryPeriod().getWefTime().getTime()), DateHelper
                            .createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime()
                                    + queryView.getUntComboBox().getSelectedTime().getTime()), countsCalculationType,
                    this.getCurrentQuery().getDuration(), null)));
        }
        // -----------------------------------------------
        return true;
    }

    // -----------------------------------------------------

    private void setTableAttributes(final JTable table) {
        // Fixed layout: no resizing or reordering, and a monospaced font one point above the
        // default label size for cells and header.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));
        table.setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));
        table.setDefaultRenderer(Object.class, new TrafficCountTableCellRenderer());

        // A right-button press (isMetaDown) selects the cell under the pointer. This listener is
        // added before the popup listener in updateTable, and AWT calls mouse listeners in the
        // order added, so the popup works on the clicked cell.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isMetaDown()) {
                    Point point = new Point(e.getX(), e.getY());
                    int row = table.rowAtPoint(point);
                    int column = table.columnAtPoint(point);

                    if (!table.isRowSelected(row)) {
                        table.setRowSelectionInterval(row, row);
                    }

                    if (!table.isColumnSelected(column)) {
                        table.setColumnSelectionInterval(column, column);
                    }
                }
            }
        };

        table.addMouseListener(mouseAdapter);
    }

    /**
     * Draws cells in three styles: rows the model marks unselectable like the header, total rows
     * on a darker header background or their OTMV alert colour, and ordinary rows with the label
     * column styled like the header.
     */
    private class TrafficCountTableCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setValue(value);
            this.setFont(table.getFont());
            TrafficCountsTableModel tableModel = (TrafficCountsTableModel) table.getModel();
            JTableHeader header = table.getTableHeader();

            // Align All label to right (except OPS column)
            int columnIndexInModel = table.getColumnModel().getColumn(column).getModelIndex();
            boolean selectable = tableModel.isTrafficTypeSelectable(tableModel.getTrafficTypeDetailed(row));
            boolean headerColumn = columnIndexInModel == 0;
            boolean totalTrafficType = tableModel.isTotalTrafficType(tableModel.getTrafficTypeDetailed(row));

            if (!selectable) {
                // Unselectable rows (weekdays/Date/WEF/UNT/Total line)
                setBackground(header.getBackground());
                setForeground(table.getForeground());
                setFont(header.getFont());
                setHorizontalAlignment(headerColumn ? SwingConstants.LEFT : SwingConstants.RIGHT);
                setBorder(noFocusBorder);
            } else if (totalTrafficType) {
                // Total traffic type rows, coloured by their OTMV alert status
                Color background = header.getBackground().darker();
                // Alert colours apply only in the dynamic table, whose column index matches the
                // alert arrays; the fixed table keeps the darker background.
                if (table == replyView.getTablePanel().getDynamicTable()) {
                    OtmvAlertStatusForPeriod alert = null;
                    switch (tableModel.getTrafficTypeDetailed(row)) {
                        case LOAD:
                            // Empty arrays mean no OTMV data, and the row keeps the darker
                            // background.
                            if (tlAlertStatus.length > 0)
                                alert = tlAlertStatus[column];
                            break;
                        case REGULATED_DEMAND:
                            if (rdAlertStatus.length > 0)
                                alert = rdAlertStatus[column];
                            break;
                        case DEMAND:
                            if (tdAlertStatus.length > 0)
                                alert = tdAlertStatus[column];
                            break;
                        default:
                            break;
                    }

                    if (alert != null) {
                        switch (alert.getOtmvStatus()) {
                            case S:
                                background = (Color) PreferenceService
                                        .getValue(AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR);
                                break;
                            case P:
                                background = (Color) PreferenceService
                                        .getValue(AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR);
                                break;
                            default:
                                break;
                        }
                    }
                }
                setBackground(background);
                setForeground(Color.BLACK);
                setFont(isSelected ? this.getFont().deriveFont(Font.BOLD) : header.getFont());
                setHorizontalAlignment(headerColumn ? SwingConstants.CENTER : SwingConstants.RIGHT);
                setBorder(isSelected ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
            } else {
                if (headerColumn) {
                    // Header Column
                    setBackground(header.getBackground());
                    setForeground(table.getForeground());
                    setFont(isSelected ? this.getFont().deriveFont(Font.BOLD) : header.getFont());
                    setHorizontalAlignment(SwingConstants.LEFT);
                    setBorder(isSelected ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
                } else {
                    // Selected data cells use the table selection background with a brightened
                    // table background as text colour.
                    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                    setForeground(isSelected ? table.getBackground().brighter() : table.getForeground());
                    setFont(header.getFont());
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    setBorder(isSelected ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
                }
            }
            return this;
        }
    }

    /**
     * Shows "shown/total Regulations" when a filter hides rows, e.g. "3/10 Regulations"; otherwise
     * just the total, singular for exactly one.
     */
    private void refreshRegulationCountLabel() {
        RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();

        StringBuffer sb = new StringBuffer();
        if (total != shown) {
            sb.append(shown).append("/");
        }
        sb.append(total).append(" Regulation");
        if (total != 1) {
            sb.append("s");
        }
        replyView.getRegulationTablePanel().getCountLabel().setText(sb.toString());
    }

    /**
     * Only when the chart view is shown. The work runs later on the event thread, after the reply
     * view update; with a reset zoom or no chart selection the first column is selected, and the
     * chart then gets focus.
     */
    private void resetFocus(final boolean resetZoom) {
        if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (resetZoom || replyView.getSelection() < 0) {
                        // if the selection from the chart is not there then
                        // select the first column
                        replyView.setSelection(0);
                    }
                    replyView.requestFocusInChartView();
                }
            });

        }
    }

	/**
	 * A null result only disables the actions. Otherwise the query panel may be hidden, the reply
	 * is converted to TrafficCounts, alert states are derived when the user may see OTMVs, and
	 * chart, table, regulations, focus and actions are updated.
	 */
	@Override
	protected void refreshReplyViewContent(DbrCountGeneral result) {
	    if (result == null) {
	        disableActions();
	    } else {
	        hideQueryPanel();

	        // reset the zoom for a first query or a changed, not shifted query, otherwise preserve it
	        final boolean resetZoom = (getPreviousSuccessfulQuery() == null)
					           || (!isQueryShifted()
								   && isQueryChanged(getPreviousSuccessfulQuery(), getLastSuccessfulQuery()));

	        // Examples of resetZoom: a shifted query keeps the zoom even though it changed, an
	        // unchanged rerun keeps it, and a first result or an edited query resets it.
	        trafficCounts = TrafficCountsCuaAdapter.getTrafficCounts(result);
			// OTMVs are kept only with the OTMV right; without them the alert arrays stay empty
			// and the high counts flag is cleared.
			otmvs = getAccessManager().hasAccessTo_TrfCntOtmv(getDestination()) ? result.getCountedOtmvs() : null;
			OtmvAlertStatusForPeriod[] emptyAlerts = new OtmvAlertStatusForPeriod[0];
			OtmvAlertStatusForPeriod[] tlAlerts = null;
			OtmvAlertStatusForPeriod[] rdAlerts = null;
			OtmvAlertStatusForPeriod[] tdAlerts = null;
			// All three arrays start empty for each reply, so no alert state of an earlier reply
			// is drawn.
			tlAlertStatus = rdAlertStatus = tdAlertStatus = new OtmvAlertStatusForPeriod[0];
			if (otmvs == null) {
				replyView.setHighCountsDetected(false);
			} else {
				tlAlerts = result.getOtmvTrafficLoadAlerts() == null ? emptyAlerts : result.getOtmvTrafficLoadAlerts().getAlerts();
				rdAlerts = result.getOtmvRegulatedTrafficDemAlerts() == null ? emptyAlerts : result.getOtmvRegulatedTrafficDemAlerts().getAlerts();
				tdAlerts = result.getOtmvTrafficDemAlerts() == null ? emptyAlerts : result.getOtmvTrafficDemAlerts().getAlerts();
				// Alerts are judged against the reply timestamp, not the local clock.
				checkHighCounts(result.getTimeStamp().getTime(), tlAlerts, rdAlerts, tdAlerts);
				tlAlertStatus = TrafficCountsHelper.getAlertStates(trafficCounts, tlAlerts);
				rdAlertStatus = TrafficCountsHelper.getAlertStates(trafficCounts, rdAlerts);
				tdAlertStatus = TrafficCountsHelper.getAlertStates(trafficCounts, tdAlerts);
			}
	        // The alert states reach the reply view before the chart is updated.
	        replyView.setAlertStatus(tlAlertStatus, rdAlertStatus, tdAlertStatus);
			updateChart(trafficCounts, otmvs, resetZoom);
	        updateTable(trafficCounts, otmvs);
	        updateRegulations(trafficCounts);
	        resetFocus(resetZoom);

	        updatePopupMenu();
	    }
	}

	/**
	 * Counts the future above peak and above sustained periods of the selected series and warns about them
	 * depending on the high OTMV warning preference.
	 */
	private void checkHighCounts (long currentTimeStamp, OtmvAlertStatusForPeriod[] tlAlerts, OtmvAlertStatusForPeriod[] rdAlerts, OtmvAlertStatusForPeriod[] tdAlerts) {
		// Uses the first ticked type in the order TL, RD, TD, counts its alerts starting after the
		// reply timestamp as peak (P) or sustained (S), and stores whether any was found. Outside
		// restore mode and for results that are not obsolete, preference 3 warns on every reply
		// with high counts and 2 only when they were not flagged before; other values never warn.
		// Example: with 2, two replies in a row with one future peak alert warn once.
		OtmvAlertStatusForPeriod[] alertsForPopup = null;
		// check above peak and above sustained occupancy
		if (queryView.getTlCheckBox().isSelected()) {
			alertsForPopup = tlAlerts;
		} else if (queryView.getRdCheckBox().isSelected()) {
			alertsForPopup = rdAlerts;
		} else if (queryView.getTdCheckBox().isSelected()) {
			alertsForPopup = tdAlerts;
		}
		int abovePeakCount = 0;
		int aboveSustCount = 0;
		for (OtmvAlertStatusForPeriod alert : alertsForPopup) {
			if (alert.getWef().getTime() > currentTimeStamp) {
				switch (alert.getOtmvStatus()) {
				case P:
					abovePeakCount++;
					break;
				case S:
					aboveSustCount++;
					break;
				default:
					break;
				}
			}
		}
		final boolean prevHighOtmv = replyView.isHighCountsDetected();
		final boolean highCountsDetected = abovePeakCount > 0 || aboveSustCount > 0; 
		replyView.setHighCountsDetected (highCountsDetected);
		if (!isRestoreMode() && highCountsDetected) {
			int highOtmvWarningType = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_HIGH_OTMV_WARNING)).intValue();
			// 3: always warn, 2: warn only when the high counts status changes
			if (!isResultsObsolete() && (highOtmvWarningType == 3 || (highOtmvWarningType == 2 && !prevHighOtmv))) {
				showHighOtmvWarningMessage(abovePeakCount, aboveSustCount);
			}
		}
	}

	/**
	 * Show high counts warning message in a separate dialog
	 */
	private void showHighOtmvWarningMessage(final int abovePeakCount, final int aboveSustCount) {
		// Message example: "For TV ABC, Duration 5" followed by "2 Peak Occupancy Count Periods";
		// the selection is cast to TvCountQuery.
		final StringBuilder sb = new StringBuilder();
		sb.append("For TV ").append (((TvCountQuery)getCurrentQuery().getSelection()).getTvId());
		sb.append (", Duration " + getCurrentQuery().getDuration());
		if (abovePeakCount > 0){
			sb.append("\n").append(abovePeakCount).append (" Peak Occupancy Count Periods");
		}
		if (aboveSustCount > 0){
			sb.append("\n").append(aboveSustCount).append (" Sustained Occupancy Count Periods");
		}
		
    	// The dialog is built later on the event thread, after this window is brought to front.
    	SwingUtilities.invokeLater( new Runnable() {
    		public void run() {
    			
    			getFrameAdapter().toFront();
    			
    			// A previous warning still on screen is hidden first.
    			if (dialog != null) {
    				dialog.setVisible(false);
    			}
    			
    	    	JLabel primaryMessage = new JLabel("High Counts!");
    	    	// change the font to bold
    	    	primaryMessage.setFont(queryView.getFont().deriveFont(Font.BOLD));
    	    	String secondaryMessage = sb.toString(); 
    	        Object[] array = {primaryMessage, secondaryMessage};
    			
    			final JOptionPane pane = new JOptionPane(array,
    												JOptionPane.WARNING_MESSAGE,
    												JOptionPane.DEFAULT_OPTION,
    												UIManager.getIcon("OptionPane.warningIcon"));
    			// A JOptionPane placed in a self-made JDialog does not close it, so this listener
    			// hides the dialog once the pane's value is set by a button.
    			pane.addPropertyChangeListener(new PropertyChangeListener() {
    				public void propertyChange(PropertyChangeEvent e) {
    					String prop = e.getPropertyName();

    					if (dialog != null && dialog.isVisible() 
    							&& e.getSource() == pane
    							&& prop.equals(JOptionPane.VALUE_PROPERTY)) {
    						dialog.setVisible(false);
    					}
    				}
    			});
    			
    			// Modal on the desktop frame, so setVisible returns only after the dialog is
    			// hidden.
    			dialog = new JDialog(DesktopManager.getInstance().getDesktopFrame(), "Warning", true);
    			dialog.setContentPane(pane);
    			dialog.pack();
    			dialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
    			dialog.setVisible(true);
    		}
    	});
	}

	/**
	 * Positions the chart: the start index is the reply timestamp's position in the counts, at
	 * least 0, and the initial shift and elapse preferences for entry or occupancy counts are
	 * converted by the reply view into columns for the reply step.
	 */
	private void updateChart(TrafficCounts trafficCounts, Otmv[] otmvs, boolean resetZoom) {
		// initial display position
	    int startIndex = Math.max(0, (int)GeneralCountsHelper.getTimePosition(trafficCounts, trafficCounts.getTimeStamp()));

	    // initial display range
	    int initialShiftTimePreference;
	    int initialElapseTimePreferenceTime;

	    if (trafficCounts.getCountsCalculationType() == CountsCalculationType.E) {
	        initialShiftTimePreference = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT)).intValue();
	        initialElapseTimePreferenceTime = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE)).intValue();
	    } else {
	        initialShiftTimePreference = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT)).intValue();
	        initialElapseTimePreferenceTime = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE)).intValue();
	    }

	    int initialShift = replyView.convertTimeToColumns(trafficCounts.getStep(), initialShiftTimePreference);
	    int initialElapse = replyView.convertTimeToColumns(trafficCounts.getStep(), initialElapseTimePreferenceTime);
	    
		replyView.updateChartModel(trafficCounts, otmvs, startIndex, initialShift, initialElapse, resetZoom, isEntryHourly());
}

	/**
	 * The first call links a fixed table showing model column 0 and a dynamic table showing all
	 * other columns in one scroll pane with a shared selection model; later calls only set a new
	 * model on both, and the filtering column models split its columns again.
	 */
	private void updateTable (TrafficCounts trafficCounts, Otmv[] otmvs) {
	    JTable fixedTable = replyView.getTablePanel().getFixedTable();
	    JTable dynamicTable = replyView.getTablePanel().getDynamicTable();

	    TrafficCountsTableModel tableModel = new TrafficCountsTableModel(trafficCounts, otmvs);

	    if (isTableCreated == false) {
	        TableMouseAdapter tableListener = new TableMouseAdapter();

	        // set table attributes
	        setTableAttributes(dynamicTable);
	        setTableAttributes(fixedTable);

	        // prepare column model for fixed columns only (sector)
	        TableColumnModel fixedTableColumnModel = new DefaultTableColumnModel() {
					private static final long serialVersionUID = 1L;

					// Keeps only model column 0, sized to 37 W characters.
					public void addColumn(TableColumn column) {
	                // add the first column only
	                if (column.getModelIndex() == 0) {
	                    super.addColumn(column);
	                    int columnWidth = fixedTable.getFontMetrics(fixedTable.getFont()).stringWidth("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
	                    column.setPreferredWidth(columnWidth);
	                }
	            }
	        };

			// prepare column model for dynamic columns
	        final int defaultColumnWidth = fixedTable.getFontMetrics(fixedTable.getFont()).stringWidth("WWWWWWWW");
			TableColumnModel dynamicTableColumnModel = new DefaultTableColumnModel() {
					private static final long serialVersionUID = 1L;

					// Skips model column 0; every other column is sized to 8 W characters.
					public void addColumn(TableColumn column) {
	                // don't add the first column (sector)
	                if (column.getModelIndex() != 0) {
	                    super.addColumn(column);
	                    column.setPreferredWidth(defaultColumnWidth);
	                }
	            }
	        };

	        // set the table model and selection model
	        fixedTable.setColumnModel(fixedTableColumnModel);
	        // The column model is set before the data model, so the columns JTable creates from
	        // the model pass through the filtering addColumn methods.
	        fixedTable.setModel(tableModel);
	        fixedTable.setCellSelectionEnabled(true);
	        fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        fixedTable.addMouseListener(tableListener);

	        dynamicTable.setColumnModel(dynamicTableColumnModel);
	        dynamicTable.setModel(tableModel);
	        dynamicTable.setCellSelectionEnabled(true);
	        dynamicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        dynamicTable.addMouseListener(tableListener);

	        // Sharing the selection model keeps the same row selected in both tables.
	        dynamicTable.setSelectionModel(fixedTable.getSelectionModel());

	        JScrollPane tableScrollPane = replyView.getTablePanel().getTableScrollPane();
	        // change the scroll pane preferred size so that it won't make the dialog larger 
	        // (in case the time elapse preference is quite long)
	        tableScrollPane.setPreferredSize (new Dimension(100,100));

	        // make the unit increment of horizontal scroll bar equal to column width
	        tableScrollPane.getHorizontalScrollBar().setUnitIncrement(defaultColumnWidth);

	        // The fixed table sits in the row header, so it stays in view while the counts scroll
	        // horizontally, and its header fills the upper left corner.
	        JViewport viewport = new JViewport();
	        viewport.setView(fixedTable);
	        viewport.setPreferredSize(fixedTable.getPreferredSize());

	        tableScrollPane.setRowHeaderView(viewport);
	        tableScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, fixedTable.getTableHeader());

	        isTableCreated = true;
	    } else {
			// if the table is already created just change the table model
	        fixedTable.setModel(tableModel);
	        dynamicTable.setModel(tableModel);
	    }
	}
	
	/**
	 * The first call fixes width and resizing of five columns, refreshes the count label on model
	 * changes, sets single selection, sorting on columns 0, 2 and 3, and kept selection. Each call
	 * then turns every rate of every regulation into one row, e.g. a regulation with three rates
	 * gives three rows.
	 */
	private void updateRegulations (TrafficCounts trafficCounts) {
		// create the table if it is not already created
		if (isRegTableCreated == false) {
			JTable table = replyView.getRegulationTablePanel().getTable();

			RegulationTableModel model = new RegulationTableModel(table);

			// Forbid column reordering
			table.getTableHeader().setReorderingAllowed(false);

			int columnWidth = (int)((table.getFontMetrics(table.getFont())).getStringBounds("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", table.getGraphics()).getWidth());
			TableColumnModel columnModel = table.getColumnModel();
			TableColumn col;
			int colCnt = 0;
			while (colCnt < 5) {
				col = columnModel.getColumn(colCnt);
				col.setPreferredWidth(columnWidth);
				col.setResizable(false);
				colCnt++;
			}

			// add listeners
			table.getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					refreshRegulationCountLabel();
				}
			});
			
			// set up selection model
			table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// set up sorting on control elements
			model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
			model.setSorting(2, ChmiSortableTableModel.SortingOrder.INC);
			model.setSorting(3, ChmiSortableTableModel.SortingOrder.INC);

			// preserve table row selection during data refresh
			model.setPreserveSelection(true);

			isRegTableCreated = true;
		}

		// convert regulations to regulation models
		CountedRegulation[] regulations = trafficCounts.getCountedRegulations();
		Vector<RegulationModelAdapter> adaptersVec = new Vector<RegulationModelAdapter>();
		for (int i = 0; i < regulations.length; i++) {
			CountedRegulation regulation = regulations[i];
			RegulationRate[] rates = regulation.getRegulationRates();
			for (int j = 0; j < rates.length; j++) {
				RegulationRate rate = rates[j];
				RegulationModelAdapter adapter = new RegulationModelAdapter(regulation.getRegulationId(), regulation.getCanceledRegulation(), rate);
				adaptersVec.add(adapter);
			}
		}

		// set the regulation adapters to the regulation model
		if (adaptersVec.size() > 0) {
			RegulationModelAdapter[] adapters = new RegulationModelAdapter[adaptersVec.size()];
			adaptersVec.toArray(adapters);
			((RegulationTableModel)replyView.getRegulationTablePanel().getTable().getModel()).setContent(adapters);
		}
		else {
			((RegulationTableModel)replyView.getRegulationTablePanel().getTable().getModel()).setContent(new RegulationModelAdapter[0]);
		}

		// select the first item
		int index = Math.min(replyView.getRegulationTablePanel().getTable().getRowCount() - 1, 0);
		// index is 0 when the table has rows and -1 when it is empty.
		replyView.getRegulationTablePanel().getTable().getSelectionModel().setSelectionInterval(index, index);
		// Width follows the query panel; the height is fixed at 300.
		replyView.getRegulationTablePanel().setPreferredSize(new Dimension(queryView.getPreferredSize().width, 300));
		
		setRegulationsTablePreferences();
	}

	/**
	 * Hide query panel
	 */
	private void hideQueryPanel() {
        // hide the query panel if the preference requests it
        boolean hideQuery = ((Boolean)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_HIDE_QUERY_ON_REPLY)).booleanValue();
    	// The divider is collapsed only when the preference asks for it and it is currently
    	// expanded.
    	if (hideQuery) {
        	ChmiDefaultDividerPane divider = ((QueryReplyPanel)getView()).getDividerPane();
        	if (divider.getState().equals(ChmiDividerPane.State.EXPANDED)) {
        		divider.hideQueryComponent();
        	}
    	}
	}

	@Override
	protected void refreshReplyViewState() { }

	@Override
	protected void refreshSpecificActionState() {
		// set the switch action to raw proposal if the updated query is P type
		if (!isRestoreMode() && canNormalProposal() && getCurrentQuery() != null) {
			// Outside restore mode the normal or proposal toggle follows the current query's
			// option, P meaning proposal.
			updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
		}
	}

	/**
	 * Show filter dialog
	 * @param filterAction
	 */
    protected void showFilterDialog(Action filterAction) {
        // Opens the operator filter dialog on the regulation table model, owned by the topmost
        // frame.
        OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, getFrameAdapter().getTopmostFrame (), (RegulationTableModel)replyView.getRegulationTablePanel().getTable().getModel());
        dlg.setVisible(true);
    }

	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.TrafficCountsQueryController#getName()
	 */
	public String getName() {
		return "Traffic Counts";
	}

	public Enum<?> getComponentType() {
		return AtfcmRestorableType.TRAFFIC_COUNTS_QUERY;
	}
	
	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#prepareQueryForRestore
	 */
	@Override
	protected DbqCountGeneral prepareQueryForRestore(DbqCountGeneral query, boolean useAbsoluteTime) {
		// The period is adjusted for saving, relative or absolute according to useAbsoluteTime;
		// null passes through.
		if (query != null) {
			query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(query.getQueryPeriod(), useAbsoluteTime));
		}
		return query;
	}

	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#updateRestoredQuery
	 */
	@Override
	protected DbqCountGeneral updateRestoredQuery(DbqCountGeneral query, AtfcmServerDestination destination, boolean useAbsoluteTime) {
		if (query == null) {
			return query;
		}
		// The period is adjusted back for the destination; null queries were already returned
		// unchanged.
		query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(query.getQueryPeriod(), useAbsoluteTime, destination));

		// restored TV queries with calculation type O are switched to calculation type M
		if (CountQuery.discriminator(query.getSelection()) == CountQuery.Discriminator._atfcm_TvCountQuery) {
			TvCountQuery tvCountQuery = (TvCountQuery)query.getSelection();
			if (tvCountQuery.getCountsCalculationType() == CountsExtendedCalculationType.O) {
				tvCountQuery.setCountsCalculationType(CountsExtendedCalculationType.M);
			}
		}

		return query;
	}

	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#disposeListeners()
	 */
	@Override
	protected void disposeListeners() {
    	// Detaches the occupancy preference listener held by this controller.
    	OccupancyPreferenceService.getInstance().removeOccupancyPreferenceListener(occupancyPreferenceListener);
	}
	/**
	 * Release the date selector on close
	 */
    protected void doShutdown() {
        // The date selector is released before the base shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
