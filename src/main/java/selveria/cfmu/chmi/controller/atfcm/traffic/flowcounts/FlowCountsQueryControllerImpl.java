/*
 * Drives the flow counts query window. It builds the query form and copies each widget edit into
 * the current DbqCountGeneral query. It checks that query and launches a FlowCountsQueryTask, then
 * shows the reply as a chart and as a two-part table. Right-click menus on the chart and table
 * open flight list, occupancy count and flow description views. Widget handlers write into the
 * query only while isInitCompleted is true, and refreshQueryViewContent clears that flag while it
 * pushes a query back into the widgets. The FlowCounts kept from the last reply is read by the
 * popup actions and by printing, and the choices saved after a successful reply seed
 * createDefaultQuery for the next window.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.controller.atfcm.util.InvisibleFlightCheckboxHelper;
import selveria.cfmu.chmi.domain.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.CapacityElement;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowCountsCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.flowcounts.FlowElement;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.CountsCalculationTypeMapper;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.traffic.flowcounts.FlowCountsQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.traffic.flowcounts.FlowCountsQueryPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.env.BooleanStatus;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Supplies the flow-count parts of the generic AtfcmQueryControllerImpl hooks: the query and reply
 * panels, default query construction, checks before launch, reply rendering, printing, restore
 * handling and the popup actions built from the selected time column.
 */
