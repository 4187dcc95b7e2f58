/*
 * Runs a window that queries the occupancy traffic monitoring values (OTMVs) of one traffic volume
 * on one day of traffic, shows them grouped by duration, and lets authorised users send tactical
 * changes back to the server. A query built in the query panel is checked and sent by an
 * OtmvEditorQueryTask. continueResulthandling decides whether the reply is shown, and
 * refreshReplyViewContent then rebuilds the shared duration list and two per-duration maps (merged
 * and tactical values) through setResults. In update mode the user edits copies of the tactical
 * values; sendUpdates turns them back into server objects and launches an OtmvEditorUpdateTask,
 * and updatesSent reloads the maps from the update reply. The baseline id from each reply is kept
 * and sent with the next update.
 */
package selveria.cfmu.chmi.controller.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.monitor.otmveditor.ChmiOtmv;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.monitor.otmveditor.OtmvEditorQueryTask;
import selveria.cfmu.chmi.task.atfcm.monitor.otmveditor.OtmvEditorUpdateTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.monitor.otmveditor.OtmvEditorPrinter;
import selveria.cfmu.chmi.view.atfcm.monitor.otmveditor.OtmvEditorQueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.otmveditor.OtmvEditorReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.common.iem.TimeUtils;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.BaselineId;
import selveria.cfmu.cua.domain.atfcm.DbaError;
import selveria.cfmu.cua.domain.atfcm.DbqModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.OtmvLayersPerDuration;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.Sustained;
import selveria.cfmu.cua.domain.atfcm.TvWithDuration;
import selveria.cfmu.cua.domain.atfcm.TvWithDurationAndTacticalOTVMVs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Query controller whose query type is DbqTvOtmv and whose reply type is DbrTvOtmv; every query
 * and reply it handles is read through index 0 of its traffic volume arrays.
 */
