/*
 * Runs a query window that fetches the OTMV list for one AUA or cluster id on one date, shows it
 * as a table, and starts follow-on queries from the selected row. The query panel's listener
 * copies each edit into the current DbqAuaOtmv through updateCurrentQuery and launches it;
 * doLaunchQuery checks the id and runs an AuaOtmvListQueryTask in the foreground.
 * continueResulthandling rejects empty replies, then refreshReplyViewContent flattens the reply
 * into the data list that replyView displays. The popup actions find their row through
 * getSelectedItem, so the data list and the table rows must stay in the same order. For saved
 * windows, prepareQueryForRestore keeps only the time of day, and updateRestoredQuery adds the
 * destination's current query date back.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.auaotmvlist;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryListener;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.monitor.auaotmvlist.AuaOtmvListQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist.AuaOtmv;
import selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist.AuaOtmvListPrinter;
import selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist.AuaOtmvListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist.AuaOtmvListReplyPanel;
import selveria.cfmu.common.iem.TimeUtils;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.MergedOtmvPerDuration;
import selveria.cfmu.cua.domain.atfcm.MergedOtmvsPerTv;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.Sustained;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvWithDuration;
import selveria.cfmu.cua.domain.env.BooleanStatus;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Controller implementation for ATC Airspace OTMV List queries.
 */