public class FlowCountsQueryControllerImpl extends
        AtfcmQueryControllerImpl<FlowCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral> implements
            FlowCountsQueryController {

    /**
     * Reply side, holding the chart, the toolbar and the fixed/dynamic table pair; it is created
     * once in the constructor and returned by createReplyPanel.
     */
    private final FlowCountsContainer replyView;
    /**
     * Query form whose widgets are wired in createQueryPanel, filled from the query in
     * refreshQueryViewContent and enabled or disabled in refreshQueryViewState.
     */
    private final FlowCountsQueryPanel queryView;

    /**
     * Count rate label that selects occupancy. It is compared with the combo item and with the
     * saved last-used count rate preference, so the combo entry and the stored text must stay
     * identical.
     */
    private static final String OCCUPANCY_ITEM = "Occupancy";

    /**
     * Reply of the last displayed result, set in refreshReplyViewContent. The popup menus,
     * occupancyCountsAction and printChart index into it by time column, so they work on whatever
     * reply was shown last.
     */
    private FlowCounts flowCounts;
    /**
     * Guard for the widget handlers. It is false until the first refreshQueryViewContent finishes
     * and again during every later refresh, so widget updates made by code neither write back into
     * the query nor call editionPerformed.
     */
    private boolean isInitCompleted = false;
    /**
     * Stays true until updateTable first installs renderers, listeners and models on the two
     * tables. Later replies only replace the data, so listeners are not added a second time.
     */
    private boolean isTableNotCreated = true;
    /**
     * Popup entry whose name is rewritten for the selected column before each popup; periodAction,
     * valueAction and volumeAction have empty handlers and only display text.
     */
    private Action periodAction;
    private Action valueAction;
    private Action volumeAction;
    /**
     * Opens an occupancy count window for the selected time column; it is built in
     * initSpecificActions and added to popups only for entry counts outside restore mode.
     */
    private Action occupancyCountsAction;
    private ImageIcon infoIcon;
    private ImageIcon blankIcon;
    /**
     * Set once the restore-mode "no flows" warning has been shown. Nothing in this class sets it
     * back to false, so the warning appears at most once per controller.
     */
    private boolean msgAcknowledged = false;

    /**
     * Builds both views up front so createQueryPanel and createReplyPanel only wire them. The
     * query panel shares the superclass date spinner model, and the two icons are reused by every
     * popup action.
     */
    public FlowCountsQueryControllerImpl(PollingRefreshManager pollingManager) {
        super(pollingManager);
        replyView = new FlowCountsContainer();
        queryView = new FlowCountsQueryPanel(dateSpinnerModel);
        infoIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon" + "/info.gif");
        blankIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon" + "/blank.gif");
    }

    @Override
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // handlePreferenceEvent passes every key listed here to the reply view, so a preference
        // that the chart or table must follow has to appear in this array.
        return new PreferenceKey<?>[] { AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND,
                AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND, AtfcmPreferences.ARCHIVE_DATE_BACKGROUND,
                AtfcmPreferences.PREDICT1_DATE_BACKGROUND, AtfcmPreferences.PREDICT2_DATE_BACKGROUND,

                // display preferences
                AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR, AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,

                // Volume/flow default period
                AtfcmPreferences.ATFM_GRAPH_OPTIONAL_MINUTES,

                AtfcmPreferences.ATFM_VOLFW_ENTRY_LEAD_TIME_ATFCM, AtfcmPreferences.ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ATFCM,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ATFCM,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ATFCM,
                AtfcmPreferences.ATFM_VOLFW_PERIOD_TYPE_ATFCM, AtfcmPreferences.ATFM_VOLFW_FORCE_DEFAULT_ATFCM,
                AtfcmPreferences.ATFM_VOLFW_ENTRY_LEAD_TIME_ARCHIVE,
                AtfcmPreferences.ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_ARCHIVE,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_LEAD_TIME_ARCHIVE,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_ARCHIVE,
                AtfcmPreferences.ATFM_VOLFW_PERIOD_TYPE_ARCHIVE, AtfcmPreferences.ATFM_VOLFW_FORCE_DEFAULT_ARCHIVE,
                AtfcmPreferences.ATFM_VOLFW_ENTRY_LEAD_TIME_PREDICT,
                AtfcmPreferences.ATFM_VOLFW_ENTRY_DEFAULT_ELAPSE_PREDICT,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_LEAD_TIME_PREDICT,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_DEFAULT_ELAPSE_PREDICT,
                AtfcmPreferences.ATFM_VOLFW_PERIOD_TYPE_PREDICT, AtfcmPreferences.ATFM_VOLFW_FORCE_DEFAULT_PREDICT,

                // Volume/flow polling
                AtfcmPreferences.ATFM_VOLFW_ENTRY_MAXIMUM_ELAPSE, AtfcmPreferences.ATFM_VOLFW_ENTRY_POLLING_MAXIMUM_ELAPSE,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_MAXIMUM_ELAPSE,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_POLLING_MAXIMUM_ELAPSE,

                // Volume/flow initial display
                AtfcmPreferences.ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT,
                AtfcmPreferences.ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT,
                AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE,

                // Charting colors
                AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR, AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR,
                AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1, AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_2,
                AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_3, AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_4,
                AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_5, AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_6,
                AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_7, AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_8,
                AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_9, AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_10,

                // last used query settings
                AtfcmPreferences.ATFM_VOLFW_REFERENCE_LOCATION_TYPE, AtfcmPreferences.ATFM_VOLFW_LAST_USED_COUNT_RATE,
                AtfcmPreferences.ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION, AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_STEP };
    }

    @Override
    protected <T> void handlePreferenceEvent(final PreferenceKey<T> id, final T oldValue, final T newValue) {
        // Only the key is passed on; the old and new values are not used by this controller.
        setReplyViewPreferences(id);
    }

    private void setReplyViewPreferences(PreferenceKey<?> preferenceKey) {
        replyView.updatePreference(preferenceKey);
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // Focus starts on the traffic volume combo, whose editor gets the mandatory-field
        // background in createQueryPanel and whose blank value blocks a launch in doLaunchQuery.
        queryView.getTrafficVolumeComboBox().requestFocus();

    }

    @Override
    protected boolean canClone() {
        return true;
    }

    @Override
    protected boolean canExport() {
        return true;
    }

    @Override
    protected boolean canFilter() {
        // Filtering is the only capability among these flags that this controller turns off;
        // showFilterDialog is empty to match.
        return false;
    }

    @Override
    protected boolean canNextPrevious() {
        return true;
    }

    @Override
    protected boolean canNormalProposal() {
        return true;
    }

    @Override
    protected boolean canPoll() {
        return true;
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
        return true;
    }

    @Override
    protected boolean canGlobalRefresh() {
        return true;
    }

    @Override
    protected boolean canPartialNextPrevious() {
        return true;
    }

    @Override
    protected int getMaximumPollingElapse() {
        // Builds absolute WEF and UNT instants by adding the time-of-day milliseconds to the query
        // date; 86400000 ms is one day, added when UNT is not after WEF.
        DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime()
                + getCurrentQuery().getQueryPeriod().getWefTime().getTime());
        // an UNT not after WEF belongs to the next day
        DateTime unt = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime()
                + getCurrentQuery().getQueryPeriod().getUntTime().getTime()
                + (getCurrentQuery().getQueryPeriod().getUntTime().getTime()
                        <= getCurrentQuery().getQueryPeriod().getWefTime().getTime() ? 86400000L
                        : 0L));
        // Elapse in minutes. Example: WEF 22:00 and UNT 02:00 put UNT at 26:00 once the day is
        // added, giving 240 minutes; WEF 10:00 and UNT 10:00 give a full 1440 minutes.
        long elapse = (unt.getTime() - wef.getTime()) / 60000;
        // The limit follows the count rate currently chosen in the combo box, not the calculation
        // type stored in the query: occupancy uses the occupancy polling limit and entry the entry
        // one.
        Integer maxPollingElapse = (getCountsCalculationType() == CountsCalculationType.E) ? (Integer) PreferenceService
                .getValue(AtfcmPreferences.ATFM_VOLFW_ENTRY_POLLING_MAXIMUM_ELAPSE) : (Integer) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_POLLING_MAXIMUM_ELAPSE);

        // Returns the preference limit only when the period is longer than it, else 0. With a
        // 360-minute limit, a 240-minute period returns 0 and WEF 10:00 to UNT 09:00 (1380
        // minutes) returns 360.
        if (elapse > maxPollingElapse) {
            return maxPollingElapse;
        } else {
            return 0;
        }
    }

    @Override
    protected int getPartialShiftAmount() {
        // Without a successful query there is no calculation type to base the shift on, so the
        // amount is 0.
        if (getLastSuccessfulQuery() == null) {
            return 0;
        }
        // The shift length follows the last successful query, not the edited one: occupancy uses
        // the occupancy shift preference and every other type the entry shift preference.
        boolean isOccupancySelected = CountQueryHelper.getCountsCalculationType(getLastSuccessfulQuery().getSelection()) == CountsCalculationType.O;
        return isOccupancySelected ? (Integer) PreferenceService
                .getValue(AtfcmPreferences.ATFM_OCCUPANCY_PERIOD_SHIFT_TIME) : (Integer) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME);
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        getCurrentQuery().setQueryPeriod(period);
    }

    @Override
    protected boolean continueResulthandling(DbrCountGeneral result) {
        // A null result set means nothing matched: the else branch proposes a query reset with a
        // two-line message and returns false.
        if (result.getResultset() != null) {
            // The where, count rate and occupancy duration stored below are the values
            // createDefaultQuery and createQueryPanel read back, so the next new Flow Counts
            // window opens with the same choices.
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());

            // remember the where selection
            String where = queryView.getWhereComboBox().getSelectedItem().toString();

            if (where != null) {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFW_REFERENCE_LOCATION_TYPE, where);
            }

            // remember the count rate selection
            String countRate = queryView.getCountRateComboBox().getSelectedItem().toString();

            if (countRate != null) {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFW_LAST_USED_COUNT_RATE, countRate);
            }

            // remember the duration selection
            String duration = queryView.getDurationComboBox().getSelectedItem().toString();
            if (duration != null) {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION, duration);
            }

            // Adds the queried traffic volume id to the history preference that createQueryPanel
            // loads as the traffic volume combo model.
            appendToProperty(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID, 8, getTvCountQuery().getTvId());
            return true;
        } else {
            proposeResetQueryFollowingError("Flow Counts.\nNo Data found matching your query criteria.");
            return false;
        }
    }

    @Override
    protected DbqCountGeneral createDefaultQuery() {
        DbqCountGeneral query = new DbqCountGeneral();
        // Archive queries are always normal (N); for other destinations the normal/proposal toggle
        // picks P or N, as normalProposalChanged also does later.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        } else {
            query.setQuery(CountOption.N);
        }
        TvCountQuery selection = new TvCountQuery();
        query.setSelection(selection);
        // All three demand flags start at N so that exactly one of them is switched to Y below.
        CountDemandSelection demandSelection = new CountDemandSelection();
        demandSelection.setTrafficDemand(StatusYesNo.N);
        demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
        demandSelection.setTrafficLoad(StatusYesNo.N);
        query.setDemandSelection(demandSelection);

        // Forecast flights are included by default only for the PREDICT destination.
        boolean showForecast = (getDestination() == AtfcmServerDestination.PREDICT);
        query.setIncludeForecastFlights(showForecast ? StatusYesNo.Y : StatusYesNo.N);

        // retrieve default preferences
        String lastWhere = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_REFERENCE_LOCATION_TYPE);

        // The saved where label is matched against the same texts the where combo offers. A blank
        // or unknown value falls back to traffic load, so the default query always has one flag
        // set.
        if (StringUtil.isNotBlank(lastWhere)) {
            if (lastWhere.equals(TrafficTypeHelper.getDescription(TrafficType.TL))) {

                demandSelection.setTrafficLoad(StatusYesNo.Y);
            } else if (lastWhere.equals(TrafficTypeHelper.getDescription(TrafficType.TD))) {
                demandSelection.setTrafficDemand(StatusYesNo.Y);
            } else if (lastWhere.equals("Regulated Demand")) {
                demandSelection.setRegulatedTrafficDemand(StatusYesNo.Y);
            } else {
                // unknown values fall back to traffic load
                demandSelection.setTrafficLoad(StatusYesNo.Y);
            }
        } else {
            // default value
            demandSelection.setTrafficLoad(StatusYesNo.Y);
        }

        final CountsExtendedCalculationType calculationType;
        final int duration;
        final int step;

        final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                getContext());
        // Users with entry-count access get their saved count rate. Without that access the query
        // is forced to occupancy, matching createQueryPanel, which then offers only the occupancy
        // item.
        if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            final String lastCountRate = (String) PreferenceService
                    .getValue(AtfcmPreferences.ATFM_VOLFW_LAST_USED_COUNT_RATE);

            // Count rate labels map to duration/step in minutes: Hour/20 Min is 60/20, Hour/10 Min
            // 60/10, Hour 60/60, 20 Min 20/20, and blank or unknown labels give 60/20.
            // countRateComboBoxChanged, getTitlePrefix and refreshQueryViewContent hold the same
            // table, so all four must change together.
            if (StringUtil.isBlank(lastCountRate)) {
                calculationType = CountsExtendedCalculationType.E;
                duration = 60;
                step = 20;
            } else if (lastCountRate.equalsIgnoreCase("Entry Hour/20 Min")) {
                calculationType = CountsExtendedCalculationType.E;
                duration = 60;
                step = 20;
            } else if (lastCountRate.equalsIgnoreCase("Entry Hour/10 Min")) {
                calculationType = CountsExtendedCalculationType.E;
                duration = 60;
                step = 10;
            } else if (lastCountRate.equalsIgnoreCase("Entry Hour")) {
                calculationType = CountsExtendedCalculationType.E;
                duration = 60;
                step = 60;
            } else if (lastCountRate.equalsIgnoreCase("Entry 20 Min")) {
                calculationType = CountsExtendedCalculationType.E;
                duration = 20;
                step = 20;
            } else if (lastCountRate.equalsIgnoreCase(OCCUPANCY_ITEM)) {
                calculationType = CountsExtendedCalculationType.O;

                // Occupancy duration comes from the last-used duration preference and step from
                // the occupancy step preference, each 1 when blank; a non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_STEP);
                String lastDuration = (String) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION);
                duration = StringUtil.isBlank(lastDuration) ? 1 : Integer.parseInt(lastDuration);
                step = StringUtil.isBlank(prefStep) ? 1 : Integer.parseInt(prefStep);
            } else {
                calculationType = CountsExtendedCalculationType.E;
                duration = 60;
                step = 20;
            }
        } else {
            // Same occupancy defaults as the branch above, used when the user has no access to
            // entry counts for this destination.
            calculationType = CountsExtendedCalculationType.O;
            String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_STEP);
            String lastDuration = (String) PreferenceService
                    .getValue(AtfcmPreferences.ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION);

            duration = StringUtil.isBlank(lastDuration) ? 1 : Integer.parseInt(lastDuration);
            step = StringUtil.isBlank(prefStep) ? 1 : Integer.parseInt(prefStep);
        }

        // The calculation type must be set before the period is computed, because getQueryPeriod
        // is given the type derived from this selection.
        selection.setCountsCalculationType(calculationType);

        query.setDuration(duration);
        query.setStep(step);

        // default query period
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        // The default period starts from the current date or the date last used for this
        // destination. If QueryPeriodUtil rejects it, the exception is only logged and the query
        // is returned without setQueryPeriod having been called here.
        try {
            QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(40,
                    currentOrLastSelectedDate, null, null, false, false, getDestination(),
                    CountQueryHelper.getCountsCalculationType(query.getSelection()));
            query.setQueryPeriod(queryPeriod);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }

        // Remaining defaults are a single total, no regulated rates, associated flows (matching
        // the radio button preselected in createQueryPanel) and no invisible flights.
        query.setSingleTotal(StatusYesNo.Y);
        query.setRegulatedRatesWanted(StatusYesNo.N);
        query.setFlowType(FlowType.A);
        selection.setIncludeInvisibleFlights(StatusYesNo.N);

        return query;
    }

    /**
     * Uses the time from the combo's getSelectedTime rather than the raw text; when that returns
     * null, the query keeps its previous WEF and no edit is signalled.
     */
    private void wefChanged(String text) {

        if (!isInitCompleted) {
            return;
        }

        TimeHHMM wef = queryView.getWefComboBox().getSelectedTime();

        if (wef != null) {
            getCurrentQuery().getQueryPeriod().setWefTime(wef);
            editionPerformed();
        }
    }

    /**
     * Mirrors wefChanged for UNT. A null time leaves the stored UNT unchanged, so an emptied UNT
     * field only takes effect in doLaunchQuery, which clears UNT when only WEF is filled.
     */
    private void untChanged(String text) {
        if (!isInitCompleted) {
            return;
        }

        TimeHHMM unt = queryView.getUntComboBox().getSelectedTime();

        if (unt != null) {
            getCurrentQuery().getQueryPeriod().setUntTime(unt);
            editionPerformed();
        }
    }

    /**
     * Clears all three demand flags and then sets the one matching the chosen label, so at most
     * one flag is Y. A label matching none leaves all three at N, unlike createDefaultQuery, which
     * falls back to traffic load.
     */
    private void whereComboBoxChanged() {
        if (!isInitCompleted) {
            return;
        }

        String where = (String) queryView.getWhereComboBox().getSelectedItem();

        getCountDemandSelection().setTrafficLoad(StatusYesNo.N);
        getCountDemandSelection().setTrafficDemand(StatusYesNo.N);
        getCountDemandSelection().setRegulatedTrafficDemand(StatusYesNo.N);

        if (where.equals(TrafficTypeHelper.getDescription(TrafficType.TL))) {
            getCountDemandSelection().setTrafficLoad(StatusYesNo.Y);
        } else if (where.equals(TrafficTypeHelper.getDescription(TrafficType.TD))) {
            getCountDemandSelection().setTrafficDemand(StatusYesNo.Y);
        } else if (where.equals("Regulated Demand")) {
            getCountDemandSelection().setRegulatedTrafficDemand(StatusYesNo.Y);
        }

        editionPerformed();
    }

    /**
     * A blank or all-space id is stored as null, so the blank check in doLaunchQuery refuses the
     * launch.
     */
    private void trafficVolumeChanged(String text) {
        if (!isInitCompleted) {
            return;
        }

        if (text.trim().length() == 0) {
            text = null;
        }

        getTvCountQuery().setTvId(text);

        editionPerformed();
    }

    private void countRateComboBoxChanged() {
        if (!isInitCompleted) {
            return;
        }

        // The previous type is kept so the query period is worked out again only when the choice
        // switches between entry and occupancy.
        final CountsExtendedCalculationType previousCalculationType = getTvCountQuery().getCountsCalculationType();

        final String countRate = (String) queryView.getCountRateComboBox().getSelectedItem();
        final int duration;
        final int step;
        // Occupancy reads its duration from the duration combo and its step from the occupancy
        // step preference (1 when unset). The entry labels use their fixed pairs, and any other
        // label, here only Entry 20 Min, gives 20/20.
        if (countRate.equalsIgnoreCase(OCCUPANCY_ITEM)) {
            // duration comes from the combo box, step from the preferences
            duration = Integer.parseInt(queryView.getDurationComboBox().getSelectedItem().toString());
            String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_STEP);
            if (prefStep == null) {
                step = 1;
            } else {
                step = Integer.parseInt(prefStep);
            }
        } else if (countRate.equalsIgnoreCase("Entry Hour/20 Min")) {
            duration = 60;
            step = 20;
        } else if (countRate.equalsIgnoreCase("Entry Hour/10 Min")) {
            duration = 60;
            step = 10;
        } else if (countRate.equalsIgnoreCase("Entry Hour")) {
            duration = 60;
            step = 60;
        } else {
            duration = 20;
            step = 20;
        }

        getCurrentQuery().setDuration(duration);
        getCurrentQuery().setStep(step);

        boolean isOccupancySelected = countRate.equals(OCCUPANCY_ITEM);

        // The duration widgets only apply to occupancy, so they are shown or hidden with it.
        queryView.getDurationLabel().setVisible(isOccupancySelected);
        queryView.getDurationComboBox().setVisible(isOccupancySelected);
        final CountsExtendedCalculationType currentCalculationType = isOccupancySelected ? CountsExtendedCalculationType.O
                : CountsExtendedCalculationType.E;
        getTvCountQuery().setCountsCalculationType(currentCalculationType);

        // When the type changes, a new period is built for it from the same date, WEF and UNT,
        // then the form is refreshed so the combos show the adjusted times.
        // refreshQueryViewContent clears isInitCompleted meanwhile, so those updates do not
        // re-enter the handlers. On a QueryPeriodException only a log entry is written and the old
        // period stays.
        if (previousCalculationType != currentCalculationType) {
            try {
                QueryPeriod queryPeriod = getCurrentQuery().getQueryPeriod();
                QueryPeriod adjustedQueryPeriod = QueryPeriodUtil.getAdjustedElapseQueryPeriod(
                        40, queryPeriod.getDate(), queryPeriod.getWefTime(),
                        queryPeriod.getUntTime(), getDestination(), currentCalculationType);
                getCurrentQuery().setQueryPeriod(adjustedQueryPeriod);
                refreshQueryViewContent(getCurrentQuery());
            } catch (QueryPeriodException ex) {
                LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
            }
        }

        editionPerformed();
    }

    private void associatedOrLinkedChanged() {
        if (!isInitCompleted) {
            return;
        }

        // The associated radio button gives flow type A; any other state gives L.
        getCurrentQuery()
        .setFlowType(queryView.getAssociatedRadioButton().isSelected() ? FlowType.A : FlowType.L);

        editionPerformed();
    }

    private void durationChanged() {
        if (!isInitCompleted) {
            return;
        }

        // A null combo selection leaves the stored duration unchanged, but editionPerformed is
        // still called.
        if (queryView.getDurationComboBox().getSelectedItem() != null) {
            int duration = Integer.parseInt(queryView.getDurationComboBox().getSelectedItem().toString());
            getCurrentQuery().setDuration(duration);
        }

        editionPerformed();
    }

    private void forecastFlightsChanged() {

        // Checks isRefreshingUI itself because the checkbox listener registered in
        // createQueryPanel calls this method without that check.
        if (isRefreshingUI()) {
            return;
        }

        if (!isInitCompleted) {
            return;
        }

        getCurrentQuery()
        .setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y
                : StatusYesNo.N);

        editionPerformed();
    }

    private void invisibleFlightsChanged() {
        // Writes straight into the selection, without the isInitCompleted guard and without
        // calling editionPerformed; doLaunchQuery also calls setDefaultInvisibleFlightValue on the
        // selection before each launch.
        getTvCountQuery()
        .setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y
                : StatusYesNo.N);
    }

    @Override
    protected JComponent createQueryPanel() {
        // Shared by the WEF, UNT and traffic volume editors: Enter launches the current query,
        // while Enter with Ctrl held does nothing here.
        KeyAdapter enterListener = new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    launchQuery(getCurrentQuery());
                }
            }

        };

        // Date changes are ignored while the UI is being refreshed from the query, so loading a
        // query into the form is not counted as an edit.
        queryView.getDateSelector().addListener(new DateSpinnerListener() {

            @Override
            public void dateChanged(Date date) {
                if (!isRefreshingUI()) {
                    getCurrentQuery().getQueryPeriod().setDate(date);
                    editionPerformed();
                }
            }
        });

        ((JTextField) queryView.getWefComboBox().getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {

                        // Each keystroke in the WEF editor reaches wefChanged, which also needs
                        // isInitCompleted before it touches the query.
                        if (isRefreshingUI()) {
                            return;
                        }

                        wefChanged(newText);

                    }
                });

        queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getWefComboBox().setEditable(true);

        ((JTextField) queryView.getUntComboBox().getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {

                        // Same double guard as the WEF editor: refresh in progress here,
                        // isInitCompleted inside untChanged.
                        if (isRefreshingUI()) {
                            return;
                        }

                        untChanged(newText);
                    }
                });

        queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getUntComboBox().setEditable(true);

        JComboBox<String> whereComboBox = queryView.getWhereComboBox();
        whereComboBox.setEditable(false);
        whereComboBox.addItem(TrafficTypeHelper.getDescription(TrafficType.TL));
        whereComboBox.addItem(TrafficTypeHelper.getDescription(TrafficType.TD));
        // Regulated Demand is added only outside archive, so archive users choose between traffic
        // load and traffic demand.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            // Regulated Demand option is not offered in archive case
            whereComboBox.addItem("Regulated Demand");
        }

        whereComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                if (!isRefreshingUI()) {
                    whereComboBoxChanged();
                }
            }
        });

        JComboBox<String> trafficVolumeComboBox = queryView.getTrafficVolumeComboBox();
        ((JTextField) queryView.getTrafficVolumeComboBox().getEditor().getEditorComponent())
                .setBackground(MANDATORYFIELD_BACKGROUND_COLOR);

        // Shared document listener for the traffic volume editor; it is attached after setEditor
        // so that it watches the editor component actually in use.
        DocumentAdapter documentAdapter = new DocumentAdapter() {

            @Override
            protected void textChanged(String newText) {

                if (isRefreshingUI()) {
                    return;
                }

                trafficVolumeChanged(newText);
            }
        };
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        // The combo lists the ids kept in the history preference that continueResulthandling
        // extends after each successful query.
        trafficVolumeComboBox.setModel(new DefaultComboBoxModel<String>(
                (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID)));

        // setEditor replaces the editor component, which is why the document listener and the
        // Enter listener below are fetched from the new editor after this call.
        trafficVolumeComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain
                .getDefinitionDomain("EXTENDEDALFANUMERIC")));
        ((JTextField) trafficVolumeComboBox.getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(documentAdapter);
        trafficVolumeComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
        trafficVolumeComboBox.setEditable(true);

        JComboBox<String> countRateComboBox = queryView.getCountRateComboBox();
        countRateComboBox.setEditable(false);

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        // The items offered follow entry-count access in the same way createDefaultQuery picks its
        // count rate, so a default query finds its label in this combo.
        if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            countRateComboBox.addItem("Entry Hour/20 Min");
            countRateComboBox.addItem("Entry Hour/10 Min");
            countRateComboBox.addItem("Entry Hour");
            countRateComboBox.addItem("Entry 20 Min");
            countRateComboBox.addItem(OCCUPANCY_ITEM);
        } else {
            countRateComboBox.addItem(OCCUPANCY_ITEM);
        }

        countRateComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                if (!isRefreshingUI()) {
                    countRateComboBoxChanged();
                }
            }
        });

        // The duration widgets start hidden; refreshQueryViewContent and countRateComboBoxChanged
        // show them only for occupancy.
        queryView.getDurationLabel().setVisible(false);

        queryView.getDurationComboBox().setVisible(false);
        JComboBox<Integer> durationComboBox = queryView.getDurationComboBox();
        durationComboBox.setVisible(false);

        // Offers occupancy durations of 1 to 20 minutes and preselects the last used one, or the
        // first item (1) when none is saved.
        for (int d = 1; d <= 20; d++) {
            durationComboBox.addItem(new Integer(d));
        }
        String lastDuration = (String) PreferenceService
                .getValue(AtfcmPreferences.ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION);
        if (StringUtil.isNotBlank(lastDuration)) {
            queryView.getDurationComboBox().setSelectedItem(Integer.parseInt(lastDuration));
        } else {
            queryView.getDurationComboBox().setSelectedIndex(0);
        }
        // Registered after the initial selection, so preselecting the saved duration does not call
        // durationChanged.
        durationComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                durationChanged();
            }
        });

        // Associated is preselected to match the FlowType.A default set in createDefaultQuery.
        queryView.getAssociatedRadioButton().setSelected(true);

        ActionListener associatedOrLinkedActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                associatedOrLinkedChanged();
            }
        };
        queryView.getAssociatedRadioButton().addActionListener(associatedOrLinkedActionListener);
        queryView.getLinkedRadioButton().addActionListener(associatedOrLinkedActionListener);

        // The invisible flight checkbox uses an item listener and the forecast checkbox an action
        // listener.
        queryView.getInvisibleFlightCheckBox().addItemListener((e) -> invisibleFlightsChanged());

        queryView.getShowForecastCheckBox().addActionListener(e -> forecastFlightsChanged());

        final JComponent queryPanel = queryView;

        return queryPanel;
    }

    @Override
    protected JComponent createReplyPanel(){
        // Row 3 is the first flow row of the table built by updateTable (rows 0 to 2 hold
        // capacity, volume counts and the Flows divider), so the table button selects the first
        // flow at the first time column.
        replyView.setPreferredSize(new Dimension(10,40));
        replyView.getTableButton().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                replyView.getTablePanel().getDynamicTable().addRowSelectionInterval(3, 3);
                replyView.getTablePanel().getDynamicTable().addColumnSelectionInterval(0, 0);
                replyView.getTablePanel().getDynamicTable().requestFocus();

            }
        });
        replyView.setController(this);
        // The chart popup listener builds its menu through addChartPopupOptions on each popup
        // trigger.
        replyView.addChartPopupListener(new ChartMouseAdapter());
        return replyView;
    }

    @Override
    protected void doClone() {

        // Opens another Flow Counts window for the same destination, routing context and dataset,
        // passing getCurrentQuery().copy() as its query.
        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLOW_COUNTS_QUERY, getDestination(),
                getRoutingContext(), getDataset(), getCurrentQuery().copy(), true);

    }

    /**
     * Splits on newlines: the first token is the message and the second the resolution, and any
     * later lines are dropped. Example: "A\nB\nC" shows message A with resolution B. Input with no
     * non-newline text makes StringTokenizer.nextToken throw NoSuchElementException.
     */
    private void showErrorMessage(String errorMessage) {
        String message = null;
        String resolution = null;

        final StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");

        message = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
            resolution = tokenizer.nextToken();
        }

        notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
    }

    /**
     * Checks run in a fixed order: WEF format, UNT format, WEF present, then traffic volume id.
     * Each failure reports a message, focuses the field concerned and returns without launching.
     */
    @Override
    protected void doLaunchQuery(DbqCountGeneral currentQuery) {

        // Validate query period
        // Verify if wef boxes contain seems valid time value
        if (!queryView.getWefComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF",
                    PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        }

        // Verify if unt boxes contain seems valid time values
        if (!queryView.getUntComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT",
                    PromptOptions.OK);
            queryView.getUntComboBox().requestFocus();
            return;
        }

        // Verify if at least wef is entered
        if (queryView.getWefComboBox().getSelectedTime() == null) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.",
                    "Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        }

        // force unt to null if wef is the only field filled in
        if (queryView.getWefComboBox().getSelectedTime() != null && queryView.getUntComboBox().getSelectedTime() == null) {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            queryPeriod.setUntTime(null);
        }

        // check TVid
        if (StringUtil.isBlank(((TvCountQuery) currentQuery.getSelection()).getTvId())) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Please select one Traffic Volume id.",
                    "", PromptOptions.OK);
            queryView.getTrafficVolumeComboBox().requestFocus();
            return;
        }

        // The forecast flag is read again from the checkbox here, so the launched query matches
        // what is shown even if forecastFlightsChanged returned early.
        setDefaultInvisibleFlightValue(currentQuery.getSelection());
        currentQuery.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);

        // The period is adjusted for the count rate shown in the combo. A QueryPeriodException is
        // shown through showErrorMessage, focus moves to UNT and nothing is launched.
        try {
            final QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(40,
                    queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false,
                    getDestination(), getCountsCalculationType());

            // The adjusted period is stored on getCurrentQuery(), while the task below receives
            // the currentQuery parameter.
            getCurrentQuery().setQueryPeriod(adjustedPeriod);

        } catch (QueryPeriodException ex) {
            showErrorMessage(ex.getMessage());
            queryView.getUntComboBox().requestFocus();
            return;
        }

        // The task gets this controller's usage context, destination, routing context and dataset
        // type along with the query.
        launchForegroundTask(new FlowCountsQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(),
                getDatasetType()));
    }

    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(660, 400);
    }

    /**
     * Casts assume the current query carries a TvCountQuery, as createDefaultQuery builds it; any
     * other selection type throws ClassCastException.
     */
    private TvCountQuery getTvCountQuery() {
        return (TvCountQuery) getCurrentQuery().getSelection();
    }

    /**
     * Same assumption for the demand selection, which createDefaultQuery sets to a
     * CountDemandSelection.
     */
    private CountDemandSelection getCountDemandSelection() {
        return (CountDemandSelection) getCurrentQuery().getDemandSelection();
    }

    @Override
    protected PreferenceKey<?> getDefaultPreferenceKey() {
        return AtfcmPreferences.ATFM_VOLFW_FLOWCOLOR_1;
    }

    @Override
    protected QueryPeriod getQueryPeriod(DbqCountGeneral query) {
        return query.getQueryPeriod();
    }

    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }

    /**
     * Built from the last successful query. Examples: full title, id ABC, entry 60/20, proposal
     * gives "TV ABC H/20 (Prop) Flow Counts"; abbreviated, occupancy with duration 5 gives "ABC
     * O/5 FW CNT". Before any success it is just "Flow Counts" or "FW CNT".
     */
    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {

        StringBuffer buffer = new StringBuffer("");

        if (getLastSuccessfulQuery() != null) {

            CountsExtendedCalculationType countsCalculationType = null;
            TvCountQuery countQuery = (TvCountQuery) getLastSuccessfulQuery().getSelection();
            buffer.append(abbreviatedTitle ? "" : "TV ");
            buffer.append(countQuery.getTvId());

            countsCalculationType = countQuery.getCountsCalculationType();

            // A null type is treated as entry; any non-entry type prints O/ followed by the
            // duration.
            if (countsCalculationType != null && countsCalculationType != CountsExtendedCalculationType.E) {
                // occupancy type
                buffer.append(" O/");
                buffer.append(getLastSuccessfulQuery().getDuration());
            } else {
                int step = getLastSuccessfulQuery().getStep();
                int duration = getLastSuccessfulQuery().getDuration();

                // An entry duration/step pair matching none of the four count rates adds nothing,
                // so the title becomes e.g. "TV ABC Flow Counts".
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

            if (getLastSuccessfulQuery().getQuery() == CountOption.P) {
                buffer.append("(Prop) ");
            }
        }

        buffer.append(abbreviatedTitle ? "FW CNT" : "Flow Counts");

        return buffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    @Override
    protected void initSpecificActions() {
        // The period, value and volume actions have empty handlers; updatePeriodActionToSelection,
        // updateCapacityActionToSelection and updateVolumeActionToSelection set their names for
        // the selected column.
        periodAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
            }

        };
        periodAction.putValue(Action.SMALL_ICON, infoIcon);

        valueAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
            }

        };
        volumeAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
            }

        };
        occupancyCountsAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {

                // The column comes from the chart selection in chart view, from the table's
                // selected column in table view, and is 0 when neither toggle is selected.
                int selectedIndex = 0;
                if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
                    selectedIndex = replyView.getSelection();
                } else if (replyView.getTableButton().isSelected()) {
                    selectedIndex = replyView.getTablePanel().getDynamicTable().getSelectedColumn();
                }
                final DateTime selectedTime = GeneralCountsHelper.getStartTime(flowCounts, selectedIndex);

                // create a new query combining current query settings
                final DbqCountGeneral query = new DbqCountGeneral();

                // Forecast flights are never included in the occupancy query built here, whatever
                // the current query says.
                query.setIncludeForecastFlights(StatusYesNo.N);

                // The period is computed from the start time of the selected column by
                // QueryPeriodUtil.getQueryPeriodForSelection for this destination.
                final QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriodForSelection(
                        30, DateHelper.createDateTime(selectedTime),
                        getDestination());
                query.setQueryPeriod(queryPeriod);

                query.setQuery(((DbqCountGeneral) getCurrentQuery()).getQuery());

                // Duration and step fall back to 1 when their preferences are blank, the same
                // defaults createDefaultQuery uses for occupancy.
                final String lastDuration = (String) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_VOLFW_LAST_USED_OCCUPANCY_DURATION);
                query.setDuration((StringUtil.isNotBlank(lastDuration) ? Integer.parseInt(lastDuration) : 1));

                final String prefStep = (String) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_STEP);
                query.setStep((StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1));

                // Demand selection, single total, regulated rates, flow type and selection are
                // taken from the current query; demand selection and selection go through copy()
                // before the calculation type is changed below.
                query.setDemandSelection((CountDemand) ((DbqCountGeneral) getCurrentQuery()).getDemandSelection()
                        .copy());
                query.setSingleTotal(((DbqCountGeneral) getCurrentQuery()).getSingleTotal());
                query.setRegulatedRatesWanted(((DbqCountGeneral) getCurrentQuery()).getRegulatedRatesWanted());
                query.setFlowType(((DbqCountGeneral) getCurrentQuery()).getFlowType());

                query.setSelection((CountQuery) ((DbqCountGeneral) getCurrentQuery()).getSelection().copy());

                // set count calculation type to occupancy
                switch (CountQuery.discriminator(query.getSelection())) {
                    case _atfcm_AoCountQuery:
                        ((AoCountQuery) query.getSelection()).setCountsCalculationType(CountsCalculationType.O);
                        break;
                    case _atfcm_AsCountQuery:
                        ((AsCountQuery) query.getSelection()).setCountsCalculationType(CountsCalculationType.O);
                        break;
                    case _atfcm_TvCountQuery:
                        ((TvCountQuery) query.getSelection()).setCountsCalculationType(CountsExtendedCalculationType.O);
                        break;
                    default:
                        break;
                }

                // Only a TvCountQuery carries the invisible-flight flag, which is taken from this
                // controller's selection.
                switch (CountQuery.discriminator(query.getSelection())) {
                    case _atfcm_TvCountQuery:
                        ((TvCountQuery) query.getSelection()).setIncludeInvisibleFlights(getTvCountQuery()
                                .getIncludeInvisibleFlights());
                        break;
                    default:
                        break;
                }

                // Opens a new Flow Counts window for the occupancy query instead of changing this
                // one.
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLOW_COUNTS_QUERY,
                        getDestination(), getRoutingContext(), getDataset(), query, true);
            }

        };
        occupancyCountsAction.putValue(Action.NAME, "Occupancy Counts");
        occupancyCountsAction.putValue(Action.SMALL_ICON, blankIcon);
    }

    /**
     * Builds the period label for the selected column. Occupancy with duration 5 reads "At <start>
     * Duration 5 Min", occupancy with duration 1 only "At <start>", and entry "From <start> To
     * <end>".
     */
    private void updatePeriodActionToSelection(int selectedIndex) {

        final DateTime startTime = GeneralCountsHelper.getStartTime(flowCounts, selectedIndex);
        final DateTime endTime = GeneralCountsHelper.getEndTime(flowCounts, selectedIndex);

        final String formattedStartTime = GeneralCountsHelper.getDefaultFormattedTime(startTime);
        final String formattedEndTime = GeneralCountsHelper.getDefaultFormattedTime(endTime);

        String period;
        if (flowCounts.getCountsCalculationType() == CountsCalculationType.O) {
            // The duration comes from the current, possibly edited, query, while the type and
            // times come from the displayed reply.
            if (getCurrentQuery().getDuration() > 1) {
                period = "At " + formattedStartTime + "  Duration " + getCurrentQuery().getDuration() + " Min";
            } else {
                period = "At " + formattedStartTime;
            }
        } else {
            period = "From " + formattedStartTime + " To " + formattedEndTime;
        }

        periodAction.putValue(Action.NAME, period);
        periodAction.putValue(Action.SMALL_ICON, infoIcon);

    }

    private void updateCapacityActionToSelection(int selectedIndex) {

        String value = null;

        // Capacity elements are indexed by the selected time column, so selectedIndex must fall
        // inside the reply's columns; a null smallest hourly capacity shows as "[Capacity
        // unknown]".
        if (!flowCounts.getCapacityElements().get(selectedIndex).isSmallestHourlyCapacityNull()) {
            value = "Hourly Capacity:  "
                    + flowCounts.getCapacityElements().get(selectedIndex).getSmallestHourlyCapacity();
        } else {
            value = "[Capacity unknown]";
        }

        valueAction.putValue(Action.NAME, value);
        valueAction.putValue(Action.SMALL_ICON, blankIcon);
    }

    private void updateVolumeActionToSelection(int selectedIndex) {

        // Shows the flight rate of the capacity element at the selected column as the traffic
        // volume count.
        String volume = "Traffic Volume:  " + flowCounts.getCapacityElements().get(selectedIndex).getFlightRate();

        volumeAction.putValue(Action.NAME, volume);
        volumeAction.putValue(Action.SMALL_ICON, blankIcon);
    }

    /**
     * {@inheritDoc}
     *
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getPrintOrientation()
     */
    @Override
    protected int getPrintOrientation() {
        return PageFormat.PORTRAIT;
    }

    /**
     *
     * {@inheritDoc}
     *
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#doPrint(IPrintService)
     */
    @Override
    protected void doPrint(IPrintService printService) {

        // The printed header uses the query's period and the widgets' current where, traffic
        // volume and VFR/OAT values, so unlaunched edits in the form appear in the printout.
        QueryPeriod queryPeriod = getCurrentQuery().getQueryPeriod();

        Date date = queryPeriod.getDate();
        TimeHHMM timeFrom = queryPeriod.getWefTime();
        TimeHHMM timeTo = queryPeriod.getUntTime();

        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

        printService.setTabs(4);
        printService.print("Observed Period: ", 0);
        printService.print(dateFormat.format(date), 1);
        printService.print("WEF: ", 0, 1);
        // A missing WEF or UNT prints as an empty value.
        printService.print((timeFrom == null) ? "" : timeFormat.format(timeFrom), 1);
        printService.print("UNT: ", 0, 1);
        printService.print((timeTo == null) ? "" : timeFormat.format(timeTo), 1);
        printService.newLine();
        printService.newLine();
        printService.print("Where ", 0);
        printService.print(queryView.getWhereComboBox().getSelectedItem().toString(), 1);
        printService.print("for Traffic Volume   ", 0, 1);
        printService.print(queryView.getTrafficVolumeComboBox().getSelectedItem().toString(), 1);

        printService.newLine();
        printService.print("Show VFR/OAT at Aerodrome: ", 0);
        printService.print(queryView.getInvisibleFlightCheckBox().isSelected() ? "Yes" : "No", 1);

        printService.newLine();
        printService.newLine();

        // Prints the reply in whichever view is active; with neither toggle selected only the
        // header is printed.
        if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {

            printChart(printService);
        } else if (replyView.getTableButton().isSelected()) {

            printTable(printService);
        }

    }

    private void printChart(IPrintService printService) {

        // The chart image is made shorter when more than seven flows are selected, leaving room
        // for a second legend line.
        int height = (replyView.getSelectedFlowCount() > 7) ? 310 : 340;

        printService.print(replyView.getImage(750, height));

        printService.newLine();
        printService.print("       ");
        int flowsPrinted = 0;

        // Legend entries are printed for the selected flows, each with its flow button, id and
        // role; one line break is inserted before the eighth selected flow.
        for (int i = 0; i < flowCounts.getFlowElements().size(); i++) {
            if (replyView.isFlowSelected(i)) {
                if (flowsPrinted == 7) {
                    printService.newLine();
                    printService.print("       ");
                }
                printService.print(replyView.getFlowButtons().get(i));

                printService.print(flowCounts.getFlowElements().get(i).getFlowId());
                printService.print(" ");
                printService.print(flowCounts.getFlowElements().get(i).getFlowRole() != null ? flowCounts
                        .getFlowElements().get(i).getFlowRole() : "");

                printService.print("    ");

                flowsPrinted++;
            }
        }

    }

    private void printTable(IPrintService printService) {

        int nrOfColumnsPerPage = 0;

        // Export gets one very wide page, while paper output gets 19 columns per page: the row
        // titles plus 18 data columns.
        if (printService instanceof ExportService) {
            nrOfColumnsPerPage = 9999;
        } else {
            nrOfColumnsPerPage = 19;
        }

        // The Format arrays stay unfilled, so every cell is passed with a null format.
        Format[] f = new Format[nrOfColumnsPerPage];
        JTable table = replyView.getTablePanel().getDynamicTable();
        JTable fixedTable = replyView.getTablePanel().getFixedTable();

        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();
        double[] columnWidthPage1 = new double[nrOfColumnsPerPage];

        // set all columns to a static width of 1.3
        Arrays.fill(columnWidthPage1, 1.3);
        // first colum is wider then the rest
        columnWidthPage1[0] = 2.8;

        // the first column of every page holds the row titles
        int dataColumnsPerPage = nrOfColumnsPerPage - 1;
        // Worked example for paper: 40 data columns with 18 per page give columnFactor 2 and
        // remainder 4, so two full pages and a last page of 5 columns. For export, 9998 per page
        // gives factor 0 and all 40 columns on the last page.
        int columnFactor = colCount / dataColumnsPerPage;
        int columnRemainder = colCount % dataColumnsPerPage;

        int countP = 0;

        for (int k = 0; k < columnFactor; k++) {
            Object[][] finalOutput = new Object[nrOfColumnsPerPage][rowCount];
            String[] header = new String[nrOfColumnsPerPage];
            header[0] = fixedTable.getColumnName(0);

            for (int j = 0; j < rowCount; j++) {
                // Column 0 of every page repeats the row titles from the fixed table, so each page
                // can be read on its own.
                finalOutput[0][j] = fixedTable.getValueAt(j, 0);
            }

            // countP runs on across pages, so full page k holds data columns 18k to 18k+17 on
            // paper.
            for (int i = 1; i < nrOfColumnsPerPage; i++) {
                header[i] = table.getColumnName(countP);
                countP++;
                for (int j = 0; j < rowCount; j++) {
                    finalOutput[i][j] = table.getValueAt(j, countP - 1);
                }
            }

            printService.print(finalOutput, header, f, columnWidthPage1, 0);
            printService.newPage();
        }

        // The closing page holds the row titles plus the remaining columns, with the same 2.8/1.3
        // widths and no newPage call after it.
        double[] columnWidthPage2 = new double[columnRemainder + 1];
        // set all columns to a static width of 1.3
        Arrays.fill(columnWidthPage2, 1.3);
        // first colum is wider then the rest
        columnWidthPage2[0] = 2.8;
        Format[] f2 = new Format[columnRemainder + 1];
        Object[][] finalOutput = new Object[columnRemainder + 1][rowCount];
        String[] header = new String[columnRemainder + 1];
        header[0] = fixedTable.getColumnName(0);

        for (int j = 0; j < rowCount; j++) {
            finalOutput[0][j] = fixedTable.getValueAt(j, 0);
        }

        for (int i = 1; i < columnRemainder + 1; i++) {
            header[i] = table.getColumnName(countP);
            countP++;
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = table.getValueAt(j, countP - 1);
            }
        }

        printService.print(finalOutput, header, f2, columnWidthPage2, 0);
    }

    @Override
    protected boolean isQueryChanged(DbqCountGeneral currentQuery, DbqCountGeneral backupQuery) {
        // Relies on DbqCountGeneral.equals; refreshReplyViewContent also uses this check to decide
        // whether the chart resets.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void normalProposalChanged() {
        // Archive queries stay normal (N); elsewhere the proposal toggle switches the query
        // option.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        }
    }

    @Override
    protected void refreshQueryViewContent(final DbqCountGeneral currentQuery) {
        // Restore mode and the dataset's start and end dates are passed to the date selector
        // before any value is set; without a dataset both are null.
        queryView.getDateSelector().setRestoreMode(isRestoreMode());
        queryView.getDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        // isInitCompleted stays false for the whole update. The setSelectedItem calls below fire
        // the widget listeners, but those stop at their isRefreshingUI or isInitCompleted checks.
        // The flag is set back to true at the end, also after a period error.
        isInitCompleted = false;

        queryView.getTrafficVolumeComboBox().setSelectedItem(((TvCountQuery) currentQuery.getSelection()).getTvId());

        String selectedItemText = null;
        CountDemandSelection demandSelection = (CountDemandSelection) currentQuery.getDemandSelection();
        // Traffic load takes priority over traffic demand, then regulated demand; with no flag at
        // Y a null item is selected.
        if (demandSelection.getTrafficLoad() == StatusYesNo.Y) {
            selectedItemText = TrafficTypeHelper.getDescription(TrafficType.TL);
        } else if (demandSelection.getTrafficDemand() == StatusYesNo.Y) {
            selectedItemText = TrafficTypeHelper.getDescription(TrafficType.TD);
        } else if (demandSelection.getRegulatedTrafficDemand() == StatusYesNo.Y) {
            selectedItemText = "Regulated Demand";
        }
        queryView.getWhereComboBox().setSelectedItem(selectedItemText);

        boolean isOccupancySelected = false;
        // The occupancy variants O, M and H all show as the single Occupancy item with their
        // duration. An entry query selects the label matching its duration/step pair, and a pair
        // matching none leaves the combo as it was.
        switch (((TvCountQuery) currentQuery.getSelection()).getCountsCalculationType()) {
            case O:
            case M:
            case H:
                queryView.getCountRateComboBox().setSelectedItem(OCCUPANCY_ITEM);

                // update duration value
                queryView.getDurationComboBox().setSelectedItem(currentQuery.getDuration());
                isOccupancySelected = true;
                break;
            case E:
                if (currentQuery.getDuration() == 60 && currentQuery.getStep() == 20) {
                    queryView.getCountRateComboBox().setSelectedItem("Entry Hour/20 Min");
                } else if (currentQuery.getDuration() == 60 && currentQuery.getStep() == 10) {
                    queryView.getCountRateComboBox().setSelectedItem("Entry Hour/10 Min");
                } else if (currentQuery.getDuration() == 60 && currentQuery.getStep() == 60) {
                    queryView.getCountRateComboBox().setSelectedItem("Entry Hour");
                } else if (currentQuery.getDuration() == 20 && currentQuery.getStep() == 20) {
                    queryView.getCountRateComboBox().setSelectedItem("Entry 20 Min");
                }

                isOccupancySelected = false;
                break;
            default:
                break;
        }

        queryView.getDurationLabel().setVisible(isOccupancySelected);
        queryView.getDurationComboBox().setVisible(isOccupancySelected);

        // The invisible flight checkbox state is worked out by InvisibleFlightCheckboxHelper from
        // the selection and destination.
        InvisibleFlightCheckboxHelper.updateInvisibleFlightCheckboxState(queryView.getInvisibleFlightCheckBox(),
                currentQuery.getSelection(), getDestination());

        queryView.getShowForecastCheckBox().setSelected(currentQuery.getIncludeForecastFlights() == StatusYesNo.Y);

        final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                getContext());
        // The forecast checkbox is shown only to users with forecast-flight access for this
        // destination.
        queryView.getShowForecastCheckBox().setVisible(
                accessManager.hasAccessTo_ShowForecastFlights(getDestination()));

        if (currentQuery.getFlowType() == FlowType.A) {
            queryView.getAssociatedRadioButton().setSelected(true);
        } else {
            queryView.getLinkedRadioButton().setSelected(true);
        }

        // The period is adjusted for the type found above and stored on the current query before
        // the date and time widgets are filled. If that fails, the widgets show the unadjusted
        // period, the error is reported and focus moves to UNT.
        try {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(40,
                    queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false,
                    getDestination(), isOccupancySelected ? CountsCalculationType.O : CountsCalculationType.E);

            getCurrentQuery().setQueryPeriod(adjustedPeriod);
            queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());

        } catch (final QueryPeriodException ex) {

            queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());

            showErrorMessage(ex.getMessage());
            queryView.getUntComboBox().requestFocus();
        }

        isInitCompleted = true;
    }

    @Override
    protected void refreshQueryViewState() {
        // Restore mode disables every field; the invisible flight and forecast checkboxes are also
        // disabled for archive.
        boolean active = isRestoreMode() ? false : isActive();
        queryView.getDateSelector().setEnabled(active);
        queryView.getWefComboBox().setEnabled(active);
        queryView.getUntComboBox().setEnabled(active);
        queryView.getWhereComboBox().setEnabled(active);
        queryView.getCountRateComboBox().setEnabled(active);
        queryView.getTrafficVolumeComboBox().setEnabled(active);
        queryView.getDurationComboBox().setEnabled(active);
        queryView.getAssociatedRadioButton().setEnabled(active);
        queryView.getLinkedRadioButton().setEnabled(active);
        queryView.getInvisibleFlightCheckBox().setEnabled(
                getDestination() != AtfcmServerDestination.ARCHIVE && active);
        queryView.getShowForecastCheckBox().setEnabled(
                getDestination() != AtfcmServerDestination.ARCHIVE && active);
    }

    private void updateChart(FlowCounts flowCounts, boolean reset) {

        // The reply's own calculation type picks the entry or occupancy set of initial display
        // preferences.
        int initialShiftTimePreference = flowCounts.getCountsCalculationType() == CountsCalculationType.E ? (Integer) PreferenceService
                .getValue(AtfcmPreferences.ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_SHIFT)
                : (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_SHIFT);
        int initialElapseTimePreferenceTime = flowCounts.getCountsCalculationType() == CountsCalculationType.E ? (Integer) PreferenceService
                .getValue(AtfcmPreferences.ATFM_VOLFW_ENTRY_INITIAL_DISPLAY_ELAPSE)
                : (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_INITIAL_DISPLAY_ELAPSE);

        // Both preferences are turned into column counts using the reply's step through the reply
        // view before the chart model is updated.
        int initialShift = replyView.convertTimeToColumns(flowCounts.getStep(), initialShiftTimePreference);
        int initialElapse = replyView.convertTimeToColumns(flowCounts.getStep(), initialElapseTimePreferenceTime);

        replyView.updateChartModel(flowCounts, initialShift, initialElapse, reset);
    }

    /**
     * Applies the common table settings and installs a model whose cells are editable according to
     * {@code editable}.
     *
     * @param table the table
     * @param editable whether the cells can be edited
     */
    private static void setTableAttributes(JTable table, final boolean editable) {
        // Applies the common settings to a table: fixed columns, single selection, no auto-resize
        // and a monospaced font one point larger than the default label font.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.getTableHeader().setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));

        table.setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));

        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
        // Row height is the height of a "W" in the table font.
        table.setRowHeight((int) rec.getHeight());

        // A right-button press (isMetaDown) first selects the cell under the pointer, so the
        // popup, which reads the selected row and column, refers to the clicked cell.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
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

        // The fixed table keeps this model and only has its data vector swapped in updateTable;
        // the data table gets its own model there on every reply.
        TableModel model = new DefaultTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int col) {
                return editable;
            }
        };

        table.setModel(model);

    }

    /**
     * Row layout shared by both tables: 0 Capacity, 1 Volume Counts, 2 an empty Flows divider,
     * then one row per flow. The renderer, the table button, the popup menus and the row-3
     * selection all depend on these numbers.
     */
    private void updateTable(FlowCounts flowCounts) {
        // One column per capacity element, headed by the time label created for it.
        String[] chartLabels = GeneralCountsHelper.createTimeLabels(flowCounts, flowCounts.getCapacityElements().size());

        Vector<String> xVector = new Vector<String>();
        for (int i = 0; i < chartLabels.length; i++) {
            xVector.addElement(chartLabels[i]);
        }

        Vector<String> newYAxis = new Vector<String>();
        Vector<String> yAxis = new Vector<String>();
        Vector<Vector<String>> yValues = new Vector<Vector<String>>();

        newYAxis.add("Capacity");
        for (CapacityElement capacity : flowCounts.getCapacityElements()) {
            yAxis.add(Integer.toString(capacity.getSmallestHourlyCapacity()));
        }
        yValues.add(yAxis);

        yAxis = new Vector<String>();
        newYAxis.add("Volume Counts");
        for (CapacityElement capacity : flowCounts.getCapacityElements()) {
            yAxis.add(Integer.toString(capacity.getFlightRate()));
        }
        yValues.add(yAxis);

        yAxis = new Vector<String>();
        newYAxis.add("Flows");
        for (int i = 0; i < flowCounts.getCapacityElements().size(); i++) {
            yAxis.add("");
        }
        yValues.add(yAxis);

        for (FlowElement flow : flowCounts.getFlowElements()) {
            yAxis = new Vector<String>();
            // A flow row title is the flow id and role joined by a space; the popup actions later
            // keep only the text before the first space as the flow id.
            newYAxis.add(flow.getFlowId() + " " + (flow.getFlowRole() != null ? flow.getFlowRole().toString() : ""));

            // A flow's row holds its per-column counts, so its length follows the flow's array
            // rather than the capacity list.
            int[] rates = flow.getFlowTrafficTypes();
            for (int j = 0; j < rates.length; j++) {
                yAxis.add(Integer.toString(rates[j]));
            }
            yValues.add(yAxis);
        }

        // The fixed table gets a single column of row titles under an empty header.
        int vecCount = newYAxis.size();
        String[][] newObj = new String[vecCount][1];
        for (int x = 0; x < vecCount; x++) {
            newObj[x][0] = newYAxis.get(x);
        }

        String[] colObj = new String[1];
        colObj[0] = "";

        final JTable fixedTable = replyView.getTablePanel().getFixedTable();
        final JTable table = replyView.getTablePanel().getDynamicTable();

        // Renderers, selection listeners and the popup mouse listener are installed only on the
        // first reply, because repeated installation would stack listeners.
        if (isTableNotCreated) {

            setTableAttributes(fixedTable, /* editable */true);
            setTableAttributes(table, /* not editable */false);

            final TableCellRenderer tableRenderer = new FlowCountTableCellRenderer();

            fixedTable.setDefaultRenderer(Object.class, tableRenderer);
            // Giving the fixed table the header background is what lets FlowCountTableCellRenderer
            // tell it apart from the data table.
            fixedTable.setBackground(fixedTable.getTableHeader().getBackground());

            // One listener instance watches both selection models and keeps their selected rows in
            // step.
            final TableListSelectionListener tableListSelectionListener = new TableListSelectionListener();
            table.getSelectionModel().addListSelectionListener(tableListSelectionListener);
            fixedTable.getSelectionModel().addListSelectionListener(tableListSelectionListener);

            table.setCellSelectionEnabled(true);

            table.setDefaultRenderer(Object.class, tableRenderer);
            table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            table.addMouseListener(new TableMouseAdapter());

            isTableNotCreated = false;
        }

        ((DefaultTableModel) fixedTable.getModel()).setDataVector(newObj, colObj);

        // A fresh model is built for each reply with the time labels as column names; no cell can
        // be edited.
        DefaultTableModel model = new DefaultTableModel(yValues, xVector) {
            private static final long serialVersionUID = 1L;

            // Overriding the isCellEditable method returning false
            // The table will not be editable
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        model.setColumnIdentifiers(chartLabels);
        table.setModel(model);

        final JScrollPane tableScrollPane = replyView.getTablePanel().getTableScrollPane();
        tableScrollPane.setPreferredSize(new Dimension(100, 100));

        // The fixed table sits in a viewport used as the scroll pane's row header, so the titles
        // stay in view while the data scrolls sideways; its header fills the upper left corner.
        JViewport viewport = new JViewport();
        viewport.setView(fixedTable);

        // The title column is at least as wide as fifteen "W" characters in the table font.
        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("WWWWWWWWWWWWWWW",
                table.getGraphics());
        fixedTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth((int) rec.getWidth());
        viewport.setPreferredSize(fixedTable.getPreferredSize());

        tableScrollPane.setRowHeaderView(viewport);
        tableScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());

        // Each data column is as wide as eight "W" characters, and one horizontal scroll step
        // moves by one column.
        rec = table.getFontMetrics(table.getFont()).getStringBounds("WWWWWWWW", table.getGraphics());
        int columnWidth = (int) rec.getWidth();
        for (int i = 0; i < flowCounts.getCapacityElements().size(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidth);
        }

        tableScrollPane.getHorizontalScrollBar().setUnitIncrement(columnWidth);

        // Selects the first flow cell, as the table button does.
        table.setColumnSelectionInterval(0, 0);
        table.setRowSelectionInterval(3, 3);
    }

    /**
     * Renders both tables and uses the row layout from updateTable to colour the capacity, volume
     * and divider rows differently from the flow rows.
     */
    private class FlowCountTableCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        public FlowCountTableCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            JTableHeader header = table.getTableHeader();
            // True for the fixed table, whose background updateTable set to the header background.
            boolean isHorizontalHeader = table.getBackground().equals(header.getBackground());

            setValue(value);
            setFont(table.getFont());
            setBackground(table.getBackground());
            setForeground(table.getForeground());

            // Capacity and volume rows take the header background; the Flows divider row gets
            // darker and brighter header shades.
            if (row < 2) {
                setBackground(header.getBackground());
            }
            if (row == 2) {
                setForeground(header.getBackground().brighter());
                setBackground(header.getBackground().darker());
                setHorizontalAlignment(SwingConstants.CENTER);
            }

            // Focus borders and focus colours apply only to flow rows of the data table; focus
            // colours are used only on editable cells.
            if (hasFocus && row > 2 && !isHorizontalHeader) {

                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                if (table.isCellEditable(row, column)) {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                    super.setBackground(UIManager.getColor("Table.focusCellBackground"));
                }
            } else {
                setBorder(noFocusBorder);
            }

            // Selection colours likewise apply only to flow rows of the data table.
            if (isSelected && row > 2 && !isHorizontalHeader) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            }

            // Row titles in the fixed table are left-aligned and all other cells right-aligned.
            if (table.getBackground().equals(header.getBackground()) && column == 0) {
                setHorizontalAlignment(SwingConstants.LEFT);
            } else {
                setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return this;
        }
    }

    /**
     * Opens the detail view of one flow through the environment application, keyed by the flow id
     * with role text removed.
     */
    private class ShowFlowDescriptionAction extends AbstractAction {

        private static final long serialVersionUID = 1L;
        private String flowName;

        /**
         * Creates the action for the given flow.
         *
         * @param label the action label
         * @param flowName the flow name, anything after the first space is ignored
         */
        public ShowFlowDescriptionAction(final String label, final String flowName) {
            super(label);
            this.flowName = cleanFlowName(flowName);
            this.putValue(Action.SMALL_ICON, blankIcon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The header uses the cleaned flow id as both uid and business id, with type FLOW, and
            // is shown for the current date-time.
            BasicEnvObjectHeader envObjectHeader = new BasicEnvObjectHeader();
            envObjectHeader.setUid(flowName);
            envObjectHeader.setBusinessId(flowName);
            envObjectHeader.setType(EnvObjectType.FLOW);

            BooleanStatus status = ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication()
                    .showDetailInCurrentDR(getContext(), envObjectHeader, DateHelper.createDateTime());

            // A false status is reported as an error, with the status description as the
            // resolution.
            if (!status.getStatus()) {
                notifyMessage(MessageLevel.ERROR, "Show Flow Description", "Unable to show flow description!",
                        status.getDescription(), PromptOptions.OK);
            }

        }

        /**
         * Keeps the text before the first space, so a title like "ID ROLE" becomes "ID"; a name
         * without a space is returned unchanged.
         */
        private String cleanFlowName(String rawFlowName) {
            int spaceIndex = rawFlowName.indexOf(' ');

            if (spaceIndex == -1) {
                return rawFlowName;
            } else {
                String cleanedFlowName = rawFlowName.substring(0, spaceIndex);
                return cleanedFlowName;
            }
        }
    };

    /**
     * Opens a flight list for the traffic volume, or for one flow when flowName is set, over the
     * period of a selected time column.
     */
    private class FlightListAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        private DateTime wef;
        private DateTime unt;
        private CountsCalculationType countsCalculationType;
        private int duration;
        /**
         * Null when the list covers the whole traffic volume rather than one flow.
         */
        private String flowName;

        public FlightListAction(String label, String flowName, DateTime wef, DateTime unt,
                CountsCalculationType countsCalculationType, int duration, KeyStroke keyStroke) {
            super(label);

            this.wef = wef;
            this.unt = unt;
            this.flowName = cleanFlowName(flowName);
            this.countsCalculationType = countsCalculationType;
            this.duration = duration;

            if (keyStroke != null) {
                putValue(ACCELERATOR_KEY, keyStroke);
            }
            this.putValue(Action.SMALL_ICON, blankIcon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // Forecast inclusion follows the current query, and the aerodrome id list is empty.
            final DbqFlightGeneral query = new DbqFlightGeneral();

            query.setIncludeForecastFlights(getCurrentQuery().getIncludeForecastFlights());
            query.setAoIds(new String[0]);

            QueryPeriod queryPeriod = new QueryPeriod();
            queryPeriod.setDate(DateHelper.createDate(wef));
            queryPeriod.setWefTime(DateHelper.createTimeHHMM(wef));

            // Entry counts use the column's end as UNT. Occupancy uses WEF plus the duration in
            // minutes, so a 5-minute duration from 10:00 gives UNT 10:05.
            if (countsCalculationType == CountsCalculationType.E) {
                queryPeriod.setUntTime(DateHelper.createTimeHHMM(unt));
            } else {
                queryPeriod.setUntTime(DateHelper.createTimeHHMM(wef.getTime() + 1000 * 60 * duration));
            }

            query.setQueryPeriod(queryPeriod);

            // Same normal/proposal rule as createDefaultQuery: archive always N.
            if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
            } else {
                query.setQuery(CountOption.N);
            }

            TvFlightQuery selection = new TvFlightQuery();
            query.setSelection(selection);

            // Traffic volume id and invisible-flight flag come from this controller's current
            // query.
            selection.setTvId(getTvCountQuery().getTvId());
            selection.setIncludeInvisibleFlights(getTvCountQuery().getIncludeInvisibleFlights());

            if (StringUtil.isNotBlank(flowName)) {
                selection.setFlowId(flowName);
            }

            // The traffic kind follows the demand flag set to Y, checked in load, demand,
            // regulated order, and is TL when none is set.
            CountDemandSelection countDemand = getCountDemandSelection();

            if (countDemand.getTrafficLoad() == StatusYesNo.Y) {
                query.setTrafficKind(TrafficKind.TL);
            } else if (countDemand.getTrafficDemand() == StatusYesNo.Y) {
                query.setTrafficKind(TrafficKind.TD);
            } else if (countDemand.getRegulatedTrafficDemand() == StatusYesNo.Y) {
                query.setTrafficKind(TrafficKind.RD);
            } else {
                query.setTrafficKind(TrafficKind.TL);
            }

            selection.setCountsCalculationType(countsCalculationType);

            // if TL and not ARC force regulated fields
            if (query.getTrafficKind() == TrafficKind.TL && AtfcmServerDestination.ARCHIVE != getDestination()) {
                query.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_RD);
            } else {
                query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
            }

            // The step of the last successful query is passed on, or 0 before any success.
            int countStep = (getLastSuccessfulQuery() != null) ? getLastSuccessfulQuery().getStep() : 0;
            AtfcmApplicationControllerImpl.getInstance().launchFlightListQuery(getDestination(), query, true,
                    countStep, getRoutingContext(), getDataset());

        }

        /**
         * Unlike the variant in ShowFlowDescriptionAction, this one accepts null, because the
         * traffic-volume-wide entries pass no flow name.
         */
        private String cleanFlowName(String rawFlowName) {

            if (rawFlowName == null) {
                return null;
            }

            int spaceIndex = rawFlowName.indexOf(' ');

            if (spaceIndex == -1) {
                return rawFlowName;
            } else {
                String cleanedFlowName = rawFlowName.substring(0, spaceIndex);
                return cleanedFlowName;
            }
        }

    }

    /**
     * Handles both press and release because Swing reports the popup trigger on press on some
     * platforms and on release on others.
     */
    private class TableMouseAdapter extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent evt) {
            popupTrigger(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            popupTrigger(evt);
        }

        private void popupTrigger(MouseEvent evt) {
            if (!evt.isPopupTrigger()) {
                return;
            }

            // The period label is set from the selected column before the menu is built.
            updatePeriodActionToSelection(replyView.getTablePanel().getDynamicTable().getSelectedColumn());

            final JTable table = replyView.getTablePanel().getDynamicTable();
            final int row = table.getSelectedRow();
            final int column = table.getSelectedColumn();

            // Row 0 gets no menu. For rows 1 and 2, addTablePopupOptions adds no items because it
            // requires a flow row.
            if (row > 0 && column >= 0) {
                // for a selected row and column we create a query for the start and end time

                final DateTime startTime = GeneralCountsHelper.getStartTime(flowCounts, column);
                final DateTime endTime = GeneralCountsHelper.getEndTime(flowCounts, column);

                final JPopupMenu menu = new JPopupMenu();

                addTablePopupOptions(menu, startTime, endTime, getTvCountQuery().getCountsCalculationType(),
                        ((DbqCountGeneral) getCurrentQuery()).getDuration());

                menu.pack();

                SwingUtils.clearTooltips(menu);
                // The menu opens 16 pixels below the pointer; clearTooltips is called on the menu
                // before it is shown.
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }
        }
    }

    private void addTablePopupOptions(JPopupMenu menu, final DateTime selectedWef, final DateTime selectedUnt,
            final CountsExtendedCalculationType countsExtendedCalculationType, final int duration) {

        // Maps the query's extended type to the basic CountsCalculationType that the menu actions
        // use.
        final CountsCalculationType countsCalculationType = CountsCalculationTypeMapper
                .fromExtendedCalculationType(countsExtendedCalculationType);
        addTablePopupOptions(menu, selectedWef, selectedUnt, countsCalculationType, duration);
    }

    private void addTablePopupOptions(JPopupMenu menu, final DateTime selectedWef, final DateTime selectedUnt,
            final CountsCalculationType countsCalculationType, final int duration) {
        final JTable table = replyView.getTablePanel().getDynamicTable();
        final JTable fixedTable = replyView.getTablePanel().getFixedTable();

        final int row = table.getSelectedRow();
        final int column = table.getSelectedColumn();

        // Items are added only for flow rows (row 3 and beyond) with a selected column: the period
        // label first, then the action items outside restore mode.
        if (row > 2 && column >= 0) {
            menu.add(periodAction);
            if (!isRestoreMode()) {
                menu.addSeparator();
                final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance()
                        .getAccessManager(getContext());

                // occupancy counts are offered for entry counts only
                if (countsCalculationType == CountsCalculationType.E) {
                    menu.add(occupancyCountsAction);
                }

                // The traffic-volume-wide flight list carries the Ctrl+Alt+L accelerator; both
                // flight list items need flight-list access for this destination.
                if (accessManager.hasAccessTo_FltLstTv(getDestination())) {
                    JMenuItem item1 = new JMenuItem(new FlightListAction("Flight List", null, selectedWef,
                            selectedUnt, countsCalculationType, duration, KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                    KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false)));
                    menu.add(item1);
                }
                // The submenu is named after the fixed table's title for the selected row, i.e.
                // the flow id and role.
                String flowName = (String) fixedTable.getValueAt(row, 0);
                final JMenu subMenu = new JMenu(flowName);
                subMenu.setIcon(blankIcon);

                if (accessManager.hasAccessTo_FltLstTv(getDestination())) {
                    JMenuItem actionMenuItem = new JMenuItem(new FlightListAction("Flight List", flowName, selectedWef,
                            selectedUnt, countsCalculationType, duration, null));
                    subMenu.add(actionMenuItem);
                }

                // Flow description is not offered for rows whose title contains *OTHERS*.
                if (flowName.indexOf("*OTHERS*") == -1) { // can t show a detail
                                                         // description for Others
                    final Action showFlowDescriptionAction = new ShowFlowDescriptionAction("Show Flow Description",
                            flowName);
                    subMenu.add(new JMenuItem(showFlowDescriptionAction));
                }

                menu.add(subMenu);
                menu.addSeparator();
            }
        }
    }

    /**
     * @return occupancy or entry calculation type according to user input
     */
    private CountsCalculationType getCountsCalculationType() {
        // Reads the count rate combo, not the query: only the Occupancy item gives O, and every
        // other label gives E.
        return queryView.getCountRateComboBox().getSelectedItem().toString().equals(OCCUPANCY_ITEM) ? CountsCalculationType.O
                : CountsCalculationType.E;
    }

    private boolean addChartPopupOptions(JPopupMenu menu) {

        // No chart selection (-1) means no menu; the mouse adapter then shows nothing.
        if (replyView.getSelection() == -1) {
            return false;
        }

        int selectedIndex = replyView.getSelection();

        final DateTime startTime = GeneralCountsHelper.getStartTime(flowCounts, selectedIndex);
        final DateTime endTime = GeneralCountsHelper.getEndTime(flowCounts, selectedIndex);
        // The calculation type comes from the current query's selection, while the times come from
        // the displayed reply.
        CountsCalculationType countsCalculationType = CountQueryHelper.getCountsCalculationType(getCurrentQuery()
                .getSelection());

        // All three information actions are renamed for the selected column before they are added.
        updatePeriodActionToSelection(selectedIndex);
        updateCapacityActionToSelection(selectedIndex);
        updateVolumeActionToSelection(selectedIndex);

        menu.add(periodAction);
        menu.addSeparator();
        menu.add(valueAction);
        menu.add(volumeAction);
        menu.addSeparator();

        if (!isRestoreMode()) {
            if (countsCalculationType == CountsCalculationType.E) {
                menu.add(occupancyCountsAction);
            }
        }

        // Adds one submenu for each flow selected in the chart, followed by a separator if any was
        // added.
        boolean selectedFlowsFound = false;
        for (int i = 0; i < flowCounts.getFlowElements().size(); i++) {
            if (replyView.isFlowSelected(i)) {
                selectedFlowsFound = true;
                menu.add(addSubMenuItems(flowCounts.getFlowElements().get(i), selectedIndex, startTime, endTime,
                        countsCalculationType, getCurrentQuery().getDuration()));
            }
        }
        if (selectedFlowsFound) {
            menu.addSeparator();
        }

        // The traffic-volume-wide flight list needs both normal mode and flight-list access.
        if (!isRestoreMode() && getAccessManager().hasAccessTo_FltLstTv(getDestination())) {
            menu.add(new JMenuItem(new FlightListAction("Flight List (TV)", null, startTime, endTime,
                    countsCalculationType, getCurrentQuery().getDuration(), null)));
        }

        return true;
    }

    private JMenu addSubMenuItems(FlowElement flow, int index, final DateTime selectedWef, final DateTime selectedUnt,
            final CountsCalculationType countsCalculationType, final int duration) {
        // The label is the flow id and role, then five spaces and the flow's count at the selected
        // column.
        String flowName = flow.getFlowId() + " " + (flow.getFlowRole() != null ? flow.getFlowRole() : "");

        JMenu subMenu = new JMenu();
        subMenu = new JMenu(flowName + "     " + flow.getFlowTrafficTypes()[index]);
        subMenu.setIcon(blankIcon);
        // In restore mode the submenu keeps only its label and gets no actions.
        if (!isRestoreMode()) {
            if (getAccessManager().hasAccessTo_FltLstTv(getDestination())) {
                subMenu.add(new JMenuItem(new FlightListAction("Flight List", flowName, selectedWef, selectedUnt,
                        countsCalculationType, duration, null)));
            }
            if (flowName.indexOf("*OTHERS*") == -1) { // can t show a detail
                                                     // description for Others
                final Action showFlowDescriptionAction = new ShowFlowDescriptionAction("Show Flow Description", flowName);
                subMenu.add(new JMenuItem(showFlowDescriptionAction));
            }
        }

        return subMenu;
    }

    private class ChartMouseAdapter extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent evt) {
            popupTrigger(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            popupTrigger(evt);
        }

        /**
         * Builds a fresh menu on each trigger and shows it only when addChartPopupOptions returns
         * true.
         */
        private void popupTrigger(MouseEvent evt) {
            if (!evt.isPopupTrigger()) {
                return;
            }

            final JPopupMenu menu = new JPopupMenu();

            if (addChartPopupOptions(menu)) {
                menu.pack();
                SwingUtils.clearTooltips(menu);
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }
        }
    }

    /**
     * Keeps the row selection of the fixed and data tables in step. The -1 of an empty selection is
     * not copied across.
     */
    private class TableListSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            final JTable fixedTable = replyView.getTablePanel().getFixedTable();
            final JTable table = replyView.getTablePanel().getDynamicTable();

            // Setting the other table to the same row fires that table's listener, which copies
            // the same row back and so changes nothing further.
            if (e.getSource() == fixedTable.getSelectionModel()) {
                if (fixedTable.getSelectedRow() >= 0) {

                    table.setRowSelectionInterval(fixedTable.getSelectedRow(), fixedTable.getSelectedRow());
                }
            } else if (e.getSource() == table.getSelectionModel()) {
                if (table.getSelectedRow() >= 0) {
                    fixedTable.setRowSelectionInterval(table.getSelectedRow(), table.getSelectedRow());
                }
            }

        }

    }

    /**
     * Only acts in chart view. It is queued with invokeLater so it runs after the current event,
     * then selects column 0 on reset or when nothing is selected and moves focus to the chart.
     */
    private void resetFocus(final boolean reset) {

        if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (reset || replyView.getSelection() < 0) {
                        replyView.setSelection(0);
                    }
                    replyView.requestFocusInChartView();
                }
            });

        }
    }

    @Override
    protected void refreshReplyViewContent(DbrCountGeneral results) {

        if (results != null) {

            // Resets when there is no previous successful query, or when the query changed without
            // being shifted; a shift keeps the chart's current selection.
            final boolean reset = (getPreviousSuccessfulQuery() == null || (!isQueryShifted() && isQueryChanged(
                    getPreviousSuccessfulQuery(), getLastSuccessfulQuery())));

            // The adapted reply replaces flowCounts, which later popups and printing read.
            flowCounts = FlowCountsCuaAdapter.getFlowCounts(results);

            // in restore mode warn once if no flow is available
            if (isRestoreMode() && flowCounts.getFlowElements().size() == 0 && !msgAcknowledged) {
                msgAcknowledged = true;
                notifyMessage(MessageLevel.WARNING, getTitlePrefix(isAbbreviatedTitle()),
                        "No flows available for the Flow Count display", "", PromptOptions.OK);
            }

            // With no flows the chart and table keep showing the previous reply.
            if (flowCounts.getFlowElements().size() > 0) {
                updateChart(flowCounts, reset);
                updateTable(flowCounts);
                resetFocus(reset);
            }

        }

    }

    @Override
    protected void refreshReplyViewState() {
    }

    @Override
    protected void refreshSpecificActionState() {
        // In restore mode the normal/proposal action is left untouched.
        if (isRestoreMode()) {
            return;
        }
        if (canNormalProposal() && getCurrentQuery() != null) {
            updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
        }
    }

    @Override
    protected void showFilterDialog(Action filterAction) {

    }

    @Override
    public String getName() {
        return "Flow Counts";
    }

    @Override
    public Enum<?> getComponentType() {
        return AtfcmRestorableType.FLOW_COUNTS_QUERY;
    }

    /**
     * Builds a new usage context on each call, Atfcm followed by FlowCounts.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlowCounts);
    }

    @Override
    protected DbqCountGeneral prepareQueryForRestore(final DbqCountGeneral query, boolean saveAbsoluteTime) {
        // A null query is passed through; otherwise its period is adjusted for saving, relative or
        // absolute according to saveAbsoluteTime.
        if (query != null) {
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(query.getQueryPeriod(), saveAbsoluteTime));
        }
        return query;
    }

    @Override
    protected DbqCountGeneral updateRestoredQuery(final DbqCountGeneral query,
            AtfcmServerDestination destination, boolean useAbsoluteTime) {
        // A null query is passed through; otherwise its period is adjusted for the restoring
        // destination and the absolute-time choice.
        if (query != null) {
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(query.getQueryPeriod(),
                    useAbsoluteTime, destination));
        }
        return query;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the superclass shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
