/*
 * Runs a screen that searches stored queries and replays them. The user sets a traffic date, a
 * WEF/UNT time window, a user id and a function id, and the query panel writes each edit into the
 * current QrqQueryLst. Launching a search checks these fields, then starts
 * QueryReplyReplayQueryTask; the unmarshalled queries arrive through queriesUnmarshalled and
 * become rows in a single-selection table. Replaying a row either fetches its reply with
 * RetrieveReplyQueryTask or reuses a cached one, and replyRetrieved then opens the matching query
 * screen through playback. The fields releaseActivationDate, isInitCompleted, selectedQuery and
 * unmarshalledQueries carry state between these steps and must be set before the methods that read
 * them run.
 */
package selveria.cfmu.chmi.controller.atfcm.replay;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.AtfcmRestorableQueryReply;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.replay.QrQueryAdapter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.replay.QueryReplyReplayQueryTask;
import selveria.cfmu.chmi.task.atfcm.replay.RetrieveReleaseActivationDateTimeTask;
import selveria.cfmu.chmi.task.atfcm.replay.RetrieveReplyQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.replay.QueryReplyReplayModelAdapter;
import selveria.cfmu.chmi.view.atfcm.replay.QueryReplyReplayQueryPanel;
import selveria.cfmu.chmi.view.atfcm.replay.QueryReplyReplayReplyPanel;
import selveria.cfmu.common.iem.marshaller.MarshallerUtils;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AbstractDbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.AbstractDbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.AbstractDbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbaError;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneralTv;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralArcid;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralData;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLog;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolIdAtc;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolIdFmp;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolIdStat;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbqSrCat;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrAdData;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrSr;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.qr.QRQuery;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;
import selveria.cfmu.cua.domain.qr.QrqReplyData;
import selveria.cfmu.cua.domain.qr.QrrQueryLst;
import selveria.cfmu.cua.domain.qr.QrrReplyData;

import java.awt.Color;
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
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Implements the {@link QueryReplyReplayController}
 */
