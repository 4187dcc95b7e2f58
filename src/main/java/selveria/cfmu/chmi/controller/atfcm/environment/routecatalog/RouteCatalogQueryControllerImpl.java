/*
 * Runs a route catalogue query window built from a Swing query panel and a reply panel. In the
 * query panel, departure and destination combo boxes, an IOBD date spinner, an IOBT time combo and
 * an elapsed-time field write into the current DbqSr through document listeners. Each listener is
 * skipped while the UI is being refreshed, and each handler does nothing until
 * refreshQueryViewContent has run once. doLaunchQuery checks the fields and then starts a
 * RouteCatalogQueryTask. Results fill a sortable, filterable RouteCatalogTableModel, and the
 * selected row's description and remark go to a detail area. Two actions send the selected route,
 * or every visible route, to the map through PlotRoutesTask, and doPrint renders the query and the
 * visible table.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.routecatalog;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.routecatalog.PlotRoutesTask;
import selveria.cfmu.chmi.task.atfcm.environment.routecatalog.RouteCatalogQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.environment.routecatalog.RouteCatalogQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.routecatalog.RouteCatalogReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbrSr;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RouteSearchMode;
import selveria.cfmu.cua.domain.atfcm.StdRt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Uses DbrSr as the reply type and DbqSr as the query type, the same types that
 * continueResulthandling, doLaunchQuery and the refresh methods receive.
 */
