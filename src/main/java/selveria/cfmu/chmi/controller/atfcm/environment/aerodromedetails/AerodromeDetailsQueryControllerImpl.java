/*
 * Drives an aerodrome details window: the user picks a day and an aerodrome id, a background task
 * fetches the runway configurations, and the reply is shown as a list of applicability periods
 * with the runways of the selected period beside it. Users with update access can open an update
 * panel and add, delete or edit tactical periods. Preview and Send both start a validation task,
 * and its report decides whether the merged preview is built or the update task is launched. After
 * a returned update the query is re-run so the shown results are fresh. The flags isUpdating,
 * isPreview, isSending and isUpdatePanelClosed are shared by the button handlers and the refresh
 * methods, which derive from them which controls are enabled.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.aerodromedetails.AerodromeDetailsQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.aerodromedetails.AerodromeUpdateQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.aerodromedetails.AerodromeValidateUpdateQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ColumnGroup;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.GroupableTableHeader;
import selveria.cfmu.chmi.view.MultiLineTooltipHeaderRenderer;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails.AerodromeDetailsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails.AerodromeDetailsReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails.AerodromeUpdateModelAdapter;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdDataReply;
import selveria.cfmu.cua.domain.atfcm.AdDataReplyUpdate;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqModAdData;
import selveria.cfmu.cua.domain.atfcm.DbrAdData;
import selveria.cfmu.cua.domain.atfcm.DbrModAdData;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RunwayData;
import selveria.cfmu.cua.domain.atfcm.RunwayUsage;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.UpdatePeriodStatus;
import selveria.cfmu.cua.domain.atfcm.ValidationError;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The generic arguments fix the result type to DbrAdData and the query type to DbqAdData, so
 * getLastResult and getCurrentQuery are used below without casts.
 */