public class AuaOtmvListQueryControllerImpl extends
        AtfcmQueryControllerImpl<AuaOtmvListQueryControllerStub, DbrAuaOtmv, DbqAuaOtmv> implements
        AuaOtmvListQueryController {
    /**
     * Single key returned by getPreferencesOfInterest; the array is static, so every instance of
     * this controller shares it.
     */
    private static PreferenceKey<?>[] PREFERENCES_OF_INTEREST = { AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR };

    /**
     * Usage context Atfcm followed by AtcAirspaceOtmvList; it is passed both to the query task and
     * to the environment detail view for traffic volumes.
     */
    private static UsageContext usageContext = new UsageContext(AtfcmContext.Atfcm)
            .append(AtfcmContext.AtcAirspaceOtmvList);

    /** Query view */
    private AuaOtmvListQueryPanel queryView;

    /** Reply view */
    private AuaOtmvListReplyPanel replyView;

    /**
     * The four popup actions are created by initSpecificActions and stay null in restore mode;
     * createReplyPanel registers them on the reply table under the same restore-mode check.
     */
    private Action otmvEditorAction;

    private Action occupancyCountsAction;

    private Action atcConfigurationAction;

    private Action tvDescriptionAction;

    /**
     * Represent the data behind the view in terms of AuaOtmv.
     */
    private List<AuaOtmv> data;

    /**
     * Cloning is disabled, while export, print, reset and global refresh are enabled; the name is
     * the label for this window.
     */
    public AuaOtmvListQueryControllerImpl() {
        super.setCanClone(false);
        super.setCanExport(true);
        super.setCanPrint(true);
        super.setCanReset(true);
        super.setCanGlobalRefresh(true);
        super.setName("ATC Airspace OTMV List");
    }

    @Override
    protected Dimension getPreferredSize() {
        // Initial window size of 690 by 400 pixels.
        return new Dimension(690, 400);
    }

    /**
     * @return the list of preferences whose a change implies this controller
     *         should refresh its view
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return PREFERENCES_OF_INTEREST;
    }

    @Override
    protected void initSpecificActions() {
        // In restore mode no actions are built. createReplyPanel skips registration under the same
        // condition, so the null fields are never registered.
        if (isRestoreMode())
            return;
        this.otmvEditorAction = new GenericAtfcmActions.OTMVEditorAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                launchOtmvEditor();
            }
        };

        this.occupancyCountsAction = new GenericAtfcmActions.OccupancyCountsAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                launchOccupancyCounts();
            }
        };

        this.atcConfigurationAction = new GenericAtfcmActions.AtcConfigurationAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                launchAtcConfiguration();
            }
        };

        this.tvDescriptionAction = new GenericAtfcmActions.TVDescriptionAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the TV id from the row at the reply table's selected index and opens that
                // traffic volume's description.
                showTrafficVolumeDescription(AuaOtmvListQueryControllerImpl.this.getSelectedItem().getTvId());
            }
        };
    }

    /**
     * Builds a DbqTvOtmv for the selected row's TV on the date shown in the query panel, with a
     * TvWithDuration of 0. The row's own duration is passed to the editor launch as a separate
     * argument.
     */
    private void launchOtmvEditor() {
        AuaOtmv selectedAuaOtmv = getSelectedItem();
        DbqTvOtmv query = new DbqTvOtmv();
        query.setDayOfTraffic(this.queryView.getDateSelector().getDate());
        TvWithDuration tvWithDuration = new TvWithDuration();
        tvWithDuration.setTvid(selectedAuaOtmv.getTvId());
        tvWithDuration.setDuration(0);
        query.setTvsWithDuration(new TvWithDuration[]{tvWithDuration});
        AtfcmApplicationControllerImpl.getInstance().launchOtmvEditorQuery(getDestination(), getRoutingContext(), getDataset(),
                query, selectedAuaOtmv.getDuration());
    }

    /**
     * Forecast flights are included only when the destination is PREDICT; every other destination
     * gets N.
     */
    private boolean defaultIncludeForecastFlights() {
        return (getDestination() == AtfcmServerDestination.PREDICT);
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return (defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N);
    }

    /**
     * Builds a traffic counts query for the selected row's TV. The period comes from the query
     * panel date, the duration comes from the row, and the step comes from a preference.
     */
    private void launchOccupancyCounts() {
        final AuaOtmv selectedAuaOtmv = getSelectedItem();
        QueryPeriod queryPeriod = null;
        // If QueryPeriodUtil throws, the message is logged and queryPeriod stays null; the counts
        // query is still built and launched with that null period.
        try {
            queryPeriod = QueryPeriodUtil.getQueryPeriod(30, this.queryView.getDateSelector().getDate(), null, null,
                    false, false, getDestination(), CountsCalculationType.O);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }
        // A row without a duration, such as the placeholder row for a TV with no OTMV, counts with
        // duration 1.
        final int duration = (selectedAuaOtmv.getDuration() == null ? 1 : selectedAuaOtmv.getDuration().intValue());
        final String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);
        // The step preference is stored as a string. A blank value gives step 1, and a non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        final int step = StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1;
        final TvCountQuery selection = new TvCountQuery();
        selection.setTvId(selectedAuaOtmv.getTvId());
        selection.setCountsCalculationType(CountsExtendedCalculationType.M);
        final CountDemand demandSelection;
        // ARCHIVE asks for traffic load and traffic demand but not regulated demand. Every other
        // destination asks for all demand kinds through CountDemandAll.
        if (getDestination() == AtfcmServerDestination.ARCHIVE) {
            CountDemandSelection countDemandSelection = new CountDemandSelection();
            countDemandSelection.setTrafficLoad(StatusYesNo.Y);
            countDemandSelection.setTrafficDemand(StatusYesNo.Y);
            countDemandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
            demandSelection = countDemandSelection;
        } else
            demandSelection = new CountDemandAll();
        DbqCountGeneral query = new DbqCountGeneral();
        query.setQueryPeriod(queryPeriod);
        query.setDuration(duration);
        query.setStep(step);
        query.setQuery(CountOption.N);
        query.setSelection(selection);
        query.setDemandSelection(demandSelection);
        query.setSingleTotal(StatusYesNo.N);
        query.setRegulatedRatesWanted(StatusYesNo.Y);
        query.setFlowType(FlowType.N);
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        // Passing true here has the same meaning as in the other launchQuery calls of this class.
        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_COUNTS_QUERY, getDestination(),
                getRoutingContext(), getDataset(), query, true);
    }

    /**
     * Uses the id and date currently shown in the query panel, not those of the last successful
     * query, so unsaved edits affect the ATC configuration request.
     */
    private void launchAtcConfiguration() {
        DbqAtcConfiguration query = new DbqAtcConfiguration();
        query.setDayOfTraffic(this.queryView.getDateSelector().getDate());
        query.setAirspaceId(this.queryView.getId());
        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.ATC_CONFIGURATION_QUERY, getDestination(),
                getRoutingContext(), getDataset(), query, true);
    }

    /**
     * Maps the reply table's selected index onto the data list. An index of -1 means no selection
     * and yields null. This works because refreshReplyViewContent hands the same list to
     * replyView.setData.
     */
    private AuaOtmv getSelectedItem() {
        AuaOtmv selectedItem = null;
        int selectedIndex = this.replyView.getSelectedIndex();
        if (selectedIndex != -1) {
            selectedItem = this.data.get(selectedIndex);
        }
        return selectedItem;
    }

    /**
     * The TV id fills both the business id and the uid of a TRAFFIC_VOLUME header, and the detail
     * is shown for the current date-time. A false status produces an error prompt that carries the
     * status description.
     */
    private void showTrafficVolumeDescription(String tvId) {
        BasicEnvObjectHeader envObjectHeader = new BasicEnvObjectHeader();
        envObjectHeader.setBusinessId(tvId);
        envObjectHeader.setUid(tvId);
        envObjectHeader.setType(EnvObjectType.TRAFFIC_VOLUME);
        BooleanStatus status = ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication()
                .showDetailInCurrentDR(usageContext, envObjectHeader, DateHelper.createDateTime());
        if (!status.getStatus()) {
            notifyMessage(MessageLevel.ERROR, "Show Traffic Volume Description",
                    "Unable to show Traffic Volume description.", status.getDescription(), PromptOptions.OK);
        }

    }

    /**
     * Builds the id combo box with a mandatory-field background. Its choices are read from the ATC
     * unit airspace id preference, which continueResulthandling extends after each non-empty
     * reply.
     */
    @Override
    protected JComponent createQueryPanel() {
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        ComboBoxEditor idEditor = new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC"));
        idEditor.getEditorComponent().setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        String[] availableIds = (String[]) PreferenceService
                .getValue(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID);
        this.queryView = new AuaOtmvListQueryPanel(dateSpinnerModel);
        this.queryView.setIdEditor(idEditor);
        // A launch request sends the current query as it stands. Edits are copied into that query
        // only while the controller is active, and editionPerformed is signalled after each copy.
        this.queryView.setQueryListener(new QueryListener() {
            @Override
            public void launchQueryRequested() {
                launchQuery(getCurrentQuery());
            }

            @Override
            public void queryChanged() {
                if (AuaOtmvListQueryControllerImpl.this.isActive()) {
                    updateCurrentQuery();
                    editionPerformed();
                }
            }
        });
        this.queryView.setAvailableIds(availableIds);
        return this.queryView;
    }

    /**
     * update DbQuery with data contained in query view.
     */
    private void updateCurrentQuery() {
        // Mutates the current query in place: the panel's date-time becomes the applicability
        // date-time and the panel's id becomes the AUA or cluster id.
        DbqAuaOtmv query = getCurrentQuery();
        query.setApplicabilityDateTime(this.queryView.getDateTime());
        query.setNonClusteredAuaOrClusterId(this.queryView.getId());
    }

    @Override
    protected JComponent createReplyPanel() {
        this.replyView = new AuaOtmvListReplyPanel();
        JTable table = this.replyView.getTable();
        // Popups are attached to the table's parent component rather than to the table itself.
        // Each action is registered both for that component and for the focused window.
        JComponent tableRows = (JComponent) table.getParent();
        if (!isRestoreMode()) {
            registerPopupActionForComponent(this.otmvEditorAction, tableRows);
            PopupHelper.registerPopupActionForFocusedWindow(this.otmvEditorAction, tableRows);
            registerPopupActionForComponent(this.occupancyCountsAction, tableRows);
            PopupHelper.registerPopupActionForFocusedWindow(this.occupancyCountsAction, tableRows);
            registerPopupActionForComponent(this.atcConfigurationAction, tableRows);
            PopupHelper.registerPopupActionForFocusedWindow(this.atcConfigurationAction, tableRows);
            registerPopupActionForComponent(this.tvDescriptionAction, tableRows);
            PopupHelper.registerPopupActionForFocusedWindow(this.tvDescriptionAction, tableRows);
        }
        return this.replyView;
    }

    @Override
    protected DbqAuaOtmv createDefaultQuery() {
        // The applicability date-time comes from the current or last used query date for this
        // destination and dataset. The id is left unset, so isQueryValid blocks a launch until one
        // is typed.
        DbqAuaOtmv query = new DbqAuaOtmv();
        selveria.cfmu.cua.domain.Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(
                getDestination(), getDataset());
        DateTime dateTime = new DateTime();
        dateTime.setTime(currentOrLastSelectedDate.getTime());
        query.setApplicabilityDateTime(dateTime);
        return query;
    }

    /**
     * Keeps only the time of day of the applicability date time.
     */
    @Override
    protected DbqAuaOtmv prepareQueryForRestore(DbqAuaOtmv query, boolean saveAbsoluteTime) {
        if (query != null) {
            DateTime dateTime = query.getApplicabilityDateTime();
            // Mutates the query's DateTime in place. For example, a value at 14:30 on some day
            // becomes the time of day alone, which as milliseconds from midnight would be
            // 52,200,000. A null query is returned unchanged.
            long strippedDateTime = DateHelper.createTimeHHMM(dateTime.getTime()).getTime();
            dateTime.setTime(strippedDateTime);
        }
        return query;
    }

    /**
     * Adds the current query date of the destination to the stored time of day.
     */
    @Override
    protected DbqAuaOtmv updateRestoredQuery(DbqAuaOtmv query, AtfcmServerDestination destination,
            boolean restoreAbsoluteTime) {
        if (query != null) {
            DateTime dateTime = query.getApplicabilityDateTime();
            // Adds the destination's current query date to the stored time of day. For example,
            // 52,200,000 ms plus the millisecond value of that day's midnight gives 14:30 on the
            // current query date.
            long todayDateTime = dateTime.getTime() + DateUtil.getCurrentQueryDate(destination).getTime();
            dateTime.setTime(todayDateTime);
        }
        return query;
    }

    @Override
    protected void doLaunchQuery(DbqAuaOtmv currentQuery) {
        // If the id is empty nothing is launched; isQueryValid has already warned the user and
        // focused the id box.
        if (isQueryValid())
            launchForegroundTask(new AuaOtmvListQueryTask(usageContext, currentQuery, getDestination(),
                    getRoutingContext(), getDatasetType()));
    }

    private boolean isQueryValid() {
        boolean isValid = true;
        if (StringUtil.isEmpty(this.queryView.getId())) {
            isValid = false;
            notifyMessage(MessageLevel.WARNING, "Warning", "Please enter a valid AUA or Cluster Id.", "",
                    PromptOptions.OK);
            this.queryView.getIdComboBox().requestFocus();
        }
        return isValid;
    }

    /**
     * Checks the result content; if it has rows, remembers the query date and the queried id.
     * 
     * @param result
     * @return true if the result is valid.
     */
    @Override
    protected boolean continueResulthandling(DbrAuaOtmv result) {
        boolean canContinue;
        // A reply counts as usable only when it is non-null and lists at least one TV. The day of
        // its applicability date-time becomes the destination's last used date, which
        // createDefaultQuery later reads. Its id is appended to the preference list that feeds the
        // id combo box.
        if (result != null && result.getListOfMergedOtmvsPerTv().length != 0) {
            canContinue = true;
            DateUtil.setLastUsedQueryDate(DateUtil.createDate(result.getApplicabilityDateTime().getTime()),
                    getDestination());
            appendToProperty(AtfcmPreferences.ATFM_QUERY_ATC_UNIT_AIRSPACE_ID, 8,
                    result.getNonClusteredAuaOrClusterId());
        } else {
            canContinue = false;
            proposeResetQueryFollowingError("No rows found matching your query criteria.");
        }
        return canContinue;
    }

    @Override
    protected void refreshReplyViewContent(DbrAuaOtmv result) {
        // A null result leaves the previous data list and table unchanged.
        if (result == null)
            return;
        // Initialises the data list.
        this.data = new ArrayList<AuaOtmv>();
        // query date
        Date queryDate = DateHelper.createDate((result.getApplicabilityDateTime()));
        // day after query date
        DateTime followingDay = DateHelper.createDateTime(TimeUtils.addDaysToDate(queryDate.getTime(), 1));
        // Each TV yields one row per duration, or one placeholder row when it has none. For
        // example, TVs with three durations and with zero durations give four rows in that order.
        for (MergedOtmvsPerTv tvOtmvs : result.getListOfMergedOtmvsPerTv()) {
            String tvId = tvOtmvs.getTvId();
            String asId = tvOtmvs.getTvAirspaceId();
            MergedOtmvPerDuration[] durationOtmvs = tvOtmvs.getListOfMergedOtmvPerDuration();
            if (durationOtmvs.length == 0) {
                // there was no duration, therefore the otmv fields are empty
                // but we must have one row in the table per tv id
                AuaOtmv emptyOtmv = new AuaOtmv();
                emptyOtmv.setTvId(tvId);
                emptyOtmv.setAsId(asId);
                this.data.add(emptyOtmv);
            } else {
                for (MergedOtmvPerDuration durationOtmv : durationOtmvs) {
                    AuaOtmv otmv = new AuaOtmv();
                    otmv.setTvId(tvId);
                    otmv.setAsId(asId);
                    // Fields reported as null are left unset on the row, so their cells stay
                    // blank.
                    if (!durationOtmv.isDurationNull())
                        otmv.setDuration(durationOtmv.getDuration());
                    // WEF and UNT are clipped to the query day. For day D, an OTMV from D-1 18:00
                    // to D+1 06:00 is shown from D 00:00 to D+1 00:00.
                    Otmv mergedOtmv = durationOtmv.getMergedOtmv();
                    // clip WEF to the start of the query day
                    if (mergedOtmv.getWef().getTime() < queryDate.getTime())
                        otmv.setWef(DateHelper.createDateTime(queryDate));
                    else
                        otmv.setWef(mergedOtmv.getWef());
                    // clip UNT to the start of the following day
                    if (mergedOtmv.getUnt().getTime() >= followingDay.getTime())
                        otmv.setUnt(followingDay);
                    else
                        otmv.setUnt(mergedOtmv.getUnt());
                    if (!mergedOtmv.isPeakNull())
                        otmv.setPeak(mergedOtmv.getPeak());
                    // With no Sustained block, the sustained value, occurrence and elapse all stay
                    // unset; otherwise each is copied only when it is not null.
                    Sustained sustained = mergedOtmv.getSustained();
                    if (sustained != null) {
                        if (!sustained.isSustainedNull())
                            otmv.setSustained(sustained.getSustained());
                        if (!sustained.isSustainedOccurrenceNull())
                            otmv.setOccurrence(sustained.getSustainedOccurrence());
                        if (!sustained.isSustainedElapsedNull())
                            otmv.setElapse(sustained.getSustainedElapsed());
                    }
                    this.data.add(otmv);
                }
            }
        }
        // set data visible.
        this.replyView.setData(this.data);
    }

    @Override
    protected List<Action> getSpecificActions() {
        // No extra actions are contributed here; the popup actions are registered directly in
        // createReplyPanel.
        return null;
    }

    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // With a successful query, the full title reads "AUA <id> ATC Airspace OTMV List" and the
        // abbreviated one reads "<id> ATC AS OTMV LST". Before any success, only the fixed label
        // is shown.
        StringBuilder sb = new StringBuilder();
        if (getLastSuccessfulQuery() != null) {
            if (!abbreviatedTitle)
                sb.append("AUA ");
            sb.append(getLastSuccessfulQuery().getNonClusteredAuaOrClusterId());
            sb.append(" ");
        }
        sb.append(abbreviatedTitle ? "ATC AS OTMV LST" : "ATC Airspace OTMV List");
        return sb.toString();
    }

    @Override
    protected void refreshQueryViewContent(DbqAuaOtmv currentQuery) {
        // Pushes the query's date-time and id back into the panel, the reverse of
        // updateCurrentQuery.
        this.queryView.setDateTime(currentQuery.getApplicabilityDateTime());
        this.queryView.setId(currentQuery.getNonClusteredAuaOrClusterId());
    }

    @Override
    protected void refreshQueryViewState() {
    }

    @Override
    protected void refreshReplyViewState() {
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // Focuses the id combo box, the same field that isQueryValid focuses when the id is
        // missing.
        this.queryView.getIdComboBox().requestFocus();
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.AUA_OTMV_LIST_QUERY;
    }

    /**
     * Print the ATC Airspace OTMV List view.
     * 
     * @param printService
     */
    @Override
    protected void doPrint(IPrintService printService) {
        // Prints the last successful query next to the table as currently shown, so edits not yet
        // launched do not appear in the header data.
        new AuaOtmvListPrinter().print(printService, getLastSuccessfulQuery(), this.replyView.getTable());
    }

    @Override
    protected void doShutdown() {
        // Releases the panel's date selector before the superclass shutdown. queryView is
        // dereferenced here, so createQueryPanel must already have run.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
