/*
 * Builds the query and reply panels for a flight operational log lookup and keeps the current
 * DbqFlightOplog in step with them. The query names an aircraft id, an optional ADEP and IOBT
 * pair, and a From/Until period. createDefaultQuery seeds the date selector and period,
 * refreshQueryViewContent pushes a query into the widgets and then sets isInitCompleted. After
 * that, listener callbacks route each edit through a *Changed method into the current query.
 * doLaunchQuery validates the fields in a fixed order and starts a FlightOperationalLogQueryTask.
 * continueResulthandling records history and refreshReplyViewContent fills the sortable,
 * filterable table, whose selected row drives the detail area. The two panels and the
 * isInitCompleted flag are the state shared by all these paths; doPrint renders the query fields
 * and the visible rows.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.flight.flightoperationallog.FlightOperationalLogQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.flight.flightoperationallog.FlightOperationalLogQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightoperationallog.FlightOperationalLogReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.FlightOplogDetailedReply;
import selveria.cfmu.cua.domain.atfcm.FlightOplogReply;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Flight Operational Log query and display controller (MVC pattern) implementation.
 * 
 */
public class FlightOperationalLogQueryControllerImpl 
extends AtfcmQueryControllerImpl<FlightOperationalLogQueryControllerStub, DbrFlightOplog, DbqFlightOplog> 
implements FlightOperationalLogQueryController
{
    /**
     * Reply side: log table, details text area, info labels and count label. It is built once here
     * and reused by every refresh, print and filter call.
     */
    private final FlightOperationalLogReplyPanel replyView;
    /**
     * Query side, built on the inherited dateSpinnerModel so that the date selector and the
     * controller share one date model.
     */
    private final FlightOperationalLogQueryPanel queryView;

    /**
     * Gate for every *Changed handler: while false they return at once, so events fired while
     * widgets are being filled never write back into the query. refreshQueryViewContent sets it to
     * true, and dateHasChanged clears it briefly while it repopulates the combos.
     */
    private boolean isInitCompleted = false;

    public FlightOperationalLogQueryControllerImpl() 
    {
        super(null);
        this.replyView = new FlightOperationalLogReplyPanel();
        this.queryView = new FlightOperationalLogQueryPanel(dateSpinnerModel);
    }


    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getPreferencesOfInterest()
     */
    @SuppressWarnings("unchecked")
    @Override
    protected PreferenceKey<?>[] getPreferencesOfInterest() 
    {
        // Changing any of these keys makes the base class call handlePreferenceEvent; date
        // background colours feed the query panel, the list colours and font feed the reply table.
        return new PreferenceKey<?>[] {
                AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
                AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND,
                AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND,
                AtfcmPreferences.ARCHIVE_DATE_BACKGROUND,
                AtfcmPreferences.PREDICT1_DATE_BACKGROUND,
                AtfcmPreferences.PREDICT2_DATE_BACKGROUND
        };
    }


    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#handlePreferenceEvent(selveria.cfmu.chmi.preference.PreferenceKey, java.lang.Object, java.lang.Object)
     */
    @Override
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) 
    {
        // The key and the values are ignored: both views are reapplied in full from the current
        // preference values, whichever key changed.
        setQueryViewPreferences();
        setReplyViewPreferences();
    }


    private void setQueryViewPreferences()
    {
        // The five backgrounds are passed to the From and Until combos in the same order, so both
        // lists colour each kind of date alike.
        Color tactBg = PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND);
        Color preTactBg = PreferenceService.getValue(AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND);
        Color archBg = PreferenceService.getValue(AtfcmPreferences.ARCHIVE_DATE_BACKGROUND);
        Color predict1Bg = PreferenceService.getValue(AtfcmPreferences.PREDICT1_DATE_BACKGROUND);
        Color predict2Bg = PreferenceService.getValue(AtfcmPreferences.PREDICT2_DATE_BACKGROUND);

        this.queryView.getFromComboBox().setColors(tactBg, preTactBg, archBg, predict1Bg, predict2Bg);
        this.queryView.getUntilComboBox().setColors(tactBg, preTactBg, archBg, predict1Bg, predict2Bg);
    }


    private void setReplyViewPreferences()
    {
        Color listBg = PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color listFg = PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        Font listFont = PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
        // The cast assumes the table's model is the FlightOperationalLogTableModel built in
        // createReplyPanel, so this must not run before that panel exists.
        FlightOperationalLogTableModel model = (FlightOperationalLogTableModel) replyView.getOplogTable().getModel();
        model.getTable().setBackground(listBg);
        model.getTable().setForeground(listFg);
        model.getTable().setFont(listFont);
        model.getTable().getTableHeader().setFont(listFont);
        // Repaint so new colours and font show without waiting for the next table change.
        model.getTable().repaint();
    }


    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#setFocusOnFirstMandatoryComponent()
     */
    @Override
    protected void setFocusOnFirstMandatoryComponent() 
    {
        // ARCID is the one field doLaunchQuery always requires, so focus starts there.
        queryView.getArcidComboBox().requestFocus();  
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#canClone()
     */
    @Override
    protected boolean canClone() 
    {
        // Capability flags: this controller offers export, filter, print and reset, but no clone,
        // next/previous, normal proposal, polling or shift.
        return false;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#canExport()
     */
    @Override
    protected boolean canExport() 
    {
        return true;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#canFilter()
     */
    @Override
    protected boolean canFilter() 
    {
        return true;
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#canNextPrevious()
     */
    @Override
    protected boolean canNextPrevious() 
    {
        return false;
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#canNormalProposal()
     */
    @Override
    protected boolean canNormalProposal() 
    {
        return false;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#canPoll()
     */
    @Override
    protected boolean canPoll() 
    {
        return false;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#canPrint()
     */
    @Override
    protected boolean canPrint() 
    {
        return true;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#canReset()
     */
    @Override
    protected boolean canReset() 
    {
        return true;
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#canShift()
     */
    @Override
    protected boolean canShift() 
    {
        return false;
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#changeCurrentQueryPeriod(selveria.cfmu.cua.domain.atfcm.QueryPeriod)
     */
    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) 
    {
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#continueResulthandling(selveria.cfmu.chmi.domain.Restorable)
     */
    @Override
    protected boolean continueResulthandling(DbrFlightOplog result) 
    {
        // A null result means the server found nothing: the user is offered a reset and false
        // stops further handling. Otherwise the query date and the entered ids are kept for later
        // sessions.
        if (result != null) {
            // store date time in user preferences : last query, last dataset
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());
            // persist this arcid so it can later be re-proposed from history
            String arcid = getArcidQuery().getId();
            // The trimmed ARCID goes into the ATFM_QUERY_ARCID history, which
            // refreshQueryViewContent loads as the ARCID combo list; a blank id is not recorded.
            if (!StringUtil.isBlank(arcid))
                appendToProperty(AtfcmPreferences.ATFM_QUERY_ARCID, 8, arcid.trim());

            // Additional parameters can be null here because doLaunchQuery drops them when neither
            // ADEP nor IOBT was entered.
            if (getArcidQuery().getAdditionalParameters() != null) {
                // persist this adepid so it can later be re-proposed from history
                String adepid = getArcidQuery().getAdditionalParameters().getAdepId();
                // Same history handling for ADEP, feeding the ADEP combo list from
                // ATFM_QUERY_AERODROME_ID.
                if (!StringUtil.isBlank(adepid))
                    appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 8, adepid.trim());

            }
            return true;
        }
        // Reached only for a null result, with the message shown in the reset proposal.
        proposeResetQueryFollowingError("Flight Operational Log.\nNo Data found matching your query criteria.");
        return false;
    }



    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#createDefaultQuery()
     */
    @Override
    protected DbqFlightOplog createDefaultQuery() 
    {
        DbqFlightOplog query;

        // Starts with an empty Period; setQueryPeriod fills its start and end from the combos at
        // the end of this method.
        query = new DbqFlightOplog();
        query.setPeriod(new Period());

        ArcidQuery arcidQuery = new ArcidQuery();
        // Detailed data is requested, and the detailed-reply checks in fillOplogDetail and doPrint
        // use it to find the message text.
        arcidQuery.setDetailedDataFlag(StatusYesNo.Y);

        FlightOplogAdditionalParameters additionalParameters = new FlightOplogAdditionalParameters();
        // With following settings, query will be an ARCID query that we can shift to an ADEP/IOBT query by filling
        // in an ADEP and an IOBT from the view
        arcidQuery.setAdditionalParameters(additionalParameters);
        query.setFlightOplogQuery(arcidQuery);

        // The selector date must be set first: for destinations other than TACT and PREDICT,
        // setFromAndUntilDates takes its reference day from it.
        Date currentOrLastSelectedDate = 
                DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        queryView.getDateSelector().setDate(currentOrLastSelectedDate);

        setFromAndUntilDates();

        // setQueryPeriod reads the combos back, so it has to follow setFromAndUntilDates or it
        // would see empty selections.
        setQueryPeriod(query);

        return query;
    }

    /**
     * Fills the From and Until combo boxes around the reference time and resets their times to 00:00.
     */
    private void setFromAndUntilDates() 
    {
        // For TACT and PREDICT the reference is the current time shifted by the preference in
        // minutes; for example 30 adds 30 * 60 * 1000 = 1,800,000 ms. Other destinations use the
        // date selector.
        int adjustmentInMinutes = PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT);
        Date referenceTime;
        if (getDestination() == AtfcmServerDestination.TACT
                || getDestination() == AtfcmServerDestination.PREDICT) {
            // apply time adjustment to real time
            referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + adjustmentInMinutes * 60 * 1000);
        }
        else {
            referenceTime = queryView.getDateSelector().getDate();
        }

        // One day either side of the reference. With the At times then reset to 00:00, a reference
        // on 10 March gives a period from 9 March 00:00 to 11 March 00:00, a two-day span that
        // passes the range check in doLaunchQuery.
        final Date fromcfmudate = DateHelper.createDate(referenceTime.getTime() - 1000 * 60 * 60 * 24);
        final Date untilcfmuDate = DateHelper.createDate(referenceTime.getTime() + 1000 * 60 * 60 * 24); 
        // Both lists are filled with the same offsets around the reference, -2 to +1, so each
        // default selection lies inside them.
        queryView.getFromComboBox().fillCombo(referenceTime, -2, 1); // until tomorrow
        queryView.getUntilComboBox().fillCombo(referenceTime, -2, 1);

        queryView.getFromComboBox().setSelectedDate(fromcfmudate);
        queryView.getUntilComboBox().setSelectedDate(untilcfmuDate);

        // Both times become 00:00 (TimeHHMM of 0 ms), so only the selected days decide the default
        // period.
        queryView.getAtFromTimeComboBox().setSelectedItem(DateHelper.createTimeHHMM(0L));
        queryView.getAtUntilTimeComboBox().setSelectedItem(DateHelper.createTimeHHMM(0L));
    }


    /**
     * Re-fill From and Until date combo boxes also set appropriate values in controller model
     */
    private void dateHasChanged() 
    {
        // Clearing the flag before refilling the combos makes the From, Until and time handlers
        // triggered by that refill return early. That is why the period is recomputed by hand
        // below.
        if (!isInitCompleted) return;

        // disable processing of combo boxes & spinner listeners
        isInitCompleted = false;

        // Only ARCHIVE regenerates the lists from the new selector date; for TACT and PREDICT the
        // reference is adjusted real time, which the selector does not change.
        if (getDestination() == AtfcmServerDestination.ARCHIVE) {

            setFromAndUntilDates();

            Date fromDate = (Date) queryView.getFromComboBox().getSelectedItem();
            TimeHHMM atFromTime = queryView.getAtFromTimeComboBox().getSelectedTime();
            // Start = selected day + At time, with a missing time counted as 00:00; for example 9
            // March plus 06:30 gives 9 March 06:30.
            DateTime startDate = DateHelper.createDateTime(fromDate.getTime() + (atFromTime != null ? atFromTime.getTime() : 0l) );
            getCurrentQuery().getPeriod().setStart(startDate);

            Date untilDate = (Date) queryView.getUntilComboBox().getSelectedItem();
            TimeHHMM atUntilTime = queryView.getAtUntilTimeComboBox().getSelectedTime();
            DateTime endDate = DateHelper.createDateTime(untilDate.getTime() + (atUntilTime != null ? atUntilTime.getTime() : 0l) );
            getCurrentQuery().getPeriod().setEnd(endDate);
        }

        // An entered IOBT is re-anchored to the newly selected day, for example 10 March + 14:30
        // gives 10 March 14:30, so IOBT and date selector stay consistent.
        TimeHHMM iobt = (TimeHHMM) queryView.getIobtComboBox().getSelectedTime();
        if (iobt != null) {
            Date date = queryView.getDateSelector().getDate();
            if (getArcidQuery().getAdditionalParameters() == null) {
                // Created on demand because a launch may have set the additional parameters to
                // null.
                getArcidQuery().setAdditionalParameters(new FlightOplogAdditionalParameters());
            }
            getArcidQuery().getAdditionalParameters().setIobt(DateHelper.createDateTime(date.getTime() + iobt.getTime()));
        }

        // re-enable processing of combo boxes & spinner listeners
        isInitCompleted = true;

        // tell application the job is not yet done !
        editionPerformed();

    }


    /**
     * Set appropriate values in associated controller model
     */
    private void fromComboBoxChanged()
    {
        if (!isInitCompleted) return;
        // Start = chosen day plus the From time, with a missing time counted as 00:00, written
        // into the current query's period.
        Date fromDate = (Date) queryView.getFromComboBox().getSelectedItem();
        TimeHHMM atFromTime = queryView.getAtFromTimeComboBox().getSelectedTime();
        DateTime startDate = DateHelper.createDateTime(fromDate.getTime() + (atFromTime != null ? atFromTime.getTime() : 0l) );
        getCurrentQuery().getPeriod().setStart(startDate);
        // tell application the job is not yet done !
        editionPerformed();
    }


    /**
     * Set appropriate values in associated controller model
     */
    private void untilComboBoxChanged() 
    {
        if (!isInitCompleted) return;
        // Mirror of fromComboBoxChanged for the period end.
        Date untilDate = (Date) queryView.getUntilComboBox().getSelectedItem();
        TimeHHMM atUntilTime = queryView.getAtUntilTimeComboBox().getSelectedTime();
        DateTime endDate = DateHelper.createDateTime(untilDate.getTime() + (atUntilTime != null ? atUntilTime.getTime() : 0l) );
        getCurrentQuery().getPeriod().setEnd(endDate);
        // tell application the job is not yet done !
        editionPerformed();

    }


    /**
     * Set appropriate values in associated controller model
     */
    private void atFromChanged(String text) 
    {
        // The text argument is not used; the parsed time is read from the combo. If it yields no
        // time, the start keeps its previous value and no edit is signalled.
        if (!isInitCompleted) return;
        Date fromDate = (Date) queryView.getFromComboBox().getSelectedItem();
        TimeHHMM atFromTime = queryView.getAtFromTimeComboBox().getSelectedTime();

        if (atFromTime != null) {
            DateTime startDate = DateHelper.createDateTime(fromDate.getTime() + atFromTime.getTime() );
            getCurrentQuery().getPeriod().setStart(startDate);

            // tell application the job is not yet done !
            editionPerformed();
        }
    }


    /**
     * Set appropriate values in associated controller model
     */
    private void atUntilChanged(String text) 
    {
        // Mirror of atFromChanged for the period end.
        if (!isInitCompleted) return;
        Date untilDate = (Date) queryView.getUntilComboBox().getSelectedItem();
        TimeHHMM atUntilTime = queryView.getAtUntilTimeComboBox().getSelectedTime();

        if (atUntilTime != null) {
            DateTime endDate = DateHelper.createDateTime(untilDate.getTime() + atUntilTime.getTime() );
            getCurrentQuery().getPeriod().setEnd(endDate);

            // tell application the job is not yet done !
            editionPerformed();
        }
    }


    /**
     * Set appropriate values in associated controller model
     */
    private void arcidChanged(String text) 
    {
        // A blank entry is stored as a null id, which the StringUtil.isBlank check in
        // doLaunchQuery then rejects.
        if (!isInitCompleted) return;
        // set ARCID
        if (text.trim().length() == 0) {
            text = null;
        }
        getArcidQuery().setId(text);
        // tell application the job is not yet done !
        editionPerformed();
    }


    /**
     * Set appropriate values in associated controller model
     */
    private void adepChanged(String text) 
    {
        // A blank ADEP becomes null so the ADEP/IOBT pairing rule in doLaunchQuery treats it as
        // not entered.
        if (!isInitCompleted) return;
        if (text.trim().length() == 0) {
            text = null;
        }
        if (getArcidQuery().getAdditionalParameters() == null) {
            getArcidQuery().setAdditionalParameters(new FlightOplogAdditionalParameters());
        }
        getArcidQuery().getAdditionalParameters().setAdepId(text);
        // tell application the job is not yet done !
        editionPerformed();
    }


    /**
     * Set appropriate values in associated controller model
     */
    private void iobtChanged(String text) 
    {
        if (!isInitCompleted) return;

        // A readable time sets IOBT to the selector day plus that time and marks the query edited.
        // Otherwise IOBT is cleared without signalling an edit, so ADEP without IOBT is caught at
        // launch.
        TimeHHMM iobt = (TimeHHMM) queryView.getIobtComboBox().getSelectedTime();
        if (iobt != null) {
            // set IOBT date time
            Date date = (Date) queryView.getDateSelector().getDate();
            if (getArcidQuery().getAdditionalParameters() == null) {
                getArcidQuery().setAdditionalParameters(new FlightOplogAdditionalParameters());
            }
            getArcidQuery().getAdditionalParameters().setIobt(DateHelper.createDateTime(date.getTime() + iobt.getTime()));
            // tell application the job is not yet done !
            editionPerformed();
        } else if (getArcidQuery().getAdditionalParameters() != null) {
            getArcidQuery().getAdditionalParameters().setIobt( null );
        }
    }    


    /**
     * Sets the query period from the From and Until selections of the view.
     */
    private void setQueryPeriod(DbqFlightOplog query) 
    {

        // Same date plus time arithmetic as the change handlers, but it writes into the given
        // query. createDefaultQuery calls it with a query that is not yet current.
        Date fromDate = (Date) queryView.getFromComboBox().getSelectedItem();
        TimeHHMM atFromTime = queryView.getAtFromTimeComboBox().getSelectedTime();
        DateTime startDate = DateHelper.createDateTime(fromDate.getTime() + (atFromTime != null ? atFromTime.getTime() : 0) );
        query.getPeriod().setStart(startDate);

        Date untilDate = (Date) queryView.getUntilComboBox().getSelectedItem();
        TimeHHMM atUntilTime = queryView.getAtUntilTimeComboBox().getSelectedTime();
        DateTime endDate = DateHelper.createDateTime(untilDate.getTime() + (atUntilTime != null ? atUntilTime.getTime() : 0l) );
        query.getPeriod().setEnd(endDate);
    }


    /* (non-Javadoc)
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#createQueryPanel()
     */
    @Override
    protected JComponent createQueryPanel() 
    {
        // Shared by every editable combo: Enter without Ctrl launches the current query, and
        // Ctrl+Enter is left to other handlers.
        KeyAdapter enterListener = new KeyAdapter() {
            @Override public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        && ((e.getModifiers() & InputEvent.CTRL_MASK) == 0)) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        // isRefreshingUI filters out selector events caused by the controller's own refresh;
        // dateHasChanged still checks isInitCompleted.
        queryView.getDateSelector().addListener(new DateSpinnerListener()  {
            @Override public void dateChanged(Date date) {
                if (!isRefreshingUI()) {
                    dateHasChanged();
                }
            }
        });

        queryView.getFromComboBox().setServerDestination(getDestination());
        queryView.getUntilComboBox().setServerDestination(getDestination());

        // Date combos report selections through action events, while the time and text combos
        // below listen to their editor documents, so each keystroke updates the query.
        queryView.getFromComboBox().addActionListener(new ActionListener()
        {
            @Override public void actionPerformed(ActionEvent ae)
            {
                if (!isRefreshingUI()) {
                    fromComboBoxChanged();
                }
            }
        });

        queryView.getUntilComboBox().addActionListener(new ActionListener()
        {
            @Override public void actionPerformed(ActionEvent ae)
            {
                if (!isRefreshingUI()) {
                    untilComboBoxChanged();
                }
            }
        });

        ((JTextField)queryView.getAtFromTimeComboBox().getEditor().getEditorComponent()).getDocument().
        addDocumentListener(new DocumentAdapter() 
        {
            @Override protected void textChanged(String newText) 
            {
                if (!isRefreshingUI()) {
                    atFromChanged(newText);
                }
            }
        });

        queryView.getAtFromTimeComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getAtFromTimeComboBox().setEditable(true);

        ((JTextField)queryView.getAtUntilTimeComboBox().getEditor().getEditorComponent()).getDocument().
        addDocumentListener(new DocumentAdapter() 
        {
            @Override protected void textChanged(String newText) 
            {
                if (!isRefreshingUI()) {
                    atUntilChanged(newText);
                }
            }
        });

        queryView.getAtUntilTimeComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getAtUntilTimeComboBox().setEditable(true);

        ((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent()).getDocument().
        addDocumentListener(new DocumentAdapter() 
        {
            @Override protected void textChanged(String newText) 
            {
                if (!isRefreshingUI()) {
                    arcidChanged(newText);
                }
            }
        });

        queryView.getArcidComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        // ARCID's editor gets the mandatory-field colour, matching the one field doLaunchQuery
        // always requires.
        queryView.getArcidComboBox().setEditable(true);
        ((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        ((JTextField)queryView.getAdepComboBox().getEditor().getEditorComponent()).getDocument().
        addDocumentListener(new DocumentAdapter() 
        {
            @Override protected void textChanged(String newText) 
            {
                if (!isRefreshingUI()) {
                    adepChanged(newText);
                }
            }
        });

        queryView.getAdepComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getAdepComboBox().setEditable(true);

        // IOBT starts empty, so an untouched query stays a plain ARCID query.
        queryView.getIobtComboBox().setSelectedItem(null);

        queryView.getIobtComboBox().setSelectedItem(null);
        ((JTextField)queryView.getIobtComboBox().getEditor().getEditorComponent()).getDocument().
        addDocumentListener(new DocumentAdapter() 
        {
            @Override protected void textChanged(String newText) 
            {
                if (!isRefreshingUI()) {
                    iobtChanged(newText);
                }
            }
        });

        queryView.getIobtComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getIobtComboBox().setEditable(true);

        // Colours are applied once here; later changes come through handlePreferenceEvent.
        setQueryViewPreferences();

        return queryView;
    }



    /**
     * Scales the font of the given text area by the given multiplier.
     */
    private static void giveTextAreaABiggerFont( final JTextArea textArea, final double fontScaleMultiplier )
    {
        // Derives a font scaled on both axes, so a 12 point font with multiplier 1.2 is drawn at
        // 14.4 points.
        Font originalFont = textArea.getFont();
        AffineTransform t = new AffineTransform();
        t.setToScale( fontScaleMultiplier, fontScaleMultiplier );
        Font biggerFont = originalFont.deriveFont( t );
        textArea.setFont( biggerFont );
    }

    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#createReplyPanel()
     */
    @Override
    protected JComponent createReplyPanel() 
    {
        JTable table = replyView.getOplogTable();
        // Built on the table; the later casts of table.getModel() to this type rely on it.
        final FlightOperationalLogTableModel model = new FlightOperationalLogTableModel(table);

        table.getTableHeader().setReorderingAllowed(false);

        // Listen to model updates so the log count label stays up to date
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override public void tableChanged(TableModelEvent e) {
                refreshLogCountLabel();
            }
        });

        // Single selection, because the detail area and info labels show one log at a time.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override public void valueChanged(ListSelectionEvent e) {
                // The row index goes to getObjectAtVisibleRow, so the lookup follows the model's
                // own sorting and filtering; with no selection it is -1 and the detail area is
                // cleared.
                int index = replyView.getOplogTable().getSelectedRow();
                FlightOplogReply selectedLog = index >= 0 ? (FlightOplogReply) model.getObjectAtVisibleRow(index) : null;
                fillOplogDetail(selectedLog);
                refreshViewState();
            }
        });

        TableColumnModel columnModel = table.getColumnModel();
        // Column 0 is kept narrow, column 2 gets most of the width, and rows start sorted
        // ascending on column 1.
        columnModel.getColumn(0).setPreferredWidth(2);
        columnModel.getColumn(1).setPreferredWidth(70);
        columnModel.getColumn(2).setPreferredWidth(420);
        model.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);
        // Keeps the same log selected when the sort order changes.
        model.setPreserveSelection(true);

        replyView.getDetailsTextArea().setEditable(false);
        giveTextAreaABiggerFont( replyView.getDetailsTextArea(), 1.2 );
        
        // Width follows the query panel and height starts at 200 pixels.
        replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 200));

        setReplyViewPreferences();

        return replyView;
    }



    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#doClone()
     */
    @Override
    protected void doClone() 
    {
    }


    private ArcidQuery getArcidQuery() 
    {
        // The cast holds because createDefaultQuery always installs an ArcidQuery.
        return (ArcidQuery) getCurrentQuery().getFlightOplogQuery();
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#doLaunchQuery()
     */
    @Override
    protected void doLaunchQuery(DbqFlightOplog currentQuery) 
    {
        // Checks run in order: IOBT, From and Until times, ARCID, period order, span, then
        // ADEP/IOBT pairing. The first failure shows a message, focuses the field and returns
        // without launching.
        if (!queryView.getIobtComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, 
                    "Query Period Error",
                    "IOBT contains an invalid time.", 
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for IOBT",
                    PromptOptions.OK);
            queryView.getIobtComboBox().requestFocus();
            return;            
        }
        if (!queryView.getAtFromTimeComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, 
                    "Query Period Error",
                    "From contains an invalid time.", 
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for From",
                    PromptOptions.OK);
            queryView.getAtFromTimeComboBox().requestFocus();
            return;            
        }
        if (!queryView.getAtUntilTimeComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, 
                    "Query Period Error",
                    "Until contains an invalid time.", 
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for Until",
                    PromptOptions.OK);
            queryView.getAtUntilTimeComboBox().requestFocus();
            return;            
        }
        // check if ARCID is filled
        if (StringUtil.isBlank(getArcidQuery().getId())) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Please select one Aircraft Id.", "", PromptOptions.OK);
            queryView.getArcidComboBox().requestFocus();
            return;
        }

        Period period = currentQuery.getPeriod();
        // An end equal to the start is rejected too, not only an earlier one.
        if (period.getStart().getTime() >= period.getEnd().getTime()) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Until Date Should be Greater than From Date.", "", PromptOptions.OK);
            queryView.getUntilComboBox().requestFocus();
            return;
        }

        
        // Whole days by integer division; for example 9 March 10:00 to 12 March 00:00 is 2 days 14
        // hours and gives 2.
        int dayElapsed = (int)(((period.getEnd().getTime() - period.getStart().getTime()) / 60 / 60/ 24 / 1000));
        TimeHHMMFormat timeFormat = new TimeHHMMFormat();
        // More than 2 days is refused unless it is exactly 3 with an end formatted as "0000". So 9
        // March 00:00 to 12 March 00:00 passes, 12 March 00:30 fails, and any 4 fails.
        if (dayElapsed > 2 && (dayElapsed != 3 || !timeFormat.format( period.getEnd() ).equals( "0000" )) ){
            notifyMessage(MessageLevel.WARNING, "Warning", 
                    "From and Until dates should not be separated by more than 2 calendar days.", "", PromptOptions.OK);
            queryView.getUntilComboBox().requestFocus();
            return;
        }
        
        FlightOplogAdditionalParameters parameters = 
                ((ArcidQuery)currentQuery.getFlightOplogQuery()).getAdditionalParameters();
        // Exactly one of ADEP and IOBT is an error; focus goes to whichever is missing.
        if (parameters != null && (
                parameters.getAdepId() == null && parameters.getIobt() != null 
                ||  parameters.getAdepId() != null && parameters.getIobt() == null)){
            notifyMessage(MessageLevel.WARNING, "Warning", "Either enter both ADEP and IOBT or neither of them for a successful query.", "", PromptOptions.OK);
            if (parameters.getAdepId() == null) {
                queryView.getAdepComboBox().requestFocus();
            } else {
                queryView.getIobtComboBox().requestFocus();
            }
            return;
        }

        // we have an ARCID query so clean-up additional parameters

        if (parameters != null
                && (parameters.getAdepId() == null || parameters.getAdepId().trim().length() == 0)
                && parameters.getIobt() == null)
        {
            getArcidQuery().setAdditionalParameters(null);
        }

        // The task gets the usage context, the validated query, destination, routing context and
        // dataset type.
        launchForegroundTask(new FlightOperationalLogQueryTask(getContext(), currentQuery, 
                getDestination(), getRoutingContext(), getDatasetType()));
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#getPreferredSize()
     */
    @Override
    protected Dimension getPreferredSize() 
    {
        return new Dimension(630, 600);
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getQueryPeriod(selveria.cfmu.cua.domain.atfcm.AtfcmQuery)
     */
    @Override
    protected QueryPeriod getQueryPeriod(DbqFlightOplog query) 
    {
        // The period is held in the query's Period, not a QueryPeriod, which fits the empty
        // changeCurrentQueryPeriod.
        return null;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#getSpecificActions()
     */
    @Override
    protected List<Action> getSpecificActions() 
    {
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#getTitlePrefix()
     */
    @Override
    protected String getTitlePrefix(final boolean abbreviatedTitle) 
    {
        // After a successful query the id prefixes the title: "AC X1 Operational Log" in full, "X1
        // OPR LOG" when abbreviated.
        StringBuffer buffer = new StringBuffer("");
        if (getLastSuccessfulQuery() != null) {
            buffer.append(abbreviatedTitle ? "" : "AC ");
            buffer.append(((ArcidQuery)getLastSuccessfulQuery().getFlightOplogQuery()).getId());
            buffer.append(" ");
        }
        buffer.append(abbreviatedTitle ? "OPR LOG" : "Operational Log");
        return buffer.toString();
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#getViewOrientation()
     */
    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() 
    {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#initSpecificActions()
     */
    @Override
    protected void initSpecificActions() 
    {
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#getPrintOrientation()
     */
    @Override
    protected int getPrintOrientation() 
    {
        return 0;
    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#doPrint(selveria.cfmu.chmi.printing.IPrintService)
     */
    @Override
    protected void doPrint(IPrintService printService) 
    {
        // Header dates use a weekday, day, month and year pattern, From and Until use dd-MM-yyyy,
        // and times use HH:mm.
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat( "HH:mm" );
        DateFormat dateFUFormat = new DateFormat("dd-MM-yyyy");
        // Two header lines cover IOBD, IOBT, From and At, then ARCID, ADEP, Until and At, each
        // value printed only when present.
        printService.setTabs(3);
        printService.print("   IOBD: ", 0);
        printService.print(dateFormat.format(queryView.getDateSelector().getDate()), 1);
        printService.print(" IOBT: ", 0, 1);
        if (queryView.getIobtComboBox().getSelectedTime() != null) {
            printService.print(timeFormat.format(queryView.getIobtComboBox().getSelectedTime()), 1);
        }
        printService.print("From: ", 0, 1);
        if (queryView.getFromComboBox().getSelectedDate() != null) {
            printService.print(dateFUFormat.format(queryView.getFromComboBox().getSelectedDate()), 1);
        }
        printService.print("   At: ", 1);
        if (queryView.getAtFromTimeComboBox().getSelectedTime() != null) {
            printService.print(timeFormat.format(queryView.getAtFromTimeComboBox().getSelectedTime()), 1);
        }
        printService.newLine();
        printService.print("ARCID: ", 0);
        if (queryView.getArcidComboBox().getSelectedItem() != null) {
            printService.print(queryView.getArcidComboBox().getSelectedItem().toString(), 1);
        }
        printService.print("ADEP: ", 0, 1);
        if (queryView.getAdepComboBox().getSelectedItem() != null) {
            printService.print(queryView.getAdepComboBox().getSelectedItem().toString(), 1);
        }
        printService.print("Until: ", 0, 1);
        if (queryView.getUntilComboBox().getSelectedDate() != null) {
            printService.print(dateFUFormat.format(queryView.getUntilComboBox().getSelectedDate()), 1);
        }
        printService.print("   At: ", 1);
        if (queryView.getAtUntilTimeComboBox().getSelectedTime() != null) {
            printService.print(timeFormat.format(queryView.getAtUntilTimeComboBox().getSelectedTime()), 1);
        }
        printService.newLine();

        FlightOperationalLogTableModel model = (FlightOperationalLogTableModel) replyView.getOplogTable().getModel();
        // A non-empty filter description is printed so the reader knows the list below may be
        // partial.
        String filter = OperatorFilterTableModel.getFilterDescription(model);
        if (filter.length() > 0) {
            printService.newLine();
            printService.print(filter, 1);
        }

        printService.setTabs(1);

        printService.print("*************************************************************************************************", 0);

        Format[] formats = FlightOperationalLogTableModel.getPrintFormats();
        // getValueAt and getObjectAtVisibleRow are read with the same index, so each block takes
        // its column values and its IDs from the same row.
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            FlightOplogReply log = (FlightOplogReply) model.getObjectAtVisibleRow(i);
            printService.setTabs(2);

            printService.print("                      T: ", 1);
            // formats[0..2] pair with columns 0..2 as supplied by
            // FlightOperationalLogTableModel.getPrintFormats.
            printService.print(formats[0].format(model.getValueAt(i, 0)), 0 );
            printService.print("  *TACT_ID:  ", 1, 1);
            printService.print(Integer.toString(log.getTactId()), 0);
            printService.newLine();

            printService.print("              Stamp: ", 1);
            printService.print(formats[1].format(model.getValueAt(i, 1)), 0);
            printService.print("    *IFPS_ID:  ", 1, 1);
            if (log.getIfpsId() != null) printService.print(log.getIfpsId(), 0);
            printService.newLine();

            printService.print("     Oplog Type: ", 1);
            printService.print(formats[2].format(model.getValueAt(i, 2)), 0);
            printService.print("OPLOG_ID: ", 1, 1);
            // TACT_ID is always printed; OPLOG_ID only when its null flag is clear and IFPS_ID
            // only when not null.
            if (!log.isOplogIdNull()) printService.print(Long.toString(log.getOplogId()), 0);
            printService.newLine();

            printService.print("Correspondent: ", 1);
            if (log.getCorrespondent() != null) {
                printService.print(log.getCorrespondent(), 0);
            }

            printService.setTabs(1);
            printService.newLine();
            printService.print("-", 0);
            // Only detailed replies carry a message; for others the block ends after the dash
            // line.
            if (log instanceof FlightOplogDetailedReply) {
                FlightOplogDetailedReply detailled = (FlightOplogDetailedReply) log;
                String msg = detailled.getOplogMsg().getMsg();
                printService.print(msg, 0);
            }
            printService.newLine();
            printService.newLine();
            printService.print("*************************************************************************************************", 0);
        }

    }


    /*
     * @see selveria.cfmu.chmi.controller.BaseQueryDisplayControllerImpl#isQueryChanged(selveria.cfmu.chmi.domain.Restorable, selveria.cfmu.chmi.domain.Restorable)
     */
    @Override
    protected boolean isQueryChanged(DbqFlightOplog currentQuery, DbqFlightOplog backupQuery) 
    {
        // Relies on DbqFlightOplog.equals to decide whether the query was edited since the backup.
        return !currentQuery.equals(backupQuery);
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#refreshQueryViewContent(java.lang.Object)
     */
    @Override
    protected void refreshQueryViewContent(DbqFlightOplog currentQuery) 
    {
        queryView.getDateSelector().setRestoreMode(isRestoreMode());

        // Simulation dates come from the dataset's period, or null for both when there is no
        // dataset.
        queryView.getDateSelector().setSimulationDates((getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart())),
                (getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd())));

        // An existing IOBT moves the date selector to its day; in restore mode the period start
        // then overrides it.
        if (getArcidQuery().getAdditionalParameters() != null
                && getArcidQuery().getAdditionalParameters().getIobt() != null) {
            queryView.getDateSelector().setDate(DateHelper.createDate(getArcidQuery().getAdditionalParameters().getIobt()));
        }

        if (isRestoreMode()) {
            Date iobd = DateHelper.createDate(currentQuery.getPeriod().getStart());
            queryView.getDateSelector().setDate(iobd);
        }
        
        ArcidQuery arcidQuery = (ArcidQuery) currentQuery.getFlightOplogQuery();
        // The ARCID and ADEP lists are rebuilt from history on every refresh, so ids saved by
        // continueResulthandling show up.
        queryView.getArcidComboBox().setModel(
                new DefaultComboBoxModel<String>(PreferenceService.<String[]>getValue(AtfcmPreferences.ATFM_QUERY_ARCID)));
        queryView.getArcidComboBox().setSelectedItem(arcidQuery.getId());

        queryView.getAdepComboBox().setModel(
                new DefaultComboBoxModel<String>(PreferenceService.<String[]>getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));

        if (arcidQuery.getAdditionalParameters() != null) {
            // Null ADEP or IOBT clears the combo, so no stale value is left from an earlier query.
            queryView.getAdepComboBox().setSelectedItem(
                    arcidQuery.getAdditionalParameters().getAdepId() != null
                    ? arcidQuery.getAdditionalParameters().getAdepId()
                            : null);
            
            queryView.getIobtComboBox().setSelectedItem(
                    arcidQuery.getAdditionalParameters().getIobt() != null 
                    ? DateHelper.createTimeHHMM(arcidQuery.getAdditionalParameters().getIobt())
                            : null);

        } else {
            queryView.getAdepComboBox().setSelectedItem( null );
            queryView.getIobtComboBox().setSelectedItem( null );
        }
        // The From/Until lists are generated only when empty, which keeps a refresh from
        // discarding them.
        if (queryView.getFromComboBox().getItemCount() == 0) {
            setFromAndUntilDates();
        }

        // In restore mode the restored days are added to the lists so they can be selected even if
        // outside the generated range.
        if (isRestoreMode()) {
            // Insert into date comboboxes
            final Date fromDate = DateHelper.createDate(currentQuery.getPeriod().getStart());
            queryView.getFromComboBox().addItem(fromDate);
            final Date untilDate = DateHelper.createDate(currentQuery.getPeriod().getEnd());
            queryView.getUntilComboBox().addItem(untilDate);
        }

        // The period is split into day and HH:MM for the date and time combos.
        final Date fromDate = DateHelper.createDate(currentQuery.getPeriod().getStart());
        final TimeHHMM atFromTime = DateHelper.createTimeHHMM(currentQuery.getPeriod().getStart());
        queryView.getFromComboBox().setSelectedItem(fromDate);
        queryView.getAtFromTimeComboBox().setSelectedItem(atFromTime);

        final Date untilDate = DateHelper.createDate(currentQuery.getPeriod().getEnd());
        final TimeHHMM atUntilTime = DateHelper.createTimeHHMM(currentQuery.getPeriod().getEnd());
        queryView.getUntilComboBox().setSelectedItem(untilDate);
        queryView.getAtUntilTimeComboBox().setSelectedItem(atUntilTime);

        // re-enable processing of combo boxes & spinner listeners
        isInitCompleted = true;
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#refreshQueryViewState()
     */
    @Override
    protected void refreshQueryViewState() 
    {
        // Restore mode always disables the inputs; otherwise they follow isActive.
        boolean active = isRestoreMode() ? false : isActive();

        queryView.getDateSelector().setEnabled(active);
        queryView.getFromComboBox().setEnabled(active);
        queryView.getUntilComboBox().setEnabled(active);
        queryView.getAtFromTimeComboBox().setEnabled(active);
        queryView.getAtUntilTimeComboBox().setEnabled(active);
        queryView.getIobtComboBox().setEnabled(active);
        queryView.getArcidComboBox().setEnabled(active);
        queryView.getAdepComboBox().setEnabled(active);
    }

    /**
     * Sets the count of Oplog lines to the number stored in a model object.
     */
    private void refreshLogCountLabel()
    {
        // Total comes from the original content and shown from the visible content. With 12 logs
        // and 5 passing the filter the label reads "5/12 log lines", and with a single log "1 log
        // line".
        FlightOperationalLogTableModel model = (FlightOperationalLogTableModel) replyView.getOplogTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();

        if (total == shown){
            replyView.getOplogCountLabel().setText(
                    Integer.toString(total) + (total == 1 ? " log line" : " log lines"));
        }else{
            replyView.getOplogCountLabel().setText(
                    Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " log line" : " log lines"));
        }
    }

    /**
     * Null IFPS id, correspondent or OPLOG_ID show as empty labels; TACT id is always shown.
     */
    private void refreshInfoPanel(final FlightOplogReply reply)
    {
        replyView.getTactIdValueLabel().setText(Integer.toString(reply.getTactId()));
        replyView.getIfpsIdValueLabel().setText(reply.getIfpsId() != null ? reply.getIfpsId() : "");
        replyView.getCorrespondentValueLabel().setText(reply.getCorrespondent() != null ? reply.getCorrespondent() : "");
        replyView.getOplogIdValueLabel().setText(reply.isOplogIdNull() ? "" : Long.toString(reply.getOplogId()));
    }

    private void clearRefreshInfoPanel()
    {
        replyView.getTactIdValueLabel().setText("");
        replyView.getIfpsIdValueLabel().setText("");
        replyView.getCorrespondentValueLabel().setText("");
        replyView.getOplogIdValueLabel().setText("");
    }

    /**
     * Fills or clears the info labels and message text for one reply; callers pass null when no
     * row is selected.
     */
    private void fillOplogDetail(FlightOplogReply reply)
    {
        if (reply != null ) {
            replyView.getDetailsTextArea().setEnabled(true);
            refreshInfoPanel(reply);
            String msg;
            if (reply instanceof FlightOplogDetailedReply) {
                msg = ((FlightOplogDetailedReply) reply).getOplogMsg().getMsg();
            } else {
                msg = "";
            }
            replyView.getDetailsTextArea().setText(msg);

        } else {
            replyView.getDetailsTextArea().setEnabled(false);
            clearRefreshInfoPanel();
            replyView.getDetailsTextArea().setText("");
        }
        // Selection and caret go back to the start so a long message opens at its top.
        replyView.getDetailsTextArea().setSelectionStart(0);
        replyView.getDetailsTextArea().setSelectionEnd(0);

        replyView.getDetailsTextArea().setCaretPosition(0);
    }

    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#refreshReplyViewContent(java.lang.Object)
     */
    @Override
    protected void refreshReplyViewContent(DbrFlightOplog results) 
    {
        final FlightOperationalLogTableModel model = (FlightOperationalLogTableModel) replyView.getOplogTable().getModel();
        // The TACT id map is reset before new content so entries from the previous result do not
        // carry over.
        model.clearTactIdMap();
        clearRefreshInfoPanel();
        replyView.getDetailsTextArea().setEnabled(false );

        if (results != null && results.getResultSet() != null) {
            model.setContent( results.getResultSet().getReplies() );
        } else {
            // A missing result or result set shows as an empty table rather than keeping old rows.
            model.setContent( new FlightOplogReply[0] );
        }
        // With at least one row the index is 0, which selects the first row and, through the
        // selection listener, fills the detail; an empty table gives -1.
        int index = Math.min(replyView.getOplogTable().getRowCount() - 1, 0);
        replyView.getOplogTable().getSelectionModel().setSelectionInterval(index, index);
        if (replyView.getOplogTable().getRowCount()> 0) {
            // Deferred so the table takes focus after the current event has finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override public void run() {
                    replyView.getOplogTable().requestFocusInWindow();
                }
            });
        }


    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#refreshReplyViewState()
     */
    @Override
    protected void refreshReplyViewState() 
    {
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#refreshSpecificActionState()
     */
    @Override
    protected void refreshSpecificActionState() 
    {
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#showFilterDialog(javax.swing.Action)
     */
    @Override
    protected void showFilterDialog(Action filterAction) 
    {
        // The dialog filters the reply table model directly; visible rows, the count label and
        // printing all follow it.
        OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, 
                getFrameAdapter().getTopmostFrame(), 
                ((FlightOperationalLogTableModel)replyView.getOplogTable().getModel()));
        dlg.setVisible(true);
    }


    /*
     * @see selveria.cfmu.chmi.domain.IRestorable#getName()
     */
    @Override
    public String getName() 
    {
        return "Flight Operational Log";
    }


    /*
     * @see selveria.cfmu.chmi.domain.IRestorable#getComponentType()
     */
    @Override
    public Enum<?> getComponentType() 
    {
        return AtfcmRestorableType.FLIGHT_OPERATIONAL_LOG_QUERY;
    }


    private static UsageContext getContext() 
    {
        // Usage context is Atfcm refined by FlightOplog.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightOplog);
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog.FlightOperationalLogQueryController#launchTowerQuery(selveria.cfmu.cua.domain.atfcm.DbqFlightOplog)
     */
    @Override
    public void launchTowerQuery(DbqFlightOplog query) 
    {
        // The view must be refreshed before validation, because doLaunchQuery reads the time and
        // IOBT combos rather than only the query.
        setCurrentQuery(query);
        refreshViewContent();
        doLaunchQuery(getCurrentQuery());
    }



    /**
     * Update period of a restored query to have a period starting 24 hours before requested time and ending 24 hours after.
     * 
     */
    @Override
    protected DbqFlightOplog updateRestoredQuery(DbqFlightOplog query, 
            AtfcmServerDestination destination, 
            boolean restoreAbsoluteTime) 
    {
        // restoreAbsoluteTime is not used: a restored query always gets a new period 24 hours
        // either side of the reference, with no At time applied. For example a 10 March 14:00
        // reference gives 9 March 14:00 to 11 March 14:00.
        if (query != null) {

            // Same reference rule as setFromAndUntilDates: adjusted real time for TACT and
            // PREDICT, the selector date otherwise.
            int adjustmentInMinutes = PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT);
            Date referenceTime;
            if (destination == AtfcmServerDestination.TACT
                    || destination == AtfcmServerDestination.PREDICT) {
                // apply time adjustment to real time
                referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + adjustmentInMinutes * 60 * 1000);
            }
            else {
                referenceTime = queryView.getDateSelector().getDate();
            }

            // Update period
            Period period = new Period();
            period.setStart(DateHelper.createDateTime(referenceTime.getTime() - ((long)1000 * 3600 * 24)));
            period.setEnd(DateHelper.createDateTime(referenceTime.getTime() + ((long)1000 * 3600 * 24)));
            query.setPeriod(period);
        }
        return query;
    }


    /*
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#doShutdown()
     */
    @Override
    protected void doShutdown() 
    {
        // Specific shutdown to release the date selector
        queryView.getDateSelector().release();

        // The date selector is released before the base class shuts down.
        super.doShutdown();
    }

}
