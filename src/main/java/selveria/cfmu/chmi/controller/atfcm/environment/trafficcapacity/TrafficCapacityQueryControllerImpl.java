/*
 * Drives a Swing screen that queries the capacities of one location on one day, shows them as a
 * chart and a table, and lets the user edit tactical capacity periods and send them. The location
 * can be a traffic volume, airspace, aerodrome, aerodrome set or point. The query inputs write
 * straight into the current query object, and the isInitCompleted flag stops programmatic
 * refreshes from feeding back into it. Pressing Update sets mustShowUpdate and re-runs the query;
 * when the reply holds capacities, refreshReplyViewContent opens the update panel with the
 * tactical periods as editable rows. Preview and Send both start a validation task first;
 * updatesValidated then lists the errors, or calls preview (edits laid over a minute-by-minute map
 * of the day) or sendUpdates, whose outcome updatesSent shows before querying again. The flags
 * isUpdating, isUpdatePanelClosed, isPreview and isSending are shared state that the refresh
 * methods read to enable buttons and inputs.
 */
package selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.domain.atfcm.CapacityCategoryHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity.TrafficCapacity;
import selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity.TrafficCapacityCuaAdapter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.environment.trafficcapacity.TrafficCapacityQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.trafficcapacity.TrafficCapacityUpdateQueryTask;
import selveria.cfmu.chmi.task.atfcm.environment.trafficcapacity.TrafficCapacityValidateUpdateQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity.TrafficCapacityQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity.TrafficCapacityReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity.TrafficCapacityUpdateModelAdapter;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AsLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AzLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.Capacity;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CapacityUpdate;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.LocationWithTacticalCapacities;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Controller of traffic capacity query view.
 */