public class AerodromeDetailsQueryControllerImpl extends
        AtfcmQueryControllerImpl<AerodromeDetailsQueryControllerStub, DbrAdData, DbqAdData> implements
        AerodromeDetailsQueryController {

    /**
     * Built once in the constructor; every reply table is reached through this panel, and their
     * models are fetched back by casting getModel.
     */
    private final AerodromeDetailsReplyPanel replyView;

    /**
     * Built in the constructor around the inherited dateSpinnerModel, so the date selector and the
     * base controller share one date model.
     */
    private final AerodromeDetailsQueryPanel queryView;

    /**
     * Stays false until refreshQueryViewContent has filled the query view once, so
     * aerodromeChanged drops the text events fired while the combo model and selection are first
     * set.
     */
    private boolean isInitCompleted = false;

    /**
     * Each action is created only when the access manager grants the matching right, so any of
     * these may stay null; code that acts on all of them goes through allActions instead.
     */
    private Action capacityValuesAction;
    private Action trafficCountsAction;
    private Action departureAerodromeDelaysAction;
    private Action flightListAction;
    private Action departureFlightListAction;
    private Action arrivalFlightListAction;

    /**
     * Colours the runway rows of the details table; its data source is set whenever the selected
     * details period changes.
     */
    private DetailsRunwaysColorProvider detailsRunwaysColorProvider = new DetailsRunwaysColorProvider();
    /**
     * Colours the runway rows of the editable updates table; its data source follows the selected
     * update configuration.
     */
    private UpdateRunwaysColorProvider updateRunwaysColorProvider = new UpdateRunwaysColorProvider();
    /**
     * Uses the same colouring rule as the details table but needs its own instance, because the
     * data source it holds is set per selected preview period.
     */
    private DetailsRunwaysColorProvider previewRunwaysColorProvider = new DetailsRunwaysColorProvider();
    /**
     * Shared by the details period table and the preview period table, since both show AdDataReply
     * rows.
     */
    private PeriodColorProvider periodColorProvider = new PeriodColorProvider();
    private UpdatePeriodColorProvider updatePeriodColorProvider = new UpdatePeriodColorProvider();

    /**
     * Holds only the actions that initSpecificActions created for this user; registerActions and
     * enableActions iterate it, so an action missing here gets no popup entry and no enable
     * toggling.
     */
    private List<Action> allActions = new ArrayList<Action>();

    /**
     * Set by the Update button before the query is re-run; refreshReplyViewContent opens the
     * update panel only when fresh results arrive with this set, and both that method and
     * continueResulthandling clear it.
     */
    private boolean mustShowUpdate;
    /**
     * True from showUpdatePanel until cancelUpdates or a send that returns status O; it locks the
     * query fields and enables the update panel buttons.
     */
    private boolean isUpdating;
    /**
     * Set by validateUpdates when Preview was pressed; stays true while the preview card is shown
     * so add, delete and send stay disabled, and is cleared by closePreview or by a failed
     * validation.
     */
    private boolean isPreview;
    /**
     * Differs from !isUpdating after a send with status O: isUpdating is then false but the panel
     * stays open with a Close button, and only cancelUpdates sets this back to true.
     */
    private boolean isUpdatePanelClosed = true;
    private boolean isSending; // true when we wait for pre-update validation or update processing

    /**
     * Set by adding or deleting a configuration and reset each time the update panel opens; it is
     * one of the conditions that enable the Send button.
     */
    private boolean configsUpdated;

    /**
     * Written only by the updates period table's selection listener; null when no row is selected,
     * in which case delete and both resets return without acting.
     */
    private AerodromeUpdateModelAdapter selectedConfiguration;

    public AerodromeDetailsQueryControllerImpl() {
        // No stub is passed to the base controller here.
        super(null);
        replyView = new AerodromeDetailsReplyPanel();
        queryView = new AerodromeDetailsQueryPanel(dateSpinnerModel);
    }

    /**
     * Only changes to these four keys reach handlePreferenceEvent.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey[] { AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
                AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR };
    }

    /**
     * Whatever key changed, all fonts, colours and colour providers are reapplied, which keeps the
     * handler independent of the key list.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        setReplyViewPreferences();
    }

    /**
     * Applies the list font to body and header, then sizes rows to the font; for example a font
     * whose "W" bounds are 14 pixels high gives 14-pixel rows.
     */
    private static void setTableFontAndColors(JTable table) {
        table.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        table.getTableHeader().setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
        table.setRowHeight((int) rec.getHeight());
        Color prefsBackgroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color prefsForegroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        table.setBackground(prefsBackgroundColor);
        table.setForeground(prefsForegroundColor);
        // Selection colours are the preference colours swapped, so a selected row shows as
        // inverted.
        table.setSelectionForeground(prefsBackgroundColor);
        table.setSelectionBackground(prefsForegroundColor);
    }

    /**
     * Covers all six reply tables and all five colour providers so a preference change is seen
     * everywhere at once.
     */
    private void setReplyViewPreferences() {
        setTableFontAndColors(replyView.getDetailsTable());
        setTableFontAndColors(replyView.getDetailsPeriodTable());
        setTableFontAndColors(replyView.getUpdatesTable());
        setTableFontAndColors(replyView.getUpdatesPeriodTable());
        setTableFontAndColors(replyView.getPreviewTable());
        setTableFontAndColors(replyView.getPreviewPeriodTable());
        Color tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        detailsRunwaysColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
        updateRunwaysColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
        previewRunwaysColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
        periodColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
        updatePeriodColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
    }

    /**
     * Tints single runway cells with the tactical update colour; column 0 is never tinted, and
     * cells are tinted only when the shown period's data source is T.
     */
    private class DetailsRunwaysColorProvider implements RowColorProvider<RunwayDataModelAdapter> {

        private Color tacticalUpdateColor;
        private DataSource dataSource;

        public DetailsRunwaysColorProvider() {
            tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        }

        public void setTacticalUpdateColor(Color tacticalUpdateColor) {
            this.tacticalUpdateColor = tacticalUpdateColor;
        }

        /**
         * Must be set before the table repaints; a null source, as set when nothing is selected,
         * disables all tinting.
         */
        public void setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public void configure(Component renderer, RunwayDataModelAdapter value, JTable table, int row, int column,
                boolean isSelected, boolean hasFocus) {
            Color bg = null;
            if (dataSource == DataSource.T && column != 0 && value.isColTactUpdated(column)) {
                bg = tacticalUpdateColor;
            }
            configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }

    }

    /**
     * Like the details rule, but a cell is also tinted when isColModified reports it changed in
     * the update session, whatever the data source.
     */
    private class UpdateRunwaysColorProvider implements RowColorProvider<RunwayDataModelAdapter> {

        private Color tacticalUpdateColor;
        private DataSource dataSource;

        public UpdateRunwaysColorProvider() {
            tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        }

        public void setTacticalUpdateColor(Color tacticalUpdateColor) {
            this.tacticalUpdateColor = tacticalUpdateColor;
        }

        public void setDataSource(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        public void configure(Component renderer, RunwayDataModelAdapter value, JTable table, int row, int column,
                boolean isSelected, boolean hasFocus) {
            Color bg = null;
            if (column != 0
                    && ((dataSource == DataSource.T && value.isColTactUpdated(column)) || value.isColModified(column)))
                bg = tacticalUpdateColor;
            configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }

    }

    /**
     * Tints a whole period row when its reply's data source is T.
     */
    private class PeriodColorProvider implements RowColorProvider<AdDataReply> {

        private Color tacticalUpdateColor;

        public PeriodColorProvider() {
            tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        }

        public void setTacticalUpdateColor(Color tacticalUpdateColor) {
            this.tacticalUpdateColor = tacticalUpdateColor;
        }

        public void configure(Component renderer, AdDataReply value, JTable table, int row, int column,
                boolean isSelected, boolean hasFocus) {
            Color bg = (value.getDataSource() == DataSource.T) ? tacticalUpdateColor : null;
            configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }

    }

    /**
     * Same rule as the period colouring, read through the adapter's getData because the update
     * period table holds adapters.
     */
    private class UpdatePeriodColorProvider implements RowColorProvider<AerodromeUpdateModelAdapter> {

        private Color tacticalUpdateColor;

        public UpdatePeriodColorProvider() {
            tacticalUpdateColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        }

        public void setTacticalUpdateColor(Color tacticalUpdateColor) {
            this.tacticalUpdateColor = tacticalUpdateColor;
        }

        public void configure(Component renderer, AerodromeUpdateModelAdapter value, JTable table, int row,
                int column, boolean isSelected, boolean hasFocus) {
            Color bg = (value.getData().getDataSource() == DataSource.T) ? tacticalUpdateColor : null;
            configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }

    }

    /**
     * A null background leaves the renderer as it is. For a selected row the background is set to
     * its current value and the highlight colour goes to the foreground, since every caller passes
     * a null fg.
     */
    private static void configureRenderer(Component renderer, JTable table, boolean isSelected, boolean hasFocus,
            Color fg, Color bg) {
        if (bg != null)
            if (isSelected) {
                renderer.setBackground(renderer.getBackground());
                renderer.setForeground(fg != null ? fg : bg);
            } else
                renderer.setBackground(bg);
    }

    /**
     * The aerodrome combo is the only mandatory query field.
     */
    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getAerodromeComboBox().requestFocus();
    }

    protected boolean canClone() {
        return false;
    }

    protected boolean canExport() {
        return true;
    }

    protected boolean canFilter() {
        return true;
    }

    protected boolean canNextPrevious() {
        return false;
    }

    protected boolean canNormalProposal() {
        return true;
    }

    protected boolean canPoll() {
        return false;
    }

    protected boolean canPrint() {
        return true;
    }

    protected boolean canReset() {
        return true;
    }

    protected boolean canShift() {
        return false;
    }

    /**
     * Obsoleting is offered only while the update panel is closed.
     */
    protected boolean canObsolete() {
        return isUpdatePanelClosed;
    }

    /**
     * There is no query period to change, as getQueryPeriod always returns null.
     */
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
    }

    /**
     * On a non-null result the date becomes the last used query date for this destination and the
     * aerodrome id is added to the stored history that fills the combo.
     */
    protected boolean continueResulthandling(DbrAdData result) {
        if (result != null) {
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());
            appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, getCurrentQuery().getAdId());
            return true;
        } else {
            // Clearing the flag keeps a failed refresh after Update from opening the update panel
            // on a later, unrelated result.
            mustShowUpdate = false;
            proposeResetQueryFollowingError("Aerodrome Details.\nNo Data found matching your query criteria.");
            return false;
        }
    }

    /**
     * The new query's day is the current or last used query date for this destination and dataset;
     * the aerodrome id is left unset.
     */
    protected DbqAdData createDefaultQuery() {
        DbqAdData query = new DbqAdData();
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        query.setDayOfTraffic(currentOrLastSelectedDate);
        return query;
    }

    /**
     * Called for each text change of the combo editor once initialisation is done;
     * editionPerformed then lets the base controller react to the changed query.
     */
    private void aerodromeChanged(String text) {
        if (!isInitCompleted) {
            return;
        }
        // Blank input such as "   " is stored as null, so the query holds no aerodrome id and
        // doLaunchQuery's blank check rejects it.
        if (text.trim().length() == 0) {
            text = null;
        }
        getCurrentQuery().setAdId(text);
        editionPerformed();
    }

    /**
     * The combo's editor component is checked because that text field, not the combo itself, holds
     * focus while typing.
     */
    protected boolean queryFieldHasFocus() {
        return queryView.getAerodromeComboBox().getEditor().getEditorComponent().hasFocus();
    }

    protected JComponent createQueryPanel() {
        KeyAdapter enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter alone launches the query; with Ctrl held the key is left to other
                // bindings.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    launchQuery(getCurrentQuery());
                }
            }
        };
        queryView.getDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                // Changes made by the controller while refreshing the UI are not written back into
                // the query, which would otherwise loop through editionPerformed.
                if (!isRefreshingUI()) {
                    getCurrentQuery().setDayOfTraffic(date);
                    editionPerformed();
                }
            }
        });

        final JComboBox<String> aerodromeComboBox = queryView.getAerodromeComboBox();

        DocumentAdapter documentAdapter = new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    aerodromeChanged(newText);
                }
            }
        };

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // The drop-down lists the stored aerodrome id history that continueResulthandling appends
        // to.
        aerodromeComboBox
                .setModel(new DefaultComboBoxModel<String>(
                        (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        // The custom editor replaces the default one, so the document listener and key listener
        // below must be attached to this editor's component, not an earlier one.
        aerodromeComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
        ((JTextField) queryView.getAerodromeComboBox().getEditor().getEditorComponent())
                .setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        ((JTextField) aerodromeComboBox.getEditor().getEditorComponent()).getDocument()
                .addDocumentListener(documentAdapter);
        aerodromeComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
        // Editable so a new id can be typed as well as picked from history.
        aerodromeComboBox.setEditable(true);

        return queryView;
    }

    /**
     * In restore mode no popup entries are registered; otherwise each action in allActions is
     * attached to the table's popup and to the focused window.
     */
    private void registerActions(JTable table) {
        if (isRestoreMode())
            return;

        for (Action action : allActions) {
            registerPopupActionForComponent(action, table);
            PopupHelper.registerPopupActionForFocusedWindow(action, table);
        }
    }

    /**
     * Called each time the update panel opens, so the runway editor reflects the directions of the
     * latest result.
     */
    private void setUpdatesTable() {
        JTable updatesTable = replyView.getUpdatesTable();

        // Set runways in a combo box as possible value for cell's values
        String[] runwayDirections = getLastResult().getRunwayDirections();
        if (runwayDirections != null) {
            // Sorted so the combo lists directions alphabetically; a null array skips sorting.
            Arrays.sort(runwayDirections);
        }
        TableColumnModel updatesColumnModel = updatesTable.getColumnModel();
        // Column 0 of the updates table is edited by picking one of these directions.
        JComboBox<String> runwayComboBox = new JComboBox<String>(runwayDirections);
        updatesColumnModel
                .getColumn(0)
                .setCellEditor(
                        new CfmuDefaultEditor(runwayComboBox));
    }

    /**
     * Returns the baseline reply whose period contains the given period's start, or builds a
     * default D reply with one empty runway entry per known direction; the result is never null.
     */
    private AdDataReply getDefaultData(Period period) {
        // Retrieve the valid data
        for (AdDataReply envReply : getLastResult().getEnvReplies()) {
            Period envPeriod = envReply.getPeriod();
            // The baseline period is treated as start-inclusive and end-exclusive: with baseline
            // periods 00:00-06:00 and 06:00-00:00, a start at 06:00 matches the second, since
            // 06:00 is not before the first one's end.
            if (period.getStart().getTime() >= envPeriod.getStart().getTime()
                    && envPeriod.getEnd().getTime() > period.getStart().getTime()) {
                return envReply;
            }
        }

        // Otherwise create a default period
        AdDataReply reply = new AdDataReply();
        reply.setPeriod(period.copy());
        reply.setDataSource(DataSource.D);
        // No runway configuration is known, take all runway directions by default
        String[] runwayDirections = getLastResult().getRunwayDirections();
        // Each default runway carries only its direction; usage and times stay as a new RunwayData
        // leaves them.
        RunwayData[] runways = new RunwayData[runwayDirections.length];
        for (int i = 0; i < runways.length; ++i) {
            runways[i] = new RunwayData();
            runways[i].setRunwayDir(getLastResult().getRunwayDirections()[i]);
        }
        reply.setRunwayData(runways);
        return reply;
    }

    /**
     * Rebuilds the update period list from the last result's tactical replies, each paired with
     * its baseline reply; with no tactical replies the list is emptied.
     */
    private void initUpdatesTableContent() {
        if (getLastResult() != null && getLastResult().getTacticalReplies() != null
                && getLastResult().getTacticalReplies().length > 0) {
            List<AerodromeUpdateModelAdapter> adapters = new ArrayList<AerodromeUpdateModelAdapter>();
            for (AdDataReply reply : getLastResult().getTacticalReplies()) {
                // The false flag marks these rows as loaded from the server, as opposed to rows
                // made by addConfiguration; getUpdatePeriods turns this into status U or M rather
                // than N.
                adapters.add(new AerodromeUpdateModelAdapter(getLastResult().getDayOfTraffic(), reply,
                        getDefaultData(reply.getPeriod()), false));
            }
            ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable().getModel()).setContent(adapters);
        } else {
            ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable().getModel())
                    .setContent(new AerodromeUpdateModelAdapter[0]);
        }

        selectNotYetStartedConf();
    }

    /**
     * Starts an edit session; it runs only after a fresh query because the Update button
     * re-queries first, so the tables start from current server data.
     */
    private void showUpdatePanel() {
        configsUpdated = false;
        isUpdating = true;
        isPreview = false;
        isUpdatePanelClosed = false;
        setUpdatesTable();
        replyView.getUpdateButton().setEnabled(false);
        replyView.getResultsTextArea().setText("");
        // Resize panel
        if (!getFrameAdapter().isMaximized()) {
            Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
            getFrameAdapter().setSize(fsize.width, fsize.height + replyView.getUpdatePanel().getPreferredSize().height);
        }

        replyView.getUpdatePanel().setVisible(true);

        replyView.getResultsCardLayout().show(replyView.getResultsCardPanel(), "ResultsPanel");
        replyView.getPreviewCloseButton().setText("Preview");
        replyView.getSendCloseButton().setText("Send");
        replyView.getCancelButton().setEnabled(true);
        replyView.getPreviewCloseButton().setEnabled(true);

        // Filled after setUpdatesTable has set the runway editor, and followed by unlocking both
        // tables, which a previous preview or successful send may have locked.
        initUpdatesTableContent();
        ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable().getModel()).setLocked(false);
        ((RunwayDetailsTableModel) replyView.getUpdatesTable().getModel()).setLocked(false);

        // Query fields and actions are refreshed because isUpdating and isUpdatePanelClosed
        // changed above.
        refreshQueryViewState();
        refreshSpecificActionState();
    }

    /**
     * Ends the edit session without sending; the edited rows stay in the table models until the
     * next showUpdatePanel rebuilds them.
     */
    private void cancelUpdates() {
        // Resize
        if (!getFrameAdapter().isMaximized()) {
            Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
            getFrameAdapter().setSize(fsize.width, fsize.height - replyView.getUpdatePanel().getPreferredSize().height);
        }

        replyView.getUpdatePanel().setVisible(false);
        replyView.getUpdateButton().setEnabled(true);
        isUpdating = false;
        isUpdatePanelClosed = true;

        refreshQueryViewState();
        refreshSpecificActionState();
    }

    /**
     * Two replies count as equal when they share data source and matching runways; periods are
     * ignored, which lets preview join adjacent minutes holding equal configurations.
     */
    private static boolean isNotEqual(AdDataReply current, AdDataReply newData) {
        if (current.getDataSource() != newData.getDataSource()
                || !AerodromeUpdateModelAdapter.isRunwaysMatch(current.getRunwayData(), newData.getRunwayData())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the preview by painting the merged baseline replies and then the visible update rows
     * onto one slot per minute of the day, and then collapsing runs of equal replies into periods.
     */
    private void preview() {
        ((RunwayDetailsTableModel) replyView.getUpdatesTable().getModel()).setLocked(true);
        ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable().getModel()).setLocked(true);

        // The base layer is the merged replies the details table shows, so the preview covers what
        // the user already sees.
        List<AdDataReply> envReplies = Arrays.asList(getLastResult().getMergedReplies());
        List<AdDataReply> updatedReplies = new ArrayList<AdDataReply>();
        List<AerodromeUpdateModelAdapter> updatesAdapters = ((AerodromeUpdateTableModel) replyView
                .getUpdatesPeriodTable().getModel()).getVisibleContent();
        for (AerodromeUpdateModelAdapter adapter : updatesAdapters) {
            updatedReplies.add(adapter.getData());
        }

        // 24 * 60 = 1440 slots, one per minute; slot 90 is 01:30.
        AdDataReply[] tmpReplies = new AdDataReply[24 * 60];
        for (AdDataReply envReply : envReplies) {
            // The start and end times of day are converted to minute indexes; 06:15 gives 375.
            int start = (int) (DateHelper.createTimeHHMM(envReply.getPeriod().getStart().getTime()).getTime() / (60 * 1000));
            int end = (int) (DateHelper.createTimeHHMM(envReply.getPeriod().getEnd().getTime()).getTime() / (60 * 1000));
            // When the end falls on a later date than the start, the period is run to the end of
            // the array; a period 22:00 to 00:00 next day fills slots 1320 to 1439.
            if (DateHelper.createDate(envReply.getPeriod().getEnd().getTime()).getTime() > DateHelper.createDate(
                    envReply.getPeriod().getStart().getTime()).getTime()) {
                end = 24 * 60;
            }
            for (int i = start; i < end; ++i) {
                tmpReplies[i] = envReply;
            }
        }
        // Updates are painted after the baseline, so in any minute they both cover the update
        // wins.
        for (AdDataReply updtReply : updatedReplies) {
            int start = (int) (DateHelper.createTimeHHMM(updtReply.getPeriod().getStart().getTime()).getTime() / (60 * 1000));
            int end = (int) (DateHelper.createTimeHHMM(updtReply.getPeriod().getEnd().getTime()).getTime() / (60 * 1000));
            if (DateHelper.createDate(updtReply.getPeriod().getEnd().getTime()).getTime() > DateHelper.createDate(
                    updtReply.getPeriod().getStart().getTime()).getTime()) {
                end = 24 * 60;
            }
            for (int i = start; i < end; ++i) {
                tmpReplies[i] = updtReply;
            }
        }

        // Slot indexes are turned back into times by adding minutes to the day of traffic; slot
        // 360 gives that day at 06:00.
        long queryDate = getCurrentQuery().getDayOfTraffic().getTime();
        List<AdDataReply> mergedReplies = new ArrayList<AdDataReply>();
        AdDataReply current = null;
        int oldi = 0;
        int i = 0;
        // A run grows while consecutive slots hold equal replies; when a different reply appears
        // the run so far is emitted as a period from oldi to i.
        for (i = 0; i < 24 * 60; ++i) {
            if (tmpReplies[i] != null) {
                if (current == null) {
                    current = tmpReplies[i];
                    oldi = i;
                } else if (isNotEqual(current, tmpReplies[i])) {
                    AdDataReply newReply = new AdDataReply();
                    Period newPeriod = new Period();
                    newPeriod.setStart(DateHelper.createDateTime(queryDate + (oldi * 60 * 1000)));
                    newPeriod.setEnd(DateHelper.createDateTime(queryDate + (i * 60 * 1000)));
                    newReply.setPeriod(newPeriod);
                    newReply.setDataSource(current.getDataSource());
                    newReply.setRunwayData(current.getRunwayData());
                    mergedReplies.add(newReply);
                    current = tmpReplies[i];
                    oldi = i;
                }
            } else {
                // The scan stops at the first minute no reply covers, so nothing after a gap is
                // previewed, and a day whose slot 0 is empty gives an empty preview.
                break;
            }
        }
        // The last run ends at i, which is 1440 (00:00 next day) when every slot was filled, or
        // the first uncovered minute after a break.
        if (current != null) {
            AdDataReply newReply = new AdDataReply();
            Period newPeriod = new Period();
            newPeriod.setStart(DateHelper.createDateTime(queryDate + (oldi * 60 * 1000)));
            newPeriod.setEnd(DateHelper.createDateTime(queryDate + (i * 60 * 1000)));
            newReply.setPeriod(newPeriod);
            newReply.setDataSource(current.getDataSource());
            newReply.setRunwayData(current.getRunwayData());
            mergedReplies.add(newReply);
        }

        ((AerodromeDetailsTableModel) replyView.getPreviewPeriodTable().getModel()).setContent(mergedReplies);
        // Selecting the first row fires the preview period listener, which fills the preview
        // runway table; with no rows that table is cleared directly.
        if (mergedReplies.size() > 0) {
            replyView.getPreviewPeriodTable().getSelectionModel().setSelectionInterval(0, 0);
        } else {
            ((RunwayDetailsTableModel) replyView.getPreviewTable().getModel())
                    .setContent(new RunwayDataModelAdapter[0]);
        }

        replyView.getResultsCardLayout().show(replyView.getResultsCardPanel(), "PreviewPanel");

        replyView.getPreviewCloseButton().setText("Close preview");
        refreshReplyViewState();
    }

    /**
     * Returns to the results card and unlocks both update tables that preview locked, so editing
     * can continue.
     */
    private void closePreview() {
        isPreview = false;
        ((RunwayDetailsTableModel) replyView.getUpdatesTable().getModel()).setLocked(false);
        ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable().getModel()).setLocked(false);
        replyView.getResultsCardLayout().show(replyView.getResultsCardPanel(), "ResultsPanel");
        replyView.getPreviewCloseButton().setText("Preview");
        refreshReplyViewState();
    }

    /**
     * Sends every visible update row as a copy marked with data source T, together with the
     * aerodrome, day and the baseline id of the last result.
     */
    private DbqModAdData getUpdateQuery() {
        DbqModAdData updateQuery = new DbqModAdData();
        updateQuery.setAdId(getCurrentQuery().getAdId());
        updateQuery.setBaselineId(getLastResult().getBaselineId());
        updateQuery.setDayOfTraffic(getCurrentQuery().getDayOfTraffic());

        List<AerodromeUpdateModelAdapter> adapters = ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable()
                .getModel()).getVisibleContent();
        List<AdDataReply> udpates = new ArrayList<AdDataReply>();
        for (AerodromeUpdateModelAdapter adapter : adapters) {
            AdDataReply data = adapter.getData().copy();
            // The copy keeps the table's rows unchanged while the sent data is stamped as
            // tactical.
            data.setDataSource(DataSource.T);
            udpates.add(data);
        }
        AdDataReply[] tacticalAdDatas = udpates.toArray(new AdDataReply[0]);
        updateQuery.setTacticalAdData(tacticalAdDatas);
        return updateQuery;
    }

    /**
     * Produces the rows checked by the validation task, in visible row order, which is why a
     * validation error's index can be used as a row index later.
     */
    private AdDataReplyUpdate[] getUpdatePeriods() {
        List<AerodromeUpdateModelAdapter> adapters = ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable()
                .getModel()).getVisibleContent();
        List<AdDataReplyUpdate> udpates = new ArrayList<AdDataReplyUpdate>();
        for (AerodromeUpdateModelAdapter adapter : adapters) {
            AdDataReplyUpdate period = new AdDataReplyUpdate();
            period.setAdDataReply(adapter.getData());
            // Rows added in this session get status N; loaded rows get M when modified and U
            // otherwise.
            if (adapter.isManuallyAdded())
                period.setUpdatePeriodStatus(UpdatePeriodStatus.N);
            else
                period.setUpdatePeriodStatus(adapter.isModified() ? UpdatePeriodStatus.M : UpdatePeriodStatus.U);
            udpates.add(period);
        }
        return udpates.toArray(new AdDataReplyUpdate[0]);
    }

    /**
     * Shared entry for Preview and Send; isPreview records which was asked for, and
     * updatesValidated reads it when the report returns.
     */
    private void validateUpdates(boolean isPreviewRequested) {
        // An open cell editor is stopped first so its value is in the data being validated.
        if (replyView.getUpdatesTable().isEditing()) {
            replyView.getUpdatesTable().getCellEditor().stopCellEditing();
        }
        isPreview = isPreviewRequested;
        // Disables add, delete, cancel and send in refreshReplyViewState until updatesValidated
        // clears it.
        isSending = true;

        launchForegroundTask(new AerodromeValidateUpdateQueryTask(getContext(), getCurrentQuery().getDayOfTraffic(),
                getUpdatePeriods(), getDestination(), getRoutingContext(), getDatasetType()));
    }

    /**
     * Launched only from updatesValidated after a report with no errors; updatesSent clears
     * isSending.
     */
    private void sendUpdates() {
        isSending = true;
        launchForegroundTask(new AerodromeUpdateQueryTask(getContext(), getUpdateQuery(), getDestination(),
                getRoutingContext(), getDatasetType()));
    }

    /**
     * Appends a manually added configuration starting at the computed WEF, seeded from the
     * baseline reply that covers it, and selects it.
     */
    private void addConfiguration() {
        AerodromeUpdateTableModel updateTblModel = (AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable()
                .getModel();
        List<AerodromeUpdateModelAdapter> configs = updateTblModel.getOriginalContent();

        AdDataReply aConfiguration = new AdDataReply();
        Period period = new Period();
        aConfiguration.setPeriod(period);

        // Establish the WEF date / time of the new configuration:
        // - if the selected configuration ends after now and within the observed day,
        // the new configuration starts at its end
        // - else if now + 10 minutes falls within the observed day, start then
        // - else start at the beginning of the observed day
        long now = DateHelper.createDateTime().getTime();
        long observedPeriodStart = queryView.getDateSelector().getDate().getTime();
        long observedPeriodEnd = queryView.getDateSelector().getDate().getTime() + 24 * 60 * 60 * 1000L;
        long configWef = 0;
        if (this.selectedConfiguration != null
                && this.selectedConfiguration.getData().getPeriod().getEnd().getTime() > now
                && this.selectedConfiguration.getData().getPeriod().getEnd().getTime() >= observedPeriodStart
                && this.selectedConfiguration.getData().getPeriod().getEnd().getTime() <= observedPeriodEnd) {
            configWef = this.selectedConfiguration.getData().getPeriod().getEnd().getTime();
        } else if (now + 10 * 60 * 1000L >= observedPeriodStart && now + 10 * 60 * 1000L <= observedPeriodEnd) {
            configWef = now + (10 * 60 * 1000L);
        } else {
            configWef = observedPeriodStart;
        }
        period.setStart(DateHelper.createDateTime(configWef));
        // Set a default 30mins... beyond this date truncate to 00 of following day
        period.setEnd(DateHelper.createDateTime(configWef + (30 * 60 * 1000L) <= observedPeriodEnd ? configWef
                + (30 * 60 * 1000L) : observedPeriodEnd));

        // Create default data
        AdDataReply refEnvReply = getDefaultData(period);
        if (refEnvReply == null) {
            notifyMessage(MessageLevel.WARNING, getTitlePrefix(isAbbreviatedTitle()),
                    "Unable to retrieve default value for new period!", "No new period added.", PromptOptions.OK);
            return;
        }
        aConfiguration.setDataSource(refEnvReply.getDataSource());
        RunwayData[] envRunwayData = refEnvReply.getRunwayData();
        RunwayData[] aRunwayData = new RunwayData[envRunwayData.length];

        // Only direction and usage are copied from the baseline; taxi times, TIS and TRS start
        // null for the user to fill.
        for (int i = 0; i < envRunwayData.length; i++) {
            aRunwayData[i] = new RunwayData();
            aRunwayData[i].setRunwayDir(envRunwayData[i].getRunwayDir());
            aRunwayData[i].setUsage(envRunwayData[i].getUsage());
            aRunwayData[i].setArrTaxiTimeNull();
            aRunwayData[i].setDepTaxiTimeNull();
            aRunwayData[i].setTisNull();
            aRunwayData[i].setTrsNull();
        }
        aConfiguration.setRunwayData(aRunwayData);

        // The true flag marks the row as manually added, which gives it status N and keeps it
        // deletable even after its start has passed.
        AerodromeUpdateModelAdapter newConfig = new AerodromeUpdateModelAdapter(queryView.getDateSelector().getDate(),
                aConfiguration, refEnvReply, true);
        // The new row is added to the full content rather than only the visible rows, so a filter
        // cannot drop it.
        configs.add(newConfig);
        updateTblModel.setContent(configs);
        selectAddedConfig(newConfig);
        configsUpdated = true;
    }

    /**
     * Selects the row holding the given configuration's reply; if the row is not visible the index
     * stays -1.
     */
    private void selectAddedConfig(AerodromeUpdateModelAdapter config) {
        // Search for the new configuration and auto-select it
        int selectedIndex = -1;

        List<AerodromeUpdateModelAdapter> adapters = ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable()
                .getModel()).getVisibleContent();

        for (int i = 0; i < adapters.size(); i++) {
            AdDataReply reply = adapters.get(i).getData();
            // Rows are matched by equality of their reply data, not by adapter identity.
            if (config.getData().equals(reply)) {
                selectedIndex = i;
                break;
            }
        }

        // Selecting the row fires the period listener, which sets selectedConfiguration and loads
        // its runways.
        replyView.getUpdatesPeriodTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
    }

    /**
     * Removes the selected configuration from the full content list and then moves the selection
     * to the next configuration that has not started.
     */
    private void deleteConfiguration() {

        // Set before the null check, so pressing Delete with nothing selected still counts as an
        // update for the Send button.
        configsUpdated = true;

        if (this.selectedConfiguration == null) {
            return;
        }

        List<AerodromeUpdateModelAdapter> existingConfigs = ((AerodromeUpdateTableModel) replyView
                .getUpdatesPeriodTable().getModel()).getOriginalContent();

        List<AerodromeUpdateModelAdapter> configs = new ArrayList<AerodromeUpdateModelAdapter>();
        configs.addAll(existingConfigs);
        // Removal works on a new list, so the list the model returned is not changed by this
        // method.
        configs.remove(selectedConfiguration);

        ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable().getModel()).setContent(configs);

        // After refreshing the configuration list, select the first configuration not started yet
        selectNotYetStartedConf();
    }

    /**
     * Puts back the baseline direction and departure taxi time on the first departure runway of
     * the selected configuration; without a baseline reply or a departure runway on both sides
     * nothing changes.
     */
    private void resetDep() {
        if (this.selectedConfiguration == null) {
            return;
        }

        AdDataReply envData = this.selectedConfiguration.getEnvData();
        AdDataReply data = this.selectedConfiguration.getData();

        if (envData != null) {
            RunwayData envDepRunway = getMatchingRunwayUsage(envData.getRunwayData(), RunwayUsage.D);
            RunwayData depRunway = getMatchingRunwayUsage(data.getRunwayData(), RunwayUsage.D);
            if (envDepRunway != null && depRunway != null) {
                depRunway.setRunwayDir(envDepRunway.getRunwayDir());
                depRunway.setDepTaxiTime(envDepRunway.getDepTaxiTime());
            }
        }
        // The runway objects are edited in place, so only a repaint is needed for the table to
        // show the new values.
        replyView.getUpdatesTable().repaint();
        refreshReplyViewState();
    }

    /**
     * Arrival counterpart of resetDep, restoring direction and arrival taxi time of the first
     * arrival runway.
     */
    private void resetArr() {
        if (this.selectedConfiguration == null) {
            return;
        }

        AdDataReply envData = this.selectedConfiguration.getEnvData();
        AdDataReply data = this.selectedConfiguration.getData();

        if (envData != null) {
            RunwayData envArrRunway = getMatchingRunwayUsage(envData.getRunwayData(), RunwayUsage.A);
            RunwayData arrRunway = getMatchingRunwayUsage(data.getRunwayData(), RunwayUsage.A);
            if (envArrRunway != null && arrRunway != null) {
                arrRunway.setRunwayDir(envArrRunway.getRunwayDir());
                arrRunway.setArrTaxiTime(envArrRunway.getArrTaxiTime());
            }
        }
        replyView.getUpdatesTable().repaint();
        refreshReplyViewState();
    }

    /**
     * Returns the first runway with the given usage, or null if none has it.
     */
    private static RunwayData getMatchingRunwayUsage(RunwayData[] runways, RunwayUsage usage) {
        for (RunwayData runwayData : runways) {
            if (runwayData.getUsage() == usage) {
                return runwayData;
            }
        }
        return null;
    }

    /**
     * Gives a runway table six 108-pixel columns under one group header with the given title, and
     * the period table two 75-pixel columns under an Applicability Period group. The refresh
     * methods later rename the runway group through column 0, so this must run before them.
     */
    private static void setRunwayTableProperties(JTable runwayConfigTable, JTable applicPeriodTable,
            String runwayConfigGroupTitle) {
        TableColumnModel runwayConfigColumnModel = runwayConfigTable.getColumnModel();
        runwayConfigColumnModel.getColumn(0).setPreferredWidth(108);
        runwayConfigColumnModel.getColumn(1).setPreferredWidth(108);
        runwayConfigColumnModel.getColumn(2).setPreferredWidth(108);
        runwayConfigColumnModel.getColumn(3).setPreferredWidth(108);
        runwayConfigColumnModel.getColumn(4).setPreferredWidth(108);
        runwayConfigColumnModel.getColumn(5).setPreferredWidth(108);
        // One renderer is shared by all headers and both groups of a pair of tables.
        MultiLineTooltipHeaderRenderer renderer = new MultiLineTooltipHeaderRenderer();
        Enumeration<TableColumn> runwayConfigEnumColumn = runwayConfigColumnModel.getColumns();
        while (runwayConfigEnumColumn.hasMoreElements()) {
            runwayConfigEnumColumn.nextElement().setHeaderRenderer(renderer);
        }

        // The groupable header replaces the table's default header; the refresh methods cast
        // getTableHeader back to this type.
        GroupableTableHeader runwayConfigTableHeader = new GroupableTableHeader(runwayConfigColumnModel);
        ColumnGroup runwayConfigColumnGroup = new ColumnGroup(renderer, runwayConfigGroupTitle);
        runwayConfigColumnGroup.add(runwayConfigColumnModel.getColumn(0));
        runwayConfigColumnGroup.add(runwayConfigColumnModel.getColumn(1));
        runwayConfigColumnGroup.add(runwayConfigColumnModel.getColumn(2));
        runwayConfigColumnGroup.add(runwayConfigColumnModel.getColumn(3));
        runwayConfigColumnGroup.add(runwayConfigColumnModel.getColumn(4));
        runwayConfigColumnGroup.add(runwayConfigColumnModel.getColumn(5));

        runwayConfigTableHeader.addColumnGroup(runwayConfigColumnGroup);
        runwayConfigTable.setTableHeader(runwayConfigTableHeader);
        runwayConfigTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Reordering is turned off so columns keep the indexes the groups, colour providers and
        // printing rely on.
        runwayConfigTable.getTableHeader().setReorderingAllowed(false);
        runwayConfigTable.setIntercellSpacing(new Dimension(0, 1));
        runwayConfigTable.setRowSelectionAllowed(true);

        TableColumnModel applicPeriodColumnModel = applicPeriodTable.getColumnModel();
        applicPeriodColumnModel.getColumn(0).setPreferredWidth(75);
        applicPeriodColumnModel.getColumn(1).setPreferredWidth(75);
        Enumeration<TableColumn> applicPeriodEnumColumn = applicPeriodColumnModel.getColumns();
        while (applicPeriodEnumColumn.hasMoreElements()) {
            applicPeriodEnumColumn.nextElement().setHeaderRenderer(renderer);
        }

        GroupableTableHeader applicPeriodTableHeader = new GroupableTableHeader(applicPeriodColumnModel);
        ColumnGroup applicPeriodColumnGroup = new ColumnGroup(renderer, "Applicability Period");
        applicPeriodColumnGroup.add(applicPeriodColumnModel.getColumn(0));
        applicPeriodColumnGroup.add(applicPeriodColumnModel.getColumn(1));

        applicPeriodTableHeader.addColumnGroup(applicPeriodColumnGroup);
        applicPeriodTable.setTableHeader(applicPeriodTableHeader);
        applicPeriodTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        applicPeriodTable.getTableHeader().setReorderingAllowed(false);
        applicPeriodTable.setIntercellSpacing(new Dimension(0, 1));
        applicPeriodTable.setRowSelectionAllowed(true);
    }

    /**
     * Creates the models for the details, updates and preview tables and wires their selection
     * listeners and the update panel buttons. The models are not kept in variables; later code
     * reaches each one by casting its table's getModel.
     */
    protected JComponent createReplyPanel() {
        // Create details table on the current replies
        JTable detailsTable = replyView.getDetailsTable();
        // Read-only details model; the empty array leaves it with no runway directions to offer.
        RunwayDetailsTableModel detailsModel = new RunwayDetailsTableModel(detailsTable,
                detailsRunwaysColorProvider, new String[0], false);
        registerActions(detailsTable);

        // Sorted on column 0 and then column 1, both ascending.
        detailsModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        detailsModel.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);
        detailsModel.setPreserveSelection(true);

        JTable detailsPeriodTable = replyView.getDetailsPeriodTable();
        AerodromeDetailsTableModel detailsPeriodModel = new AerodromeDetailsTableModel(detailsPeriodTable,
                periodColorProvider);
        // The period count label follows every content or filter change of the details period
        // model.
        detailsPeriodModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                refreshPeriodCountLabel();
            }
        });

        setRunwayTableProperties(detailsTable, detailsPeriodTable, "Runway Configuration");

        // Refresh the runway configuration when the selected period changes
        detailsPeriodTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshDetailsRunwayConfiguration();
            }

        });

        // Create update table for update panel
        JTable updatesTable = replyView.getUpdatesTable();
        // The updates model starts with a single empty direction; setUpdatesTable installs the
        // real directions as column 0's editor when the panel opens.
        String[] runwayDirections = new String[] { "" };
        RunwayDetailsTableModel updatesModel = new RunwayDetailsTableModel(updatesTable,
                updateRunwaysColorProvider, runwayDirections, true);

        JTable updatesPeriodTable = replyView.getUpdatesPeriodTable();
        // Created for its effect on the table; only the table keeps a reference.
        new AerodromeUpdateTableModel(updatesPeriodTable, updatePeriodColorProvider);
        updatesPeriodTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Stores the selected adapter as selectedConfiguration before refreshing, since
                // the runway view and the button states both read that field.
                int index = replyView.getUpdatesPeriodTable().getSelectedRow();
                selectedConfiguration = (index >= 0) ? (AerodromeUpdateModelAdapter) ((AerodromeUpdateTableModel) updatesPeriodTable
                        .getModel()).getObjectAtVisibleRow(index) : null;
                refreshUpdatesRunwayConfiguration();
                refreshViewState();
            }
        });

        updatesModel.setPreserveSelection(true);
        updatesModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        setTableFontAndColors(updatesTable);
        setTableFontAndColors(updatesPeriodTable);
        setRunwayTableProperties(updatesTable, updatesPeriodTable, "Runway Configuration");

        replyView.getAddPeriodButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                addConfiguration();
                refreshViewState();
            }
        });

        replyView.getDeletePeriodButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                deleteConfiguration();
                refreshViewState();
            }
        });

        replyView.getResetDepButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                resetDep();
                refreshViewState();
            }
        });
        // The reset buttons are wired but hidden.
        replyView.getResetDepButton().setVisible(false);

        replyView.getResetArrButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                resetArr();
                refreshViewState();
            }
        });
        replyView.getResetArrButton().setVisible(false);

        // Create details table on the preview replies (merged current & updated replies)
        JTable previewTable = replyView.getPreviewTable();
        // Preview model sorted on columns 0, 1 and 2, all ascending.
        RunwayDetailsTableModel previewModel = new RunwayDetailsTableModel(previewTable,
                previewRunwaysColorProvider, new String[0], false);
        previewModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        previewModel.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);
        previewModel.setSorting(2, ChmiSortableTableModel.SortingOrder.INC);
        previewModel.setPreserveSelection(true);

        JTable previewPeriodTable = replyView.getPreviewPeriodTable();
        new AerodromeDetailsTableModel(previewPeriodTable, periodColorProvider);
        previewPeriodTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshPreviewRunwayConfiguration();
            }
        });

        setRunwayTableProperties(previewTable, previewPeriodTable, "Runway Configuration");

        // Hide the update panel by default
        replyView.getUpdatePanel().setVisible(false);

        // Add listener for update operations
        replyView.getUpdateButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The query is re-run first and the update panel opens once the new result is
                // shown, so edits start from current server data.
                mustShowUpdate = true;
                doLaunchQuery(getCurrentQuery());
            }
        });

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        // The Update button is shown only to users allowed to update runway configurations for
        // this destination.
        replyView.getUpdateButton().setVisible(accessManager.hasAccessTo_UpdateRunwaysConfiguration(getDestination()));
        replyView.getCancelButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                cancelUpdates();
            }
        });

        replyView.getPreviewCloseButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The button's label tells the mode: Preview starts validation in preview mode,
                // Close preview returns to the results.
                if (replyView.getPreviewCloseButton().getText().equals("Preview")) {
                    validateUpdates(true);
                } else {
                    closePreview();
                }
            }
        });
        // The Preview button is hidden; only Send, which validates the same way, is offered.
        replyView.getPreviewCloseButton().setVisible(false);

        replyView.getSendCloseButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Send validates and, if no errors come back, sends; after a send with status O
                // the label is Close and the button ends the session.
                if (replyView.getSendCloseButton().getText().equals("Send")) {
                    validateUpdates(false);
                } else {
                    cancelUpdates();
                }
            }
        });
        // The height is fixed at 200 and the width follows the query panel.
        replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 200));

        setReplyViewPreferences();

        return replyView;
    }

    /**
     * Shows the period count, with the visible count first when a filter hides some rows: 3 of 5
     * shown gives "3/5 periods", 1 of 1 gives "1 period".
     */
    private void refreshPeriodCountLabel() {
        ChmiSortableTableModel<?> model = (ChmiSortableTableModel<?>) replyView.getDetailsPeriodTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        if (total == shown) {
            replyView.getPeriodCountLabel()
                    .setText(Integer.toString(total) + (total == 1 ? " period" : " periods"));
        } else {
            replyView.getPeriodCountLabel().setText(
                    Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " period" : " periods"));
        }
    }

    /**
     * Returns the first reply whose period contains the given period's start, start-inclusive and
     * end-exclusive, or null.
     */
    private static AdDataReply getMatchingReply(AdDataReply[] replies, Period period) {
        for (AdDataReply dataReply : replies) {
            Period dataPeriod = dataReply.getPeriod();
            if (period.getStart().getTime() >= dataPeriod.getStart().getTime()
                    && period.getStart().getTime() < dataPeriod.getEnd().getTime()) {
                return dataReply;
            }
        }
        return null;
    }

    /**
     * Finds the runway with the given direction by string equality, or null.
     */
    private static RunwayData getMatchingRunwayData(AdDataReply dataReply, String runwayDir) {
        RunwayData[] runways = dataReply.getRunwayData();
        for (RunwayData runwayData : runways) {
            if (runwayData.getRunwayDir().equals(runwayDir)) {
                return runwayData;
            }
        }
        return null;
    }

    /**
     * Builds one row per runway of the given reply. The tactical and baseline runways are matched
     * by direction in the replies that contain the period's start. Usage is taken from the
     * baseline runway when there is one.
     */
    private List<RunwayDataModelAdapter> getReplyAdapterList(AdDataReply replyData) {
        AdDataReply tactReplyData = getMatchingReply(getLastResult().getTacticalReplies(), replyData.getPeriod());
        AdDataReply envReplyData = getMatchingReply(getLastResult().getEnvReplies(), replyData.getPeriod());
        RunwayData[] runways = replyData.getRunwayData();

        List<RunwayDataModelAdapter> adapterList = new ArrayList<RunwayDataModelAdapter>();
        for (RunwayData runwayData : runways) {
            RunwayData tactRunwayData = (tactReplyData != null) ? getMatchingRunwayData(tactReplyData,
                    runwayData.getRunwayDir()) : null;
            RunwayData envRunwayData = (envReplyData != null) ? getMatchingRunwayData(envReplyData,
                    runwayData.getRunwayDir()) : null;
            // Without a baseline runway of that direction, the usage shown is the reply's own.
            adapterList.add(new RunwayDataModelAdapter(runwayData, tactRunwayData,
                    envRunwayData != null ? envRunwayData.getUsage() : runwayData.getUsage()));
        }
        return adapterList;
    }

    /**
     * Shows the runways of the selected details period and puts its WEF and UNT in the group
     * header, for example "Runway Configuration WEF 05-06:00 UNT 05-12:00".
     */
    private void refreshDetailsRunwayConfiguration() {
        JTable detailsPeriodTable = replyView.getDetailsPeriodTable();
        JTable detailsTable = replyView.getDetailsTable();
        TableColumnModel detailsColumnModel = detailsTable.getColumnModel();
        GroupableTableHeader detailsTableHeader = (GroupableTableHeader) detailsTable.getTableHeader();
        // The group is found through column 0, which setRunwayTableProperties placed in the runway
        // group.
        Enumeration<ColumnGroup> columnGroupEnum = detailsTableHeader.getColumnGroups(detailsColumnModel
                .getColumn(0));
        ColumnGroup colGroup = null;
        if (columnGroupEnum.hasMoreElements()) {
            colGroup = (ColumnGroup) columnGroupEnum.nextElement();
        }
        // With no selected row the header falls back to its plain title and the runway table is
        // emptied.
        int selectedPeriodIndex = detailsPeriodTable.getSelectedRow();
        if (selectedPeriodIndex != -1) {
            DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");
            AdDataReply replyData = ((AerodromeDetailsTableModel) detailsPeriodTable.getModel())
                    .getObjectAtVisibleRow(selectedPeriodIndex);
            Period replyPeriod = replyData.getPeriod();
            colGroup.setHeaderValue("Runway Configuration WEF " + dateFormat.format(replyPeriod.getStart()) + " UNT "
                    + dateFormat.format(replyPeriod.getEnd()));
            detailsRunwaysColorProvider.setDataSource(replyData.getDataSource());
            ((RunwayDetailsTableModel) detailsTable.getModel()).setContent(getReplyAdapterList(replyData));
        } else {
            colGroup.setHeaderValue("Runway Configuration");
            detailsRunwaysColorProvider.setDataSource(null);
            ((RunwayDetailsTableModel) detailsTable.getModel()).setContent(new RunwayDataModelAdapter[0]);
        }
    }

    /**
     * Loads the selected configuration's runways into the editable updates table, titles the group
     * with its period and decides whether the rows may be edited.
     */
    private void refreshUpdatesRunwayConfiguration() {
        JTable updatesTable = replyView.getUpdatesTable();
        TableColumnModel updatesColumnModel = updatesTable.getColumnModel();
        GroupableTableHeader updatesTableHeader = (GroupableTableHeader) updatesTable.getTableHeader();
        Enumeration<ColumnGroup> columnGroupEnum = updatesTableHeader.getColumnGroups(updatesColumnModel
                .getColumn(0));
        ColumnGroup colGroup = null;
        if (columnGroupEnum.hasMoreElements()) {
            colGroup = (ColumnGroup) columnGroupEnum.nextElement();
        }

        // A pending edit is stopped before the content changes so it is written to the runways it
        // was started on.
        if (updatesTable.isEditing())
            updatesTable.getCellEditor().stopCellEditing();

        RunwayDetailsTableModel runwayTableModel = (RunwayDetailsTableModel) updatesTable.getModel();
        // With no selection the table is emptied and keeps its current lock state.
        if (selectedConfiguration != null) {
            DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");
            AdDataReply selectedReply = selectedConfiguration.getData();
            AdDataReply envReply = getMatchingReply(getLastResult().getEnvReplies(), selectedReply.getPeriod());
            String strWef = dateFormat.format(selectedReply.getPeriod().getStart());
            String strUnt = dateFormat.format(selectedReply.getPeriod().getEnd());
            colGroup.setHeaderValue("Runway Configuration WEF " + strWef + " UNT " + strUnt);
            updateRunwaysColorProvider.setDataSource(selectedReply.getDataSource());

            List<RunwayDataModelAdapter> adapterList = new ArrayList<RunwayDataModelAdapter>();
            // The same RunwayData object is passed as both display and tactical data, so edits in
            // this table change the selected configuration's reply directly. The usage shown comes
            // from the matching baseline runway when there is one.
            for (RunwayData tactRunwayData : selectedReply.getRunwayData()) {
                RunwayData envRunwayData = (envReply != null) ? getMatchingRunwayData(envReply,
                        tactRunwayData.getRunwayDir()) : null;
                adapterList.add(new RunwayDataModelAdapter(tactRunwayData, tactRunwayData,
                        envRunwayData != null ? envRunwayData.getUsage() : tactRunwayData.getUsage()));
            }
            runwayTableModel.setContent(adapterList);

            // Locking rules: only configurations that have not started yet can be edited
            long wef = selectedReply.getPeriod().getStart().getTime();
            long unt = selectedReply.getPeriod().getEnd().getTime();
            long now = DateHelper.createDateTime().getTime();
            // Configuration ended in the past => locked!
            if (unt < now) {
                runwayTableModel.setLocked(true);
            }
            // WEF earlier than now but ends in the future => locked
            else if (now >= wef && now <= unt) {
                runwayTableModel.setLocked(true);
            }
            // WEF in the future => can be updated
            else if (wef > now) {
                runwayTableModel.setLocked(false);
            }
        } else {
            colGroup.setHeaderValue("Runway Configuration");
            updateRunwaysColorProvider.setDataSource(null);
            runwayTableModel.setContent(new RunwayDataModelAdapter[0]);
        }
        updatesTable.repaint();
    }

    /**
     * Preview counterpart of refreshDetailsRunwayConfiguration, fed by the merged periods preview
     * built.
     */
    private void refreshPreviewRunwayConfiguration() {
        JTable previewPeriodTable = replyView.getPreviewPeriodTable();
        JTable previewTable = replyView.getPreviewTable();
        TableColumnModel previewColumnModel = previewTable.getColumnModel();
        GroupableTableHeader previewTableHeader = (GroupableTableHeader) previewTable.getTableHeader();
        Enumeration<ColumnGroup> columnGroupEnum = previewTableHeader.getColumnGroups(previewColumnModel
                .getColumn(0));
        ColumnGroup colGroup = null;
        if (columnGroupEnum.hasMoreElements()) {
            colGroup = columnGroupEnum.nextElement();
        }
        int selectedPeriodIndex = previewPeriodTable.getSelectedRow();
        if (selectedPeriodIndex != -1) {
            DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");
            AdDataReply replyData = ((AerodromeDetailsTableModel) previewPeriodTable.getModel())
                    .getObjectAtVisibleRow(selectedPeriodIndex);
            colGroup.setHeaderValue("Runway Configuration WEF " + dateFormat.format(replyData.getPeriod().getStart())
                    + " UNT " + dateFormat.format(replyData.getPeriod().getEnd()));
            previewRunwaysColorProvider.setDataSource(replyData.getDataSource());

            ((RunwayDetailsTableModel) previewTable.getModel()).setContent(getReplyAdapterList(replyData));
        } else {
            colGroup.setHeaderValue("Runway Configuration");
            previewRunwaysColorProvider.setDataSource(null);
            ((RunwayDetailsTableModel) previewTable.getModel()).setContent(new RunwayDataModelAdapter[0]);
        }
    }

    protected void doClone() {
        // No clone required for that query
    }

    /**
     * A blank aerodrome id stops the query with a warning and focus back on the combo; otherwise
     * the details task runs in the foreground.
     */
    protected void doLaunchQuery(DbqAdData currentQuery) {
        if (StringUtil.isBlank(currentQuery.getAdId())) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Please enter a Valid Aerodrome ID.", "", PromptOptions.OK);
            queryView.getAerodromeComboBox().requestFocus();
            return;
        }
        launchForegroundTask(new AerodromeDetailsQueryTask(getContext(), currentQuery, getDestination(),
                getRoutingContext(), getDatasetType()));
    }

    protected Dimension getPreferredSize() {
        return new Dimension(850, 350);
    }

    protected QueryPeriod getQueryPeriod(DbqAdData query) {
        // Since AD details has no start/duration query parameter, force query period to null.
        return null;
    }

    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }

    /**
     * With a successful query for id ABCD the full title is "AD ABCD Aerodrome Details" and the
     * abbreviated one "ABCD AD DET"; before any success only "Aerodrome Details" or "AD DET".
     */
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        StringBuffer buffer = new StringBuffer("");
        if (getLastSuccessfulQuery() != null) {
            buffer.append(abbreviatedTitle ? "" : "AD ");
            buffer.append(getLastSuccessfulQuery().getAdId());
            buffer.append(" ");
        }
        buffer.append(abbreviatedTitle ? "AD DET" : "Aerodrome Details");
        return buffer.toString();
    }

    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    /**
     * In restore mode actions keep their state.
     */
    private void enableActions(boolean enabled) {
        if (isRestoreMode())
            return;

        for (Action action : allActions) {
            action.setEnabled(enabled);
        }
    }

    /**
     * Builds the popup actions, each guarded by its access right, and adds each to allActions.
     * Every action reads the current query when it runs, so it follows the aerodrome and day at
     * the time of use.
     */
    protected void initSpecificActions() {

        if (isRestoreMode())
            return;

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        // Capacity values: a capacity query for this aerodrome on the same day with capacity
        // category G.
        if (accessManager.hasAccessTo_EnvCapAd(getDestination())) {
            capacityValuesAction = new GenericAtfcmActions.TrafficCapacityAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    DbqLocationCapacity query = new DbqLocationCapacity();
                    query.setDayOfTraffic(getCurrentQuery().getDayOfTraffic());
                    AdLocationQuerySelection selection = new AdLocationQuerySelection();
                    selection.setAdId(((DbqAdData) getCurrentQuery()).getAdId());
                    selection.setCapacityCategory(CapacityCategory.G);
                    query.setLocations(new LocationQuerySelection[] { selection });
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.TRAFFIC_CAPACITY_QUERY, getDestination(), getRoutingContext(), getDataset(),
                            query, true);
                }
            };
            allActions.add(capacityValuesAction);
        }

        // Traffic counts need both the aerodrome count right and the entry count right.
        if (accessManager.hasAccessTo_TrfCntAd(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            trafficCountsAction = new GenericAtfcmActions.TrafficCountsAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    DbqCountGeneral query = new DbqCountGeneral();
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getDayOfTraffic());
                    try {
                        // WEF and UNT are both parsed from the literal 0000, so the ParseException
                        // handler is not expected to run; the same period is built by every action
                        // below.
                        queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                        queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                    } catch (ParseException re) {
                        // will never happen
                        throw new RuntimeException(re);
                    }
                    query.setQueryPeriod(queryPeriod);
                    // Outside the archive the count option follows the normal proposal choice, P
                    // when selected and N otherwise; the archive always uses N.
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    AdCountQuery selection = new AdCountQuery();
                    selection.setCapacityCategory(CapacityCategory.G);
                    selection.setAdId(((DbqAdData) getCurrentQuery()).getAdId());
                    query.setSelection(selection);
                    // The archive asks for traffic load and demand but not regulated demand; other
                    // destinations ask for all demand.
                    if (getDestination() == AtfcmServerDestination.ARCHIVE) {
                        CountDemandSelection demandSelection = new CountDemandSelection();
                        demandSelection.setTrafficLoad(StatusYesNo.Y);
                        demandSelection.setTrafficDemand(StatusYesNo.Y);
                        demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
                        query.setDemandSelection(demandSelection);
                    } else {
                        query.setDemandSelection(new CountDemandAll());
                    }
                    query.setDuration(60);
                    query.setStep(20);
                    query.setSingleTotal(StatusYesNo.N);
                    query.setRegulatedRatesWanted(StatusYesNo.Y);
                    query.setFlowType(FlowType.N);
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_COUNTS_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            allActions.add(trafficCountsAction);
        }

        // Departure delays: the same day and count option rule, for this aerodrome, under its own
        // menu name.
        if (accessManager.hasAccessTo_TrfDelAd(getDestination())) {
            departureAerodromeDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    DbqDepartureAdDelays query = new DbqDepartureAdDelays();
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getDayOfTraffic());

                    try {
                        queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                        queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                    } catch (ParseException re) {
                        // will never happen
                        throw new RuntimeException(re);
                    }
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    query.setAdId(((DbqAdData) getCurrentQuery()).getAdId());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(),
                            getDataset(), query, true);
                }
            };
            departureAerodromeDelaysAction.putValue(Action.NAME, "Departure Delays");
            allActions.add(departureAerodromeDelaysAction);
        }

        // Three flight list actions share this right and build the same query except for the
        // capacity category: G for the full list, D for departures and A for arrivals.
        if (accessManager.hasAccessTo_FltLstAd(getDestination())) {
            flightListAction = new GenericAtfcmActions.FlightListAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                    query.setAoIds(new String[] {});
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getDayOfTraffic());

                    try {
                        queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                        queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                    } catch (ParseException re) {
                        // will never happen
                        throw new RuntimeException(re);
                    }
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    AdFlightQuery selection = new AdFlightQuery();
                    selection.setAdId(((DbqAdData) getCurrentQuery()).getAdId());
                    selection.setCapacityCategory(CapacityCategory.G);
                    query.setSelection(selection);
                    query.setTrafficKind(TrafficKind.TL);

                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            allActions.add(flightListAction);

            departureFlightListAction = new GenericAtfcmActions.FlightListAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                    query.setAoIds(new String[] {});
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getDayOfTraffic());

                    try {
                        queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                        queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                    } catch (ParseException re) {
                        // will never happen
                        throw new RuntimeException(re);
                    }
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    AdFlightQuery selection = new AdFlightQuery();
                    selection.setAdId(((DbqAdData) getCurrentQuery()).getAdId());
                    selection.setCapacityCategory(CapacityCategory.D);
                    query.setSelection(selection);
                    query.setTrafficKind(TrafficKind.TL);

                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            departureFlightListAction.putValue(Action.NAME, "Departure List");

            // Departure List is bound to Ctrl+Alt+D with mnemonic D; Arrival List below uses
            // Ctrl+Alt+A and A.
            departureFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D,
                    KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
            departureFlightListAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
            allActions.add(departureFlightListAction);

            arrivalFlightListAction = new GenericAtfcmActions.FlightListAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                    query.setAoIds(new String[] {});
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getDayOfTraffic());

                    try {
                        queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                        queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                    } catch (ParseException re) {
                        // will never happen
                        throw new RuntimeException(re);
                    }
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    AdFlightQuery selection = new AdFlightQuery();
                    selection.setAdId(((DbqAdData) getCurrentQuery()).getAdId());
                    selection.setCapacityCategory(CapacityCategory.A);
                    query.setSelection(selection);
                    query.setTrafficKind(TrafficKind.TL);

                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };

            arrivalFlightListAction.putValue(Action.NAME, "Arrival List");

            arrivalFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A,
                    KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
            arrivalFlightListAction.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));

            allActions.add(arrivalFlightListAction);
        }

    }

    /**
     * Forecast flights are included by default only for the PREDICT destination.
     */
    private boolean defaultIncludeForecastFlights() {
        return getDestination() == AtfcmServerDestination.PREDICT;
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N ;
    }


    @Override
    protected int getPrintOrientation() {
        return PageFormat.LANDSCAPE;
    }

    /**
     * Prints the day, aerodrome and IATA id, then one table per visible details period listing its
     * runways, each preceded by the runway table's filter description.
     */
    @Override
    protected void doPrint(IPrintService printService) {
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");

        // Aerodrome Details.
        printService.print("Observed Period: ", 0);
        printService.print(dateFormat.format(getCurrentQuery().getDayOfTraffic()), 1);
        printService.newLine();
        printService.print("For Aerodrome: ", 0);
        printService.print(queryView.getAerodromeComboBox().getSelectedItem() != null ? queryView
                .getAerodromeComboBox().getSelectedItem().toString() : "", 1);
        printService.newLine();
        printService.print("IATA: ", 0);
        printService.print(replyView.getIataValueLabel().getText(), 1);
        printService.newLine();
        // The period count line repeats the label as shown, including a filtered "shown/total"
        // form.
        printService.print(replyView.getPeriodCountLabel().getText() + " ", 1, 1);

        // prepare needed format.
        Format[] formats = RunwayDetailsTableModel.getPrintFormats();

        RunwayDetailsTableModel runwayDataModel = (RunwayDetailsTableModel) replyView.getDetailsTable().getModel();
        AerodromeDetailsTableModel periodModel = (AerodromeDetailsTableModel) replyView.getDetailsPeriodTable()
                .getModel();
        List<AdDataReply> periodVisibleContent = periodModel.getVisibleContent();

        int runwayColCount = runwayDataModel.getColumnCount();
        // Two time columns, WEF and UNT, come before the runway table's columns, so header index i
        // shows runway column i - 2.
        String[] header = new String[runwayColCount + 2];
        for (int i = 0; i < runwayColCount + 2; i++) {
            switch (i) {
            case 0:
                header[i] = "WEF";
                break;
            case 1:
                header[i] = "UNT";
                break;
            default:
                header[i] = runwayDataModel.getColumnName(i - 2);
                break;
            }
        }

        for (AdDataReply periodReply : periodVisibleContent) {
            List<RunwayDataModelAdapter> runwayList = getReplyAdapterList(periodReply);
            // The output is indexed column first: finalOutput[2][0] is the first runway's
            // direction.
            Object[][] finalOutput = new Object[runwayColCount + 2][runwayList.size()];
            // Eight widths, matching the two time columns plus the six runway columns the switch
            // below fills.
            double[] widths = { 2, 2, 1.5, 1.5, 1.5, 1.5, 1.5, 1.5 };

            RunwayDetailsTableModel.RunwayUsageFormat usageFormat = new RunwayDetailsTableModel.RunwayUsageFormat();
            DateTimeFormat dateTimeFormat = new DateTimeFormat("HH:mm");

            for (int j = 0; j < runwayList.size(); j++) {
                RunwayDataModelAdapter runwayData = runwayList.get(j);
                for (int i = 0; i < runwayColCount + 2; i++) {

                    // A runway marked tactically updated tags both time cells of its row with "
                    // (T)", and each runway cell flagged by isColTactUpdated gets the same tag,
                    // giving for example "06:00 (T)".
                    String periodTact = runwayData.isRunwayTactUpdated() ? " (T)" : "";
                    String runwayTact = i >= 2 && runwayData.isColTactUpdated(i - 2) ? " (T)" : "";

                    switch (i) {
                    case 0:
                        finalOutput[i][j] = dateTimeFormat.format(periodReply.getPeriod().getStart()) + periodTact;
                        break;
                    case 1:
                        finalOutput[i][j] = dateTimeFormat.format(periodReply.getPeriod().getEnd()) + periodTact;
                        break;
                    case 2:
                        finalOutput[i][j] = runwayData.getDisplayData().getRunwayDir() + runwayTact;
                        break;
                    case 3:
                        finalOutput[i][j] = usageFormat.format(runwayData.getDisplayData().getUsage()) + runwayTact;
                        break;
                    case 4:
                        finalOutput[i][j] = runwayData.getDisplayData().getDepTaxiTime() + runwayTact;
                        break;
                    case 5:
                        finalOutput[i][j] = runwayData.getDisplayData().getTis() + runwayTact;
                        break;
                    case 6:
                        finalOutput[i][j] = runwayData.getDisplayData().getTrs() + runwayTact;
                        break;
                    case 7:
                        finalOutput[i][j] = runwayData.getDisplayData().getArrTaxiTime() + runwayTact;
                        break;
                    default:
                        break;

                    }
                }
            }
            printService.print(OperatorFilterTableModel.getFilterDescription(runwayDataModel), 1);
            printService.print(finalOutput, header, formats, widths, 0);
        }

    }

    /**
     * Any difference in aerodrome or day, as judged by the query's equals, counts as a change.
     */
    protected boolean isQueryChanged(DbqAdData currentQuery, DbqAdData backupQuery) {
        return !currentQuery.equals(backupQuery);
    }

    /**
     * Copies the query into the view: the date limits come from the dataset period when there is
     * one, and the aerodrome history is reloaded before the id is selected.
     */
    protected void refreshQueryViewContent(DbqAdData currentQuery) {
        queryView.getDateSelector().setRestoreMode(isRestoreMode());
        queryView.getDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
        queryView.getDateSelector().setDate(currentQuery.getDayOfTraffic());
        queryView.getAerodromeComboBox().setModel(
                new DefaultComboBoxModel<String>((String[]) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        queryView.getAerodromeComboBox().setSelectedItem(currentQuery.getAdId());
        // Set last so the events fired while the combo was refilled above were ignored by
        // aerodromeChanged.
        this.isInitCompleted = true;
    }

    /**
     * The query fields are locked while an edit session runs or the update panel is open, so the
     * query cannot change beneath pending updates.
     */
    protected void refreshQueryViewState() {
        boolean active = isRestoreMode() ? false : isActive();
        queryView.getDateSelector().setEnabled(active && !isUpdating && isUpdatePanelClosed);
        queryView.getAerodromeComboBox().setEnabled(active && !isUpdating && isUpdatePanelClosed);
    }

    /**
     * Selects the first visible configuration starting after now; when none does, -1 is passed and
     * no row is selected.
     */
    private void selectNotYetStartedConf() {

        int selectedIndex = -1;
        long now = DateHelper.createDateTime().getTime();

        List<AerodromeUpdateModelAdapter> periodsList = ((AerodromeUpdateTableModel) replyView
                .getUpdatesPeriodTable().getModel()).getVisibleContent();

        for (int i = 0; i < periodsList.size(); i++) {
            if (periodsList.get(i).getData().getPeriod().getStart().getTime() > now) {
                selectedIndex = i;
                break;
            }
        }

        replyView.getUpdatesPeriodTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
    }

    /**
     * Fills the details period table with the merged replies, selects its first row and may open
     * the update panel; with no merged replies everything is emptied and Update is disabled.
     */
    protected void refreshReplyViewContent(DbrAdData results) {
        // Actions start disabled and are enabled again only when the period table has rows, so
        // they never act on an empty result.
        enableActions(false);
        if (results == null || results.getMergedReplies() == null || results.getMergedReplies().length <= 0) {
            ((AerodromeDetailsTableModel) replyView.getDetailsPeriodTable().getModel()).setContent(new AdDataReply[0]);
            ((RunwayDetailsTableModel) replyView.getDetailsTable().getModel()).setContent(new RunwayDataModelAdapter[0]);
            replyView.getUpdateButton().setEnabled(false);
            mustShowUpdate = false;
        } else {
            ((AerodromeDetailsTableModel) replyView.getDetailsPeriodTable().getModel()).setContent(results
                    .getMergedReplies());
            if (replyView.getDetailsPeriodTable().getRowCount() > 0)
                enableActions(true);

            String[] iataId = results.getIataAdId();
            // The last IATA id in the array is shown; an empty array leaves the label's earlier
            // text.
            if (iataId.length > 0) {
                replyView.getIataValueLabel().setText(iataId[iataId.length - 1]);
            }
            replyView.getUpdateButton().setEnabled(!isRestoreMode());

            if (mustShowUpdate) {
                mustShowUpdate = false;
                showUpdatePanel();
            }
        }

        // Min with 0 gives row 0 when rows exist and -1 when the table is empty: 5 rows give
        // min(4, 0) = 0, no rows give min(-1, 0) = -1.
        int index = Math.min(replyView.getDetailsPeriodTable().getRowCount() - 1, 0);
        replyView.getDetailsPeriodTable().getSelectionModel().setSelectionInterval(index, index);

        if (replyView.getDetailsPeriodTable().getRowCount() > 0) {
            // Focus is requested later on the event thread, after the current layout and selection
            // work is done.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    replyView.getDetailsPeriodTable().requestFocusInWindow();
                }
            });
        }
    }

    /**
     * Receives the validation report; a report with no errors leads to preview or send depending
     * on isPreview, while failures show messages and leave the panel editable.
     */
    public void updatesValidated(ValidationReport result) {

        isSending = false;

        // A missing report or error list is treated as a failed validation and also leaves preview
        // mode.
        if (result == null || result.getErrors() == null) {
            isPreview = false;
            notifyMessage(MessageLevel.ERROR, "Updates validation", "Validation of updates failed!", "",
                    PromptOptions.OK);
        } else {
            // Two errors give "Update failed due to the following validation errors:" followed by
            // one line per error, each naming a one-based line number.
            if (result.getErrors().length > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(isPreview ? "Preview" : "Update");
                if (isPreview) {
                    isPreview = false;
                }
                buffer.append(" failed due to the following validation error");
                buffer.append((result.getErrors().length > 1) ? "s:\n" : ":\n");
                for (ValidationError valError : result.getErrors()) {
                    buffer.append(valError.getDescription());
                    buffer.append(" at line ");
                    // Indexes are zero-based row positions in the order of getUpdatePeriods, hence
                    // the + 1 for display.
                    buffer.append(valError.getIndex() + 1);
                    buffer.append("\n");
                }
                replyView.getResultsTextArea().setText(buffer.toString());
                replyView.getResultsTextArea().setCaretPosition(0);
                // The first error's row in the updates period table is selected when that index
                // exists in the table. Otherwise -1 is passed, which the selection model ignores.
                int selectedIndex = result.getErrors()[0].getIndex() < replyView.getUpdatesPeriodTable().getRowCount() ? result
                        .getErrors()[0]
                        .getIndex()
                        : -1;
                replyView.getUpdatesPeriodTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
            } else {
                replyView.getResultsTextArea().setText("");
                replyView.getResultsTextArea().setCaretPosition(0);
                // Preview runs locally on the validated rows; only Send goes back to the server.
                if (isPreview) {
                    preview();
                } else {
                    sendUpdates();
                }
            }
        }
    }

    /**
     * Shows the outcome of the update task; unless the task failed, the query is run again so the
     * details show the server's current state.
     */
    public void updatesSent(DbrModAdData results) {

        isSending = false;

        // A missing result or an error reply ends here without a re-query, and the user can cancel
        // or correct and resend.
        if (results == null || results.getError() != null) {
            replyView.getCancelButton().setEnabled(true);
            JTextArea ta = replyView.getResultsTextArea();
            ta.setText("Update failed!");
            if (results != null && results.getError() != null && results.getError().getDescription() != null) {
                ta.append("\n");
                ta.append(results.getError().getDescription());
                // This description gets an extra hint about choosing another configuration period.
                if (results.getError().getDescription().equals("INVALID_ACTIVATION_PERIOD")) {
                    ta.append("\n(Cannot update Runway Configuration for this period.\nPlease enter an acceptable date and time for the configuration period.)");
                }
            }

        } else {

            // Status O: the period table is locked, Send becomes Close and Cancel and Preview are
            // disabled, leaving Close as the way out.
            if (results.getModStatus() == ModStatus.O) {
                ((AerodromeUpdateTableModel) replyView.getUpdatesPeriodTable().getModel()).setLocked(true);
                replyView.getResultsTextArea().setText("Update successful!");
                replyView.getSendCloseButton().setText("Close");
                replyView.getCancelButton().setEnabled(false);
                replyView.getPreviewCloseButton().setEnabled(false);
                isUpdating = false;
            } else {
                // Statuses G, M, X and C each get a message and leave the session open with Cancel
                // enabled; any other status is shown as a failure.
                switch (results.getModStatus()) {
                case G:
                    replyView.getResultsTextArea().setText(
                            "Update successfully merged with updates from other users.");
                    break;
                case M:
                    replyView
                            .getResultsTextArea()
                            .setText(
                                    "The updates conflict with updates received from other users.\nThe results of the query is refreshed with the latest information.\nPlease review your updates and re-submit if necessary.");
                    break;
                case X:
                    replyView
                            .getResultsTextArea()
                            .setText(
                                    "Updates for tomorrow could not be applied - the plan from Predict has not been transferred to Ops (ETFMS) and applied.");
                    break;
                case C:
                    replyView
                            .getResultsTextArea()
                            .setText(
                                    "Updates could not be applied due to late submission - plan being finalized in preparation for transfer to the Ops (ETFMS) system.");
                    break;
                default:
                    replyView.getResultsTextArea().setText("Update failed!");
                    break;
                }
                // The re-query below runs with mustShowUpdate false, so the update panel's rows
                // are not rebuilt from the new result.
                replyView.getCancelButton().setEnabled(true);
            }
            // Launch now a pure query to refresh all results
            doLaunchQuery(getCurrentQuery());
        }
        replyView.getResultsTextArea().setCaretPosition(0);
    }

    /**
     * True when any row of the full update content, visible or not, reports a modification.
     */
    private boolean isContentUpdated() {
        if (replyView.getUpdatesPeriodTable().getModel() instanceof AerodromeUpdateTableModel) {
            List<AerodromeUpdateModelAdapter> existingConfigs = ((AerodromeUpdateTableModel) replyView
                    .getUpdatesPeriodTable().getModel()).getOriginalContent();
            if (existingConfigs != null) {
                for (AerodromeUpdateModelAdapter adapter : existingConfigs) {
                    if (adapter.isModified()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Derives the enabled state of the update buttons from the result and the session flags;
     * Update needs a result with merged replies and at least one runway direction, outside restore
     * mode.
     */
    protected void refreshReplyViewState() {
        boolean active = isActive();
        boolean canUpdate = (getLastResult() != null && getLastResult().getMergedReplies() != null
                && getLastResult().getRunwayDirections() != null && getLastResult().getRunwayDirections().length > 0)
                && !isRestoreMode();
        replyView.getUpdateButton().setEnabled(active && canUpdate && !isUpdating && isUpdatePanelClosed);

        long now = DateHelper.createDateTime().getTime();

        boolean hasContent = replyView.getUpdatesTable().getRowCount() > 0;
        // A configuration can be deleted when it starts after now or was added in this session; a
        // loaded one that has already started cannot.
        boolean canDelete = selectedConfiguration != null
                && (selectedConfiguration.getData().getPeriod().getStart().getTime() > now || selectedConfiguration
                        .isManuallyAdded());
        replyView.getAddPeriodButton().setEnabled(active && isUpdating && !isPreview && !isSending);
        replyView.getDeletePeriodButton().setEnabled(active && isUpdating && canDelete && !isPreview && !isSending);
        replyView.getCancelButton().setEnabled(active && isUpdating && !isSending);
        // Send needs some change or a selected configuration with runways shown, and is off during
        // preview or while a task is pending.
        replyView.getSendCloseButton().setEnabled(active && (configsUpdated || isContentUpdated() || hasContent) & !isPreview && !isSending);
    }

    protected void refreshSpecificActionState() {
    }

    /**
     * Filters the details runway table.
     */
    @Override
    protected void showFilterDialog(Action filterAction) {
        OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, getFrameAdapter().getTopmostFrame(),
                (RunwayDetailsTableModel) replyView.getDetailsTable().getModel());
        dlg.setVisible(true);
    }

    public String getName() {
        return "Aerodrome Details";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.AERODROME_DETAILS_QUERY;
    }

    /**
     * Each call builds a new context for the aerodrome details area.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.AdDetails);
    }
    
    /**
     * A restored query is moved to the current query date for its destination, whatever date it
     * was saved with and whatever restoreAbsoluteTime says.
     */
    @Override
    protected DbqAdData updateRestoredQuery(DbqAdData query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
        if (query != null) {
            query.setDayOfTraffic(DateUtil.getCurrentQueryDate(destination));
        }
        return query;
    }

    /**
     * The date selector is released before the base shutdown runs.
     */
    @Override
    protected void doShutdown() {
        queryView.getDateSelector().release();
        super.doShutdown();
    }

}
