/*
 * Runs a delays screen that queries either departure-aerodrome delays or regulation delays, as
 * picked in the Where combo, and shows each reply both as a chart and as a two-part table. Edits
 * in the Swing editors (date spinner, WEF and UNT time combos, Where and Is combos) reach the
 * current query through listeners. Those listeners are gated by isRefreshingUI and
 * isInitCompleted, so a refresh that fills the editors does not write its values back.
 * doLaunchQuery checks the editors, adjusts the period through QueryPeriodUtil and starts a task
 * for the query kind; continueResulthandling and refreshReplyViewContent then take the reply and
 * build the chart model and the table. Right-click popups on the chart and the table store the
 * picked interval in selectedWef and selectedUnt, and the flight list action reads them to open a
 * flight list query.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.DepartureDelays;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.DepartureDelaysCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.RegulationDelays;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.RegulationDelaysCuaAdapter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.traffic.departureandregdelays.DepartureDelaysQueryTask;
import selveria.cfmu.chmi.task.atfcm.traffic.departureandregdelays.RegulationDelaysQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.traffic.departureandregdelays.DepartureAndRegDelaysQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.departureandregdelays.DepartureAndRegDelaysReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbrRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DelayData;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegDelaysData;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.ParseException;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Each method that reads or writes the query branches on DbqDepartureAdDelays versus
 * DbqRegulationDelays, and each reply method branches on DbrDepartureAdDelays versus
 * DbrRegulationDelays. A new query or reply kind therefore has to be added to every one of these
 * branches.
 */