public class TrafficCapacityQueryControllerImpl
        extends
        AtfcmQueryControllerImpl<TrafficCapacityQueryControllerStub, DbrLocationCapacity, DbqLocationCapacity>
        implements TrafficCapacityQueryController {
    /**
     * Reply side: capacities chart and table, plus the update panel with its updates table,
     * preview table, result text area and Add, Delete, Preview, Send and Cancel buttons.
     */
    private final TrafficCapacityReplyPanel replyView;

    /**
     * Query side: the date spinner, the Where combo (location kind), the Is combo (location id)
     * and the Global, Departure and Arrival category radio buttons.
     */
    private final TrafficCapacityQueryPanel queryView;

    /**
     * Cleared by refreshQueryViewContent while it sets the widgets from a query, and set again at
     * its end. whereChanged, categoryChanged and isChanged return early while it is false, so
     * widget events fired during that refresh do not rewrite the query.
     */
    private boolean isInitCompleted = false;

    /**
     * Launches the query on Enter without Ctrl. setIsEditors moves it from the old Is editor to
     * the new one each time the editor is replaced.
     */
    private KeyListener enterListener;

    /**
     * Sends Is text edits to isChanged. Like enterListener, setIsEditors detaches it from the old
     * editor document and attaches it to the new one.
     */
    private DocumentAdapter documentAdapter;

    /**
     * Popup entry on the chart. updatePeriodActionToSelection rewrites its label for the clicked
     * period; clicking it does nothing.
     */
    private Action periodAction;

    private ImageIcon infoIcon;

    /**
     * Chart model built from the last reply. The chart popup reads it to compute the times and
     * value of the selected period.
     */
    private TrafficCapacity trafficCapacity;

    private ColorProvider colorProvider;

    private UpdateColorProvider updateColorProvider;

    /**
     * Set by the Update button before the query is re-run. refreshReplyViewContent consumes it and
     * opens the update panel only if the reply holds capacities; a reply with no data clears it.
     */
    private boolean mustShowUpdate;

    /**
     * True from showUpdatePanel until a successful send or a cancel. While true, the query inputs
     * and the Update button are disabled and the edit buttons can be enabled.
     */
    private boolean isUpdating;

    /**
     * Set by validateUpdates when the Preview button asked for validation. It tells
     * updatesValidated whether to call preview or sendUpdates, and it is cleared on a validation
     * failure and on closePreview.
     */
    private boolean isPreview;

    /**
     * Starts true, goes false in showUpdatePanel and true again in cancelUpdates. It stays false
     * after a successful send until Close, so the query inputs stay locked while the result is
     * shown.
     */
    private boolean isUpdatePanelClosed = true;

    /**
     * True while a validation or update task is running. It disables Add, Delete, Cancel and Send
     * until updatesValidated or updatesSent clears it.
     */
    private boolean isSending;

    /**
     * Row currently selected in the updates table, kept in step by the selection listener set up
     * in createReplyPanel. It is null when no row is selected.
     */
    private TrafficCapacityUpdateModelAdapter selectedConfiguration;

    /**
     * Marks that rows were added or deleted since the update panel opened. Together with
     * isContentUpdated and the row count, it decides whether Send is enabled.
     */
    private boolean configsUpdated;

    // errors returned by the service
    private String[] errorKey = {
            "CAPACITY_VALUE_NOT_VALID",
            "ENTITY_NOT_AN_ATC_UNIT",
            "INVALID_ACTIVATION_PERIOD",
            "INVALID_ARRIVAL_RUNWAY",
            "INVALID_ARR_TAXI_TIME_VALUE",
            "INVALID_DEPARTURE_RUNWAY",
            "INVALID_DEP_TAXI_TIME_VALUE",
            "INVALID_TIS_VALUE",
            "INVALID_TRS_VALUE",
            "MODIFIES_THE_PAST",
            "NO_CAPACITY_DEFINED_FOR_ENTITY",
            "OTHER_ERROR",
            "OVERLAPPING_ACTIVATION_PERIODS",
            "UNKNOWN_ENTITY",
            "UNKNOWN_SECTOR_CONFIG"
    };

    /**
     * Parallel to errorKey: the entry at each index explains the key at the same index. errorKey
     * is in ascending order, which the binary search in updatesSent needs, so both arrays must
     * stay sorted together.
     */
    private String[] errorDesc = {
            "Capacity value not within 0 - 999",
            "Sector config can only be changed for ATC units",
            "Invalid period or a period outside the plan period",
            "This runway is not allowed for this entity",
            "Arrival taxi time is outside the allowed range",
            "This runway is not allowed for this entity",
            "Departure taxi time is outside the allowed range",
            "Time to insert in sequence is outside the allowed range",
            "Time to remove from sequence is outside the allowed range",
            "Measure modifies the past",
            "Capacity can not be changed because the entity has no capacity",
            "Measure not yet validated or deleted measure is not inside its old measure",
            "Two measures have an overlapping activation period",
            "Asp/Ad/Sad/Point/Tv not known in airac",
            "Sector config not known for this entity"
    };

    /**
     * Constructor.
     */
    public TrafficCapacityQueryControllerImpl() {
        // queryView is built after the super call because its constructor takes dateSpinnerModel,
        // a field of the superclass.
        super(null);
        this.replyView = new TrafficCapacityReplyPanel();
        this.queryView = new TrafficCapacityQueryPanel(this.dateSpinnerModel);
        this.infoIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/info.gif");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // Changing any of these preferences reaches handlePreferenceEvent, which restyles the
        // tables and passes the key on to the capacities container.
        return new PreferenceKey<?>[] { AtfcmPreferences.PREDICT2_DATE_BACKGROUND,
                AtfcmPreferences.ATFM_GRAPH_BACKGROUND_COLOR, AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR,
                AtfcmPreferences.ATFM_GRAPH_CAPACITY_COLOR, AtfcmPreferences.ATFM_GRAPH_GRID_COLOR,
                AtfcmPreferences.ATFM_GRAPH_SELECTED_COLOR, AtfcmPreferences.ATFM_GRAPH_REROUTED_COLOR,
                AtfcmPreferences.ATFM_GRAPH_REGULATION_COLOR, AtfcmPreferences.ATFM_GRAPH_OPTIONAL_MINUTES,
                AtfcmPreferences.ATFM_GRAPH_SHOW_GRID, AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
                AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR, AtfcmPreferences.ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        // Every listed key reapplies all table fonts and colours. Only the capacities container
        // also receives the specific key, for its chart settings.
        this.setReplyViewPreferences();
        this.setReplyViewPreferences(id);
    }

    /**
     * Sets the reply View preferences.
     */
    private void setReplyViewPreferences() {
        // Each of the three tables gets the same font and colours, then both row colour providers
        // get the current tactical-update colours. The providers must already exist, because
        // createReplyPanel creates them before it calls this method.
        TrafficCapacityQueryControllerImpl.setTableFontAndColors(this.replyView.getCapacitiesContainer()
                .getCapacitiesTable());
        TrafficCapacityQueryControllerImpl.setTableFontAndColors(this.replyView.getUpdatesTable());
        TrafficCapacityQueryControllerImpl.setTableFontAndColors(this.replyView.getPreviewTable());

        Color tacticalUpdateColor = PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        Color tacticalUpdateResByRegColor = PreferenceService
                .getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR);

        this.colorProvider.setTacticalUpdateColors(tacticalUpdateColor, tacticalUpdateResByRegColor);
        this.updateColorProvider.setTacticalUpdateColor(tacticalUpdateColor);
    }

    private void setReplyViewPreferences(PreferenceKey<?> preferenceKey) {
        this.replyView.getCapacitiesContainer().updatePreference(preferenceKey);
    }

    private static void setTableFontAndColors(JTable table) {
        table.setFont(PreferenceService.<Font> getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        table.getTableHeader().setFont(PreferenceService.<Font> getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        // Row height comes from the height of the string bounds of "W" in the preference font, so
        // rows follow the chosen font size.
        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
        table.setRowHeight((int) rec.getHeight());
        Color prefsBackgroundColor = PreferenceService.<Color> getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color prefsForegroundColor = PreferenceService.<Color> getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        table.setBackground(prefsBackgroundColor);
        table.setForeground(prefsForegroundColor);
        // Selection colours are the list colours swapped, so a selected row shows inverted.
        table.setSelectionForeground(prefsBackgroundColor);
        table.setSelectionBackground(prefsForegroundColor);
    }

    /**
     * Colours the capacities and preview tables by data source. Only column 2 gets a colour: T
     * uses the tactical-update colour, G uses the restricted-by-regulation colour, and any other
     * source leaves the renderer unchanged.
     */
    private class ColorProvider implements RowColorProvider<Capacity> {
        private Color tacticalUpdateColor;

        private Color tacticalUpdateResByRegColor;

        {
            // The instance initialiser reads the preferences when the provider is created; later
            // changes arrive through setTacticalUpdateColors.
            this.tacticalUpdateColor = PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
            this.tacticalUpdateResByRegColor = PreferenceService
                    .getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_RESTRICTED_BY_REG_COLOUR);
        }

        /**
         * Constructor.
         */
        public ColorProvider() {
        }

        /**
         * Sets colors preferences.
         *
         * @param tacticalUpdateColor
         * @param tacticalUpdateResByRegColor
         */
        public void setTacticalUpdateColors(Color tacticalUpdateColor, Color tacticalUpdateResByRegColor) {
            this.tacticalUpdateColor = tacticalUpdateColor;
            this.tacticalUpdateResByRegColor = tacticalUpdateResByRegColor;
        }

        /**
         * {@inheritDoc}
         * */
        @Override
        public void configure(Component renderer, Capacity value, JTable table, int row, int column,
                boolean isSelected, boolean hasFocus) {

            Color bg = null;
            if (column == 2) {
                if (value.getDataSource() == DataSource.T) {
                    bg = this.tacticalUpdateColor;

                } else if (value.getDataSource() == DataSource.G) {
                    bg = this.tacticalUpdateResByRegColor;
                }
            }

            TrafficCapacityQueryControllerImpl.configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }
    }

    /**
     * Colours the updates table. Only column 2 of rows whose data source is T gets the
     * tactical-update colour.
     */
    private class UpdateColorProvider implements RowColorProvider<TrafficCapacityUpdateModelAdapter> {
        private Color tacticalUpdateColor;

        {
            this.tacticalUpdateColor = PreferenceService.getValue(AtfcmPreferences.ATFM_TACTICAL_UPDATE_COLOUR);
        }

        /**
         * Constructor.
         */
        public UpdateColorProvider() {
        }

        /**
         * Sets colors preferences.
         *
         * @param tacticalUpdateColor
         */
        public void setTacticalUpdateColor(Color tacticalUpdateColor) {
            this.tacticalUpdateColor = tacticalUpdateColor;
        }

        /**
         * {@inheritDoc}
         * */
        @Override
        public void configure(Component renderer, TrafficCapacityUpdateModelAdapter value, JTable table, int row,
                int column, boolean isSelected, boolean hasFocus) {
            Color bg = null;
            if (column == 2) {
                if (value.getData().getDataSource() == DataSource.T) {
                    bg = this.tacticalUpdateColor;
                }
            }
            TrafficCapacityQueryControllerImpl.configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }
    }

    /**
     * Sets the requested colors.
     *
     * @param renderer
     * @param table
     * @param isSelected
     * @param hasFocus
     * @param fg
     * @param bg
     */
    private static void configureRenderer(Component renderer, JTable table, boolean isSelected, boolean hasFocus,
            Color fg, Color bg) {
        // A null colour leaves the renderer as it is. On a selected row the background is kept and
        // the colour goes to the text instead, so the selection highlight stays visible; on other
        // rows the colour becomes the background.
        if (bg != null) {
            if (isSelected) {
                renderer.setBackground(renderer.getBackground());
                renderer.setForeground(bg);
            } else {
                renderer.setBackground(bg);
            }
        }
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // The Is combo is the one input the query must have; validateIsValue refuses to launch
        // when it is blank.
        this.queryView.getIsComboBox().requestFocus();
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
        return false;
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
    protected boolean canObsolete() {
        // The obsolete action is allowed only while the update panel is closed.
        return isUpdatePanelClosed;
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
    }

    @Override
    protected boolean continueResulthandling(DbrLocationCapacity result) {
        // On a reply, the day is saved as the last used date for this destination, and the queried
        // id is added to the Is history preference of its kind. The kind's label is stored so that
        // createDefaultQuery can reopen the same kind next time. The number passed with each
        // history key matches the first argument given to that kind's combo editor in
        // setIsEditors.
        if (result != null) {
            DateUtil.setLastUsedQueryDate(this.queryView.getDateSelector().getDate(), getDestination());
            LocationQuerySelection selection = getCurrentQuery().getLocations()[0];
            if (selection instanceof AdLocationQuerySelection) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4,
                        ((AdLocationQuerySelection) selection).getAdId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_LOCAP_CAPACITY_TYPE, "Aerodrome");
            } else if (selection instanceof AsLocationQuerySelection) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID, 12,
                        ((AsLocationQuerySelection) selection).getAsId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_LOCAP_CAPACITY_TYPE, "Airspace");
            } else if (selection instanceof AzLocationQuerySelection) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID, 8,
                        ((AzLocationQuerySelection) selection).getAzId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_LOCAP_CAPACITY_TYPE, "Aerodrome Set");
            } else if (selection instanceof SpLocationQuerySelection) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_POINT_ID, 5,
                        ((SpLocationQuerySelection) selection).getSpId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_LOCAP_CAPACITY_TYPE, "Point");
            } else if (selection instanceof TvLocationQuerySelection) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID, 8,
                        ((TvLocationQuerySelection) selection).getTvId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_LOCAP_CAPACITY_TYPE, "Traffic Volume");
            }
            return true;
        } else {
            // An empty reply cancels a pending Update request, so the update panel does not open
            // on a later query. It also offers to reset the query, and returning false stops
            // further result handling.
            this.mustShowUpdate = false;
            proposeResetQueryFollowingError("Traffic Capacity.\nNo Data found matching your query criteria.");
            return false;
        }
    }

    /**
     * Uses the stored type from the last query when access allows it. Otherwise it picks
     * the first accessible one in the order Traffic Volume, Airspace, Aerodrome, Aerodrome Set,
     * Point, and throws when none is accessible.
     */
    @Override
    protected DbqLocationCapacity createDefaultQuery() {
        DbqLocationCapacity query = new DbqLocationCapacity();
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        query.setDayOfTraffic(currentOrLastSelectedDate);
        String lastLocationType = PreferenceService.getValue(AtfcmPreferences.ATFM_LOCAP_CAPACITY_TYPE);
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        if (StringUtil.isNotBlank(lastLocationType)) {
            if ("Traffic Volume".equals(lastLocationType) && accessManager.hasAccessTo_EnvCapTv(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new TvLocationQuerySelection() });
            } else if ("Airspace".equals(lastLocationType) && accessManager.hasAccessTo_EnvCapAs(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new AsLocationQuerySelection() });
            } else if ("Aerodrome".equals(lastLocationType) && accessManager.hasAccessTo_EnvCapAd(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new AdLocationQuerySelection() });
            } else if ("Aerodrome Set".equals(lastLocationType) && accessManager.hasAccessTo_EnvCapAz(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new AzLocationQuerySelection() });
            } else if ("Point".equals(lastLocationType) && accessManager.hasAccessTo_EnvCapPt(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new SpLocationQuerySelection() });
            } else {
                // A stored kind the user can no longer query is dropped here, so the
                // access-ordered search below picks the kind instead.
                lastLocationType = null;
            }
        }
        if (StringUtil.isBlank(lastLocationType)) {
            if (accessManager.hasAccessTo_EnvCapTv(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new TvLocationQuerySelection() });
            } else if (accessManager.hasAccessTo_EnvCapAs(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new AsLocationQuerySelection() });
            } else if (accessManager.hasAccessTo_EnvCapAd(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new AdLocationQuerySelection() });
            } else if (accessManager.hasAccessTo_EnvCapAz(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new AzLocationQuerySelection() });
            } else if (accessManager.hasAccessTo_EnvCapPt(getDestination())) {
                query.setLocations(new LocationQuerySelection[] { new SpLocationQuerySelection() });
            } else {
                throw new RuntimeException("No access allowed to Traffic Capacity query screen!");
            }
        }
        return query;
    }

    private void setComponentVisibility(String property) {
        // Only the aerodrome and aerodrome set selections carry a capacity category, so only those
        // two show the Global, Departure and Arrival panel.
        if (property.equals("Aerodrome") || property.equals("Aerodrome Set")) {
            this.queryView.getCategoryPanel().setVisible(true);
        } else {
            this.queryView.getCategoryPanel().setVisible(false);
        }
    }

    private void setQuerySelection(String where) {
        // Each kind installs a new, empty selection, so switching kind clears the Is id. A string
        // that matches no kind leaves the query as it was.
        if (where.equals("Traffic Volume")) {
            getCurrentQuery().setLocations(new LocationQuerySelection[] { new TvLocationQuerySelection() });

        } else if (where.equals("Airspace")) {
            getCurrentQuery().setLocations(new LocationQuerySelection[] { new AsLocationQuerySelection() });

        } else if (where.equals("Aerodrome")) {
            getCurrentQuery().setLocations(new LocationQuerySelection[] { new AdLocationQuerySelection() });

        } else if (where.equals("Aerodrome Set")) {
            getCurrentQuery().setLocations(new LocationQuerySelection[] { new AzLocationQuerySelection() });

        } else if (where.equals("Point")) {
            getCurrentQuery().setLocations(new LocationQuerySelection[] { new SpLocationQuerySelection() });
        }
    }

    /**
     * The listeners come off the old editor before the model and editor are swapped, and go onto
     * the new editor afterwards. This keeps them on the editor that is live and off the discarded
     * one. The combo list is the stored id history for the kind.
     */
    private void setIsEditors(DbqLocationCapacity currentQuery) {
        ((JTextField) this.queryView.getIsComboBox().getEditor().getEditorComponent()).getDocument()
                .removeDocumentListener(this.documentAdapter);
        this.queryView.getIsComboBox().getEditor().getEditorComponent().removeKeyListener(this.enterListener);

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        LocationQuerySelection selection = currentQuery.getLocations()[0];
        if (selection instanceof AdLocationQuerySelection) {
            this.queryView.getIsComboBox().setModel(
                    new DefaultComboBoxModel<>((String[]) PreferenceService
                            .getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));

            // For each kind, the first argument of the editor matches the number used with that
            // kind's history in continueResulthandling, and aerodromes use the alphabetic domain
            // instead of the extended alphanumeric one.
            this.queryView.getIsComboBox().setEditor(
                    new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
            this.queryView.getIsComboBox().setSelectedItem(((AdLocationQuerySelection) selection).getAdId());
        } else if (selection instanceof AsLocationQuerySelection) {
            this.queryView.getIsComboBox().setModel(
                    new DefaultComboBoxModel<>((String[]) PreferenceService
                            .getValue(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID)));

            this.queryView.getIsComboBox().setEditor(
                    new QueryComboBoxEditor(12, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            this.queryView.getIsComboBox().setSelectedItem(((AsLocationQuerySelection) selection).getAsId());
        } else if (selection instanceof AzLocationQuerySelection) {
            this.queryView.getIsComboBox().setModel(
                    new DefaultComboBoxModel<>((String[]) PreferenceService
                            .getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID)));

            this.queryView.getIsComboBox().setEditor(
                    new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            this.queryView.getIsComboBox().setSelectedItem(((AzLocationQuerySelection) selection).getAzId());
        } else if (selection instanceof SpLocationQuerySelection) {
            this.queryView.getIsComboBox().setModel(
                    new DefaultComboBoxModel<>((String[]) PreferenceService
                            .getValue(AtfcmPreferences.ATFM_QUERY_POINT_ID)));

            this.queryView.getIsComboBox().setEditor(
                    new QueryComboBoxEditor(5, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            this.queryView.getIsComboBox().setSelectedItem(((SpLocationQuerySelection) selection).getSpId());
        } else if (selection instanceof TvLocationQuerySelection) {
            this.queryView.getIsComboBox().setModel(
                    new DefaultComboBoxModel<>((String[]) PreferenceService
                            .getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID)));

            this.queryView.getIsComboBox().setEditor(
                    new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));

            this.queryView.getIsComboBox().setSelectedItem(((TvLocationQuerySelection) selection).getTvId());
        }

        ((JTextField) this.queryView.getIsComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
                this.documentAdapter);
        this.queryView.getIsComboBox().getEditor().getEditorComponent().addKeyListener(this.enterListener);
        this.queryView.getIsComboBox().setEditable(true);
        ((JTextField) this.queryView.getIsComboBox().getEditor().getEditorComponent())
                .setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
    }

    /**
     * The order matters: the category panel is shown or hidden, then the query gets a new empty
     * selection of the chosen kind, then the Is editor is rebuilt from that selection. A selection
     * left from the old kind would break the instanceof branches.
     */
    private void whereChanged() {
        if (!this.isInitCompleted) {
            return;
        }
        String where = (String) this.queryView.getWhereComboBox().getSelectedItem();
        setComponentVisibility(where);
        setQuerySelection(where);
        setIsEditors(getCurrentQuery());
        editionPerformed();
    }

    /**
     * The three radio buttons act as one choice. Having none selected is treated as an error and
     * throws.
     */
    private CapacityCategory getCapacityCategory() {
        if (this.queryView.getGlobalRadioButton().isSelected()) {
            return CapacityCategory.G;
        } else if (this.queryView.getDepartureRadioButton().isSelected()) {
            return CapacityCategory.D;
        } else if (this.queryView.getArrivalRadioButton().isSelected()) {
            return CapacityCategory.A;
        } else {
            throw new RuntimeException("Unable to get current capacity category!");
        }
    }

    private void categoryChanged() {
        if (!this.isInitCompleted) {
            return;
        }
        // The category is copied only into aerodrome and aerodrome set selections; other kinds
        // ignore the buttons.
        LocationQuerySelection selection = getCurrentQuery().getLocations()[0];
        if (selection instanceof AdLocationQuerySelection) {
            ((AdLocationQuerySelection) selection).setCapacityCategory(getCapacityCategory());
        } else if (selection instanceof AzLocationQuerySelection) {
            ((AzLocationQuerySelection) selection).setCapacityCategory(getCapacityCategory());
        }
        editionPerformed();
    }

    private void isChanged(String text) {
        if (!this.isInitCompleted) {
            return;
        }
        // Blank or whitespace-only text is stored as null, which validateIsValue then rejects as a
        // missing id.
        if (text.trim().length() == 0) {
            text = null;
        }
        LocationQuerySelection selection = getCurrentQuery().getLocations()[0];
        if (selection instanceof AdLocationQuerySelection) {
            AdLocationQuerySelection adSelection = (AdLocationQuerySelection) selection;
            adSelection.setAdId(text);
            // Aerodrome and aerodrome set selections also take the current radio choice, so the
            // category stays in step even if a radio event was skipped.
            adSelection.setCapacityCategory(getCapacityCategory());
        } else if (selection instanceof AsLocationQuerySelection) {
            AsLocationQuerySelection asSelection = (AsLocationQuerySelection) selection;
            asSelection.setAsId(text);
        } else if (selection instanceof AzLocationQuerySelection) {
            AzLocationQuerySelection azSelection = (AzLocationQuerySelection) selection;
            azSelection.setAzId(text);
            azSelection.setCapacityCategory(getCapacityCategory());
        } else if (selection instanceof SpLocationQuerySelection) {
            SpLocationQuerySelection spSelection = (SpLocationQuerySelection) selection;
            spSelection.setSpId(text);
        } else if (selection instanceof TvLocationQuerySelection) {
            TvLocationQuerySelection tvSelection = (TvLocationQuerySelection) selection;
            tvSelection.setTvId(text);
        }
        editionPerformed();
    }

    @Override
    protected JComponent createQueryPanel() {
        this.enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter with Ctrl held does not launch the query.
                if ((e.getKeyCode() == KeyEvent.VK_ENTER) && ((e.getModifiers() & KeyEvent.CTRL_MASK) == 0)) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        this.queryView.getDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                // Date changes made while the superclass refreshes the UI are ignored; otherwise
                // the new date goes into the query.
                if (!isRefreshingUI()) {
                    getCurrentQuery().setDayOfTraffic(TrafficCapacityQueryControllerImpl.this.queryView.getDateSelector().getDate());
                    editionPerformed();
                }
            }
        });

        JComboBox<String> whereComboBox = this.queryView.getWhereComboBox();
        whereComboBox.setEditable(false);
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        // A kind appears in the Where list if the user may see either its suspended flight list or
        // its capacities. createDefaultQuery checks only capacity access.
        if (accessManager.hasAccessTo_SuspFltLstTv(getDestination())
                || accessManager.hasAccessTo_EnvCapTv(getDestination())) {
            whereComboBox.addItem("Traffic Volume");
        }
        if (accessManager.hasAccessTo_SuspFltLstAs(getDestination())
                || accessManager.hasAccessTo_EnvCapAs(getDestination())) {
            whereComboBox.addItem("Airspace");
        }
        if (accessManager.hasAccessTo_SuspFltLstAd(getDestination())
                || accessManager.hasAccessTo_EnvCapAd(getDestination())) {
            whereComboBox.addItem("Aerodrome");
        }
        if (accessManager.hasAccessTo_SuspFltLstAz(getDestination())
                || accessManager.hasAccessTo_EnvCapAz(getDestination())) {
            whereComboBox.addItem("Aerodrome Set");
        }
        if (accessManager.hasAccessTo_SuspFltLstPt(getDestination())
                || accessManager.hasAccessTo_EnvCapPt(getDestination())) {
            whereComboBox.addItem("Point");
        }

        whereComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // JComboBox also fires DESELECTED for the item being left. Acting only on SELECTED
                // runs whereChanged once for each change.
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                whereChanged();
            }
        });

        ActionListener categoryActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                categoryChanged();
            }
        };

        // Global is the starting choice; refreshQueryViewContent overrides it from the query's
        // category.
        this.queryView.getGlobalRadioButton().setSelected(true);
        this.queryView.getGlobalRadioButton().addActionListener(categoryActionListener);
        this.queryView.getDepartureRadioButton().addActionListener(categoryActionListener);
        this.queryView.getArrivalRadioButton().addActionListener(categoryActionListener);

        // Text changes made while the superclass refreshes the UI are skipped, so filling the
        // combo from a query does not write back into it.
        this.documentAdapter = new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    isChanged(newText);
                }
            }
        };

        return this.queryView;
    }

    private void setUpdatesTable() {
        JTable updatesTable = this.replyView.getUpdatesTable();
        // This runs each time the update panel opens. The model is bound to the table it is built
        // with, and later code casts the table's model to this type, so the listener below goes
        // onto this new model.
        TrafficCapacityUpdateTableModel updatesModel = new TrafficCapacityUpdateTableModel(updatesTable,
                this.updateColorProvider);

        updatesTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Any change to the update rows re-evaluates which buttons are enabled.
                refreshReplyViewState();
            }
        });

        updatesTable.getColumnModel().getColumn(0).setMinWidth(40);
        updatesTable.getColumnModel().getColumn(1).setMinWidth(40);
        updatesTable.getColumnModel().getColumn(2).setMinWidth(100);

        updatesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        updatesTable.getTableHeader().setReorderingAllowed(false);
        updatesTable.setRowSelectionAllowed(true);

        // Rows sort ascending on column 0 and keep their selection across content changes.
        updatesModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);

        updatesModel.setPreserveSelection(true);

        TrafficCapacityQueryControllerImpl.setTableFontAndColors(this.replyView.getUpdatesTable());
    }

    /**
     * Returns the first merged capacity whose period contains the start of the given period: it
     * starts at or before that moment and ends after it. For example, a period starting at 10:15
     * matches a stored period running from 09:00 to 12:00. If none matches, it returns a new
     * period of data source D with an hourly capacity of 10, so it never returns null.
     */
    private Capacity getDefaultData(Period period) {

        for (Capacity envReply : TrafficCapacityCuaAdapter.getFilteredMergedCapacities(getLastResult())) {

            Period envPeriod = envReply.getPeriod();
            if ((period.getStart().getTime() >= envPeriod.getStart().getTime())
                    && (envPeriod.getEnd().getTime() > period.getStart().getTime())) {

                return envReply;
            }
        }
        //create a dummy one with default value
        Capacity defaultConfig = new Capacity();
        defaultConfig.setPeriod(period.copy());
        defaultConfig.setDataSource(DataSource.D);
        defaultConfig.setCapacityHourly(10);
        return defaultConfig;
    }

    private void initUpdatesTableContent() {

        // Each tactical capacity becomes an editable row, paired with the stored capacity in force
        // at its start; a reset restores that stored value. addConfiguration passes true where
        // false is passed here, and getUpdatePeriods reads that flag through isManuallyAdded.
        Capacity capacities[] = getLastResult().getLocationsWithCapacities()[0].getTacticalCapacities();
        if ((getLastResult() != null) && (capacities != null) && (capacities.length > 0)) {
            List<TrafficCapacityUpdateModelAdapter> adapters = new ArrayList<TrafficCapacityUpdateModelAdapter>();
            for (Capacity reply : capacities) {
                adapters.add(new TrafficCapacityUpdateModelAdapter(getLastResult().getDayOfTraffic(),
                                                                   reply, getDefaultData( reply.getPeriod() ), false ) );
            }

            @SuppressWarnings("unchecked")
            TrafficCapacityUpdateTableModel model = ((TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                    .getModel());
            model.setContent(adapters);
        } else {
            @SuppressWarnings("unchecked")
            TrafficCapacityUpdateTableModel model = ((TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                    .getModel());
            model.setContent(new TrafficCapacityUpdateModelAdapter[0]);
        }
        // The first row that has not yet started is selected, or none is if every row has started.
        selectNotYetStartedConf();
    }

    private void showUpdatePanel() {
        // The panel opens with no pending edits and not in preview. The Update button is disabled
        // until cancelUpdates turns it back on.
        this.configsUpdated = false;
        this.isUpdatePanelClosed = false;
        this.isUpdating = true;
        this.isPreview = false;
        setUpdatesTable();
        this.replyView.getCapacitiesContainer().getUpdateButton().setEnabled(false);
        this.replyView.getResultsTextArea().setText("");
        // A frame that is not maximised grows by the update panel's preferred height;
        // cancelUpdates shrinks it by the same amount.
        if (!getFrameAdapter().isMaximized()) {
            Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
            getFrameAdapter().setSize(fsize.width, fsize.height + (int) this.replyView.getUpdatePanel().getPreferredSize().height);
        }
        this.replyView.getUpdatePanel().setVisible(true);

        // The card layout goes back to the results card and the button labels are reset, because a
        // previous session may have left Close preview or Close on them.
        this.replyView.getResultsCardLayout().show(this.replyView.getResultsCardPanel(), "ResultsPanel");
        this.replyView.getPreviewCloseButton().setText("Preview");
        this.replyView.getSendCloseButton().setText("Send");
        this.replyView.getCancelButton().setEnabled(true);
        this.replyView.getPreviewCloseButton().setEnabled(true);
        this.replyView.getUpdatesSplitPane().setDividerLocation(90);
        initUpdatesTableContent();
        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel model = ((TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                .getModel());
        // The rows are unlocked for editing; preview and a successful send lock them again.
        model.setLocked(false);
        refreshQueryViewState();
        refreshSpecificActionState();
    }

    private void cancelUpdates() {
        if (!getFrameAdapter().isMaximized()) {
            Rectangle fsize = getFrameAdapter().getBoundsOnScreen();
            getFrameAdapter().setSize(fsize.width, fsize.height - (int) this.replyView.getUpdatePanel().getPreferredSize().height);
        }
        this.replyView.getUpdatePanel().setVisible(false);
        this.replyView.getCapacitiesContainer().getUpdateButton().setEnabled(true);
        // The flags are restored before the refreshes, which read them to re-enable the query
        // inputs and the Update button.
        this.isUpdating = false;
        this.isUpdatePanelClosed = true;
        refreshQueryViewState();
        refreshSpecificActionState();
    }

    /**
     * Only the data source and the hourly value are compared, not the periods, so neighbouring
     * minutes with equal values join one run in preview.
     */
    private static boolean isNotEqual(Capacity current, Capacity newData) {
        return (current.getDataSource() != newData.getDataSource())
                || (current.getCapacityHourly() != newData.getCapacityHourly());
    }

    // Shows the capacities of the day with the validated updates applied.
    private void preview() {
        // The update rows are locked while preview is shown, and closePreview unlocks them.
        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel updateTableModel = (TrafficCapacityUpdateTableModel) this.replyView
                .getUpdatesTable().getModel();
        updateTableModel.setLocked(true);
        List<Capacity> envReplies = Arrays.asList(TrafficCapacityCuaAdapter.getFilteredMergedCapacities(getLastResult()).toArray(
                new Capacity[0]));
        List<Capacity> updatedReplies = new ArrayList<Capacity>();
        List<TrafficCapacityUpdateModelAdapter> updatesAdapters = updateTableModel.getVisibleContent();
        for (TrafficCapacityUpdateModelAdapter adapter : updatesAdapters) {
            updatedReplies.add(adapter.getData());
        }

        // Apply Tactical Updates over existing capacity, then merge continuous
        // periods with same capacity value.
        Capacity tmpReplies[] = new Capacity[1440];
        for (Capacity envReply : envReplies) {
            // Start and end become minutes of the day from their time-of-day parts. A period from
            // 06:30 to 09:00 fills slots 390 to 539.
            int start = (int) (DateHelper.createTimeHHMM(envReply.getPeriod().getStart().getTime()).getTime() / (1000 * 60));
            int end = (int) (DateHelper.createTimeHHMM(envReply.getPeriod().getEnd().getTime()).getTime() / (1000 * 60));
            // A period whose end falls on a later date than its start fills up to the end of the
            // day. For example, 22:00 to 00:00 of the next day has an end minute of 0, and is
            // raised to 1440 so that slots 1320 to 1439 are filled.
            if (DateHelper.createDate(envReply.getPeriod().getEnd().getTime()).getTime() > DateHelper.createDate(
                    envReply.getPeriod().getStart().getTime()).getTime()) {
                end = 1440;
            }
            for (int i = start; i < end; i++) {
                tmpReplies[i] = envReply;
            }
        }
        for (Capacity updtReply : updatedReplies) {
            int start = (int) (DateHelper.createTimeHHMM(updtReply.getPeriod().getStart().getTime()).getTime() / (1000 * 60));
            int end = (int) (DateHelper.createTimeHHMM(updtReply.getPeriod().getEnd().getTime()).getTime() / (1000 * 60));
            if (DateHelper.createDate(updtReply.getPeriod().getEnd().getTime()).getTime() > DateHelper.createDate(
                    updtReply.getPeriod().getStart().getTime()).getTime()) {
                end = 1440;
            }
            for (int i = start; i < end; i++) {
                tmpReplies[i] = updtReply;
            }
        }

        long queryDate = getCurrentQuery().getDayOfTraffic().getTime();

        List<Capacity> mergedReplies = new ArrayList<Capacity>();
        Capacity current = null;
        int oldi = 0;
        int i;
        // Walks the slots and cuts a new period wherever the data source or value changes. For
        // example, a stored value of 30 from 00:00 to 10:00 with an edit of 40 from 08:00 to 12:00
        // gives 00:00 to 08:00 at 30, then 08:00 to 12:00 at 40. Empty slots do not end a run, so
        // a gap is absorbed into the period before it.
        for (i = 0; i < 1440; i++) {
            if (tmpReplies[i] != null) {
                if (current == null) {
                    current = tmpReplies[i];
                    oldi = i;
                } else if (isNotEqual(current, tmpReplies[i])) {
                    Capacity newReply = new Capacity();
                    Period newPeriod = new Period();
                    newPeriod.setStart(DateHelper.createDateTime(queryDate + (oldi * 60 * 1000)));
                    newPeriod.setEnd(DateHelper.createDateTime(queryDate + (i * 60 * 1000)));
                    newReply.setPeriod(newPeriod);
                    newReply.setDataSource(current.getDataSource());
                    newReply.setCapacityHourly(current.getCapacityHourly());
                    mergedReplies.add(newReply);
                    current = tmpReplies[i];
                    oldi = i;
                }
            }
        }
        // The last open run is closed at i, which is 1440 after the loop, so it ends at midnight
        // after the query day.
        if (current != null) {
            Capacity newReply = new Capacity();
            Period newPeriod = new Period();
            newPeriod.setStart(DateHelper.createDateTime(queryDate + (oldi * 60 * 1000)));
            newPeriod.setEnd(DateHelper.createDateTime(queryDate + (i * 60 * 1000)));
            newReply.setPeriod(newPeriod);
            newReply.setDataSource(current.getDataSource());
            newReply.setCapacityHourly(current.getCapacityHourly());
            mergedReplies.add(newReply);
        }
        @SuppressWarnings("unchecked")
        TrafficCapacityTableModel model = ((TrafficCapacityTableModel) this.replyView.getPreviewTable().getModel());
        model.setContent(mergedReplies);

        // The preview card replaces the results card, and the button's label becomes Close
        // preview; its action listener decides by that label which action to take.
        this.replyView.getResultsCardLayout().show(this.replyView.getResultsCardPanel(), "PreviewPanel");
        this.replyView.getPreviewCloseButton().setText("Close preview");
        refreshReplyViewState();
    }

    private void closePreview() {
        this.isPreview = false;
        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel model = ((TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                .getModel());
        // Unlocking here matches the lock set in preview, so the rows can be edited again.
        model.setLocked(false);
        this.replyView.getResultsCardLayout().show(this.replyView.getResultsCardPanel(), "ResultsPanel");
        this.replyView.getPreviewCloseButton().setText("Preview");
        refreshReplyViewState();
    }

    private DbqModLocationCapacity getUpdateQuery() {
        DbqModLocationCapacity updateQuery = new DbqModLocationCapacity();
        // The baseline id of the last reply goes with the update.
        updateQuery.setBaselineId(getLastResult().getBaselineId());
        updateQuery.setDayOfTraffic(getCurrentQuery().getDayOfTraffic());

        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel model = ((TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                .getModel());
        List<TrafficCapacityUpdateModelAdapter> adapters = model.getVisibleContent();
        List<Capacity> udpates = new ArrayList<Capacity>();
        for (TrafficCapacityUpdateModelAdapter adapter : adapters) {
            // Rows are copied before their source is set to T, so the rows shown keep their own
            // source while every capacity sent is marked tactical.
            Capacity capacity = adapter.getData().copy();
            capacity.setDataSource(DataSource.T);
            udpates.add(capacity);
        }
        Capacity[] tacticalCapacities = udpates.toArray(new Capacity[] {});
        LocationWithTacticalCapacities lwtc = new LocationWithTacticalCapacities();
        lwtc.setSelection(getCurrentQuery().getLocations()[0]);
        lwtc.setTacticalCapacities(tacticalCapacities);

        updateQuery.setLocationsWithTacticalCapacities(new LocationWithTacticalCapacities[] { lwtc });

        return updateQuery;
    }

    private CapacityUpdate[] getUpdatePeriods() {
        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel model = ((TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                .getModel());
        List<TrafficCapacityUpdateModelAdapter> adapters = model.getVisibleContent();
        List<CapacityUpdate> udpates = new ArrayList<CapacityUpdate>();
        // Each row gets a status: N when added in this session, M when changed, U when unchanged.
        // The validation task receives this list.
        for (TrafficCapacityUpdateModelAdapter adapter : adapters) {
            CapacityUpdate period = new CapacityUpdate();
            period.setCapacity(adapter.getData());
            if (adapter.isManuallyAdded()) {
                period.setUpdatePeriodStatus(UpdatePeriodStatus.N);
            } else {
                period.setUpdatePeriodStatus(adapter.isModified() ? UpdatePeriodStatus.M : UpdatePeriodStatus.U);
            }
            udpates.add(period);
        }
        return udpates.toArray(new CapacityUpdate[0]);
    }

    private void validateUpdates(boolean isPreviewRequested) {
        // A cell still being edited is committed first; otherwise the value being typed would be
        // missing from the rows that are validated.
        if (this.replyView.getUpdatesTable().isEditing()) {
            this.replyView.getUpdatesTable().getCellEditor().stopCellEditing();
        }
        this.isPreview = isPreviewRequested;
        // isSending stays true until updatesValidated runs. If validation passes, sendUpdates sets
        // it again for the send task.
        this.isSending = true;
        launchForegroundTask(new TrafficCapacityValidateUpdateQueryTask(getContext(), getCurrentQuery().getLocations()[0],
                getCurrentQuery().getDayOfTraffic(), getUpdatePeriods(), getDestination(), getRoutingContext(),
                getDatasetType()));
    }

    private void sendUpdates() {
        this.isSending = true;
        // getUpdateQuery is built from the rows as they stand now, after validation passed.
        launchForegroundTask(new TrafficCapacityUpdateQueryTask(getContext(), getUpdateQuery(), getDestination(),
                getRoutingContext(), getDatasetType()));
    }

    private void addConfiguration() {
        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel updatesModel = (TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                .getModel();
        List<TrafficCapacityUpdateModelAdapter> existingConfigs = updatesModel.getOriginalContent();
        Capacity aConfiguration = new Capacity();
        Period period = new Period();
        aConfiguration.setPeriod(period);

        // With a row selected, the new period starts where that row ends. If that end is exactly
        // 00:00, the start is the beginning of the observed day instead of the end time itself.
        if (this.selectedConfiguration != null) {
            Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
            cal.setTimeInMillis(this.selectedConfiguration.getData().getPeriod().getEnd().getTime());
            if ((cal.get(Calendar.HOUR_OF_DAY) == 0) && (cal.get(Calendar.MINUTE) == 0)
                    && (cal.get(Calendar.SECOND) == 0)) {
                long observedDateTime = this.queryView.getDateSelector().getDate().getTime();
                cal.setTimeInMillis(observedDateTime);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                period.setStart(DateHelper.createDateTime(cal.getTimeInMillis()));
            } else {
                period.setStart(this.selectedConfiguration.getData().getPeriod().getEnd());
            }
        } else {
            // With nothing selected, the start is the current time of day on the observed date,
            // with milliseconds cleared, plus ten minutes (600000 ms).
            DateTime queryDate = DateHelper.createDateTime(this.queryView.getDateSelector().getDate().getTime()
                    + DateHelper.createTimeHHMM().getTime());
            // start 10 minutes from now
            period.setStart(DateHelper
                    .createDateTime(TimeUtil.clearMsDateTime(queryDate).getTime() + 600000L));
        }

        // 3 hours long, but not beyond the end of the day
        DateTime unt = DateHelper.createDateTime(period.getStart().getTime() + 10800000L);
        DateTime endOfPeriod = DateHelper.createDateTime(DateHelper.createDate(period.getStart()).getTime()
                + 86400000L);
        period.setEnd(unt.getTime() >= endOfPeriod.getTime() ? endOfPeriod : unt);
        List<TrafficCapacityUpdateModelAdapter> configs = new ArrayList<TrafficCapacityUpdateModelAdapter>();

        int selectedRow = this.replyView.getUpdatesTable().getSelectedRow();

        Capacity refEnvReply = getDefaultData(period);
        if (refEnvReply == null) {
            notifyMessage(
                    MessageLevel.WARNING,
                    getTitlePrefix(isAbbreviatedTitle()),
                    "Unable to retrieve default value for new period!",
                    "No new period added.",
                    PromptOptions.OK);
            return;
        }

        // The new row takes its data source and value from the capacity in force at its start,
        // with 0 when that capacity has no hourly value.
        aConfiguration.setDataSource(refEnvReply.getDataSource());
        aConfiguration.setCapacityHourly(refEnvReply.isCapacityHourlyNull() ? 0 : refEnvReply.getCapacityHourly());

        TrafficCapacityUpdateModelAdapter newConfig = new TrafficCapacityUpdateModelAdapter(
                this.queryView.getDateSelector().getDate(),
                aConfiguration,
                refEnvReply,
                true);

        // insert right after the selected configuration, unless it is the last one
        if ((this.selectedConfiguration != null) && (selectedRow < existingConfigs.size() - 1)) {
            int count = 0;
            for (TrafficCapacityUpdateModelAdapter config : existingConfigs) {
                if (count == selectedRow) {
                    configs.add(config);
                    configs.add(newConfig);
                } else {
                    configs.add(config);
                }
                count++;
            }
        } else {
            configs.addAll(existingConfigs);
            configs.add(newConfig);
        }

        updatesModel.setContent(configs);
        // The model may re-sort the rows, so selectAddedConfig finds the new row by its data
        // rather than by the insert position.
        selectAddedConfig(newConfig);
        this.configsUpdated = true;
    }

    /**
     * Selects the first visible row whose data equals the given row's data, or index -1 if none
     * matches.
     */
    private void selectAddedConfig(TrafficCapacityUpdateModelAdapter config) {
        int selectedIndex = -1;
        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel updatesModel = (TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                .getModel();
        List<TrafficCapacityUpdateModelAdapter> adapters = updatesModel.getVisibleContent();
        for (int i = 0; i < adapters.size(); i++) {
            Capacity reply = adapters.get(i).getData();
            if (config.getData().equals(reply)) {
                selectedIndex = i;
                break;
            }
        }
        this.replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
    }

    private void deleteConfiguration() {
        // This is set even when nothing is selected, and it keeps Send enabled in
        // refreshReplyViewState.
        this.configsUpdated = true;
        if (this.selectedConfiguration == null) { // nothing selected
            return;
        } else {
            @SuppressWarnings("unchecked")
            TrafficCapacityUpdateTableModel updatesModel = (TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                    .getModel();
            List<TrafficCapacityUpdateModelAdapter> existingConfigs = updatesModel.getOriginalContent();
            List<TrafficCapacityUpdateModelAdapter> configs = new ArrayList<TrafficCapacityUpdateModelAdapter>();
            configs.addAll(existingConfigs);
            configs.remove(this.selectedConfiguration);
            updatesModel.setContent(configs);
            // After removal the first row that has not yet started is selected, which refreshes
            // selectedConfiguration through the selection listener.
            selectNotYetStartedConf();
        }
    }

    private void resetCapacity() {
        if (this.selectedConfiguration == null) { // nothing selected
            return;
        } else {
            // Restores the stored capacity value paired with the row, when there is one. The row
            // is changed in place, so the table is repainted instead of reloaded.
            if (this.selectedConfiguration.getEnvData() != null) {
                this.selectedConfiguration.getData().setCapacityHourly(
                        this.selectedConfiguration.getEnvData().getCapacityHourly());
            }
            this.replyView.getUpdatesTable().repaint();
            refreshReplyViewState();
        }
    }

    private void refreshPeriodCountLabel() {
        @SuppressWarnings("unchecked")
        TrafficCapacityTableModel model = (TrafficCapacityTableModel) this.replyView.getCapacitiesContainer()
                .getCapacitiesTable().getModel();
        // The label shows the total, or shown/total when rows are hidden. For example, 3 of 3 rows
        // gives "3 periods" and 2 of 3 gives "2/3 periods". The singular is chosen from the total
        // alone.
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();

        if (total == shown) {
            this.replyView.getCapacitiesContainer().getPeriodCountLabel()
                    .setText(Integer.toString(total) + (total == 1 ? " period" : " periods"));
        } else {
            this.replyView.getCapacitiesContainer().getPeriodCountLabel()
                    .setText(Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " period" : " periods"));
        }
    }

    /**
     * Update access is checked for the kind of the query's first location. A missing query,
     * location or destination means no access.
     */
    private static boolean hasAccessToUpdate(DbqLocationCapacity currentQuery, AtfcmServerDestination destination) {
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        if ((currentQuery == null) || (currentQuery.getLocations()[0] == null) || (destination == null)) {
            return false;
        } else {
            switch (LocationQuerySelection.discriminator(currentQuery.getLocations()[0])) {
                case _atfcm_TvLocationQuerySelection:
                    return accessManager.hasAccessTo_UpdateTrafficCapacityTv(destination);
                case _atfcm_AsLocationQuerySelection:
                    return accessManager.hasAccessTo_UpdateTrafficCapacityAs(destination);
                case _atfcm_AdLocationQuerySelection:
                    return accessManager.hasAccessTo_UpdateTrafficCapacityAd(destination);
                case _atfcm_AzLocationQuerySelection:
                    return accessManager.hasAccessTo_UpdateTrafficCapacityAz(destination);
                case _atfcm_SpLocationQuerySelection:
                    return accessManager.hasAccessTo_UpdateTrafficCapacityPt(destination);
                default:
                    return false;
            }
        }
    }

    @Override
    protected JComponent createReplyPanel() {
        JTable table = this.replyView.getCapacitiesContainer().getCapacitiesTable();
        // The capacities table and the preview table share this colour provider;
        // setReplyViewPreferences updates it for both.
        this.colorProvider = new ColorProvider();
        TrafficCapacityTableModel model = new TrafficCapacityTableModel(
                table,
                this.colorProvider);

        table.getColumnModel().getColumn(0).setMinWidth(40);
        table.getColumnModel().getColumn(1).setMinWidth(40);
        table.getColumnModel().getColumn(2).setMinWidth(100);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowSelectionAllowed(true);
        // The period count label is recomputed on every change to the capacities model.
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                refreshPeriodCountLabel();
            }
        });
        model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        model.setPreserveSelection(true);

        this.replyView.getCapacitiesContainer().addChartPopupListener(new ChartMouseAdapter());

        // size container suitably for the chart...
        this.replyView.getCapacitiesContainer().setPreferredSize(new Dimension(10, 40));

        this.replyView.getAddPeriodButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                addConfiguration();
                refreshViewState();
            }
        });
        this.replyView.getDeletePeriodButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                deleteConfiguration();
                refreshViewState();
            }
        });
        this.replyView.getResetCapacityButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                resetCapacity();
                refreshViewState();
            }
        });
        this.replyView.getResetCapacityButton().setVisible(false);

        this.updateColorProvider = new UpdateColorProvider();
        final JTable updatesTable = this.replyView.getUpdatesTable();
        // Keeps selectedConfiguration equal to the object shown in the selected visible row, or
        // null, then refreshes the buttons that depend on it, such as Delete.
        this.replyView.getUpdatesTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int index = TrafficCapacityQueryControllerImpl.this.replyView.getUpdatesTable().getSelectedRow();
                TrafficCapacityQueryControllerImpl.this.selectedConfiguration = (index >= 0) ? (TrafficCapacityUpdateModelAdapter) ((TrafficCapacityUpdateTableModel) updatesTable
                        .getModel()).getObjectAtVisibleRow(index) : null;
                        refreshViewState();
            }
        });

        JTable previewTable = this.replyView.getPreviewTable();
        // The preview table gets its own model, set up like the capacities table.
        model = new TrafficCapacityTableModel(
                previewTable,
                this.colorProvider);
        previewTable.getColumnModel().getColumn(0).setMinWidth(40);
        previewTable.getColumnModel().getColumn(1).setMinWidth(40);
        previewTable.getColumnModel().getColumn(2).setMinWidth(100);
        previewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        previewTable.getTableHeader().setReorderingAllowed(false);
        previewTable.setRowSelectionAllowed(true);
        model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        model.setPreserveSelection(true);

        this.replyView.getUpdatePanel().setVisible(false);
        this.replyView.getCapacitiesContainer().getUpdateButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Update does not open the panel directly: it marks the request and re-runs the
                // query, and refreshReplyViewContent opens the panel on the fresh reply.
                TrafficCapacityQueryControllerImpl.this.mustShowUpdate = true;
                doLaunchQuery(getCurrentQuery());
            }
        });
        // The Update button is shown only with update access for the queried kind and after a
        // reply exists; refreshReplyViewState applies the same rule again later.
        this.replyView.getCapacitiesContainer().getUpdateButton().setVisible(
                hasAccessToUpdate(this.getCurrentQuery(), getDestination()) && (getLastResult() != null));
        this.replyView.getCancelButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                cancelUpdates();
            }
        });
        this.replyView.getPreviewCloseButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // One button serves two actions, chosen by its label: Preview starts validation in
                // preview mode, and Close preview returns to the results.
                if (TrafficCapacityQueryControllerImpl.this.replyView.getPreviewCloseButton().getText().equals("Preview")) {
                    validateUpdates(true);
                } else {
                    closePreview();
                }
            }
        });
        this.replyView.getPreviewCloseButton().setVisible(false);
        this.replyView.getSendCloseButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // After a successful send, updatesSent relabels this button Close, and it then
                // closes the panel like Cancel.
                if (TrafficCapacityQueryControllerImpl.this.replyView.getSendCloseButton().getText().equals("Send")) {
                    validateUpdates(false);
                } else {
                    cancelUpdates();
                }
            }
        });

        setReplyViewPreferences();
        return this.replyView;
    }

    @Override
    protected void doClone() {
    }

    /**
     * Reads the id from whichever kind of selection the query holds. A blank id shows a warning
     * naming the kind, moves focus to the Is combo and blocks the launch.
     */
    private boolean validateIsValue(DbqLocationCapacity currentQuery) {
        String isValue = null;
        String selectedWhere = "";
        LocationQuerySelection selection = currentQuery.getLocations()[0];
        if (selection instanceof AdLocationQuerySelection) {
            isValue = ((AdLocationQuerySelection) selection).getAdId();
            selectedWhere = "Aerodrome";
        } else if (selection instanceof AsLocationQuerySelection) {
            isValue = ((AsLocationQuerySelection) selection).getAsId();
            selectedWhere = "Airspace";
        } else if (selection instanceof AzLocationQuerySelection) {
            isValue = ((AzLocationQuerySelection) selection).getAzId();
            selectedWhere = "Aerodrome Set";
        } else if (selection instanceof SpLocationQuerySelection) {
            isValue = ((SpLocationQuerySelection) selection).getSpId();
            selectedWhere = "Point";
        } else if (selection instanceof TvLocationQuerySelection) {
            isValue = ((TvLocationQuerySelection) selection).getTvId();
            selectedWhere = "Traffic Volume";
        }

        if (StringUtil.isBlank(isValue)) {
            notifyMessage(
                    MessageLevel.WARNING,
                    "Warning",
                    "Invalid " + selectedWhere + " id.",
                    "You must enter a correct identifier.",
                    PromptOptions.OK);
            this.queryView.getIsComboBox().requestFocus();

            return false;
        }
        return true;
    }

    @Override
    protected void doLaunchQuery(DbqLocationCapacity currentQuery) {
        if (!validateIsValue(currentQuery)) {
            return;
        }
        launchForegroundTask(new TrafficCapacityQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(),
                getDatasetType()));
    }

    @Override
    protected PreferenceKey<?> getDefaultPreferenceKey() {
        return AtfcmPreferences.ATFM_LOCAP_CAPACITY_TYPE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dimension getPreferredSize() {
        // The window starts at 630 by 500 pixels.
        return new Dimension(630, 500);
    }

    @Override
    protected QueryPeriod getQueryPeriod(DbqLocationCapacity query) {
        return null;
    }

    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }

    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // Builds the window title from the last successful query. Unless abbreviated, the id gets
        // a kind prefix, and aerodromes and aerodrome sets add their category when it is not
        // Global. For example, an aerodrome id X with category D gives "AD X D Traffic Capacity",
        // and abbreviated gives "X D TFC CAP". Before any successful query the title is only the
        // suffix.
        StringBuffer buffer = new StringBuffer("");
        if (getLastSuccessfulQuery() != null) {
            CapacityCategory capacityCategory = null;
            LocationQuerySelection location = getLastSuccessfulQuery().getLocations()[0];
            switch (LocationQuerySelection.discriminator(location)) {
                case _atfcm_TvLocationQuerySelection:
                    buffer.append(abbreviatedTitle ? "" : "TV ");
                    buffer.append(((TvLocationQuerySelection) location).getTvId());
                    break;
                case _atfcm_AsLocationQuerySelection:
                    buffer.append(abbreviatedTitle ? "" : "AS ");
                    buffer.append(((AsLocationQuerySelection) location).getAsId());
                    break;
                case _atfcm_AdLocationQuerySelection:
                    buffer.append(abbreviatedTitle ? "" : "AD ");
                    buffer.append(((AdLocationQuerySelection) location).getAdId());
                    buffer.append(" ");
                    capacityCategory = ((AdLocationQuerySelection) location).getCapacityCategory();
                    if ((capacityCategory != null) && (capacityCategory != CapacityCategory.G)) {
                        buffer.append(capacityCategory.toString());
                    }
                    break;
                case _atfcm_AzLocationQuerySelection:
                    buffer.append(abbreviatedTitle ? "" : "AZ ");
                    buffer.append(((AzLocationQuerySelection) location).getAzId());
                    buffer.append(" ");
                    capacityCategory = ((AzLocationQuerySelection) location).getCapacityCategory();
                    if ((capacityCategory != null) && (capacityCategory != CapacityCategory.G)) {
                        buffer.append(capacityCategory.toString());
                    }
                    break;
                case _atfcm_SpLocationQuerySelection:
                    buffer.append(abbreviatedTitle ? "" : "PT ");
                    buffer.append(((SpLocationQuerySelection) location).getSpId());
            }
            buffer.append(" ");
        }
        buffer.append(abbreviatedTitle ? "TFC CAP" : "Traffic Capacity");
        return buffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    @Override
    protected void initSpecificActions() {
        // The action only carries a label and an icon for the chart popup, so clicking it does
        // nothing.
        this.periodAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
        this.periodAction.putValue(Action.SMALL_ICON, this.infoIcon);
    }

    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    private void printGraph(IPrintService printService) {
        // The chart is printed as a 730 by 360 pixel image.
        printService.print(this.replyView.getCapacitiesContainer().getImage(730, 360));
    }

    private void printTable(IPrintService printService) {
        Format[] formats = TrafficCapacityTableModel.getPrintFormats();
        @SuppressWarnings("unchecked")
        TrafficCapacityTableModel model = (TrafficCapacityTableModel) this.replyView.getCapacitiesContainer()
                .getCapacitiesTable().getModel();
        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();

        // The printed table has one more column than the model: "Tactically Updated" is inserted
        // at index 2, and the model columns from index 2 onward move one place right. With three
        // model columns, the header reads col0, col1, Tactically Updated, col2. The four widths
        // match that layout.
        String[] header = new String[colCount + 1];
        int c = 0;
        for (int i = 0; i < colCount + 1; i++) {
            if (i == 2) {
                header[i] = "Tactically Updated";
            } else {
                header[i] = model.getColumnName(c++);
            }
        }
        // The output array is indexed by column first, then by row.
        Object[][] finalOutput = new Object[colCount + 1][rowCount];
        double[] widths = { 2, 2, 4, 2 };
        for (int j = 0; j < rowCount; j++) {
            int c1 = 0;
            for (int i = 0; i < colCount + 1; i++) {
                switch (i) {
                    case 2:
                        // Valued to be printed in Tactically Updated
                        finalOutput[i][j] = model.getVisibleContent().get(j).getDataSource() == DataSource.T ? "Y" : "";
                        break;
                    default:
                        finalOutput[i][j] = model.getValueAt(j, c1++);
                        break;
                }
            }
        }

        printService.newLine();
        printService.print(this.replyView.getCapacitiesContainer().getPeriodCountLabel().getText() + " ", 1, 1);

        printService.newLine();
        printService.newLine();
        printService.print(finalOutput, header, formats, widths, 0);
    }

    @Override
    protected void doPrint(IPrintService printService) {
        // The header lists the day, the Where and Is values and, for aerodromes and aerodrome
        // sets, the category, on tabbed lines.
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        printService.setTabs(4);
        printService.print("Observed period ", 0);
        printService.print(dateFormat.format(getCurrentQuery().getDayOfTraffic()), 1);
        printService.newLine();
        printService.print("Where   ", 0);
        printService.print(
                this.queryView.getWhereComboBox().getSelectedItem() != null ? this.queryView.getWhereComboBox()
                        .getSelectedItem().toString() : "",
                        1);
        printService.print("Is   ", 0, 1);
        printService.print(
                this.queryView.getIsComboBox().getSelectedItem() != null ? this.queryView.getIsComboBox().getSelectedItem()
                        .toString() : "",
                        1);

        LocationQuerySelection selection = getCurrentQuery().getLocations()[0];
        CapacityCategory category = null;
        if (selection instanceof AdLocationQuerySelection) {
            category = ((AdLocationQuerySelection) selection).getCapacityCategory();
        } else if (selection instanceof AzLocationQuerySelection) {
            category = ((AzLocationQuerySelection) selection).getCapacityCategory();
        }
        if (category != null) {
            printService.print("Category   ", 0, 1);
            printService.print(CapacityCategoryHelper.getDescription(category), 1);
        }

        printService.newLine();
        printService.newLine();

        // Prints whichever view is toggled on, chart or table. If neither is selected, only the
        // header is printed.
        if (this.replyView.getCapacitiesContainer().getCountsToolBarPanel().getChartButton().isSelected()) {
            printGraph(printService);
        } else {
            if (this.replyView.getCapacitiesContainer().getTableButton().isSelected()) {
                printTable(printService);
            }
        }
    }

    @Override
    protected boolean isQueryChanged(DbqLocationCapacity currentQuery, DbqLocationCapacity backupQuery) {
        // Relies on the query's equals to spot changes; refreshReplyViewContent also uses this to
        // decide whether to reset the chart zoom.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void refreshQueryViewContent(DbqLocationCapacity currentQuery) {
        this.queryView.getDateSelector().setRestoreMode(isRestoreMode());
        // Without a dataset, the spinner gets no simulation date range.
        this.queryView.getDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        // Setting the Where item fires its item listener, which would otherwise replace the
        // selection with an empty one. With this flag cleared, whereChanged, categoryChanged and
        // isChanged do nothing until the refresh ends.
        this.isInitCompleted = false;
        LocationQuerySelection selection = currentQuery.getLocations()[0];

        if (selection instanceof TvLocationQuerySelection) {
            this.queryView.getWhereComboBox().setSelectedItem("Traffic Volume");
        } else if (selection instanceof AsLocationQuerySelection) {
            this.queryView.getWhereComboBox().setSelectedItem("Airspace");
        } else if (selection instanceof AdLocationQuerySelection) {
            this.queryView.getWhereComboBox().setSelectedItem("Aerodrome");
        } else if (selection instanceof AzLocationQuerySelection) {
            this.queryView.getWhereComboBox().setSelectedItem("Aerodrome Set");
        } else if (selection instanceof SpLocationQuerySelection) {
            this.queryView.getWhereComboBox().setSelectedItem("Point");
        }

        setComponentVisibility((String) this.queryView.getWhereComboBox().getSelectedItem());
        setIsEditors(currentQuery);

        CapacityCategory category = null;
        if (selection instanceof AdLocationQuerySelection) {
            category = ((AdLocationQuerySelection) selection).getCapacityCategory();
        } else if (selection instanceof AzLocationQuerySelection) {
            category = ((AzLocationQuerySelection) selection).getCapacityCategory();
        }
        // The radio buttons follow the query's category. A selection without one, including every
        // kind other than aerodrome and aerodrome set, shows Global.
        if (category != null) {
            switch (category) {
                case G:
                    this.queryView.getGlobalRadioButton().setSelected(true);
                    break;
                case D:
                    this.queryView.getDepartureRadioButton().setSelected(true);
                    break;
                case A:
                    this.queryView.getArrivalRadioButton().setSelected(true);
                    break;
                default:
                    throw new RuntimeException("Unable to set current capacity category!");
            }
        } else {
            this.queryView.getGlobalRadioButton().setSelected(true);
        }
        this.queryView.getDateSelector().setDate(currentQuery.getDayOfTraffic());

        this.isInitCompleted = true;
    }

    @Override
    protected void refreshQueryViewState() {
        // In restore mode every input is disabled. Otherwise the inputs stay disabled while
        // updating or while the update panel is open, so the query cannot change under pending
        // edits.
        boolean active = isRestoreMode() ? false : isActive();

        this.queryView.getDateSelector().setEnabled(active && !this.isUpdating && this.isUpdatePanelClosed);
        this.queryView.getWhereComboBox().setEnabled(active && !this.isUpdating && this.isUpdatePanelClosed);
        this.queryView.getIsComboBox().setEnabled(active && !this.isUpdating && this.isUpdatePanelClosed);
        // The radio buttons are touched only while visible, that is, for aerodrome and aerodrome
        // set.
        if (this.queryView.getGlobalRadioButton().isVisible()) {
            this.queryView.getGlobalRadioButton().setEnabled(active && !this.isUpdating && this.isUpdatePanelClosed);
            this.queryView.getDepartureRadioButton().setEnabled(active && !this.isUpdating && this.isUpdatePanelClosed);
            this.queryView.getArrivalRadioButton().setEnabled(active && !this.isUpdating && this.isUpdatePanelClosed);
        }
    }

    /**
     * Selects the first visible row whose start is strictly after now, or index -1 if every row
     * has started.
     */
    private void selectNotYetStartedConf() {
        int selectedIndex = -1;
        long now = DateHelper.createDateTime().getTime();
        @SuppressWarnings("unchecked")
        TrafficCapacityUpdateTableModel updatesModel = (TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                .getModel();
        List<TrafficCapacityUpdateModelAdapter> adapters = updatesModel.getVisibleContent();
        for (int i = 0; i < adapters.size(); i++) {
            Capacity reply = adapters.get(i).getData();
            if (reply.getPeriod().getStart().getTime() > now) {
                selectedIndex = i;
                break;
            }
        }
        this.replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
    }

    private boolean addChartPopupOptions(JPopupMenu menu) {
        // With no chart period selected, no entry is added and the popup is not shown.
        if (this.replyView.getCapacitiesContainer().getSelection() == -1) {
            return false;
        }

        int selectedIndex = this.replyView.getCapacitiesContainer().getSelection();
        updatePeriodActionToSelection(selectedIndex);

        menu.add(this.periodAction);

        return true;
    }

    /**
     * updates period action according to the given selected period index
     *
     * @param selectedIndex
     */
    private void updatePeriodActionToSelection(int selectedIndex) {
        // Start, end and hourly value of the selected chart period come from the chart model of
        // the last reply. For example, the label reads "From <start> until <end> value 30".
        DateTime startTime = GeneralCountsHelper.getStartTime(this.trafficCapacity, selectedIndex);
        DateTime endTime = GeneralCountsHelper.getEndTime(this.trafficCapacity, selectedIndex);

        String formattedStartTime = GeneralCountsHelper.getDefaultFormattedTime(startTime);
        String formattedEndTime = GeneralCountsHelper.getDefaultFormattedTime(endTime);
        int capacity = TrafficCapacityHelper.getHourlyCapacity(this.trafficCapacity, startTime, endTime);

        String period = "From " + formattedStartTime + " until " + formattedEndTime + " value " + Integer.toString(capacity);

        this.periodAction.putValue(Action.NAME, period);
        this.periodAction.putValue(Action.SMALL_ICON, this.infoIcon);
    }

    /**
     * Checks both press and release because Swing reports the popup trigger on different events
     * depending on the platform.
     */
    private class ChartMouseAdapter extends MouseAdapter {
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

            JPopupMenu menu = new JPopupMenu();
            if (addChartPopupOptions(menu)) {
                menu.pack();
                SwingUtils.clearTooltips(menu);
                // The menu opens 16 pixels below the pointer, on the component that received the
                // click.
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }
        }

    }

    private void updateChart(TrafficCapacity trafficCapacity, boolean resetZoom) {
        // The chart spans the whole day, from minute 0 to minute 1440.
        this.replyView.getCapacitiesContainer().updateChartModel(trafficCapacity, 0, 24 * 60, resetZoom);
    }

    @Override
    protected void refreshReplyViewContent(DbrLocationCapacity results) {
        if (results != null) {
            // Zoom resets on the first successful query, or when the query changed other than by a
            // time shift.
            boolean resetZoom = (getPreviousSuccessfulQuery() == null)
                    || (!isQueryShifted() && isQueryChanged(getPreviousSuccessfulQuery(), getLastSuccessfulQuery()));
            // Sets data in graph view
            this.trafficCapacity = TrafficCapacityCuaAdapter.getTrafficCapacity(results);
            updateChart(this.trafficCapacity, resetZoom);
            // With capacities, the table is filled, Update is enabled outside restore mode, and a
            // pending Update request opens the panel. Without them, the table is emptied, Update
            // is disabled and any pending request is dropped.
            if (results.getLocationsWithCapacities()[0].getMergedCapacities().length != 0) {
                @SuppressWarnings("unchecked")
                TrafficCapacityTableModel tableModel = (TrafficCapacityTableModel) this.replyView.getCapacitiesContainer()
                        .getCapacitiesTable().getModel();
                tableModel.setContent(TrafficCapacityCuaAdapter.getFilteredMergedCapacities(results));
                this.replyView.getCapacitiesContainer().getUpdateButton().setEnabled(!isRestoreMode());
                if (this.mustShowUpdate) {
                    this.mustShowUpdate = false;
                    showUpdatePanel();
                }
            } else {
                @SuppressWarnings("unchecked")
                TrafficCapacityTableModel tableModel = (TrafficCapacityTableModel) this.replyView.getCapacitiesContainer()
                        .getCapacitiesTable().getModel();
                tableModel.setContent(new Capacity[0]);
                this.replyView.getCapacitiesContainer().getUpdateButton().setEnabled(false);
                this.mustShowUpdate = false;
            }
        }

        int index = Math.min(this.replyView.getCapacitiesContainer().getCapacitiesTable().getRowCount() - 1, 0);
        this.replyView.getCapacitiesContainer().getCapacitiesTable().getSelectionModel().setSelectionInterval(index, index);
    }

    public void updatesValidated(ValidationReport result) {
        this.isSending = false;
        // A missing report or error list is reported as a failed validation and leaves preview
        // mode.
        if ((result == null) || (result.getErrors() == null)) {
            this.isPreview = false;
            notifyMessage(
                    MessageLevel.ERROR,
                    "Updates validation",
                    "Validation of updates failed!",
                    "",
                    PromptOptions.OK);
        } else {
            if (result.getErrors().length > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(this.isPreview ? "Preview" : "Update");
                if (this.isPreview) {
                    this.isPreview = false;
                }
                buffer.append(" failed due to the following validation error");
                buffer.append(result.getErrors().length > 1 ? "s:\n" : ":\n");
                for (ValidationError valError : result.getErrors()) {
                    buffer.append(valError.getDescription());
                    buffer.append(" at line ");
                    buffer.append(valError.getIndex() + 1);
                    buffer.append("\n");
                }
                this.replyView.getResultsTextArea().setText(buffer.toString());
                this.replyView.getResultsTextArea().setCaretPosition(0);
                int selectedIndex = (result.getErrors()[0].getIndex() < this.replyView.getUpdatesTable().getRowCount()) ? result
                        .getErrors()[0].getIndex() : -1;
                        this.replyView.getUpdatesTable().getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
            } else {
                this.replyView.getResultsTextArea().setText("");
                this.replyView.getResultsTextArea().setCaretPosition(0);
                // With no errors, the isPreview flag set by validateUpdates chooses between
                // showing the preview and sending.
                if (this.isPreview) {
                    preview();
                } else {
                    sendUpdates();
                }
            }
        }
    }

    public void updatesSent(DbrModLocationCapacity results) {
        this.isSending = false;
        if ((results != null) && (results.getError() == null)) {
            // Status O locks the rows, relabels Send to Close and disables Cancel and Preview, so
            // only Close remains. Any other status leaves the panel editable and explains the
            // outcome.
            if (results.getModStatus() == ModStatus.O) {
                @SuppressWarnings("unchecked")
                TrafficCapacityUpdateTableModel model = (TrafficCapacityUpdateTableModel) this.replyView.getUpdatesTable()
                        .getModel();
                model.setLocked(true);
                this.replyView.getResultsTextArea().setText("Update successful!");
                this.replyView.getSendCloseButton().setText("Close");
                this.replyView.getCancelButton().setEnabled(false);
                this.replyView.getPreviewCloseButton().setEnabled(false);
                this.isUpdating = false;
            } else {
                switch (results.getModStatus()) {
                    case G:
                        this.replyView.getResultsTextArea().setText(
                                "Update successfully merged with updates from other users.");
                        break;
                    case M:
                        this.replyView.getResultsTextArea().setText(
                                "The updates conflict with updates received from other users.\n"
                                + "The results of the query is refreshed with the latest information.\n"
                                + "Please review your updates and re-submit if necessary.");
                        break;
                    case X:
                        this.replyView.getResultsTextArea().setText(
                                "Updates for tomorrow could not be applied - the plan from Predict has not been transferred to"
                                        +
                                        " Ops (ETFMS) and applied.");
                        break;
                    case C:
                        this.replyView.getResultsTextArea().setText(
                                "Updates could not be applied due to late submission - plan being finalized in preparation for"
                                        +
                                        " transfer to the Ops (ETFMS) system.");
                        break;
                    default:
                        this.replyView.getResultsTextArea().setText("Update failed!");
                        break;
                }
                this.replyView.getCancelButton().setEnabled(true);
            }
            // After any reply without an error, the query runs again so the capacities show the
            // server's state; status M relies on this to refresh before the user re-submits.
            doLaunchQuery(getCurrentQuery());
        } else {
            this.replyView.getCancelButton().setEnabled(true);
            this.replyView.getResultsTextArea().setText("Update failed!");
            if ((results != null) && (results.getError() != null) && (results.getError().getDescription() != null)) {
                String error = results.getError().getDescription();
                this.replyView.getResultsTextArea().append("\n");
                this.replyView.getResultsTextArea().append(error);
                // The server's error text is looked up in the sorted key list, and a match appends
                // the readable description at the same index.
                int i = Arrays.binarySearch(this.errorKey, error);
                if (i >= 0) {
                    this.replyView.getResultsTextArea().append("\n" + this.errorDesc[i]);
                }
            }
        }
        this.replyView.getResultsTextArea().setCaretPosition(0);
    }

    /**
     * Reports whether any row, shown or filtered out, has been modified.
     */
    private boolean isContentUpdated() {
        if (this.replyView.getUpdatesTable().getModel() instanceof TrafficCapacityUpdateTableModel) {
            @SuppressWarnings("unchecked")
            List<TrafficCapacityUpdateModelAdapter> existingConfigs = ((TrafficCapacityUpdateTableModel) this.replyView
            .getUpdatesTable().getModel()).getOriginalContent();
            if (existingConfigs != null) {
                for (TrafficCapacityUpdateModelAdapter adapter : existingConfigs) {
                    if (adapter.isModified()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void refreshReplyViewState() {
        boolean active = isActive();
        // Updating needs a reply with at least one merged capacity and no restore mode.
        boolean canUpdate = (getLastResult() != null)
                && (getLastResult().getLocationsWithCapacities()[0].getMergedCapacities().length > 0) && !isRestoreMode();

        this.replyView.getCapacitiesContainer().getUpdateButton()
                .setEnabled(active && canUpdate && !this.isUpdating && this.isUpdatePanelClosed);
        this.replyView.getCapacitiesContainer().getUpdateButton().setVisible(
                hasAccessToUpdate(this.getCurrentQuery(), getDestination()) && (getLastResult() != null));

        long now = DateHelper.createDateTime().getTime();
        boolean hasContent = this.replyView.getUpdatesTable().getRowCount() > 0;
        // A row can be deleted only if it starts after now or was added in this session.
        boolean canDelete = (this.selectedConfiguration != null)
                && ((this.selectedConfiguration.getData().getPeriod().getStart().getTime() > now)
                        || this.selectedConfiguration.isManuallyAdded());

        this.replyView.getAddPeriodButton().setEnabled(active && this.isUpdating && !this.isPreview && !this.isSending);
        this.replyView.getDeletePeriodButton().setEnabled(
                active && this.isUpdating && canDelete && !this.isPreview && !this.isSending);
        this.replyView.getCancelButton().setEnabled(active && this.isUpdating && !this.isSending);
        // Send needs some content (added or deleted rows, a changed row, or any row at all), no
        // preview showing and no task running.
        this.replyView.getSendCloseButton().setEnabled(
                active
                && ((this.configsUpdated || isContentUpdated() || hasContent)
                        & !this.isPreview) && !this.isSending);
    }

    @Override
    protected void refreshSpecificActionState() {
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
    }

    @Override
    public String getName() {
        return "Traffic Capacity";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.TRAFFIC_CAPACITY_QUERY;
    }

    private static UsageContext getContext() {
        // A new context is built on each call: the general domain with the traffic capacity
        // context appended. Task launches and the access manager lookups use it.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.TrafficCapacity);
    }

    @Override
    protected DbqLocationCapacity updateRestoredQuery(DbqLocationCapacity query, AtfcmServerDestination destination,
            boolean restoreAbsoluteTime) {
        if (query != null) {
            // A restored query is moved to the current query date for the destination, so old
            // windows reopen on a current day.
            query.setDayOfTraffic(DateUtil.getCurrentQueryDate(destination));
        }
        return query;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doShutdown() {
        // The date selector is released before the superclass shutdown.
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }
}
