/*
 * Drives a window that finds one flight and lists alternate routes for it, then lets the user
 * generate, try, apply or plot those routes. The query panel edits a DbqFlightGeneral through the
 * arcid/adep/iobt change handlers. doLaunchQuery checks that query and sends it, together with a
 * route-generation request built by getGenerateRoutesQuery, in one foreground task. Routes appear
 * only if setAlternateRoutes has stored a reply before refreshReplyViewContent runs.
 * refreshReplyViewContent keeps the first flight as flightData and fills the route table. Later
 * generate, try and apply replies come back through routesGenerated and rerouteProcessed, which
 * merge proposals into the table's original content and re-run filterRoutes; that method copies
 * the checkbox states into the show* fields that the table filters read.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.domain.atfcm.AddressTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.ReroutingRequestStatusHelper;
import selveria.cfmu.chmi.domain.atfcm.RouteTypeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.routecatalog.PlotRoutesTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightalternateroutes.GenerateRoutesQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightalternateroutes.RerouteApplyFileQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightalternateroutes.RerouteApplyQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightalternateroutes.RerouteTryQueryTask;
import selveria.cfmu.chmi.task.printing.PrintTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.CHMIOptionPane;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.PrintPreviewerPanel;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.arcid.ArcIdEditorListener;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.DelayFormat;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.FlightAlternateRoutesReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.RouteDetailsPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.StdRtAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.bookedreroute.BookedReroutePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.bookedreroute.BookedRerouteQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.common.HeaderInfoPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.reroutepreparation.ReroutePreparationPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.rerouterequestconfirmation.RerouteRequestConfirmationPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.rerouterequestconfirmation.RerouteRequestConfirmationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AOWIRSourceAndConstraints;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AirNavigationUnitNetworkAddress;
import selveria.cfmu.cua.domain.atfcm.AoRerouteReferenceFlight;
import selveria.cfmu.cua.domain.atfcm.AvoidOrViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingAirspaceId;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.Field15;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FilingRule;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;
import selveria.cfmu.cua.domain.atfcm.FreezeTP;
import selveria.cfmu.cua.domain.atfcm.HorizontalReroutingSource;
import selveria.cfmu.cua.domain.atfcm.IFPSCompliancyRequired;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.ReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.ReroutingSource;
import selveria.cfmu.cua.domain.atfcm.SpeedUnit;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRt;
import selveria.cfmu.cua.domain.atfcm.ViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.WirOperation;
import selveria.cfmu.cua.domain.atfcm.WirProposal;
import selveria.cfmu.cua.domain.atfcm.XdcInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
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
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

/**
 * Controller implementation for Flight/Alternate Routes.
 */