public class QueryReplyReplayControllerImpl extends AtfcmQueryControllerImpl<QueryReplyReplayControllerStub, QrrQueryLst, QrqQueryLst>
implements QueryReplyReplayController {
    /**
     * Upper bound on the profile user name accepted by createDefaultQuery and createQueryPanel; it
     * is also passed to appendToProperty when a searched user id is remembered.
     */
    private final static int MAX_USER_ID_LENGTH = 11;

    /**
     * Built by createReplyPanel; every method that reads the queries table dereferences it without
     * a null check.
     */
    private QueryReplyReplayReplyPanel replyView;
    /**
     * Built by createQueryPanel; the edit handlers, validation, printing and view refreshes all
     * read their widgets from it.
     */
    private QueryReplyReplayQueryPanel queryView;

    /**
     * Shared by the menu, the toolbar and the table popup; refreshReplyViewState and
     * refreshReplyViewContent set its enabled state.
     */
    private Action replayAction;
    /**
     * Row last picked by selection or double-click, or null when no row is selected; replayQuery,
     * canReplayQuery and configureParameters all read it.
     */
    private QueryReplyReplayModelAdapter selectedQuery;
    /**
     * Created once in createReplyPanel and handed to the table model so that rows are rendered in
     * plain or italic.
     */
    private ColorProvider colorProvider;
    /**
     * Set by queriesUnmarshalled; refreshReplyViewContent builds the table rows from this list,
     * while the result object only decides whether rows are shown at all.
     */
    private List<QrQueryAdapter> unmarshalledQueries;
    /**
     * Stays false until refreshQueryViewContent first fills the widgets. Until then the WEF, UNT,
     * user and function handlers ignore changes, so setting up the combo boxes in createQueryPanel
     * never writes into the current query.
     */
    private boolean isInitCompleted = false;
    /**
     * Null until setNewReleaseActivationDateTime runs; the last check in doLaunchQuery reads its
     * time, so it must be set before a search gets that far.
     */
    private Date releaseActivationDate;

    /**
     * Default constructor
     */
    public QueryReplyReplayControllerImpl() {
        super(null);
        // Of the capability flags, only export, filter, print and reset are turned on; cloning,
        // next/previous, proposals, polling, shifting and global refresh are off.
        super.setName("Query Replay");
        super.setCanClone(false);
        super.setCanExport(true);
        super.setCanFilter(true);
        super.setCanNextPrevious(false);
        super.setCanNormalProposal(false);
        super.setCanPoll(false);
        super.setCanPrint(true);
        super.setCanReset(true);
        super.setCanShift(false);
        super.setCanGlobalRefresh(false);

        ImageIcon replayIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/right.gif");
        // The action takes the same path as a double-click on a row, but the action's enabled
        // state is kept in line with canReplayQuery by refreshReplyViewState.
        this.replayAction = new AbstractAction("Replay", replayIcon) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                replayQuery();
            }
        };
        this.replayAction.putValue(Action.SHORT_DESCRIPTION, "Replay (Ctrl+Alt+R)");
        // Ctrl+Alt+R; the false argument makes the shortcut fire on key press rather than on
        // release.
        this.replayAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
        this.replayAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        // These string keys place the action in the action menu and publish it to both the menu
        // and the toolbar.
        this.replayAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.replayAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);

        //Used for un-marshalling in CHMI context.
        MarshallerUtils.setCHMI(true);
    }

    /**
     * Contact the server to retrieve the release activation date time
     */
    @Override
    protected void stateChanged(UIControllerState previousUIState,
            UIControllerState newUIState, ControllerState previousState,
            ControllerState newState) {
        // The base class handles the transition first. Only the step from NEW to RUNNING starts
        // the task, so it runs once when the screen first starts and not on later transitions such
        // as RUNNING to RUNNING.
        super.stateChanged(previousUIState, newUIState, previousState, newState);
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            launchForegroundTask(new RetrieveReleaseActivationDateTimeTask(getContext()));
        }
    }

    /**
     * Sets the release activation date from the given time.
     */
    public void setNewReleaseActivationDateTime(long time) {
        // Builds a fresh Date and replaces any earlier value; the long is passed to Date.setTime
        // unchanged, as milliseconds.
        this.releaseActivationDate = new Date();
        this.releaseActivationDate.setTime(time);
    }

    /**
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#canObsolete()
     */
    @Override
    protected boolean canObsolete() {
        // Lets results be marked obsolete; refreshReplyViewState disables replay whenever
        // isResultsObsolete reports true.
        return true;
    }

    /**
     * A change to any of these keys calls handlePreferenceEvent. The five date backgrounds colour
     * the date selector and the three list keys style the queries table.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey<?>[] {
                AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND,
                AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND,
                AtfcmPreferences.ARCHIVE_DATE_BACKGROUND,
                AtfcmPreferences.PREDICT1_DATE_BACKGROUND,
                AtfcmPreferences.PREDICT2_DATE_BACKGROUND,
                AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_DEFAULT_FONT
        };
    }

    /**
     * Ignores which key changed and reapplies every preference to both views, so both panels must
     * already exist.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        this.setQueryViewPreferences();
        this.setReplyViewPreferences();
    }

    private void setQueryViewPreferences() {
        // Each value is cast to Color, so a preference holding another type fails here with a
        // ClassCastException.
        Color tactBg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND);
        Color preTactBg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND);
        Color archBg = (Color) PreferenceService.getValue(AtfcmPreferences.ARCHIVE_DATE_BACKGROUND);
        Color predict1Bg = (Color) PreferenceService.getValue(AtfcmPreferences.PREDICT1_DATE_BACKGROUND);
        Color predict2Bg = (Color) PreferenceService.getValue(AtfcmPreferences.PREDICT2_DATE_BACKGROUND);

        // Configure the colors of the dateSelector.
        queryView.getDateSelector().setColors(tactBg, preTactBg, archBg, predict1Bg, predict2Bg);
    }

    private void setReplyViewPreferences() {
        Color listBg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color listFg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        Font  listFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
        // The cast relies on the table model being the QueryReplyReplayTableModel built in
        // createReplyPanel; the styling then goes to the table that model returns.
        QueryReplyReplayTableModel model = (QueryReplyReplayTableModel) replyView.getQueriesTable().getModel();

        model.getTable().setBackground(listBg);
        model.getTable().setForeground(listFg);
        model.getTable().setFont(listFont);
        model.getTable().getTableHeader().setFont(listFont);
        // Repaints so the new colours and font appear at once instead of waiting for the next
        // model change.
        model.getTable().repaint();
    }

    /**
     * Despite its name it sets only the font style. The playable test matches canReplayQuery
     * condition for condition, so the rows shown in italic are exactly the rows that replay
     * refuses.
     */
    private class ColorProvider implements RowColorProvider<QueryReplyReplayModelAdapter> {
        public void configure(Component renderer, QueryReplyReplayModelAdapter value, JTable table, int row, int column, boolean isSelected, boolean hasFocus) {
            final boolean playable =
                value.getAtfcmQueryType() != null &&
                value.getQuery() != null &&
                !value.getAtfcmQueryType().equals(AtfcmRestorableType.NOT_RESTORABLE_QUERY) &&
                !value.hasErrors();

            // Keeps the renderer's current family and size and changes only the style: plain for
            // playable rows, italic for the rest.
            final Font font = renderer.getFont().deriveFont(
                    playable ? Font.PLAIN : Font.ITALIC);

            QueryReplyReplayControllerImpl.configureRenderer(renderer, table, isSelected, hasFocus, font);
        }
    }

    /**
     * Applies the font only when it is non-null; otherwise the renderer keeps its own font and
     * nothing else is changed.
     */
    private static void configureRenderer(
            Component renderer, JTable table, boolean isSelected, boolean hasFocus, Font font) {

        if (font != null) {
            renderer.setFont(font);
        }
    }

    /**
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#setFocusOnFirstMandatoryComponent()
     */
    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // The focus request is queued on the event thread, so it runs after pending events such as
        // showing the panel have been handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                queryView.getDateSelector().requestFocusOnDateSelector();
            }
        });
    }

    /**
     * Returning false makes the base class stop handling the result.
     */
    @Override
    protected boolean continueResulthandling(QrrQueryLst result) {
        // A missing result or a missing or empty query array proposes a reset and stops result handling.
        if (result == null || result.getQueries() == null || result.getQueries().length == 0) {
            proposeResetQueryFollowingError("Query Replay.\nNo queries found matching your query criteria.");
            return false;
        }
        // After a non-empty result, a non-blank user id is trimmed and upper-cased before being
        // added to the stored user-id list; for example " abc " is stored as "ABC".
        String userId = this.getCurrentQuery().getUserId();
        if(!StringUtil.isBlank(userId)) {
            appendToProperty(AtfcmPreferences.ATFM_QUERY_USERID, MAX_USER_ID_LENGTH, userId.trim().toUpperCase());
        }
        return true;
    }

    /**
     * Builds the starting query: today's date, WEF and UNT both at time 0, failed replies excluded
     * and every query type. Because UNT is 0, the WEF/UNT order check in doLaunchQuery lets the
     * default window pass.
     */
    @Override
    protected QrqQueryLst createDefaultQuery() {
        QrqQueryLst query = new QrqQueryLst();
        selveria.cfmu.cua.domain.Date currentDate = DateHelper.createDate();
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(currentDate);
        // createTimeHHMM(0L) gives the zero time; an UNT of zero is the value that the order check
        // in doLaunchQuery exempts.
        queryPeriod.setWefTime(DateHelper.createTimeHHMM(0L));
        queryPeriod.setUntTime(DateHelper.createTimeHHMM(0L));
        query.setQueryPeriod(queryPeriod);
        // The client id comes from the product.name system property, with a fallback literal when
        // the property is unset.
        query.setClientIds(new String[]{System.getProperty("product.name", "CHMI")});
        query.setIncludeRepliesWithStatusFailed(StatusYesNo.N);
        String username = ChmiAccess.getProfile().getUserName();
        // A null name, or one longer than 11 characters, is accepted only when it is exactly the
        // marker "(no username given)" and cua.UserId is non-blank; the marker is 19 characters,
        // so it always reaches this branch. Any other null or long name throws. For example,
        // "jdoe" skips the branch, and null fails isNotBlank and throws.
        if(username == null || username.length() > MAX_USER_ID_LENGTH) {
            String cuaUserId = System.getProperty("cua.UserId");

            if(StringUtil.isNotBlank(username)
               && "(no username given)".equals(username)
               && StringUtil.isNotBlank(cuaUserId)) {

                LoggerAccess.getLogger().trace("WARNING: CUA COLOCATED MODE DETECTED. Username set to cua.UserId!");
                username = cuaUserId;
            }
            else {
                throw new IllegalArgumentException("Username cannot be null or longer than " + MAX_USER_ID_LENGTH + " characters!");
            }
        }
        // The query stores the id in lower case, while the user combo box shows it in upper case;
        // userChanged lowers typed text to match.
        query.setUserId(username.toLowerCase());
        // "(ALL)" is mapped to the full set of query types; functionIdChanged later replaces this
        // set according to the combo box selection.
        query.setQueryTypes(QueryHelper.getQueryTypes("(ALL)"));
        return query;
    }

    /**
     * The text argument is not read; the time comes from the combo box's own parse. When that
     * gives null, for example while a partial time is being typed, the query stays unchanged and
     * no edit is reported.
     */
    private void wefChanged(String text) {
        if(!this.isInitCompleted) return;

        selveria.cfmu.cua.domain.TimeHHMM wef = this.queryView.getWefComboBox().getSelectedTime();
        if (wef != null) {
            this.getCurrentQuery().getQueryPeriod().setWefTime(wef);
            editionPerformed();
        }
    }

    /**
     * Same as wefChanged but for UNT: a null parse leaves the query's UNT time as it was.
     */
    private void untChanged(String text) {
        if(!this.isInitCompleted) return;

        selveria.cfmu.cua.domain.TimeHHMM unt= this.queryView.getUntComboBox().getSelectedTime();
        if (unt != null) {
            this.getCurrentQuery().getQueryPeriod().setUntTime(unt);
            editionPerformed();
        }
    }

    /**
     * Blank or whitespace text is stored as a null user id, which doLaunchQuery later rejects;
     * other text is stored lower-cased, so "ABC" becomes "abc".
     */
    private void userChanged(String text) {
        if(!this.isInitCompleted) return;

        if(text.trim().length() == 0) text=null;

        this.getCurrentQuery().setUserId(text != null ? text.toLowerCase() : text);
        this.editionPerformed();
    }

    /**
     * Maps the selected function id label to its set of query types; refreshQueryViewContent does
     * the reverse mapping through QueryHelper.getFunctionId.
     */
    private void functionIdChanged() {
        if (!this.isInitCompleted) return;

        String queryCategory = this.queryView.getFuncIdComboBox().getSelectedItem().toString();
        this.getCurrentQuery().setQueryTypes(QueryHelper.getQueryTypes(queryCategory));
        editionPerformed();
    }

    /**
     * Builds the query panel and wires each widget to the current query. Every listener returns
     * early while isRefreshingUI is true, so refreshQueryViewContent can set widgets without its
     * own changes feeding back as edits.
     */
    @Override
    protected JComponent createQueryPanel() {
        queryView = new QueryReplyReplayQueryPanel();
        // Shared by the WEF, UNT and user editors: plain Enter launches the current query, and
        // Enter with Ctrl held is ignored here.
        KeyAdapter enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    launchQuery(QueryReplyReplayControllerImpl.this.getCurrentQuery());
                }
            }
        };

        // The date listener is gated only by isRefreshingUI, not by isInitCompleted, so it writes
        // the selected date straight into the query period.
        queryView.getDateSelector().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(isRefreshingUI())
                    return;

                Date date = queryView.getDateSelector().getDate();

                getCurrentQuery().getQueryPeriod().setDate(date);
                editionPerformed();
            }
        });

        ((JTextField)queryView.getWefComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            // Document listeners fire on every insert or removal, so wefChanged runs once for each
            // keystroke in the WEF editor.
            protected void textChanged(String newText) {
                if (isRefreshingUI()) {
                    return;
                }
                wefChanged(newText);
            }
        });
        queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        // Made editable so times can be typed as well as chosen from the list.
        queryView.getWefComboBox().setEditable(true);

        ((JTextField)queryView.getUntComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(String newText) {
                if (isRefreshingUI()) {
                    return;
                }
                untChanged(newText);
            }
        });
        queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getUntComboBox().setEditable(true);

        ((JTextField)queryView.getUserComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(String newText) {
                if (isRefreshingUI()) {
                    return;
                }
                userChanged(newText);
            }
        });
        ((JTextField)queryView.getUserComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        // The user id field is shown with the mandatory background above and also launches the
        // query on Enter.
        queryView.getUserComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);

        // The user id can be edited only with the hasAccessTo_QueryReplayUserId right; otherwise
        // the combo box keeps the resolved login name.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        queryView.getUserComboBox().setEditable(accessManager.hasAccessTo_QueryReplayUserId());
        String userName = ChmiAccess.getProfile().getUserName();

        // Same name resolution as in createDefaultQuery; the two copies must be changed together
        // or the displayed name and the query's user id will differ.
        if(userName == null || userName.length() > MAX_USER_ID_LENGTH) {
            String cuaUserId = System.getProperty("cua.UserId");

            if(StringUtil.isNotBlank(userName)
               && "(no username given)".equals(userName)
               && StringUtil.isNotBlank(cuaUserId)) {

                LoggerAccess.getLogger().trace("WARNING: CUA COLOCATED MODE DETECTED. Username set to cua.UserId!");
                userName = cuaUserId;
            }
            else {
                throw new IllegalArgumentException("Username cannot be null or longer than " + MAX_USER_ID_LENGTH + " characters!");
            }
        }

        // Shown in upper case, while the query itself holds the lower-case form.
        userName = userName.toUpperCase();
        queryView.getUserComboBox().addItem(userName);
        queryView.getUserComboBox().setSelectedItem(userName);

        // Function ids are added in the order QueryHelper returns them.
        for (String funcId : QueryHelper.getFunctionsList()) {
            queryView.getFuncIdComboBox().addItem(funcId);
        }

        // Index 0 is selected before the action listener is attached, so this first selection does
        // not call functionIdChanged.
        queryView.getFuncIdComboBox().setSelectedIndex(0);
        queryView.getFuncIdComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isRefreshingUI()) {
                    return;
                }
                functionIdChanged();
            }
        });

        // Applied here because handlePreferenceEvent runs only when a preference changes, not at
        // creation.
        setQueryViewPreferences();
        return queryView;
    }

    /**
     * Total is the unfiltered content and shown is what remains after filtering. For example, 10
     * rows with 3 visible give "3/10 queries", and 1 of 1 gives "1 query"; the plural depends on
     * the total, not on the shown count.
     */
    private void refreshQueriesCountLabel() {
        final QueryReplyReplayTableModel model = (QueryReplyReplayTableModel) replyView.getQueriesTable().getModel();
        final int total = model.getOriginalContent().size();
        final int shown = model.getVisibleContent().size();

        if (total == shown) {
            replyView.getQueriesCountLabel().setText(Integer.toString(total) + (total == 1 ? " query" : " queries"));
        }
        else {
            replyView.getQueriesCountLabel().setText(Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " query" : " queries"));
        }
    }

    /**
     * Builds the queries table, its model and listeners, the column widths, the default sort and
     * the popup action.
     */
    @Override
    protected JComponent createReplyPanel() {
        replyView = new QueryReplyReplayReplyPanel();
        colorProvider = new ColorProvider();
        final JTable table = replyView.getQueriesTable();
        // The model is kept in this local for the listeners below; other methods read it back
        // through getQueriesTable().getModel().
        final QueryReplyReplayTableModel model = new QueryReplyReplayTableModel(table, colorProvider);
        table.getTableHeader().setReorderingAllowed(false);

        // Every model change, including a new result set or a filter change, refreshes the count
        // label.
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                refreshQueriesCountLabel();
            }}
        );

        // Single selection keeps selectedQuery tied to at most one row.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // getSelectedRow gives a view row, and getObjectAtVisibleRow resolves it against
                // the visible (filtered and sorted) content; -1 clears selectedQuery.
                int index = replyView.getQueriesTable().getSelectedRow();
                selectedQuery = (index >= 0) ? (QueryReplyReplayModelAdapter)model.getObjectAtVisibleRow(index) : null;
                updateQueryDetails(selectedQuery);
                // Refreshing the view state runs refreshReplyViewState, which re-enables or
                // disables the replay action for the new row.
                refreshViewState();
            }
        });

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click re-reads the selection and checks only canReplayQuery; the
                // active, changed, obsolete and refreshing conditions used for the action's
                // enabled state are not checked here.
                if (e.getClickCount() == 2) {
                    int index = replyView.getQueriesTable().getSelectedRow();
                    selectedQuery = (index >= 0) ? (QueryReplyReplayModelAdapter)model.getObjectAtVisibleRow(index) : null;
                    if (canReplayQuery()) {
                        replayQuery();
                    }
                }
            }
        });

        // The widths cover four columns, matching the four width weights used by doPrint.
        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(80);
        columnModel.getColumn(1).setPreferredWidth(120);
        columnModel.getColumn(2).setPreferredWidth(180);
        columnModel.getColumn(3).setPreferredWidth(80);

        // Rows are sorted in ascending order on the first column by default.
        model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        // Puts the replay action into the table's context popup and registers it for the focused
        // window.
        registerPopupActionForComponent(this.replayAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(this.replayAction, table);
        setReplyViewPreferences();

        // The width is taken from the query panel, so createQueryPanel must run before this
        // method.
        replyView.setPreferredSize(new Dimension(this.queryView.getPreferredSize().width, 300));
        return replyView;
    }

    /**
     * Runs the checks below in order. The first one that fails shows a message, moves focus to the
     * faulty field and returns without starting the search task.
     */
    @Override
    protected void doLaunchQuery(QrqQueryLst currentQuery) {
        if(StringUtil.isBlank(currentQuery.getUserId())){
            notifyMessage(MessageLevel.WARNING, "Warning", "Missing User ID",
                          "User Id is mandatory, please provide one." ,
                          PromptOptions.OK);
            this.queryView.getUserComboBox().requestFocus();
            return;
        }else if (!queryView.getWefComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "WEF contains an invalid time.",
                          "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF", PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        } else if (!queryView.getUntComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "UNT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT", PromptOptions.OK);
            queryView.getUntComboBox().requestFocus();
            return;
        } else if (queryView.getWefComboBox().getSelectedTime() == null) {
            // Both validity checks above passed, but a field may still be empty, which
            // getSelectedTime reports as null.
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.", "Provide WEF time value.", PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        } else if (queryView.getUntComboBox().getSelectedTime() == null) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing UNT time.", "Provide UNT time value.", PromptOptions.OK);
            queryView.getUntComboBox().requestFocus();
            return;
        } else if(queryView.getWefComboBox().getSelectedTime().getTime() > queryView.getUntComboBox().getSelectedTime().getTime() &&
                queryView.getUntComboBox().getSelectedTime().getTime() > 0) {
            // Check also that the WEF time is not greater than UNT time.
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "The WEF time must be smaller than UNT time.", "Update WEF time value.", PromptOptions.OK);
            // Reached when WEF is later than an UNT whose time is non-zero; an UNT at time 0 skips
            // this check. For example, WEF 10:00 with UNT 00:00 is accepted, while WEF 10:00 with
            // UNT 09:00 ends here.
            queryView.getWefComboBox().requestFocus();
            return;
        }else if(queryView.getDateSelector().getDate().getTime() < releaseActivationDate.getTime()) {
            // Reached when the selected traffic date is earlier than releaseActivationDate, which
            // must already be set by setNewReleaseActivationDateTime; the date in the message uses
            // the weekday, day, month and year pattern.
            final DateFormat df = new DateFormat("EEE dd MMM yyyy");
            notifyMessage(MessageLevel.INFO, "CHMI Queries", "Queries saved before " + df.format(releaseActivationDate) + " can not be displayed with this CHMI version.",
                          "\nPlease use the dedicated CHMI_QueryReplayViewer available on your ANSP desktop." +
                          "\n\nFor more information, refer to:\nhttp://docs.example/chmi_apphelp/index.html",
                          PromptOptions.OK);
            queryView.getDateSelector().requestFocus();
            return;
        }

        // All checks passed; the search runs as a foreground task using the current routing
        // context and dataset type.
        launchForegroundTask(new QueryReplyReplayQueryTask(getContext(), currentQuery, getRoutingContext(), getDatasetType()));
    }

    /**
     * Does nothing when no row is selected. A row without a decoded reply asks the server for it,
     * keyed by the query's timestamp and unique id; a row that already has one goes straight to
     * replyRetrieved with its cached QrReply.
     */
    private void replayQuery() {
        if (selectedQuery != null) {
            final QRQuery qrQuery = selectedQuery.getQrQuery();
            if (selectedQuery.getReply() == null) {
                final QrqReplyData retrieveQuery = new QrqReplyData();
                // The query date is rebuilt from the stored query's timestamp in milliseconds.
                retrieveQuery.setQueryDate(DateHelper.createDate(qrQuery.getTimestamp().getTime()));
                retrieveQuery.setUniqueId(qrQuery.getUniqueId());
                launchForegroundTask(new RetrieveReplyQueryTask(getContext(), retrieveQuery, getRoutingContext(), getDatasetType()));
            }
            else {
                replyRetrieved(selectedQuery.getQrReply(), qrQuery.getUniqueId());
            }
        }
    }

    /**
     * Builds a new context on each call, with the Atfcm context first and QueryReplay appended to
     * it.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.QueryReplay);
    }

    @Override
    protected QueryPeriod getQueryPeriod(QrqQueryLst query) {
        return query.getQueryPeriod();
    }

    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<>();
        actions.add(this.replayAction);
        return actions;
    }

    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // abbreviatedTitle is not used; the title is the same either way.
        StringBuffer titleBuffer = new StringBuffer("Query Replay");
        return titleBuffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    /**
     * Prints the search criteria on two lines, then the count label, the active filter description
     * and the table as a grid with fixed width weights.
     */
    @Override
    protected void doPrint(IPrintService printService) {
        final DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

        // Query Print
        printService.setTabs(3);
        // Three tab stops; the second index in the print calls selects the column.
        printService.print("Traffic Date  ", 0);
        printService.print(dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()), 1);
        printService.print("WEF: ", 0, 1);
        // A missing WEF or UNT time prints as an empty string instead of failing in the formatter.
        printService.print(queryView.getWefComboBox().getSelectedTime() != null ? timeFormat.format(queryView.getWefComboBox().getSelectedTime()) : "", 1);
        printService.print("UNT: ", 0, 1);
        printService.print(queryView.getUntComboBox().getSelectedTime() != null ? timeFormat.format(queryView.getUntComboBox().getSelectedTime()) : "", 1);
        printService.newLine();
        printService.setTabs(3);
        printService.print("User Id  ", 0);
        printService.print(queryView.getUserComboBox().getSelectedItem().toString(), 1);
        printService.print("Function Identifier  ", 0, 2);
        printService.print(queryView.getFuncIdComboBox().getSelectedItem().toString(), 1);
        printService.newLine();
        printService.resetTabs();

        //Query Reply Print
        printService.newLine();
        // Reuses the on-screen count text, so the printout shows "shown/total" when a filter is
        // active.
        printService.print(this.replyView.getQueriesCountLabel().getText(), 1, 1);
        printService.newLine();
        
        final QueryReplyReplayTableModel model = (QueryReplyReplayTableModel) replyView.getQueriesTable().getModel();
        printService.print(OperatorFilterTableModel.getFilterDescription(model), 1);
        final Format[] f = QueryReplyReplayTableModel.getPrintFormats();
        // Row and column counts and the cell values below come from the table model, so the
        // printed rows are whatever the model reports.
        final int rowCount = model.getRowCount();
        final int colCount = model.getColumnCount();
        final String[] header = new String[colCount];
        
        for (int p = 0; p < colCount; p++) {
            header[p] = model.getColumnName(p);
        }
        // The grid is indexed [column][row], the transpose of getValueAt(row, column); for
        // example, the cell at row 2, column 1 goes to finalOutput[1][2].
        final Object[][] finalOutput = new Object[colCount][rowCount];
        // One relative width per column, for the four columns also sized in createReplyPanel.
        final double[] width2 = { 2, 4, 9, 3 };
        
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = model.getValueAt(j, i);
                // Null cells are printed as empty strings.
                if (finalOutput[i][j] == null) finalOutput[i][j] = "";
            }
        }
        printService.newLine();
        printService.print(finalOutput, header, f, width2, 0);
    }

    @Override
    protected boolean isQueryChanged(QrqQueryLst currentQuery, QrqQueryLst backupQuery) {
        // Relies on QrqQueryLst.equals; any differing field counts as a change and so disables
        // replay through refreshReplyViewState.
        return !currentQuery.equals(backupQuery);
    }

    /**
     * Pushes the query into the widgets. The user combo box model is replaced by the stored
     * user-id list that continueResulthandling appends to. isInitCompleted is set last, so edit
     * handlers start acting only after the first fill.
     */
    @Override
    protected void refreshQueryViewContent(QrqQueryLst currentQuery) {
        this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
        this.queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
        this.queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
        this.queryView.getUserComboBox().setModel(
            new DefaultComboBoxModel<>(
                (String[])PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_USERID)));
        // The stored id is shown in upper case; a null id selects nothing.
        this.queryView.getUserComboBox().setSelectedItem(currentQuery.getUserId() != null ? currentQuery.getUserId().toUpperCase() : null);
        // getFunctionId maps the query types back to the label that functionIdChanged mapped from.
        this.queryView.getFuncIdComboBox().setSelectedItem(QueryHelper.getFunctionId(currentQuery.getQueryTypes()));
        this.isInitCompleted=true;
    }

    @Override
    protected void refreshQueryViewState() {
        // Every query widget follows the controller's active flag as a group.
        boolean active = isActive();
        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getWefComboBox().setEnabled(active);
        this.queryView.getUntComboBox().setEnabled(active);
        this.queryView.getUserComboBox().setEnabled(active);
        this.queryView.getFuncIdComboBox().setEnabled(active);
    }

    /**
     * Rows come from unmarshalledQueries once the result and its query array are non-null.
     * Adapters without a restorable type are dropped, and the rest are filtered against the
     * function id of the last successful query.
     */
    @Override
    protected void refreshReplyViewContent(QrrQueryLst results) {
        if (results != null && results.getQueries() != null && unmarshalledQueries != null) {
            List<QueryReplyReplayModelAdapter> adapters = new ArrayList<>();
            for (QrQueryAdapter queryAdapter : unmarshalledQueries) {
                QueryReplyReplayModelAdapter adapter = new QueryReplyReplayModelAdapter(queryAdapter);
                if (adapter.getAtfcmQueryType() != null) {
                    // Uses the last successful query rather than the current one, so fields edited
                    // since the search do not change which rows are kept.
                    String functionId = QueryHelper.getFunctionId(getLastSuccessfulQuery().getQueryTypes());

                    // For example, with function id "TRF CNT" a FLOW_COUNTS_QUERY row is skipped
                    // while a TRAFFIC_COUNTS_QUERY row is kept; a TOWER_DEPARTURE_QUERY row is
                    // skipped under every function id.
                    if (
                        ("TRF CNT".equals(functionId) && adapter.getAtfcmQueryType() == AtfcmRestorableType.FLOW_COUNTS_QUERY) ||
                        ("FW CNT".equals(functionId) && adapter.getAtfcmQueryType() == AtfcmRestorableType.TRAFFIC_COUNTS_QUERY) ||
                        adapter.getAtfcmQueryType() == AtfcmRestorableType.TOWER_DEPARTURE_QUERY ||
                        ("RCAT".equals(functionId) && adapter.getAtfcmQueryType() == AtfcmRestorableType.NOT_RESTORABLE_QUERY)) {
                        // Tower departure queries and queries whose function id does not match
                        // their query type are not added to the query replay table
                        continue;
                    }
                    adapters.add(adapter);
                }
            }
            ((QueryReplyReplayTableModel) this.replyView.getQueriesTable().getModel()).setContent(adapters);
        }
        else {
            ((QueryReplyReplayTableModel) this.replyView.getQueriesTable().getModel()).setContent(new QueryReplyReplayModelAdapter[0]);
            // With no usable result the table is emptied and replay is disabled at once.
            this.replayAction.setEnabled(false);
        }
        // Gives 0 when there are rows and -1 when the table is empty: 5 rows give min(4, 0) = 0,
        // and no rows give min(-1, 0) = -1. Selecting row 0 fires the selection listener, which
        // fills selectedQuery and the details text.
        int index = Math.min(replyView.getQueriesTable().getRowCount() - 1, 0);
        replyView.getQueriesTable().getSelectionModel().setSelectionInterval(index, index);

        if (replyView.getQueriesTable().getRowCount() > 0) {
            // Focus is queued on the event thread so it lands on the table after the content
            // update has been handled.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    replyView.getQueriesTable().requestFocusInWindow();
                }
            });
        }
    }

    /**
     * Replay needs an active screen, a query unchanged since the last search, current results, no
     * refresh in progress and a replayable row; editing any field after a search therefore
     * disables replay until the search is run again.
     */
    @Override
    protected void refreshReplyViewState() {
        boolean active = (isActive() && !isQueryChanged() && !isResultsObsolete() && !isRefreshing());
        this.replayAction.setEnabled(active && canReplayQuery());
    }

    /**
     * Uses the same conditions as the italic test in ColorProvider: a restorable type, a decoded
     * query and no error in the stored reply.
     */
    private boolean canReplayQuery() {
        return selectedQuery != null &&
               selectedQuery.getAtfcmQueryType() != null &&
               !selectedQuery.getAtfcmQueryType().equals(AtfcmRestorableType.NOT_RESTORABLE_QUERY) &&
               selectedQuery.getQuery() != null &&
               !selectedQuery.hasErrors();
    }

    /**
     * Shows an empty string when no row is selected or the row has no decoded query. The selection
     * and scroll position are then reset so each row's details start at the top.
     */
    private void updateQueryDetails(QueryReplyReplayModelAdapter selectedQuery) {
        String text = "";
        if (selectedQuery != null && selectedQuery.getQuery() != null) {
            text = QueryHelper.getQueryDetails(selectedQuery.getAtfcmQueryType(), selectedQuery.getQuery());
        }
        replyView.getDetailsTextArea().setText(text);
        replyView.getDetailsTextArea().setSelectionStart(0);
        replyView.getDetailsTextArea().setSelectionEnd(0);
        replyView.getDetailsScrollPane().getViewport().setViewPosition(new Point(0, 0));
    }

    /**
     * Stores the list reference as given; refreshReplyViewContent reads whatever list was stored
     * last, and while it is null the table is emptied.
     */
    public void queriesUnmarshalled(List<QrQueryAdapter> queries) {
        unmarshalledQueries = queries;
    }

    /**
     * Finds the row by unique id in the unfiltered content, so a row hidden by the filter can
     * still be replayed. It then rejects a missing reply or an error reply, and otherwise opens
     * the matching query screen through playback.
     */
    @SuppressWarnings("unchecked")
    public void replyRetrieved(QrrReplyData reply, String uniqueId) {
        QueryReplyReplayModelAdapter replayedQuery = null;
        for (QueryReplyReplayModelAdapter adapter : ((QueryReplyReplayTableModel) replyView.getQueriesTable().getModel()).getOriginalContent()) {
            if (adapter.getQrQuery().getUniqueId().equals(uniqueId)) {
                replayedQuery = adapter;
                break;
            }
        }

        if (replayedQuery != null && reply != null) {
            // The given reply is stored only when the row lacks its raw reply or its decoded
            // reply; a row that already has both keeps them.
            if (replayedQuery.getQrReply() == null || replayedQuery.getReply() == null) {
                replayedQuery.setQrReply(reply);
            }

            // Still no decoded reply after storing, so there is nothing to play back.
            if (replayedQuery.getReply() == null) {
                notifyMessage(MessageLevel.ERROR, "Query Replay", "No reply found!", "Unable to playback selected query.", PromptOptions.OK);
                return;
            }

            if (replayedQuery.hasErrors()) {
                // A detailed message is built only when the reply is a Reply; it reads "code -
                // position - description", with position left out when isPositionNull and
                // description left out when null, for example "CODE - 3 - text".
                if (replayedQuery.getReply() instanceof Reply) {
                    DbaError error = ((Reply) replayedQuery.getReply()).getError();
                    StringBuffer errorBuffer = new StringBuffer();
                    errorBuffer.append(error.getCode().toString());
                    if (!error.isPositionNull()) {
                        errorBuffer.append(" - ").append(error.getPosition());
                    }
                    if (error.getDescription() != null) {
                        errorBuffer.append(" - ").append(error.getDescription());
                    }
                    notifyMessage(MessageLevel.ERROR, "Query Replay", "Unable to replay selected query!\nOriginal reply returned following error message:", errorBuffer.toString(), PromptOptions.OK);
                }
                else {
                    notifyMessage(MessageLevel.ERROR, "Query Replay", "Unable to replay selected query!", "Original reply returned an error message.", PromptOptions.OK);
                }

                return;
            }

            // The played-back screen opens neither externalized, maximized nor iconified.
            final BoundsAndStates boundsAndStates = new BoundsAndStates();
            boundsAndStates.setStateExternalization(false);
            boundsAndStates.setStateMaximization(false);
            boundsAndStates.setStateIconification(false);
            Controller ctrl = null;

            // Each case builds parameters typed for its query screen. Most cases unwrap the stored
            // query with getDelegate; a few pass it through as it is. A stored query of another
            // class than the one cast to fails with a ClassCastException.
            switch (replayedQuery.getAtfcmQueryType()) {
                case ARCID_LIST_QUERY :
                    final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> parameters = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parameters);
                    // DbqFlightGeneralArcid is unwrapped, so the target screen receives a plain
                    // DbqFlightGeneral with a DbrFlightGeneral reply.
                    parameters.setQuery(((DbqFlightGeneralArcid) replayedQuery.getQuery()).getDelegate());
                    parameters.setReply((DbrFlightGeneral) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.ARCID_LIST_QUERY, parameters,
                            boundsAndStates);
                    break;
                case FMP_MONITOR_QUERY :
                    final AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> parametersFmp = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersFmp);
                    // The three monitor cases share the DbqMonitoringVolId and DbrMonitoringVolId
                    // types but unwrap different classes: FMP uses DbqMonitoringVolIdFmp, airspace
                    // uses DbqMonitoringVolIdAtc and status uses DbqMonitoringVolIdStat.
                    parametersFmp.setQuery(((DbqMonitoringVolIdFmp) replayedQuery.getQuery()).getDelegate());
                    parametersFmp.setReply((DbrMonitoringVolId) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.FMP_MONITOR_QUERY, parametersFmp,
                            boundsAndStates);
                    break;
                case AIRSPACE_MONITOR_QUERY :
                    final AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> parametersStat = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersStat);
                    parametersStat.setQuery(((DbqMonitoringVolIdAtc) replayedQuery.getQuery()).getDelegate());
                    parametersStat.setReply((DbrMonitoringVolId) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.AIRSPACE_MONITOR_QUERY, parametersStat,
                            boundsAndStates);
                    break;
                case STATUS_MONITOR_QUERY :
                    final AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> parametersAtc = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersAtc);
                    parametersAtc.setQuery(((DbqMonitoringVolIdStat) replayedQuery.getQuery()).getDelegate());
                    parametersAtc.setReply((DbrMonitoringVolId) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.STATUS_MONITOR_QUERY, parametersAtc,
                            boundsAndStates);
                    break;
                case TRAFFIC_COUNTS_QUERY :
                    final AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral> parametersTraffic = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersTraffic);
                    // Traffic counts unwrap any AbstractDbqCountGeneral, while flow counts below
                    // require a DbqCountGeneralTv.
                    parametersTraffic.setQuery(((AbstractDbqCountGeneral) replayedQuery.getQuery()).getDelegate());
                    parametersTraffic.setReply((DbrCountGeneral) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.TRAFFIC_COUNTS_QUERY, parametersTraffic,
                            boundsAndStates);
                    break;
                case FLOW_COUNTS_QUERY :
                    final AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral> parametersFlow = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersFlow);
                    parametersFlow.setQuery(((DbqCountGeneralTv) replayedQuery.getQuery()).getDelegate());
                    parametersFlow.setReply((DbrCountGeneral) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.FLOW_COUNTS_QUERY, parametersFlow,
                            boundsAndStates);
                    break;
                case FLIGHT_LIST_QUERY :
                    final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> parametersFlightList = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersFlightList);
                    // Flight lists and suspended flight lists both unwrap an
                    // AbstractDbqFlightGeneral and differ only in the restorable type passed to
                    // playback.
                    parametersFlightList.setQuery(((AbstractDbqFlightGeneral) replayedQuery.getQuery()).getDelegate());
                    parametersFlightList.setReply((DbrFlightGeneral) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.FLIGHT_LIST_QUERY, parametersFlightList,
                            boundsAndStates);
                    break;
                case SUSPENDED_FLIGHT_LIST_QUERY :
                    final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> parametersSuspFlightList = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersSuspFlightList);
                    parametersSuspFlightList.setQuery(((AbstractDbqFlightGeneral) replayedQuery.getQuery()).getDelegate());
                    parametersSuspFlightList.setReply((DbrFlightGeneral) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.SUSPENDED_FLIGHT_LIST_QUERY, parametersSuspFlightList,
                            boundsAndStates);
                    break;
                case TRAFFIC_CAPACITY_QUERY :
                    final AtfcmRestorableQueryReply<DbqLocationCapacity, DbrLocationCapacity> parametersCapacity = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersCapacity);
                    parametersCapacity.setQuery(((AbstractDbqLocationCapacity) replayedQuery.getQuery()).getDelegate());
                    parametersCapacity.setReply((DbrLocationCapacity) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.TRAFFIC_CAPACITY_QUERY, parametersCapacity,
                            boundsAndStates);
                    break;
                case TRAFFIC_VOLUME_ACTIVATION_QUERY :
                    final AtfcmRestorableQueryReply<DbqTvActivation, DbrTvActivation> parametersTvActivation = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersTvActivation);
                    // Traffic volume activation and aerodrome details pass the stored query as it
                    // is, without unwrapping.
                    parametersTvActivation.setQuery((DbqTvActivation) replayedQuery.getQuery());
                    parametersTvActivation.setReply((DbrTvActivation) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.TRAFFIC_VOLUME_ACTIVATION_QUERY, parametersTvActivation,
                        boundsAndStates);
                    break;
                case AERODROME_DETAILS_QUERY :
                    final AtfcmRestorableQueryReply<DbqAdData, DbrAdData> parametersAdData = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersAdData);
                    parametersAdData.setQuery((DbqAdData) replayedQuery.getQuery());
                    parametersAdData.setReply((DbrAdData) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.AERODROME_DETAILS_QUERY, parametersAdData,
                        boundsAndStates);
                    break;
                case ROUTE_CATALOG_QUERY:
                    final AtfcmRestorableQueryReply<DbqSr, DbrSr> parametersRouteCat = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersRouteCat);
                    // The route catalogue unwraps DbqSrCat into DbqSr.
                    parametersRouteCat.setQuery(((DbqSrCat) replayedQuery.getQuery()).getDelegate());
                    parametersRouteCat.setReply((DbrSr) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.ROUTE_CATALOG_QUERY, parametersRouteCat,
                        boundsAndStates);
                    break;
                case FLIGHT_DATA_QUERY:
                    final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> parametersFlightData = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersFlightData);
                    parametersFlightData.setQuery(((DbqFlightGeneralData) replayedQuery.getQuery()).getDelegate());
                    parametersFlightData.setReply((DbrFlightGeneral) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.FLIGHT_DATA_QUERY, parametersFlightData,
                        boundsAndStates);
                    break;
                case DEPARTURE_AND_REGDELAYS_QUERY:
                    final AtfcmRestorableQueryReply<Query, Reply> parametersDepAndRegDelays = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersDepAndRegDelays);
                    // Uses the generic Query and Reply types, so any stored query and reply
                    // objects pass these casts.
                    parametersDepAndRegDelays.setQuery((Query)replayedQuery.getQuery());
                    parametersDepAndRegDelays.setReply((Reply)replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.DEPARTURE_AND_REGDELAYS_QUERY, parametersDepAndRegDelays,
                        boundsAndStates);
                    break;
                case FLIGHT_HISTORY_QUERY:
                    final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> parametersFlightHist = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersFlightHist);
                    parametersFlightHist.setQuery(((DbqFlightGeneralLog) replayedQuery.getQuery()).getDelegate());
                    parametersFlightHist.setReply((DbrFlightGeneral) replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.FLIGHT_HISTORY_QUERY, parametersFlightHist,
                        boundsAndStates);
                    break;
                case CASA_REGULATIONS_QUERY:
                    final AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure> parametersCasaReg = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersCasaReg);
                    // CASA regulations and regulation description share the DbqRetrieveMeasure and
                    // DbrRetrieveMeasure types and differ only in the restorable type.
                    parametersCasaReg.setQuery((DbqRetrieveMeasure)replayedQuery.getQuery());
                    parametersCasaReg.setReply((DbrRetrieveMeasure)replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.CASA_REGULATIONS_QUERY, parametersCasaReg,
                        boundsAndStates);
                    break;
                case REGULATION_DESCRIPTION_QUERY:
                    final AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure> parametersRegDesc = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersRegDesc);
                    parametersRegDesc.setQuery((DbqRetrieveMeasure)replayedQuery.getQuery());
                    parametersRegDesc.setReply((DbrRetrieveMeasure)replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.REGULATION_DESCRIPTION_QUERY, parametersRegDesc,
                        boundsAndStates);
                    break;
                case REROUTINGS_QUERY:
                    final AtfcmRestorableQueryReply<DbqRerouteMonitoring, DbrRerouteMonitoring> parametersReroute = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersReroute);
                    parametersReroute.setQuery((DbqRerouteMonitoring)replayedQuery.getQuery());
                    parametersReroute.setReply((DbrRerouteMonitoring)replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.REROUTINGS_QUERY, parametersReroute,
                        boundsAndStates);
                    break;
                case ATC_CONFIGURATION_QUERY:
                    final AtfcmRestorableQueryReply<DbqAtcConfiguration, DbrAtcConfiguration> parametersAtcConf = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersAtcConf);
                    parametersAtcConf.setQuery((DbqAtcConfiguration)replayedQuery.getQuery());
                    parametersAtcConf.setReply((DbrAtcConfiguration)replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.ATC_CONFIGURATION_QUERY, parametersAtcConf,
                        boundsAndStates);
                    break;
                case FLIGHT_OPERATIONAL_LOG_QUERY:
                    final AtfcmRestorableQueryReply<DbqFlightOplog, DbrFlightOplog> parametersFlightOplog = new AtfcmRestorableQueryReply<>();
                    this.configureParameters(parametersFlightOplog);
                    parametersFlightOplog.setQuery((DbqFlightOplog)replayedQuery.getQuery());
                    parametersFlightOplog.setReply((DbrFlightOplog)replayedQuery.getReply());
                    ctrl = AtfcmApplicationControllerImpl.getInstance().playback(AtfcmRestorableType.FLIGHT_OPERATIONAL_LOG_QUERY, parametersFlightOplog,
                        boundsAndStates);
                    break;
                // Types without a case, such as NOT_RESTORABLE_QUERY or TOWER_DEPARTURE_QUERY,
                // leave ctrl null and reach the error message below.
                default :
                    break;
            }

            // Reached both from the default case and when playback returns no controller.
            if (ctrl == null) {
                notifyMessage(MessageLevel.ERROR, "Query Replay", "Unable to start corresponding Query Screen!", "Playback aborted.", PromptOptions.OK);
            }
        }
        else {
            // Reached when no row has the unique id or the reply passed in is null.
            notifyMessage(MessageLevel.ERROR, "Query Replay", "Unable to playback selected query!", "", PromptOptions.OK);
        }
    }

    /**
     * The destination is taken from the selectedQuery field, not from the row found in
     * replyRetrieved. A fresh action-state map sets "Normal/Proposal" and "Shift" to false for the
     * played-back screen.
     */
    private void configureParameters(AtfcmRestorableQueryReply<? extends Query, ? extends Reply> parameters) {
        parameters.setDestination(selectedQuery.getDestination());
        parameters.setActionStates(new HashMap<String, Boolean>());
        parameters.getActionStates().put("Normal/Proposal", Boolean.FALSE);
        parameters.getActionStates().put("Shift", Boolean.FALSE);
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
        // The dialog works on the table model directly, so applying a filter changes the visible
        // rows and, through the model listener, the count label.
        OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, getFrameAdapter().getTopmostFrame(), (QueryReplyReplayTableModel)replyView.getQueriesTable().getModel());
        dlg.setVisible(true);
    }

    /**
     * Identifies this screen as the QUERY_REPLY_REPLAY_QUERY restorable type.
     */
    public Enum<?> getComponentType() {
        return AtfcmRestorableType.QUERY_REPLY_REPLAY_QUERY;
    }

    @Override
    protected Dimension getPreferredSize() {
        // Fixed starting size of 600 by 500 pixels, regardless of the panels' own preferred sizes.
        return new Dimension(600, 500);
    }
}
