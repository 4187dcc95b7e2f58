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

/**
 * Controller of the traffic counts query: its setup, preference handling,
 * polling and shift limits, and the handling of query results.
 */
public class TrafficCountsQueryControllerImpl
    extends AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral>
    implements TrafficCountsQueryController {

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
    private static final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
    private static final String OCCUPANCY_ITEM = "Occupancy";
    private static ImageIcon infoIcon;
    private static ImageIcon blankIcon;
    private static AtfcmAccessManager accessManager;
    private boolean isInitCompleted;
    private boolean isTableCreated;
    private boolean isRegTableCreated;
    private TrafficCountsQueryPanel queryView;
    private TrafficCountsReplyPanel replyView;
    private KeyListener enterListener;
    private DocumentAdapter documentAdapter;
    private OccupancyPreferenceListener occupancyPreferenceListener;
    private TrafficCounts trafficCounts;
    private Otmv[] otmvs;
    private Action periodAction;
    private Action hourlyCapacityAction;
    private Action peakOtmvAction;
    private Action otmvEditorAction;
    private Action sustainedOtmvAction;
    private Action occupancyCountsAction;
    private Action regulationFlightListAction;
    private Action regulationDescriptionAction;
    private Action regulationDelaysAction;
    private Action trafficCapacityAction;
    private List<Action> allActions = new ArrayList<>();
    private JDialog dialog;
    private static UsageContext usageContext;
    private DurationComboBoxRenderer durationRenderer;
    private FocusListener isFocusListener;
    private String lastTvIdQueried;
    private OtmvAlertStatusForPeriod lastAlertForTooltip;
    private OtmvAlertStatusForPeriod[] tlAlertStatus;
    private OtmvAlertStatusForPeriod[] rdAlertStatus;
    private OtmvAlertStatusForPeriod[] tdAlertStatus;

    /**
     * These static fields are reassigned by every new instance, so all instances share the values
     * set by the latest one.
     */
    public TrafficCountsQueryControllerImpl(PollingRefreshManager pollingManager) {
        super(pollingManager);
        infoIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/info.gif");
        blankIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/blank.gif");
        usageContext = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.TrafficCounts);
        // The access manager is looked up with the usage context built on the line above, so that
        // line must run first.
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
     * Only changes to these keys reach handlePreferenceEvent.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return PREFERENCES_OF_INTEREST;
    }

    /**
     * The old and new values are ignored; the views re-read the current preference values instead.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id,
            T oldValue,
            T newValue) {
        setReplyViewPreferences(id);
    }

    /**
     * The reply view must exist before any preference event arrives. The regulation table is
     * restyled on every event, even for keys that do not affect it.
     */
    private void setReplyViewPreferences(PreferenceKey<?> preferenceKey) {
        replyView.updatePreference(preferenceKey);
        setRegulationsTablePreferences();
    }

    /**
     * Reads the list colours and font directly from the preference service. The header font is set
     * as well, so the header matches the table body.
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

    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getIsComboBox().requestFocus();
    }

    /**
     * Returns 0 when the query period fits within the polling maximum preference. Otherwise it
     * returns that maximum, in minutes, so polling is capped to it.
     */
    protected int getMaximumPollingElapse() {
        int maximumPollingElapse = 0;

        // The start and end are times of day added to the query date's millisecond value to get
        // absolute instants.
        long queryDate = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long queryWef = getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long queryUnt = getCurrentQuery().getQueryPeriod().getUntTime().getTime();

        DateTime wef = DateHelper.createDateTime(queryDate + queryWef);
        // When the end time is not after the start time, the period is taken to cross midnight and
        // a day is added to the end. For example, 22:00 to 02:00 gives 240 minutes, and equal
        // times give a full 1440.
        DateTime unt = DateHelper.createDateTime(queryDate + queryUnt + ((queryUnt <= queryWef) ? 24 * 60 * 60 * 1000 : 0));

        // Converts milliseconds to whole minutes, the unit of the polling preferences.
        long queryElapse = (unt.getTime() - wef.getTime()) / (60 * 1000);

        // Only entry counts use the entry preference; every other calculation type uses the
        // occupancy one.
        PreferenceKey<Integer> prefKey = (getCountsCalculationType() == CountsCalculationType.E) ? AtfcmPreferences.ATFM_VOLCT_ENTRY_POLLING_MAXIMUM_ELAPSE : AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_POLLING_MAXIMUM_ELAPSE;
        int prefMaxPollingElapse = ((Integer)PreferenceService.getValue(prefKey)).intValue();

        // The comparison is strict, so a period exactly equal to the preference still returns 0.
        if (queryElapse > (long)prefMaxPollingElapse) {
            maximumPollingElapse = prefMaxPollingElapse;
        }
        return maximumPollingElapse;
    }

    /**
     * The shift amount follows the last successful query rather than the query being edited. It is
     * 0 when no query has succeeded yet.
     */
    protected int getPartialShiftAmount() {
        int partialShiftAmount = 0;
        if(getLastSuccessfulQuery()!=null){
            CountQuery selection = getLastSuccessfulQuery().getSelection();
            
            PreferenceKey<Integer> key = null;
            CountsCalculationType countsCalcType = CountQueryHelper.getCountsCalculationType(selection);
            // Only occupancy uses the occupancy shift time; any other calculation type falls back
            // to the entry shift time.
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
     * A reply with no result set proposes a reset and stops result handling, and nothing is
     * written to the preferences. Otherwise the query date, count rate, identifier, location type
     * and traffic types are remembered for the next query.
     */
    protected boolean continueResulthandling(DbrCountGeneral result) {
        boolean continueResultHandling;
        if (result.getResultset() == null) {
            proposeResetQueryFollowingError("Traffic Counts.\nNo Data found matching your query criteria.");
            continueResultHandling = false;
        } else {
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(),
                getDestination());
            String countRate = (String)queryView.getCountRateComboBox().getSelectedItem().toString();

            if (countRate != null) {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLCT_COUNT_RATE, countRate);
            }

            CountQuery selection = getCurrentQuery().getSelection();
            String where = CountQueryHelper.getType(selection);
            String is = CountQueryHelper.getId(selection);

            // The effective duration is stored only for occupancy counts and only when the reply
            // carries one. It is keyed by the location type and identifier, so each location keeps
            // its own default.
            Integer duration = result.getResultset().getEffectiveDuration();
            if (duration != null && CountQueryHelper.getCountsCalculationType(selection) == CountsCalculationType.O) {
                // save the new duration used for future queries
                OccupancyPreferenceService.getInstance().saveDefaultDuration(where, is, duration);
            }

            // Each selection type records its identifier and the matching reference location type.
            // An unlisted type records neither.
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

            // Selected traffic types are joined in the fixed order TL, TD, RD with commas. For
            // example, TL and RD give "TL,RD". With none selected, an empty string is stored.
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
     */
    private class DurationComboBoxRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        private List<Integer> durations;

        /**
         * A null list means every entry is shown in plain style.
         */
        public void setDurations(List<Integer> durations) {
            this.durations = durations;
        }

        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            int fontStyle = Font.PLAIN;

            // durations in the list are shown in bold
            if (durations != null && durations.contains(value)) {
                fontStyle = Font.BOLD;
            }

            // The same component is reused for every cell. Deriving with an explicit style clears
            // the bold left over from a previous cell.
            setFont(getFont().deriveFont(fontStyle));
            // Every list value must be a non-null Integer, or the cast or toString call fails.
            setText(((Integer)value).toString());

            // Unselected cells get their colours reset to null, so selection colours from a
            // previously rendered cell are not carried over.
            setBackground(isSelected ? list.getSelectionBackground() : null);
            setForeground(isSelected ? list.getSelectionForeground() : null);

            return this;
        }
    }
}