public class OtmvEditorQueryControllerImpl extends AtfcmQueryControllerImpl<OtmvEditorQueryControllerStub, DbrTvOtmv, DbqTvOtmv> implements
        OtmvEditorQueryController {
    
    /**
     * Only the tactical update colour is watched; a change to it reaches handlePreferenceEvent.
     */
    private static PreferenceKey<?>[] PREFERENCES_OF_INTEREST = new PreferenceKey<?>[] { AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR };

    private OtmvEditorQueryPanel queryView;
    private OtmvEditorReplyPanel replyView;

    /**
     * Duration to select after the next reply that has durations; refreshReplyViewContent uses it
     * once and then sets it back to null.
     */
    private Integer initialDuration;
    
    /**
     * One usage context shared by all instances, used for the edit permission check and for both
     * server tasks.
     */
    private static UsageContext usageContext = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.OccupancyTrafficMonitoringValues);

    /**
     * True once the user has added a duration that exists only locally; it blocks obsoleting and
     * is reset by setResults.
     */
    private boolean durationsAdded;
    
    /**
     * Set when the reply panel is created, so that panel must exist before continueResulthandling
     * and refreshReplyViewContent read it.
     */
    private boolean isAuthorisedToEdit;

    /**
     * Baseline returned by the last query or update reply, passed back in the next update query.
     */
    private BaselineId baselineId;
    /**
     * Durations in the order the server returned them, followed by any added locally; each one is
     * a key in both maps below.
     */
    private List<Integer> durations = new ArrayList<Integer>();
    /**
     * Merged values per duration, the list shown in the reply table and used as the source of
     * default values for new rows.
     */
    private Map<Integer, List<ChmiOtmv>> mergedOtmvsPerDuration = new HashMap<Integer, List<ChmiOtmv>>();
    /**
     * Tactical values per duration, the only layer the user edits and sends.
     */
    private Map<Integer, List<ChmiOtmv>> tactOtmvsPerDuration = new HashMap<Integer, List<ChmiOtmv>>();

    /**
     * Cloning is turned off; export, print, reset and global refresh are turned on.
     */
    public OtmvEditorQueryControllerImpl() {
        super.setCanClone(false);
        super.setCanExport(true);
        super.setCanPrint(true);
        super.setCanReset(true);
        super.setCanGlobalRefresh(true);
        super.setName("Occupancy Traffic Monitoring Values");
    }

    public void setInitialDuration(Integer initialDuration) {
        this.initialDuration = initialDuration;
    }
    
    @Override
    protected boolean canObsolete() {
        // While the user is editing or has added a local duration, obsoleting is refused so unsent
        // work stays in the window.
        boolean canObsolete;
        if (replyView.isUpdateMode() || durationsAdded) {
            canObsolete = false;
        } else {
            canObsolete = super.canObsolete();
        }
        return canObsolete;
    }

    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(950, 550);
    }

    @Override
    protected JComponent createQueryPanel() {
        // The panel shares the date spinner model of the base controller.
        queryView = new OtmvEditorQueryPanel(dateSpinnerModel);

        KeyAdapter enterListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Enter alone sends the current query; Ctrl+Enter is left to other handlers.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        queryView.addDateSelectorActionListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                // The guard stops refreshQueryViewContent, which sets the date by code, from being
                // written back into the query and counted as a user edit.
                if (!isRefreshingUI()) {
                    getCurrentQuery().setDayOfTraffic(date);
                    editionPerformed();
                }
            }
        });

        DocumentAdapter documentAdapter = new DocumentAdapter() {
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    tvIdChanged(newText);
                }
            }
        };

        // Traffic Volume ID
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        @SuppressWarnings("unchecked")
        JComboBox<String> idComboBox = queryView.getIdComboBox();
        // The list of choices is the stored history of traffic volume ids, which
        // continueResulthandling extends after each result.
        idComboBox.setModel(new DefaultComboBoxModel<String>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID)));
        idComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
        JTextField editorComponent = (JTextField) idComboBox.getEditor().getEditorComponent();
        editorComponent.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        // Every text change is copied at once into the current query through tvIdChanged, so the
        // query is up to date when Enter is pressed.
        editorComponent.getDocument().addDocumentListener(documentAdapter);
        editorComponent.addKeyListener(enterListener);

        return queryView;
    }

    @Override
    protected JComponent createReplyPanel() {
        replyView = new OtmvEditorReplyPanel();
        // set permission for edit
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(usageContext);
        // Edit rights are checked against this window's destination once, when the panel is built.
        isAuthorisedToEdit = accessManager.hasAccessTo_ManageOtmvs(getDestination());
        replyView.setAuthorisedToEdit(isAuthorisedToEdit);

        replyView.addDurationsSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Waits for the selection to settle, then shows the merged list of the newly
                // selected duration.
                if (!event.getValueIsAdjusting()) {
                    replyView.setDailyOtmvs(mergedOtmvsPerDuration .get(replyView.getSelectedDuration()));
                }
            }
        });
        replyView.addAddDurationActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addDuration();
            }
        });
        replyView.addUpdateDailyOtmvActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The update button only enters update mode; nothing is sent until the send button
                // is pressed.
                setUpdateMode(true);
            }
        });
        replyView.addAddDailyOtmvActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                addDailyOtmv();
            }
        });
        replyView.addDeleteDailyOtmvActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Removes the row from the view's update list only; the maps keep their data until
                // a reply arrives.
                replyView.deleteSelectedDailyUpdateOtmv();
            }
        });
        // Cancel and Close both leave update mode without sending.
        ActionListener closeUpdateModeListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setUpdateMode(false);
            }
        };
        replyView.addCancelUpdateActionListener(closeUpdateModeListener);
        replyView.addCloseDailyUpdateActionListener(closeUpdateModeListener);
        replyView.addSendUpdateActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Ends any edit still open in the reply view before its rows are validated and
                // read.
                replyView.stopEditing();
                sendUpdates();
            }
        });
        // Applies the current tactical colour once; later changes come through
        // handlePreferenceEvent.
        setReplyViewPreferences();

        return replyView;
    }

    private void setUpdateMode(boolean updateMode) {
        // The outer send and reset actions are off during editing so a new query cannot replace
        // the data being edited.
        super.getSendAction().setEnabled(!updateMode);
        super.getResetAction().setEnabled(!updateMode);

        queryView.setUpdateMode(updateMode);
        replyView.setUpdateMode(updateMode);
        if (updateMode) {
            // Each row is a new ChmiOtmv built from the stored one, so the view works on its own
            // objects and a cancel leaves the stored tactical list with its own entries.
            List<ChmiOtmv> copyOfTactOtmvs = new ArrayList<ChmiOtmv>();
            for (ChmiOtmv otmv : tactOtmvsPerDuration.get(replyView.getSelectedDuration())) {
                copyOfTactOtmvs.add(new ChmiOtmv(otmv));
            }
            // The edit rows are tied to the day selected in the query panel.
            replyView.setDailyUpdatesOtmvs(queryView.getDateSelector().getDate(), copyOfTactOtmvs);
        }
        // Review mode is turned off both when entering and when leaving update mode.
        replyView.setReviewMode(false);
    }

    private void sendUpdates() {
        // Both buttons are disabled first; on a validation failure only cancel is enabled again,
        // so send stays off after an error.
        replyView.setCanCancel(false);
        replyView.setCanSend(false);

        List<String> errors = replyView.validateDailyOtmvUpdates();
        if(errors.isEmpty()) {
            // An empty message clears errors left from an earlier attempt.
            replyView.showMessage("");

            // build update query
            DbqModTvOtmv updateQuery = new DbqModTvOtmv();
            // The baseline of the last reply tells the server which version the edits are based
            // on.
            updateQuery.setBaselineId(baselineId);
            updateQuery.setDayOfTraffic(queryView.getDateSelector().getDate());

            TvWithDurationAndTacticalOTVMVs tvWithDurationAndTacticalOTVMVs = new TvWithDurationAndTacticalOTVMVs();
            tvWithDurationAndTacticalOTVMVs.setTvid(queryView.getId());
            tvWithDurationAndTacticalOTVMVs.setDuration(replyView.getSelectedDuration());
            // Only the rows of the selected duration are sent.
            tvWithDurationAndTacticalOTVMVs.setTacticalOTMVs(convertOtmvsToCua(replyView.getDailyUpdateOtmvs()));

            // One update query always carries a single traffic volume and duration.
            updateQuery.setTvsWithDurationAndTacticalOTVMVs(new TvWithDurationAndTacticalOTVMVs[] { tvWithDurationAndTacticalOTVMVs });

            launchForegroundTask(new OtmvEditorUpdateTask(usageContext, updateQuery, getDestination(), getRoutingContext(), getDatasetType()));
        } else {
            replyView.setCanCancel(true);
            // Errors are joined one per line; with errors A and B the message is "A\nB\n".
            StringBuilder sb = new StringBuilder();
            for (String error : errors) {
                sb.append(error);
                sb.append("\n");
            }
            replyView.showMessage(sb.toString());
        }
    }

    /**
     * Handles the reply of the update task: on success the maps are rebuilt from the reply and a
     * status is shown, on a server error only the error text is shown.
     */
    public void updatesSent(DbrModTvOtmv reply) {
        DbaError error = reply.getError();
        if (error == null) {

            baselineId = reply.getBaselineId();

            // setResults replaces the duration list in the view, so the selection is saved before
            // and restored after.
            Integer selectedDuration = replyView.getSelectedDuration();
            setResults(reply.getTvsWithOTMVs()[0].getListOfOtmvLayersPerDuration());
            replyView.setSelectedDuration(selectedDuration);

            String updateStatus = null;
            // Each known status has its own message; any other status leaves the message null.
            switch (reply.getModStatus()) {
            case O:
                updateStatus = "Update Successful.";
                break;
            case G:
                updateStatus = "Update successfully merged with updates from other users.";
                break;
            case X:
                updateStatus = "Updates for tomorrow could not be applied - the plan from Predict has not been transferred to Ops (ETFMS) and applied.";
                break;
            case C:
                updateStatus = "Updates could not be applied due to late submission - plan being finalized in preparation for transfer to the Ops (ETFMS) system.";
                break;
            case M:
                updateStatus = "The updates conflict with updates received from other users. The results of the query is refreshed with the latest information. Please review current definition and re-submit your updates if necessary.";
                break;
            default:
                break;
            }
            replyView.showMessage(updateStatus);
            // Review mode lets the user look at the refreshed data before going on.
            replyView.setReviewMode(true);
        } else {
            replyView.showMessage("Server Error: " + error.getCode() + " - " + error.getDescription());
            // Only cancel comes back after a server error; send stays disabled.
            replyView.setCanCancel(true);
        }
    }

    /**
     * Builds a new row that follows the selected row in time and takes its values from the merged
     * row active at its start, then selects it.
     */
    private void addDailyOtmv() {
        ChmiOtmv newOtmv = new ChmiOtmv();
        newOtmv.setNew(true);
        ChmiOtmv wefRefOtmv = replyView.getSelectedDailyUpdateOtmv();
        // The start time comes from the selected row when it can be continued, otherwise from the
        // clock or the selected day.
        DateTime wef = createDefaultWef(wefRefOtmv);
        newOtmv.setWef(wef);
        newOtmv.setUnt(createDefaultUnt(wef));

        // With no merged row active at that time, peak, sustained, occurrence and elapsed stay
        // null.
        ChmiOtmv valRefOtmv = getValuesReferenceOtmv(wef);
        if (valRefOtmv != null) {
            newOtmv.setPeak(valRefOtmv.getPeak());
            newOtmv.setSustained(valRefOtmv.getSustained());
            newOtmv.setOccurrence(valRefOtmv.getOccurrence());
            newOtmv.setElapsed(valRefOtmv.getElapsed());
        }

        replyView.addDailyOtmv(newOtmv);
        replyView.setSelectedDailyUpdateOtmv(newOtmv);
    }
    
    /**
     * @param refOtmv may be null
     * @return the default wef for a new daily otmv
     */
    private DateTime createDefaultWef(ChmiOtmv refOtmv) {
        // The new row continues the reference row from its unt, unless there is no reference row,
        // it ends at midnight or its period has ended.
        DateTime defaultWef = new DateTime();

        if (refOtmv == null || isMidnight(refOtmv.getUnt()) || refOtmv.isPeriodEnded()) {
            // For today the start is the next full hour in UTC: at 14:37 it becomes 15:00, while
            // at 23:12 the time stays 23:12 with seconds set to zero, so the day is not left.
            Date today = DateHelper.createDate();
            if (queryView.getDateSelector().getDate().equals(today)) {
                Calendar cal = Calendar.getInstance(TimeUtils.getUTCTimeZone());
                cal.setTimeInMillis(DateHelper.createDateTime().getTime());
                cal.set(Calendar.SECOND, 0);

                // round up to the next full hour, unless that would reach
                // midnight: then the current time is kept
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                if (hour < 23) {
                    cal.set(Calendar.HOUR_OF_DAY, hour + 1);
                    cal.set(Calendar.MINUTE, 0);
                }
                defaultWef.setTime(cal.getTimeInMillis());
            } else {
                // For any other day the start is the time value of the selected date.
                defaultWef.setTime(queryView.getDateSelector().getDate().getTime());
            }
        } else {
            // A row ending at 16:00 gives a new row that starts at 16:00.
            defaultWef.setTime(refOtmv.getUnt().getTime());
        }
        return defaultWef;
    }

    /**
     * Ends one hour after wef in UTC, keeping the minutes (14:37 gives 15:37); a wef in hour 23
     * gives midnight of the next day, so 23:12 gives 00:00 next day.
     */
    private static DateTime createDefaultUnt(DateTime wef) {
        DateTime defaultUnt = new DateTime();

        Calendar cal = Calendar.getInstance(TimeUtils.getUTCTimeZone());
        cal.setTimeInMillis(wef.getTime());

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour < 23) {
            cal.set(Calendar.HOUR_OF_DAY, hour + 1);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        defaultUnt.setTime(cal.getTimeInMillis());
        return defaultUnt;
    }
    
    /**
     * Returns the first merged row of the selected duration that is active at wef, or null when
     * none is; list order decides ties.
     */
    private ChmiOtmv getValuesReferenceOtmv(DateTime wef) {
        ChmiOtmv result = null;
        for (ChmiOtmv otmv : mergedOtmvsPerDuration .get(replyView.getSelectedDuration())) {
            if (otmv.isActiveOn(wef)) {
                result = otmv;
                break;
            }
        }
        return result;
    }

    /**
     * True only at 00:00 UTC; seconds and milliseconds are not checked.
     */
    private static boolean isMidnight(DateTime dateTime) {
        Calendar cal = Calendar.getInstance(TimeUtils.getUTCTimeZone());
        cal.setTimeInMillis(dateTime.getTime());
        return (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0);
    }

    /**
     * Offers durations 1 to 20 that are not yet present; with durations 5 and 10 the dialog lists
     * 1 to 4, 6 to 9 and 11 to 20 and preselects 1.
     */
    private void addDuration() {
        List<Integer> availableDurations = new ArrayList<Integer>();
        for (int i = 1; i <= 20; i++) {
            if (!durations.contains(i)) {
                availableDurations.add(i);
            }
        }
        Integer[] allDurationsArray = availableDurations.toArray(new Integer[availableDurations.size()]);
        Integer newDuration = (Integer) JOptionPane.showInputDialog(getView(), "Duration:", "Add", JOptionPane.INFORMATION_MESSAGE, null, allDurationsArray,
                allDurationsArray[0]);

        // A cancelled dialog returns null and changes nothing.
        if (newDuration != null) {
            // Empty lists are put in both maps so that selecting the duration and entering update
            // mode find a list for it.
            tactOtmvsPerDuration.put(newDuration, new ArrayList<ChmiOtmv>());
            mergedOtmvsPerDuration.put(newDuration, new ArrayList<ChmiOtmv>());

            replyView.addDuration(newDuration);
            replyView.setSelectedDuration(newDuration);
            // The duration is only local until updates for it are sent, so obsoleting is blocked.
            durationsAdded = true;
        }
    }

    /**
     * The traffic volume id is the mandatory field, so focus goes to it.
     */
    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getIdComboBox().requestFocus();
    }

    private void tvIdChanged(String text) {
        // Writes into the single TvWithDuration that createDefaultQuery puts in every new query.
        getCurrentQuery().getTvsWithDuration()[0].setTvid(text);
    }

    @Override
    protected DbqTvOtmv createDefaultQuery() {
        // A new query holds the current or last used day and one traffic volume entry with
        // duration 0 and no id yet.
        DbqTvOtmv query = new DbqTvOtmv();

        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        query.setDayOfTraffic(currentOrLastSelectedDate);
        TvWithDuration tvWithDuration = new TvWithDuration();
        tvWithDuration.setDuration(0);
        query.setTvsWithDuration(new TvWithDuration[] { tvWithDuration });

        return query;
    }

    @Override
    protected DbqTvOtmv updateRestoredQuery(DbqTvOtmv query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
        // A restored query always gets the current query day of the destination, whatever
        // restoreAbsoluteTime says.
        if (query != null) {
            query.setDayOfTraffic(DateUtil.getCurrentQueryDate(destination));
        }
        return query;
    }

    @Override
    protected QueryPeriod getQueryPeriod(DbqTvOtmv queryToExtractFrom) {
        // This query has no period, so null is returned.
        return null;
    }

    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return PREFERENCES_OF_INTEREST;
    }

    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        // Reapplies the colour and repaints so rows already shown take the new colour.
        setReplyViewPreferences();
        replyView.repaint();
    }

    private void setReplyViewPreferences() {
        Color tactUpdateColour = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        replyView.setTactUpdateColour(tactUpdateColour);
    }

    @Override
    protected void doLaunchQuery(DbqTvOtmv currentQuery) {
        // An invalid query is not sent; isQueryValid has already warned the user.
        if (isQueryValid()) {
            launchForegroundTask(new OtmvEditorQueryTask(usageContext, currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
        }
    }

    private boolean isQueryValid() {
        boolean isValid = true;

        // Only the id is checked; the date always has a value from the date selector.
        if (StringUtil.isEmpty(queryView.getId())) {
            isValid = false;
            notifyMessage(MessageLevel.WARNING, "Warning", "Please enter a valid Traffic Volume Id.", "", PromptOptions.OK);
            // Focus goes back to the id field so the user can correct it at once.
            queryView.getIdComboBox().requestFocus();
        }
        return isValid;
    }

    @Override
    protected boolean continueResulthandling(DbrTvOtmv result) {
        // remember the last used query date
        DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());

        // backup query TV id
        appendToProperty(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID, 8, result.getTvsWithOTMVs()[0].getTvid());

        boolean continueResultHandling = true;
        // An empty reply is still shown when the day is today or later and the user may edit, so
        // durations can be added to it; a reply for yesterday or for a user without edit rights
        // ends with the no-data message.
        if (result.getTvsWithOTMVs()[0].getListOfOtmvLayersPerDuration().length == 0) {
            Date today = DateHelper.createDate();
            if (queryView.getDateSelector().getDate().getTime() < today.getTime()) {
                // past date: finish handling
                continueResultHandling = false;
            } else if(!isAuthorisedToEdit){
                // no permission to edit: finish handling
                continueResultHandling = false;
            }
        }
        if (!continueResultHandling) {
            // Offers a reset of the query instead of showing an empty reply.
            proposeResetQueryFollowingError("No Data found matching your query criteria.");
        }
        return continueResultHandling;
    }

    @Override
    protected void refreshReplyViewContent(DbrTvOtmv results) {
        // Editing is allowed only with edit rights and a day of today or later; past days are
        // shown read-only.
        if (results != null) {
            baselineId = results.getBaselineId();
            boolean canEdit = false;
            if (isAuthorisedToEdit) {
                Date today = DateHelper.createDate();
                canEdit = queryView.getDateSelector().getDate().getTime() >= today.getTime();
            }
            replyView.setCanEdit(canEdit);
            // Rebuilds the maps first so the duration chosen below exists in the view.
            setResults(results.getTvsWithOTMVs()[0].getListOfOtmvLayersPerDuration());
            if (durations.size() > 0) {
                int durationToSelect;
                // The initial duration is used once; later replies select the first duration
                // returned by the server.
                if (initialDuration == null) {
                    durationToSelect = durations.get(0);
                } else {
                    durationToSelect = initialDuration;
                    initialDuration = null;
                }
                replyView.setSelectedDuration(durationToSelect);
            }
        }
    }

    private void setResults(OtmvLayersPerDuration[] otmvLayersPerDuration) {
        // All local state is rebuilt from the reply, so durations added but never sent are dropped
        // here.
        durationsAdded = false;
        durations.clear();
        mergedOtmvsPerDuration.clear();
        tactOtmvsPerDuration.clear();
        for (OtmvLayersPerDuration layers : otmvLayersPerDuration) {
            Integer duration = layers.getDuration();
            durations.add(duration);

            List<ChmiOtmv> tactOtmvs = convertOtmvsToChmi(layers.getTacticalOtmvs());
            List<ChmiOtmv> mergedOtmvs = convertOtmvsToChmi(layers.getMergedOtmvs());

            // mark merged otmvs that are also tactical as temporary
            for (ChmiOtmv mergedOtmv : mergedOtmvs) {
                if (tactOtmvs.contains(mergedOtmv)) {
                    mergedOtmv.setTemporary(true);
                }
            }

            mergedOtmvsPerDuration.put(duration, mergedOtmvs);
            tactOtmvsPerDuration.put(duration, tactOtmvs);
        }
        replyView.setDurations(durations);
    }

    /**
     * Turns server rows into view rows: a peak flagged as null becomes a null peak, and a missing
     * Sustained gives null sustained, occurrence and elapsed.
     */
    private static List<ChmiOtmv> convertOtmvsToChmi(Otmv[] cuaOtmvs) {
        List<ChmiOtmv> chmiOtmvs = new ArrayList<ChmiOtmv>();
        for (Otmv cuaOtmv : cuaOtmvs) {
            Integer elapsed = null;
            Integer occurrence = null;
            Integer sustained = null;
            Integer peak = null;

            if (!cuaOtmv.isPeakNull()) {
                peak = cuaOtmv.getPeak();
            }

            Sustained s = cuaOtmv.getSustained();
            if (s != null) {
                sustained = s.getSustained();
                occurrence = s.getSustainedOccurrence();
                elapsed = s.getSustainedElapsed();
            }

            ChmiOtmv chmiOtmv = new ChmiOtmv(cuaOtmv.getWef(), cuaOtmv.getUnt(), peak, sustained, occurrence, elapsed, cuaOtmv.getRemark());
            chmiOtmvs.add(chmiOtmv);
        }
        return chmiOtmvs;
    }

    /**
     * Turns edited rows back into server rows in the same order.
     */
    private static Otmv[] convertOtmvsToCua(List<ChmiOtmv> chmiOtmvs) {
        Otmv[] cuaOtmvs = new Otmv[chmiOtmvs.size()];
        for (int i = 0; i < chmiOtmvs.size(); i++) {
            ChmiOtmv chmiOtmv = chmiOtmvs.get(i);
            Otmv cuaOtmv = new Otmv();
            cuaOtmv.setWef(chmiOtmv.getWef());
            cuaOtmv.setUnt(chmiOtmv.getUnt());
            // A null peak is left unset on the server row.
            if (chmiOtmv.getPeak() != null) {
                cuaOtmv.setPeak(chmiOtmv.getPeak());
            }
            // A Sustained is made only when sustained has a value; occurrence and elapsed are then
            // copied as they are, even when null.
            if (chmiOtmv.getSustained() != null) {
                Sustained cuaSustained = new Sustained();
                cuaSustained.setSustained(chmiOtmv.getSustained());
                cuaSustained.setSustainedOccurrence(chmiOtmv.getOccurrence());
                cuaSustained.setSustainedElapsed(chmiOtmv.getElapsed());
                cuaOtmv.setSustained(cuaSustained);
            }
            String remark = chmiOtmv.getRemark();
            // A null remark is sent as an empty string.
            if (remark == null) {
                remark = "";
            }
            cuaOtmv.setRemark(remark);

            cuaOtmvs[i] = cuaOtmv;
        }
        return cuaOtmvs;
    }

    @Override
    protected List<Action> getSpecificActions() {
        // This window adds no actions of its own, so null is returned.
        return null;
    }

    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // With id X the full title is "TV X Occupancy Traffic Monitoring Values" and the short one
        // "X OTMV"; before any successful query only the name is shown.
        StringBuilder sb = new StringBuilder();
        if (getLastSuccessfulQuery() != null) {
            if (!abbreviatedTitle) {
                sb.append("TV ");
            }
            sb.append(getLastSuccessfulQuery().getTvsWithDuration()[0].getTvid());
            sb.append(" ");
        }
        sb.append(abbreviatedTitle ? "OTMV" : "Occupancy Traffic Monitoring Values");
        return sb.toString();
    }

    @Override
    protected void refreshQueryViewContent(DbqTvOtmv currentQuery) {
        // These setters fire the listeners of createQueryPanel, so they rely on the refreshing
        // flag checked there.
        queryView.getDateSelector().setDate(currentQuery.getDayOfTraffic());
        queryView.setId(currentQuery.getTvsWithDuration()[0].getTvid());
    }

    @Override
    protected void refreshQueryViewState() {
        // nothing
    }

    @Override
    protected void refreshReplyViewState() {
        // nothing
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.OTMV_QUERY;
    }
    
    @Override
    protected void doPrint(IPrintService printService){
        // Prints the merged values of every duration with the last successful query.
        new OtmvEditorPrinter().print(printService, getLastSuccessfulQuery() , mergedOtmvsPerDuration);
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the base shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