public class RouteCatalogQueryControllerImpl extends AtfcmQueryControllerImpl<RouteCatalogQueryControllerStub, DbrSr, DbqSr>
                                          implements RouteCatalogQueryController {

    private final RouteCatalogReplyPanel   replyView;
    private final RouteCatalogQueryPanel   queryView;
    /**
     * Stays false until refreshQueryViewContent finishes, so the change handlers ignore document
     * events fired while the panels are built and the query is not edited before it is first
     * shown.
     */
    private boolean                        isInitCompleted = false;

    /**
     * Remains null in restore mode, because initSpecificActions returns early; createReplyPanel
     * registers these actions only outside restore mode for that reason.
     */
    private Action                         plotRouteAction;
    private Action                         plotAllRoutesAction;

    /**
     * Holds both plot actions so that refreshReplyViewContent can enable or disable them together;
     * the list stays empty in restore mode.
     */
    private List<Action>                   allActions      = new ArrayList<Action>();

    public RouteCatalogQueryControllerImpl() {
        super(null);
        replyView = new RouteCatalogReplyPanel();
        // dateSpinnerModel is inherited, so it is read only after super(null) has returned; the
        // IOBD selector of the query panel is built on it.
        queryView = new RouteCatalogQueryPanel(dateSpinnerModel);
    }

    @SuppressWarnings("boxing")
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // Any change to one of these three keys reaches handlePreferenceEvent, which reapplies all
        // three to the routes table.
        return new PreferenceKey<?>[]{AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR, AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
        AtfcmPreferences.ATFM_LIST_DEFAULT_FONT};
    }

    /**
     * Ignores which key changed and its values, and reapplies the font and both colors in one go.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        setReplyViewPreferences();
    }

    private static void setTableFontAndColors(JTable table) {
        table.setFont(PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        table.getTableHeader().setFont(PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        // The row height comes from the bounds of "W" in the preference font, so rows grow or
        // shrink with the chosen font size.
        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
        table.setRowHeight((int) rec.getHeight());

        Color prefsBackgroundColor = PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color prefsForegroundColor = PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        table.setBackground(prefsBackgroundColor);
        table.setForeground(prefsForegroundColor);
        // Foreground and background are swapped for the selection, so a selected row is drawn in
        // inverted list colors.
        table.setSelectionForeground(prefsBackgroundColor);
        table.setSelectionBackground(prefsForegroundColor);
    }

    private void setReplyViewPreferences() {
        setTableFontAndColors(replyView.getRoutesTable());
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getDepartureComboBox().requestFocus();
    }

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
        return true;
    }

    @Override
    protected boolean canNextPrevious() {
        return false;
    }

    @Override
    protected boolean canNormalProposal() {
        return false;
    }

    @Override
    protected boolean canPoll() {
        return false;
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
        return false;
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
    // nothing
    }

    @Override
    protected boolean continueResulthandling(DbrSr result) {
        if (result != null) {
            // A non-null reply stores the IOBD date as the last used date for this destination,
            // which createDefaultQuery later reads back. Both aerodrome ids are appended to the
            // preference list that fills the departure and destination combo models.
            DateUtil.setLastUsedQueryDate(queryView.getIobdDateSelector().getDate(), getDestination());
            appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, getCurrentQuery().getAdepId());
            appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, getCurrentQuery().getAdesId());
            return true;
        } else {
            // A null reply counts as "no data": the user is offered a reset, and false tells the
            // caller not to continue result handling.
            proposeResetQueryFollowingError("Route Catalogue.\nNo Data found matching your query criteria.");
            return false;
        }
    }

    @Override
    protected DbqSr createDefaultQuery() {
        DbqSr query = new DbqSr();
        // The date is taken as a day start and the current time of day is added to it. For
        // example, with a date at 00:00 and the clock at 14:20, the IOBT becomes 15:20 that day,
        // while at 23:30 it becomes 00:30 the next day.
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        // current time of day plus one hour
        query.setIobt(DateHelper.createDateTime(currentOrLastSelectedDate.getTime() + DateHelper.createTimeHHMM().getTime() + 3600000L));
        // An EET of 0 means no elapsed time: refreshQueryViewContent shows it as an empty field
        // and elapsedTimeChanged writes 0 back for empty input.
        query.setEet(0);
        query.setKind(RouteSearchMode.R);
        query.setCpgConstraints("");
        return query;
    }

    /**
     * Blank text is stored as null so that the isBlank check in doLaunchQuery rejects it and
     * doPrint prints its placeholder instead.
     */
    private void departureChanged(String text) {
        if (!isInitCompleted) {
            return;
        }
        if (text.trim().length() == 0) {
            text = null;
        }
        getCurrentQuery().setAdepId(text);
        editionPerformed();
    }

    private void destinationChanged(String text) {
        if (!isInitCompleted) {
            return;
        }
        if (text.trim().length() == 0) {
            text = null;
        }
        getCurrentQuery().setAdesId(text);
        editionPerformed();
    }

    /**
     * Combines the IOBD date with the IOBT time into one IOBT date-time. For date D and time
     * 09:15, the IOBT is D plus 9h15m. A null time or 00:00 fails the getTime() > 0 test, so the
     * IOBT becomes D alone, at its day start. When both are null, the query is left untouched.
     */
    private void dateChanged() {
        if (!isInitCompleted) {
            return;
        }
        Date date = queryView.getIobdDateSelector().getDate();
        TimeHHMM iobt = queryView.getIobtComboBox().getSelectedTime();
        if (iobt != null && iobt.getTime() > 0) {
            getCurrentQuery().setIobt(DateHelper.createDateTime(date.getTime() + iobt.getTime()));
            editionPerformed();
        } else if (date != null) {
            getCurrentQuery().setIobt(DateHelper.createDateTime(date));
            editionPerformed();
        }
    }

    /**
     * Blank or non-numeric text becomes 0, for example "12" gives 12 and "abc" gives 0;
     * editionPerformed is called in every case.
     */
    private void elapsedTimeChanged(String text) {
        if (!isInitCompleted) {
            return;
        }
        try {
            int eet = text != null && text.trim().length() > 0 ? Integer.parseInt(text.trim()) : 0;
            getCurrentQuery().setEet(eet);
        } catch (NumberFormatException e) {
            getCurrentQuery().setEet(0);
        }
        editionPerformed();
    }

    @Override
    protected JComponent createQueryPanel() {
        // Enter without Ctrl launches the current query. The listener is attached only to the
        // IOBT, departure and destination editors, not to the elapsed-time field.
        KeyAdapter enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    RouteCatalogQueryControllerImpl.this.launchQuery(getCurrentQuery());
                }
            }

        };
        // Each listener checks isRefreshingUI so that values pushed into the widgets by
        // refreshQueryViewContent are not fed back into the query as user edits.
        queryView.getIobdDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                if (!isRefreshingUI()) {
                    RouteCatalogQueryControllerImpl.this.dateChanged();
                }
            }
        });
        JComboBox<String> departureComboBox = queryView.getDepartureComboBox();
        DocumentAdapter documentAdapter = new DocumentAdapter() {
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    departureChanged(newText);
                }
            }
        };
        // The IOBT selection is cleared before its document listener is attached, so the clear
        // does not reach dateChanged.
        queryView.getIobtComboBox().setSelectedItem(null);
        ((JTextField) queryView.getIobtComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    dateChanged();
                }
            }
        });
        queryView.getIobtComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        queryView.getIobtComboBox().setEditable(true);
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        // The combo starts from the aerodrome history preference, which continueResulthandling
        // extends after each successful query.
        departureComboBox.setModel(new DefaultComboBoxModel<String>(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        departureComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
        ((JTextField) queryView.getDepartureComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);

        ((JTextField) departureComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentAdapter);
        // Without editable set, the combo would only offer the history entries and the typed text
        // would not reach the document listener.
        departureComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
        departureComboBox.setEditable(true);

        JComboBox<String> destinationComboBox = queryView.getDestinationComboBox();
        DocumentAdapter documentAdapter2 = new DocumentAdapter() {
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    destinationChanged(newText);
                }
            }
        };
        destinationComboBox.setModel(new DefaultComboBoxModel<String>(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        destinationComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
        ((JTextField) queryView.getDestinationComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);

        ((JTextField) destinationComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentAdapter2);
        destinationComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
        destinationComboBox.setEditable(true);

        JTextField elapsedTimeTextField = queryView.getElapsedTimeTextField();
        DocumentAdapter documentAdapter3 = new DocumentAdapter() {
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    elapsedTimeChanged(newText);
                }
            }
        };
        elapsedTimeTextField.getDocument().addDocumentListener(documentAdapter3);

        return queryView;
    }

    /**
     * Shows only the total when nothing is filtered out, for example "12 routes", and
     * "shown/total" otherwise, for example "5/12 routes". The plural depends on the total alone,
     * so one visible route out of three reads "1/3 routes".
     */
    private void refreshRouteCountsLabel() {
        RouteCatalogTableModel model = (RouteCatalogTableModel) replyView.getRoutesTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        if (total == shown) {
            replyView.getCountLabel().setText(Integer.toString(total) + (total == 1 ? " route" : " routes"));
        } else {
            replyView.getCountLabel().setText(Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " route" : " routes"));
        }
    }

    /**
     * A null selection leaves the buffer empty and clears the detail area; otherwise it shows the
     * heading, the description, then the remark.
     */
    private void fillRouteDetailArea(StdRt selectedRoute) {
        StringBuffer buffer = new StringBuffer();
        if (selectedRoute != null) {
            buffer.append("Route Details:\n");
            buffer.append(selectedRoute.getVarDescription());
            buffer.append("\nRemark:\n");
            buffer.append(selectedRoute.getRemark());
        }
        replyView.getRouteDetailsTextArea().setText(buffer.toString());
    }

    @Override
    protected JComponent createReplyPanel() {
        JTable table = replyView.getRoutesTable();
        // The model is bound to the table; later code reaches it by casting the table model back
        // to RouteCatalogTableModel.
        final RouteCatalogTableModel model = new RouteCatalogTableModel(table);
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(10);
        table.getColumnModel().getColumn(2).setPreferredWidth(10);
        // Rows start sorted ascending on column 0. preserveSelection is set on the model so that
        // the selected row is kept when the content is re-sorted.
        model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        model.setPreserveSelection(true);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.getTableHeader().setReorderingAllowed(false);
        table.setRowSelectionAllowed(true);
        // The count label is recomputed on every model change, including the setContent calls in
        // refreshReplyViewContent.
        table.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                refreshRouteCountsLabel();
            }
        });

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The selected index is a visible row, so it is resolved through
                // getObjectAtVisibleRow, which follows the current sort and filter, before the
                // details are filled and the view state is refreshed.
                int index = RouteCatalogQueryControllerImpl.this.replyView.getRoutesTable().getSelectedRow();
                StdRt selectedRoute = null;
                if (index >= 0) {
                    selectedRoute = (StdRt) model.getObjectAtVisibleRow(index);
                }
                fillRouteDetailArea(selectedRoute);
                refreshViewState();
            }
        });

        // The plot actions exist only outside restore mode, since initSpecificActions leaves them
        // null there.
        if (!isRestoreMode()) {
            registerPopupActionForComponent(this.plotRouteAction, table);
            registerPopupActionForComponent(this.plotAllRoutesAction, table);
        }
        // The reply panel takes the query panel's preferred width and a fixed 200-pixel height.
        replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 200));

        setReplyViewPreferences();
        return replyView;
    }

    @Override
    protected void doClone() {
        // nothing
    }

    /**
     * Checks run in a fixed order: IOBT validity, then a blank departure, a blank destination, and
     * finally equal aerodromes. The first failure shows a message, focuses the offending field and
     * returns without starting a task. The equality test is case-sensitive, so "abcd" against
     * "ABCD" passes.
     */
    @Override
    protected void doLaunchQuery(DbqSr currentQuery) {
        if (!queryView.getIobtComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "IOBT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for IOBT", PromptOptions.OK);
            queryView.getIobtComboBox().requestFocus();
            return;
        }
        if (StringUtil.isBlank(currentQuery.getAdepId())) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Please Enter a Departure value.", "", PromptOptions.OK);
            queryView.getDepartureComboBox().requestFocus();
            return;
        }
        if (StringUtil.isBlank(currentQuery.getAdesId())) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Please Enter a Destination value.", "", PromptOptions.OK);
            queryView.getDestinationComboBox().requestFocus();
            return;
        }
        if (StringUtil.isNotBlank(currentQuery.getAdepId()) && currentQuery.getAdepId().equals(currentQuery.getAdesId())) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Please Enter different values for Departure and Destination.", "", PromptOptions.OK);
            queryView.getDestinationComboBox().requestFocus();
            return;
        }
        // The task runs in the foreground with this window's usage context, destination, routing
        // context and dataset type. Its reply comes back through continueResulthandling and
        // refreshReplyViewContent.
        launchForegroundTask(new RouteCatalogQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
    }

    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(500, 500);
    }

    @Override
    protected QueryPeriod getQueryPeriod(DbqSr query) {
        return null;
    }

    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }

    /**
     * With a last successful query from ABCD to WXYZ, the full title is "ADEP ABCD ADES WXYZ Route
     * Catalogue" and the abbreviated one is "ABCD WXYZ RCAT". Without one, only "Route Catalogue"
     * or "RCAT" is returned.
     */
    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        StringBuffer buffer = new StringBuffer("");
        if (getLastSuccessfulQuery() != null) {
            buffer.append(abbreviatedTitle ? "" : "ADEP ");
            buffer.append(getLastSuccessfulQuery().getAdepId());
            buffer.append(abbreviatedTitle ? " " : " ADES ");
            buffer.append(getLastSuccessfulQuery().getAdesId());
            buffer.append(" ");
        }
        buffer.append(abbreviatedTitle ? "RCAT" : "Route Catalogue");
        return buffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    private void enableActions(boolean enabled) {
        for (Action action : allActions) {
            action.setEnabled(enabled);
        }
    }

    /**
     * In restore mode no actions are created, and the action fields and allActions stay null and
     * empty.
     */
    @Override
    protected void initSpecificActions() {
        if (isRestoreMode()) {
            return;
        }
        plotRouteAction = new AbstractAction("Plot Route") {

            private static final long serialVersionUID = 1L;

            @SuppressWarnings("synthetic-access")
            @Override
            public void actionPerformed(ActionEvent e) {
                RouteCatalogTableModel model = (RouteCatalogTableModel) replyView.getRoutesTable().getModel();
                // Nothing is plotted when no row is selected. refreshReplyViewContent selects the
                // first row whenever there are routes.
                int selectedRow = model.getTable().getSelectedRow();
                if (selectedRow < 0) {
                    return;
                }
                // The visible row is mapped through the model so that the route plotted is the one
                // shown under the current sort and filter. The IOBT comes from the current query,
                // not from the query that produced the rows.
                StdRt selectedRoute = (StdRt) model.getObjectAtVisibleRow(selectedRow);
                List<StdRt> routes = new ArrayList<StdRt>();
                routes.add(selectedRoute);
                launchForegroundTask(new PlotRoutesTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), routes,
                        getCurrentQuery().getIobt(), CommonPreferences.ATFM_ROUTE_CATALOG_COLOR, CommonPreferences.ATFM_ROUTE_CATALOG_DESC, AtfcmApplicationControllerImpl
                                .getInstance().getUniqueId()));
            }
        };
        allActions.add(plotRouteAction);

        plotAllRoutesAction = new AbstractAction("Plot All Routes") {

            private static final long serialVersionUID = 1L;

            @SuppressWarnings("synthetic-access")
            @Override
            public void actionPerformed(ActionEvent e) {
                RouteCatalogTableModel model = (RouteCatalogTableModel) replyView.getRoutesTable().getModel();
                List<StdRt> routes = new ArrayList<StdRt>();

                // Only the visible content is plotted, so rows hidden by the operator filter are
                // left out.
                for (StdRt route : model.getVisibleContent()) {
                    routes.add(route);
                }
                launchForegroundTask(new PlotRoutesTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), routes,
                        getCurrentQuery().getIobt(), CommonPreferences.ATFM_ROUTE_CATALOG_COLOR, CommonPreferences.ATFM_ROUTE_CATALOG_DESC, AtfcmApplicationControllerImpl
                                .getInstance().getUniqueId()));
            }
        };
        allActions.add(plotAllRoutesAction);
    }

    @Override
    protected int getPrintOrientation() {
        return 0;
    }

    /**
     * Prints a header with the aerodromes (two spaces when one is null), the IOBD, IOBT and
     * elapsed-time field text, the count label and any filter description. It then prints the
     * visible table with an extra Description column.
     */
    @Override
    protected void doPrint(IPrintService printService) {
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat();
        printService.newLine();
        printService.setTabs(3);
        printService.print("Departure Aerodrome ", 0);
        printService.print(getCurrentQuery().getAdepId() != null ? getCurrentQuery().getAdepId() : "  ", 1);
        printService.print("Destination Aerodrome ", 0, 1);
        printService.print(getCurrentQuery().getAdesId() != null ? getCurrentQuery().getAdesId() : "  ", 1);
        printService.newLine();
        printService.print("IOBD ", 0);
        printService.print(dateFormat.format(queryView.getIobdDateSelector().getDate()) + " ", 1);
        printService.print("IOBT ", 0, 1);
        printService.print(queryView.getIobtComboBox().getSelectedTime() != null ? timeFormat.format(queryView.getIobtComboBox().getSelectedTime()) : " ",
                1);
        printService.print("(Est. Elapse) ", 0, 2);
        printService.print(queryView.getElapsedTimeTextField().getText() + " ", 1);
        printService.resetTabs();
        printService.print(replyView.getCountLabel().getText() + " ", 1, 1);

        RouteCatalogTableModel model = (RouteCatalogTableModel) replyView.getRoutesTable().getModel();
        String filter = OperatorFilterTableModel.getFilterDescription(model);
        if (filter.length() > 0) {
            printService.print(filter, 1);
        }

        // The table fonts are derived at 8 points from the on-screen table font, and the header
        // font is bold.
        Font tableFont = model.getTable().getFont().deriveFont(8f);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8f);

        JTable table = replyView.getRoutesTable();
        int rowCount = table.getRowCount();
        // One column more than the table has, for the route description appended after the table
        // columns.
        int colCount = table.getColumnCount() + 1;
        String[] header = new String[colCount];
        for (int i = 0; i < table.getColumnCount(); i++) {
            header[i] = model.getColumnName(i);
        }
        header[colCount - 1] = "Description";
        Format[] tformats = RouteCatalogTableModel.getPrintFormats();

        Format[] formats = new Format[colCount];
        for (int i = 0; i < table.getColumnCount(); i++) {
            formats[i] = tformats[i];
        }
        formats[colCount - 1] = new StringFormat();

        // The four relative widths, together with the i == 3 test below, rely on the table having
        // exactly three columns, so that index 3 is the added Description column.
        double[] widths = {2, 1, 1, 4};

        // column-major table data; the extra last column holds the route description
        Object[][] finalOutput = new Object[colCount][rowCount];
        // Cells are read with view row and column indices, in the same visible row order as
        // getObjectAtVisibleRow. Column reordering is disabled, so view columns line up with the
        // header names taken from the model.
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                if (i == 3) {
                    StdRt rt = (StdRt) model.getObjectAtVisibleRow(j);
                    finalOutput[i][j] = rt.getVarDescription();
                } else {
                    finalOutput[i][j] = table.getValueAt(j, i);

                }
            }
        }

        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formats, widths, tableFont);

    }

    @Override
    protected boolean isQueryChanged(DbqSr currentQuery, DbqSr backupQuery) {
        // A launch counts as a change whenever DbqSr.equals reports the two queries as different.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void refreshQueryViewContent(DbqSr currentQuery) {
        // The date selector is bounded by the dataset's period when a dataset is set; with no
        // dataset, both bounds are null.
        queryView.getIobdDateSelector().setRestoreMode(isRestoreMode());
        queryView.getIobdDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        queryView.getIobdDateSelector().setDate(DateHelper.createDate(currentQuery.getIobt()));
        queryView.getIobtComboBox().setSelectedItem(DateHelper.createTimeHHMM(currentQuery.getIobt()));

        // The combo models are rebuilt from the preference so that aerodromes appended after the
        // last query appear in the lists before the selection is restored.
        queryView.getDepartureComboBox().setModel(
                new DefaultComboBoxModel<String>(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        queryView.getDepartureComboBox().setSelectedItem(currentQuery.getAdepId());
        queryView.getDestinationComboBox().setModel(
                new DefaultComboBoxModel<String>(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        queryView.getDestinationComboBox().setSelectedItem(currentQuery.getAdesId());
        // An EET of 0 or less is shown as an empty field, matching the way elapsedTimeChanged
        // turns empty input into 0.
        queryView.getElapsedTimeTextField().setText(currentQuery.getEet() > 0 ? Integer.toString(currentQuery.getEet()) : "");
        // Set only at the end, so the widget updates above do not run the change handlers during
        // the first refresh.
        isInitCompleted = true;
    }

    @Override
    protected void refreshQueryViewState() {
        // All five input fields are disabled in restore mode whatever isActive returns.
        boolean active = isRestoreMode() ? false : isActive();
        queryView.getIobdDateSelector().setEnabled(active);
        queryView.getIobtComboBox().setEnabled(active);
        queryView.getDepartureComboBox().setEnabled(active);
        queryView.getDestinationComboBox().setEnabled(active);
        queryView.getElapsedTimeTextField().setEnabled(active);
    }

    private static MapComponent getMapComponent() {
        MapApplicationControllerStub mapStub = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        // Returns null when the map application is not available, which keeps the plot actions
        // disabled in refreshReplyViewContent.
        return mapStub != null ? mapStub.getMapComponent(getContext()) : null;
    }

    @Override
    protected void refreshReplyViewContent(DbrSr results) {
        // Actions are disabled first and are re-enabled only when there are rows and a map
        // component with an ATFCM factory.
        enableActions(false);
        replyView.getRouteDetailsTextArea().setText("");
        if (results != null) {
            ((RouteCatalogTableModel) replyView.getRoutesTable().getModel()).setContent(results.getSrList());
            if (replyView.getRoutesTable().getRowCount() > 0) {
                MapComponent mapComponent = getMapComponent();
                enableActions(mapComponent != null && mapComponent.getAtfcmFactory() != null);
            }
        } else {
            ((RouteCatalogTableModel) replyView.getRoutesTable().getModel()).setContent(new StdRt[0]);
        }
        // Gives 0, the first row, when the table has rows and -1 when it is empty; the Plot Route
        // action depends on this first-row selection.
        int index = Math.min(replyView.getRoutesTable().getRowCount() - 1, 0);
        replyView.getRoutesTable().getSelectionModel().setSelectionInterval(index, index);
        if (replyView.getRoutesTable().getRowCount() > 0) {
            // The focus request is queued with invokeLater so that it runs after the current event
            // has been handled.
            SwingUtilities.invokeLater(new Runnable() {

                @SuppressWarnings("synthetic-access")
                @Override
                public void run() {
                    replyView.getRoutesTable().requestFocusInWindow();
                }
            });
        }
    }

    @Override
    protected void refreshReplyViewState() {
        // nothing
    }

    @Override
    protected void refreshSpecificActionState() {
        // nothing
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
        // The dialog works directly on the routes table model, and the count label reports the
        // effect of its filter as "shown/total".
        OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, getFrameAdapter().getTopmostFrame(), (RouteCatalogTableModel) replyView
                .getRoutesTable().getModel());
        dlg.setVisible(true);
    }

    @Override
    public String getName() {
        return "Route Catalogue";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.ROUTE_CATALOG_QUERY;
    }

    private static UsageContext getContext() {
        // A new context is built on each call, with the Atfcm context followed by the RouteCatalog
        // context.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.RouteCatalog);
    }

    @Override
    protected DbqSr updateRestoredQuery(DbqSr query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
        // restoreAbsoluteTime is ignored, so a restored IOBT always moves to the current query
        // date and clock time, for example 10:05 on that date; a null query is returned as it
        // came.
        if (query != null) {
            // moves the IOBT to the current query date at the current time of day
            query.setIobt(DateHelper.createDateTime(DateUtil.getCurrentQueryDate(destination).getTime() + DateHelper.createTimeHHMM(DateHelper.createDateTime()).getTime()));
        }
        return query;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the base class shuts down.
        queryView.getIobdDateSelector().release();
        super.doShutdown();
    }

}