public class FlightAlternateRoutesQueryControllerImpl
    extends
    AtfcmQueryControllerImpl<FlightAlternateRoutesQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
    implements FlightAlternateRoutesQueryController {

    /**
     * Reply side of the window: route table, route details panel (constraints, filters, Max
     * Shift+Delay), flight header panel and route status text area. It is built once in the
     * constructor and wired in createReplyPanel.
     */
    private final FlightAlternateRoutesReplyPanel replyView;

    /**
     * Query side of the window (date selector, ARCID/ADEP/IOBT combos, read-only ADES field). It
     * shares the superclass date spinner model and is wired in createQueryPanel.
     */
    private final FlightAlternateRoutesQueryPanel queryView;

    /**
     * Entry of the horizontal/vertical combo. Selection is tested with == against this constant,
     * which holds because createReplyPanel builds the combo model from these same two instances.
     */
    private static final String OPTION_HOR = "Horizontal Alternatives";

    private static final String OPTION_VER = "Vertical Alternatives";

    /**
     * Limit on the total number of space-separated tokens across the four via/avoid fields. For
     * example, "P1 P2 P3" in via point plus "A1 A2" in avoid airspace counts 5 and is accepted,
     * while 11 tokens block generation.
     */
    private static final int MAX_GENERATE_CONSTRAINTS = 10;


    /**
     * Formats update timestamps as day-hour:minute for dialog titles and route status lines; for
     * example, the 7th at 14:05 gives "07-14:05".
     */
    private static final DateTimeFormat evalDateFormat = new DateTimeFormat("dd-HH:mm");

    /**
     * Date format for the IOBD label in the header panels shared by the reroute dialogs.
     */
    private static final DateFormat dateFormat = new DateFormat("EEE dd MMM yyyy");
    /**
     * Pads the user-route counter to two digits. addCount 3 gives "03", so a new user route id
     * reads like "ABCD WXYZ U03".
     */
    private static final DecimalFormat uformat = new DecimalFormat("00");

    /**
     * Popup action "Create New". It opens the reroute preparation dialog for the selected row, and
     * updatePopupMenu enables it only when try or apply is possible.
     */
    private Action reroutePreparationAction;

    /**
     * Popup action "Apply (book)". It sends an apply request with filing rule O after
     * confirmation.
     */
    private Action rerouteApplyAction;

    /**
     * Popup action "Apply (file)". It sends an apply request with filing rule F after
     * confirmation.
     */
    private Action rerouteApplyFileAction;

    private Action plotRouteAction;

    private Action plotAllRoutesAction;

    /**
     * The five popup actions in creation order. enableActions and registerActions work only
     * through this list, so an action that is not added here is neither registered nor
     * bulk-disabled.
     */
    private List<Action> allActions = new ArrayList<Action>();

    /**
     * Stays false until refreshQueryViewContent has filled the query editors once. Until then the
     * ARCID/ADEP/IOBT change handlers ignore events, so filling the combos does not write into the
     * query.
     */
    private boolean isInitCompleted = false;

    /**
     * These four flags are read by the TableFilter instances in createReplyPanel each time the
     * model filters. They change only when filterRoutes copies the checkbox states into them.
     */
    private boolean showStdRoute = true;
    private boolean showGenRoute = true;
    private boolean showUsrRoute = true;
    private boolean showIfpsCompliantOnly = true;

    /**
     * First flight of the last flight reply. It is null until a reply arrives. applySecurity,
     * setHeaderPanelData, updatePopupMenu and addRoute dereference it, so they expect a reply to
     * be present.
     */
    private FieldDataSet flightData = null;

    /**
     * Route proposals from the last combined query. doLaunchQuery clears it, setAlternateRoutes
     * fills it, and refreshReplyViewContent turns it into table rows.
     */
    private DbrAoReroute alternateRoutes = null;
    /**
     * Sequence number for the next user route id. addRoute and the preparation dialog
     * post-increment it each time they create a "U" id, and this class never resets it.
     */
    private int addCount = 1;

    /**
     * Passes no initial query to the superclass. Both panels are created here so that the later
     * createQueryPanel and createReplyPanel calls can attach listeners to them.
     */
    public FlightAlternateRoutesQueryControllerImpl() {
        super(null);
        this.replyView = new FlightAlternateRoutesReplyPanel();
        this.queryView = new FlightAlternateRoutesQueryPanel(dateSpinnerModel);
    }

    /** {@inheritDoc} */
    @Override
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // A change to any of these three preferences triggers handlePreferenceEvent, which
        // restyles the route table.
        return new PreferenceKey<?>[] {AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                                       AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                                       AtfcmPreferences.ATFM_LIST_DEFAULT_FONT};
    }

    /** {@inheritDoc} */
    @Override
    protected <T> void handlePreferenceEvent(
        PreferenceKey<T> id,
        T oldValue,
        T newValue) {
        // The changed key and values are ignored; all three preferences are reapplied at once.
        setReplyViewPreferences();
    }

    /**
     * Set inherited colors and font loaded from prefs.
     */
    private static void setTableColorsAndFont(JTable table) {
        // Selected rows swap the list background and foreground, so a selection is drawn as the
        // inverse of a normal row.
        final Color prefsBackgroundColor = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        final Color prefsForegroundColor = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        table.setBackground(prefsBackgroundColor);
        table.setForeground(prefsForegroundColor);
        table.setSelectionForeground(prefsBackgroundColor);
        table.setSelectionBackground(prefsForegroundColor);
        final Font font = (Font)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
        table.setFont(font);
        table.getTableHeader().setFont(font);
        // Row height is taken from the rendered height of "W" in the current font, so a larger
        // preference font gives taller rows.
        final Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W",
                                                                                      table.getGraphics());
        table.setRowHeight((int)rec.getHeight());
        table.repaint();
    }

    /**
     * Set colours/fonts on the reply table.
     */
    private void setReplyViewPreferences() {
        // The table model wraps the route table; its getTable result is what gets styled.
        FlightAlternateRoutesTableModel model = (FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable().getModel();
        setTableColorsAndFont(model.getTable());
    }

    /** {@inheritDoc} */
    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // Moves focus to the ARCID editor, the first field that doLaunchQuery checks.
        this.queryView.getArcidComboBox().getRoot().requestFocus();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canClone() {
        // Cloning is off, which matches the empty doClone.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canExport() {
        // Export is on. doPrint checks for ExportService so that exported output gets extra line
        // breaks.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canFilter() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canNextPrevious() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canNormalProposal() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canPoll() {
        return false;
    }


    /** {@inheritDoc} */
    @Override
    protected boolean canPrint() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canReset() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canShift() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canObsolete() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
    }

    /** {@inheritDoc} */
    @Override
    protected boolean continueResulthandling(DbrFlightGeneral result) {
        // A reply counts as usable only when it holds at least one flight. Only then are the query
        // date and the ARCID/ADEP histories saved. A null or empty flight array leads to the reset
        // proposal and a false return.
        if ((result.getResultset() != null) && (result.getResultset().getFlights() != null)
            && (result.getResultset().getFlights().length > 0)) {
            // Remember the last used query date.
            DateUtil.setLastUsedQueryDate(this.queryView.getDateSelector().getDate(),
                                          getDestination());
            // The trimmed ARCID is appended to the preference history only when it is not blank;
            // the ADEP below follows the same rule.
            String arcid = getAcQuery().getAircraftId();

            if ((arcid != null) && (arcid.trim().length() > 0)) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_ARCID, 8,
                                 arcid.trim());
            }
            String adepid = getAcQuery().getAdepId();


            if ((adepid != null) && (adepid.trim().length() > 0)) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 8,
                                 adepid.trim());
            }
            return true;
        }
        // No matching flight: the user is offered a reset of the query instead of an empty reply
        // view.
        proposeResetQueryFollowingError(
                "Alternate Routes.\n" + "No Flights found matching your query criteria.");
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected DbqFlightGeneral createDefaultQuery() {
        // Starting query: forecast flights are excluded, the aircraft-operator filter is empty,
        // counting is off, and the period uses the current or last used date. The selection is an
        // AcFlightQuery with empty ARCID and the query period switched on, and the projection is
        // limited to the fields this view needs.
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setIncludeForecastFlights(StatusYesNo.N);
        query.setAoIds(new String[0]);
        final Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(),
                                                                                      getDataset());
        query.setQueryPeriod(getQueryPeriod(currentOrLastSelectedDate));
        AcFlightQuery cuaFlightData = new AcFlightQuery();
        // The aircraft id starts empty, so doLaunchQuery refuses to send until the user types one.
        cuaFlightData.setAircraftId("");
        query.setQuery(CountOption.N);
        cuaFlightData.setUseQueryPeriod(StatusYesNo.Y);
        query.setSelection(cuaFlightData);
        query.setFlightQueryFields(AtfcmQueryConstants.ALTERNATE_ROUTES_PROJECTION_FIELDS);
        return query;
    }

    /**
     * Create a default queryPeriod from a given date.
     *
     * @param date the date
     * @return QueryPeriod
     */
    private static QueryPeriod getQueryPeriod(Date date) {
        // Builds a one-date period with both bounds at 00:00. The fixed "0000" always parses, and
        // any ParseException is rethrown unchecked instead of being declared.
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(date);
        try {
            queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
            queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
            return queryPeriod;
        }
        catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Every edit and query builder reads ARCID, ADEP and IOBT through this cast. It relies on the
     * selection being the AcFlightQuery set in createDefaultQuery.
     */
    private AcFlightQuery getAcQuery() {
        return ((AcFlightQuery)getCurrentQuery().getSelection());
    }

    /**
     * Whitespace-only input is stored as null rather than blank text, so the blank check in
     * doLaunchQuery and the query comparison see one value for "nothing typed".
     */
    private void arcidChanged(String text) {
        if (!this.isInitCompleted) {
            return;
        }
        if (text.trim().length() == 0) {
            text = null;
        }
        getAcQuery().setAircraftId(text);
        editionPerformed();
    }

    /**
     * Same blank-to-null rule as ARCID, applied to the departure aerodrome.
     */
    private void adepChanged(String text) {
        if (!this.isInitCompleted) {
            return;
        }
        if (text.trim().length() == 0) {
            text = null;
        }
        getAcQuery().setAdepId(text);
        editionPerformed();
    }

    /**
     * The text argument is not used. The time comes from the combo's own parsing, so the query
     * holds whatever getSelectedTime returns for the current text.
     */
    private void iobtChanged(String text) {
        if (!this.isInitCompleted) {
            return;
        }
        final TimeHHMM iobt = this.queryView.getIobtComboBox().getSelectedTime();
        getAcQuery().setTime(iobt);
        editionPerformed();
    }


    /** {@inheritDoc} */
    @Override
    protected JComponent createQueryPanel() {
        // Shared by the ADEP and IOBT editors: plain Enter launches the current query, while Enter
        // with Ctrl held does nothing here.
        KeyListener enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    launchQuery(getCurrentQuery());
                }
            }
        };
        // Changes made during a UI refresh (for example setDate in refreshQueryViewContent) are
        // skipped, so only user changes update the period and mark the query edited.
        this.queryView.getDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                if (!isRefreshingUI()) {
                    ((DbqFlightGeneral)getCurrentQuery()).getQueryPeriod().setDate(date);
                    editionPerformed();
                }
            }

        });

        // alphabetic definition domain for the ADEP editor
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // The ARCID editor launches the query itself and reports text changes, so it does not need
        // the shared Enter listener.
        this.queryView.getArcidComboBox()
            .addListener(new ArcIdEditorListener() {
                public void queryFired() {
                    launchQuery(getCurrentQuery());
                }

                public void arcIdChanged(String arcId) {
                    if (!isRefreshingUI()) {
                        arcidChanged(arcId);
                    }
                }
            });
        // The ADEP editor is limited by the alphabetic definition domain. Its document listener
        // feeds adepChanged on every keystroke unless a UI refresh is in progress.
        this.queryView.getAdepComboBox().setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
        ((JTextField)this.queryView.getAdepComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    adepChanged(newText);
                }
            }

        });
        ((JTextField)this.queryView.getAdepComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        // The Enter listener is attached to the editor component because keys reach that text
        // field, not the combo box.
        this.queryView.getAdepComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        // IOBT starts empty, so the "missing mandatory IOBT" check applies until a time is picked
        // or returned by a reply.
        this.queryView.getIobtComboBox().setSelectedItem(null);
        ((JTextField)this.queryView.getIobtComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    iobtChanged(newText);
                }
            }

        });
        ((JTextField)this.queryView.getIobtComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        this.queryView.getIobtComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        this.queryView.getArcidComboBox().setEditable(true);
        this.queryView.getAdepComboBox().setEditable(true);
        this.queryView.getIobtComboBox().setEditable(true);
        // ADES cannot be typed. refreshReplyViewContent fills it from the returned flight.
        this.queryView.getAdesTextField().setEditable(false);
        this.queryView.getAdesTextField().setFocusable(false);
        return this.queryView;
    }

    /**
     * Document that upper-cases every inserted string and ignores null inserts. The four
     * constraint fields and the route description area of the preparation dialog use it, so
     * constraints and routes are sent in upper case.
     */
    private class UpperCaseDocument extends PlainDocument {
        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

            if (str == null) {
                return;
            }

            super.insertString(offs, str.toUpperCase(), a);
        }
    }


    /**
     * Reads the route details panel into sources and constraints for a generate, try or apply
     * request. It returns null after showing a warning when the token count exceeds the limit, or
     * when vertical mode has no airspace. Each non-blank field becomes one constraint holding the
     * whole field text, even when that text has several tokens.
     */
    private AOWIRSourceAndConstraints createAOWIRSourceAndConstraints() {
        AOWIRSourceAndConstraints aowirSourceAndConstraints = new AOWIRSourceAndConstraints();
        // Both rerouting kinds start as N with no manual routes. Exactly one kind is switched to Y
        // at the end, depending on the combo.
        ReroutingSource reroutingSource = new ReroutingSource();
        reroutingSource.setHorizontalRerouting(StatusYesNo.N);
        reroutingSource.setVerticalRerouting(StatusYesNo.N);
        reroutingSource.setManualReroutings(new Field15[0]);
        aowirSourceAndConstraints.setSource(reroutingSource);

        RouteDetailsPanel routePanel = replyView.getRouteDetailsPanel();
        boolean horizontal = routePanel.getHorizontalVerticalCombo().getSelectedItem() == OPTION_HOR;
        boolean freezeTp = routePanel.getFreezeTpCheckbox().isSelected();

        Set<ReroutingConstraint> reroutingConstraintArray = new HashSet<ReroutingConstraint>();

        String viaPt = routePanel.getViaPtTextField().getText().trim();
        String viaAs = routePanel.getViaAsTextField().getText().trim();
        String avoidPt = routePanel.getAvoidPtTextField().getText().trim();
        String avoidAs = routePanel.getAvoidAsTextField().getText().trim();

        // Check that the number of constraints does not exceed MAX_GENERATE_CONSTRAINTS
        int numConstraints = 0;
        if (StringUtil.isNotBlank(viaPt)) {
            // Counting splits on single spaces, so repeated spaces count as extra tokens: "P1  P2"
            // splits into three parts.
            numConstraints += viaPt.split(" ").length;
        }
        if (StringUtil.isNotBlank(viaAs)) {
            numConstraints += viaAs.split(" ").length;
        }
        if (StringUtil.isNotBlank(avoidPt)) {
            numConstraints += avoidPt.split(" ").length;
        }
        if (StringUtil.isNotBlank(avoidAs)) {
            numConstraints += avoidAs.split(" ").length;
        }

        if (numConstraints > MAX_GENERATE_CONSTRAINTS) {
            notifyMessage(MessageLevel.WARNING,
                          "Generate",
                          "Maximum number of constraints (" + MAX_GENERATE_CONSTRAINTS + ") exceeded.",
                          "No Routes were generated.\n\nPlease remove some constraints in your query criteria.",
                          PromptOptions.OK);
            return null;
        }

        // Vertical rerouting needs at least one airspace
        if (!horizontal && (StringUtils.isBlank(avoidAs) && StringUtils.isBlank(viaAs))) {
            notifyMessage(MessageLevel.WARNING,
                          "Generate",
                          "",
                          "For vertical rerouting, at least one via/avoid Airspace must be specified",
                          PromptOptions.OK);
            return null;
        }

        aowirSourceAndConstraints.setMeasuresToAvoid(new String[0]);

        // After trim the field cannot be null, so the length test decides. The whole string
        // becomes one POINT constraint of the via kind; the avoid kind below uses
        // AvoidReroutingConstraint.
        if ( viaPt != null && viaPt.length() > 0) {
            AvoidViaReroutingConstraint avoidViaReroutingConstraint = new ViaReroutingConstraint();
            AvoidOrViaReroutingConstraint avoidOrViaReroutingConstraint = new AvoidOrViaReroutingConstraint();
            avoidOrViaReroutingConstraint.setPOINT(viaPt);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReroutingConstraint);
            reroutingConstraintArray.add(avoidViaReroutingConstraint);
        }

        if ( avoidPt != null && avoidPt.length() > 0) {
            AvoidViaReroutingConstraint avoidViaReroutingConstraint = new AvoidReroutingConstraint();
            AvoidOrViaReroutingConstraint avoidOrViaReroutingConstraint = new AvoidOrViaReroutingConstraint();
            avoidOrViaReroutingConstraint.setPOINT(avoidPt);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReroutingConstraint);
            reroutingConstraintArray.add(avoidViaReroutingConstraint);
        }

        // Airspace constraints wrap the field text in an airspace id object rather than setting
        // POINT.
        if ( viaAs != null && viaAs.length() > 0) {
            AvoidViaReroutingConstraint avoidViaReroutingConstraint = new ViaReroutingConstraint();
            AvoidOrViaReroutingConstraint avoidOrViaReroutingConstraint = new AvoidOrViaReroutingConstraint();
            AvoidViaReroutingAirspaceId avoidViaReroutingAirspaceId = new AvoidViaReroutingAirspaceId();
            avoidViaReroutingAirspaceId.setAirspaceId(viaAs);
            avoidOrViaReroutingConstraint.setAIRSPACE(avoidViaReroutingAirspaceId);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReroutingConstraint);
            reroutingConstraintArray.add(avoidViaReroutingConstraint);
        }

        if ( avoidAs != null && avoidAs.length() > 0) {
            AvoidViaReroutingConstraint avoidViaReroutingConstraint = new AvoidReroutingConstraint();
            AvoidOrViaReroutingConstraint avoidOrViaReotuingConstraint = new AvoidOrViaReroutingConstraint();
            AvoidViaReroutingAirspaceId avoidViaReroutingAirspaceId = new AvoidViaReroutingAirspaceId();
            avoidViaReroutingAirspaceId.setAirspaceId(avoidAs);
            avoidOrViaReotuingConstraint.setAIRSPACE(avoidViaReroutingAirspaceId);
            avoidViaReroutingConstraint.setConstraint(avoidOrViaReotuingConstraint);
            reroutingConstraintArray.add(avoidViaReroutingConstraint);
        }

        // Constraints come from a HashSet, so the array order follows set iteration, not field
        // order. There are at most four entries, one per non-blank field.
        aowirSourceAndConstraints.setRouteConstraints(reroutingConstraintArray.toArray(new ReroutingConstraint[reroutingConstraintArray.size()]));

        // Horizontal mode adds a source object: the freeze checkbox picks FreezeTP C or N.
        // Pathfinder and route catalogue sources are on, current flights in the system are not
        // used, and no DCT is used for the reference flight.
        if (horizontal) { //horizontal
            HorizontalReroutingSource horizontalReroutingSource = new HorizontalReroutingSource();
            //Rule for sources
            aowirSourceAndConstraints.getSource().setHorizontalRerouting(StatusYesNo.Y);
            aowirSourceAndConstraints.getSource().setHorizontalReroutingSource(horizontalReroutingSource);

            if (freezeTp) {
                horizontalReroutingSource.setFreezeOutsideZone(StatusYesNo.Y);
                horizontalReroutingSource.setFreezeTP(FreezeTP.C);
            } else {
                horizontalReroutingSource.setFreezeOutsideZone(StatusYesNo.N);
                horizontalReroutingSource.setFreezeTP(FreezeTP.N);
            }

                horizontalReroutingSource.setUseCurrentFlightsInSystemSource(StatusYesNo.N);
                horizontalReroutingSource.setUsePathFinderSource(StatusYesNo.Y);
                horizontalReroutingSource.setForPathfinderUseDctForReferenceFlight(StatusYesNo.N);
                horizontalReroutingSource.setUseRouteCatalogueSource(StatusYesNo.Y);
                horizontalReroutingSource.setFreezeOutsideZone(StatusYesNo.N);
        } else { //vertical
            aowirSourceAndConstraints.getSource().setVerticalRerouting(StatusYesNo.Y);
        }
        return aowirSourceAndConstraints;
    }

    /**
     * Create generate routes query
     */
    private DbqAoReroute getGenerateRoutesQuery() {
        // Query for route generation. The flight is identified by ARCID, ADEP and IOBT, where IOBT
        // adds the IOBT time value to the query date's time value. It uses operation C (try
        // candidates), filing rule N, the Max Shift+Delay field, overload computation on, and a
        // fixed AFTN address that does not come from preferences.
        DbqAoReroute query = new DbqAoReroute();
        query.setForFlight(new AoRerouteReferenceFlight());
        query.getForFlight().setFlightIdentifier(new FlightId());
        query.getForFlight().getFlightIdentifier().setAircraftId(
                                                                 getAcQuery().getAircraftId());
        query.getForFlight().getFlightIdentifier().setAdep(getAcQuery().getAdepId());
        query.getForFlight().getFlightIdentifier().setIobt(DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime() +
                                                                                     getAcQuery().getTime().getTime()));

        query.getForFlight().setReferenceFlightPlanIFPSErrors(new IFPSError[0]);
        query.setWirOperation(WirOperation.C);
        query.setFilingRule(FilingRule.N);
        query.setMaxDelay(getMaxDelay());
        query.setComputeOverloadStatus(StatusYesNo.Y);
        query.setTryAlsoNoFreezeTP(StatusYesNo.N);

        AirNavigationUnitNetworkAddress anuAddress = new AirNavigationUnitNetworkAddress();
        anuAddress.setType(FplAddressType.AFTN);
        anuAddress.setInfo("AAAAAAAA");
        query.setAnuAddress(anuAddress);

        query.setIfpsCompliancyRequired(IFPSCompliancyRequired.N);
        // Constraints are built last. A null result discards the whole query, so the caller
        // receives null and sends nothing of its own.
        AOWIRSourceAndConstraints aowirSourceAndConstraints = createAOWIRSourceAndConstraints();

        if (aowirSourceAndConstraints != null) {
            query.setSourceAndConstraints(aowirSourceAndConstraints);
        } else {
            return null;
        }
        return query;
    }

    /**
     * The Generated checkbox is ticked before the task starts, so generated rows are not hidden by
     * the type filter when the reply is merged.
     */
    private void generateRoutes() {
        DbqAoReroute query = getGenerateRoutesQuery();
        if (query != null) {
            this.replyView.getRouteDetailsPanel().getGeneratedCheckBox().setSelected(true);
            launchForegroundTask(new GenerateRoutesQueryTask(getContext(),
                                                             query,
                                                             getDestination(),
                                                             getRoutingContext(),
                                                             getDatasetType()));
        }
    }

    /**
     * @return the Max Shift+Delay value, 0 when empty
     */
    private int getMaxDelay() {
        // Empty text gives 0. Any other non-numeric text makes Integer.parseInt throw
        // NumberFormatException to the caller.
        final String s = this.replyView.getRouteDetailsPanel().getMaxShiftDelayTextField().getText();
        if (StringUtils.isEmpty(s)) {
            return 0;
        } else {
            return Integer.parseInt(s);
        }
    }

    /**
     * Gate for the two apply actions. It needs both a default address type and a non-blank default
     * address id in preferences, and a Max Shift+Delay that parses to 0..9999. On a range error
     * the field gets focus; "10000" is rejected, "9999" is accepted.
     */
    private boolean isQuerySendable() {
        final String defaultAddressType = (String)PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_TYPE);
        final AddressId defaultAddressId = (AddressId)PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_Id);

        // Mandatory Default Originator Address
        if (StringUtil.isBlank(defaultAddressType) || defaultAddressId == null ||
            StringUtil.isBlank(defaultAddressId.getAddress())) {

            notifyMessage(MessageLevel.WARNING,
                          "Warning",
                          "Default Address Id is mandatory.",
                          "Either set it in the Preferences (General / Origin), or use Reroute Preparation in the popup menu.",
                          PromptOptions.OK);

            return false;

        }
            try {
                // Mandatory Arguments
                final int maxShiftDelay = Integer.parseInt(replyView.getRouteDetailsPanel()
                                                                                   .getMaxShiftDelayTextField().getText());

                if (maxShiftDelay < 0 || maxShiftDelay > 9999) {
                    CHMIOptionPane.showMessageDialog(DesktopManager.getInstance()
                            .getDesktopFrame(), "Max Shift+Delay value out of bounds!",
                        "Please, provide a numeric value between 0 and 9999.",
                        "Warning", JOptionPane.WARNING_MESSAGE);

                    replyView.getRouteDetailsPanel()
                        .getMaxShiftDelayTextField()
                        .requestFocus();
                    return false;
                }
            } catch (NumberFormatException nfe) {
                notifyMessage(MessageLevel.WARNING,
                              "Validation error",
                              "Max Shift+Delay value cannot be blank!",
                              "Please, provide a numeric value.",
                              PromptOptions.OK);
                return false;
            }

        return true;
    }

    /**
     * Create try/apply query for the selected route
     */
    private DbqAoReroute getRerouteQuery(StdRtAdapter selectedFlight,
                                         WirOperation wirOperation,
                                         FilingRule filingRule) {
        // Try/apply query for one table row. Unlike generation, IOBT is read straight from the
        // date selector and IOBT combo, and the originator address comes from preferences. The
        // route id is rebuilt from the row's formatted id, and the only manual rerouting is the
        // row's route description.
        DbqAoReroute query = new DbqAoReroute();
        query.setForFlight(new AoRerouteReferenceFlight());
        query.getForFlight().setFlightIdentifier(new FlightId());
        query.getForFlight().getFlightIdentifier().setAircraftId(
                                                                 getAcQuery().getAircraftId());
        query.getForFlight().getFlightIdentifier().setAdep(getAcQuery().getAdepId());
        query.getForFlight().getFlightIdentifier().setIobt(DateHelper.createDateTime(this.queryView.getDateSelector().getDate().getTime() +
                                                                                     this.queryView.getIobtComboBox().getSelectedTime().getTime()));

        query.getForFlight().setReferenceFlightPlanIFPSErrors(new IFPSError[0]);

        query.setWirOperation(wirOperation);
        query.setFilingRule(filingRule);
        query.setIfpsCompliancyRequired(IFPSCompliancyRequired.N);
        query.setComputeOverloadStatus(StatusYesNo.Y);
        query.setTryAlsoNoFreezeTP(StatusYesNo.N);


        AirNavigationUnitNetworkAddress anuAddress = new AirNavigationUnitNetworkAddress();
        final String addressType = (String)PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_TYPE);
        // When the preferred address type maps to NONE, AFTN with empty info is sent instead of
        // the stored address.
        if (OriginatorAddressHelper.getType(addressType) != OriginatorAddressHelper.Types.NONE) {
            anuAddress.setType(AddressTypeHelper.fromName(addressType));
            anuAddress.setInfo(((AddressId)PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_Id)).getAddress());
        } else {
            anuAddress.setType(FplAddressType.AFTN);
            anuAddress.setInfo("");
        }
        query.setAnuAddress(anuAddress);

        //Max Shift+Delay
        query.setMaxDelay(getMaxDelay());

            // The formatted id is split by fixed positions: chars 0-3 are "from", 5-8 are "to",
            // and char 10 is the type. "ABCD WXYZ 7" gives SR with sequence 7. "ABCD WXYZ G12"
            // gives GR with sequence 12 parsed from index 11, and 'U' gives UR the same way. Any
            // other char, or a non-numeric tail, throws RuntimeException.
            String routePathId = new StdRouteIdFormat().format(selectedFlight.getStdRouteId());
            int seqNrPos = 0;
            StdRouteId id = new StdRouteId();
            Character type = routePathId.charAt(10);
            if (Character.isDigit(type)) {
                id.setRouteType(ReroutingRouteType.SR);
                seqNrPos = 10;
            }
            else if (type == 'G') {
                id.setRouteType(ReroutingRouteType.GR);
                seqNrPos = 11;
            }
            else if (type == 'U') {
                id.setRouteType(ReroutingRouteType.UR);
                seqNrPos = 11;
            }
            else {
                throw new RuntimeException("Invalid standard route id'" + routePathId + "'");
            }
            try {
                StandardRouteId routeId = new StandardRouteId();
                routeId.setFrom(routePathId.substring(0, 4));
                routeId.setTo(routePathId.substring(5, 9));
                routeId.setSeqNr((Integer.parseInt(routePathId.substring(seqNrPos))));
                id.setStandardRouteId(routeId);
            }
            catch (NumberFormatException e) {
                throw new RuntimeException("Invalid standard route id'" + routePathId + "'",e);
            }
        query.setStdRouteId(id);
        // Constraints are taken from the current panel state. The manual reroutings that
        // createAOWIRSourceAndConstraints left empty are then replaced by the selected row's
        // description.
        query.setSourceAndConstraints(createAOWIRSourceAndConstraints());
        Field15 field15 = new Field15();
        field15.setField15(selectedFlight.getVarDescription());
        query.getSourceAndConstraints().getSource().setManualReroutings(new Field15[] {field15});
        return query;
    }

    /**
     * Send try query for the selected route
     */
    private void sendTryQuery(DbqAoReroute query) {
        // Sends a try-candidates request. The three send methods differ only in the task class,
        // and all run as foreground tasks.
        launchForegroundTask(new RerouteTryQueryTask(getContext(),
                                                     query,
                                                     getDestination(),
                                                     getRoutingContext(),
                                                     getDatasetType()));
    }

    /**
     * Send apply booked query for the selected route
     */
    private void sendApplyQuery(DbqAoReroute query) {
        // Apply with filing rule O (book); chosen by the confirmation dialog.
        launchForegroundTask(new RerouteApplyQueryTask(getContext(),
                                                       query,
                                                       getDestination(),
                                                       getRoutingContext(),
                                                       getDatasetType()));
    }

    /**
     * Send apply file query for the selected route
     */
    private void sendApplyFileQuery(DbqAoReroute query) {
        // Apply with filing rule F (file); chosen by the confirmation dialog for any rule other
        // than O.
        launchForegroundTask(new RerouteApplyFileQueryTask(getContext(),
                                                           query,
                                                           getDestination(),
                                                           getRoutingContext(),
                                                           getDatasetType()));
    }

    /**
     * Called when a reroute request has been processed.
     * @param result
     */
    public void rerouteProcessed(DbrAoReroute result, DbqAoReroute request) {
        // A null result or one without proposals changes nothing. A single proposal answering an
        // apply request with status O or L opens the booked dialog and leaves the table unchanged.
        // Every other reply is merged into the table rows.
        if (result != null && result.getAoWirProposals().length > 0) {
            if ( result.getAoWirProposals().length == 1 && request.getWirOperation() == WirOperation.A &&
                 (result.getAoWirProposals()[0].getRequestStatus() == ReroutingRequestStatus.O ||
                  result.getAoWirProposals()[0].getRequestStatus() == ReroutingRequestStatus.L)) {
                showBookedReroute(result.getTimeStamp(), result.getAoWirProposals()[0], request);
                return;
            }
                // The list from getOriginalContent is extended here and then handed back to
                // setContent, so rows hidden by the filter stay in the content.
                List<StdRtAdapter> existingAdapters = ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                                                       .getModel())
                    .getOriginalContent();
                // The current selection is kept as the row to reselect. Each newly added route
                // replaces it, so with several new routes the last one ends up selected.
                StdRtAdapter toSelect = getSelectedRoute();
                for (WirProposal wirProposal : result.getAoWirProposals()) {
                    WirOperation wirOperation = request.getWirOperation();

                    // A proposal that matches an existing row by StdRouteId updates that row in
                    // place. Any other proposal becomes a new row in the original content, and the
                    // manual checkbox is ticked so it passes the type filter.
                    StdRtAdapter existingAdapter = getExistingRoute(wirProposal.getStdRouteId());
                    if (existingAdapter != null) {
                        existingAdapter.update(wirProposal, result, flightData, wirOperation);
                    }
                    else {
                        StdRtAdapter newRoute = new StdRtAdapter(wirProposal, result,
                                                                 flightData, wirOperation);
                        existingAdapters.add(newRoute);
                        this.replyView.getRouteDetailsPanel().getManualCheckBox().setSelected(true);
                        toSelect = newRoute;
                    }
                }
                ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                 .getModel())
                    .setContent(existingAdapters);
                // The Manual checkbox may have been ticked with setSelected, which fires no
                // ActionEvent, so filters are re-read explicitly before reselection.
                filterRoutes();
                if (toSelect != null) {
                    // Reselection searches only visible rows; a route hidden by the filters stays
                    // unselected.
                    selectRoute(toSelect.getStdRouteId());
                }
        }
    }

    /**
     * Match uses StdRouteId.equals over all rows, and the first match is returned.
     */
    private StdRtAdapter getExistingRoute(StdRouteId stdRouteId) {
        // All rows are searched, including routes hidden by the current filter.
        for (StdRtAdapter adapter : ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                .getModel()).getOriginalContent()) {
            if (adapter.getStdRouteId().equals(stdRouteId) ) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * The row index counts entries of the visible content. The loop stops at the first equal id,
     * and nothing is selected when no visible row matches.
     */
    private void selectRoute(StdRouteId stdRouteId) {
        int row = 0;
        for (StdRtAdapter adapter : ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                .getModel()).getVisibleContent()) {
            if (adapter.getStdRouteId().equals(stdRouteId) ) {
                this.replyView.getFlightAlternateRoutesTable().getSelectionModel().setSelectionInterval(row, row);
                break;
            }
            row++;
        }
    }

    /**
     * Enable the reroute dialog buttons according to the flight state and access rights.
     */
    private void applySecurity(ReroutePreparationPanel rerouteDialog) {
        // Sets the preparation dialog buttons. A flight counts as regulated when it has a most
        // penalising regulation. Each button needs the right that matches that state, and the
        // reroutable value and filing rule then decide: T allows try; A with O allows try and
        // apply; A with F allows all three; A with N allows try; anything else disables all. For
        // example, a regulated A/F flight with try and apply-file rights but no apply right
        // enables Try and Apply (file) only.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        boolean regulatedFlight = (flightData.getAssociatedRegulations() != null && flightData.getAssociatedRegulations().getMostPenalisingAssociatedRegulation() != null);

        boolean tryRouteEnabled = (regulatedFlight && accessManager.hasAccessTo_FltWirTry(getDestination())) ||
                              !regulatedFlight && accessManager.hasAccessTo_FltWirTryNonReg(getDestination());
        boolean applyRouteEnabled = (regulatedFlight && accessManager.hasAccessTo_FltWirApp(getDestination())) ||
                              !regulatedFlight && accessManager.hasAccessTo_FltWirAppNonReg(getDestination());
        boolean applyFileRouteEnabled = (regulatedFlight && accessManager.hasAccessTo_FltWirAppFile(
                                             getDestination())) ||
                                   !regulatedFlight && accessManager.hasAccessTo_FltWirAppFileNonReg(
                                       getDestination());

        switch (flightData.getReroutable()) {
        case T: // Try only
            rerouteDialog.getTryButton().setEnabled(tryRouteEnabled);
            rerouteDialog.getApplyButton().setEnabled(false);
            rerouteDialog.getApplyFileButton().setEnabled(false);
            break;
        case A: // Try and Apply, depending on the filing rule
            switch (flightData.getFilingRule()) {
            case O:
                rerouteDialog.getTryButton().setEnabled(tryRouteEnabled); // Regulated/Access security checked
                rerouteDialog.getApplyButton().setEnabled(applyRouteEnabled); // Regulated/Access security checked
                rerouteDialog.getApplyFileButton().setEnabled(false);
                break;
            case F:
                rerouteDialog.getTryButton().setEnabled(tryRouteEnabled); // Regulated/Access security checked
                rerouteDialog.getApplyButton().setEnabled(applyRouteEnabled); // Regulated/Access security checked
                rerouteDialog.getApplyFileButton().setEnabled(applyFileRouteEnabled); // Regulated/Access security checked
                break;
            case N:
                rerouteDialog.getTryButton().setEnabled(tryRouteEnabled); // Regulated/Access security checked
                rerouteDialog.getApplyButton().setEnabled(false);
                rerouteDialog.getApplyFileButton().setEnabled(false);
                break;
            default:
                rerouteDialog.getTryButton().setEnabled(false);
                rerouteDialog.getApplyButton().setEnabled(false);
                rerouteDialog.getApplyFileButton().setEnabled(false);
                break;
            }
            break;
        default:
            //Disable all
            rerouteDialog.getTryButton().setEnabled(false);
            rerouteDialog.getApplyButton().setEnabled(false);
            rerouteDialog.getApplyFileButton().setEnabled(false);
            break;
        }
    }

    /**
     * Fills the common header used by the preparation, confirmation and booked dialogs. Date and
     * IOBT come from the query panel, ARCID and ADEP from the query, and ADES from flightData.
     */
    private void setHeaderPanelData(HeaderInfoPanel headerPanel, String title) {
        headerPanel.getTitleBorder().setTitle(title);
        headerPanel.getIobdValueLabel().setText(
                                                dateFormat.format(this.queryView.getDateSelector().getDate()));
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
        headerPanel.getIobtValueLabel().setText(timeFormat.format(this.queryView.getIobtComboBox().getSelectedTime()));
        headerPanel.getArcidValueLabel().setText(getAcQuery().getAircraftId());
        headerPanel.getAdepValueLabel().setText(getAcQuery().getAdepId());
        headerPanel.getAdesValueLabel().setText(flightData.getAdesId());
    }

    /**
     * The wasCancelled check right after setVisible relies on the dialog blocking until it is
     * closed. On OK, a manual-reroute query is built from the dialog. An edited non-user route
     * gets a new user id. A try is sent directly, and an apply goes through the confirmation
     * dialog.
     */
    private void showReroutePreparationDialog(String routePathId, DateTime updateTimeStamp, String currentRoute, String maxShiftDelay, String previousActionStatus) {
        ReroutePreparationPanel rerouteDialog = new ReroutePreparationPanel(DesktopManager.getInstance().getDesktopFrame());
        applySecurity(rerouteDialog);

        // The title is the route id, plus " (Upd dd-HH:mm)" when the row has an update time; new
        // user routes have none.
        StringBuffer titleBuffer = new StringBuffer(routePathId);
        if (updateTimeStamp != null) {
            titleBuffer.append(" (Upd ");
            titleBuffer.append(evalDateFormat.format(updateTimeStamp));
            titleBuffer.append(")");
        }

        rerouteDialog.getMaxShiftDelayTextField().setText(maxShiftDelay);
        // The upper-casing document must be installed before setText, otherwise the route text
        // would go into the replaced document.
        rerouteDialog.getRouteDescriptionPanel().getRouteDescriptionTextArea().setDocument(new UpperCaseDocument());
        rerouteDialog.getRouteDescriptionPanel().getRouteDescriptionTextArea().setText(currentRoute);

        // Main Header Info
        setHeaderPanelData(rerouteDialog.getHeaderInfoPanel(), titleBuffer.toString());

        rerouteDialog.getMessageStatusPanel().getMessageStatusTextArea().setText(previousActionStatus);
        rerouteDialog.getMessageStatusPanel().getMessageStatusTextArea().setEnabled(true);
        // Collapsing the selection to 0 keeps the caret, and so the view, at the start of the
        // status text.
        rerouteDialog.getMessageStatusPanel().getMessageStatusTextArea().setSelectionStart(0);
        rerouteDialog.getMessageStatusPanel().getMessageStatusTextArea().setSelectionEnd(0);

        rerouteDialog.setSize(new Dimension(600, 450));
        rerouteDialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        rerouteDialog.setVisible(true);

        if (!rerouteDialog.wasCancelled()) {
            // Reroute Query Creation
            DbqAoReroute query = new DbqAoReroute();
            query.setForFlight(new AoRerouteReferenceFlight());
            query.getForFlight().setFlightIdentifier(new FlightId());
            query.getForFlight().getFlightIdentifier().setAircraftId(getAcQuery().getAircraftId());
            query.getForFlight().getFlightIdentifier().setAdep(getAcQuery().getAdepId());
            query.getForFlight().getFlightIdentifier().setIobt(DateHelper.createDateTime(this.queryView.getDateSelector().getDate().getTime() +
                                                                                         this.queryView.getIobtComboBox().getSelectedTime().getTime()));

            query.getForFlight().setReferenceFlightPlanIFPSErrors(new IFPSError[0]);

            query.setWirOperation(rerouteDialog.getWirOperation());
            query.setFilingRule(rerouteDialog.getFilingRule());

            // A null result from the dialog's originator address is replaced by AFTN with empty
            // info.
            AirNavigationUnitNetworkAddress anuAddress = OriginatorAddressHelper.createAddress(rerouteDialog.getRerouteOriginatorAddress());
            if (anuAddress == null) {
                anuAddress = new AirNavigationUnitNetworkAddress();
                anuAddress.setType(FplAddressType.AFTN);
                anuAddress.setInfo("");
            }
            query.setAnuAddress(anuAddress);
            // This parses the dialog field directly; non-numeric text shows a warning and nothing
            // is sent.
            try {
                // Non-numeric text, including an empty field, shows a warning and nothing is sent.
                query.setMaxDelay(Integer.parseInt(rerouteDialog.getMaxShiftDelayTextField().getText()));
            } catch (NumberFormatException nfe) {
                notifyMessage(MessageLevel.WARNING,
                              "Validation error",
                              "Invalid Max Shift+Delay value.",
                              "Please, provide a numeric value.",
                              PromptOptions.OK);
                return;
            }

            query.setIfpsCompliancyRequired(IFPSCompliancyRequired.N);
            query.setComputeOverloadStatus(StatusYesNo.Y);
            query.setTryAlsoNoFreezeTP(StatusYesNo.N);

            // Check if new route
            final String newRoute = getFilteredF15(rerouteDialog.getRouteDescriptionPanel().getRouteDescriptionTextArea().getText());


            // Editing the text of a standard or generated route turns it into a new user route
            // instead of changing that row's id. For example, "ABCD WXYZ G12" with addCount 4
            // becomes "ABCD WXYZ U04", and Manual is ticked so the row will show. A route that
            // already has a 'U' id keeps it.
            if (!currentRoute.equals(newRoute) && routePathId.charAt(10) != 'U') {
                routePathId = getAcQuery().getAdepId() + " " + this.flightData.getAdesId()  + " U" + uformat.format(this.addCount++);
                this.replyView.getRouteDetailsPanel().getManualCheckBox().setSelected(true);
            }

             // Standard Route Id Creation
            int seqNrPos = 0;
            // The route id is parsed with the same fixed-position layout as in getRerouteQuery,
            // applied to the possibly renamed id.
            StdRouteId id = new StdRouteId();
            Character type = routePathId.charAt(10);
            if (Character.isDigit(type)) {
                id.setRouteType(ReroutingRouteType.SR);
                seqNrPos = 10;
            }
            else if (type == 'G') {
                id.setRouteType(ReroutingRouteType.GR);
                seqNrPos = 11;
            }
            else if (type == 'U') {
                id.setRouteType(ReroutingRouteType.UR);
                seqNrPos = 11;
            }
            else {
                throw new RuntimeException("Invalid standard route id'" + routePathId + "'");
            }
            try {
                StandardRouteId routeId = new StandardRouteId();
                routeId.setFrom(routePathId.substring(0, 4));
                routeId.setTo(routePathId.substring(5, 9));
                routeId.setSeqNr((Integer.parseInt(routePathId.substring(seqNrPos))));
                id.setStandardRouteId(routeId);
            }
            catch (NumberFormatException e) {
                throw new RuntimeException("Invalid standard route id'" + routePathId + "'",e);
            }

            // Builds the manual route list. The selected row contributes the edited text. For a
            // try, every other user (UR) row also contributes its description, so all user routes
            // are evaluated together. For an apply, other rows are skipped, so only the edited
            // route is sent.
            List<StdRtAdapter> existingAdapters = ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                    .getModel())
                        .getOriginalContent();
            final Collection<Field15> userRoutes = new ArrayList<Field15>();
            final StdRtAdapter selectedRoute = getSelectedRoute();
            for (StdRtAdapter existingAdapter : existingAdapters) {
                if (existingAdapter == selectedRoute) {
                    Field15 field15 = new Field15();
                    field15.setField15(newRoute);
                    userRoutes.add(field15);
                }
                else {
                    if (rerouteDialog.getWirOperation() == WirOperation.A)  {
                        continue;
                    }
                    if (existingAdapter.getStdRouteId().getRouteType() == ReroutingRouteType.UR) {
                        String route = existingAdapter.getVarDescription();
                        Field15 field15 = new Field15();
                        field15.setField15(route);
                        userRoutes.add(field15);
                    }
                }
            }
            // With no selection (new route from addRoute), the edited text is added after any user
            // routes from the loop.
            if (selectedRoute == null) {
                Field15 field15 = new Field15();
                field15.setField15(newRoute);
                userRoutes.add(field15);
            }
            // Manual rerouting only: no constraints, no measures, and both horizontal and vertical
            // rerouting set to N.
            query.setSourceAndConstraints(new AOWIRSourceAndConstraints());
            query.setStdRouteId(id);
            query.getSourceAndConstraints().setRouteConstraints(new ReroutingConstraint[0]);
            query.getSourceAndConstraints().setMeasuresToAvoid(new String[0]);
            ReroutingSource manualReroutingSource = new ReroutingSource();
            manualReroutingSource.setHorizontalRerouting(StatusYesNo.N);
            manualReroutingSource.setVerticalRerouting(StatusYesNo.N);
            manualReroutingSource.setManualReroutings(userRoutes.toArray(new Field15[0]));
            query.getSourceAndConstraints().setSource(manualReroutingSource);

            // Operation C sends the try at once, and A asks for confirmation first. A null
            // operation, or any other value, sends nothing.
            if (rerouteDialog.getWirOperation() != null) {
                switch (rerouteDialog.getWirOperation()) {
                case C:
                    // Reroute Try Query
                    sendTryQuery(query);
                    break;
                case A:
                    // Confirm Reroute Apply Query
                    showRerouteRequestConfirmationDialog(query, routePathId);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Returns null or "" unchanged. Otherwise it trims and then replaces each \n, \r and \t by one
     * space, so "P1\r\nP2" becomes "P1  P2" with two spaces.
     */
    private static String getFilteredF15(final String f15) {
        if(f15 != null && f15.length() > 0) {
            String output = f15.trim();

            output = output.replaceAll("\n", " ");
            output = output.replaceAll("\r", " ");
            output = output.replaceAll("\t", " ");

            return output;
        }
        return f15;

    }

    /**
     * @param query
     */
    private void showRerouteRequestConfirmationDialog(DbqAoReroute query, String routePathId) {
        // Confirmation before an apply. Filing rule O is described as manual refile and anything
        // else as automatic refile. Each manual route is listed on its own line, and the address
        // label names AFTN only for that type. Confirming sends apply (book) for O and apply
        // (file) otherwise.
        RerouteRequestConfirmationPanel confirmDialog = new RerouteRequestConfirmationPanel(DesktopManager.getInstance().getDesktopFrame());

        // Main Header Info
        setHeaderPanelData(confirmDialog.getRerouteHeaderInfo(), "Flight");

        // Reroute Reply
        confirmDialog.getRerouteReplyPanel().getMessageLabel().setText(query.getFilingRule() == FilingRule.O ?
                                                                           "MANUAL refile via SITA or AFTN" :
                                                                             "AUTOMATIC refile of new FPL");

        // Reroute Query Data
        RerouteRequestConfirmationQueryPanel queryPanel = confirmDialog.getRerouteQueryPanel();
        queryPanel.getStdRouteValueLabel().setText(routePathId);
        // Shows the numeric Max Shift+Delay that is already stored in the query, not the field
        // text.
        queryPanel.getMaxShiftDelayValueLabel().setText(Integer.toString(query.getMaxDelay()));

        StringBuilder sb = new StringBuilder("Route details:\n");
        for (Field15 manualRerouting : query.getSourceAndConstraints().getSource().getManualReroutings()) {
            sb.append(manualRerouting.getField15());
            sb.append('\n');
        }

        queryPanel.getRouteDescriptionTextArea().setText(sb.toString());
        queryPanel.getAssocLabel().setText("Associated " + (query.getAnuAddress().getType() == FplAddressType.AFTN ? "AFTN" : "SITA") + " Address");
        queryPanel.getAssocValueLabel().setText(query.getAnuAddress().getInfo());

        confirmDialog.setSize(new Dimension(400, 450));
        confirmDialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        confirmDialog.setVisible(true);

        if (!confirmDialog.wasCancelled()) {
            if (query.getFilingRule() == FilingRule.O) {
                sendApplyQuery(query);
            } else {
                sendApplyFileQuery(query);
            }
        }
    }

    /**
     * Show booked panel
     * @param wirProposal
     */
    private void showBookedReroute(DateTime timeStamp, WirProposal wirProposal, DbqAoReroute request) {
        // Shows the result of a successful apply. Optional numbers with a null flag show as empty.
        // The status text lists the IFPS message, exceptional condition, overloaded traffic
        // volumes and IFPS errors, in that order.
        BookedReroutePanel bookedDialog = new BookedReroutePanel(this, DesktopManager.getInstance().getDesktopFrame());
        setHeaderPanelData(bookedDialog.getRerouteHeaderInfo(), "Flight");

        BookedRerouteQueryPanel queryPanel = bookedDialog.getRerouteQueryPanel();
        queryPanel.getTitleBorder().setTitle("Reroute (Upd " + evalDateFormat.format(timeStamp) + ")");
        queryPanel.getStdRouteValueLabel().setText(new StdRouteIdFormat().format(wirProposal.getStdRouteId()));
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
        queryPanel.getNewTotValueLabel().setText(wirProposal.getNewCTot() != null ? timeFormat.format(wirProposal.getNewCTot()) : "");
        queryPanel.getRouteLengthValueLabel().setText(wirProposal.isRouteLengthNull() ? "" : Integer.toString(wirProposal.getRouteLength()) + " NM");
        queryPanel.getMostPanelRegValueLabel().setText(wirProposal.getMostPenalisingRegulation());
        queryPanel.getDelayValueLabel().setText(wirProposal.isObtainedShiftDelayNull() ? "" : Integer.toString(wirProposal.getObtainedShiftDelay()) + " minutes");
        queryPanel.getEetValueLabel().setText(wirProposal.isNewEetNull() ? "" : Integer.toString(wirProposal.getNewEet()) + " minutes");

        StringBuffer queryMessageStatus = new StringBuffer();
        queryMessageStatus.append(wirProposal.getIfpsMessage());
        queryMessageStatus.append("\n");

        // Exceptional condition
        XdcInfo xdcInfo = wirProposal.getXdcInfo();
        // The exceptional condition line appears only with a non-blank code; RVR is appended only
        // when present.
        if (xdcInfo != null && StringUtil.isNotBlank(xdcInfo.getXcd())) {
            queryMessageStatus.append("Exceptional condition ");
            queryMessageStatus.append(xdcInfo.getXcd());
            if (!xdcInfo.isRvrNull()) {
                queryMessageStatus.append(" - RVR = ");
                queryMessageStatus.append(xdcInfo.getRvr());
            }
            queryMessageStatus.append("\n");
        }

        // Overloaded TVs
        if (wirProposal.getOverloadedTvId() != null && wirProposal.getOverloadedTvId().length > 0) {
            queryMessageStatus.append("Overloaded Traffic Volume Id: ");
            for (String tvId : wirProposal.getOverloadedTvId()) {
                queryMessageStatus.append(tvId);
                queryMessageStatus.append("\n");
            }
        }

        // IFPS Errors
        if (wirProposal.getIfpsErrors() != null && wirProposal.getIfpsErrors().length > 0) {
            queryMessageStatus.append("IFPS Message: ");
            for (IFPSError error : wirProposal.getIfpsErrors()) {
                queryMessageStatus.append(error.getErrorId());
                queryMessageStatus.append(" : ");
                queryMessageStatus.append(error.getDescription());
                queryMessageStatus.append("\n");
            }
        }

        // All
        queryPanel.getMessageStatusTextArea().setText(queryMessageStatus.toString());
        // Caret set to 0 so the dialog opens scrolled to the top of the status text.
        queryPanel.getMessageStatusTextArea().setCaretPosition(0);

        // Message From Etfms
        StringBuffer messageBuffer = new StringBuffer();
        // A null or negative obtained delay is reported as no slot being needed; 0 or more as a
        // newly booked slot.
        messageBuffer.append(wirProposal.isObtainedShiftDelayNull() ||
        wirProposal.getObtainedShiftDelay() < 0 ?
                              "\nNo Slot required with this rerouting. \n" :
                          "\nA new slot has been booked. \n" );
        // appendix filling rules
        if (request.getFilingRule() == FilingRule.O) {
            messageBuffer.append("Your Flight Plan has been cancelled. \n");
            messageBuffer.append("You must refile using the route above within 30 minutes.");
        } else if (request.getFilingRule() == FilingRule.F) {
            messageBuffer.append("Your Flight Plan has been refiled \nusing the route above.");
        }
        bookedDialog.getRerouteReplyPanel().getMessageTextArea().setText(messageBuffer.toString());


        bookedDialog.setSize(new Dimension(542, 450));
        bookedDialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        bookedDialog.setVisible(true);
    }

    /**
     * With a selected row, Add behaves like "Create New" on that row. Without one, it creates the
     * next user route id from ADEP, ADES and addCount, ticks Manual, and opens the preparation
     * dialog with an empty route and the panel's Max Shift+Delay.
     */
    private void addRoute() {
        if (this.replyView.getFlightAlternateRoutesTable().getSelectedRowCount() != 0) {
           prepareRoute(getSelectedRoute());
        } else {
            // new route
            String routePathId = getAcQuery().getAdepId() + " " + this.flightData.getAdesId()  + " U" + uformat.format(this.addCount++);
            StringBuffer statusBuffer = new StringBuffer();
            statusBuffer.append("Standard Path details:\n");
            statusBuffer.append("Remark:\n");
            this.replyView.getRouteDetailsPanel().getManualCheckBox().setSelected(true);
            showReroutePreparationDialog(routePathId, // routePathId
                                         null, // updateTimeStamp
                                         "", // currentRoute
                                         this.replyView.getRouteDetailsPanel().getMaxShiftDelayTextField().getText(), // maxShiftDelay
                                         statusBuffer.toString()); //statusBuffer.toString
        }
    }

    /**
     * The dialog is prefilled from the row: formatted id as title, update time, description, and
     * the row's own delay when it has one, else the Max Shift+Delay field text.
     */
    private void prepareRoute(StdRtAdapter selectedRoute) {
            StdRouteIdFormat routeFormat = new StdRouteIdFormat();
            //Retrieve Max Shift+Delay
            // If the selected route has no delay, use the Max Shift+Delay field value.
            String maxShiftDelay = selectedRoute.getDelay() == null ?
                                       this.replyView.getRouteDetailsPanel().getMaxShiftDelayTextField().getText() :
                                           Integer.toString(selectedRoute.getDelay().intValue());

            showReroutePreparationDialog(
                                         routeFormat.format(selectedRoute
                                                            .getStdRouteId()), // routePathId
                                         selectedRoute.getDate(), // updateTimeStamp
                                         selectedRoute.getVarDescription(), // currentRoute
                                         maxShiftDelay, // maxShiftDelay
                                         getRouteStatus(selectedRoute)); //statusBuffer.toString
    }

    /**
     * Copies the four checkbox states into the fields the table filters read, then re-filters and
     * sorts. Callers that tick boxes with setSelected must call this, since that method fires no
     * ActionEvent.
     */
    private void filterRoutes() {
        RouteDetailsPanel routePanel = this.replyView.getRouteDetailsPanel();
        this.showStdRoute = routePanel.getStandardCheckBox().isSelected();
        this.showGenRoute = routePanel.getGeneratedCheckBox().isSelected();
        this.showUsrRoute = routePanel.getManualCheckBox().isSelected();
        this.showIfpsCompliantOnly = routePanel.getIfpsCompliantOnlyCheckBox().isSelected();
        FlightAlternateRoutesTableModel model = (FlightAlternateRoutesTableModel)replyView.getFlightAlternateRoutesTable().getModel();
        model.filterAndSort();
    }

    /**
     * Enables the generation and try/apply fields. canGenerate needs the RouteGenerator right when
     * the user has a regulated WIR right and the flight is reroutable, and the RouteGeneratorNoWir
     * right otherwise. canTryApply needs a reroutable flight and either regulated rights on a
     * regulated flight or non-regulated rights. With enabled false both are false.
     */
    private void enableAowirFields(boolean enabled) {
        RouteDetailsPanel routePanel = this.replyView.getRouteDetailsPanel();
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        boolean hasAccess = accessManager.hasAccessTo_FltWirTry(getDestination()) ||
            accessManager.hasAccessTo_FltWirApp(getDestination()) ||
            accessManager.hasAccessTo_FltWirAppFile(getDestination());
        boolean hasAccessNonReg = accessManager.hasAccessTo_FltWirTryNonReg(getDestination()) ||
            accessManager.hasAccessTo_FltWirAppNonReg(getDestination()) ||
            accessManager.hasAccessTo_FltWirAppFileNonReg(getDestination());
        boolean canTryApply = enabled;

        // Reroutable means the flag is present and not N; with no flightData it is false.
        boolean reroutable = flightData != null && flightData.getReroutable() != null && flightData.getReroutable() != Reroutable.N;
        // Here a flight is regulated only when the most penalising regulation is non-blank;
        // applySecurity and updatePopupMenu only test it for null.
        boolean regulated = flightData != null && flightData.getAssociatedRegulations() != null && StringUtil.isNotBlank(flightData.getAssociatedRegulations().getMostPenalisingAssociatedRegulation());
        boolean canGenerate = (hasAccess && reroutable) ?  enabled && accessManager.hasAccessTo_RouteGenerator(getDestination()) :
                              enabled && accessManager.hasAccessTo_RouteGeneratorNoWir(getDestination());

        if (enabled && ((hasAccess && reroutable && regulated) || (hasAccessNonReg && reroutable))) {
           canTryApply = true;
        } else {
          canTryApply = false;
        }

        routePanel.getViaAsTextField().setEnabled(canGenerate);
        routePanel.getAvoidAsTextField().setEnabled(canGenerate);
        routePanel.getViaPtTextField().setEnabled(canGenerate);
        routePanel.getAvoidPtTextField().setEnabled(canGenerate);
        routePanel.getGenerateButton().setEnabled(canGenerate);
        routePanel.getAddButton().setEnabled(canTryApply);
        // Max Shift+Delay is only editable when try/apply is possible
        this.replyView.getRouteDetailsPanel().getMaxShiftDelayTextField().setEnabled(canTryApply);
    }

    /**
     * "5 Alternate Routes" when nothing is filtered out, "3/5 Alternate Routes" otherwise. The
     * singular depends on the total: 1 row shows "1 Alternate Route", or "0/1 Alternate Route"
     * when hidden.
     */
    private void refreshRoutesCountLabel() {
        FlightAlternateRoutesTableModel model = (FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        if (total == shown) {
            this.replyView.getRouteDetailsPanel().getRouteCountValueLabel().setText(Integer.toString(total) + (total ==1 ?" Alternate Route":" Alternate Routes"));
        } else {
            this.replyView.getRouteDetailsPanel().getRouteCountValueLabel().setText(Integer.toString(shown) + "/" + Integer.toString(total) + (total ==1 ?" Alternate Route":" Alternate Routes"));
        }
    }

    /**
     * Preferred widths for the twelve columns. The indexes match the column headings printed in
     * doPrint.
     */
    private static void setColumnWidths(JTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(30); // Star
        columnModel.getColumn(1).setPreferredWidth(150); // Route Id
        columnModel.getColumn(2).setPreferredWidth(30); // Cdr
        columnModel.getColumn(3).setPreferredWidth(80); // TOT
        columnModel.getColumn(4).setPreferredWidth(80); // Delay
        columnModel.getColumn(5).setPreferredWidth(50); // Diff TOT
        columnModel.getColumn(6).setPreferredWidth(50); // EET
        columnModel.getColumn(7).setPreferredWidth(50); // Diff EET
        columnModel.getColumn(8).setPreferredWidth(50); // Length
        columnModel.getColumn(9).setPreferredWidth(50); // Diff Length
        columnModel.getColumn(10).setPreferredWidth(90); // RegPen
        columnModel.getColumn(11).setPreferredWidth(30); // Type
    }


    /**
     * Builds the text for the status area, the preparation dialog and printouts. After a try or
     * apply, it shows the request name, Ok (status O or L) or Failed with time and reason, then
     * the IFPS message or, when that is blank, the route. Without a previous request it shows the
     * route and then any IFPS message. Optional message, exceptional condition, traffic volumes,
     * IFPS errors and remark follow.
     */
    private static String getRouteStatus(StdRtAdapter route) {
        StringBuffer text = new StringBuffer();
        final StringBuffer routeBuffer = new StringBuffer();

        // SR, GR and UR use their own description, and any other type falls back to the VR
        // description.
        switch (route.getStdRouteId().getRouteType()) {
        case SR:
            routeBuffer.append(RouteTypeHelper.getDescription(ReroutingRouteType.SR));
            break;
        case GR:
            routeBuffer.append(RouteTypeHelper.getDescription(ReroutingRouteType.GR));
            break;
        case UR:
            routeBuffer.append(RouteTypeHelper.getDescription(ReroutingRouteType.UR));
            break;
        default:
            routeBuffer.append(RouteTypeHelper.getDescription(ReroutingRouteType.VR));
            break;
        }
        routeBuffer.append(" details: ");
        routeBuffer.append(route.getVarDescription());

        if (route.getLastWirOperation() != null) {
            switch (route.getLastWirOperation()) {
            case C: //Try Candidates
                text.append("Request 'Try Candidates'");
                break;
            case A: //Apply
                text.append("Request 'Apply' ");
                break;
            default:
                break;
            }

            // O and L count as success here, as in rerouteProcessed and updatePopupMenu.
            if (route.getReroutingRequestStatus() == ReroutingRequestStatus.O || route.getReroutingRequestStatus() == ReroutingRequestStatus.L) {
                text.append("Ok: ");
                text.append(evalDateFormat.format(route.getDate()));
                text.append("\n");
            } else {
                text.append("Failed: ");
                text.append(evalDateFormat.format(route.getDate()));
                text.append(" - ");
                text.append(ReroutingRequestStatusHelper.getDescription(route.getReroutingRequestStatus()));
                text.append("\n");
            }
            if (StringUtil.isNotBlank(route.getIfpsMessageVarDesc())) {
                text.append(route.getIfpsMessageVarDesc());
                text.append("\n");
            } else {
                text.append(routeBuffer.toString());
                text.append("\n");
            }
        } else {
            text.append(routeBuffer.toString());
            text.append("\n");
            if (StringUtil.isNotBlank(route.getIfpsMessageVarDesc())) {
                text.append(route.getIfpsMessageVarDesc());
                text.append("\n");
            }
        }

        if (StringUtil.isNotBlank(route.getAdditionalMessage())) {
            text.append("ETFMS Message: ");
            text.append(route.getAdditionalMessage());
            text.append("\n");
        }

        // Exceptional condition
        XdcInfo xdcInfo = route.getXdcInfo();
        if (xdcInfo != null && StringUtil.isNotBlank(xdcInfo.getXcd())) {
            text.append("Exceptional condition ");
            text.append(xdcInfo.getXcd());
            if (!xdcInfo.isRvrNull()) {
                text.append(" - RVR = ");
                text.append(xdcInfo.getRvr());
            }
            text.append("\n");
        }

        // Overloaded TVs
        if (route.getOverloadedTrafficVolumeId() != null && route.getOverloadedTrafficVolumeId().length != 0) {
            text.append("Overloaded Traffic Volume Id: ");
            for (String tvId : route.getOverloadedTrafficVolumeId()) {
                text.append(tvId);
                text.append("\n");
            }
        }

        if (route.getIfpsErrors() != null && route.getIfpsErrors().length > 0) {
            text.append("IFPS Message: ");
            for (IFPSError error : route.getIfpsErrors()) {
                text.append(error.getErrorId());
                text.append(" : ");
                text.append(error.getDescription());
                text.append("\n");
            }

        }
        if (StringUtil.isNotBlank(route.getRemark())) {
            text.append("Remark: ");
            text.append(route.getRemark());
        }
        return text.toString();
    }

    /**
     * @param route
     */
    private void updateRouteDetails(StdRtAdapter route) {
        // No selection clears the text but leaves the enabled state as it was.
        if (route == null) {
            this.replyView.getRouteStatusTextArea().setText("");
            return;
        }
        this.replyView.getRouteStatusTextArea().setEnabled(true);
        this.replyView.getRouteStatusTextArea().setText(getRouteStatus(route));
        this.replyView.getRouteStatusTextArea().setSelectionStart(0);
        this.replyView.getRouteStatusTextArea().setSelectionEnd(0);
    }

    /**
     * Vertical mode forces Freeze TP ticked and locks it, since createAOWIRSourceAndConstraints
     * reads the box only for horizontal requests. Switching back to horizontal unlocks it without
     * changing its value.
     */
    private void updateFreezeTpState() {
        if (this.replyView.getRouteDetailsPanel().getHorizontalVerticalCombo().getSelectedItem() == OPTION_HOR) {
            replyView.getRouteDetailsPanel().getFreezeTpCheckbox().setEnabled(true);
        }
        else {
            replyView.getRouteDetailsPanel().getFreezeTpCheckbox().setSelected(true);
            replyView.getRouteDetailsPanel().getFreezeTpCheckbox().setEnabled(false);
        }
    }


    /** {@inheritDoc} */
    @Override
    protected JComponent createReplyPanel() {
        // Wires the reply side before any data exists. Fields start disabled, constraint fields
        // upper-case their input, and the combo holds the two constants so identity checks work.
        // The filter checkboxes and the table filters use the show* fields, and row selection
        // drives popup actions and status text.
        final RouteDetailsPanel routePanel = replyView.getRouteDetailsPanel();

        enableAowirFields(false);
        routePanel.getViaAsTextField().setDocument(new UpperCaseDocument());
        routePanel.getAvoidAsTextField().setDocument(new UpperCaseDocument());
        routePanel.getViaPtTextField().setDocument(new UpperCaseDocument());
        routePanel.getAvoidPtTextField().setDocument(new UpperCaseDocument());


        routePanel.getHorizontalVerticalCombo().setModel(new DefaultComboBoxModel<String>(new String[]{OPTION_HOR, OPTION_VER}));
        replyView.getRouteDetailsPanel().getFreezeTpCheckbox().setSelected(true);
        updateFreezeTpState();
        replyView.getRouteDetailsPanel().getHorizontalVerticalCombo().addActionListener(e -> updateFreezeTpState());
        routePanel.getGenerateButton().addActionListener(e -> generateRoutes());

        // For Filter
        routePanel.getStandardCheckBox().setSelected(true);
        this.showStdRoute = true;
        routePanel.getGeneratedCheckBox().setSelected(true);
        routePanel.getManualCheckBox().setSelected(false);
        routePanel.getIfpsCompliantOnlyCheckBox().setSelected(true);
        ActionListener routeFilterActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                filterRoutes();
            }
        };
        routePanel.getStandardCheckBox().addActionListener(routeFilterActionListener);
        routePanel.getGeneratedCheckBox().addActionListener(routeFilterActionListener);
        routePanel.getManualCheckBox().addActionListener(routeFilterActionListener);
        routePanel.getIfpsCompliantOnlyCheckBox().addActionListener(routeFilterActionListener);

        routePanel.getAddButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addRoute();
            }
        });

        JTable table = this.replyView.getFlightAlternateRoutesTable();
        // Accepts SR, GR and UR rows only while their flag is set; any other route type is always
        // rejected.
        TableFilter<ReroutingRouteType> tableFilter = new TableFilter<ReroutingRouteType>() {
            @Override
            public boolean accept(ReroutingRouteType object) {
                if (showStdRoute && object == ReroutingRouteType.SR) {
                    return true;
                }
                if (showGenRoute && object == ReroutingRouteType.GR) {
                    return true;
                }
                if (showUsrRoute && object == ReroutingRouteType.UR) {
                    return true;
                }
                return false;
            }
        };
        TableFilter<ReroutingRequestStatus> ifpsCompliantOnlyFilter = new TableFilter<ReroutingRequestStatus>() {
            @Override
            public boolean accept(ReroutingRequestStatus reroutingRequestStatus) {
                return !showIfpsCompliantOnly || reroutingRequestStatus != ReroutingRequestStatus.I;
            }
        };
        // Later code casts table.getModel() to this model type, so the constructor is expected to
        // install it on the table before the listener below is added.
        final FlightAlternateRoutesTableModel model = new FlightAlternateRoutesTableModel(table, tableFilter, ifpsCompliantOnlyFilter);
        table.getTableHeader().setReorderingAllowed(false);
        // Any model change, whether new content, filtering or sorting, refreshes the route count
        // label.
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                refreshRoutesCountLabel();
            }
        });
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With single selection, each change fetches the visible row object (or null when nothing
        // is selected), then updates popup actions, status text and overall view state.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int index = replyView.getFlightAlternateRoutesTable().getSelectedRow();
                final StdRtAdapter selectedRoute = index >=0 ? (StdRtAdapter)model.getObjectAtVisibleRow(index) : null;
                updatePopupMenu(selectedRoute);
                updateRouteDetails(selectedRoute);
                refreshViewState();
            }
        });
        setColumnWidths(table);
        // Sort settings are applied to the type column (11) and then the route id column (1).
        model.setSorting(11, ChmiSortableTableModel.SortingOrder.INC);
        model.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);

        // For Actions
        enableActions(false);
        registerActions(table);
        this.replyView.getRouteStatusTextArea().setEnabled(false);
        setReplyViewPreferences();
        this.replyView.setPreferredSize(new Dimension(this.queryView.getPreferredSize().width, 300));
        return this.replyView;
    }

    /**
     * @param selectedRoute
     */
    private void updatePopupMenu(StdRtAdapter selectedRoute) {
        // No selection disables all actions. Apply actions need the selected row's last status to
        // be O or L, plus the right for the flight's regulated state. For example, an A/O
        // regulated flight, row status O and rights Try+App enables Apply (book), disables Apply
        // (file), and enables Create New when canTryApply holds.
        if (selectedRoute == null) {
            enableActions(false);
            return;
        }

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        boolean regulatedFlight = (flightData.getAssociatedRegulations() != null &&
                                   flightData.getAssociatedRegulations().getMostPenalisingAssociatedRegulation() !=
                                   null);

        boolean tryRouteEnabled = ((regulatedFlight &&
                                    accessManager.hasAccessTo_FltWirTry(getDestination())) ||
                                   !regulatedFlight &&
                                   accessManager.hasAccessTo_FltWirTryNonReg(
                                       getDestination()));
        boolean applyRouteEnabled = ((selectedRoute.getReroutingRequestStatus() == ReroutingRequestStatus.O || selectedRoute.getReroutingRequestStatus() == ReroutingRequestStatus.L) &&
                                     ((regulatedFlight &&
                                       accessManager.hasAccessTo_FltWirApp(
                                           getDestination())) ||
                                      !regulatedFlight &&
                                      accessManager.hasAccessTo_FltWirAppNonReg(getDestination())));
        boolean applyFileRouteEnabled = ((selectedRoute.getReroutingRequestStatus() == ReroutingRequestStatus.O || selectedRoute.getReroutingRequestStatus() == ReroutingRequestStatus.L) &&
                                         ((regulatedFlight &&
                                           accessManager.hasAccessTo_FltWirAppFile(
                                               getDestination())) ||
                                          !regulatedFlight &&
                                          accessManager.hasAccessTo_FltWirAppFileNonReg(
                                              getDestination())));

        boolean hasAccess = accessManager.hasAccessTo_FltWirTry(getDestination()) ||
            accessManager.hasAccessTo_FltWirApp(getDestination()) ||
            accessManager.hasAccessTo_FltWirAppFile(getDestination());
        boolean hasAccessNonReg = accessManager.hasAccessTo_FltWirTryNonReg(getDestination()) ||
            accessManager.hasAccessTo_FltWirAppNonReg(getDestination()) ||
            accessManager.hasAccessTo_FltWirAppFileNonReg(getDestination());
        boolean reroutable = this.flightData != null && flightData.getReroutable() != null && flightData.getReroutable() != Reroutable.N;
        boolean canTryApply = false;

        if (hasAccess && reroutable && regulatedFlight) {
            canTryApply = true;
        } else if (hasAccessNonReg && reroutable) {
            canTryApply = true;
        } else {
          canTryApply = false;
        }

        boolean rerouteTryEnabled = false;
        // Reroutable T allows only preparation for a try. For A, the filing rule picks which apply
        // actions are allowed, and Create New needs canTryApply plus at least one of try, apply or
        // apply-file. Other values disable everything.
        switch (flightData.getReroutable()) {
        case T: // Try only
            rerouteTryEnabled = tryRouteEnabled;
            rerouteApplyAction.setEnabled(false);
            rerouteApplyFileAction.setEnabled(false);
            reroutePreparationAction.setEnabled(canTryApply && tryRouteEnabled);
            break;
        case A: // Try and Apply, depending on the filing rule
            switch (flightData.getFilingRule()) {
            case O:
                rerouteTryEnabled = tryRouteEnabled; // Regulated/Access security checked
                rerouteApplyAction.setEnabled(applyRouteEnabled); // Regulated/Access security checked
                rerouteApplyFileAction.setEnabled(false);
                break;
            case F:
                rerouteTryEnabled = tryRouteEnabled; // Regulated/Access security checked
                rerouteApplyAction.setEnabled(applyRouteEnabled); // Regulated/Access security checked
                rerouteApplyFileAction.setEnabled(applyFileRouteEnabled);
                break;
            case N:
                rerouteTryEnabled = tryRouteEnabled; // Regulated/Access security checked
                rerouteApplyAction.setEnabled(false);
                rerouteApplyFileAction.setEnabled(false);
                break;
            default:
                enableActions(false);
                rerouteTryEnabled = false;
                break;
            }
            reroutePreparationAction.setEnabled(canTryApply && (rerouteTryEnabled || rerouteApplyAction.isEnabled() || rerouteApplyFileAction.isEnabled()));
            break;
        default:
            enableActions(false);
            break;
        }
        // Plot actions are set last, so they follow only map availability and override the bulk
        // disable in the default branches.
        MapApplicationControllerStub map = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        MapComponent mapComponent = map.getMapComponent(getContext());
        boolean plotEnabled = (mapComponent != null && mapComponent.getAtfcmFactory() != null);
        plotRouteAction.setEnabled(plotEnabled);
        plotAllRoutesAction.setEnabled(plotEnabled);
    }

    /** {@inheritDoc} */
    @Override
    protected void doClone() {
    }

    /** {@inheritDoc} */
    @Override
    protected void doLaunchQuery(DbqFlightGeneral currentQuery) {
        // Checks in order: ARCID set, ADEP set, IOBT text valid, IOBT parsed. The first failure
        // warns, focuses that field and sends nothing. On success the old route proposals are
        // dropped and the flight query goes out in one task with a generation request built from
        // the current panel.
        if (StringUtil.isBlank(((AcFlightQuery)currentQuery.getSelection()).getAircraftId())) {
            notifyMessage(MessageLevel.WARNING,
                          "Warning",
                          "Please select one Aircraft Id.",
                          "",
                          PromptOptions.OK);
            this.queryView.getArcidComboBox().getRoot().requestFocus();
            return;
        }

        if (StringUtil.isBlank(((AcFlightQuery)currentQuery.getSelection()).getAdepId())) {
            notifyMessage(MessageLevel.WARNING,
                          "Warning",
                          "Please select Departure Aerodrome Id.",
                          "",
                          PromptOptions.OK);
            this.queryView.getAdepComboBox().requestFocus();
            return;
        }

        if (!this.queryView.getIobtComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR,
                          "Query Period Error",
                          "IOBT contains an invalid time.",
                          "A valid time must be between 00:00 to 23:59.\n" + "Please, update the time value for IOBT",
                          PromptOptions.OK);
            this.queryView.getIobtComboBox().requestFocus();
            return;
        }
        if (((AcFlightQuery)currentQuery.getSelection()).getTime() == null) {
            notifyMessage(MessageLevel.WARNING,
                          "Warning",
                          "Missing mandatory IOBT",
                          "IOBT is a mandatory time, please provide one.",
                          PromptOptions.OK);
            this.queryView.getIobtComboBox().requestFocus();
            return;
        }
        alternateRoutes = null;
        // A constraint warning from the route panel can appear here, and the task then receives
        // null as the generation request.
        DbqAoReroute dbqAoReroute = getGenerateRoutesQuery();
        launchForegroundTask(new FlightAlternateRoutesQueryTask(
                                                                getContext(),
                                                                currentQuery,
                                                                dbqAoReroute,
                                                                getDestination(),
                                                                getRoutingContext(),
                                                                getDatasetType()));
    }

    /** {@inheritDoc} */
    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(980, 600);
    }

    /** {@inheritDoc} */
    @Override
    protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
        return query.getQueryPeriod();
    }

    /** {@inheritDoc} */
    @Override
    protected List<Action> getSpecificActions() {
        // No extra toolbar actions; the five reroute and plot actions exist only in the popup.
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }

    /** {@inheritDoc} */
    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // Full title "AC <arcid> Alternate Routes", short title "<arcid> ALTN RT". The ARCID is
        // shown only once a query has succeeded, and it is read from the current query.
        final StringBuffer buffer = new StringBuffer("");

        if (getLastSuccessfulQuery() != null) {
            buffer.append(abbreviatedTitle ? "" : "AC ").append(
                                                                getAcQuery().getAircraftId())
                .append(" ");
        }
        buffer.append(abbreviatedTitle ? "ALTN RT" : "Alternate Routes");
        return buffer.toString();
    }

    /**
     * Return horizontal.
     *
     * @return ChmiDividerPane.Orientation
     */
    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    /**
     * Each non-null action is registered on the table popup and in the focused-window key
     * bindings, so its Ctrl+Alt accelerator works from the table.
     */
    private void registerActions(JTable table) {
        for (Action action : this.allActions) {
            if (action != null) {
                registerPopupActionForComponent(action, table);
                PopupHelper.registerPopupActionForFocusedWindow(action, table);
            }
        }
    }

    private void enableActions(boolean enabled) {
        for (Action action : this.allActions) {
            action.setEnabled(enabled);
        }
    }

    /**
     * @return the selected route or null
     */
    private StdRtAdapter getSelectedRoute() {
        FlightAlternateRoutesTableModel model = (FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
            .getModel();
        // -1 means no selected row; otherwise the view row is turned into its visible route
        // object.
        if (model.getTable().getSelectedRow() == -1) {
            return null;
        }
        return (StdRtAdapter)model.getObjectAtVisibleRow(model.getTable()
                                                          .getSelectedRow());
    }

    /** {@inheritDoc} */
    @Override
    protected void initSpecificActions() {
        // Reroute Action
        this.reroutePreparationAction = new AbstractAction("Create New") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent arg0) {
                prepareRoute(getSelectedRoute());
            }
        };
        this.reroutePreparationAction.putValue(Action.ACCELERATOR_KEY,
                                               KeyStroke.getKeyStroke(KeyEvent.VK_C,
                                                                      ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK,
                                                                      false));
        this.allActions.add(this.reroutePreparationAction);

        // Reroute Apply Action
        this.rerouteApplyAction = new AbstractAction("Apply (book)") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent arg0) {
                // Sends nothing unless the default address and Max Shift+Delay pass
                // isQuerySendable. The apply (book) query then goes through the confirmation
                // dialog.
                if (isQuerySendable()) {
                    final StdRtAdapter selectedRoute = getSelectedRoute();
                    DbqAoReroute query = getRerouteQuery(selectedRoute, WirOperation.A, FilingRule.O);
                    StdRouteIdFormat routeFormat = new StdRouteIdFormat();

                    // Query Apply Reroute Confirmation
                    showRerouteRequestConfirmationDialog(query,
                                                         routeFormat.format(selectedRoute.getStdRouteId()));
                }
            }
        };
        this.rerouteApplyAction.putValue(Action.ACCELERATOR_KEY,
                                         KeyStroke.getKeyStroke(KeyEvent.VK_A,
                                                                ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK,
                                                                false));
        this.allActions.add(this.rerouteApplyAction);

        // Reroute Apply File Action
        this.rerouteApplyFileAction = new AbstractAction("Apply (file)") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent arg0) {
                // Same flow as Apply (book), but with filing rule F and accelerator Ctrl+Alt+L.
                if (isQuerySendable()) {
                    final StdRtAdapter selectedRoute = getSelectedRoute();
                    DbqAoReroute query = getRerouteQuery(selectedRoute, WirOperation.A, FilingRule.F);
                    StdRouteIdFormat routeFormat = new StdRouteIdFormat();

                    // Query Apply Reroute Confirmation
                    showRerouteRequestConfirmationDialog(query,
                                                         routeFormat.format(selectedRoute.getStdRouteId()));
                }
            }
        };
        this.rerouteApplyFileAction.putValue(Action.ACCELERATOR_KEY,
                                             KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                                                    ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK,
                                                                    false));
        this.allActions.add(this.rerouteApplyFileAction);

        this.plotRouteAction = new AbstractAction("Plot Route") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent arg0) {
                // Plots only the selected row. The plot time is the query date plus IOBT, and
                // colour and description come from preferences under a fresh unique id.
                final FlightAlternateRoutesTableModel model = (FlightAlternateRoutesTableModel)replyView.getFlightAlternateRoutesTable()
                    .getModel();
                final StdRtAdapter selectedRoute = (StdRtAdapter)model.getObjectAtVisibleRow(model.getTable()
                    .getSelectedRow());
                final List<StdRt> routes = new ArrayList<StdRt>();
                StdRt stdrt = new StdRt();
                stdrt.setStdRouteId(selectedRoute.getStdRouteId());
                stdrt.setVarDescription(selectedRoute.getVarDescription());
                routes.add(stdrt);
                launchForegroundTask(new PlotRoutesTask(getContext(),
                                                        ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                                                        routes,
                                DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime() +
                                                          getAcQuery().getTime().getTime()),
                                                        CommonPreferences.ATFM_ALTERNATE_ROUTE_COLOR,
                                                        AtfcmPreferences.ATFM_ALTERNATE_ROUTE_DESC,
                                                        AtfcmApplicationControllerImpl.getInstance().getUniqueId()));
            }
        };
        this.allActions.add(this.plotRouteAction);

        this.plotAllRoutesAction = new AbstractAction("Plot All Routes") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent arg0) {
                final FlightAlternateRoutesTableModel model = (FlightAlternateRoutesTableModel)replyView.getFlightAlternateRoutesTable()
                    .getModel();
                final List<StdRt> routes = new ArrayList<StdRt>();
                // Only visible rows are plotted, so routes hidden by the filters are left off the
                // map.
                for (StdRtAdapter route : model.getVisibleContent()) {
                    StdRt stdrt = new StdRt();
                    stdrt.setStdRouteId(route.getStdRouteId());
                    stdrt.setVarDescription(route.getVarDescription());
                    routes.add(stdrt);
                }
                launchForegroundTask(new PlotRoutesTask(getContext(),
                                                        ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                                                        routes,
                                                        DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime() +
                                                                                  getAcQuery().getTime().getTime()),
                                                        CommonPreferences.ATFM_ALTERNATE_ROUTE_COLOR,
                                                        AtfcmPreferences.ATFM_ALTERNATE_ROUTE_DESC,
                                                        AtfcmApplicationControllerImpl.getInstance().getUniqueId()));
            }
        };
        this.allActions.add(this.plotAllRoutesAction);
    }

    /** {@inheritDoc} */
    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    protected void doPrint(IPrintService printService) {
        // Prints the query header (IOBD/IOBT, ARCID/ADEP/ADES), the active operator filter if any,
        // and the flight header values. Then come Max Shift+Delay with the route count and a
        // twelve-column route table. Each row is followed by its getRouteStatus text and a
        // separator.
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

        printService.setTabs(4);
        printService.print("   IOBD: ", 0);
        printService.print(dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()),1);
        printService.print(" IOBT: ", 0, 1);
        // IOBT is printed only when the combo holds a time; otherwise the label stands alone.
        if (this.queryView.getIobtComboBox().getSelectedTime() != null) {
            printService.print(timeFormat.format(this.queryView.getIobtComboBox().getSelectedTime()),1);
        }
        printService.newLine();
        printService.print("ARCID: ", 0);
        printService.print(getAcQuery().getAircraftId(),1);
        printService.print("ADEP: ", 0, 1);
        printService.print(getAcQuery().getAdepId(), 1);
        printService.print("ADES: ", 0, 1);
        printService.print(this.queryView.getAdesTextField().getText(), 1);
        printService.newLine();
        FlightAlternateRoutesTableModel model = (FlightAlternateRoutesTableModel)replyView.getFlightAlternateRoutesTable()
            .getModel();
        String filter = OperatorFilterTableModel.getFilterDescription(model);
        if (filter.length() > 0) {
        printService.newLine();
            printService.print(filter, 1);
        }
        printService.setTabs(6);
        selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.HeaderInfoPanel headerPanel = this.replyView.getHeaderInfoPanel();
        printService.print(" Take Off Time - Estimated: ", 0);
        printService.print(headerPanel.getEstTakeOFfTimeValueLabel().getText(), 1, 1);
        printService.print("               Aircraft Type: ", 0, 3);
        printService.print(headerPanel.getAircraftTypeValueLabel().getText(), 1, 1);
        printService.newLine();
        printService.print("                         - Calculated: ", 0);
        printService.print(headerPanel.getCalculatedValueLabel().getText(), 1, 1);
        printService.print("Initial Requested Flight Level: ", 0, 2);
        printService.print(headerPanel.getReqFlgtLevelValueLabel().getText(), 1, 1);
        printService.newLine();
        printService.print("                         Shift+Delay: ", 0);
        printService.print(headerPanel.getDelayValueLabel().getText(), 1, 1);
        printService.print("Initial Requested Speed: ", 0, 2);
        printService.print(headerPanel.getSpeedValueLabel().getText(), 1, 1);
        printService.newLine();
        printService.print("     Estimated Elapsed Time: ", 0);
        printService.print(headerPanel.getEstElapsedTimeValueLabel().getText(), 1, 1);
        printService.print("                 Route Length: ", 0, 2);
        printService.print(headerPanel.getRouteLengthValueLabel().getText(), 1, 1);
        printService.newLine();
        printService.print("Most Penalising Regulation: ", 0);
        printService.print(headerPanel.getMostPenRegValueLabel().getText(), 1, 1);

        RouteDetailsPanel routeDetailsPanel = this.replyView.getRouteDetailsPanel();
        // Groupe Options
        printService.newLine();
        printService.setTabs(5);
        printService.print("MAX Shift + Delay: ", 0);
        printService.print(routeDetailsPanel.getMaxShiftDelayTextField().getText(), 1, 1);
        printService.print( routeDetailsPanel.getRouteCountValueLabel().getText(), 1, 1);
        printService.newLine();

        // List of routes
        Font tableFont = model.getTable().getFont().deriveFont(9f);
        printService.setFont(tableFont);
        printService.setTabs(12);
        printService.print("S", 1);
        printService.print("Route ID", 1, 1);
        printService.print("CDR", 1, 3);
        printService.print("TOT", 1, 4);
        printService.print("S+Delay", 1, 5);
        printService.print("Diff", 1, 6);
        printService.print("EET", 1, 7);
        printService.print("Diff", 1, 8);
        printService.print("NM", 1, 9);
        printService.print("Diff", 1, 10);
        printService.print("REGUL+", 1, 11);
        printService.print("Type", 1, 12);
        // Export output gets an extra line break after the headings and after each row's
        // separator; printing does not.
        if (printService instanceof ExportService) {
            printService.newLine();
        }
        Format[] formats = FlightAlternateRoutesTableModel.getPrintFormats();
        // Rows are printed in the model's current row order, so filtered-out routes are not
        // printed.
        int rows = model.getRowCount();
        for (int row=0; row< rows; row++) {
            printService.setTabs(12);
            printService.print(formats[0].format(model.getValueAt(row, 0)), 0);
            printService.print(formats[1].format(model.getValueAt(row, 1)), 0, 1);
            printService.print(formats[2].format(model.getValueAt(row, 2)), 0, 3);
            printService.print(formats[3].format(model.getValueAt(row, 3)), 0, 4);
            printService.print(formats[4].format(model.getValueAt(row, 4)), 0, 5);
            printService.print(formats[5].format(model.getValueAt(row, 5)), 0, 6);
            printService.print(formats[6].format(model.getValueAt(row, 6)), 0, 7);
            printService.print(formats[7].format(model.getValueAt(row, 7)), 0, 8);
            printService.print(formats[8].format(model.getValueAt(row, 8)), 0, 9);
            printService.print(formats[9].format(model.getValueAt(row, 9)), 0, 10);
            printService.print(formats[10].format(model.getValueAt(row, 10)), 0, 11);
            printService.print(formats[11].format(model.getValueAt(row, 11)), 0, 12);
            printService.newLine();
            printService.setTabs(1);
            printService.print(getRouteStatus((StdRtAdapter)model.getObjectAtVisibleRow(row)), 0);
            printService.newLine();
            printService.newLine();
            printService.print("********************************************************************************************************************************************", 0);
            if (printService instanceof ExportService) {
                printService.newLine();
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isQueryChanged(DbqFlightGeneral currentQuery,
                                     DbqFlightGeneral backupQuery) {
        // Any field difference between the current and backup query, by equals, counts as a
        // change.
        return !currentQuery.equals(backupQuery);
    }

    /** {@inheritDoc} */
    @Override
    protected void refreshQueryViewContent(DbqFlightGeneral currentQuery) {
        // Fills the query editors from the query. The date range is limited to the dataset period,
        // or unbounded with no dataset, and the ARCID and ADEP lists come from preference history.
        // isInitCompleted is set last, so changes fired while filling are not written back.
        AcFlightQuery query = getAcQuery();
        this.queryView.getDateSelector().setSimulationDates(
                                                            (getDataset() == null) ? null :
                                                              DateUtil.createDate(getDataset().getPeriod()
                                                                                      .getStart()),
                                                            (getDataset() == null) ? null :
                                                              DateUtil.createDate(getDataset().getPeriod()
                                                                                      .getEnd()));

        this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
        this.queryView.getArcidComboBox().setArcIds((String[])PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ARCID));
        this.queryView.getArcidComboBox().setSelectedArcId(query.getAircraftId());
        this.queryView.getAdepComboBox()
            .setModel(new DefaultComboBoxModel((Object[])PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        this.queryView.getAdepComboBox().setSelectedItem(query.getAdepId());
        this.queryView.getIobtComboBox().setSelectedItem(query.getTime());
        this.isInitCompleted = true;
    }

    /** {@inheritDoc} */
    @Override
    protected void refreshQueryViewState() {
        // All four query editors follow the active state.
        boolean active = isActive();

        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getArcidComboBox().setEnabled(active);
        this.queryView.getAdepComboBox().setEnabled(active);
        this.queryView.getIobtComboBox().setEnabled(active);
    }

    /**
     * Fills the flight header from the reply, or clears every label when null. Calculated time is
     * blank when the published CASA-regulated flag is N. The delay adds the LOBT shift in minutes:
     * delay 10 with LOBT 10:20 versus flight LOBT 10:05 shows 25 minutes.
     */
    private void refreshHeaderInfoPanel(FieldDataSet flightData) {
        selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.HeaderInfoPanel headerPanel = this.replyView.getHeaderInfoPanel();
        if (flightData != null) {
            TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
            headerPanel.getEstTakeOFfTimeValueLabel().setText(timeFormat.format(flightData.getEtot()));

            if (flightData.getPublishedCasaRegulatedFlight() == StatusYesNoNil.N) {
                headerPanel.getCalculatedValueLabel().setText("");
            }
            else {
                headerPanel.getCalculatedValueLabel().setText(flightData.getCtot() != null ?
                                                                  timeFormat.format(flightData.getCtot()) : "");
            }
            // Add the LOBT shift (in minutes) to the delay
            int delay = flightData.isDelayNull() ? 0 : flightData.getDelay();
            if (flightData.getLobt() != null && flightData.getFlightLobt() != null) {
                delay =
                        delay + (int)((flightData.getLobt().getTime() - flightData.getFlightLobt().getTime()) / (1000*60));
            }
            String delayString = DelayFormat.getDelayString(delay,
                                                            flightData.getPublishedCasaRegulatedFlight() == StatusYesNoNil.Y,
                                                            flightData.getDelayCharacteristics());
            // "minutes" only for values above 1, so 0 and 1 both read "minute".
            headerPanel.getDelayValueLabel().setText(delayString + (delay > 1 ? " minutes" : " minute"));
            headerPanel.getEstElapsedTimeValueLabel().setText(flightData.isEetNull() ? "" : (flightData.getEet() + (flightData.getEet() > 1 ? " minutes" : " minute")));
            if (flightData.getAssociatedRegulations() != null) {
                // The most penalising regulation gets a suffix when other regulations also apply.
                headerPanel.getMostPenRegValueLabel()
                    .setText(flightData.getAssociatedRegulations()
                             .getMostPenalisingAssociatedRegulation() +
                             (flightData.getAssociatedRegulations()
                              .getOtherAssociatedRegulations() ==
                              StatusYesNo.Y ? " Other regulations apply" : ""));
            }
            else {
                headerPanel.getMostPenRegValueLabel().setText("");
            }

            headerPanel.getAircraftTypeValueLabel().setText(flightData.getAircraftTypeId());
            // The requested level is zero-padded to three digits: 90 shows as "090".
            DecimalFormat rflFormat = new DecimalFormat("000");
            headerPanel.getReqFlgtLevelValueLabel().setText(flightData.isInitialRequestedFlNull() ? "" :
                                                                rflFormat.format(flightData.getInitialRequestedFl()));

            if (flightData.getSpeed() != null) {
                SpeedUnit speedUnit = flightData.getSpeed().getUnit();
                NumberFormat formatter = null;
                int airSpeed = flightData.getSpeed().getAirSpeed();

                // Speed is the unit letter plus the value, four digits for units K and N, three
                // otherwise: N at 450 gives "N0450", M at 82 gives "M082".
                if (speedUnit.equals(SpeedUnit.K) ||
                    speedUnit.equals(SpeedUnit.N)) {
                    formatter = new DecimalFormat("0000");
                }
                else if (speedUnit.equals(SpeedUnit.M)) {
                    formatter = new DecimalFormat("000");
                }
                else {
                    formatter = new DecimalFormat("000");
                }
                headerPanel.getSpeedValueLabel().setText(speedUnit.toString() +
                                                         formatter.format(airSpeed));
            }
            else {
                headerPanel.getSpeedValueLabel().setText("");
            }

            headerPanel.getRouteLengthValueLabel().setText(flightData.isRouteLengthNull() ? "" :
                                                               (flightData.getRouteLength() + " NM"));
        } else {
            headerPanel.getEstTakeOFfTimeValueLabel().setText("");
            headerPanel.getCalculatedValueLabel().setText("");
            headerPanel.getDelayValueLabel().setText("");
            headerPanel.getEstElapsedTimeValueLabel().setText("");
            headerPanel.getMostPenRegValueLabel().setText("");
            headerPanel.getAircraftTypeValueLabel().setText("");
            headerPanel.getReqFlgtLevelValueLabel().setText("");
            headerPanel.getSpeedValueLabel().setText("");
            headerPanel.getRouteLengthValueLabel().setText("");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void refreshReplyViewContent(DbrFlightGeneral results) {
        // Takes the first flight as flightData, fills the header and derives Max Shift+Delay. Rows
        // are built from the stored proposals, the filters are applied and the first row is
        // selected. IOBT, ADES and ADEP are copied back into the query panel, and focus moves to
        // the table when it has rows.
        enableActions(false);
        if (results != null && results.getResultset() != null) {
            final FieldDataSet flightData = results.getResultset().getFlights()[0];
            this.flightData = flightData;
            refreshHeaderInfoPanel(flightData);
            //Set Max Shift+Delay
            int delay = flightData.isDelayNull() ? 0 : flightData.getDelay();
            if (flightData.getLobt() != null && flightData.getFlightLobt() != null) {
                delay =
                        delay + (int)((flightData.getLobt().getTime() - flightData.getFlightLobt().getTime()) / (1000*60));
            }
            if (!flightData.isNewRouteMinShiftDelayImprovementNull()) {
                delay = delay - flightData.getNewRouteMinShiftDelayImprovement();
            }
            this.replyView.getRouteDetailsPanel().getMaxShiftDelayTextField().setText(Integer.toString(delay > 0 ? delay : 0));

            // The fields can be enabled only now, since the access checks read the new flightData.
            enableAowirFields(true);

            if (this.alternateRoutes != null && this.alternateRoutes.getAoWirProposals() != null && this.alternateRoutes.getAoWirProposals().length > 0) {
                WirProposal[] routes = this.alternateRoutes.getAoWirProposals();
                List<StdRtAdapter> adapterList = new ArrayList<StdRtAdapter>();
                for (WirProposal wirProposal : routes) {
                    // Keeps proposals whose CDR category ordinal is 0..3, with a null category
                    // counting as 0. Route generation accepts up to 6.
                    final int cdrValue = wirProposal.getCdrCategory() == null ? 0 :
                     wirProposal.getCdrCategory().ordinal();
                    //Filter CDR to keep only the ones with value at most 3
                    if (cdrValue >= 0 && cdrValue <= 3) {
                        StdRtAdapter adapter = new StdRtAdapter(wirProposal,this.alternateRoutes, flightData, null);
                        adapterList.add(adapter);
                    }
                }
                StdRtAdapter[] adapters = new StdRtAdapter[adapterList.size()];
                adapterList.toArray(adapters);
                ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                        .getModel())
                                    .setContent(adapters);
                } else {
                    ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                        .getModel())
                            .setContent(new StdRtAdapter[0]);
            }
            filterRoutes();
            // With rows, index 0 is selected, which fires the selection listener and fills the
            // status area and popup actions.
            int index = Math.min(this.replyView.getFlightAlternateRoutesTable()
                                 .getRowCount() -
                                 1, 0);
            this.replyView.getFlightAlternateRoutesTable()
                .getSelectionModel()
                    .setSelectionInterval(index, index);
            this.queryView.getIobtComboBox()
                .setSelectedItem(DateHelper.createTimeHHMM(flightData.getIobt()));
            this.queryView.getAdesTextField().setText(flightData.getAdesId());

            addAdepToComboBox(flightData.getAdepId());

            if (this.replyView.getFlightAlternateRoutesTable().getRowCount() > 0) {
                // Focus is requested after the current event has finished, so the table keeps it
                // once the reply view is laid out.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        replyView.getFlightAlternateRoutesTable().requestFocusInWindow();
                    }
                });
            }
        }
    }

    /**
     * @param adapters
     * @param wirProposal
     * @return true if one of the adapters has the same route id as the proposal
     */
    private static boolean containsRoute(List<StdRtAdapter> adapters, WirProposal wirProposal) {
        // Compares type, from, to and sequence number as one concatenated string: GR, "ABCD",
        // "WXYZ", 12 gives "GRABCDWXYZ12". A null list or proposal gives false.
        if (adapters != null && wirProposal != null) {
            for (StdRtAdapter adapter : adapters) {
                final StandardRouteId aid = adapter.getStdRouteId().getStandardRouteId();
                final String adapterId = adapter.getStdRouteId().getRouteType().toString()+
                                                aid.getFrom() + aid.getTo() + aid.getSeqNr();
                final StandardRouteId rid = wirProposal.getStdRouteId().getStandardRouteId();
                final String routeId = wirProposal.getStdRouteId().getRouteType().toString()+
                                                rid.getFrom() + rid.getTo() + rid.getSeqNr();
                if (adapterId.equals(routeId)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * @param results
     */
    public void setAlternateRoutes(DbrAoReroute results) {
        // Stores the route proposals that the next refreshReplyViewContent turns into rows.
        this.alternateRoutes = results;
    }

    /**
     * Called when routes have been generated.
     * @param results
     */
    public void routesGenerated(DbrAoReroute results) {
        // Drops the current SR and GR rows and keeps the rest, such as user routes. It then adds
        // proposals with a CDR ordinal 0..6 that do not duplicate a kept row, and replaces the
        // content. An empty reply only shows an information message, and the table is left as it
        // was.
        if (results != null && results.getAoWirProposals() != null && results.getAoWirProposals().length > 0) {
            // Make generated routes visible
            this.replyView.getRouteDetailsPanel().getGeneratedCheckBox().setSelected(true);
            List<StdRtAdapter> currentAdapters = ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                                                  .getModel())
                .getOriginalContent();
            List<StdRtAdapter> existingAdapters = new ArrayList<StdRtAdapter>();
            if (currentAdapters != null && currentAdapters.size() > 0){
                for (StdRtAdapter adapter : currentAdapters) {
                    if (adapter.getStdRouteId().getRouteType() != ReroutingRouteType.GR &&
                        adapter.getStdRouteId().getRouteType() != ReroutingRouteType.SR ) {
                            existingAdapters.add(adapter);
                    }
                }
            }
            WirProposal[] wirProposals = results.getAoWirProposals();
            List<StdRtAdapter> adapterList = new ArrayList<StdRtAdapter>();
            for ( WirProposal wirProposal : wirProposals) {
                final int cdrValue = wirProposal.getCdrCategory() == null ? 0 :
                    wirProposal.getCdrCategory().ordinal();
                //Filter CDR to keep only the ones with value at most 6
                if (cdrValue >= 0 && cdrValue <= 6 && !containsRoute(existingAdapters, wirProposal)) {
                    StdRtAdapter adapter = new StdRtAdapter(wirProposal, results, flightData, null);
                    adapterList.add(adapter);
                }
            }
            existingAdapters.addAll(adapterList);
            ((FlightAlternateRoutesTableModel)this.replyView.getFlightAlternateRoutesTable()
                 .getModel())
                    .setContent(existingAdapters);
            filterRoutes();
        }
        else {
            notifyMessage(MessageLevel.INFO, "Generate", "No generated alternate route found.", "", PromptOptions.OK);
        }
    }

    /**
     * @param adep
     */
    private void addAdepToComboBox(String adep) {
        // A null ADEP is ignored. A known one is just selected. A new one is appended, selected
        // and added to the preference history.
        if ( adep == null) {
            return;
        }
        JComboBox<String> adepComboBox = this.queryView.getAdepComboBox();
        for (int i = 0; i < adepComboBox.getItemCount(); i++) {
            if (adep.equals(adepComboBox.getItemAt(i))) {
                //Just select it
                adepComboBox.setSelectedItem(adep);
                return;
            }
        }
        adepComboBox.addItem(adep);
        adepComboBox.setSelectedItem(adep);
        appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, adep);
    }

    /** {@inheritDoc} */
    @Override
    protected void refreshReplyViewState() {

        // Generation and try/apply fields follow the active state. The standard and manual filters
        // and the status area also need a loaded flight.
        boolean active = isActive();
        enableAowirFields(active);

        final boolean enabled = active && flightData != null;
        RouteDetailsPanel routeDetails = this.replyView.getRouteDetailsPanel();
        routeDetails.getStandardCheckBox().setEnabled(enabled);
        routeDetails.getManualCheckBox().setEnabled(enabled);

        this.replyView.getRouteStatusTextArea().setEnabled(enabled);
    }

    /** {@inheritDoc} */
    @Override
    protected void refreshSpecificActionState() {
        // do nothing
    }

    /** {@inheritDoc} */
    @Override
    protected void showFilterDialog(Action filterAction) {
        // Opens the operator filter dialog on the route table model.
        final OperatorFilterDialog dlg =
            new OperatorFilterDialog(
                    filterAction,
                getFrameAdapter().getTopmostFrame(),
                (FlightAlternateRoutesTableModel)replyView.getFlightAlternateRoutesTable().getModel());

        dlg.setVisible(true);
    }

    @Override
    public String getName() {
        return "Alternate Routes";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.FLIGHT_ALTERNATE_ROUTES_QUERY;
    }

    /**
     * Every call builds a fresh context made of the ATFCM context followed by the alternate routes
     * context.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightAlternateRoutes);
    }

    /** {@inheritDoc} */
    @Override
    protected DbqFlightGeneral updateRestoredQuery(
        DbqFlightGeneral query,
        AtfcmServerDestination destination,
        boolean restoreAbsoluteTime) {
        // A restored query always moves to the current query date of the destination, with a 00:00
        // period. The absolute-time flag is not used.
        if (query != null) {
            query.setQueryPeriod(getQueryPeriod(DateUtil.getCurrentQueryDate(destination)));
        }
        return query;
    }

    /** {@inheritDoc} */
    public void printFlightDetails(final IPrintService printService) {
        // The preview panel prints by launching a PrintTask on the same print service. A failure
        // to open the generated PDF is shown as an error message.
        PrintPreviewerPanel viewer = new PrintPreviewerPanel(true) {
            private static final long serialVersionUID = 1L;

            /** {@inheritDoc} */
            public void doPrint() {
                launchForegroundTask(new PrintTask(new UsageContext(null), printService));
            }
        };
        setPrintPanel(viewer);

        try {
            viewer.openFile(printService.getPdfFile());
            viewer.setTitle("Preview: " + printService.getTitle());
        }
        catch (IOException e) {
            notifyMessage(MessageLevel.ERROR,
                          "Error",
                          "",
                          e.getMessage(),
                          PromptOptions.OK);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void doShutdown() {
        // The date selector is released before the superclass shutdown.
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }
}