public class DepartureAndRegDelaysQueryControllerImpl extends
        AtfcmQueryControllerImpl<DepartureAndRegDelaysQueryControllerStub, Reply, Query> implements
        DepartureAndRegDelaysQueryController {

    /**
     * Both panels are built once in the constructor and reused for every query and reply;
     * refreshes fill them in place rather than rebuilding them.
     */
    private final DepartureAndRegDelaysReplyPanel replyView;
    private final DepartureAndRegDelaysQueryPanel queryView;

    /**
     * Starts the query on plain Enter. It is attached to the WEF and UNT editors in
     * createQueryPanel, and setIsEditors attaches it again each time it swaps the Is editor.
     */
    private KeyAdapter enterListener;
    /**
     * Listens to the text of the Is editor. It is created at the end of createQueryPanel and moved
     * to each new Is editor by setIsEditors, so setIsEditors has to run after createQueryPanel.
     */
    private DocumentAdapter documentAdapter;

    /**
     * False while refreshQueryViewContent writes the query into the editors, so wefChanged,
     * untChanged, whereChanged and isChanged ignore the change events this causes. It starts
     * false, so edits made before the first refresh are ignored as well.
     */
    private boolean isInitCompleted = false;

    /**
     * Last non-null reply. Its type decides whether selectionChanged, getStep and the chart popup
     * use departureDelays or regulationDelays.
     */
    private Reply result;

    float[][] values;

    private ImageIcon infoIcon;
    private ImageIcon blankIcon;

    /**
     * Start and end of the interval picked in the chart or table popup. Both must be non-null for
     * the flight list action to run, and a header that fails to parse in the table popup clears
     * both.
     */
    private DateTime selectedWef;
    private DateTime selectedUnt;

    private Action periodAction;
    private Action valueAction;
    private Action flightListAction;

    /**
     * Actions that enableActions switches off while a reply is being applied and on again
     * afterwards. Only the flight list action is added here, and only outside restore mode.
     */
    private List<Action> allActions = new ArrayList<Action>();

    /**
     * Client-property key under which setTableAttributes stores its mouse adapter, so that a later
     * call can remove that adapter before adding a new one.
     */
    private static final String TABLE_MOUSE_ADAPTER_KEY = "delaysTableMouseAdapter";

    /**
     * Kept as single instances so that setTable can remove and re-add them on every reply without
     * stacking duplicate listeners.
     */
    private final FixedTableSelectionListener fixedTableSelectionListener = new FixedTableSelectionListener();
    private final TableMouseAdapter tableMouseAdapter = new TableMouseAdapter();

    /**
     * Chart models converted from the last reply of each kind. Only the one that matches result is
     * current; the other may still hold data from an earlier reply.
     */
    private DepartureDelays departureDelays;
    private RegulationDelays regulationDelays;

    /**
     * The query panel shares dateSpinnerModel with the superclass. The two icons are loaded once
     * here and reused by the period and value popup items.
     */
    public DepartureAndRegDelaysQueryControllerImpl(PollingRefreshManager pollingManager) {

        super(pollingManager);

        this.replyView = new DepartureAndRegDelaysReplyPanel();
        this.queryView = new DepartureAndRegDelaysQueryPanel(this.dateSpinnerModel);

        this.infoIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/info.gif");
        this.blankIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/blank.gif");

    }

    /**
     * Each key listed here reaches handlePreferenceEvent when it changes, and the reply container
     * decides from the key alone what to redraw.
     */
    @Override
    protected PreferenceKey<?>[] getPreferencesOfInterest() {

        return new PreferenceKey<?>[] { AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,

                AtfcmPreferences.ATFM_DELAYS_LEAD_TIME_ATFCM, AtfcmPreferences.ATFM_DELAYS_DEFAULT_ELAPSE_ATFCM,
                AtfcmPreferences.ATFM_DELAYS_PERIOD_TYPE_ATFCM, AtfcmPreferences.ATFM_DELAYS_FORCE_DEFAULT_ATFCM,

                AtfcmPreferences.ATFM_DELAYS_LEAD_TIME_ARCHIVE, AtfcmPreferences.ATFM_DELAYS_DEFAULT_ELAPSE_ARCHIVE,
                AtfcmPreferences.ATFM_DELAYS_PERIOD_TYPE_ARCHIVE, AtfcmPreferences.ATFM_DELAYS_FORCE_DEFAULT_ARCHIVE,

                AtfcmPreferences.ATFM_DELAYS_LEAD_TIME_PREDICT, AtfcmPreferences.ATFM_DELAYS_DEFAULT_ELAPSE_PREDICT,
                AtfcmPreferences.ATFM_DELAYS_PERIOD_TYPE_PREDICT, AtfcmPreferences.ATFM_DELAYS_FORCE_DEFAULT_PREDICT,

                AtfcmPreferences.ATFM_DELAYS_MAXIMUM_ELAPSE, AtfcmPreferences.ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE,
                AtfcmPreferences.ATFM_DELAYS_REFERENCE_LOCATION_TYPE,

                AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR, AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR,
                AtfcmPreferences.ATFM_GRAPH_GRID_COLOR, AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR,
                AtfcmPreferences.ATFM_GRAPH_OPTIONAL_MINUTES, AtfcmPreferences.ATFM_GRAPH_SHOW_GRID,
                AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME, AtfcmPreferences.ATFM_OCCUPANCY_PERIOD_SHIFT_TIME };
    }

    @Override
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {

        // Only the key is passed on; the old and new values are dropped, and the container reads
        // whatever it needs for that key.
        this.setReplyViewPreferences(id);
    }

    private void setReplyViewPreferences(PreferenceKey<?> preferenceKey) {

        this.replyView.getDelaysContainer().updatePreference(preferenceKey);
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {

        // The Is combo holds the reference location id, which validateIsValue requires before any
        // launch.
        this.queryView.getIsComboBox().requestFocus();
    }

    /**
     * Cloning and filtering are off for this screen, which matches the empty doClone and
     * showFilterDialog; every other capability below is on.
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

    /**
     * Returns the polling maximum preference when the query period, measured in minutes, is longer
     * than that maximum, and returns 0 otherwise. Example: WEF 22:00 and UNT 02:00 give a UNT that
     * is not after WEF, so one day is added and the span is 240 minutes. With a maximum of 180 the
     * result is 180; with a maximum of 300 it is 0.
     */
    @Override
    protected int getMaximumPollingElapse() {

        DateTime wef = null;
        DateTime unt = null;

        Query query = this.getCurrentQuery();

        if (query instanceof DbqDepartureAdDelays) {

            DbqDepartureAdDelays adQuery = (DbqDepartureAdDelays) query;

            // A UNT at or before WEF is treated as falling on the next day, so 86400000 ms (one
            // day) is added. Equal WEF and UNT therefore give a full 24-hour span of 1440 minutes.
            wef = DateHelper.createDateTime((adQuery.getQueryPeriod().getDate().getTime() + adQuery.getQueryPeriod()
                    .getWefTime().getTime()));
            unt = DateHelper.createDateTime((adQuery.getQueryPeriod().getDate().getTime()
                    + adQuery.getQueryPeriod().getUntTime().getTime() + (adQuery.getQueryPeriod().getUntTime().getTime() <= adQuery
                    .getQueryPeriod().getWefTime().getTime() ? 86400000L : 0L)));
        }
        else if (query instanceof DbqRegulationDelays) {

            DbqRegulationDelays regQuery = (DbqRegulationDelays) query;

            wef = DateHelper.createDateTime((regQuery.getQueryPeriod().getDate().getTime() + regQuery
                    .getQueryPeriod().getWefTime().getTime()));
            unt = DateHelper.createDateTime((regQuery.getQueryPeriod().getDate().getTime()
                    + regQuery.getQueryPeriod().getUntTime().getTime() + (regQuery.getQueryPeriod().getUntTime()
                    .getTime() <= regQuery.getQueryPeriod().getWefTime().getTime() ? 86400000L : 0L)));
        }

        // Span in whole minutes; the integer division drops any leftover seconds.
        long elapse = (unt.getTime() - wef.getTime()) / 60000L;
        Integer maxPollingElapse = PreferenceService.getValue(AtfcmPreferences.ATFM_DELAYS_POLLING_MAXIMUM_ELAPSE);

        if (elapse > maxPollingElapse.intValue()) {
            return maxPollingElapse;
        }
        return 0;
    }

    @Override
    protected int getPartialShiftAmount() {

        // No partial shift if this is the first query.
        if (this.getLastSuccessfulQuery() == null) {
            return 0;
        }
        // After a successful query, the shift is read from the entry-period shift preference
        // rather than from a delays-specific key.
        return PreferenceService.getValue(AtfcmPreferences.ATFM_ENTRY_PERIOD_SHIFT_TIME);
    }

    /**
     * Writes the shifted period into whichever query kind is current; a query of any other type is
     * left untouched.
     */
    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {

        Query query = this.getCurrentQuery();
        if (query instanceof DbqDepartureAdDelays) {

            ((DbqDepartureAdDelays) query).setQueryPeriod(period);

        }
        else if (query instanceof DbqRegulationDelays) {

            ((DbqRegulationDelays) query).setQueryPeriod(period);
        }
    }

    /**
     * A reply of neither delays kind, including a null reply, leads to a reset proposal and a
     * return of false. Otherwise the used date, the Where choice and the queried id are saved in
     * preferences, and the method returns true.
     */
    @Override
    protected boolean continueResulthandling(Reply result) {

        if (!(result instanceof DbrDepartureAdDelays) && !(result instanceof DbrRegulationDelays)) {

            this.proposeResetQueryFollowingError("No Data found matching your query criteria.");
            return false;

        }

        // The date is stored per destination, so that createDefaultQuery can reopen on the same
        // date through getCurrentOrLastUsedQueryDate.
        DateUtil.setLastUsedQueryDate(this.queryView.getDateSelector().getDate(), this.getDestination());

        // createDefaultQuery compares this saved Where text to choose the query kind next time.
        PreferenceService.setValue(AtfcmPreferences.ATFM_DELAYS_REFERENCE_LOCATION_TYPE, this.queryView
                .getWhereComboBox().getSelectedItem().toString());

        if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

            // Adds the id to the recent-id list that setIsEditors loads into the Is combo.
            // Aerodrome ids and regulation ids are kept under separate keys.
            this.appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4,
                    ((DbqDepartureAdDelays) this.getCurrentQuery()).getAdId());

        }
        else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {

            this.appendToProperty(AtfcmPreferences.ATFM_QUERY_REGULATION_ID, 8,
                    ((DbqRegulationDelays) this.getCurrentQuery()).getRegulationId());

        }

        return true;
    }

    /**
     * Uses the last saved Where choice if the user still has access to that kind; otherwise it
     * uses the first kind the user can access, and it throws if there is none. The period is built
     * from the current or last used date. If QueryPeriodUtil rejects that date, the failure is
     * only logged and the query is returned without this period.
     */
    @Override
    protected Query createDefaultQuery() {

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                this.getContext());

        String lastQueryType = PreferenceService.getValue(AtfcmPreferences.ATFM_DELAYS_REFERENCE_LOCATION_TYPE);

        Query query;

        if (StringUtil.equalsIgnoreCase("Departure Aerodrome", lastQueryType)
                && accessManager.hasAccessTo_TrfDelAd(this.getDestination())) {
            query = new DbqDepartureAdDelays();
        }
        else if (StringUtil.equalsIgnoreCase("Regulation", lastQueryType)
                && accessManager.hasAccessTo_TrfDelRg(this.getDestination())) {
            query = new DbqRegulationDelays();
        }
        else if (accessManager.hasAccessTo_TrfDelAd(this.getDestination())) {
            query = new DbqDepartureAdDelays();
        }
        else if (accessManager.hasAccessTo_TrfDelRg(this.getDestination())) {
            query = new DbqRegulationDelays();
        }
        else {
            throw new RuntimeException("Cannot set query! No access to DepartureAndRegDelaysScreen!");
        }

        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(this.getDestination(), (this
                .getDataset()));

        try {

            QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(50, currentOrLastSelectedDate, null, null, false,
                    false, this.getDestination());

            if (query instanceof DbqDepartureAdDelays) {

                ((DbqDepartureAdDelays) query).setQueryPeriod(queryPeriod);

            }
            else if (query instanceof DbqRegulationDelays) {

                ((DbqRegulationDelays) query).setQueryPeriod(queryPeriod);

            }

        }
        catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }

        // Outside ARCHIVE the count option follows the normal/proposal toggle (P or N). ARCHIVE
        // always gets N, which matches normalProposalChanged and the flight list action.
        if (this.getDestination() != AtfcmServerDestination.ARCHIVE) {

            if (query instanceof DbqDepartureAdDelays) {

                ((DbqDepartureAdDelays) query)
                        .setQuery(this.isNormalProposal() ? CountOption.P : CountOption.N);

            }
            else if (query instanceof DbqRegulationDelays) {

                ((DbqRegulationDelays) query)
                        .setQuery(this.isNormalProposal() ? CountOption.P : CountOption.N);

            }
        }
        else {

            if (query instanceof DbqDepartureAdDelays) {

                ((DbqDepartureAdDelays) query).setQuery(CountOption.N);

            }
            else if (query instanceof DbqRegulationDelays) {

                ((DbqRegulationDelays) query).setQuery(CountOption.N);
            }
        }
        return query;
    }

    /**
     * Does nothing until the first refresh has finished. A null time, as from a partly typed or
     * invalid entry, leaves the query's WEF as it was.
     */
    private void wefChanged(String text) {

        if (!this.isInitCompleted) {
            return;
        }
        TimeHHMM wef = this.queryView.getWefComboBox().getSelectedTime();

        if (wef != null) {
            this.getQueryPeriod(this.getCurrentQuery()).setWefTime(wef);
            this.editionPerformed();
        }
    }

    /**
     * Follows the same rules as wefChanged, so emptying the UNT editor does not clear the query's
     * UNT here; doLaunchQuery clears it explicitly instead.
     */
    private void untChanged(String text) {

        if (!this.isInitCompleted) {
            return;
        }

        TimeHHMM unt = this.queryView.getUntComboBox().getSelectedTime();

        if (unt != null) {
            this.getQueryPeriod(this.getCurrentQuery()).setUntTime(unt);
            this.editionPerformed();
        }
    }

    /**
     * Swaps the Is combo's model and editor to suit the query kind. Aerodromes get the recent
     * aerodrome ids and an alphabetic editor; regulations get the recent regulation ids and an
     * extended alphanumeric editor. The query's own id is then shown.
     */
    private void setIsEditors(Query currentQuery) {

        ((JTextField) this.queryView.getIsComboBox().getEditor().getEditorComponent()).getDocument().removeDocumentListener(
                this.documentAdapter);
        // Listeners are removed from the old editor before the swap. This way setSelectedItem
        // below fires no isChanged, and the editor never ends up holding them twice.
        this.queryView.getIsComboBox().getEditor().getEditorComponent().removeKeyListener(this.enterListener);

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        if (currentQuery instanceof DbqDepartureAdDelays) {

            this.queryView.getIsComboBox().setModel(
                    new DefaultComboBoxModel<>((String[]) PreferenceService
                            .getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
            this.queryView.getIsComboBox().setEditor(
                    new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
            this.queryView.getIsComboBox().setSelectedItem(((DbqDepartureAdDelays) currentQuery).getAdId());

        }
        else if (currentQuery instanceof DbqRegulationDelays) {

            this.queryView.getIsComboBox().setModel(
                    new DefaultComboBoxModel<>((String[]) PreferenceService
                            .getValue(AtfcmPreferences.ATFM_QUERY_REGULATION_ID)));
            this.queryView.getIsComboBox().setEditor(
                    new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            this.queryView.getIsComboBox().setSelectedItem(((DbqRegulationDelays) currentQuery).getRegulationId());
        }

        ((JTextField) this.queryView.getIsComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
                this.documentAdapter);
        // Attached again to the new editor's component, which is the one the user types into from
        // now on.
        this.queryView.getIsComboBox().getEditor().getEditorComponent().addKeyListener(this.enterListener);
        // Editable so that ids missing from the recent list can still be typed.
        this.queryView.getIsComboBox().setEditable(true);

        ((JTextField) this.queryView.getIsComboBox().getEditor().getEditorComponent()).setBackground(this.MANDATORYFIELD_BACKGROUND_COLOR);

    }

    /**
     * Switches the current query to the other kind. The period and count option are read from the
     * old query before the switch and copied into the new one. The new query's id starts empty,
     * and setIsEditors swaps the Is editor to match.
     */
    private void whereChanged() {

        if (!this.isInitCompleted) {
            return;
        }

        QueryPeriod queryPeriod = this.getQueryPeriod(this.getCurrentQuery());
        CountOption countOption = this.getQueryCountOption(this.getCurrentQuery());

        String where = (String) this.queryView.getWhereComboBox().getSelectedItem();
        // These strings must match the items added in createQueryPanel and the texts compared in
        // createDefaultQuery, refreshQueryViewContent and the flight list action.
        if (where.equals("Departure Aerodrome")) {
            this.setCurrentQuery(new DbqDepartureAdDelays());
        }
        else if (where.equals("Regulation")) {
            this.setCurrentQuery(new DbqRegulationDelays());
        }

        this.setQueryPeriod(queryPeriod);
        this.setQueryCountOption(countOption);

        this.setIsEditors(this.getCurrentQuery());
        this.editionPerformed();
    }

    /**
     * Blank or whitespace-only text is stored as null, so validateIsValue rejects it just as it
     * rejects a missing id.
     */
    private void isChanged(String text) {

        if (!this.isInitCompleted) {
            return;
        }

        if (text.trim().length() == 0) {
            text = null;
        }

        if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

            ((DbqDepartureAdDelays) this.getCurrentQuery()).setAdId(text);

        }
        else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {

            ((DbqRegulationDelays) this.getCurrentQuery()).setRegulationId(text);
        }
        this.editionPerformed();
    }

    @Override
    protected JComponent createQueryPanel() {

        // Created first, because the WEF and UNT editors below and, later, setIsEditors all attach
        // it.
        this.enterListener = new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {

                // Launch the query on Enter, unless the Ctrl key is held down.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    DepartureAndRegDelaysQueryControllerImpl.this.launchQuery(DepartureAndRegDelaysQueryControllerImpl.this
                            .getCurrentQuery());
                }
            }
        };

        // Date edits go straight into the query's period. Refreshes that set the date are skipped
        // through isRefreshingUI.
        this.queryView.getDateSelector().addListener(new DateSpinnerListener() {

            public void dateChanged(Date date) {

                if (!DepartureAndRegDelaysQueryControllerImpl.this.isRefreshingUI()) {

                    if (DepartureAndRegDelaysQueryControllerImpl.this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

                        ((DbqDepartureAdDelays) DepartureAndRegDelaysQueryControllerImpl.this.getCurrentQuery())
                                .getQueryPeriod().setDate(date);

                    }
                    else if (DepartureAndRegDelaysQueryControllerImpl.this.getCurrentQuery() instanceof DbqRegulationDelays) {

                        ((DbqRegulationDelays) DepartureAndRegDelaysQueryControllerImpl.this.getCurrentQuery())
                                .getQueryPeriod().setDate(date);

                    }

                    DepartureAndRegDelaysQueryControllerImpl.this.editionPerformed();

                }

            }
        });

        ((JTextField) this.queryView.getWefComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
                new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {

                        if (!DepartureAndRegDelaysQueryControllerImpl.this.isRefreshingUI()) {
                            DepartureAndRegDelaysQueryControllerImpl.this.wefChanged(newText);
                        }
                    }
                });

        // All editors share this one Enter listener instance.
        this.queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(this.enterListener);
        this.queryView.getWefComboBox().setEditable(true);

        ((JTextField) this.queryView.getUntComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
                new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {

                        if (!DepartureAndRegDelaysQueryControllerImpl.this.isRefreshingUI()) {
                            DepartureAndRegDelaysQueryControllerImpl.this.untChanged(newText);
                        }
                    }
                });

        this.queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(this.enterListener);
        this.queryView.getUntComboBox().setEditable(true);

        // Items are added before the item listener is registered, so the automatic selection of
        // the first added item does not call whereChanged.
        JComboBox<String> whereComboBox = this.queryView.getWhereComboBox();
        whereComboBox.setEditable(false);

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                this.getContext());
        // Only the kinds the user can access for this destination are offered; with access to one
        // kind, the combo has a single item.
        if (accessManager.hasAccessTo_TrfDelAd(this.getDestination())) {
            whereComboBox.addItem("Departure Aerodrome");
        }
        if (accessManager.hasAccessTo_TrfDelRg(this.getDestination())) {
            whereComboBox.addItem("Regulation");
        }

        whereComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {

                // Item events fire for both deselection and selection; acting only on SELECTED
                // runs whereChanged once per change.
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                DepartureAndRegDelaysQueryControllerImpl.this.whereChanged();
            }
        });

        // Created last. setIsEditors attaches it to whichever Is editor is current, so it must
        // exist before the first query refresh.
        this.documentAdapter = new DocumentAdapter() {

            @Override
            protected void textChanged(String newText) {

                if (!DepartureAndRegDelaysQueryControllerImpl.this.isRefreshingUI()) {
                    DepartureAndRegDelaysQueryControllerImpl.this.isChanged(newText);
                }
            }
        };
        return this.queryView;
    }

    /**
     * Redraws the chart for the chosen measure while keeping the zoom, then selects the matching
     * table row. The combo items follow the same order as the five rows built by updateTable, so
     * the combo index is also the row index.
     */
    private void selectionChanged() {

        if (this.result instanceof DbrDepartureAdDelays) {

            this.updateChart(this.departureDelays, false);

        }
        else if (this.result instanceof DbrRegulationDelays) {

            this.updateChart(this.regulationDelays, false);

        }

        JTable table = this.replyView.getDelaysContainer().getTablePanel().getDynamicTable();
        if (table.getRowCount() > 0) {
            int row = this.replyView.getDelaysContainer().getSelectionComboBox().getSelectedIndex();
            table.setRowSelectionInterval(row, row);
            if (table.getColumnCount() > 0) {
                table.setColumnSelectionInterval(0, 0);
            }
        }

    }

    /**
     * The default measure is selected before the listener is added, so building the panel does not
     * call selectionChanged.
     */
    @Override
    protected JComponent createReplyPanel() {

        JComboBox<String> selectionComboBox = this.replyView.getDelaysContainer().getSelectionComboBox();
        selectionComboBox.addItem("CASA Regulated Traffic Demand");
        selectionComboBox.addItem("Delayed Traffic Load");
        selectionComboBox.addItem("Delayed Traffic average delay");
        selectionComboBox.addItem("Delayed Traffic maximum delay");
        selectionComboBox.addItem("Delayed Traffic total delay");
        selectionComboBox.setSelectedItem("Delayed Traffic average delay");
        selectionComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {

                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                DepartureAndRegDelaysQueryControllerImpl.this.selectionChanged();
            }
        });

        // A right-click on the chart opens the popup built by addChartPopupOptions.
        this.replyView.getDelaysContainer().addChartPopupListener(new ChartMouseAdapter());
        this.replyView.getDelaysContainer().setPreferredSize(new Dimension(100, 100));

        return this.replyView;

    }

    @Override
    protected void doClone() {

        // Nothing to do

    }

    /**
     * Splits the text at newlines: the first line becomes the message and the second becomes the
     * resolution. Any further lines are dropped, and a one-line text gives a null resolution.
     */
    private void showErrorMessage(String errorMessage) {

        String message = null;
        String resolution = null;
        StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");

        message = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
            resolution = tokenizer.nextToken();
        }

        this.notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
    }

    /**
     * Reads the id from the query passed in. A null, empty or blank id shows a warning, moves
     * focus to the Is combo and returns false.
     */
    private boolean validateIsValue(Query currentQuery) {

        String isValue = null;

        if (currentQuery instanceof DbqDepartureAdDelays) {

            isValue = ((DbqDepartureAdDelays) currentQuery).getAdId();

        }
        else if (currentQuery instanceof DbqRegulationDelays) {

            isValue = ((DbqRegulationDelays) currentQuery).getRegulationId();

        }

        if (StringUtil.isBlank(isValue)) {
            this.notifyMessage(MessageLevel.WARNING, "Warning", "Please select one Reference Location id.", "",
                    PromptOptions.OK);
            this.queryView.getIsComboBox().requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Checks run in a fixed order, and each failure stops the launch: WEF and UNT must be valid
     * times, WEF must be present, and the id must be set. Only after all checks pass is the period
     * adjusted and a task for the query kind started.
     */
    @Override
    protected void doLaunchQuery(Query currentQuery) {

        if (!this.queryView.getWefComboBox().isValidTime()) {
            this.notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF",
                    PromptOptions.OK);
            this.queryView.getWefComboBox().requestFocus();
            return;
        }

        if (!this.queryView.getUntComboBox().isValidTime()) {
            this.notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT",
                    PromptOptions.OK);
            this.queryView.getUntComboBox().requestFocus();
            return;
        }

        if (this.queryView.getWefComboBox().getSelectedTime() == null) {
            this.notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.",
                    "Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
            this.queryView.getWefComboBox().requestFocus();
            return;
        }

        // If WEF is specified but not UNT, clear the UNT time of the query
        if (this.queryView.getWefComboBox().getSelectedTime() != null
                && this.queryView.getUntComboBox().getSelectedTime() == null) {
            // untChanged ignores an empty UNT, so the query may still hold an earlier UNT;
            // clearing it here makes the query match the editor.
            QueryPeriod queryPeriod = this.getQueryPeriod(this.getCurrentQuery());
            queryPeriod.setUntTime(null);
        }

        if (!this.validateIsValue(currentQuery)) {
            return;
        }

        try {

            // The adjusted period replaces the query's period before launch, so the task sends the
            // adjusted values. On failure, the exception text is split into message and resolution
            // and focus moves to UNT.
            QueryPeriod queryPeriod = this.getQueryPeriod(this.getCurrentQuery());
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(50, queryPeriod.getDate(),
                    queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false, this.getDestination());
            this.setQueryPeriod(adjustedPeriod);

        }
        catch (QueryPeriodException ex) {

            this.showErrorMessage(ex.getMessage());
            this.queryView.getUntComboBox().requestFocus();
            return;

        }

        // The task type follows the query kind, and the context passed is a fresh UsageContext
        // from getContext.
        if (currentQuery instanceof DbqDepartureAdDelays) {

            this.launchForegroundTask(new DepartureDelaysQueryTask(this.getContext(),
                    (DbqDepartureAdDelays) currentQuery, this.getDestination(), this.getRoutingContext(),
                    this.getDatasetType()));

        }
        else if (currentQuery instanceof DbqRegulationDelays) {

            this.launchForegroundTask(new RegulationDelaysQueryTask(this.getContext(),
                    (DbqRegulationDelays) currentQuery, this.getDestination(), this.getRoutingContext(),
                    this.getDatasetType()));
        }

    }

    /**
     * The ATFCM lead time is the default key, while getPreferencesOfInterest also covers the
     * ARCHIVE and PREDICT variants.
     */
    @Override
    protected PreferenceKey<?> getDefaultPreferenceKey() {

        return AtfcmPreferences.ATFM_DELAYS_LEAD_TIME_ATFCM;
    }

    @Override
    protected Dimension getPreferredSize() {

        return new Dimension(630, 400);
    }

    // ----------------------------------------------------------------
    // Query Specific
    // ----------------------------------------------------------------

    @Override
    protected QueryPeriod getQueryPeriod(Query query) {

        // The period is read from the controller's current query, whatever query is passed in. A
        // current query that is null or of another kind makes the method throw.
        if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

            return ((DbqDepartureAdDelays) this.getCurrentQuery()).getQueryPeriod();

        }
        else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {

            return ((DbqRegulationDelays) this.getCurrentQuery()).getQueryPeriod();

        }
        else {

            throw new RuntimeException("Unable to get QueryPeriod, query probably not set!");

        }
    }

    /**
     * Reads the current query rather than its argument, like getQueryPeriod. whereChanged calls it
     * before replacing the query, so the old option is kept.
     */
    private CountOption getQueryCountOption(Query query) {

        if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

            return ((DbqDepartureAdDelays) this.getCurrentQuery()).getQuery();

        }
        else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {

            return ((DbqRegulationDelays) this.getCurrentQuery()).getQuery();

        }
        else {

            throw new RuntimeException("Unable to get query CountOption, query probably not set!");
        }
    }

    /**
     * Writes to the current query, so a caller that switches kind must call setCurrentQuery first,
     * as whereChanged does.
     */
    private void setQueryPeriod(QueryPeriod queryPeriod) {

        if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

            ((DbqDepartureAdDelays) this.getCurrentQuery()).setQueryPeriod(queryPeriod);

        }
        else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {

            ((DbqRegulationDelays) this.getCurrentQuery()).setQueryPeriod(queryPeriod);

        }
        else {

            throw new RuntimeException("Unable to set QueryPerid, query probably not set!");
        }
    }

    private void setQueryCountOption(CountOption countOption) {

        if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

            ((DbqDepartureAdDelays) this.getCurrentQuery()).setQuery(countOption);

        }
        else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {

            ((DbqRegulationDelays) this.getCurrentQuery()).setQuery(countOption);

        }
        else {

            throw new RuntimeException("Unable to set query CountOption, query probably not set!");
        }
    }

    /**
     * Adds nothing to the generic action list; the flight list, period and value actions appear
     * only in the popups.
     */
    @Override
    protected List<Action> getSpecificActions() {

        List<Action> actions = new ArrayList<Action>();

        return actions;
    }

    /**
     * Builds the window title from the last successful query. Example: an aerodrome query for id X
     * with proposal counts gives "AD X D (Prop) Delays", or "X D (Prop) DLA" when abbreviated. A
     * regulation query gives "RG" plus the id plus "Delays". Before any success the title is just
     * "Delays" or "DLA".
     */
    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {

        StringBuffer buffer = new StringBuffer("");

        // If a query was launched
        if (this.getLastSuccessfulQuery() != null) {

            if (this.getLastSuccessfulQuery() instanceof DbqDepartureAdDelays) {

                DbqDepartureAdDelays query = (DbqDepartureAdDelays) this.getLastSuccessfulQuery();

                if (StringUtil.isNotBlank(query.getAdId())) {
                    buffer.append(abbreviatedTitle ? "" : "AD ");
                    buffer.append(query.getAdId());
                    buffer.append(" D");
                }
                if (query.getQuery() == CountOption.P) {
                    buffer.append(" (Prop)");
                }

            }
            else if (this.getLastSuccessfulQuery() instanceof DbqRegulationDelays) {

                DbqRegulationDelays query = (DbqRegulationDelays) this.getLastSuccessfulQuery();

                if (StringUtil.isNotBlank(query.getRegulationId())) {

                    buffer.append(abbreviatedTitle ? "" : "RG ");
                    buffer.append(query.getRegulationId());

                }

                if (query.getQuery() == CountOption.P) {
                    buffer.append(" (Prop)");
                }
            }

            // Separator before the suffix; with a blank id and count N, the prefix is only this
            // space.
            buffer.append(" ");
        }

        buffer.append(abbreviatedTitle ? "DLA" : "Delays");

        return buffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {

        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    /**
     * Loops over allActions only, so the period and value actions are not switched.
     */
    private void enableActions(boolean enabled) {

        for (Action action : this.allActions) {
            action.setEnabled(enabled);
        }

    }

    /**
     * Forecast flights are included by default only on PREDICT.
     */
    private boolean defaultIncludeForecastFlights() {
        return (this.getDestination() == AtfcmServerDestination.PREDICT);
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return this.defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }

    /**
     * The flight list action is created only outside restore mode, which is why the popup builders
     * check isRestoreMode before using it. The period and value actions are always created and do
     * nothing when chosen; they act as information rows in the popups.
     */
    @Override
    protected void initSpecificActions() {

        if (!this.isRestoreMode()) {

            this.flightListAction = new GenericAtfcmActions.FlightListAction() {

                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {

                    // Nothing has been picked yet, or the table popup failed to parse its start
                    // time.
                    if ((DepartureAndRegDelaysQueryControllerImpl.this.selectedUnt == null)
                            || (DepartureAndRegDelaysQueryControllerImpl.this.selectedWef == null)) {
                        return;
                    }

                    // Builds a flight list query for the picked interval. The date and WEF come
                    // from selectedWef, UNT comes from selectedUnt, and the AoIds array is empty.
                    DbqFlightGeneral query = new DbqFlightGeneral();

                    query.setIncludeForecastFlights(DepartureAndRegDelaysQueryControllerImpl.this.defaultIncludeForecastFlightsStatus());

                    query.setAoIds(new String[] {});

                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(DateHelper
                            .createDate(DepartureAndRegDelaysQueryControllerImpl.this.selectedWef));
                    queryPeriod.setWefTime(DateHelper
                            .createTimeHHMM(DepartureAndRegDelaysQueryControllerImpl.this.selectedWef));
                    queryPeriod.setUntTime(DateHelper
                            .createTimeHHMM(DepartureAndRegDelaysQueryControllerImpl.this.selectedUnt));
                    query.setQueryPeriod(queryPeriod);

                    // Uses the same count-option rule as createDefaultQuery.
                    if (DepartureAndRegDelaysQueryControllerImpl.this.getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(DepartureAndRegDelaysQueryControllerImpl.this.isNormalProposal() ? CountOption.P
                                : CountOption.N);
                    }
                    else {
                        query.setQuery(CountOption.N);
                    }

                    // whereChanged and refreshQueryViewContent keep the Where combo and the
                    // current query kind in step, so the cast below matches. Departures use
                    // capacity category D.
                    if (DepartureAndRegDelaysQueryControllerImpl.this.queryView.getWhereComboBox().getSelectedItem()
                            .toString().equals("Departure Aerodrome")) {

                        AdFlightQuery selection = new AdFlightQuery();
                        selection
                                .setAdId(((DbqDepartureAdDelays) DepartureAndRegDelaysQueryControllerImpl.this
                                        .getCurrentQuery()).getAdId());
                        selection.setCapacityCategory(CapacityCategory.D);
                        query.setSelection(selection);

                    }
                    else {

                        RgFlightQuery selection = new RgFlightQuery();
                        selection
                                .setRegulationId(((DbqRegulationDelays) DepartureAndRegDelaysQueryControllerImpl.this
                                        .getCurrentQuery()).getRegulationId());
                        query.setSelection(selection);

                    }

                    // The traffic kind TL and the common projection fields are fixed for this
                    // list.
                    query.setTrafficKind(TrafficKind.TL);
                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    // Opens a separate flight list query with the same destination, routing
                    // context and dataset as this screen.
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY,
                            DepartureAndRegDelaysQueryControllerImpl.this.getDestination(),
                            DepartureAndRegDelaysQueryControllerImpl.this.getRoutingContext(),
                            DepartureAndRegDelaysQueryControllerImpl.this.getDataset(), query, true);
                }
            };

            // Ctrl+Alt+L shortcut.
            this.flightListAction.putValue("AcceleratorKey",
                    KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
            this.allActions.add(this.flightListAction);
        }

        // The period and value actions only carry a name and an icon, which the popup code
        // rewrites before each display.
        this.periodAction = new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {

            }
        };
        this.periodAction.putValue(Action.SMALL_ICON, this.infoIcon);

        this.valueAction = new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {

            }
        };
    }

    @Override
    protected int getPrintOrientation() {

        return 1;
    }

    /**
     * Prints the query header (date, WEF, UNT, Where and Is), then whichever reply view is
     * showing: the chart image with the chosen measure, or the table. If neither toggle is
     * selected, only the header is printed.
     */
    @Override
    protected void doPrint(IPrintService printService) {

        // An empty WEF or UNT editor prints as blank.
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

        printService.setTabs(5);

        printService.print("Observed Period: ", 0);
        // The date comes from the query period, while the times come from the editors.
        printService.print(dateFormat.format(this.getQueryPeriod(this.getCurrentQuery()).getDate()), 1);

        printService.print("WEF: ", 0, 1);
        printService.print(
                this.queryView.getWefComboBox().getSelectedTime() != null ? timeFormat.format(this.queryView.getWefComboBox()
                        .getSelectedTime()) : "", 1);

        printService.print("UNT: ", 0, 1);
        printService.print(
                this.queryView.getUntComboBox().getSelectedTime() != null ? timeFormat.format(this.queryView.getUntComboBox()
                        .getSelectedTime()) : "", 1);

        printService.newLine();
        printService.print("Where  ", 0);
        printService.print(this.queryView.getWhereComboBox().getSelectedItem().toString(), 1);

        printService.print("Is ", 0, 1);
        printService.print(
                this.queryView.getIsComboBox().getSelectedItem() != null ? this.queryView.getIsComboBox()
                        .getSelectedItem().toString() : "", 1);

        // This fragment controls printing of currently active view of reply panel
        if (this.replyView.getDelaysContainer().getCountsToolBarPanel().getChartButton().isSelected()) {
            printService.print(this.replyView.getDelaysContainer().getSelectionComboBox().getSelectedItem().toString()
                    + "  ", 1, 1);
            printService.newLine();
            printService.newLine();
            this.printGraph(printService);
        }
        else if (this.replyView.getDelaysContainer().getTableButton().isSelected()) {
            this.printTable(printService);
        }

    }

    /**
     * Renders the chart container at 750 by 330 for the page.
     */
    private void printGraph(IPrintService printService) {

        // Prints the graph replyview
        printService.print(this.replyView.getDelaysContainer().getImage(750, 330));
    }

    /**
     * Lays the table out for printing with one label column and one column per time slot;
     * finalOutput is indexed by column first and row second.
     */
    private void printTable(IPrintService printService) {

        // Prints the table replyview
        JTable table = this.replyView.getDelaysContainer().getTablePanel().getDynamicTable();

        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();

        String[] header = new String[colCount + 1];
        // Each inner array has rowCount entries, so the five labels below need the five rows that
        // updateTable builds.
        Object[][] finalOutput = new Object[colCount + 1][rowCount];

        header[0] = "";

        for (int i = 1; i < header.length; i++) {
            header[i] = table.getColumnName(i - 1);
        }

        double[] columnWidth = new double[colCount + 1];

        // Time-slot columns get width 1.3 and the label column, set below, gets 5, in the print
        // service's units.
        Arrays.fill(columnWidth, 1.3);

        // The print labels use the selection combo wording rather than the shorter on-screen row
        // labels, in the same row order.
        finalOutput[0][0] = "CASA Regulated Traffic Demand";
        finalOutput[0][1] = "Delayed Traffic Load";
        finalOutput[0][2] = "Delayed Traffic average delay";
        finalOutput[0][3] = "Delayed Traffic maximum delay";
        finalOutput[0][4] = "Delayed Traffic total delay";

        columnWidth[0] = 5;

        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                // Column i of the screen table becomes print column i+1, after the label column.
                finalOutput[i + 1][j] = table.getValueAt(j, i);
            }
        }

        printService.newLine();
        printService.newLine();

        printService.print(finalOutput, header, columnWidth, 0);
    }

    // ------------------------------------------------------------
    // Behaviour
    // -----------------------------------------------------------

    @Override
    protected boolean isQueryChanged(Query currentQuery, Query backupQuery) {

        // Relies on the query classes' equals; refreshReplyViewContent uses the result to decide
        // whether to reset the zoom.
        return !currentQuery.equals(backupQuery);
    }

    /**
     * Keeps the query's count option in step with the toggle: P when proposal is on, N when it is
     * off. The ARCHIVE rule matches createDefaultQuery.
     */
    @Override
    protected void normalProposalChanged() {

        // Nothing to do on ARCHIVE.
        if (this.getDestination() != AtfcmServerDestination.ARCHIVE) {

            Query query = this.getCurrentQuery();

            if (query instanceof DbqDepartureAdDelays) {

                ((DbqDepartureAdDelays) query)
                        .setQuery(this.isNormalProposal() ? CountOption.P : CountOption.N);

            }
            else if (query instanceof DbqRegulationDelays) {

                ((DbqRegulationDelays) query)
                        .setQuery(this.isNormalProposal() ? CountOption.P : CountOption.N);

            }
        }
    }

    // ----------------------------------------------------------------
    // Refresh methods
    // ----------------------------------------------------------------
    @Override
    protected void refreshQueryViewContent(Query currentQuery) {

        // Limits the date selector to the dataset's period when a dataset is loaded, and removes
        // the limits otherwise.
        this.queryView.getDateSelector().setRestoreMode(this.isRestoreMode());

        this.queryView.getDateSelector().setSimulationDates(
                this.getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getStart()),
                this.getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getEnd()));

        // Without this flag, setting the Where combo below would call whereChanged and replace the
        // current query with an empty one. The flag stays false until every editor has been
        // filled.
        this.isInitCompleted = false;

        if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {
            this.queryView.getWhereComboBox().setSelectedItem("Departure Aerodrome");
        }
        else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {
            this.queryView.getWhereComboBox().setSelectedItem("Regulation");
        }

        // Called while the flag is still false, so selecting the id in the new editor does not
        // write back.
        this.setIsEditors(currentQuery);
        // The period is read after the Where and Is updates, from the current query.
        QueryPeriod queryPeriod = this.getQueryPeriod(currentQuery);

        try {

            // On success the query takes the adjusted period, and the editors are filled from the
            // period read above.
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(50, queryPeriod.getDate(),
                    queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false, this.getDestination());
            this.setQueryPeriod(adjustedPeriod);
            this.queryView.getDateSelector().setDate(queryPeriod.getDate());
            this.queryView.getWefComboBox().setSelectedItem(queryPeriod.getWefTime());
            this.queryView.getUntComboBox().setSelectedItem(queryPeriod.getUntTime());
        }
        catch (QueryPeriodException ex) {

            // On failure the same values are still shown so the user can correct them, and focus
            // moves to the UNT editor.
            this.queryView.getDateSelector().setDate(queryPeriod.getDate());
            this.queryView.getWefComboBox().setSelectedItem(queryPeriod.getWefTime());
            this.queryView.getUntComboBox().setSelectedItem(queryPeriod.getUntTime());
            this.showErrorMessage(ex.getMessage());
            this.queryView.getUntComboBox().requestFocus();
        }

        // From here on, editor changes flow into the query again.
        this.isInitCompleted = true;

    }

    @Override
    protected void refreshQueryViewState() {

        // Restore mode always disables the query editors; otherwise they follow isActive.
        boolean active = this.isRestoreMode() ? false : this.isActive();

        this.queryView.getWhereComboBox().setEnabled(active);
        this.queryView.getWefComboBox().setEnabled(active);
        this.queryView.getUntComboBox().setEnabled(active);
        this.queryView.getIsComboBox().setEnabled(active);

    }

    /**
     * Example: start 23:30, step 30 and three slots give 2330, 2400 and 30. The counter wraps only
     * after passing midnight, so the value computed just before the wrap can be 2400 or more, such
     * as 2410; buildLabels shows these with hour 00.
     */
    private static double[] getXAxisCoords(TimeHHMM startTime, int step, int instancesCount) {
        // This method computes x axis coordinates (as HHMM numbers) from startTime, step size and number of
        // instances that the chart has.

        int midnight_in_minutes = 1440;

        // parsing the time
        TimeHHMMFormat timeFormat = new TimeHHMMFormat();
        // The substring calls below assume this default format gives four digits, hours then
        // minutes, with no separator.
        String time = timeFormat.format(startTime);

        int intstartTimeHrs = Integer.parseInt(time.substring(0, 2));
        int intstartTimeMins = Integer.parseInt(time.substring(2, 4));

        double xValues[] = new double[instancesCount];
        xValues[0] = Double.parseDouble(time); // * This is by default first value of XAxis

        int intstartTimeTemp = (intstartTimeHrs * 60) + intstartTimeMins;

        for (int i = 1; i < xValues.length; i++) {

            // Converts the next slot's minutes since midnight to an HHMM number; for example, 605
            // minutes gives 10*100+5 = 1005.
            xValues[i] = (((intstartTimeTemp + step) / 60) * 100) + ((intstartTimeTemp + step) % 60);

            intstartTimeTemp = intstartTimeTemp + step;

            if (intstartTimeTemp >= midnight_in_minutes) // wrap around at midnight
            {
                intstartTimeTemp = intstartTimeTemp - midnight_in_minutes;
            }
        }
        return xValues;
    }

    /**
     * Example: 2400 is formatted as "2400", split into 24 and 00, and shown as 00:00. A value of
     * 30 becomes "0030", which is shown as 00:30. These labels become the table's column headers.
     */
    private static String[] buildLabels(TimeHHMM startTime, int step, int instancesCount) {
        // This method creates String XAxis values from startTime, step size and number of instances of chart

        String xLabels[] = new String[instancesCount];

        // double Values using the already implemented method
        double xValues[] = getXAxisCoords(startTime, step, instancesCount);

        DecimalFormat obFormat = new DecimalFormat("0000"); // formatting to 4 digits as time is also in that format in accordance to conversion in getXAxisCoords method

        for (int i = 0; i < xValues.length; i++) {

            String strTemp1 = obFormat.format(xValues[i]);

            int val = Integer.parseInt(strTemp1);
            int hrs = val / 100;

            // Slots computed just before the midnight wrap carry hour 24.
            if (hrs == 24) {
                hrs = 0; // ** Midnight
            }

            int mins = val % 100;

            DecimalFormat hourFormat = new DecimalFormat("00");

            xLabels[i] = hourFormat.format(hrs) + ":" + hourFormat.format(mins);

        }

        return xLabels;
    }

    /**
     * Returns the time one hour after the given period start, e.g. "06:00" gives "07:00"; 24 is shown as 00.
     *
     * @param period
     *            the period start time as "HH:mm"
     * @return the period start plus one hour as "HH:mm"
     */

    private static String getUntilTime(String period) {

        // Expects HH:mm with the colon at index 2, which is the form of the table headers built by
        // buildLabels.
        int intstartTimeHrs = Integer.parseInt(period.substring(0, 2));
        int intstartTimeMins = Integer.parseInt(period.substring(3, 5));

        int stepTime = 60;

        // computing time till minutes for further steps calculation
        int intstartTimeTemp = (intstartTimeHrs * 60) + intstartTimeMins;

        // formating
        DecimalFormat hourFormat = new DecimalFormat("00");

        // Example: 23:30 gives 1410 + 60 = 1470 minutes, which is hour 24, shown as 00, plus
        // minute 30, so the result is 00:30.
        String untilHour = hourFormat.format(((intstartTimeTemp + stepTime) / 60) % 100);

        if (Integer.parseInt(untilHour) == 24) {
            untilHour = hourFormat.format(0);
        }

        String untilTime = untilHour + ":" + hourFormat.format((intstartTimeTemp + stepTime) % 60);

        return untilTime;

    }

    /**
     * Takes the start and end of the chosen chart bar from the current reply's chart model. It
     * stores them for the flight list action and shows them as the period item in the popup.
     */
    private void updatePeriodActionToSelection(int selectedIndex) {

        DateTime startTime = null;
        DateTime endTime = null;

        if (this.result instanceof DbrDepartureAdDelays) {

            startTime = GeneralCountsHelper.getStartTime(this.departureDelays, selectedIndex);
            endTime = GeneralCountsHelper.getEndTime(this.departureDelays, selectedIndex);

        }
        else if (this.result instanceof DbrRegulationDelays) {

            startTime = GeneralCountsHelper.getStartTime(this.regulationDelays, selectedIndex);
            endTime = GeneralCountsHelper.getEndTime(this.regulationDelays, selectedIndex);

        }

        this.selectedWef = startTime;
        this.selectedUnt = endTime;

        String formattedStartTime = GeneralCountsHelper.getDefaultFormattedTime(startTime);
        String formattedEndTime = GeneralCountsHelper.getDefaultFormattedTime(endTime);

        String period = "From " + formattedStartTime + " until " + formattedEndTime;

        this.periodAction.putValue(Action.NAME, period);
        this.periodAction.putValue(Action.SMALL_ICON, this.infoIcon);
    }

    /**
     * The bar value is cast to int, which drops any fraction, so 12.7 shows as 12. The label pairs
     * the value with the measure chosen in the selection combo.
     */
    private void updateValueActionToSelection(int selectedIndex) {

        String value = Integer.toString((int) this.replyView.getDelaysContainer().getBarsValues()[selectedIndex]);

        this.valueAction.putValue(Action.NAME, this.replyView.getDelaysContainer().getSelectionComboBox()
                .getSelectedItem().toString().trim()
                + ":  " + value);
        this.valueAction.putValue(Action.SMALL_ICON, this.blankIcon);
    }

    /**
     * Chart mouse adapter, enable accept popup menu.
     */
    private class ChartMouseAdapter extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent evt) {

            this.popupTrigger(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {

            this.popupTrigger(evt);
        }

        /**
         * Both press and release are checked because platforms differ in which of them is the
         * popup trigger. The menu appears only when addChartPopupOptions found a selected bar, 16
         * pixels below the pointer.
         */
        private void popupTrigger(MouseEvent evt) {

            if (!evt.isPopupTrigger()) {
                return;
            }

            JPopupMenu menu = new JPopupMenu();

            if (DepartureAndRegDelaysQueryControllerImpl.this.addChartPopupOptions(menu)) {
                menu.pack();
                SwingUtils.clearTooltips(menu);
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }

        }
    }

    /**
     * Returns false and adds nothing when no bar is selected. Otherwise it adds the period and
     * value rows and, outside restore mode, a flight list item if the user has flight list access.
     * That item is named Departure List or Flight List depending on the query kind.
     */
    private boolean addChartPopupOptions(JPopupMenu menu) {

        if (this.replyView.getDelaysContainer().getSelection() == -1) {
            return false;
        }

        int selectedIndex = this.replyView.getDelaysContainer().getSelection();

        this.updatePeriodActionToSelection(selectedIndex);
        this.updateValueActionToSelection(selectedIndex);

        menu.add(this.periodAction);
        menu.addSeparator();
        menu.add(this.valueAction);

        if (!this.isRestoreMode()) {

            AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                    this.getContext());

            // Both kinds check the same access right; only the item name differs.
            if (this.getCurrentQuery() instanceof DbqDepartureAdDelays
                    && accessManager.hasAccessTo_FltLstRg(this.getDestination())) {
                menu.addSeparator();
                this.flightListAction.putValue(javax.swing.Action.NAME, "Departure List");
                menu.add(new JMenuItem(this.flightListAction));
            }
            else if (this.getCurrentQuery() instanceof DbqRegulationDelays
                    && accessManager.hasAccessTo_FltLstRg(this.getDestination())) {
                menu.addSeparator();
                this.flightListAction.putValue(javax.swing.Action.NAME, "Flight List");
                menu.add(new JMenuItem(this.flightListAction));
            }

        }

        return true;
    }

    /**
     * Returns the step size of the current result, in minutes.
     *
     * @return step
     */

    private int getStep() {

        // Departure replies carry the step on the reply itself, while regulation replies carry it
        // inside their data block.
        if (this.result instanceof DbrDepartureAdDelays) {

            return ((DbrDepartureAdDelays) this.result).getStep();

        }
        else if (this.result instanceof DbrRegulationDelays) {

            return ((DbrRegulationDelays) this.result).getData().getStep();
        }

        throw new RuntimeException("Unable to get step, query probably not set!");
    }

    /**
     * Like addChartPopupOptions but without the value row and without a selection check, since the
     * caller has already checked that a cell is selected; it always returns true.
     */
    private boolean addTablePopupOptions(JPopupMenu menu) {

        menu.add(this.periodAction);

        if (!this.isRestoreMode()) {

            AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                    this.getContext());

            if (this.getCurrentQuery() instanceof DbqDepartureAdDelays
                    && accessManager.hasAccessTo_FltLstRg(this.getDestination())) {
                menu.addSeparator();
                this.flightListAction.putValue(javax.swing.Action.NAME, "Departure List");
                menu.add(new JMenuItem(this.flightListAction));
            }
            else if (this.getCurrentQuery() instanceof DbqRegulationDelays
                    && accessManager.hasAccessTo_FltLstRg(this.getDestination())) {
                menu.addSeparator();
                this.flightListAction.putValue(javax.swing.Action.NAME, "Flight List");
                menu.add(new JMenuItem(this.flightListAction));
            }

        }

        return true;
    }

    /**
     * Mirrors the row selection between the fixed label table and the scrolling value table, so a
     * label row and its values stay highlighted together.
     */
    private class FixedTableSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {

            JTable fixedTable = DepartureAndRegDelaysQueryControllerImpl.this.replyView.getDelaysContainer()
                    .getTablePanel().getFixedTable();
            JTable table = DepartureAndRegDelaysQueryControllerImpl.this.replyView.getDelaysContainer()
                    .getTablePanel().getDynamicTable();

            // Negative rows, which come from a cleared selection, are not copied.
            if (e.getSource() == fixedTable.getSelectionModel()) {
                if (fixedTable.getSelectedRow() >= 0) {
                    table.setRowSelectionInterval(fixedTable.getSelectedRow(), fixedTable.getSelectedRow());
                }
            }
            else if ((e.getSource() == table.getSelectionModel()) && (table.getSelectedRow() >= 0)) {
                fixedTable.setRowSelectionInterval(table.getSelectedRow(), table.getSelectedRow());
            }

        }

    }

    /**
     * Table mouse adapter, shows the popup menu.
     */
    private class TableMouseAdapter extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent evt) {

            this.popupTrigger(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt) {

            this.popupTrigger(evt);
        }

        private void popupTrigger(MouseEvent evt) {

            if (!evt.isPopupTrigger()) {
                return;
            }

            JTable table = DepartureAndRegDelaysQueryControllerImpl.this.replyView.getDelaysContainer()
                    .getTablePanel().getDynamicTable();

            // Works from the table's selected cell; if no row or no column is selected, no menu is
            // shown.
            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();

            if ((row >= 0) && (column >= 0)) {

                String columnName = table.getColumnName(column);
                // The period label always spans one hour from the column label, whatever the
                // reply's step.
                String nextColumnName = DepartureAndRegDelaysQueryControllerImpl.getUntilTime(columnName);
                String strPeriod = "From " + columnName + " until " + nextColumnName;

                DepartureAndRegDelaysQueryControllerImpl.this.periodAction.putValue(Action.NAME, strPeriod);
                DepartureAndRegDelaysQueryControllerImpl.this.periodAction.putValue(Action.SMALL_ICON,
                        DepartureAndRegDelaysQueryControllerImpl.this.infoIcon);

                TimeHHMMFormat timeHHMMFormat = new TimeHHMMFormat("HH:mm");

                try {

                    // The first column header holds the reply's start time, and the picked slot
                    // starts column times step minutes later. Example: a first header of 06:00,
                    // step 60 and column 2 give WEF 08:00 on the query date and UNT 09:00.
                    TimeHHMM startTime = timeHHMMFormat.parseDate(table.getColumnName(0));
                    DateTime startDateTime = DateHelper
                            .createDateTime(DepartureAndRegDelaysQueryControllerImpl.this.getQueryPeriod(
                                    DepartureAndRegDelaysQueryControllerImpl.this.getCurrentQuery()).getDate()
                                    .getTime()
                                    + startTime.getTime());

                    DepartureAndRegDelaysQueryControllerImpl.this.selectedWef = DateHelper
                            .createDateTime(startDateTime.getTime()
                                    + (DepartureAndRegDelaysQueryControllerImpl.this.getStep() * column * 60 * 1000));
                    DepartureAndRegDelaysQueryControllerImpl.this.selectedUnt = DateHelper
                            .createDateTime(DepartureAndRegDelaysQueryControllerImpl.this.selectedWef.getTime()
                                    + (60 * 60 * 1000));

                }
                catch (ParseException e) {

                    // A header that does not parse clears both times, so the flight list action
                    // does nothing.
                    DepartureAndRegDelaysQueryControllerImpl.this.selectedWef = null;
                    DepartureAndRegDelaysQueryControllerImpl.this.selectedUnt = null;

                }

                JPopupMenu menu = new JPopupMenu();

                DepartureAndRegDelaysQueryControllerImpl.this.addTablePopupOptions(menu);
                menu.pack();
                SwingUtils.clearTooltips(menu);
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);

            }

        }
    }

    /**
     * Sets up single-selection, non-reorderable, non-resizable columns with a monospaced font, and
     * replaces the table's model with an empty one. Callers must fill the data after this call.
     */
    private static void setTableAttributes(JTable table, boolean editable) {

        // Disable auto-reorder so that rows/columns don't switch places
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        // Selection mode options
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Header and cells both use a monospaced font one point larger than the default label
        // font, and the row height below is the height of a W in that font.
        table.getTableHeader().setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));
        table.setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));

        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
        table.setRowHeight((int) rec.getHeight());

        MouseAdapter mouseAdapter = new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {

                // isMetaDown is true for the right button, so a right-press selects the row and
                // column under the pointer.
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

        // Removing the adapter stored by an earlier call keeps only one such listener per table
        // across replies.
        Object previousAdapter = table.getClientProperty(TABLE_MOUSE_ADAPTER_KEY);
        if (previousAdapter instanceof MouseAdapter) {
            table.removeMouseListener((MouseAdapter) previousAdapter);
        }
        table.addMouseListener(mouseAdapter);
        table.putClientProperty(TABLE_MOUSE_ADAPTER_KEY, mouseAdapter);

        // Every cell takes the editable flag, and both callers in setTable pass false.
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
     * Fills the two-part table. The fixed table holds the row labels in one column and is placed
     * as the scroll pane's row header, so it stays in view while the value table, with one column
     * per time slot, scrolls sideways.
     */
    private void setTable(String[][] data, String[] columns, Vector<Vector<String>> yData, Vector<String> xData) {

        JTable fixedTable = this.replyView.getDelaysContainer().getTablePanel().getFixedTable();

        // This resets the fixed table's model, so its data has to be set after this call.
        setTableAttributes(fixedTable, false);

        fixedTable.setBackground(fixedTable.getTableHeader().getBackground());

        // Removed first so that repeated replies do not register the listener twice.
        fixedTable.getSelectionModel().removeListSelectionListener(this.fixedTableSelectionListener);
        fixedTable.getSelectionModel().addListSelectionListener(this.fixedTableSelectionListener);

        // setting data to fixed table
        ((DefaultTableModel) fixedTable.getModel()).setDataVector(data, columns);

        // Draws labels with the table's own colours and font, left-aligned, and without any
        // selection highlight.
        fixedTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                this.setValue(value);
                this.setFont(table.getFont());
                this.setBackground(table.getBackground());
                this.setForeground(table.getForeground());
                this.setHorizontalAlignment(SwingConstants.LEFT);
                return this;
            }
        });

        JTable table = this.replyView.getDelaysContainer().getTablePanel().getDynamicTable();

        setTableAttributes(table, false);

        // setting data to scrolling table
        DefaultTableModel model = new DefaultTableModel(yData, xData) {

            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };

        model.setColumnIdentifiers(xData);
        table.setModel(model);

        table.setCellSelectionEnabled(true);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Uses the same remove-then-add pattern so that only one popup adapter stays registered.
        table.removeMouseListener(this.tableMouseAdapter);
        table.addMouseListener(this.tableMouseAdapter);

        JScrollPane tableScrollPane = this.replyView.getDelaysContainer().getTablePanel().getTableScrollPane();
        tableScrollPane.setPreferredSize(new Dimension(100, 100));

        // A new viewport is created on each call and replaces the previous row header.
        JViewport viewport = new javax.swing.JViewport();
        viewport.setView(fixedTable);

        // Makes the label column at least as wide as sixteen W characters.
        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("WWWWWWWWWWWWWWWW",
                table.getGraphics());
        fixedTable.getTableHeader().getColumnModel().getColumn(0).setMinWidth((int) rec.getWidth());

        viewport.setPreferredSize(fixedTable.getPreferredSize());

        tableScrollPane.setRowHeaderView(viewport);
        tableScrollPane
                .setCorner(JScrollPane.UPPER_LEFT_CORNER, fixedTable.getTableHeader());

        DefaultTableCellRenderer columnRenderer = new DefaultTableCellRenderer();
        columnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // Each time-slot column is as wide as eight W characters and right-aligned, and one
        // horizontal scroll step moves by one column.
        rec = table.getFontMetrics(table.getFont()).getStringBounds("WWWWWWWW", table.getGraphics());
        int columnWidth = (int) rec.getWidth();

        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidth);
            table.getColumnModel().getColumn(i).setCellRenderer(columnRenderer);
        }
        tableScrollPane.getHorizontalScrollBar().setUnitIncrement(columnWidth);

        // Starts with the first cell selected when there is any data.
        if (table.getRowCount() > 0) {

            table.setColumnSelectionInterval(0, 0);
            table.setRowSelectionInterval(0, 0);

        }

    }

    /**
     * Replaces the chart model with the converted delays; resetZoom decides whether the current
     * zoom is kept.
     */
    private void updateChart(DepartureDelays departureDelays, boolean resetZoom) {

        this.replyView.getDelaysContainer().updateChartModel(departureDelays, 0, 1440, resetZoom);
    }

    private void updateChart(RegulationDelays regulationDelays, boolean resetZoom) {

        this.replyView.getDelaysContainer().updateChartModel(regulationDelays, 0, 1440, resetZoom);
    }

    /**
     * Builds one table row per measure, in the order demand, load, average, maximum and total; the
     * selection combo and printTable rely on this order. Each row has one string cell per slot,
     * and the column headers are the HH:mm slot labels.
     */
    private void updateTable(DbrDepartureAdDelays delays) {

        DepartureAdDelay[] adDelays = delays.getDepartureDelays();

        int numEntries = adDelays.length;

        String[] chartLabels = buildLabels(delays.getStartTime(), delays.getStep(), numEntries);

        Vector<String> xVector = new Vector<String>();

        for (int i = 0; i < chartLabels.length; i++) {
            xVector.addElement(chartLabels[i]);
        }

        Vector<Vector<String>> yVector = new Vector<Vector<String>>();
        Vector<String> newYAxis = new Vector<String>();
        Vector<String> casaRegTrafDemandVector = new Vector<String>();
        Vector<String> delayedTrafVector = new Vector<String>();
        Vector<String> avgDelVector = new Vector<String>();
        Vector<String> maxDelayVector = new Vector<String>();
        Vector<String> totDelayVector = new Vector<String>();

        newYAxis.add("Reg. TFC Demand");
        newYAxis.add("Delayed Traffic");
        newYAxis.add("Average Delay");
        newYAxis.add("Maximum Delay");
        newYAxis.add("Total Delay");

        // Vector of vectors are created where lists of values for each definition
        for (int i = 0; i < numEntries; i++) {
            casaRegTrafDemandVector.add(Integer.toString(adDelays[i].getCasaRegulatedTrafficDemand()));
            delayedTrafVector.add(Integer.toString(adDelays[i].getDelayedTrafficLoad()));
            avgDelVector.add(Integer.toString(adDelays[i].getDelayedTrafficAverageDelay()));
            maxDelayVector.add(Integer.toString(adDelays[i].getMaximumDelay()));
            totDelayVector.add(Integer.toString(adDelays[i].getTotalDelay()));
        }

        yVector.add(casaRegTrafDemandVector);
        yVector.add(delayedTrafVector);
        yVector.add(avgDelVector);
        yVector.add(maxDelayVector);
        yVector.add(totDelayVector);

        int vecCount = newYAxis.size();

        // Row labels for the fixed table, one per row, under a single unnamed column.
        String[][] newObj = new String[vecCount][1];
        for (int x = 0; x < vecCount; x++) {
            newObj[x][0] = newYAxis.get(x);
        }
        String[] colObj = new String[1];
        colObj[0] = "";

        this.setTable(newObj, colObj, yVector, xVector);

    }

    /**
     * Uses the same layout as the departure table, with the data taken from the reply's data block
     * and shorter row labels.
     */
    private void updateTable(DbrRegulationDelays delays) {

        RegDelaysData regData = delays.getData();

        DelayData[] regDelays = regData.getDelays();
        int numEntries = regDelays.length;

        String[] xLabels = buildLabels(regData.getStartTime(), regData.getStep(), numEntries);

        Vector<String> xVector = new Vector<String>();

        for (int i = 0; i < xLabels.length; i++) {
            xVector.addElement(xLabels[i]);
        }

        Vector<Vector<String>> yVector = new Vector<Vector<String>>();
        Vector<String> newYAxis = new Vector<String>();
        Vector<String> casaRegTrafDemandVector = new Vector<String>();
        Vector<String> delayedTrafVector = new Vector<String>();
        Vector<String> avgDelVector = new Vector<String>();
        Vector<String> maxDelayVector = new Vector<String>();
        Vector<String> totDelayVector = new Vector<String>();

        newYAxis.add("Reg. Traf. Dem.");
        newYAxis.add("Delayed Traf.");
        newYAxis.add("av. delay");
        newYAxis.add("Maximum delay");
        newYAxis.add("Total delay");

        // Vector of vectors are created where lists of values for each definition

        for (int i = 0; i < numEntries; i++) {

            casaRegTrafDemandVector.add(Integer.toString(regDelays[i].getCasaRegulatedTrafficDemand()));
            delayedTrafVector.add(Integer.toString(regDelays[i].getDelayedTrafficLoad()));
            avgDelVector.add(Integer.toString(regDelays[i].getDelayedTrafficAverageDelay()));
            maxDelayVector.add(Integer.toString(regDelays[i].getMaximumDelay()));
            totDelayVector.add(Integer.toString(regDelays[i].getTotalDelay()));

        }

        yVector.add(casaRegTrafDemandVector);
        yVector.add(delayedTrafVector);
        yVector.add(avgDelVector);
        yVector.add(maxDelayVector);
        yVector.add(totDelayVector);

        int vecCount = newYAxis.size();

        String[][] newObj = new String[vecCount][1];
        for (int x = 0; x < vecCount; x++) {
            newObj[x][0] = newYAxis.get(x);
        }
        String[] colObj = new String[1];
        colObj[0] = "";

        this.setTable(newObj, colObj, yVector, xVector);

    }

    /**
     * Acts only when the chart view is showing. The work is deferred to the event queue so that it
     * runs after the chart model update. It selects the first bar when the zoom was reset or
     * nothing is selected, then gives the chart focus.
     */
    private void resetFocus(final boolean resetZoom) {

        if (this.replyView.getDelaysContainer().getCountsToolBarPanel().getChartButton().isSelected()) {

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {

                    if (resetZoom
                            || (DepartureAndRegDelaysQueryControllerImpl.this.replyView.getDelaysContainer()
                                    .getSelection() < 0)) {
                        DepartureAndRegDelaysQueryControllerImpl.this.replyView.getDelaysContainer().setSelection(0);
                    }

                    DepartureAndRegDelaysQueryControllerImpl.this.replyView.getDelaysContainer()
                            .requestFocusInChartView();
                }
            });
        }

    }

    /**
     * Applies a new reply: it stores the reply, converts it to the chart model, fills the chart
     * and table, and restores focus. Actions stay disabled while this runs. A null reply keeps the
     * earlier data and leaves the actions disabled.
     */
    @Override
    protected void refreshReplyViewContent(Reply result) {

        this.enableActions(false);

        if (result != null) {

            this.result = result;

            // The zoom resets on the first reply, and whenever the query was changed by something
            // other than a shift. Next and previous shifts therefore keep the user's zoom.
            boolean resetZoom = this.getPreviousSuccessfulQuery() == null
                    || (!this.isQueryShifted() && this.isQueryChanged(this.getPreviousSuccessfulQuery(),
                            this.getLastSuccessfulQuery()));

            if (result instanceof DbrDepartureAdDelays) {

                this.departureDelays = DepartureDelaysCuaAdapter.getDepartureDelays((DbrDepartureAdDelays) result);

                this.updateChart(this.departureDelays, resetZoom);
                this.updateTable((DbrDepartureAdDelays) result);
                this.resetFocus(resetZoom);

            }
            else if (result instanceof DbrRegulationDelays) {

                this.regulationDelays = RegulationDelaysCuaAdapter
                        .getRegulationDelays((DbrRegulationDelays) result);

                this.updateChart(this.regulationDelays, resetZoom);
                this.updateTable((DbrRegulationDelays) result);
                this.resetFocus(resetZoom);
            }

            this.enableActions(true);

        }
    }

    @Override
    protected void refreshReplyViewState() {

        // Nothing to do

    }

    // ----------------------------------------------------------------
    // Specific Refresh Methods
    // ----------------------------------------------------------------
    @Override
    protected void refreshSpecificActionState() {

        // Marks the normal/proposal action as on when the current query asks for P counts.
        if (this.canNormalProposal() && (this.getCurrentQuery() != null)) {

            boolean np = false;

            if (this.getCurrentQuery() instanceof DbqDepartureAdDelays) {

                np = ((DbqDepartureAdDelays) this.getCurrentQuery()).getQuery() == CountOption.P;

            }
            else if (this.getCurrentQuery() instanceof DbqRegulationDelays) {

                np = ((DbqRegulationDelays) this.getCurrentQuery()).getQuery() == CountOption.P;

            }

            this.updateNormalProposalAction(np);
        }

    }

    @Override
    protected void showFilterDialog(Action filterAction) {

        // Nothing to do

    }

    @Override
    public String getName() {
        return "Delays";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.DEPARTURE_AND_REGDELAYS_QUERY;
    }

    /**
     * Builds a new context on each call: Atfcm followed by DepAndRegDelays.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.DepAndRegDelays);
    }

    // ------------------------------------------------------
    // Restore Support
    // ------------------------------------------------------

    @Override
    protected Query prepareQueryForRestore(Query query, boolean useAbsoluteTime) {
        // Adjusts the query period in place before the query is saved, passing useAbsoluteTime
        // through. A null query, or one of another kind, is returned unchanged.
        if (query != null) {
            if (query instanceof DbqDepartureAdDelays) {
                DbqDepartureAdDelays adDelays = (DbqDepartureAdDelays) query;
                adDelays.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(adDelays.getQueryPeriod(),
                        useAbsoluteTime));
            } else if (query instanceof DbqRegulationDelays) {
                DbqRegulationDelays regDelays = (DbqRegulationDelays) query;
                regDelays.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(regDelays.getQueryPeriod(),
                        useAbsoluteTime));
            }
        }
        return query;
    }

    @Override
    protected Query updateRestoredQuery(Query query, AtfcmServerDestination destination,
                                        boolean useAbsoluteTime) {
        // The loading counterpart of prepareQueryForRestore: the saved period is adjusted through
        // QueryPeriodUtil for the given destination, and the same query object is returned.
        if (query != null) {
            if (query instanceof DbqDepartureAdDelays) {
                DbqDepartureAdDelays adDelays = (DbqDepartureAdDelays) query;
                adDelays.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(adDelays.getQueryPeriod(),
                        useAbsoluteTime, destination));
            } else if (query instanceof DbqRegulationDelays) {
                DbqRegulationDelays regDelays = (DbqRegulationDelays) query;
                regDelays.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(regDelays.getQueryPeriod(),
                        useAbsoluteTime, destination));
            }
        }
        return query;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the superclass shuts down.
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }
}
