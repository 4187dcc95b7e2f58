/*
 * Drives the flight list query screen. It builds a default DbqFlightGeneral from stored
 * preferences and access rights, and keeps that query in step with each edit on the query panel.
 * It then validates the query, launches it as a foreground task, loads the reply into a
 * FlightListTableModel and enables per-flight actions from the selected row. The isInitCompleted
 * flag makes the change handlers ignore widget events fired while the panel is refreshed from the
 * query. After a successful reply, continueResulthandling writes the used identifiers and settings
 * back to preferences, which createDefaultQuery reads again. Plot actions send profiles to the map
 * component, whose state events this controller tracks.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapStateEvent;
import selveria.cfmu.chmi.model.map.MapStateListener;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.TableModel;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableColumnModel;
import org.apache.commons.lang.ArrayUtils;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageHelper;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageType;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsUtil;
import selveria.cfmu.chmi.controller.atfcm.util.InvisibleFlightCheckboxHelper;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.domain.atfcm.CapacityCategoryHelper;
import selveria.cfmu.chmi.domain.atfcm.CountsCalculationTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.FlightTypeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.swapslot.SwapSlotCasaParameters;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.flight.common.PlotTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.UnplotTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.FlightListQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.FlightsDataQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.RouteQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.ToleranceWindowQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableHeaderRenderer;
import selveria.cfmu.chmi.view.OperatorFilterHidableTableModel;
import selveria.cfmu.chmi.view.OperatorHidableTableFilterDialog;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.ShowHideColumnsDialog;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AssociatedRegulations;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.RgFlightReply;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.SwapKind;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

/**
 * Unchecked casts of the reply table model are made in handlePreferenceEvent, so the warning is
 * silenced for the whole class.
 *
 * Controller for the flight list query screen. It builds the default query from stored preferences
 * and, after a successful query, stores its parameters for the next default.
 *
 * Implementation of flight data query and reply panel logic.
 * 
 *
 * Controller for the flight list. It builds the reply table with its filters, selection handling
 * and popup actions, and can launch the Suspended Flight List from the last successful query.
 *
 * Controller for the flight list query. It builds the per-flight actions, which act on the row
 * selected in the reply table.
 *
 *         Controller for the flight list query view
 */
@SuppressWarnings({"unchecked", "serial"})
public class FlightListQueryControllerImpl extends AtfcmQueryControllerImpl
        <FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightListQueryController {

    private static final boolean TEST_DATE = false;

    // Set by createReplyPanel and createQueryPanel. Almost every method dereferences these two
    // panels without a null check, so those methods assume both panels already exist.
    // createReplyPanel also reads queryView for its preferred width, so the query panel has to be
    // built first.
    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;

    // Read by readyStatusFilter when the table filters its rows, and set from the Ready checkbox
    // in createReplyPanel. While it is false every row passes the filter. While it is true only
    // rows whose ready status reports getReadyToDepart() == Y stay visible.
    private boolean showReadyFlightOnly = false;
    // Initial selected state of the compare checkbox when createQueryPanel builds the query panel.
    // The with combo box is still created disabled, and compareChanged or refreshQueryViewContent
    // align it with the checkbox later.
    private boolean invokedFromPopupTL = false;
    /**
     * While false, the change handlers ignore view events.
     */
    private boolean isInitCompleted = false;

    // Amount used for partial next/previous shifts. Zero turns partial shifting off through
    // canPartialNextPrevious. getPartialShiftAmount returns it only once a successful query
    // exists. refreshReplyViewContent puts it back to zero when a new, unshifted query differs
    // from the previous successful one.
    private int countStep = 0;

    // Both filters are handed to FlightListTableModel and to its column configurators in
    // setTableColumns. readyStatusFilter is created in createReplyPanel as an anonymous filter
    // that reads showReadyFlightOnly each time it is asked.
    private TableFilter<ReadyStatus> readyStatusFilter;
    private TableFilter<String> flightTypeFilter;

    // Actions
    private Action flightDataAction;
    // The per-flight actions are created in initSpecificActions unless the controller is in
    // restore mode, where they stay null. disablePopupMenu, updatePopupMenu and getSpecificActions
    // return early in restore mode for that reason, before any of these fields is touched.
    private Action pointProfileAction;
    private Action airspaceProfileAction;
    private Action flightHistoryAction;
    private Action opLogAction;
    private Action adepDelaysAction;
    private Action altRoutesAction;
    private Action reroutingFunctionAction;
    private Action flightManagementAction;
    private Action regulationDelaysAction;
    private Action readyToDepartAction;
    private Action requestForDirectImprovementAction;
    private Action sipWantedAction;
    private Action slotProposalAcceptAction;
    private Action slotProposalRejectAction;
    private Action reroutingRejectAction;
    private Action slotMissedAction;
    private Action flightConfirmedAction;
    private Action slotSwapWithFreeSlotAction;
    private Action slotSwapFlagAction;
    private Action slotSwapWithAction;
    private Action showHideColumnsAction;
    private Action displayExtraInfosAction;
    // Toggle action whose "Action Selected" value decides between replotting and unplotting. It is
    // created in getSpecificActions only when the user may access flight profile data, so every
    // use is guarded against null.
    private Action plotAllAction;
    // Created in createReplyPanel, not in initSpecificActions, and only with flight profile data
    // access. getSpecificActions adds it to the action list only if it already exists at that
    // point.
    private Action plotSelectedAction;

    // Created in the constructor. It is registered on the map component only outside restore mode
    // and only when a map is present, and disposeListeners removes it again.
    private final MapStateListener mapStateListener;
    // Identifier of the profile list this controller last asked the map to plot. It is built in
    // flightsDataRetrieved and compared with the profiles carried by map events. profileProxy
    // keeps the proxy the map reports for that id, and unplotAll needs it to remove the plot.
    private String profileProxyId;
    private IProfileListProxy profileProxy;

    // Taken once per instance from the application controller. flightsDataRetrieved appends it to
    // the abbreviated title, so two lists with the same title still get different profile ids.
    private final int uniqueId = AtfcmApplicationControllerImpl.getInstance().getUniqueId();
    // One-shot timer that retrieves extra flight information after a selection pauses. It exists
    // only outside restore mode and only with access to Field 15 or to the tolerance window.
    // resetSelectionTimer relies on that same condition before touching it.
    private Timer selectionTimer;

    // Shared with the table model as its row colour provider. It also holds the aircraft id
    // currently flagged for a two-slot swap, which updatePopupMenu and the swap actions read.
    private ColorProvider colorProvider;
    // Row flagged by slotSwapFlagAction. slotSwapWithAction uses it as the "with" partner, and it
    // is cleared together with the colour provider's flag.
    private FlightListModelAdapter selectedFlightForSlotSwap;
    // Single KeyListener that launches the query on Enter. It is attached to each editable field.
    // setIsEditors moves it from the old Is editor to the new one, so it never fires twice.
    private KeyListener enterListener;

    // Kept as a field so setIsEditors can detach it from the old Is editor's document before
    // installing a new editor. Otherwise typing in a replaced editor could still reach isChanged.
    private DocumentAdapter isDocumentAdapter;

    // Descriptions for the load state, matched by position with fmpLoadColors in
    // makeFlightDataPaintProvider. The five entries and the five colours must stay in the same
    // order and count.
    private final static String[] FMP_LOAD_STRINGS = new String[]{
            "undefined", //0
            "normal",    //1
            "low threshold", //2
            "high threshold", //3
            "overload" //4
    };

    // Descriptions for the delay state, matched by position with the four delay colours in
    // makeFlightDataPaintProvider. Order and count must stay aligned with that colour array.
    private final static String[] FMP_DELAY_STRINGS = new String[]{
            "< 15 min.", //0
            "< 30 min.", //1
            "< 45 min.", //2
            "> 45 min." //3
    };

    // The map listener is created even in restore mode, so disposeListeners can always try to
    // remove it. Registration is skipped in restore mode and when no map component is available.
    public FlightListQueryControllerImpl(PollingRefreshManager pollingManager) {
        super(pollingManager);
        this.showReadyFlightOnly = false;
        mapStateListener = createMapStateListener();
        MapComponent mapComponent = getMapComponent();
        if (!isRestoreMode() && mapComponent != null) {
            mapComponent.addStateListener(mapStateListener);
        }
    }


    private MapStateListener createMapStateListener() {
        // Each event type number is handled as it stands, and any other type is ignored. Type 1
        // refreshes the action state. Type 4 disables both plot actions. Types 7 and 8 compare the
        // event's profile id with profileProxyId, so plots belonging to other lists are left
        // alone.
        MapStateListener result = new MapStateListener() {
            public void stateChanged(MapStateEvent event) {
                switch (event.getType()) {

                    case 1:
                        refreshSpecificActionState();
                        break;
                    case 4:
                        if (plotAllAction != null)
                            plotAllAction.setEnabled(false);
                        if (plotSelectedAction != null)
                            plotSelectedAction.setEnabled(false);
                        break;
                    case 7:
                        // keep the plotted profile if it is the one of this list
                        IProfileListProxy plottedProfileProxy = event.getProfile();
                        // A type 7 event keeps the plotted proxy only when its id equals this
                        // list's profileProxyId. unplotAll needs that proxy later to remove the
                        // plot. The event is expected to carry a profile, since getId() is called
                        // on it directly.
                        if (plottedProfileProxy.getId().equals(profileProxyId)) {
                            profileProxy = plottedProfileProxy;
                        }
                        break;
                    case 8:
                        // forget the removed profile if it is the one of this list
                        IProfileListProxy removedProfileProxy = event.getProfile();
                        // When this list's profile is removed, the Plot All toggle is shown as
                        // unselected and both the id and the proxy are forgotten. A later
                        // unplotAll then does nothing.
                        if (removedProfileProxy.getId().equals(profileProxyId)) {
                            plotAllAction.putValue("Action Selected", false);
                            profileProxyId = null;
                            profileProxy = null;
                        }
                        break;
                }
            }

        };

        return result;
    }

    // Static so that makeFlightDataPaintProvider can use it. It returns null when there is no map
    // application or no map component for this context, and every caller checks for null.
    private static MapComponent getMapComponent() {
        MapApplicationControllerStub mapStub = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        return mapStub == null ? null : mapStub.getMapComponent(getContext());
    }

    // Public setter for the partial shift amount. A value of zero disables partial next/previous
    // in canPartialNextPrevious.
    public void setCountStep(int countStep) {
        this.countStep = countStep;
    }

    // Undoes what the constructor and createReplyPanel set up. The map listener is removed only if
    // a map is still present, and the selection timer is stopped so it cannot fire
    // retrieveExtraInfo after disposal.
    protected void disposeListeners() {
        MapComponent mapComponent = getMapComponent();
        if (mapComponent != null && mapStateListener != null)
            mapComponent.removeStateListener(mapStateListener);
        if (selectionTimer != null && selectionTimer.isRunning())
            selectionTimer.stop();
    }


    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState, ControllerState previousState, ControllerState newState) {
        // When the controller moves from RUNNING to WAITING_FOR_DISPOSAL, this list's plot is
        // removed before the base class handles the change, while profileProxy is still known.
        if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL) {
            unplotAll();
        }
        super.stateChanged(previousUIState, newUIState, previousState, newState);
    }

    // Only changes to these keys reach handlePreferenceEvent. A new colour, font or column
    // preference must be added to this list to take effect while the screen is open.
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey<?>[]{
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR,
                AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR,
                AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
                AtfcmPreferences.ATFM_VOLFL_YY_ADDED,
                AtfcmPreferences.ATFM_VOLFL_TV_HIDDEN_COLUMNS,
                AtfcmPreferences.ATFM_VOLFL_AS_HIDDEN_COLUMNS,
                AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS,
                AtfcmPreferences.ATFM_VOLFL_AZ_HIDDEN_COLUMNS,
                AtfcmPreferences.ATFM_VOLFL_SP_HIDDEN_COLUMNS,
                AtfcmPreferences.ATFM_VOLFL_AO_HIDDEN_COLUMNS,
                AtfcmPreferences.ATFM_VOLFL_RG_HIDDEN_COLUMNS,
                AtfcmPreferences.ATFM_ABSOLUTE_D_TIME_THRESHOLD,
                AtfcmPreferences.ATFM_ABSOLUTE_D_LEVEL_THRESHOLD,
                AtfcmPreferences.ATFM_ABSOLUTE_D_POS_THRESHOLD,
                AtfcmPreferences.ATFM_VOLFL_INTRUDER_COLOUR,

                CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR,
                CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR,

                AtfcmPreferences.ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_ATFCM,
                AtfcmPreferences.ATFM_VOLFL_SHOW_PREDICTED_FLIGHTS_PREDICT,
                AtfcmPreferences.ATFM_SWAP_COLOR,

        };
    }

    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {

        // Column-related keys rebuild the column configurators and reapply hidden columns.
        // setTableColumns itself ends with setReplyViewPreferences, so colours and fonts are
        // refreshed in both branches.
        if (id == AtfcmPreferences.ATFM_VOLFL_TV_HIDDEN_COLUMNS ||
                id == AtfcmPreferences.ATFM_VOLFL_AS_HIDDEN_COLUMNS ||
                id == AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS ||
                id == AtfcmPreferences.ATFM_VOLFL_AZ_HIDDEN_COLUMNS ||
                id == AtfcmPreferences.ATFM_VOLFL_SP_HIDDEN_COLUMNS ||
                id == AtfcmPreferences.ATFM_VOLFL_AO_HIDDEN_COLUMNS ||
                id == AtfcmPreferences.ATFM_VOLFL_RG_HIDDEN_COLUMNS ||
                id == AtfcmPreferences.ATFM_ABSOLUTE_D_TIME_THRESHOLD ||
                id == AtfcmPreferences.ATFM_ABSOLUTE_D_LEVEL_THRESHOLD ||
                id == AtfcmPreferences.ATFM_ABSOLUTE_D_POS_THRESHOLD ||
                id == AtfcmPreferences.ATFM_VOLFL_INTRUDER_COLOUR ||
                id == CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR) {
            setTableColumns();
            hideColumns();
        }
        else
        {
            setReplyViewPreferences();
        }

        // Filter background preference changed and filter applied on flight list
        boolean isFlightListFiltered = false;
        // Scans every column of the sortable model. A single filtered column is enough to treat
        // the list as filtered.
        TableModel tableModel = replyView.getFlightsTable().getModel();
        if (tableModel instanceof ChmiHidableAndSortableTableModel) {
            ChmiHidableAndSortableTableModel<FlightListModelAdapter> sortedModel =
                    (ChmiHidableAndSortableTableModel<FlightListModelAdapter>) tableModel;
            for (int i = 0; i < sortedModel.getColumnCount(); i++) {
                if (sortedModel.isColumnFiltered(i)) {
                    isFlightListFiltered = true;
                    break;
                }
            }
        }
        // The filter icon is redrawn only when the filter background colour changed and a filter
        // is actually applied. Otherwise the icon keeps its normal look.
        if (id.equals(CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR) && isFlightListFiltered) {
            // update Filter icon to change its background color
            // get the preferred default GraphicsConfiguration.
            // the GraphicsConfiguration encapsulates the
            // characteristics of a graphics destination
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            // get the icon image
            Image filterImage = ChmiIconManager.getIcon(
                    "/selveria/cfmu/chmi/view/icon/filterApplied.gif").getImage();
            // create an opaque BufferedImage that is
            // compatible with the graphics destination described by the
            // preferred gc
            BufferedImage bufferedImage = gc.createCompatibleImage(filterImage.getWidth(null),
                    filterImage.getHeight(null),
                    Transparency.OPAQUE);
            // get the Graphics2D object from the BufferedImage
            Graphics2D g = bufferedImage.createGraphics();
            // draw the icon image into the BufferedImage
            g.drawImage(filterImage, 0, 0, queryView);
            Color backgroundColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FILTER_BACKGROUND_COLOR);
            // Extract the original BufferedImage colour at coordinate 0,0 : this is our "background" colour we want to change
            int originalColor = bufferedImage.getRGB(0, 0);
            int w = bufferedImage.getWidth(null);
            int h = bufferedImage.getHeight(null);
            // iterate over the BufferedImage to find the background color pixels
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    // if current pixel color is equal to the original color: change it
                    if (bufferedImage.getRGB(x, y) == originalColor)
                        bufferedImage.setRGB(x, y, backgroundColor.getRGB());
                }
            }
            //Create a new Image with the new background colour and use it as icon
            Image imgWithNewBg = Toolkit.getDefaultToolkit().createImage(bufferedImage.getSource());
            Icon newIcon = new ImageIcon(imgWithNewBg);

            // look for the filter action
            Action filterAction = null;
            // The first FilterAction among the controller's actions is taken; if none exists, the
            // icon update is skipped.
            for (Action action : getActions()) {
                if (action instanceof GenericAtfcmActions.FilterAction) {
                    filterAction = action;
                    break;
                }
            }
            // if filter action is found: update its icon and selected state
            if (filterAction != null) {
                filterAction.putValue(Action.SMALL_ICON, newIcon);
                // Marks the filter action as selected, so its button shows the applied state
                // together with the recoloured icon.
                filterAction.putValue("Action Selected", Boolean.TRUE);
            }
        }

        setTooltipForColumnT();
        setTooltipForColumnCL();
        setTooltipForColumnI();
    }

    private void setReplyViewPreferences()
    {
        // Reads every visual preference fresh from PreferenceService. The delay and discrepancy
        // colours go to the table model, which colours the cells. List background, foreground and
        // font go straight onto the JTable and its header.
        Color noDelay = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR);
        Color delayLt15 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR);
        Color delayLt30 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR);
        Color delayLt45 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR);
        Color delayMt45 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR);
        Color discrepancy = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR);
        Color listBg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color listFg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        Font listFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
        Color intruderColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_INTRUDER_COLOUR);
        // Departure Status Color
        Color departureStatusColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR);

        Color swapColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_SWAP_COLOR);
        // The swap highlight colour is held by colorProvider, so it is pushed there before the
        // table repaints.
        colorProvider.setSwapColor(swapColor);

        FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
        model.setColors(discrepancy, noDelay, delayLt15,
                delayLt30, delayLt45, delayMt45, intruderColor, departureStatusColor);
        model.getTable().setBackground(listBg);
        model.getTable().setForeground(listFg);
        model.getTable().setFont(listFont);
        model.getTable().getTableHeader().setFont(listFont);
        model.getTable().repaint();

    }

    // Row colour provider for the flight table. It highlights the row whose aircraft id equals
    // selectedForSwap, the flight flagged by slotSwapFlagAction.
    private class ColorProvider implements RowColorProvider<FlightListModelAdapter> {


        private String selectedForSwap;
        private Color swapColor;

        public ColorProvider() {
            this.swapColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_SWAP_COLOR);
        }

        public void setSwapColor(Color swapColor) {
            this.swapColor = swapColor;
        }

        public String getSelectedForSwap() {
            return selectedForSwap;
        }

        public void setSelectedForSwap(String selectedForSwap) {
            this.selectedForSwap = selectedForSwap;
        }

        /**
         * Passes a background only when a flight is flagged and this row's aircraft id equals it.
         * Otherwise bg stays null and configureRenderer leaves the renderer as it is.
         */
        public void configure(Component renderer, FlightListModelAdapter value, JTable table, int row, int column, boolean isSelected, boolean hasFocus) {
            Color bg = null;
            // highlight the flight selected for a slot swap
            if (StringUtil.isNotBlank(selectedForSwap) && value.getData().getAircraftId().equals(selectedForSwap))
                bg = swapColor;
            configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }
    }


    // A null bg changes nothing. For a selected row the background is kept and the highlight
    // colour is used as foreground, so the selection colour still shows. For an unselected row the
    // highlight colour becomes the background.
    private static void configureRenderer(Component renderer, JTable table, boolean isSelected, boolean hasFocus, Color fg, Color bg) {
        if (bg != null)
            if (isSelected)
            {
                // keep current background color for now
                renderer.setBackground(renderer.getBackground());
                // change foreground color
                renderer.setForeground(bg);
            }
            else
            {
                // change background color
                renderer.setBackground(bg);
            }
    }

    // The Is combo box is the mandatory identifier field, so it receives the focus.
    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getIsComboBox().requestFocus();
    }

    // Capability hooks read by the base controller. Each of the following plain hooks returns true
    // for this screen.
    protected boolean canClone() {
        return true;
    }

    protected boolean canExport() {
        return true;
    }


    protected boolean canFilter() {
        return true;
    }


    protected boolean canNextPrevious() {
        return true;
    }

    protected boolean canNormalProposal()
    {
        return true;
    }

    protected boolean canPoll() {
        return true;
    }

    protected boolean canPrint() {
        return true;
    }

    protected boolean canReset() {
        return true;
    }

    protected boolean canShift() {
        return true;
    }

    @Override
    protected boolean canPartialNextPrevious() {
        // Partial next/previous is offered only while a non-zero countStep is set.
        return countStep != 0;
    }

    @Override
    protected boolean canGlobalRefresh() {
        return true;
    }

    @Override
    protected int getPartialShiftAmount() {
        // No partial shift is possible before a first successful query, even if countStep is set.
        return getLastSuccessfulQuery() == null ? 0 : countStep;
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        getCurrentQuery().setQueryPeriod(period);
    }

    @Override
    protected int getMaximumPollingElapse() {
        // Computes the query window in minutes. When UNT is not after WEF, a day is added, so WEF
        // 22:00 with UNT 02:00 gives 240 minutes. With a maximum preference of 180 the result is
        // 180. A 120-minute window returns 0.
        long dateTime = getCurrentQuery().getQueryPeriod().getDate().getTime();
        long wefTime = getCurrentQuery().getQueryPeriod().getWefTime().getTime();
        long untTime = getCurrentQuery().getQueryPeriod().getUntTime().getTime();
        DateTime wef = DateHelper.createDateTime(dateTime + wefTime);
        DateTime unt = DateHelper.createDateTime(dateTime + untTime + (untTime <= wefTime ? 24 * 60 * 60 * 1000 : 0));
        final long elapse = (unt.getTime() - wef.getTime()) / 60000;
        final Integer maxPollingElapse = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_POLLING_MAXIMUM_ELAPSE);
        return elapse > maxPollingElapse ? maxPollingElapse : 0;
    }

    @Override
    protected boolean continueResulthandling(DbrFlightGeneral result) {
        // A reply without a result set or flight array stops result handling. The user is asked
        // whether to reset the query, and nothing is written to preferences.
        if ((result.getResultset() == null) || (result.getResultset().getFlights() == null)) {
            proposeResetQueryFollowingError(
                    "Flight List." + "\nNo Flights found matching your query criteria.");
            return false;
        }
        // date was valid and actually used in this query => store it as the last selected date
        DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());
        CountsCalculationType countsCalculationType = null;
        // we now know that the query succeeded so we can store the query in the preferences for re-use
        final FlightQuery selection = getCurrentQuery().getSelection();
        // For each selection kind, the identifier is appended to its history through
        // appendToProperty. The length argument matches the editor's maxLength in setIsEditors (Tv
        // 8, As 12, Ad 4, Az 8, Sp 5, Rg 8); Ao passes the joined string's own length.
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                TvFlightQuery tvFlightQuery = (TvFlightQuery) selection;
                appendToProperty(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID, 8, tvFlightQuery
                        .getTvId());
                // The reference location type string is the key createDefaultQuery compares with.
                // The literal texts written here must stay identical to the ones tested there.
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Traffic Volume");
                String flowId = tvFlightQuery.getFlowId();
                if (StringUtil.isNotBlank(flowId)) {
                    PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID, new String[]{flowId});
                }
                countsCalculationType = tvFlightQuery.getCountsCalculationType();
                // Stored with toString. createDefaultQuery reads it back with
                // CountsCalculationTypeHelper.fromName.
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, countsCalculationType
                        .toString());
                break;
            case _atfcm_AsFlightQuery:
                AsFlightQuery asFlightQuery = (AsFlightQuery) selection;
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID, 12, asFlightQuery
                        .getAirspaceId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Airspace");
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, asFlightQuery.getCountsCalculationType()
                        .toString());
                countsCalculationType = asFlightQuery.getCountsCalculationType();
                break;
            case _atfcm_AdFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, ((AdFlightQuery) selection)
                        .getAdId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Aerodrome");
                // Ad, Az, Sp and Rg selections have no counts type. They are treated locally as
                // entry counts, which skips the occupancy-duration step below, and the stored
                // entry/occupancy preference is not overwritten.
                countsCalculationType = CountsCalculationType.E;
                break;
            case _atfcm_AzFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID, 8, ((AzFlightQuery) selection)
                        .getAzId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Aerodrome Set");
                countsCalculationType = CountsCalculationType.E;
                break;
            case _atfcm_SpFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_POINT_ID, 5, ((SpFlightQuery) selection)
                        .getPointId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Point");
                countsCalculationType = CountsCalculationType.E;
                break;
            case _atfcm_AoFlightQuery:
                AoFlightQuery aoFlightQuery = (AoFlightQuery) selection;
                // The AO id array is joined with commas, for example {"ABC","DEF"} becomes
                // "ABC,DEF", and the whole string is kept as one history entry.
                String aoIds = arrayToDelimitedString(aoFlightQuery.getAoIds());
                countsCalculationType = aoFlightQuery.getCountsCalculationType();
                appendToProperty(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS, aoIds
                        .length(), aoIds);
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Aircraft Operator");
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY, countsCalculationType.toString());
                break;
            case _atfcm_RgFlightQuery:
                appendToProperty(AtfcmPreferences.ATFM_QUERY_REGULATION_ID, 8, ((RgFlightQuery) selection)
                        .getRegulationId());
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE, "Regulation");
                countsCalculationType = CountsCalculationType.E;
                break;
            default:
                break;
        }
        // Stored by display name. createDefaultQuery converts it back with
        // TrafficTypeHelper.forDescription.
        String trafficType = TrafficTypeHelper.forName(getCurrentQuery().getTrafficKind());
        if (StringUtil.isNotBlank(trafficType)) {
            PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE, trafficType);
        }
        // Extra AO ids on the query itself go into the same multi-AO history as an Ao selection.
        if (getCurrentQuery().getAoIds().length > 0) {
            String aoIds = arrayToDelimitedString(getCurrentQuery().getAoIds());
            appendToProperty(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS, aoIds
                    .length(), aoIds);
        }
        // A non-blank FMP id is kept twice: as the single last-used id and appended to the FMP
        // history shown in the FMP combo box.
        final String fmp = getCurrentQuery().getPenalisingTvSetId();
        if (StringUtil.isNotBlank(fmp)) {
            PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_LAST_FMP_ID, new String[]{fmp});
            appendToProperty(AtfcmPreferences.ATFM_QUERY_FMP_ID, 5, fmp);
        }
        // Only occupancy queries record the duration. It is taken from the combo box as text, and
        // createDefaultQuery and createQueryPanel parse it back.
        if (countsCalculationType == CountsCalculationType.O) {
            String duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).toString();
            if (StringUtil.isNotBlank(duration)) {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION, duration);
            }
        }
        return true;
    }

    /**
     * Turns an array of strings into a comma-separated list.
     *
     * @param array the array to be transformed
     * @return String the resulting comma-separated string
     */
    private static String arrayToDelimitedString(String[] array) {
        // A null array gives an empty string. Elements are joined with a comma and no spaces, for
        // example {"ABC"} gives "ABC".
        final StringBuffer sb = new StringBuffer();
        if (array != null) {
            for (String ao : array) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(ao);
            }
        }
        return sb.toString();
    }

    // ================================================================================
    // HELPERS
    // ================================================================================

    private FlightQuery getDefaultFlightQuery(final AtfcmAccessManager accessManager) {
        // Picks the first selection kind the user may query, in the fixed order Tv, As, Ad, Az,
        // Pt, Ao, Rg. It returns null when none is allowed, and createDefaultQuery turns that into
        // an exception.
        if (accessManager.hasAccessTo_FltLstTv(getDestination())) {
            return new TvFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAs(getDestination())) {
            return new AsFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAd(getDestination())) {
            return new AdFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAz(getDestination())) {
            return new AzFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstPt(getDestination())) {
            return new SpFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstAo(getDestination())) {
            return new AoFlightQuery();
        } else if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            return new RgFlightQuery();
        }
        return null;
    }

    @Override
    protected DbqFlightGeneral createDefaultQuery() {
        DbqFlightGeneral query = new DbqFlightGeneral();
        // Forecast flights are included by default only for the PREDICT destination.
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        query.setAoIds(new String[0]);
        // The date is the current date or the last one stored by continueResulthandling. If
        // QueryPeriodUtil rejects it, the exception is only logged and the query keeps no period.
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        try {
            QueryPeriod queryPeriod =
                    QueryPeriodUtil
                            .getQueryPeriod(0, currentOrLastSelectedDate, null, null, false, false,
                                    getDestination());
            query.setQueryPeriod(queryPeriod);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }
        // Proposal counts are used only outside ARCHIVE and while the normal/proposal toggle is
        // set; otherwise normal counts.
        if ((getDestination() != AtfcmServerDestination.ARCHIVE) && isNormalProposal()) {
            query.setQuery(CountOption.P);
        } else {
            query.setQuery(CountOption.N);
        }
        final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        //use last used reference type
        final String lastReferenceLocation = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_REFERENCE_LOCATION_TYPE);
        // The last used reference type is reused only if the user still has access to it.
        // Otherwise getDefaultFlightQuery picks the first allowed kind. With no access at all,
        // construction fails with an exception.
        if (("Traffic Volume".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstTv(getDestination()))) {
            query.setSelection(new TvFlightQuery());
        } else if (("Airspace".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAs(getDestination()))) {
            query.setSelection(new AsFlightQuery());
        } else if (("Aerodrome".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAd(getDestination()))) {
            query.setSelection(new AdFlightQuery());
        } else if (("Aerodrome Set".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAz(getDestination()))) {
            query.setSelection(new AzFlightQuery());
        } else if (("Point".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstPt(getDestination()))) {
            query.setSelection(new SpFlightQuery());
        } else if (("Aircraft Operator".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstAo(getDestination()))) {
            query.setSelection(new AoFlightQuery());
        } else if (("Regulation".equals(lastReferenceLocation)) && (accessManager.hasAccessTo_FltLstRg(getDestination()))) {
            query.setSelection(new RgFlightQuery());
        } else {
            final FlightQuery selection = getDefaultFlightQuery(accessManager);
            if (selection == null) {
                throw new RuntimeException("No access allowed to Flight List query screen!");
            }
            query.setSelection(selection);
        }
        // use last used traffic type
        final String lastTrafficType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE);
        // The last traffic type is restored. RD is replaced by TL for ARCHIVE, because
        // createQueryPanel offers only TL and TD there. With no stored value TL is used.
        if (StringUtil.isNotBlank(lastTrafficType)) {
            TrafficKind trafficKind = TrafficTypeHelper.forDescription(lastTrafficType);
            if ((getDestination() == AtfcmServerDestination.ARCHIVE) && (trafficKind == TrafficKind.RD)) {
                // RD not available in ARCHIVE, replace with TL
                trafficKind = TrafficKind.TL;
            }
            query.setTrafficKind(trafficKind);
        } else {
            // default to TL when none exist
            query.setTrafficKind(TrafficKind.TL);
        }
        // use last used entry/occupancy count calculation type
        final String lastCountCalculationType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_QUERY_ENTRY_OCCUPANCY);
        // The stored entry/occupancy name is parsed back. Without a stored value, entry counts are
        // the default.
        CountsCalculationType countsCalculationType = null;
        if (StringUtil.isNotBlank(lastCountCalculationType)) {
            countsCalculationType = CountsCalculationTypeHelper.fromName(lastCountCalculationType);
        } else {
            // default to entries
            countsCalculationType = CountsCalculationType.E;
        }
        boolean canOccupancy = false;
        FlightQuery selection = query.getSelection();
        // Only Tv, As and Ao selections carry a counts type, so only they can be put into
        // occupancy mode.
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                ((TvFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                canOccupancy = true;
                break;
            case _atfcm_AsFlightQuery:
                ((AsFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                canOccupancy = true;
                break;
            case _atfcm_AoFlightQuery:
                ((AoFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                canOccupancy = true;
                break;
            default:
                break;
        }
        // In occupancy mode UNT is WEF plus the stored duration in minutes; for example WEF 10:00
        // with duration 5 gives UNT 10:05. A missing value means 1 minute. An unparsable value is
        // logged and 1 is kept.
        if (canOccupancy && (countsCalculationType == CountsCalculationType.O)) {
            // use last used occupancy duration => default to 1 when none exist
            final String lastDuration = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION);
            int duration = 1;
            if (StringUtil.isNotBlank(lastDuration)) {
                try {
                    duration = Integer.parseInt(lastDuration);
                } catch (NumberFormatException pe) {
                    LoggerAccess.getLogger().log("Invalid value for ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION!");
                }
            }
            query.getQueryPeriod().setUntTime(DateHelper.createTimeHHMM(
                    query.getQueryPeriod().getWefTime().getTime() + duration * 60 * 1000
            ));
        }
        // Aerodrome-type selections start with capacity category G, which updateCapacityCategory
        // shows as the Global radio button.
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_AdFlightQuery:
                ((AdFlightQuery) selection).setCapacityCategory(CapacityCategory.G);
                break;
            case _atfcm_AzFlightQuery:
                ((AzFlightQuery) selection).setCapacityCategory(CapacityCategory.G);
                break;
            default:
                break;
        }
        // Ad, Az and Tv selections start without invisible flights; other kinds are left unchanged
        // by the helper.
        invisibleFlightsChanged(selection, StatusYesNo.N);

        // The projection is the standard field list, extended with the SSR code field when
        // allowed.
        query.setFlightQueryFields(getFlightListProjectionFields());

        return query;
    }

    private FieldId[] getFlightListProjectionFields() {
        // Copies the constant field list into a new list before adding, so the shared constant
        // array is not modified. The SSR field is added only outside ARCHIVE and with access to
        // show it.
        final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        List<FieldId> fieldList = new ArrayList<FieldId>(Arrays.asList(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS));
        if ((getDestination() != AtfcmServerDestination.ARCHIVE) && (accessManager.hasAccessTo_atfcm_showCcamsSSRCode())) {
            fieldList.add(FieldId.SSR_MODE_3A_CODE);
        }
        return fieldList.toArray(new FieldId[fieldList.size()]);
    }
    
    /**
     * Shows the query fields that apply to the given query kind.
     * 
     * @param query the selected query adapter
     */
    private void setComponentVisibility(AbstractQueryAdapter query)
    {
        // Shows only the widgets relevant to the selected kind. Ad, Az and Sp force entry counts
        // in the view and in the query; entryOrOccupancyChanged(false) acts only after
        // initialisation. Ao hides the separate AO field because the Is field itself holds the AO
        // ids.
        switch (query.getDiscriminator()) {
            case _atfcm_TvFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false); 
                queryView.getInvisibleFlightCheckBox().setVisible(true);
                queryView.getFlPanel().setVisible(false);
                
                // For Tv, flow widgets are shown only outside ARCHIVE. In ARCHIVE they keep the
                // hidden state createQueryPanel gave them.
                if (getDestination() != AtfcmServerDestination.ARCHIVE) 
                {
                    queryView.getFlowLabel().setVisible(true); 
                    queryView.getFlowComboBox().setVisible(true); 
                }
                
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                break;
            }
            case _atfcm_AsFlightQuery:
            case _atfcm_RgFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false); 
                queryView.getInvisibleFlightCheckBox().setVisible(false);
                queryView.getFlPanel().setVisible(false);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                break;
            }
            case _atfcm_AdFlightQuery:
            case _atfcm_AzFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(true); 
                queryView.getInvisibleFlightCheckBox().setVisible(true);
                queryView.getFlPanel().setVisible(false);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                updateEntryOrOccupancy(CountsCalculationType.E);
                entryOrOccupancyChanged(false);
                break;
            }
            case _atfcm_SpFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false);
                queryView.getInvisibleFlightCheckBox().setVisible(false);
                queryView.getFlPanel().setVisible(true);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                updateEntryOrOccupancy(CountsCalculationType.E);
                entryOrOccupancyChanged(false);
                break;
            }
            case _atfcm_AoFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false);
                queryView.getInvisibleFlightCheckBox().setVisible(false);
                queryView.getFlPanel().setVisible(false);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(false);
                queryView.getAoComboBox().setVisible(false);
                break;
            }
        }
    }

    private void setTableColumns()
    {
        // The traffic kind comes from the combo box, not from the query. getCapacityCategory
        // throws when no category radio button is selected.
        TrafficKind trafficKind = TrafficTypeHelper.forDescription(
                            (String) queryView.getTrafficTypeComboBox().getSelectedItem());
        
        int timeThreshold = ((Integer) PreferenceService.getValue(
                AtfcmPreferences.ATFM_ABSOLUTE_D_TIME_THRESHOLD)).intValue();
        
        int levelThreshold = ((Integer) PreferenceService.getValue(
                AtfcmPreferences.ATFM_ABSOLUTE_D_LEVEL_THRESHOLD)).intValue();
        
        int posThreshold = ((Integer) PreferenceService.getValue(
                AtfcmPreferences.ATFM_ABSOLUTE_D_POS_THRESHOLD)).intValue();

        // Column configurators depend on the selection kind, capacity category, traffic kind and
        // the absolute delta thresholds. Changing any of these therefore needs a fresh call.
        TableColumnConfigurator<?>[] configurators = 
                FlightListTableModel.getConfigurators(readyStatusFilter, flightTypeFilter,
                                                      getCurrentQuery().getSelection(), getCapacityCategory(), trafficKind, colorProvider,
                                                      timeThreshold, levelThreshold, posThreshold);
        FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
        model.setConfigurators(
                            replyView.getFlightsTable(), 
                            configurators, 
                            getCurrentQuery().getTrafficKind());

        // setColumnsWidths also calls hideColumns, so widths and hidden columns are reapplied
        // before colours and fonts.
        setColumnsWidths(replyView.getFlightsTable());
        
        setReplyViewPreferences();
    }

    /**
     * @param queryAdapter the newly selected query adapter
     */
    private void whereChanged(AbstractQueryAdapter queryAdapter)
    {
        // Ignored until initialisation completes, so refreshQueryViewContent can select an adapter
        // without resetting the query. A new empty selection replaces the previous one, so the Is
        // value is not carried over between kinds.
        if (isInitCompleted) {
            setComponentVisibility(queryAdapter);
            getCurrentQuery().setSelection(queryAdapter.createFlightQuery());
            // An Ao selection holds the AO ids itself, so the extra AO ids on the query are
            // cleared.
            if (queryAdapter.getDiscriminator() == FlightQuery.Discriminator._atfcm_AoFlightQuery) {
                getCurrentQuery().setAoIds(new String[0]);
            }
            setIsEditors(getCurrentQuery());
            setTableColumns();
            editionPerformed();
        }
    }

    /**
     * Update combo box.
     * 
     * @param trafficKind     current traffic kind value
     * @param selectedTrafficKind    selected traffic kind
     */
    private void updateWithComboBox(TrafficKind trafficKind, TrafficKind selectedTrafficKind)
    {
        JComboBox<String> withComboBox = queryView.getWithComboBox();
        // Lists the two traffic kinds other than the main one. Without a given kind, the default
        // selection is TL→RD, TD→TL, RD→TD. For example, main kind TD with no selection shows TL
        // and RD with TL selected. Any other kind throws.
        withComboBox.removeAllItems();

        switch (trafficKind) {
            case TL:
            {
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TD));
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.RD));
                withComboBox.setSelectedItem(
                    selectedTrafficKind == null ? TrafficTypeHelper.forName(TrafficKind.RD) : TrafficTypeHelper.forName(selectedTrafficKind));
                break;
            }
            case TD:
            {
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TL));
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.RD));
                withComboBox.setSelectedItem(
                    selectedTrafficKind == null ? TrafficTypeHelper.forName(TrafficKind.TL) : TrafficTypeHelper.forName(selectedTrafficKind));
                break;
            }
            case RD:
            {
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TL));
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TD));
                withComboBox.setSelectedItem(
                    selectedTrafficKind == null ? TrafficTypeHelper.forName(TrafficKind.TD) : TrafficTypeHelper.forName(selectedTrafficKind));
                break;
            }
            default:
            {
                throw new RuntimeException("Unsupported Traffic Kind!");
            }
        }
    }
    
    private void trafficTypeChanged()
    {
        // Ignored until initialisation completes, so refreshQueryViewContent can set the combo box
        // without side effects.
        if (!isInitCompleted) {
            return;
        }

        TrafficKind trafficKind = TrafficTypeHelper.forDescription(
                            (String) queryView.getTrafficTypeComboBox().getSelectedItem());
        getCurrentQuery().setTrafficKind(trafficKind);
        // update table columns
        setTableColumns();
        // update with combo box
        isInitCompleted = false;
        updateWithComboBox(trafficKind, null);
        // update query view
        updateQueryProjection();
        // editor modified
        isInitCompleted = true;
        editionPerformed();
    }

    /**
     * Update WEF start-time.
     * 
     * @param wef start-time
     */
    private void wefChanged(String wef)
    {
        if (!isInitCompleted) {
            return;
        }

        // The changed text is not parsed here; the combo box's parsed time is used. An unparsable
        // entry yields null and leaves the query untouched. In occupancy mode UNT follows WEF, so
        // WEF 13:40 with a 20-minute duration gives UNT 14:00.
        TimeHHMM wefTime = queryView.getWefComboBox().getSelectedTime();
        if (wefTime != null) {
            getCurrentQuery().getQueryPeriod().setWefTime(wefTime);
            if (queryView.getOccupancyRadioButton().isSelected()) {
                // update UNT time
                int duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).intValue();
                TimeHHMM adjustedUnt = DateHelper.createTimeHHMM(wefTime.getTime() + duration * 1000 * 60);
                getCurrentQuery().getQueryPeriod().setUntTime(adjustedUnt);
            }
            // editor modified
            editionPerformed();
        }
    }

    /**
     * Update UNT end-time.
     * 
     * @param unt end-time
     */
    private void untChanged(String unt)
    {
        if (!isInitCompleted) {
            return;
        }

        // Like wefChanged, the parsed time is used and a null (unparsable) time leaves the query
        // period unchanged.
        TimeHHMM untTime = queryView.getUntComboBox().getSelectedTime();
        if (untTime != null) {
            getCurrentQuery().getQueryPeriod().setUntTime(untTime);
            // editor modified
            editionPerformed();
        }
    }

    /**
     * Retrieve capacity category.
     * 
     * @return capacity category value
     */
    private CapacityCategory getCapacityCategory()
    {
        // Reads the three category radio buttons in order. createQueryPanel preselects Global, so
        // the final exception means none of them is selected.
        if (queryView.getGlobalRadioButton().isSelected()) {
            return CapacityCategory.G;
        }
        else if (queryView.getDepartureRadioButton().isSelected()) {
            return CapacityCategory.D;
        }
        else if (queryView.getArrivalRadioButton().isSelected()) {
            return CapacityCategory.A;
        }
        throw new RuntimeException("Unable to get current capacity category!");
    }

    /**
     * Retrieve counts calculation type.
     * 
     * @return counts calculation type value
     */
    private CountsCalculationType getCountsCalculationType()
    {
        // entry / occupancy
        return queryView.getEntryRadioButton().isSelected() ? CountsCalculationType.E : CountsCalculationType.O;
    }

    /**
     * Retrieve maximum FL value.
     * 
     * @return the maximum FL value in hundreds of feet 
     */
    private int getMaximumFl()
    {
        // maximum flight level
        String fl = queryView.getMaximumTextField().getText().trim();
        // A blank or non-numeric maximum falls back to 990. No rounding happens here;
        // FlVerifyInput does that when the field loses focus or when doLaunchQuery calls it.
        if (fl.equals("")) {
            return 990;
        }
        int maxFl = 990;
        try {
            maxFl = Integer.parseInt(fl);
        }
        catch (NumberFormatException nfe) {
            // ignores
        }
        return maxFl;
    }

    /**
     * Retrieve minimum FL value.
     * 
     * @return the minimum FL value in hundreds of feet 
     */
    private int getMinimumFl()
    {
        // minimum flight level
        String fl = queryView.getMinimumTextField().getText().trim();
        // A blank or non-numeric minimum falls back to 0. As with getMaximumFl, rounding is left
        // to FlVerifyInput.
        if (fl.equals("")) {
            return 0;
        }
        int minFl = 0;
        try {
            minFl = Integer.parseInt(fl);
        }
        catch (NumberFormatException nfe) {
            // ignores
        }
        return minFl;
    }

    /**
     * @param isText the text of the identifier field
     */
    private void isChanged(String isText)
    {
        // Ignored before initialisation. Blank text becomes null, so the query holds no identifier
        // rather than an empty one. Besides the identifier, each kind also resynchronises its
        // related settings (counts type, invisible flights, flow, category, flight levels) from
        // the current widgets.
        if (!isInitCompleted) {
            return;
        }
        if (isText.trim().length() == 0) {
            isText = null;
        }
        FlightQuery selection = getCurrentQuery().getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
            {
                TvFlightQuery tvQuery = (TvFlightQuery) selection;
                tvQuery.setTvId(isText);
                // update entry / occupancy
                tvQuery.setCountsCalculationType(getCountsCalculationType());
                // update invisible flights
                tvQuery.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                if (getDestination() != AtfcmServerDestination.ARCHIVE) 
                {
                    // update flow identifier
                    String flowId = (String) queryView.getFlowComboBox().getSelectedItem();
                    // A blank flow does not clear an existing flow id here; flowChanged clears it
                    // when the flow field itself is emptied.
                    if (flowId != null && flowId.trim().length() > 0) {
                        tvQuery.setFlowId(flowId);
                    }
                }
                break;
            }
            case _atfcm_AsFlightQuery:
            {
                AsFlightQuery asQuery = (AsFlightQuery) selection;
                asQuery.setAirspaceId(isText);
                // update entry / occupancy
                asQuery.setCountsCalculationType(getCountsCalculationType());
                break;
            }
            case _atfcm_AdFlightQuery:
            {
                AdFlightQuery adQuery = (AdFlightQuery) selection;
                adQuery.setAdId(isText);
                // update capacity category
                adQuery.setCapacityCategory(getCapacityCategory());
                // update invisible flights
                adQuery.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                break;
            }
            case _atfcm_AzFlightQuery:
            {
                AzFlightQuery azQuery = (AzFlightQuery) selection;
                azQuery.setAzId(isText);
                // update capacity category
                azQuery.setCapacityCategory(getCapacityCategory());
                // update invisible flights
                azQuery.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                break;
            }
            case _atfcm_SpFlightQuery:
            {
                SpFlightQuery spQuery = (SpFlightQuery) selection;
                spQuery.setPointId(isText);
                // update maximum flight level
                spQuery.setMaxFl(getMaximumFl());
                // update minimum flight level
                spQuery.setMinFl(getMinimumFl());
                break;
            }
            case _atfcm_AoFlightQuery:
            {
                AoFlightQuery aoQuery = (AoFlightQuery) selection;
                // Splitting on commas lets one Is value carry several AO ids.
                aoQuery.setAoIds(convertAOListToArray(isText)); // set value - aoIds
                // update entry / occupancy
                aoQuery.setCountsCalculationType(getCountsCalculationType());
                break;
            }
            case _atfcm_RgFlightQuery:
            {
                RgFlightQuery rgQuery = (RgFlightQuery) selection;
                rgQuery.setRegulationId(isText);
                break;
            }
        }
        // editor modified
        editionPerformed();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected boolean queryFieldHasFocus()
    {
        // Focus is checked on the Is combo box's editor component, the text field the user types
        // into.
        return queryView.getIsComboBox().getEditor().getEditorComponent().hasFocus();
    }
    
    private static String[] convertAOListToArray(String aoList)
    {
        String[] result;
        if ((aoList == null) || (aoList.length() == 0)) {
            result = new String[0];
        } else {
            // Splits on runs of commas. "ABC,,DEF" gives ["ABC","DEF"] and "ABC," gives ["ABC"],
            // but ",ABC" gives ["","ABC"], which isValidAos rejects. Null or empty input gives an
            // empty array.
            result = aoList.split(",+");
        }
        return result;
    }
    
    private void flowChanged(String flowId)
    {
        // Ignored before initialisation. Blank text clears the flow id, and only a Tv selection
        // stores a flow.
        if (!isInitCompleted) {
            return;
        }
        if (flowId.trim().length() == 0) {
            flowId = null;
        }
        if (FlightQuery.discriminator(getCurrentQuery().getSelection()) == FlightQuery.Discriminator._atfcm_TvFlightQuery) {
            ((TvFlightQuery) getCurrentQuery().getSelection()).setFlowId(flowId);
        }
        // editor modified
        editionPerformed();
    }

    private void aoChanged(String aoIds)
    {
        if (!isInitCompleted) {
            return;
        }
        // These are the extra AO ids held on the query itself, distinct from the ids of an Ao
        // selection.
        getCurrentQuery().setAoIds(convertAOListToArray(aoIds));
        // editor modified
        editionPerformed();
    }

    private void fmpChanged(String fmpId)
    {
        if (!isInitCompleted) {
            return;
        }
        // Blank text clears the penalising traffic volume set id rather than storing an empty
        // value.
        if (fmpId.trim().length() == 0) {
            fmpId = null;
        }
        getCurrentQuery().setPenalisingTvSetId(fmpId);
        // editor modified
        editionPerformed();
    }

    private void updateEntryOrOccupancy(CountsCalculationType countsCalculationType)
    {
        // Changes only the view. Entry mode shows WEF and UNT. Occupancy mode renames the WEF
        // label to "At" with mnemonic A and shows the duration combo box instead of UNT.
        boolean isEntry = (countsCalculationType == CountsCalculationType.E);
        if (isEntry) {
            queryView.getWefLabel().setText("WEF");
            queryView.getWefLabel().setDisplayedMnemonic('f');
            queryView.getEntryRadioButton().setSelected(true);
        } else {
            queryView.getWefLabel().setText("    At");
            queryView.getWefLabel().setDisplayedMnemonic('A');
            queryView.getOccupancyRadioButton().setSelected(true);
        }
        queryView.getUntLabel().setVisible(isEntry);
        queryView.getUntComboBox().setVisible(isEntry);
        queryView.getDurationLabel().setVisible(!isEntry);
        queryView.getDurationComboBox().setVisible(!isEntry);
    }

    /**
     * @param updateEntryOrOccupancy whether the entry / occupancy fields of the view are updated too
     */
    private void entryOrOccupancyChanged(boolean updateEntryOrOccupancy)
    {
        if (!isInitCompleted) {
            return;
        }
        // Ignored before initialisation. The counts type is read from the radio buttons and
        // written only to Tv, As and Ao selections.
        CountsCalculationType countsCalculationType = getCountsCalculationType();
        // update entry / occupancy
        FlightQuery selection = getCurrentQuery().getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
            {
                ((TvFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                break;
            }
            case _atfcm_AsFlightQuery:
            {
                ((AsFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                break;
            }
            case _atfcm_AoFlightQuery:
            {
                ((AoFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                break;
            }
        }
        if (updateEntryOrOccupancy) {
            updateEntryOrOccupancy(countsCalculationType);
        }
        // Entry mode takes UNT from QueryPeriodUtil's default period for the current date and WEF,
        // and shows it in the UNT combo box; a QueryPeriodException clears UNT. Occupancy mode
        // sets UNT to WEF plus the duration, for example 08:00 plus 10 gives 08:10.
        switch (countsCalculationType) {
            case E:
            {
                try {
                    // entry - UNT taken from the default query period for WEF
                    QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(
                        0, 
                        getCurrentQuery().getQueryPeriod().getDate(),
                        getCurrentQuery().getQueryPeriod().getWefTime(), 
                        null, 
                        false,
                        false, 
                        getDestination());
                    getCurrentQuery().getQueryPeriod().setUntTime(queryPeriod.getUntTime());
                    queryView.getUntComboBox().setSelectedItem(queryPeriod.getUntTime());
                } catch (QueryPeriodException e) {
                    getCurrentQuery().getQueryPeriod().setUntTime(null);
                }
                break;
            }
            case O:
            {
                // occupancy - UNT = WEF + duration
                int duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).intValue();
                TimeHHMM wef = getCurrentQuery().getQueryPeriod().getWefTime();
                TimeHHMM adjustedUnt = DateHelper.createTimeHHMM(wef.getTime() + duration * 1000 * 60);
                getCurrentQuery().getQueryPeriod().setUntTime(adjustedUnt);
                break;
            }
        }
        // editor modified
        editionPerformed();
    }

    private void categoryChanged()
    {
        // Ignored before initialisation. Only Ad and Az selections hold a capacity category; other
        // kinds are left unchanged.
        if (!isInitCompleted) {
            return;
        }

        FlightQuery selection = getCurrentQuery().getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_AdFlightQuery:
            {
                ((AdFlightQuery) selection).setCapacityCategory(getCapacityCategory());
                break;
            }
            case _atfcm_AzFlightQuery:
            {
                ((AzFlightQuery) selection).setCapacityCategory(getCapacityCategory());
                break;
            }
            default:
        }
        // update editor
        editionPerformed();
    }

    // Static so createDefaultQuery can apply it to a selection that is not yet the current query.
    // Only Tv, Ad and Az selections carry the flag.
    private static void invisibleFlightsChanged(FlightQuery selection, StatusYesNo showInvisible)
    {
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
            {
                ((TvFlightQuery) selection).setIncludeInvisibleFlights(showInvisible);
                break;
            }
            case _atfcm_AdFlightQuery:
            {
                ((AdFlightQuery) selection).setIncludeInvisibleFlights(showInvisible);
                break;
            }
            case _atfcm_AzFlightQuery:
            {
                ((AzFlightQuery) selection).setIncludeInvisibleFlights(showInvisible);
                break;
            }
            default:
        }
    }

    private void invisibleFlightsChanged()
    {
        // The flag is written to the selection even before initialisation, but an edit is
        // signalled only once initialisation is complete.
        FlightQuery selection = getCurrentQuery().getSelection();
        StatusYesNo showInvisible = queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N;
        invisibleFlightsChanged(selection, showInvisible);
        if (isInitCompleted) {
            editionPerformed();
        }
    }

    private void durationChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }
        // UNT is recomputed as WEF plus the chosen minutes, for example WEF 09:00 with 15 gives
        // UNT 09:15.
        int duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).intValue();
        TimeHHMM wef = getCurrentQuery().getQueryPeriod().getWefTime();
        TimeHHMM adjustedUnt = DateHelper.createTimeHHMM(wef.getTime() + duration * 1000 * 60);
        getCurrentQuery().getQueryPeriod().setUntTime(adjustedUnt);

        editionPerformed();
    }

    private boolean defaultIncludeForecastFlights() {
        // Forecast flights default to on only for PREDICT; defaultIncludeForecastFlightsStatus
        // maps that to Y or N.
        return getDestination() == AtfcmServerDestination.PREDICT;
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }

    private StatusYesNo includeForecastFlights() {
        // Reads the checkbox, not the query. The derived queries built for row actions use the
        // forecast setting currently shown.
        return queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y
                : StatusYesNo.N;
    }

    private void showForecastChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }

        getCurrentQuery().setIncludeForecastFlights(includeForecastFlights());
        editionPerformed();
    }

    private void compareChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }

        // The with combo box is usable only while compare is ticked, and the projection is
        // switched between compare fields and standard fields.
        boolean selected = queryView.getCompareCheckBox().isSelected();
        queryView.getWithComboBox().setEnabled(selected);
        updateQueryProjection();
        editionPerformed();
    }

    private void withChanged() {
        // return if the init has not been completed
        if (!isInitCompleted) {
            return;
        }

        updateQueryProjection();
        editionPerformed();
    }

    private void updateQueryProjection() {
        // While comparing, the field set is chosen from the "with" traffic kind; an unknown
        // description throws. refreshQueryViewContent later infers the compare state back from
        // COMPARE_WITH_* ids in these fields.
        if (queryView.getCompareCheckBox().isSelected()) {
            TrafficKind trafficKind = TrafficTypeHelper.forDescription(queryView
                    .getWithComboBox().getSelectedItem().toString());
            if (trafficKind == null) {
                throw new RuntimeException("Invalid compare with value!");
            } else {
                switch (trafficKind) {
                    case TL:
                        getCurrentQuery().setFlightQueryFields(
                                AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_TL);
                        break;
                    case TD:
                        getCurrentQuery().setFlightQueryFields(
                                AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_TD);
                        break;
                    case RD:
                        getCurrentQuery().setFlightQueryFields(
                                AtfcmQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS_RD);
                        break;
                    default:
                        break;
                }
            }
        } else {
            getCurrentQuery().setFlightQueryFields(getFlightListProjectionFields());
        }
    }

    // Builds the query panel and wires each widget to a handler. Most listeners skip events while
    // the base class is refreshing the UI, and the handlers also check isInitCompleted. Both
    // guards are needed because refreshQueryViewContent sets widget values programmatically.
    @Override
    protected JComponent createQueryPanel() {
        // dateSpinnerModel is inherited from the base controller and shared with the panel's date
        // selector.
        queryView = new FlightListQueryPanel(dateSpinnerModel);

        // launch the query if ENTER (without CTRL) is pressed on one of the
        // text fields:
        enterListener = new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Enter launches the current query unless Ctrl is held.
                if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                    !((e.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        // set the date for the query from the spinner:
        queryView.getDateSelector().addListener(new DateSpinnerListener() {

            @Override
            public void dateChanged(Date date) {
                // The date is written straight into the current query's period and marks an edit,
                // unless the UI is being refreshed.
                if (!isRefreshingUI()) {
                    ((DbqFlightGeneral) getCurrentQuery()).getQueryPeriod()
                            .setDate(date);
                    editionPerformed();
                }
            }
        });

        // populate the query traffic type combo box:
        JComboBox<String> trafficTypeComboBox = queryView.getTrafficTypeComboBox();
        // RD is not offered for ARCHIVE, matching the RD-to-TL replacement in createDefaultQuery.
        trafficTypeComboBox.setEditable(false);
        trafficTypeComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TL));
        trafficTypeComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TD));
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            trafficTypeComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.RD));
        }

        // react to traffic type changes:
        trafficTypeComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (!isRefreshingUI()) {
                    trafficTypeChanged();
                }
            }
        });

        // where combo box, filled according to the user's access rights:
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl
                .getInstance().getAccessManager(getContext());

        JComboBox<AbstractQueryAdapter> whereComboBox = queryView.getWhereComboBox();
        // Each kind is listed when the user may open either the normal or the suspended list for
        // it. refreshQueryViewContent later selects the entry matching the query's kind.
        if (accessManager.hasAccessTo_SuspFltLstTv(getDestination())
            || accessManager.hasAccessTo_FltLstTv(getDestination())) {
            whereComboBox.addItem(new TvQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAs(getDestination())
            || accessManager.hasAccessTo_FltLstAs(getDestination())) {
            whereComboBox.addItem(new AsQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAd(getDestination())
            || accessManager.hasAccessTo_FltLstAd(getDestination())) {
            whereComboBox.addItem(new AdQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAz(getDestination())
            || accessManager.hasAccessTo_FltLstAz(getDestination())) {
            whereComboBox.addItem(new AzQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstPt(getDestination())
            || accessManager.hasAccessTo_FltLstPt(getDestination())) {
            whereComboBox.addItem(new SpQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstAo(getDestination())
            || accessManager.hasAccessTo_FltLstAo(getDestination())) {
            whereComboBox.addItem(new AoQueryAdapter());
        }
        if (accessManager.hasAccessTo_SuspFltLstRg(getDestination())
            || accessManager.hasAccessTo_FltLstRg(getDestination())) {
            whereComboBox.addItem(new RgQueryAdapter());
        }
        whereComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Item listeners get a DESELECTED event for the old item and a SELECTED event for
                // the new one; only the selected adapter is acted on.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    whereChanged((AbstractQueryAdapter) e.getItem());
                }
            }
        });

        // time window beginning (wef)
        ((JTextField) queryView.getWefComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    // Every text change in the WEF editor reaches wefChanged, which reads the
                    // combo box's parsed time rather than the raw text.
                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            wefChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getWefComboBox().setEditable(true);

        // time window end (unt)
        ((JTextField) queryView.getUntComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            untChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getUntComboBox().setEditable(true);

        // duration combo box:
        JComboBox<Integer> durationComboBox = queryView.getDurationComboBox();
        // Occupancy durations run from 1 to 20 minutes. The last stored duration is preselected,
        // otherwise the first item, 1. The combo box stays hidden until occupancy mode is chosen.
        queryView.getDurationLabel().setVisible(false);
        durationComboBox.setVisible(false);
        for (int d = 1; d <= 20; d++) {
            durationComboBox.addItem(new Integer(d));
        }
        String lastDuration = (String) PreferenceService
                .getValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_OCCUPANCY_DURATION);
        if (StringUtil.isNotBlank(lastDuration)) {
            queryView.getDurationComboBox().setSelectedItem(new Integer(lastDuration));
        } else {
            queryView.getDurationComboBox().setSelectedIndex(0);
        }
        durationComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // No isRefreshingUI check is made here; durationChanged itself returns until
                // initialisation completes.
                durationChanged();
            }
        });

        // entry/occupancy radio buttons:
        queryView.getEntryRadioButton().setSelected(true);

        ActionListener entryOrOccupancyActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // Both radio buttons share this listener. Passing true also updates the view's
                // labels and visible fields.
                entryOrOccupancyChanged(true);
            }
        };
        queryView.getEntryRadioButton().addActionListener(entryOrOccupancyActionListener);
        queryView.getOccupancyRadioButton().addActionListener(entryOrOccupancyActionListener);

        ActionListener categoryActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                categoryChanged();
            }
        };
        // Global is preselected so getCapacityCategory has a selected button to return.
        queryView.getGlobalRadioButton().setSelected(true);
        queryView.getGlobalRadioButton().addActionListener(categoryActionListener);
        queryView.getDepartureRadioButton().addActionListener(categoryActionListener);
        queryView.getArrivalRadioButton().addActionListener(categoryActionListener);

        queryView.getInvisibleFlightCheckBox().addItemListener(e -> invisibleFlightsChanged());

        // Created here but attached to the Is editor's document only in setIsEditors, which
        // replaces that editor whenever the selection kind changes.
        isDocumentAdapter = new DocumentAdapter() {

            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    isChanged(newText);
                }
            }
        };

        queryView.getCompareCheckBox().setSelected(invokedFromPopupTL);
        queryView.getCompareCheckBox().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (!isRefreshingUI()) {
                    compareChanged();
                }
            }
        });
        JComboBox<String> withComboBox = queryView.getWithComboBox();
        // The with combo box starts disabled and read-only. compareChanged and
        // refreshQueryViewState enable it only while compare is ticked.
        withComboBox.setEnabled(false);
        withComboBox.setEditable(false);
        withComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (!isRefreshingUI()) {
                    withChanged();
                }
            }
        });

        queryView.getShowForecastCheckBox().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!isRefreshingUI()) {
                    showForecastChanged();
                }
            }
        });

        // The FMP combo box suggests the FMP history kept by continueResulthandling.
        queryView.getFmpComboBox().setModel(
                new DefaultComboBoxModel<>((String[]) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_QUERY_FMP_ID)));
        queryView.getFmpComboBox().setEditor(new QueryComboBoxEditor(8, 2));
        ((JTextField) queryView.getFmpComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            fmpChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getFmpComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getFmpComboBox().setEditable(true);

        queryView.getFlowComboBox().setModel(
                new DefaultComboBoxModel<>((String[]) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID)));
        queryView.getFlowComboBox().setEditor(new QueryComboBoxEditor(8, 2));
        // Flow filtering is not offered for ARCHIVE, so its widgets start hidden there.
        if (AtfcmServerDestination.ARCHIVE == getDestination()) {
            queryView.getFlowComboBox().setVisible(false);
            queryView.getFlowLabel().setVisible(false);
        }
        ((JTextField) queryView.getFlowComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            flowChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getFlowComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getFlowComboBox().setEditable(true);

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // The AO editor accepts up to 39 characters from the "ALPHABETIC_AND_COMMA" domain, so
        // several comma-separated ids fit.
        queryView.getAoComboBox().setModel(
                new DefaultComboBoxModel<>((String[]) PreferenceService
                        .getValue(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS)));
        queryView.getAoComboBox().setEditor(
                new QueryComboBoxEditor(39, 2, atfmDefDomain
                        .getDefinitionDomain("ALPHABETIC_AND_COMMA")));
        ((JTextField) queryView.getAoComboBox().getEditor().getEditorComponent())
                .getDocument().addDocumentListener(new DocumentAdapter() {

                    @Override
                    protected void textChanged(String newText) {
                        if (!isRefreshingUI()) {
                            aoChanged(newText);
                        }
                    }
                });
        // note if ENTER is pressed on this text field:
        queryView.getAoComboBox().getEditor().getEditorComponent().addKeyListener(
                enterListener);
        queryView.getAoComboBox().setEditable(true);

        // The flight level fields start at 990 and 000, and each gets a verifier that rounds typed
        // values to valid levels.
        queryView.getMaximumTextField().setText("990");
        queryView.getMaximumTextField().addKeyListener(enterListener);
        queryView.getMaximumTextField().setInputVerifier(new FlVerifyInput(FlVerifyInput.MAX));

        queryView.getMinimumTextField().setText("000");
        queryView.getMinimumTextField().addKeyListener(enterListener);
        queryView.getMinimumTextField().setInputVerifier(new FlVerifyInput(FlVerifyInput.MIN));

        return queryView;
    }

    // Input verifier for the MAX and MNM flight level fields. It normalises the typed level,
    // writes it into an Sp selection and reformats the text as three digits. MIN and MAX choose
    // between rounding down for the minimum and rounding up for the maximum.
    private class FlVerifyInput extends InputVerifier {

        private static final int MIN = 0;

        private static final int MAX = 1;

        private int levelToCheck;

        public FlVerifyInput(int levelToCheck) {
            this.levelToCheck = levelToCheck;
        }

        /**
         * Rounds up to the level grid: ≤0 gives 0, 1–30 go up to a multiple of 10, 31–290 up to a
         * multiple of 5, 291–990 up to a multiple of 10, above 990 gives 990. For example 23→30,
         * 243→245, 291→300, 995→990.
         */
        private int validLevelUp(int level) {
            int validLevel;

            if (level <= 0) {
                validLevel = 0;
            } else if (level <= 30) {
                validLevel = (level + 9) - ((level + 9) % 10);
            } else if (level <= 290) {
                validLevel = (level + 4) - ((level + 4) % 5);
            } else if (level <= 990) {
                validLevel = (level + 9) - ((level + 9) % 10);
            } else {
                validLevel = 990;
            }

            return validLevel;
        }

        /**
         * Rounds down: ≤0 gives 0, 1–34 down to a multiple of 10, 35–294 down to a multiple of 5,
         * 295–990 down to a multiple of 10, above 990 gives 990. For example 34→30, 37→35,
         * 297→290.
         */
        private int validLevelDown(int level) {
            int validLevel;

            if (level <= 0) {
                validLevel = 0;
            } else if (level <= 34) {
                validLevel = level - (level % 10);
            } else if (level <= 294) {
                validLevel = level - (level % 5);
            } else if (level <= 990) {
                validLevel = level - (level % 10);
            } else {
                validLevel = 990;
            }

            return validLevel;
        }

        /**
         * Applies only to an Sp selection. The query is updated and an edit signalled only when
         * the value is unset or differs, so leaving the field without a change does not mark the
         * query modified.
         */
        private void setMax(int fl) {
            if (FlightQuery.discriminator(((DbqFlightGeneral) getCurrentQuery())
                    .getSelection()) == FlightQuery.Discriminator._atfcm_SpFlightQuery) {
                SpFlightQuery query = (SpFlightQuery) ((DbqFlightGeneral) getCurrentQuery())
                        .getSelection();
                if (query.isMaxFlNull() || query.getMaxFl() != fl) {
                    query.setMaxFl(fl);
                    editionPerformed();
                }
            }
        }

        private void setMin(int fl) {
            if (FlightQuery.discriminator(((DbqFlightGeneral) getCurrentQuery())
                    .getSelection()) == FlightQuery.Discriminator._atfcm_SpFlightQuery) {
                SpFlightQuery query = (SpFlightQuery) ((DbqFlightGeneral) getCurrentQuery())
                        .getSelection();
                if (query.isMinFlNull() || query.getMinFl() != fl) {
                    query.setMinFl(fl);
                    editionPerformed();
                }
            }
        }

        /**
         * Returns −1 for blank or non-numeric text, so verify can replace such input with the
         * default level.
         */
        private int parseValue(String level) {
            int parsedValue = -1;

            if (StringUtil.isBlank(level)) {
                parsedValue = -1;
            } else {
                try {
                    parsedValue = Integer.parseInt(level);
                } catch (NumberFormatException nfe) {
                    parsedValue = -1;
                }
            }

            return parsedValue;
        }

        /**
         * Always accepts a JTextField and rewrites its text. For example MIN "5" becomes
         * validLevelDown(5)=0, shown as "000". MAX "5" becomes 10, shown as "010". A negative
         * entry such as "-5" is treated like blank. Other component types return false.
         */
        @Override
        public boolean verify(JComponent input) {
            // Blank or non-numeric input is replaced by the default level.
            boolean valid = false;
            DecimalFormat flFormat = new DecimalFormat("000");
            if (input instanceof JTextField) {
                JTextField tf = (JTextField) input;
                int level = parseValue(tf.getText());

                switch (levelToCheck) {
                    case MIN:
                        if (level <= -1) {
                            level = 000;
                        }
                        level = validLevelDown(level);
                        setMin(level);
                        break;
                    case MAX:
                        if (level <= -1) {
                            level = 990;
                        }
                        level = validLevelUp(level);
                        setMax(level);
                        break;
                }
                tf.setText(flFormat.format(level));
                tf.repaint();
                valid = true;
            }
            return valid;
        }
    }

    private void setTableHeaderColor() {
        JTable table = replyView.getFlightsTable();
        // The header uses the proposal colour preference for proposal counts and the look-and-feel
        // default otherwise, so the count mode is visible at a glance.
        Color headerColor = (getCurrentQuery().getQuery() == CountOption.P)?
            (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_PROPOSAL_COLOR):
            UIManager.getColor("TableHeader.background");
        table.getTableHeader().setBackground(headerColor);
    }

    private void disablePopupMenu() {
        // In restore mode the actions were never created, so nothing is disabled. Plot Selected
        // and Display Extra Info may not exist even outside restore mode, hence their null checks.
        if (isRestoreMode()) {
            return;
        }
        flightDataAction.setEnabled(false);
        pointProfileAction.setEnabled(false);
        airspaceProfileAction.setEnabled(false);
        flightHistoryAction.setEnabled(false);
        opLogAction.setEnabled(false);
        adepDelaysAction.setEnabled(false);
        altRoutesAction.setEnabled(false);
        reroutingFunctionAction.setEnabled(false);
        regulationDelaysAction.setEnabled(false);
        flightManagementAction.setEnabled(false);
        // CASA messages
        readyToDepartAction.setEnabled(false);
        requestForDirectImprovementAction.setEnabled(false);
        sipWantedAction.setEnabled(false);
        slotProposalAcceptAction.setEnabled(false);
        slotProposalRejectAction.setEnabled(false);
        reroutingRejectAction.setEnabled(false);
        slotMissedAction.setEnabled(false);
        flightConfirmedAction.setEnabled(false);
        slotSwapWithFreeSlotAction.setEnabled(false);
        slotSwapFlagAction.setEnabled(false);
        slotSwapWithAction.setEnabled(false);

        if (plotSelectedAction != null) {
            plotSelectedAction.setEnabled(false);
        }
        if (displayExtraInfosAction != null) {
            displayExtraInfosAction.setEnabled(false);
        }
    }

    private void updatePopupMenu(FlightListModelAdapter selectedFlight) {
        if (isRestoreMode()) {
            return;
        }
        // Plot Selected needs at least one selected row and a map component with an ATFCM factory.
        // It stays available for multiple selections, where selectedFlight is null and every
        // single-flight action is disabled.
        MapComponent mapComponent = getMapComponent();
        boolean isPlotEnabled = mapComponent != null && mapComponent.getAtfcmFactory() != null;
        boolean canPlot = replyView.getFlightsTable().getSelectedRowCount() > 0;

        if (selectedFlight == null) {
            disablePopupMenu();
            if (plotSelectedAction != null) {
                plotSelectedAction.setEnabled(canPlot && isPlotEnabled);
            }
            return;
        }

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        // enable some functions
        flightDataAction.setEnabled(accessManager.hasAccessTo_FltData(getDestination()));
        pointProfileAction.setEnabled(accessManager.hasAccessTo_FltData(getDestination()));
        airspaceProfileAction.setEnabled(accessManager.hasAccessTo_FltData(getDestination()));


        flightHistoryAction.setEnabled(accessManager.hasAccessTo_FltLog(getDestination()));
        opLogAction.setEnabled(accessManager.hasAccessTo_FltOplog(getDestination()) && !isSimulationMode());

        adepDelaysAction.setEnabled(accessManager.hasAccessTo_TrfDelAd(getDestination()));

        FieldDataSet data = selectedFlight.getData();

        Reroutable reroutable = data.getReroutable();
        boolean fltWirTryAccess = accessManager.hasAccessTo_FltWirTry(getDestination());
        boolean fltWirLstAccess = accessManager.hasAccessTo_FltWirLst(getDestination());
        boolean hasRerouteAccess = fltWirTryAccess || accessManager.hasAccessTo_FltWirApp(getDestination()) || accessManager.hasAccessTo_FltWirAppFile(getDestination());

        flightManagementAction.setEnabled(ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo_FlightManagement() && fltWirTryAccess && fltWirLstAccess);

        // Rerouting is offered when the flight is reroutable as A or T and the user holds both a
        // reroute right and the list right; Alternate Routes is then disabled. In every other case
        // Alternate Routes follows the list right alone.
        if ((reroutable != Reroutable.A && reroutable != Reroutable.T) || !hasRerouteAccess || !fltWirLstAccess) {
            reroutingFunctionAction.setEnabled(false);
            altRoutesAction.setEnabled(fltWirLstAccess);
        } else {
                reroutingFunctionAction.setEnabled(true);
                altRoutesAction.setEnabled(false);
        }

        boolean isDelaysActionEnabled = false;
        // Regulation delays need a non-blank most penalising regulation, which the action later
        // uses as its query id.
        AssociatedRegulations regs = selectedFlight.getData().getAssociatedRegulations();
        if (regs != null) {
            isDelaysActionEnabled = StringUtil.isNotBlank(regs.getMostPenalisingAssociatedRegulation());
        }

        regulationDelaysAction.setEnabled(isDelaysActionEnabled && accessManager.hasAccessTo_TrfDelRg(getDestination()));

        // Only the REA check also receives the last reply's time stamp, which is null before any
        // result.
        DateTime replyTimeStamp = (getLastResult() != null)? getLastResult().getTimeStamp(): null;
        readyToDepartAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.REA, data, accessManager, true, getDestination(), replyTimeStamp));
        requestForDirectImprovementAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.RFI, data, accessManager, true, getDestination()));
        sipWantedAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SWM, data, accessManager, true, getDestination()));
        slotProposalAcceptAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SPA, data, accessManager, true, getDestination()));
        slotProposalRejectAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SRJ, data, accessManager, true, getDestination()));
        reroutingRejectAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.RJT, data, accessManager, true, getDestination()));
        slotMissedAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SMM, data, accessManager, true, getDestination()));
        flightConfirmedAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.FCM, data, accessManager, true, getDestination()));
        slotSwapWithFreeSlotAction.setEnabled(CasaMessageHelper.isMessageAllowed(CasaMessageType.SWAP1, data, accessManager, true, getDestination()));
        // Swap flag is allowed when no flight is flagged, or when this flight is the flagged one
        // so it can be reset. Swap With needs a regulation query and a flagged flight different
        // from the selected one.
        slotSwapFlagAction.setEnabled((StringUtil.isBlank(colorProvider.selectedForSwap) || selectedFlight.getData().getAircraftId().equals(colorProvider.selectedForSwap)) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SWAP2, data, accessManager, true, getDestination()));
        slotSwapWithAction.setEnabled(FlightQuery.discriminator(getCurrentQuery().getSelection()) == FlightQuery.Discriminator._atfcm_RgFlightQuery && StringUtil.isNotBlank(colorProvider.getSelectedForSwap()) && !selectedFlight.getData().getAircraftId().equals(colorProvider.getSelectedForSwap()) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SWAP2, data, accessManager, true, getDestination()));

        if (plotSelectedAction != null) {
            plotSelectedAction.setEnabled(canPlot && isPlotEnabled);
        }
        if (displayExtraInfosAction != null) {
            // Display Extra Info is enabled while the route text or the tolerance window of the
            // flight is still missing.
            displayExtraInfosAction.setEnabled(selectedFlight.getField15() == null || selectedFlight.getToleranceWindow() == null);
        }
    }

    private void setColumnsWidths(JTable table) {
        // Widths are set by view column index taken from the Columns enum ordinal. This relies on
        // the view order matching the enum order, which is why createReplyPanel disables header
        // reordering. hideColumns then reapplies the hidden set.
        TableColumnModel columnModel = table.getColumnModel();
        for (FlightListTableModel.Columns column: FlightListTableModel.Columns.values()) {
            columnModel.getColumn(column.ordinal()).setPreferredWidth(column.getColumnWidth());
        }
        hideColumns();
    }

    private void hideColumns() {
        FlightListTableModel model = (FlightListTableModel)replyView.getFlightsTable().getModel();

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        // Columns the user has no right to see are hidden first. The compare columns (I, Origin
        // and the D.* deltas) show only while compare is ticked.
        boolean showMColumn = accessManager.hasAccessTo_ShowFlightManuallyChanged(getDestination());
        if (!showMColumn) {
            model.hideColumn("M");
        }

        boolean showDeltaColumns = queryView.getCompareCheckBox().isSelected();
        if (!showDeltaColumns) {
            model.hideColumn("I");
            model.hideColumn("Origin");
            model.hideColumn("D.Time");
            model.hideColumn("D.Level");
            model.hideColumn("D.Pos");
        }

        boolean showTWColumn = accessManager.hasAccessTo_ShowToleranceWindow(getDestination());
        if (!showTWColumn) {
            model.hideColumn("TW");
        }

        boolean showCCAMSColumn = accessManager.hasAccessTo_ShowCcamsSSRCode(getDestination());
        if (!showCCAMSColumn) {
            model.hideColumn("CCAMS");
        }

        // once a new column is added we need to change the hidden columns list on the preferences for all query types
        boolean yyAdded = (Boolean)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_YY_ADDED);
        if (!yyAdded) {
            // only preferences that were already changed get the new column added to their hidden list
            @SuppressWarnings({"unchecked"})
            PreferenceKey<String[]>[] hiddenKeys = new PreferenceKey[] {
                    AtfcmPreferences.ATFM_VOLFL_TV_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AS_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AZ_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_SP_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_AO_HIDDEN_COLUMNS,
                    AtfcmPreferences.ATFM_VOLFL_RG_HIDDEN_COLUMNS
            };

            for (PreferenceKey<String[]> hiddenKey : hiddenKeys) {
                if (PreferenceService.isChanged(hiddenKey)) {
                    Collection<String> hiddenColumns = new ArrayList<String>(Arrays.asList(PreferenceService.getValue(hiddenKey)));
                    String YY = "YY";
                    if (!hiddenColumns.contains(YY)) {
                        hiddenColumns.add(YY);
                        PreferenceService.setValue(hiddenKey, hiddenColumns.toArray(ArrayUtils.EMPTY_STRING_ARRAY));
                    }
                }
            }
            PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_YY_ADDED, true);
        }


        // hide columns described in the preferences
        PreferenceKey<String[]> prefKey = null;
        // Each selection kind keeps its own list of hidden columns.
        switch (FlightQuery.discriminator(getCurrentQuery().getSelection())) {
            case _atfcm_TvFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_TV_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AsFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AS_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AdFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AzFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AZ_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_SpFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_SP_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_AoFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_AO_HIDDEN_COLUMNS;
                break;
            }
            case _atfcm_RgFlightQuery: {
                prefKey = AtfcmPreferences.ATFM_VOLFL_RG_HIDDEN_COLUMNS;
                break;
            }
        }
        // Without a matching preference key no hidden columns apply, so the hidden-columns
        // indicator is cleared.
        if (prefKey == null) {
            replyView.getHiddenColumnsLabel().setVisible(false);
        } else {
            // customize RFL/ARF column header according to TrafficKind
            TrafficKind trafficKind = TrafficTypeHelper.forDescription((String)queryView.getTrafficTypeComboBox().getSelectedItem());
            // The stored list may name ARF or RFL; the entry is rewritten to whichever of the two
            // the current traffic kind shows before hiding.
            String[] columns = adjusteRflArfColumnName(PreferenceService.getValue(prefKey), trafficKind);
            replyView.getHiddenColumnsLabel().setVisible(columns != null && columns.length > 0);
            ((FlightListTableModel)replyView.getFlightsTable().getModel()).hideColumns(columns);
        }
    }

    private static String[] adjusteRflArfColumnName(String[] value, TrafficKind trafficKind) {
        // TL shows "ARF", any other kind "RFL". The array given is rewritten in place and
        // returned. For example ["RFL","X"] with TL becomes ["ARF","X"]. Null, empty input or a
        // null kind is returned unchanged.
        if (value != null && value.length > 0 && trafficKind != null) {
            String currentColumnName = (trafficKind == TrafficKind.TL)?"ARF":"RFL";
            for (int i = 0; i < value.length; i++) {
                if (value[i].equals("ARF") || value[i].equals("RFL")) {
                    value[i] = currentColumnName;
                }
            }
        }
        return value;
    }

    private void resetSelectionTimer(FlightListModelAdapter selectedFlight) {
        // Any pending timer run is stopped on each selection change, so only the latest selection
        // can trigger retrieval. It restarts only when the selected flight still lacks its route
        // text. The access condition matches the one under which createReplyPanel created the
        // timer.
        if(!isRestoreMode()) {
            AtfcmServerDestination destination = getDestination();
            AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
            if(accessManager.hasAccessTo_FltField15(destination) || accessManager.hasAccessTo_ShowToleranceWindow(destination)) {
                if (selectionTimer.isRunning()){
                    selectionTimer.stop();
                }
                if (selectedFlight != null && selectedFlight.getField15() == null) {
                    selectionTimer.start();
                }
            }
        }
    }

  /** {@inheritDoc} */
  @Override
  protected JComponent createReplyPanel() {
    // Create the reply panel
    replyView = new FlightListReplyPanel();

    // Query and Reply panel management
    final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().
        getAccessManager(getContext());
    // Builds the reply panel: the table model with its filters and colour provider, selection and
    // mouse handling, popup actions and the labels shown only for some replies. Most per-flight
    // actions are registered here, so initSpecificActions must have run before this.
    AtfcmServerDestination destination = getDestination();

    if (!isRestoreMode() &&
        (accessManager.hasAccessTo_FltField15(destination) ||
         accessManager.hasAccessTo_ShowToleranceWindow(destination))) {
      // The delay preference is in milliseconds, as Swing's Timer expects. On expiry, extra info
      // is fetched only when the user's access allows automatic retrieval; otherwise the double
      // click or the menu action is needed.
      selectionTimer = new Timer(
          (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT), new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (accessManager.hasAccessTo_atfcm_retrieveExtraInfoAutomatically()) {
              retrieveExtraInfo();
            }
          }
        });
      // One-shot, so each selection triggers at most one automatic retrieval.
      selectionTimer.setRepeats(false);
    }

    colorProvider = new ColorProvider();
    // Reads showReadyFlightOnly each time the model filters, so toggling the checkbox followed by
    // filterAndSort is enough to refilter.
    readyStatusFilter = new TableFilter<ReadyStatus>() {
      public boolean accept(ReadyStatus object) {
        return (!showReadyFlightOnly || object.getReadyToDepart() == StatusYesNo.Y);
      }

    };

    int timeThreshold = (Integer) PreferenceService.getValue(
        AtfcmPreferences.ATFM_ABSOLUTE_D_TIME_THRESHOLD);
    int levelThreshold = (Integer) PreferenceService.getValue(
        AtfcmPreferences.ATFM_ABSOLUTE_D_LEVEL_THRESHOLD);
    int posThreshold = (Integer) PreferenceService.getValue(
        AtfcmPreferences.ATFM_ABSOLUTE_D_POS_THRESHOLD);

    final JTable table = replyView.getFlightsTable();
    // The model starts from the current selection kind, capacity category and traffic kind.
    // setTableColumns reconfigures it when any of them changes later.
    final FlightListTableModel model = new FlightListTableModel(
        table, readyStatusFilter, flightTypeFilter, getCurrentQuery().getSelection(),
        getCapacityCategory(), getCurrentQuery().getTrafficKind(), colorProvider,
        timeThreshold, levelThreshold, posThreshold);

    // Column positions are fixed, because widths and printing rely on the view order.
    table.getTableHeader().setReorderingAllowed(false);

    // Any model change, including filtering, refreshes the "shown/total flights" label.
    model.addTableModelListener(new TableModelListener() {
      // For Count and Sum statistics
        public void tableChanged(TableModelEvent e) {
        refreshFlightCountLabel();
      }

    });
    table.getSelectionModel().setSelectionMode(
        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // Several selected rows clear the detail area and disable the single-flight actions. One row
    // (or none) restarts the selection timer, fills the details and updates the actions. Both
    // paths then refresh the view state.
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (replyView.getFlightsTable().getSelectedRowCount() > 1) {
          fillReplyDetailArea(null);
          updatePopupMenu(null);
        }
        else {
          int index = replyView.getFlightsTable().getSelectedRow();
          // The selected view row is mapped through getObjectAtVisibleRow, so sorting and
          // filtering are taken into account. No selection gives −1 and a null flight.
          FlightListModelAdapter selectedFlight = (index >= 0 ? (FlightListModelAdapter)model.getObjectAtVisibleRow(index) : null);

          resetSelectionTimer(selectedFlight);
          fillReplyDetailArea(selectedFlight);
          updatePopupMenu(selectedFlight);
        }
        refreshViewState();
      }
    });

    // A double click fetches the route text and tolerance window immediately, under the same
    // access condition as the selection timer. Nothing happens in restore mode.
    if (accessManager.hasAccessTo_FltField15(destination) ||
        accessManager.hasAccessTo_ShowToleranceWindow(destination)) {

      table.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            // Double click retrieves the extra information of the flight
            if (!isRestoreMode() &&
                (e.getClickCount() == 2)) {
              retrieveExtraInfo();
            }
          }
      });
    }

    // Ready only checkbox
    replyView.getReadyCheckBox().setSelected(showReadyFlightOnly);
    // The checkbox only changes the flag; filterAndSort makes readyStatusFilter apply it again.
    replyView.getReadyCheckBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showReadyFlightOnly = replyView.getReadyCheckBox().isSelected();
        model.filterAndSort();
      }
    });

    // Refresh view settings of the table
    setTableHeaderColor();
    // Grid lines and cell spacing are removed, so the row colours from the model and colorProvider
    // form continuous bands.
    table.setShowGrid(false);
    table.setIntercellSpacing(new java.awt.Dimension(0, 0));
    setColumnsWidths(table);

    // Sort table by entry by default
    model.setSorting(FlightListTableModel.Columns.ENTRY.ordinal(),
                     ChmiHidableAndSortableTableModel.SortingOrder.INC);

    // Preserve selection after query update
    model.setPreserveSelection(true);

    // The first ten actions are registered for the table and for the focused window. Display Extra
    // Info, Plot Selected and the CASA message actions follow, each group behind a separator. Plot
    // Selected is created here only with flight profile data access.
    if (!isRestoreMode()) {
      // Popup Menu management
        registerPopupActionForComponent(flightDataAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(flightDataAction, table);
        registerPopupActionForComponent(pointProfileAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(pointProfileAction, table);
        registerPopupActionForComponent(airspaceProfileAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(airspaceProfileAction, table);
        registerPopupActionForComponent(flightHistoryAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(flightHistoryAction, table);
        registerPopupActionForComponent(opLogAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(opLogAction, table);
        registerPopupActionForComponent(adepDelaysAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(adepDelaysAction, table);
        registerPopupActionForComponent(altRoutesAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(altRoutesAction, table);
        registerPopupActionForComponent(reroutingFunctionAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(reroutingFunctionAction, table);
        registerPopupActionForComponent(flightManagementAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(flightManagementAction, table);
        registerPopupActionForComponent(regulationDelaysAction, table);
        PopupHelper.registerPopupActionForFocusedWindow(regulationDelaysAction, table);
      if (displayExtraInfosAction != null) {
        registerPopupActionForComponent(new TActionSeparator(), table);
        registerPopupActionForComponent(displayExtraInfosAction, table);
      }
      if (accessManager.hasAccessTo_FltProfData(destination)) {
        registerPopupActionForComponent(new TActionSeparator(), table);
        ImageIcon plotSelectedIcon = ChmiIconManager.getIcon(
            "/selveria/cfmu/chmi/view/icon/menu_plotS.gif");
        // Plot Selected opens a separate plotted flight list for the selected rows; it does not
        // plot them into this list's map profile.
        plotSelectedAction = new AbstractAction("Plot Selected", plotSelectedIcon) {
          private static final long serialVersionUID = 1L;

          public void actionPerformed(ActionEvent e) {
            plotSelected();
          }
        };
        plotSelectedAction.putValue(Action.SHORT_DESCRIPTION, "Plot Selected");
        plotSelectedAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        plotSelectedAction.putValue("Action Selected", Boolean.FALSE);
        plotSelectedAction.putValue("Action Publication Destination",
                                    ActionPublicationDestination.
                                    MENU_AND_TOOLBAR);
        registerPopupActionForComponent(plotSelectedAction, table);
      }

            // The CASA message and slot swap actions go into the popup only. Their enabled state
            // is set per selected flight in updatePopupMenu.
            registerPopupActionForComponent(new TActionSeparator(), table);
        registerPopupActionForComponent(readyToDepartAction, table);
        registerPopupActionForComponent(requestForDirectImprovementAction,
                                        table);
        registerPopupActionForComponent(sipWantedAction, table);
        registerPopupActionForComponent(slotProposalAcceptAction, table);
        registerPopupActionForComponent(slotProposalRejectAction, table);
      registerPopupActionForComponent(slotMissedAction, table);
      registerPopupActionForComponent(reroutingRejectAction, table);
      registerPopupActionForComponent(flightConfirmedAction, table);
      registerPopupActionForComponent(slotSwapWithFreeSlotAction, table);
      registerPopupActionForComponent(slotSwapFlagAction, table);
      registerPopupActionForComponent(slotSwapWithAction, table);
     }


    // Launch SuspendedFlightList button
    replyView.getSuspendedFlightListButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        launchSuspendedFlightList();

      }
    });
      // The suspended list needs a last successful query, so the button stays disabled until
      // refreshReplyViewContent enables it.
      replyView.getSuspendedFlightListButton().setEnabled(false);

      // For FL Volume Selection
      replyView.getTrafficVolumeIdLabel().setVisible(false);
      // These labels are shown only for regulation replies outside ARCHIVE, as decided in
      // refreshReplyViewContent.
      replyView.getTrafficVolumeIdValueLabel().setVisible(false);
      replyView.getLocationLabel().setVisible(false);
      replyView.getLocationValueLabel().setVisible(false);

      // ARCHIVE offers neither the ready filter nor the suspended list; PREDICT has no suspended
      // list.
      switch (destination) {
      case ARCHIVE:
        replyView.getReadyCheckBox().setVisible(false);
          replyView.getSuspendedFlightListButton().setVisible(false);
          break;
        case PREDICT:
        replyView.getSuspendedFlightListButton().setVisible(false);
        break;
      default:
        break;
    }
        setReplyViewPreferences();
    // The reply panel takes the query panel's preferred width, so queryView must already exist
    // here.
    replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().
        width, 300));
    return replyView;
  }

    /**
     * Launch the Suspended Flight List.
     */
    private void launchSuspendedFlightList() {
        // Build query
      DbqFlightGeneral lastSuccessfullyQuery = getLastSuccessfulQuery();

      // Builds a fresh suspended flight list query from the last successful query. The period is
      // newly derived from that query's date, the identifiers of its selection are copied, and a
      // fixed traffic kind and projection are used. It assumes a successful query exists, which
      // the button's enabled state ensures.
      DbqFlightGeneral dbqFlightGeneral = new DbqFlightGeneral();
      dbqFlightGeneral.setIncludeForecastFlights(includeForecastFlights());
      dbqFlightGeneral.setAoIds(new String[] {});

      // On QueryPeriodException the error is only logged and the new query keeps no period.
      try {
          QueryPeriod queryPeriod = QueryPeriodUtil.
            getQueryPeriod(60,
                           lastSuccessfullyQuery.getQueryPeriod().getDate(),
                           null,
                           null,
                           false,
                           false,
                           getDestination());
          dbqFlightGeneral.setQueryPeriod(queryPeriod);
      }
      catch (QueryPeriodException ex) {
          LoggerAccess.getLogger().
            log("QueryPeriodException " + ex.getMessage());
      }

      if (getDestination() != AtfcmServerDestination.ARCHIVE) {
        dbqFlightGeneral.setQuery(
            this.isNormalProposal() ? CountOption.P : CountOption.N);
      } else {
        dbqFlightGeneral.setQuery(CountOption.N);
      }


      AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
      FlightQuery selection = null;

      // Each kind copies its identifier and related settings only if the user may open the
      // suspended list for that kind. Counts are forced to entry for Tv, As and Ao.
      switch (FlightQuery.discriminator(lastSuccessfullyQuery.getSelection())) {
        case _atfcm_TvFlightQuery:
          if (accessManager.
              hasAccessTo_SuspFltLstTv(getDestination())) {
            TvFlightQuery tvFlightQuery = new TvFlightQuery();
            tvFlightQuery.setTvId(((TvFlightQuery)
                                   lastSuccessfullyQuery.getSelection()).
                                  getTvId());
            tvFlightQuery.setFlowId(((TvFlightQuery)
                                     lastSuccessfullyQuery.getSelection()).
                                    getFlowId());
            tvFlightQuery.setCountsCalculationType(CountsCalculationType.E);

            tvFlightQuery.setIncludeInvisibleFlights(((TvFlightQuery)
                lastSuccessfullyQuery.getSelection()).
                getIncludeInvisibleFlights());

            selection = tvFlightQuery;
          }
          break;
        case _atfcm_AsFlightQuery:
          if (accessManager.
              hasAccessTo_SuspFltLstAs(getDestination())) {
            AsFlightQuery asFlightQuery = new AsFlightQuery();
            asFlightQuery.setAirspaceId(((AsFlightQuery)
                                          lastSuccessfullyQuery.getSelection()).
                                         getAirspaceId());
            asFlightQuery.setCountsCalculationType(CountsCalculationType.E);

            selection = asFlightQuery;
          }
          break;
        case _atfcm_AdFlightQuery:
          if (accessManager.
              hasAccessTo_SuspFltLstAd(getDestination())) {
            AdFlightQuery adFlightQuery = new AdFlightQuery();
            adFlightQuery.setAdId( ( (AdFlightQuery)
                                    lastSuccessfullyQuery.getSelection()).
                                   getAdId());
            adFlightQuery.setCapacityCategory( ( (AdFlightQuery)
                lastSuccessfullyQuery.getSelection()).
                getCapacityCategory());

            adFlightQuery.setIncludeInvisibleFlights(((AdFlightQuery)
                lastSuccessfullyQuery.getSelection()).
                getIncludeInvisibleFlights());

            selection = adFlightQuery;
          }
          break;
        case _atfcm_AzFlightQuery:
          if (accessManager.
              hasAccessTo_SuspFltLstAz(getDestination())) {
            AzFlightQuery azFlightQuery = new AzFlightQuery();
            azFlightQuery.setAzId( ( (AzFlightQuery)
                                    lastSuccessfullyQuery.getSelection()).getAzId());
            azFlightQuery.setCapacityCategory( ( (AzFlightQuery)
                                                lastSuccessfullyQuery.getSelection()).getCapacityCategory());

            azFlightQuery.setIncludeInvisibleFlights(((AzFlightQuery)
                lastSuccessfullyQuery.getSelection()).
                getIncludeInvisibleFlights());

            selection = azFlightQuery;
          }
          break;
        case _atfcm_SpFlightQuery:
          if (accessManager.
              hasAccessTo_SuspFltLstPt(getDestination())) {
            SpFlightQuery spFlightQuery = new SpFlightQuery();
            spFlightQuery.setPointId( ( (SpFlightQuery)
                                       lastSuccessfullyQuery.getSelection()).getPointId());
            spFlightQuery.setMaxFl( ( (SpFlightQuery)
                                     lastSuccessfullyQuery.getSelection()).getMaxFl());
            spFlightQuery.setMinFl( ( (SpFlightQuery)
                                     lastSuccessfullyQuery.getSelection()).getMinFl());

            selection = spFlightQuery;
          }
          break;
        case _atfcm_AoFlightQuery:
          if (accessManager.
              hasAccessTo_SuspFltLstAo(getDestination())) {
            AoFlightQuery aoFlightQuery = new AoFlightQuery();
            aoFlightQuery.setAoIds( ( (AoFlightQuery)
                                     lastSuccessfullyQuery.getSelection()).getAoIds());
            aoFlightQuery.setCountsCalculationType(CountsCalculationType.E);

          selection = aoFlightQuery;
          }
          break;
        case _atfcm_RgFlightQuery:
          if (accessManager.
              hasAccessTo_SuspFltLstRg(getDestination())) {
            RgFlightQuery rgFlightQuery = new RgFlightQuery();
            rgFlightQuery.setRegulationId(((RgFlightQuery)
                                           lastSuccessfullyQuery.getSelection()).
                                          getRegulationId());

            selection = rgFlightQuery;
          }
          break;
        default:break;
      }

      // With no permitted kind no query is launched; an exception is thrown instead.
      if (selection == null) {
        throw new RuntimeException("No access allowed to Suspended Flight List query screen!");
      }

      dbqFlightGeneral.setSelection(selection);
      dbqFlightGeneral.setAoIds(lastSuccessfullyQuery.getAoIds());
      dbqFlightGeneral.setPenalisingTvSetId(lastSuccessfullyQuery.
                                            getPenalisingTvSetId());
      // The suspended list always uses TD traffic and its own projection, whatever the last query
      // used.
      dbqFlightGeneral.setTrafficKind(TrafficKind.TD);

      dbqFlightGeneral.setFlightQueryFields(AtfcmQueryConstants.
                                            SUSPENDED_FLIGHT_LIST_PROJECTION_FIELDS);

      AtfcmApplicationControllerImpl.getInstance().launchQuery(
          AtfcmQueryType.SUSPENDED_FLIGHT_LIST_QUERY, getDestination(),
          getRoutingContext(), getDataset(), dbqFlightGeneral, true);

  }

    // A null flight clears the detail area. Otherwise TextHelper writes the flight's details into
    // a fresh buffer.
    private void fillReplyDetailArea(FlightListModelAdapter object) {
        String flightDetails = null;
        if (object != null) {
            flightDetails = TextHelper.getText(new StringBuffer(), object).toString();
        }
        replyView.setFlightDetails(flightDetails);
    }

    @Override
    protected void doClone() {
        // The clone starts as an independent flight list on a copy of the current query, which may
        // include edits not yet run.
        AtfcmApplicationControllerImpl.getInstance().launchQuery(
                AtfcmQueryType.FLIGHT_LIST_QUERY, getDestination(), getRoutingContext(),
                getDataset(), getCurrentQuery().copy(), true);
    }

    // Checks that the selection's identifier is non-blank. An Ao selection has no single
    // identifier, so a fixed non-blank value stands for "valid" only when its AO ids are present
    // and each is three characters. For example ["ABC","DE"] fails.
    private static boolean isValueValid(DbqFlightGeneral currentQuery) {
        String isValue = null;
        FlightQuery selection = currentQuery.getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                TvFlightQuery tvQuery = (TvFlightQuery) selection;
                isValue = tvQuery.getTvId();
                break;
            case _atfcm_AsFlightQuery:
                AsFlightQuery asQuery = (AsFlightQuery) selection;
                isValue = asQuery.getAirspaceId();
                break;
            case _atfcm_AdFlightQuery:
                AdFlightQuery adQuery = (AdFlightQuery) selection;
                isValue = adQuery.getAdId();
                break;
            case _atfcm_AzFlightQuery:
                AzFlightQuery azQuery = (AzFlightQuery) selection;
                isValue = azQuery.getAzId();
                break;
            case _atfcm_SpFlightQuery:
                SpFlightQuery spQuery = (SpFlightQuery) selection;
                isValue = spQuery.getPointId();
                break;
            case _atfcm_AoFlightQuery:
                // check first AOs
                AoFlightQuery aoQuery = (AoFlightQuery) selection;
                String[] aoIds = aoQuery.getAoIds();
                if (aoIds == null || aoIds.length <= 0 || !isValidAos(aoIds)) {
                    // if not valid, do nothing
                    break;
                }
                isValue = "xxx";
                break;
            case _atfcm_RgFlightQuery:
                RgFlightQuery rgQuery = (RgFlightQuery) selection;
                isValue = rgQuery.getRegulationId();
                break;
            default:
                break;
        }
        return !StringUtil.isBlank(isValue);
    }

    private void showErrorMessage(String errorMessage) {
        // Only the first two newline-separated parts are used, as message and resolution. For
        // example "A\nB\nC" shows A with resolution B, and C is dropped.
        String message = null;
        String resolution = null;
        StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
        message = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
            resolution = tokenizer.nextToken();
        }
        notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
    }

    // Validates in a fixed order and stops at the first failure, putting the focus on the
    // offending field. The order is time formats, WEF presence, Sp flight levels, identifier, AO
    // ids. Then the query period is adjusted and the task started.
    @Override
    protected void doLaunchQuery(DbqFlightGeneral currentQuery) {
        if (!queryView.getWefComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR,
                    "Query Period Error",
                    "WEF contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF",
                    PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        }
        if (!queryView.getUntComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR,
                    "Query Period Error",
                    "UNT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT",
                    PromptOptions.OK);
            queryView.getUntComboBox().requestFocus();
            return;
        }
        if (queryView.getWefComboBox().getSelectedTime() == null) {
            notifyMessage(MessageLevel.ERROR,
                    "Query Period Error",
                    "Missing WEF time.",
                    "Provide either WEF only or both WEF & UNT time values.",
                    PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        }
        // A WEF with a blank UNT clears UNT, so QueryPeriodUtil below derives the end of the
        // window.
        if ((queryView.getWefComboBox().getSelectedTime() != null) && (queryView.getUntComboBox().getSelectedTime() == null)) {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            queryPeriod.setUntTime(null);
        }

        // Specific verification for SP queries

        if (FlightQuery.discriminator(currentQuery.getSelection()) == FlightQuery.Discriminator._atfcm_SpFlightQuery) {
            // The verifiers normally run when focus leaves a field. Calling them here applies
            // typed levels even if the user pressed Enter inside the field.
            queryView.getMaximumTextField().getInputVerifier().verify(queryView.getMaximumTextField());
            queryView.getMinimumTextField().getInputVerifier().verify(queryView.getMinimumTextField());

            SpFlightQuery spSelection = (SpFlightQuery) currentQuery.getSelection();
            // Compares the rounded levels, for example MAX 100 and MNM 200 are rejected.
            if (spSelection.getMaxFl() < spSelection.getMinFl()) {
                notifyMessage(MessageLevel.WARNING,
                        "Warning - Invalid Flight Level value",
                        "The Maximum (MAX) value shall be greater or equal to the Minimum (MNM) Flight Level value.",
                        "",
                        PromptOptions.OK);
                queryView.getMaximumTextField().requestFocus();
                return;
            }
        }

        if (!isValueValid(currentQuery)) {
            AbstractQueryAdapter queryAdapter = (AbstractQueryAdapter) queryView.getWhereComboBox().getSelectedItem();
            notifyMessage(MessageLevel.WARNING, "Warning", queryAdapter.getInvalidCriteriaMessage(), "", PromptOptions.OK);
            queryView.getIsComboBox().requestFocus();
            return;
        }
        // The extra AO ids must each be three characters; an empty list passes.
        if (!isValidAos(currentQuery.getAoIds())) {
            String message = "Please enter a valid, comma-separated\nlist of codes for AO(s).\n\nThis is a mandatory query element.\nEach code must be 3 characters long.";
            notifyMessage(MessageLevel.WARNING, "Warning", message, "", PromptOptions.OK);
            queryView.getAoComboBox().requestFocus();
            return;
        }
        // Before adjusting the period, the selection gets its default invisible-flight value and
        // the forecast checkbox is synced with the query.
        setDefaultInvisibleFlightValue(currentQuery.getSelection());

        queryView.getShowForecastCheckBox().setSelected(getCurrentQuery().getIncludeForecastFlights() == StatusYesNo.Y);

        try {
            // An AO criterion, from an Ao selection or extra AO ids, is passed to QueryPeriodUtil,
            // which adjusts the period. A rejected period is shown to the user and the query is
            // not launched.
            boolean isAoAvailable = FlightQuery.discriminator(currentQuery.getSelection())
                    == FlightQuery.Discriminator._atfcm_AoFlightQuery
                    || currentQuery.getAoIds().length > 0;
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(
                    0,
                    queryPeriod.getDate(),
                    queryPeriod.getWefTime(),
                    queryPeriod.getUntTime(),
                    false,
                    isAoAvailable,
                    getDestination());

            getCurrentQuery().setQueryPeriod(adjustedPeriod);
        } catch (QueryPeriodException ex) {
            showErrorMessage(ex.getMessage());
            queryView.getUntComboBox().requestFocus();
            return;
        }

        launchForegroundTask(new FlightListQueryTask(
                getContext(),
                currentQuery,
                getDestination(),
                getRoutingContext(), getDatasetType()));
    }

    private static boolean isValidAos(String[] aoIds) {
        // True for an empty array. A single id whose length is not 3 makes it false, for example
        // {"ABC","DEFG"}.
        boolean result = true;
        for (String aoId : aoIds) {
            if (aoId.length() != 3) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void retrieveExtraInfo() {
        // Uses the single selected view row. Only the parts still missing are requested: a route
        // query for the route text, a tolerance window query for the tolerance.
        FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
        FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
        if (flight != null) {
            AtfcmServerDestination destination = getDestination();
            if (flight.getField15() == null) {
                launchForegroundTask(new RouteQueryTask(getContext(), getField15Query(), destination, getRoutingContext(), getDatasetType()));
            }
            if (flight.getToleranceWindow() == null) {
                launchForegroundTask(new ToleranceWindowQueryTask(getContext(), getToleranceWindowQuery(), destination, getRoutingContext(), getDatasetType()));
            }
        }
    }

    public void updateRoute(String field15) {
        // Applies the route text only while exactly one row is selected; a null text is ignored.
        // The detail area is refreshed with the updated flight.
        if (field15 != null && replyView.getFlightsTable().getSelectedRowCount() == 1) {
            FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
            FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
            flight.setField15(field15);
            fillReplyDetailArea(flight);
        }
    }

    private void unplotAll() {
        // Needs the proxy the map reported after plotting; without it there is nothing to remove.
        // The proxy is cleared when the map reports the removal.
        if (profileProxy != null) {
            launchForegroundTask(
                    new UnplotTask(
                            getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                            profileProxy));
        }
    }

    private void plotSelected() {
        // Hands the selected flights to a separate plotted flight list query with the current
        // period and count option.
        List<FlightId> selectedFlights = getSelectedFlights();
        AtfcmApplicationControllerImpl.getInstance().launchPlottedFlightListQuery(getDestination(),
                getCurrentQuery().getQueryPeriod(), selectedFlights, getCurrentQuery().getQuery(),
                getRoutingContext(), getDataset());
    }

    private List<FlightId> getSelectedFlights() {
        // Each selected view row becomes a key of aircraft id, departure, destination and IOBT.
        List<FlightId> flights = new ArrayList<FlightId>();
        FlightListTableModel tableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
        if (tableModel.getTable().getSelectedRowCount() > 0) {
            for (int row : tableModel.getTable().getSelectedRows()) {
                FlightListModelAdapter adapter = tableModel.getObjectAtVisibleRow(row);
                FlightId fid = new FlightId();
                fid.setArcid(adapter.getData().getAircraftId());
                fid.setAdep(adapter.getData().getAdepId());
                fid.setAdes(adapter.getData().getAdesId());
                fid.setIobdt(adapter.getData().getIobt());
                flights.add(fid);
            }
        }
        return flights;
    }

    private void plotAll() {
        // Removes the previous plot, then fetches data for the visible rows. flightsDataRetrieved
        // receives the result and starts the plot. An empty list starts nothing.
        unplotAll();
        List<FlightId> flights = getAllFlights();
        if (flights.size() > 0) {
            launchForegroundTask(new FlightsDataQueryTask(getContext(), flights,
                    getCurrentQuery().getQuery(), getDestination(), getRoutingContext(), getDatasetType()));
        }
    }

    private List<FlightId> getAllFlights() {
        // Uses only the visible content, so rows hidden by filters are not plotted.
        List<FlightId> flights = new ArrayList<FlightId>();
        FlightListTableModel tableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
        for (FlightListModelAdapter adapter : tableModel.getVisibleContent()) {
            FlightId fid = new FlightId();
            fid.setArcid(adapter.getData().getAircraftId());
            fid.setAdep(adapter.getData().getAdepId());
            fid.setAdes(adapter.getData().getAdesId());
            fid.setIobdt(adapter.getData().getIobt());
            flights.add(fid);
        }
        return flights;
    }

    public void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit) {
        // A null result means retrieval failed and an over-limit result is refused, both after
        // resetting the Plot All toggle. Otherwise a non-empty result is plotted under a new
        // profile id, for example abbreviated title "ABC FLT LST" and uniqueId 7 give "ABC FLT LST
        // 7". An empty result does nothing.
        if (results == null) {
            notifyMessage(MessageLevel.ERROR, "Plot All",
                    "Error(s) occurred while retrieving flights data!",
                    "Plot Selected aborted.",
                    PromptOptions.OK);
            resetPlotAction();
        } else if (limitExceeded) {
            notifyMessage(MessageLevel.ERROR, "Plot All",
                    "Limit of plottable flights exceeded!",
                    "Please, select a maximum of " + limit + " flights.",
                    PromptOptions.OK);
            resetPlotAction();
        } else if (results.size() > 0) {
            profileProxyId = getTitlePrefix(true) + " " + Integer.toString(uniqueId);
            launchForegroundTask(new PlotTask(getContext(), 1,
                    ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                    getCurrentQuery().getQueryPeriod(), results,
                    makeFlightDataPaintProvider(), profileProxyId, false, false,
                    CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR,
                    CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR,
                    CommonPreferences.ATFM_REGULATED_PROFILE_COLOR,
                    AtfcmPreferences.ATFM_ACTUAL_PROFILE_DESC,
                    AtfcmPreferences.ATFM_ESTIMATED_PROFILE_DESC,
                    AtfcmPreferences.ATFM_REGULATED_PROFILE_DESC,
                    AtfcmPreferences.ATFM_LATEST_PROFILE_DESC));
        }
    }

    private static MonitorPaintProvider makeFlightDataPaintProvider() {
        // Without a map component no paint provider is built and null is returned. Otherwise a
        // load state provider and a delay state provider are created with their colours and
        // descriptions and combined into one monitor provider.
        MapComponent mapComponent = getMapComponent();
        if (mapComponent == null) {
            return null;
        }
        // retrieve and make STATE 1 desc and colours
        Color undefinedColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
        Color normalColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
        Color lowColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
        Color highColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
        Color overloadColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
        // retrieve and make STATE 2 desc and colours
        Color delayLess15Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
        Color delayLess30Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
        Color delayLess45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
        Color delayAbove45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);

        // collect colors
        Color[] fmpLoadColors = new Color[]{undefinedColor, normalColor, lowColor, highColor, overloadColor};
        Color[] fmpDelayColors = new Color[]{delayLess15Color, delayLess30Color, delayLess45Color, delayAbove45Color};
        StatePaintProvider loadPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(
                StateType.LOAD);
        StatePaintProvider delayPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(
                StateType.DELAY);
        // set colors & description
        loadPaintProvider.setColors(fmpLoadColors);
        delayPaintProvider.setColors(fmpDelayColors);
        loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
        delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

        // create and return paint provider
        MonitorPaintProvider flightDataPaintProvider = mapComponent.getAtfcmFactory().createPaintProvider();
        flightDataPaintProvider.addStatePaintProvider(StateType.LOAD, loadPaintProvider);
        flightDataPaintProvider.addStatePaintProvider(StateType.DELAY, delayPaintProvider);
        return flightDataPaintProvider;
    }

    private void resetPlotAction() {
        // Shows the Plot All toggle as unselected after a failed or refused plot, so the next
        // click plots again.
        if (plotAllAction != null) {
            plotAllAction.putValue("Action Selected", false);
        }
    }

    private static UsageContext getContext() {
        // A new usage context for ATFCM flight lists is built on every call; it selects the access
        // manager and task context.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightList);
    }

    @Override
    protected PreferenceKey<?> getDefaultPreferenceKey() {
        return AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM;
    }

    @Override
    protected Dimension getPreferredSize() {
        // Default window size for this screen.
        return new Dimension(1195, 530);
    }

    @Override
    protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
        return query.getQueryPeriod();
    }

   
   
   @Override
   protected java.util.List<Action> getSpecificActions() {
      // Restore mode has no actions. Show/Hide Columns always comes first. Each following group is
      // added with a leading separator only if the user has access to at least one of its actions,
      // so empty groups leave no stray separators.
      java.util.List<Action> actions = new ArrayList<>();
      if (isRestoreMode()) {
         return actions;
      }

      AtfcmServerDestination dest = getDestination();
      AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

      // create "show/hide columns" action
      ImageIcon hIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/show_hide_columns.gif");
      // create action : show/hide columns
      showHideColumnsAction = new AbstractAction("Show/Hide Columns", hIcon) {
         private static final long serialVersionUID = 1;
         {
            // Ctrl+Shift+D opens the column chooser.
            putValue(SHORT_DESCRIPTION, "Show/Hide Columns (Ctrl+Shift+D)");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, Event.CTRL_MASK | Event.SHIFT_MASK, false));
            putValue("Desktop Menu", DesktopMenu.ACTION);
            putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
         }

         @Override
         public void actionPerformed(ActionEvent e) {
            showHideColumns();
         }
      };
      actions.add(showHideColumnsAction);

      // create/add "plot" subgroup
      java.util.List<Action> actionSubGroup = new ArrayList<>();

      if (accessManager.hasAccessTo_FltProfData(dest)) {
         ImageIcon plotAllIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotAll.gif");
         plotAllAction = new AbstractAction("Plot All", plotAllIcon) {
            private static final long serialVersionUID = 1;

            {
               putValue(Action.SHORT_DESCRIPTION, "Plot All");
               putValue("Desktop Menu", DesktopMenu.ACTION);
               putValue("Toggle Action", Boolean.TRUE);
               putValue("Action Selected", Boolean.FALSE);
               putValue("Action Publication Destination",
                     ActionPublicationDestination.MENU_AND_TOOLBAR);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
               // When selected, the current query is run again, and refreshReplyViewContent calls
               // plotAll for the new result. When deselected, the existing plot is removed.
               boolean selected = (Boolean) getValue("Action Selected");
               if (selected) {
                  doLaunchQuery(getCurrentQuery());
               }
               else {
                  unplotAll();
               }
            }
         };
         actionSubGroup.add(plotAllAction);
      }

      // Plot Selected exists only if createReplyPanel has already built it.
      if (plotSelectedAction != null && accessManager.hasAccessTo_FltProfData(dest)) {
         actionSubGroup.add(plotSelectedAction);
      }

      if (!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }

      // create/add "CAS basics" subgroup
      actionSubGroup.clear();

      if (accessManager.hasAccessTo_CasRea(dest)) {
         actionSubGroup.add(readyToDepartAction);
      }

      if (accessManager.hasAccessTo_CasRfi(dest)) {
         actionSubGroup.add(requestForDirectImprovementAction);
      }

      if (accessManager.hasAccessTo_CasSwm(dest)) {
         actionSubGroup.add(sipWantedAction);
      }

      if (!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }

      // create/add "Slot proposal answer" subgroup
      actionSubGroup.clear();

      if (accessManager.hasAccessTo_CasSpa(dest)) {
         actionSubGroup.add(slotProposalAcceptAction);
      }

      if (accessManager.hasAccessTo_CasSrj(dest)) {
         actionSubGroup.add(slotProposalRejectAction);
      }

      if (!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }

      // create/add "Rerouting Rejection" subgroup
      actionSubGroup.clear();

      if (accessManager.hasAccessTo_CasRjt(dest)) {
         actionSubGroup.add(reroutingRejectAction);
      }

      if (!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }

      // create/add "Slot Missed" subgroup
      actionSubGroup.clear();

      if (accessManager.hasAccessTo_CasSmm(dest)) {
         actionSubGroup.add(slotMissedAction);
      }

      if (!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }

      // create/add "Flight Confirmed" subgroup
      actionSubGroup.clear();

      if (accessManager.hasAccessTo_CasFcm(dest)) {
         actionSubGroup.add(flightConfirmedAction);
      }

      if (!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }

      // create slot swap group
      actionSubGroup.clear();
      
      // The two-slot swap needs both the flag action and the Swap With action, so they share one
      // access right and one group.
      if(accessManager.hasAccessTo_CasChaman1(dest)) {
         actionSubGroup.add(slotSwapWithFreeSlotAction);
      }
      
      if(accessManager.hasAccessTo_CasChaman2(dest)) {
         actionSubGroup.add(slotSwapFlagAction);
         actionSubGroup.add(slotSwapWithAction);
      }
      
      if(!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }
      
      // Display Extra Info is last, after its own separator, and only when it was created.
      if (displayExtraInfosAction != null) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.add(displayExtraInfosAction);
      }

      return actions;
   }

   @Override
   protected String getTitlePrefix(boolean abbreviatedTitle) {
      // Builds the window title from the last successful query. For example a Tv query "ABC" with
      // flow "F1", occupancy of 10 minutes and proposal counts gives "TV ABC FW F1 O/10 (Prop)
      // Flight List". The abbreviated form is "ABC F1 O/10 (Prop) FLT LST". Without a successful
      // query it is just "Flight List".
      String isValue = null;
      String selectedWhere = null;
      CountsCalculationType countsCalculationType = null;
      CapacityCategory capacityCategory = null;
      String flowId = null;
      StringBuffer titleBuffer = new StringBuffer("");

      if (getLastSuccessfulQuery() != null) {
         FlightQuery selection = getLastSuccessfulQuery().getSelection();

         switch (FlightQuery.discriminator(selection)) {
         case _atfcm_TvFlightQuery: {
            TvFlightQuery tvFlightQuery = (TvFlightQuery) selection;
            isValue = tvFlightQuery.getTvId();
            selectedWhere = "TV";
            countsCalculationType = tvFlightQuery.getCountsCalculationType();
            flowId = tvFlightQuery.getFlowId();
            break;
         }
         case _atfcm_AsFlightQuery: {
            AsFlightQuery asFlightQuery = (AsFlightQuery) selection;
            isValue = asFlightQuery.getAirspaceId();
            selectedWhere = "AS";
            countsCalculationType = asFlightQuery.getCountsCalculationType();
            break;
         }
         case _atfcm_AdFlightQuery: {
            AdFlightQuery adFlightQuery = (AdFlightQuery) selection;
            isValue = adFlightQuery.getAdId();
            capacityCategory = adFlightQuery.getCapacityCategory();
            selectedWhere = "AD";
            break;
         }
         case _atfcm_AzFlightQuery:
            AzFlightQuery azQuery = (AzFlightQuery) selection;
            isValue = azQuery.getAzId();
            selectedWhere = "AZ";
            capacityCategory = azQuery.getCapacityCategory();
            break;
         case _atfcm_SpFlightQuery:
            isValue = ((SpFlightQuery) selection).getPointId();
            selectedWhere = "PT";
            break;
         case _atfcm_AoFlightQuery: {
            AoFlightQuery aoQuery = (AoFlightQuery) selection;
            isValue = arrayToDelimitedString(aoQuery.getAoIds());
            selectedWhere = "AO";
            countsCalculationType = aoQuery.getCountsCalculationType();
            break;
         }
         case _atfcm_RgFlightQuery:
            isValue = ((RgFlightQuery) selection).getRegulationId();
            selectedWhere = "RG";
            break;
         default:
            break;
         }

         if (StringUtil.isNotBlank(selectedWhere) && StringUtil.isNotBlank(isValue)) {
            if (!abbreviatedTitle) {
               titleBuffer.append(selectedWhere).append(" ");
            }
            titleBuffer.append(isValue);

            if (StringUtil.isNotBlank(flowId)) {
               titleBuffer.append(abbreviatedTitle ? " " : " FW ");
               titleBuffer.append(flowId);
            }

            // The category is shown only when it differs from G.
            if (capacityCategory != null && capacityCategory != CapacityCategory.G) {
               titleBuffer.append(" ").append(capacityCategory.toString());
            }

            if (countsCalculationType == CountsCalculationType.O) {
               titleBuffer.append(" O/");
               // The occupancy duration is UNT minus WEF in minutes and is shown only from 1 to
               // 20; a window crossing midnight or longer gives just "O/".
               int duration = (int) ((getLastSuccessfulQuery().getQueryPeriod().getUntTime().getTime() - getLastSuccessfulQuery().getQueryPeriod().getWefTime().getTime()) / 1000 / 60);

               if (duration > 0 && duration <= 20) {
                  titleBuffer.append(Integer.toString(duration));
               }
            }
            titleBuffer.append(" ");
         }

         if(getLastSuccessfulQuery().getQuery() == CountOption.P) {
            titleBuffer.append("(Prop) ");
         }
      }

      // Append the title
      titleBuffer.append(abbreviatedTitle ? "FLT LST" : "Flight List");
      return titleBuffer.toString();
   }

   @Override
   protected ChmiDividerPane.Orientation getViewOrientation() {
      // Query and reply panels are laid out horizontally.
      return ChmiDividerPane.Orientation.HORIZONTAL;
   }

   

   private DbqFlightGeneral getFlightDataQuery() {
      // Builds a single-flight query for the selected row with an AcFlightQuery on departure,
      // aircraft id and IOBT time. The period is the IOBT date at 00:00 and is not used for the
      // selection.
      FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
      FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());

      DbqFlightGeneral lastQuery = getLastSuccessfulQuery();
      DbqFlightGeneral newQuery = new DbqFlightGeneral();
      newQuery.setIncludeForecastFlights(includeForecastFlights());
      newQuery.setAoIds(new String[0]);

      List<FieldId> queryFields = new ArrayList<>(Arrays.asList(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS));
      // Hide Regulation selective profile on ARCHIVE
      if (getDestination() == AtfcmServerDestination.ARCHIVE) {
         // ARCHIVE drops the regulated restriction profile field; outside ARCHIVE the SSR field is
         // added when allowed.
         queryFields.remove(FieldId.COMMON_REGULATED_RESTRICTION_PROFILE);
      }

      AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
      if (getDestination() != AtfcmServerDestination.ARCHIVE && accessManager.hasAccessTo_atfcm_showCcamsSSRCode()) {
         queryFields.add(FieldId.SSR_MODE_3A_CODE);
      }
      newQuery.setFlightQueryFields(queryFields.toArray(new FieldId[queryFields.size()]));
      // The count option is copied from the last successful query, so the flight is shown in the
      // same count mode.
      newQuery.setQuery(lastQuery.getQuery());

      QueryPeriod period = new QueryPeriod();
      period.setDate(DateHelper.createDate(flight.getData().getIobt()));
      period.setUntTime(DateHelper.createTimeHHMM(0L));
      period.setWefTime(DateHelper.createTimeHHMM(0L));
      newQuery.setQueryPeriod(period);

      AcFlightQuery newSelection = new AcFlightQuery();
      newSelection.setAdepId(flight.getData().getAdepId());
      newSelection.setAircraftId(flight.getData().getAircraftId());
      newSelection.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
      newSelection.setUseQueryPeriod(StatusYesNo.N);
      newQuery.setSelection(newSelection);

      return newQuery;
   }

   private DbqExtraInfo getField15Query() {
      // The key is the selected flight's aircraft id, departure and IOBT. The query uses the
      // period and the count option of the last successful query.
      FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
      FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());

      DbqFlightGeneral lastQuery = getLastSuccessfulQuery();

      DbqExtraInfo newQuery = new DbqExtraInfo();
      newQuery.setQuery(lastQuery.getQuery());
      newQuery.setUseQueryPeriod(StatusYesNo.Y);

      FlightQueryKey flightKey = new FlightQueryKey();
      flightKey.setAircraftId(flight.getData().getAircraftId());
      flightKey.setAdepId(flight.getData().getAdepId());
      flightKey.setIobdt(flight.getData().getIobt());
      newQuery.setSelection(flightKey);
      newQuery.setIncludeForecastFlights(includeForecastFlights());

      return newQuery;
   }

   private DbqExtraInfo getToleranceWindowQuery() {
      // The tolerance window uses the same extra-info query as the route text; the task type
      // decides what is returned.
      DbqExtraInfo newQuery = getField15Query();
      return newQuery;
   }

   private void launchFlightManagement() {
      // Opens flight management for the selected row with a query built by getDbqFlightGeneral,
      // passing this controller along.
      FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
      FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
      
      /** @TODO : Check row selected != -1! */

      AtfcmApplicationControllerImpl.getInstance().launchFlightManagement(getDbqFlightGeneral(), flight.getData(),
            getDestination(), this);
   }

   private DbqFlightGeneral getDbqFlightGeneral() {
      // Builds the query used by the alternate route and flight management screens. It uses normal
      // counts, and its AcFlightQuery does use the query period, which is the flight's IOBT date
      // at 00:00. A ParseException is rethrown unchecked.
      FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
      FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());

      DbqFlightGeneral newQuery = new DbqFlightGeneral();
      newQuery.setIncludeForecastFlights(includeForecastFlights());
      newQuery.setAoIds(new String[0]);

      QueryPeriod queryPeriod = new QueryPeriod();
      queryPeriod.setDate(DateHelper.createDate(flight.getData().getIobt()));
      try {
         queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
         queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
      } catch (ParseException e) {
         throw new RuntimeException(e);
      }

      newQuery.setQueryPeriod(queryPeriod);
      newQuery.setQuery(CountOption.N);

      AcFlightQuery query = new AcFlightQuery();
      query.setAdepId(flight.getData().getAdepId());
      query.setAircraftId(flight.getData().getAircraftId());
      query.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
      query.setUseQueryPeriod(StatusYesNo.Y);
      newQuery.setSelection(query);

      newQuery.setFlightQueryFields(AtfcmQueryConstants.ALTERNATE_ROUTES_PROJECTION_FIELDS);
      return newQuery;
   }

   private void launchFlightAlternatesRoutes() {
      // Shared by the Alternate Routes and Rerouting actions; updatePopupMenu decides which one is
      // enabled.
      AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY,
            getDestination(), getRoutingContext(), getDataset(), getDbqFlightGeneral(), true);
   }

    // Creates the per-flight actions, each acting on the single selected view row when triggered.
    // Restore mode creates none. The CASA message actions share one pattern: title, departure,
    // destination, aircraft id, LOBT as EOBT, IOBT and the current time as time stamp.
    @Override
    protected void initSpecificActions() {
        if (isRestoreMode()) {
            return;
        }

        this.flightDataAction = new GenericAtfcmActions.FlightDataAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Details, Point Profile and Airspace Profile open the same flight data query;
                // only the label passed to launchFlightDataQuery differs.
                DbqFlightGeneral query = getFlightDataQuery();

                AtfcmApplicationControllerImpl.getInstance().launchFlightDataQuery(getDestination(), query, true, "Details", getRoutingContext(), getDataset());
            }
        };

        this.pointProfileAction = new GenericAtfcmActions.PointProfileAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                DbqFlightGeneral query = getFlightDataQuery();

                AtfcmApplicationControllerImpl.getInstance().launchFlightDataQuery(getDestination(), query, true, "Point Profile", getRoutingContext(), getDataset());
            }
        };

        this.airspaceProfileAction = new GenericAtfcmActions.AirspaceProfileAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                DbqFlightGeneral query = getFlightDataQuery();

                AtfcmApplicationControllerImpl.getInstance().launchFlightDataQuery(getDestination(), query, true, "Airspace Profile", getRoutingContext(), getDataset());
            }
        };

        this.flightHistoryAction = new GenericAtfcmActions.FlightHistoryAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);
                // The history query uses the count option of the last successful query and selects
                // the flight by departure, aircraft id and IOBT time, not by period.
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();

                DbqFlightGeneral newQuery = new DbqFlightGeneral();
                newQuery.setIncludeForecastFlights(includeForecastFlights());

                newQuery.setAoIds(new String[0]);

                newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);

                newQuery.setQuery(lastQuery.getQuery());

                QueryPeriod qp = new QueryPeriod();
                qp.setDate(DateHelper.createDate(flightLine.getData().getIobt()));
                qp.setUntTime(DateHelper.createTimeHHMM(0L)); // 00:00
                qp.setWefTime(DateHelper.createTimeHHMM(0L));

                newQuery.setQueryPeriod(qp);

                AcFlightQuery selection = new AcFlightQuery();
                selection.setAdepId(flightLine.getData().getAdepId());
                selection.setAircraftId(flightLine.getData().getAircraftId());
                selection.setTime(DateHelper.createTimeHHMM(flightLine.getData().getIobt()));
                selection.setUseQueryPeriod(StatusYesNo.N);
                newQuery.setSelection(selection);

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_HISTORY_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

        this.opLogAction = new GenericAtfcmActions.OperationalLogAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);
                DbqFlightOplog newQuery = new DbqFlightOplog();

                int adjustmentInMinutes = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT);

                Date referenceTime;

                // For TACT and PREDICT the reference is now plus the time adjustment preference in
                // minutes. Other destinations use the date in the date selector. The log window
                // spans 24 hours either side, so an adjustment of 30 gives now+30min ±24h.
                if (getDestination() == AtfcmServerDestination.TACT || getDestination() == AtfcmServerDestination.PREDICT) {
                    referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + (((adjustmentInMinutes * 60) * 1000)));
                } else {
                    referenceTime = queryView.getDateSelector().getDate();
                }

                Period period = new Period();
                period.setStart(DateHelper.createDateTime(referenceTime.getTime() - 24 * 3600 * 1000L));
                period.setEnd(DateHelper.createDateTime(referenceTime.getTime() + 24 * 3600 * 1000L));

                newQuery.setPeriod(period);

                ArcidQuery arcidQuery = new ArcidQuery();

                arcidQuery.setId(flightLine.getData().getAircraftId());
                arcidQuery.setDetailedDataFlag(StatusYesNo.Y);

                FlightOplogAdditionalParameters additionalParameters = new FlightOplogAdditionalParameters();

                additionalParameters.setAdepId(flightLine.getData().getAdepId());
                additionalParameters.setIobt(flightLine.getData().getIobt());

                arcidQuery.setAdditionalParameters(additionalParameters);

                newQuery.setFlightOplogQuery(arcidQuery);

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_OPERATIONAL_LOG_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

        this.adepDelaysAction = new GenericAtfcmActions.DepartureAerodromeDelaysAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();

                DbqDepartureAdDelays newQuery = new DbqDepartureAdDelays();
                try {
                    // The delay period is derived from the flight's IOBT date and time; a
                    // QueryPeriodException is rethrown unchecked.
                    QueryPeriod qp = QueryPeriodUtil.getQueryPeriod(50, DateHelper.createDate(flightLine.getData().getIobt()), DateHelper.createTimeHHMM(flightLine.getData().getIobt()), null, false, false, getDestination());
                    newQuery.setQueryPeriod(qp);
                } catch (QueryPeriodException e1) {
                    throw new RuntimeException(e1);
                }

                newQuery.setQuery(lastQuery.getQuery());
                newQuery.setAdId(flightLine.getData().getAdepId());
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

        this.altRoutesAction = new GenericAtfcmActions.AlternateRoutesAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                launchFlightAlternatesRoutes();
            }
        };

        this.reroutingFunctionAction = new GenericAtfcmActions.ReroutingFunctionAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                launchFlightAlternatesRoutes();
            }
        };

        this.flightManagementAction = new GenericAtfcmActions.FlightManagementAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                launchFlightManagement();
            }
        };

        this.regulationDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();

                DbqRegulationDelays newQuery = new DbqRegulationDelays();
                try {
                    QueryPeriod qp = QueryPeriodUtil.getQueryPeriod(50, DateHelper.createDate(flightLine.getData().getIobt()), DateHelper.createTimeHHMM(flightLine.getData().getIobt()), null, false, false, getDestination());
                    newQuery.setQueryPeriod(qp);
                } catch (QueryPeriodException e1) {
                    throw new RuntimeException(e1);
                }

                newQuery.setQuery(lastQuery.getQuery());

                // The flight's most penalising regulation is queried; updatePopupMenu enables this
                // action only when that id is non-blank.
                newQuery.setRegulationId(flightLine.getData().getAssociatedRegulations().getMostPenalisingAssociatedRegulation());

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

        this.readyToDepartAction = new GenericAtfcmActions.ReadyToDepartAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                CasaParameters params = new CasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("REA");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                AtfcmApplicationControllerImpl.getInstance().launchReadyToDepartCasaMessage(getDestination(), params);
            }
        };

        this.requestForDirectImprovementAction = new GenericAtfcmActions.RequestForDirectImprovementAction() {


            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                CasaParameters params = new CasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("RFI");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                AtfcmApplicationControllerImpl.getInstance().launchRequestForDirectImprovementCasaMessage(getDestination(), params);
            }
        };

        this.sipWantedAction = new GenericAtfcmActions.SipWantedMessageAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                CasaParameters params = new CasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("SWM");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                AtfcmApplicationControllerImpl.getInstance().launchSipWantedCasaMessage(getDestination(), params);
            }
        };

        this.slotProposalAcceptAction = new GenericAtfcmActions.SlotProposalAcceptAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                SpaCasaParameters params = new SpaCasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("SPA");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                // The proposed CTOT and response deadline come from the flight's SIP data when
                // present; without it they stay unset.
                if (flightLine.getData().getSip() != null) {
                    params.setNewCTot(flightLine.getData().getSip().getProposedCtot());
                    params.setResponseBy(flightLine.getData().getSip().getResponseBy());
                }

                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalAcceptanceCasaMessage(getDestination(), params);
            }
        };

        this.slotProposalRejectAction = new GenericAtfcmActions.SlotProposalRejectAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                SrjCasaParameters params = new SrjCasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("SRJ");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                if (flightLine.getData().getSip() != null) {
                    params.setRejCTot(flightLine.getData().getSip().getProposedCtot());
                    params.setResponseBy(flightLine.getData().getSip().getResponseBy());
                }

                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalRejectionCasaMessage(getDestination(), params);
            }
        };

        this.slotMissedAction = new GenericAtfcmActions.SlotMissedAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                SmmCasaParameters params = new SmmCasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("SMM");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                // The slot missed message carries the flight's current CTOT.
                params.setCTot(flightLine.getData().getCtot());

                AtfcmApplicationControllerImpl.getInstance().launchSlotMissedCasaMessage(getDestination(), params);
            }
        };

        this.reroutingRejectAction = new GenericAtfcmActions.ReroutingRejectAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                RjtCasaParameters params = new RjtCasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("RJT");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                // The route reference is the route type name, from, to and sequence number joined
                // without separators. The response deadline is the reference's validity end.
                // Without a rerouting reference both stay unset.
                if (flightLine.getData().getReroutingReference() != null) {
                    StdRouteId stdRouteId = flightLine.getData().getReroutingReference().getStdRouteId();

                    params.setRrteref(stdRouteId.getRouteType().name() + stdRouteId.getStandardRouteId().getFrom() + stdRouteId.getStandardRouteId().getTo() + stdRouteId.getStandardRouteId().getSeqNr());

                    params.setResponseBy(flightLine.getData().getReroutingReference().getValidTo());
                }

                AtfcmApplicationControllerImpl.getInstance().launchRepouteRejectionCasaMessage(getDestination(), params);
            }
        };

        this.flightConfirmedAction = new GenericAtfcmActions.FlightConfirmedAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FcmCasaParameters params = new FcmCasaParameters();

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                params.setTitle("FCM");
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setArcid(flightLine.getData().getAircraftId());
                params.setEobtd(flightLine.getData().getLobt());
                params.setIobtd(flightLine.getData().getIobt());
                params.setTimeStamp(DateHelper.createDateTime());

                // The confirmation carries the flight's own count option.
                params.setCountOption(flightLine.getData().getCountOption());

                AtfcmApplicationControllerImpl.getInstance().launchFlightConfirmationCasaMessage(getDestination(), params);
            }
        };

        // Swap of kind S for the selected flight, against the most penalising regulation when one
        // exists. The current CTO is the LOBT date at 00:00 plus the reference location's time of
        // day. For example LOBT on day D at 09:30 with reference time 10:15 gives D 10:15.
        this.slotSwapWithFreeSlotAction = new AbstractAction("Swap 1 with a free Slot") {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                SwapSlotCasaParameters params = new SwapSlotCasaParameters();
                params.setSwapKind(SwapKind.S);
                if (flightLine.getData().getAssociatedRegulations() != null) {
                    params.setRegulationId(flightLine.getData().getAssociatedRegulations().getMostPenalisingAssociatedRegulation());
                }
                params.setArcid(flightLine.getData().getAircraftId());
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setEobtd(flightLine.getData().getLobt());

                params.setTimeStamp(DateHelper.createDateTime());

                params.setCurrentCtot(flightLine.getEorctot().getTot());

                DateTime currentCto = DateHelper.createDateTime(DateHelper.createDate(flightLine.getData().getLobt()).getTime() + flightLine.getData().getOnTheReferenceLocation().getTime().getTime());
                params.setCurrentCto(currentCto);

                AtfcmApplicationControllerImpl.getInstance().launchSwapSlotCasaMessage(getDestination(), params);
            }
        };

        // Ctrl+Alt+1, shown only in the menu.
        this.slotSwapWithFreeSlotAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
        this.slotSwapWithFreeSlotAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.slotSwapWithFreeSlotAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);

        this.slotSwapFlagAction = new AbstractAction("Swap 2 Slots (new/reset)") {

            private static final long serialVersionUID = 1L;

            // A toggle. If a flight is already flagged, the flag is cleared and Swap With gets its
            // plain name back. Otherwise the selected row is flagged and Swap With is renamed
            // after its aircraft id. The table repaints so colorProvider shows or drops the
            // highlight.
            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                // a flight is already selected for swapping: reset the selection
                if (StringUtil.isNotBlank(colorProvider.getSelectedForSwap())) {
                    colorProvider.setSelectedForSwap(null);
                    selectedFlightForSlotSwap = null;
                    slotSwapWithAction.putValue(Action.NAME, "Swap Slot with ");
                } else {
                    int row = flightListTableModel.getTable().getSelectedRow();
                    selectedFlightForSlotSwap = flightListTableModel.getObjectAtVisibleRow(row);
                    colorProvider.setSelectedForSwap(selectedFlightForSlotSwap.getData().getAircraftId());
                    slotSwapWithAction.putValue(Action.NAME, "Swap Slot with " + colorProvider.getSelectedForSwap());
                }
                flightListTableModel.getTable().repaint();
            }
        };

        this.slotSwapFlagAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
        this.slotSwapFlagAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.slotSwapFlagAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);

        // Swap of kind F between the selected flight and the flagged one. Each flight takes the
        // other's current CTO as its new CTO, and its new CTOT moves by the same difference. For
        // example CTOT 10:00, CTO 10:40 against CTO 10:55, CTOT 10:20 gives new CTOTs 10:15 and
        // 10:05.
        this.slotSwapWithAction = new AbstractAction("Swap Slot with ") {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();

                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine1 = flightListTableModel.getObjectAtVisibleRow(row);
                FlightListModelAdapter flightLine2 = selectedFlightForSlotSwap;

                SwapSlotCasaParameters params = new SwapSlotCasaParameters();
                params.setSwapKind(SwapKind.F);
                if (flightLine1.getData().getAssociatedRegulations() != null) {
                    params.setRegulationId(flightLine1.getData().getAssociatedRegulations().getMostPenalisingAssociatedRegulation());
                }
                params.setArcid(flightLine1.getData().getAircraftId());
                params.setAdep(flightLine1.getData().getAdepId());
                params.setEobtd(flightLine1.getData().getLobt());

                params.setTimeStamp(DateHelper.createDateTime());

                params.setCurrentCtot(flightLine1.getEorctot().getTot());

                DateTime currentCto = DateHelper.createDateTime(DateHelper.createDate(flightLine1.getData().getLobt()).getTime() + flightLine1.getData().getOnTheReferenceLocation().getTime().getTime());
                params.setCurrentCto(currentCto);

                params.setWithArcid(flightLine2.getData().getAircraftId());
                params.setWithAdep(flightLine2.getData().getAdepId());
                params.setWithEobtd(flightLine2.getData().getLobt());

                params.setTimeStamp(DateHelper.createDateTime());

                params.setWithCurrentCtot(flightLine2.getEorctot().getTot());

                DateTime withCurrentCto = DateHelper.createDateTime(DateHelper.createDate(flightLine2.getData().getLobt()).getTime() + flightLine2.getData().getOnTheReferenceLocation().getTime().getTime());
                params.setWithCurrentCto(withCurrentCto);

                params.setNewCto(withCurrentCto);
                params.setWithNewCto(currentCto);

                long ctoDiff = params.getNewCto().getTime() - params.getCurrentCto().getTime();
                params.setNewCtot(DateHelper.createDateTime(params.getCurrentCtot().getTime() + ctoDiff));

                long withCtoDiff = params.getWithNewCto().getTime() - params.getWithCurrentCto().getTime();
                params.setWithNewCtot(DateHelper.createDateTime(params.getWithCurrentCtot().getTime() + withCtoDiff));

                AtfcmApplicationControllerImpl.getInstance().launchSwapSlotCasaMessage(getDestination(), params);
            }
        };

        // Ctrl+Shift+Alt+W, shown only in the menu.
        this.slotSwapWithAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
        this.slotSwapWithAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.slotSwapWithAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);

        AtfcmAccessManager am = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        // Display Extra Info exists only with access to Field 15 or to the tolerance window;
        // otherwise it stays null and every user checks for that.
        if (am.hasAccessTo_FltField15(getDestination()) || am.hasAccessTo_ShowToleranceWindow(getDestination())) {
            this.displayExtraInfosAction = new AbstractAction("Display Extra Info") {

                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    retrieveExtraInfo();
                }
            };
            this.displayExtraInfosAction.putValue("Desktop Menu", DesktopMenu.ACTION);
            this.displayExtraInfosAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
        }
    }

    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    // Prints a summary of the query widgets as shown, followed by the reply table with its current
    // columns, filter description and flight count. The flow is printed once, either on the Where
    // line for Tv queries or after the AO and FMP values.
    @Override
    protected void doPrint(IPrintService printService) {
        DateTimeFormat dateFormatter = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormatter = new TimeHHMMFormat("HH:mm");
        // Print query summary
        Date date = getCurrentQuery().getQueryPeriod().getDate();
        TimeHHMM timeFrom = queryView.getWefComboBox().getSelectedTime();
        printService.setTabs(5);

        printService.print("IOBD: ", 0);
        printService.print(dateFormatter.format(date), 1);
        // In occupancy mode only the "At" time is printed; otherwise both WEF and UNT, each left
        // blank when unparsable.
        if (queryView.getOccupancyRadioButton().isEnabled()
                && queryView.getOccupancyRadioButton().isSelected()) {
            printService.print(queryView.getWefLabel().getText() + ": ", 0, 1);
            if (timeFrom != null) {
                printService.print(timeFormatter.format(timeFrom), 1);
            }
        } else {
            TimeHHMM timeTo = queryView.getUntComboBox().getSelectedTime();
            printService.print("WEF: ", 0, 1);
            if (timeFrom != null) {
                printService.print(timeFormatter.format(timeFrom), 1);
            }
            printService.print("UNT: ", 0, 1);
            if (timeTo != null) {
                printService.print(timeFormatter.format(timeTo), 1);
            }
        }

        printService.newLine();
        printService.print("TFC Type: ", 0);

        printService.print((String) queryView.getTrafficTypeComboBox().getSelectedItem(), 1);
        if (queryView.getEntryRadioButton().isEnabled()
                || queryView.getOccupancyRadioButton().isEnabled()) {
            if (queryView.getEntryRadioButton().isSelected()) {
                printService.print("Entry", 1, 1);
            } else if (queryView.getOccupancyRadioButton().isSelected()) {
                printService.print("Occupancy", 1, 1);
            }
            printService.print(" Counts", 1);
        }

        AbstractQueryAdapter queryAdapter = (AbstractQueryAdapter) queryView.getWhereComboBox().getSelectedItem();
        printService.newLine();
        printService.print("Where: ", 0);
        printService.print(queryAdapter.getLabel(), 1);
        printService.print("Is: ", 0, 1);
        printService.print((String) queryView.getIsComboBox().getSelectedItem(), 1);
        boolean newRowStarted = false;
        if (replyView.getReadyCheckBox().isVisible() && replyView.getReadyCheckBox().isSelected()) {
            printService.newLine();
            printService.newLine();
            printService.print("READY Flights Only", 1, 1);
            newRowStarted = true;
        }
        String trafficVolumeId = replyView.getTrafficVolumeIdValueLabel().getText();
        if (replyView.getTrafficVolumeIdValueLabel().isVisible() && !StringUtil.isEmpty(trafficVolumeId)) {
            if (!newRowStarted) {
                printService.newLine();
                printService.newLine();
                newRowStarted = true;
            }
            printService.print("Traffic Volume ID ", 0, 1);
            printService.print(trafficVolumeId, 1);
        }
        String location = replyView.getLocationValueLabel().getText();
        if (replyView.getLocationValueLabel().isVisible() && !StringUtil.isEmpty(location)) {
            if (!newRowStarted) {
                printService.newLine();
                printService.newLine();
                newRowStarted = true;
            }
            printService.print("Location ", 0, 1);
            printService.print(location, 1);
        }
        // flowPrinted keeps the later flow block from printing the flow a second time.
        boolean flowPrinted = false;
        String flowText = (String) queryView.getFlowComboBox().getSelectedItem();
        if (queryAdapter.getDiscriminator() == FlightQuery.Discriminator._atfcm_TvFlightQuery
                && queryView.getFlowComboBox().isVisible()) {
            if (flowText != null && !flowText.trim().equals("")) {
                printService.print("Flow: ", 0, 1);
                printService.print(flowText, 1);
                flowPrinted = true;
            }
        }
        if (queryView.getFlPanel().isVisible()) {
            DecimalFormat flFormat = new DecimalFormat("000");
            printService.print("MAX: ", 0, 1);
            printService.print(flFormat.format(getMaximumFl()), 1);
            printService.print("MNM: ", 0, 1);
            printService.print(flFormat.format(getMinimumFl()), 1);
        }
        if (queryView.getCategoryPanel().isVisible()) {
            printService.print("Category: ", 0, 1);
            printService.print(CapacityCategoryHelper.getDescription(getCapacityCategory()),
                    1);
        }
        String ao = (String) queryView.getAoComboBox().getSelectedItem();
        boolean newLine = false;
        if (queryView.getAoComboBox().isVisible()) {
            if (ao != null && !ao.trim().equals("")) {
                printService.newLine();
                newLine = true;
                printService.print("AO(s): ", 0);

                printService.print(ao, 1);
            }
        }
        String fmp = (String) queryView.getFmpComboBox().getSelectedItem();
        if (queryView.getFmpComboBox().isVisible()) {
            if (fmp != null && !fmp.trim().equals("")) {
                if (!newLine) {
                    printService.newLine();
                }
                printService.print("FMP: ", 0);
                printService.print(fmp, 1);
            }
        }
        if (queryView.getFlowComboBox().isVisible()) {
            if (flowText != null && !flowText.trim().equals("")) {
                if (!flowPrinted) {
                    if (!newLine) {
                        printService.newLine();
                    }
                    printService.print("Flow: ", 0);
                    printService.print(flowText, 1);
                }
            }
        }
        // VFR/OAT
        if (queryView.getInvisibleFlightCheckBox().isVisible()) {
            printService.newLine();
            printService.print("Show VFR/OAT at Aerodrome: ", 0);
            printService.print(queryView.getInvisibleFlightCheckBox().isSelected() ? "Yes" : "No",
                    1);
        }

        // COMPARE
        if (queryView.getCompareCheckBox().isSelected()) {
            Object objCompareWith = queryView.getWithComboBox().getSelectedItem();
            String compareWith = objCompareWith != null ? objCompareWith.toString() : "";
            printService.newLine();
            printService.print("Compare: ", 0);
            printService.print(compareWith, 1);
        }
        printService.resetTabs();
        FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
        // Print reply table
        printService.print(replyView.getFlightCountLabel().getText()
                        + OperatorFilterHidableTableModel.getFilterDescription(model),
                1,
                1);
        // Relative print widths are keyed by header text. Each visible header needs an entry,
        // since the lookup result is unboxed into a double below. Both RFL and ARF are listed
        // because the header switches with the traffic kind.
        HashMap<String, Double> widthMap = new HashMap<String, Double>();
        widthMap.put("ENTRY", 1.1);
        widthMap.put("OVER", 1.1);
        widthMap.put("TOT", 1.1);
        widthMap.put("TA", 1.1);
        widthMap.put("TOT/TA", 1.1);
        widthMap.put("STA", 0.6);
        widthMap.put("ARCID", 1.2);
        widthMap.put("ATYP", 0.8);
        widthMap.put("ADEP", 0.8);
        widthMap.put("ADES", 0.8);
        widthMap.put("RM", 1.2);
        widthMap.put("D", 0.4);
        widthMap.put("T", 0.3);
        widthMap.put("RFL", 0.6);
        widthMap.put("ARF", 0.6);
        widthMap.put("IOBT", 1.1);
        widthMap.put("LV", 1.0);
        widthMap.put("U", 0.4);
        widthMap.put("M", 0.4);
        widthMap.put("E/CTOT", 1.1);
        widthMap.put("X", 0.4);
        widthMap.put("F", 0.4);
        widthMap.put("S", 0.4);
        widthMap.put("CL", 0.4);
        widthMap.put("AT", 0.4);
        widthMap.put("TW", 1.3);
        widthMap.put("A/TTOT", 1.0);
        widthMap.put("Delay", 1.0);
        widthMap.put("E/C/ATA", 1.0);
        widthMap.put("R", 0.4);
        widthMap.put("Opp", 0.6);
        widthMap.put("W", 0.4);
        widthMap.put("MSG", 0.8);
        widthMap.put("REGUL+", 1.3);
        widthMap.put("O", 0.4);
        widthMap.put("TI", 0.4);
        widthMap.put("EFL", 0.6);
        widthMap.put("TM", 0.4);
        widthMap.put("XFL", 0.6);
        widthMap.put("TO", 0.4);
        widthMap.put("I", 0.4);
        widthMap.put("Origin", 1.0);
        widthMap.put("D.Time", 1.0);
        widthMap.put("D.Level", 1.0);
        widthMap.put("D.Pos", 1.0);
        widthMap.put("CCAMS", 1.0);
        widthMap.put("TOBT", 1.0);
        widthMap.put("TSAT", 1.0);
        widthMap.put("TT", 0.5);
        widthMap.put("YY", 0.6);
        HashMap<String, Format> formatMap = new HashMap<String, Format>();
        // Print formats are registered under each column name and each of its aliases, so a header
        // renamed by traffic kind still finds its format.
        for (FlightListTableModel.Columns column : FlightListTableModel.Columns.values()) {
            formatMap.put(column.getColumnName(), column.getPrintFormat());
            for (String alias : column.getColumnAliases()) {
                formatMap.put(alias, column.getPrintFormat());
            }
        }
        Font tableFont = model.getTable().getFont().deriveFont(8f);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8f);
        JTable table = replyView.getFlightsTable();
        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();
        String[] header = new String[colCount];
        TableColumnModel columnModel = replyView.getFlightsTable().getColumnModel();
        Format[] formats = new Format[colCount];
        double[] widths = new double[colCount];
        for (int i = 0; i < colCount; i++) {
            String columnName = columnModel.getColumn(i).getHeaderValue().toString();
            header[i] = columnName;
            formats[i] = formatMap.get(columnName);
            widths[i] = widthMap.get(columnName);
        }
        // Values are copied column by column from the table's view, so print order follows the
        // on-screen sorting and filtering.
        Object[][] finalOutput = new Object[colCount][rowCount];
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = table.getValueAt(j, i);
            }
        }
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formats, widths, tableFont);
        printService.resetTabs();
    }

    @Override
    protected boolean isQueryChanged(DbqFlightGeneral currentQuery, DbqFlightGeneral backupQuery) {
        // A query counts as changed whenever it is not equal to the backup.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void normalProposalChanged() {
        // ARCHIVE always keeps normal counts, so the toggle is ignored there.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        }
    }

    // Rebuilds the Is editor for the selection kind with its length limit, allowed characters,
    // history and current value. The listeners move from the old editor to the new one, so the old
    // editor stops reporting and Enter keeps launching the query. The Ao value is shown as
    // comma-joined ids.
    private void setIsEditors(DbqFlightGeneral currentQuery) {
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        String[] suggestedValues = null;
        int maxLength = 0;
        String allowedChars = null;
        Object selectedItem = null;
        switch (FlightQuery.discriminator(currentQuery.getSelection())) {
            case _atfcm_TvFlightQuery:
                maxLength = 8;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID);
                selectedItem = ((TvFlightQuery) currentQuery.getSelection()).getTvId();
                break;
            case _atfcm_AsFlightQuery:
                maxLength = 12;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID);
                selectedItem = ((AsFlightQuery) currentQuery.getSelection()).getAirspaceId();
                break;
            case _atfcm_AdFlightQuery:
                maxLength = 4;
                allowedChars = atfmDefDomain.getDefinitionDomain("ALPHABETIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_AERODROME_ID);
                selectedItem = ((AdFlightQuery) currentQuery.getSelection()).getAdId();
                break;
            case _atfcm_AzFlightQuery:
                maxLength = 8;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID);
                selectedItem = ((AzFlightQuery) currentQuery.getSelection()).getAzId();
                break;
            case _atfcm_SpFlightQuery:
                maxLength = 5;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_POINT_ID);
                selectedItem = ((SpFlightQuery) currentQuery.getSelection()).getPointId();
                break;
            case _atfcm_AoFlightQuery:
                maxLength = 39;
                allowedChars = atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_COMMA");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS);
                selectedItem = arrayToDelimitedString(((AoFlightQuery) currentQuery.getSelection()).getAoIds());
                break;
            case _atfcm_RgFlightQuery:
                maxLength = 8;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_REGULATION_ID);
                selectedItem = ((RgFlightQuery) currentQuery.getSelection()).getRegulationId();
                break;
            default:
                break;
        }
        JComboBox<String> isComboBox = queryView.getIsComboBox();
        JTextField currentEditorComponent = (JTextField) isComboBox.getEditor().getEditorComponent();
        currentEditorComponent.removeKeyListener(enterListener);
        currentEditorComponent.getDocument().removeDocumentListener(isDocumentAdapter);
        BasicComboBoxEditor newEditor = new QueryComboBoxEditor(maxLength, 2, allowedChars);
        JTextField newEditorComponent = (JTextField) newEditor.getEditorComponent();

        // Pass the appropriate attributes to the editor field
        newEditorComponent.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        newEditorComponent.addKeyListener(enterListener);
        newEditorComponent.getDocument().addDocumentListener(isDocumentAdapter);

        isComboBox.setSelectedItem("");
        isComboBox.setEditor(newEditor);
        isComboBox.setModel(new DefaultComboBoxModel<String>(suggestedValues));
        isComboBox.setSelectedItem(selectedItem);
        isComboBox.setEditable(true);
        AbstractQueryAdapter queryAdapter = (AbstractQueryAdapter) queryView.getWhereComboBox().getSelectedItem();
        queryView.setIsToolTip(queryAdapter.getToolTip());
    }

    // Only Ad and Az selections have a capacity category; other kinds give null.
    private static CapacityCategory getSelectionCapacityCategory(FlightQuery selection) {
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_AdFlightQuery:
                return (((AdFlightQuery) selection).getCapacityCategory());
            case _atfcm_AzFlightQuery:
                return (((AzFlightQuery) selection).getCapacityCategory());
        }
        return null;
    }

    private void updateCapacityCategory(FlightQuery selection) {
        // Shows the selection's category on the radio buttons, with Global for kinds without one;
        // an unknown category throws.
        CapacityCategory category = getSelectionCapacityCategory(selection);
        if (category != null) {
            switch (category) {
                case G:
                    queryView.getGlobalRadioButton().setSelected(true);
                    break;
                case D:
                    queryView.getDepartureRadioButton().setSelected(true);
                    break;
                case A:
                    queryView.getArrivalRadioButton().setSelected(true);
                    break;
                default:
                    throw new RuntimeException("Unexpected value for capacity category: " + category);
            }
        } else {
            queryView.getGlobalRadioButton().setSelected(true);
        }
    }

	//******************************************************************************************************************
    // Protected methods
    //******************************************************************************************************************

    /** {@inheritDoc} */
    @Override protected void refreshQueryViewContent(final selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral currentQuery) {
        // Rebuilds every query widget from the given query. isInitCompleted stays false
        // throughout, so the events fired by setting widgets do not write back or signal edits.
        // The query must carry projection fields, or an exception is thrown.
        this.queryView.getDateSelector().setRestoreMode(this.isRestoreMode());

        this.queryView.getDateSelector().setSimulationDates(getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getStart()), getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getEnd()));

        this.isInitCompleted = false;

        // Get the appropriate selection object and refresh the view

        final FieldId[] fieldIds;
        String flowId = null;

        final FlightQuery selection = currentQuery.getSelection();

        // Only the flow id (Tv) and the flight level texts (Sp) are read here. Unset levels leave
        // the fields' current text.
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                flowId = ((TvFlightQuery) selection).getFlowId();
                break;
            case _atfcm_SpFlightQuery:
                final DecimalFormat flFormat = new DecimalFormat("000");
                final SpFlightQuery spFlightQuery = (SpFlightQuery) selection;
                if (!spFlightQuery.isMaxFlNull()) {
                    this.queryView.getMaximumTextField().setText(flFormat.format(spFlightQuery.getMaxFl()));
                }
                if (!spFlightQuery.isMinFlNull()) {
                    this.queryView.getMinimumTextField().setText(flFormat.format(spFlightQuery.getMinFl()));
                }
                break;
            default:
                break;
        }

        fieldIds = currentQuery.getFlightQueryFields();

        if (fieldIds != null && fieldIds.length > 0) {
            // Check if we need to compare with another traffic type
            TrafficKind cmpTrafficKind = null;
            // The first COMPARE_WITH_* id found decides whether compare is ticked and which kind
            // the with combo box selects.
            for (final FieldId id : fieldIds) {
                if (id == FieldId.COMPARE_WITH_LOAD) {
                    cmpTrafficKind = TrafficKind.TL;
                    break;
                }
                if (id == FieldId.COMPARE_WITH_DEMAND) {
                    cmpTrafficKind = TrafficKind.TD;
                    break;
                }
                if (id == FieldId.COMPARE_WITH_REGULATED_DEMAND) {
                    cmpTrafficKind = TrafficKind.RD;
                    break;
                }
            }
            if (cmpTrafficKind != null) {
                this.queryView.getCompareCheckBox().setSelected(true);
                this.updateWithComboBox(currentQuery.getTrafficKind(), cmpTrafficKind);
            } else {
                this.queryView.getCompareCheckBox().setSelected(false);
                this.queryView.getWithComboBox().setEnabled(false);
                this.updateWithComboBox(currentQuery.getTrafficKind(), null);
            }

            setTableColumns();

            // Select the appropriate query panel editor
            AbstractQueryAdapter queryAdapter = null;
            final FlightQuery.Discriminator currentQueryDiscriminator = FlightQuery.discriminator(selection);

            // Loop all the queries editors to find the right one
            final ComboBoxModel<AbstractQueryAdapter> whereModel = this.queryView.getWhereComboBox().getModel();
            // Selects the adapter matching the query's kind. Its item event reaches whereChanged,
            // which ignores it while initialisation is pending, so the query's selection is kept.
            for (int i = 0; i < whereModel.getSize(); i++) {
                queryAdapter = whereModel.getElementAt(i);
                if (queryAdapter.getDiscriminator() == currentQueryDiscriminator) {
                    whereModel.setSelectedItem(queryAdapter);
                    break;
                }
            }
            // Set the fields visual related to this adapter as editable or not editable
            setComponentVisibility(queryAdapter);
            setIsEditors(currentQuery);
            hideColumns();

            //Update now the values dependent from the setIsEditors
            this.queryView.getAoComboBox().setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS)));
            this.queryView.getAoComboBox().setSelectedItem(arrayToDelimitedString(currentQuery.getAoIds()));

            this.queryView.getFmpComboBox().setSelectedItem(currentQuery.getPenalisingTvSetId());

            this.queryView.getFlowComboBox().setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID)));
            this.queryView.getFlowComboBox().setSelectedItem(flowId);

            // Initialize the states of the invisible Flight check box
            InvisibleFlightCheckboxHelper.updateInvisibleFlightCheckboxState(this.queryView.getInvisibleFlightCheckBox(), selection, this.getDestination());

            // Set visibility of "Show forecast flight" checkbox regarding user access
            final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(this.getContext());
            // The forecast checkbox is visible only with access, and is read-only for ARCHIVE.
            this.queryView.getShowForecastCheckBox().setVisible(accessManager.hasAccessTo_ShowForecastFlights(this.getDestination()));
            this.queryView.getShowForecastCheckBox().setEnabled(this.getDestination() != AtfcmServerDestination.ARCHIVE);
            this.queryView.getShowForecastCheckBox().setSelected(currentQuery.getIncludeForecastFlights() == StatusYesNo.Y);

            // Handling capacityCategory desactivation and deselection depending on the type of query
            updateCapacityCategory(selection);

            // Set the Flight/counts duration

            // type of count calculation depends upon the type of selection
            CountsCalculationType countsCalculationType = null;

            // Only Tv, As and Ao selections carry a counts type; other kinds are shown as entry
            // counts.
            switch (FlightQuery.discriminator(selection)) {
                case _atfcm_TvFlightQuery:
                    countsCalculationType = ((TvFlightQuery) selection).getCountsCalculationType();
                    break;
                case _atfcm_AsFlightQuery:
                    countsCalculationType = ((AsFlightQuery) selection).getCountsCalculationType();
                    break;
                case _atfcm_AoFlightQuery:
                    countsCalculationType = ((AoFlightQuery) selection).getCountsCalculationType();
                    break;
                default:
                    countsCalculationType = CountsCalculationType.E;
            }

            this.updateEntryOrOccupancy(countsCalculationType);

            // In occupancy mode the duration combo box is set from UNT minus WEF when that lies in
            // 1..20 minutes, for example WEF 10:00 and UNT 10:12 select 12.
            if (countsCalculationType == CountsCalculationType.O && this.getCurrentQuery().getQueryPeriod() != null && this.getCurrentQuery().getQueryPeriod().getUntTime() != null && this.getCurrentQuery().getQueryPeriod().getWefTime() != null) {
                final int duration = (int) ((this.getCurrentQuery().getQueryPeriod().getUntTime().getTime() - this.getCurrentQuery().getQueryPeriod().getWefTime().getTime()) / 1000l / 60l);
                if (duration > 0 && duration <= 20) {
                    this.queryView.getDurationComboBox().setSelectedItem(new Integer(duration));
                }
            }

            // Traffic Type

            final String trafficType = TrafficTypeHelper.forName(currentQuery.getTrafficKind());
            // A traffic kind without a display name cannot be shown, so it throws.
            if (trafficType != null) {
                this.queryView.getTrafficTypeComboBox().setSelectedItem(trafficType);
            } else {
                throw new RuntimeException("Unable to set traffic type!");
            }

            // adjust the query period and show the adjusted values in the view

            try {
                // Adjusts the period the same way doLaunchQuery does and shows it in the view. The
                // date is then read back from the selector, so query and view show the same date.
                final boolean isAoAvailable = ((selveria.cfmu.cua.domain.atfcm.FlightQuery.discriminator(currentQuery.getSelection()) == selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator._atfcm_AoFlightQuery) || currentQuery.getAoIds().length > 0);
                final QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
                final QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(0, queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, isAoAvailable, this.getDestination());

                // we set it in the model
                this.getCurrentQuery().setQueryPeriod(adjustedPeriod);

                // and we also set it inside the view
                this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
                this.queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
                this.queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());

                this.getCurrentQuery().getQueryPeriod().setDate(this.queryView.getDateSelector().getDate());

            } catch (final QueryPeriodException ex) {
                // put what we have before the exception occurred...
                this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
                this.queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
                this.queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
                this.showErrorMessage(ex.getMessage());
                this.queryView.getUntComboBox().requestFocus();
            }

        } else {
            throw new RuntimeException("No Flight Query Fields set!");
        }

        this.isInitCompleted = true;

        this.queryView.getIsComboBox().requestFocus();
    }

    /** {@inheritDoc} */
    @Override protected void refreshQueryViewState() {
        // Restore mode disables every query widget whatever the controller's activity.
        // Entry/occupancy buttons are enabled only for Tv, As and Ao selections.
        final boolean active = this.isRestoreMode() ? false : this.isActive();

        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getWefComboBox().setEnabled(active);
        this.queryView.getUntComboBox().setEnabled(active);
        this.queryView.getDurationComboBox().setEnabled(active);

        boolean isEntryOrOccupancyAvailable = false;
        switch (FlightQuery.discriminator(this.getCurrentQuery().getSelection())) {
            // The Entry / Occupancy widgets are only available for Tv, As and Ao queries
            case _atfcm_TvFlightQuery:
            case _atfcm_AsFlightQuery:
            case _atfcm_AoFlightQuery:
                isEntryOrOccupancyAvailable = true;
                break;

            case _atfcm_SpFlightQuery:
            default:
                isEntryOrOccupancyAvailable = false;
                break;
        }
        this.queryView.getEntryRadioButton().setEnabled(isEntryOrOccupancyAvailable && active);
        this.queryView.getOccupancyRadioButton().setEnabled(isEntryOrOccupancyAvailable && active);


        this.queryView.getTrafficTypeComboBox().setEnabled(active);

        this.queryView.getWhereComboBox().setEnabled(active);
        this.queryView.getIsComboBox().setEnabled(active);

        this.queryView.getFlowComboBox().setEnabled(active);
        this.queryView.getAoComboBox().setEnabled(active);
        this.queryView.getFmpComboBox().setEnabled(active);
        this.queryView.getMaximumTextField().setEnabled(active);
        this.queryView.getMinimumTextField().setEnabled(active);

        this.queryView.getGlobalRadioButton().setEnabled(active);
        this.queryView.getDepartureRadioButton().setEnabled(active);
        this.queryView.getArrivalRadioButton().setEnabled(active);


        this.queryView.getCompareCheckBox().setEnabled(active);
        // The invisible-flight checkbox stays disabled in ARCHIVE; the with combo box follows the
        // compare checkbox.
        this.queryView.getInvisibleFlightCheckBox().setEnabled(this.getDestination() != AtfcmServerDestination.ARCHIVE && active);
        this.queryView.getWithComboBox().setEnabled(this.queryView.getCompareCheckBox().isSelected() && active);

    }

    /**
     * Look through the component hierarchy for a component whose class name ends with the given name.
     * @param parent Component
     * @param klass
     *                String
     * @return the matching Component, or null if none is found
     */
    private Component getChildOfClass(Component parent, String klass) {
        // Depth-first search. Class.toString() yields "class " plus the full name, so matching on
        // the name's ending works. Returns the first match, or null.
        if (parent.getClass().toString().endsWith(klass)) {
            return parent;
        } else if (parent instanceof Container) {
            Component[] children = ((Container) parent).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component child = getChildOfClass(children[i], klass);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Hide the flight details part of the split pane, if the preference for the destination said so
     */
    private void hideFlightDetailsPanel() {
        // if the replyView is non-displayable, it's too soon.
        if (!this.replyView.getSplitPane().isDisplayable()) {
            return;
        }


        // Shows details unless the destination's preference says otherwise; destinations without a
        // preference always show them.
        boolean mustShowFlightDetails = true;

        switch (this.getDestination()) {
            case ARCHIVE:
                mustShowFlightDetails = ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE)).booleanValue();
                break;
            case PREDICT:
                mustShowFlightDetails = ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_PREDICT)).booleanValue();
                break;
            case TACT:
                mustShowFlightDetails = ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM)).booleanValue();
                break;
            default:
                break;
        }

        if (!mustShowFlightDetails) {
            // find the button "hide" in the split pane divider and click it
            JButton bttn = (JButton) getChildOfClass(this.replyView.getSplitPane(), "javax.swing.plaf.basic.BasicSplitPaneDivider$2");
            boolean isHidden = false;
            if (bttn != null) {
                for (ActionListener curListener : bttn.getActionListeners()) {
                    curListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                                bttn.getActionCommand()));
                    isHidden = true;
                    break;
                }
            }
            if (!isHidden) {
                LoggerAccess.getLogger().log("Unable to hide the flight details panel!");
            }
        }
    }

    /**
     * Set a new header renderer for the T column, adding the visible flight type counts to its tooltip text.
     */
    private void setTooltipForColumnT() {
        // Looks up the T column by header text; without it nothing is installed. The new renderer
        // inserts the visible flight type counts before the closing </html> of the base tooltip,
        // so that tooltip is expected to be HTML.
        final TableColumnModel columnModel = this.replyView.getFlightsTable().getTableHeader().getColumnModel();
        int tCol = -1;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getHeaderValue().equals("T")) {
                tCol = i;
                break;
            }
        }

        if (tCol == -1) {
            return;
        }

        this.replyView.getFlightsTable().getTableHeader().getColumnModel().getColumn(tCol).setHeaderRenderer(new ChmiHidableAndSortableTableHeaderRenderer() {
			private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

                final JComponent def;
                final StringBuffer enrichedToolTipText;

                def = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                enrichedToolTipText = new StringBuffer(def.getToolTipText());

                enrichedToolTipText.insert(enrichedToolTipText.indexOf("</html>"), getVisibleFlightTypeCountSummary());
                def.setToolTipText(enrichedToolTipText.toString());
                return def;
            }
        });
    }


    /**
     * Set a new header renderer for the CL column, whose tooltip text shows the CTOT characteristics of the
     * underlying TableModel content.
     */
    private void setTooltipForColumnCL() {
        // The CTOT characteristics tooltip is computed from the original content, so rows hidden
        // by filters are counted too.
        final TableColumnModel columnModel = this.replyView.getFlightsTable().getTableHeader().getColumnModel();
        int clIndex = -1;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getHeaderValue().equals("CL")) {
                clIndex = i;
                break;
            }
        }

        if (clIndex == -1) {
            return;
        }

        this.replyView.getFlightsTable().getTableHeader().getColumnModel().getColumn(clIndex).setHeaderRenderer(new ChmiHidableAndSortableTableHeaderRenderer() {
			private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

                final JComponent def;

                def = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                final FlightListTableModel tableModel = (FlightListTableModel) table.getModel();
                def.setToolTipText(CTOTCharacteristicsUtil.getFlightCtotCharacteristicsTooltip(tableModel.getOriginalContent()));

                return def;
            }
        });
    }



    /**
     * Set a new header renderer for the I column, whose tooltip text explains the intruder indicator values.
     */
    private void setTooltipForColumnI() {
        // The intruder tooltip is fixed text; only the column lookup by header text can skip it.
        final TableColumnModel columnModel = this.replyView.getFlightsTable().getTableHeader().getColumnModel();
        int tCol = -1;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getHeaderValue().equals("I")) {
                tCol = i;
                break;
            }
        }

        if (tCol == -1) {
            return;
        }

        this.replyView.getFlightsTable().getTableHeader().getColumnModel().getColumn(tCol).setHeaderRenderer(new ChmiHidableAndSortableTableHeaderRenderer() {
			private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                final JComponent def = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                final StringBuffer enrichedToolTipText = new StringBuffer();
                enrichedToolTipText.append("<html>");
                enrichedToolTipText.append("<b>Intruder Indicator</b><br/>(");
                enrichedToolTipText.append("<b>H</b>=Horizontal Intruder,<br/>");
                enrichedToolTipText.append("<b>V</b>=Vertical Intruder,<br/>");
                enrichedToolTipText.append("<b>M</b>=Mixed (Vertical + Horizontal) Intruder,<br/>");
                enrichedToolTipText.append("blank=Not an Intruder)");
                enrichedToolTipText.append("</html>");
                def.setToolTipText(enrichedToolTipText.toString());
                return def;
            }
        });
    }

    private String getVisibleFlightTypeCountSummary() {
        // Counts visible rows by flight type. T flights in the future are counted separately under
        // lowercase "t" and labelled "(Future ATOT)"; the key is uppercased to look up the
        // description. For example three past and one future T flight give two lines. Line order
        // follows the HashMap.
        Map<String, Integer> flightTypeCounts = new HashMap<>();
        List<FlightListModelAdapter> model =
            ((FlightListTableModel) replyView.getFlightsTable().getModel())
                .getVisibleContent();
        for (FlightListModelAdapter elem : model) {
            final FlightType elementFlightType =
                elem.getData().getFlightType();
            String flightTypeToShow;
            if (elementFlightType == FlightType.T && elem.isInTheFuture()) {
                flightTypeToShow = "t";
            } else {
                flightTypeToShow = elementFlightType.toString();
            }
            Integer count = flightTypeCounts.get(flightTypeToShow);
            if (count == null) {
                count = 1;
            } else {
                final Integer integer = count;
                count = Integer.valueOf(count.intValue() + 1);
            }
            flightTypeCounts.put(flightTypeToShow, count);
        }
        // now build a string with the info
        StringBuilder sb = new StringBuilder();
        for (String key : flightTypeCounts.keySet()) {
            sb.append("<br/>");
            sb.append(
                FlightTypeHelper.getDescription(FlightTypeHelper
                    .fromName(key.toUpperCase())));
            if (key.equals("t")) {
                sb.append(" (Future ATOT)");
            }
            sb.append(": <b>");
            sb.append(flightTypeCounts.get(key));
            sb.append("</b>");
        }
        return sb.toString();
    }

    // Loads a reply into the table, updates tooltips, plot state, selection and the regulation
    // header labels. A null reply or result set empties the table and disables the per-flight
    // actions.
    @Override
    protected void refreshReplyViewContent(final DbrFlightGeneral results) {
        // The partial shift state is reset when the query changed,
        // unless the previous result comes from a shift
        boolean resetPartialShift = getPreviousSuccessfulQuery() != null
            && getLastSuccessfulQuery() != null
            && !isQueryShifted()
            && isQueryChanged(getPreviousSuccessfulQuery(),
                getLastSuccessfulQuery());

        // Partial shifting restarts from zero after a genuinely new query, but not after a shift
        // or when no previous success exists.
        if (resetPartialShift) {
            countStep = 0;
        }
        setTableHeaderColor();
        if (results != null && ((results.getResultset() != null))) {
            final FieldDataSet[] data = results.getResultset().getFlights();
            List<FlightListModelAdapter> list =
                new ArrayList<FlightListModelAdapter>();

            for (int i = 0; i < data.length; i++) {
                // Null entries in the reply are skipped, so the row count may be lower than the
                // reply's array length.
                if (data[i] != null) {
                    list.add(new FlightListModelAdapter(data[i], results
                        .getTimeStamp(), results.getTrafficKind()));

                }
            }

            final FlightListModelAdapter[] adapters =
                list.toArray(new FlightListModelAdapter[] {});
            boolean isCherryPickedFlightQuery = false;
            String regulationQueryString = null;
            FlightListTableModel tableModel =
                (FlightListTableModel) replyView.getFlightsTable().getModel();
            tableModel.setContent(adapters);
            if (getLastSuccessfulQuery() != null) {
                final FlightQuery selection =
                    getLastSuccessfulQuery().getSelection();
                // For regulation queries the model is told which regulation was queried, so it can
                // treat those flights as picked for that regulation.
                switch (FlightQuery.discriminator(selection)) {
                case _atfcm_RgFlightQuery:
                    isCherryPickedFlightQuery = true;
                    regulationQueryString =
                        ((RgFlightQuery) selection).getRegulationId();
                    break;
                default:
                    break;
                }
            }
            tableModel.setCherryPickedRegulation(regulationQueryString,
                isCherryPickedFlightQuery);
            setTooltipForColumnT();
            setTooltipForColumnCL();
            setTooltipForColumnI();
            replyView.getSuspendedFlightListButton().setEnabled(
                !isRestoreMode());
            if (plotAllAction != null) {

                // Parsed as "no previous success, or (not shifted and changed)". A new query with
                // Plot All on removes the old plot and resets the toggle. The same query refreshed
                // or shifted keeps Plot All on and replots the new rows.
                boolean queryUpdated =
                    getPreviousSuccessfulQuery() == null
                        || !isQueryShifted()
                        && isQueryChanged(getPreviousSuccessfulQuery(),
                            getLastSuccessfulQuery());
                boolean shouldPlotAll =
                    (Boolean) plotAllAction.getValue("Action Selected");
                if (queryUpdated && shouldPlotAll) {
                    unplotAll();
                    resetPlotAction();
                    shouldPlotAll = false;
                }
                if (shouldPlotAll) {
                    plotAll();
                }
            }
        } else {
            ((FlightListTableModel) replyView.getFlightsTable().getModel())
                .setContent(new FlightListModelAdapter[] {});
            replyView.getSuspendedFlightListButton().setEnabled(false);
            disablePopupMenu();
        }
        // always hide last selected flight details (if any)
        hideFlightDetailsPanel();

        // Selects the first row when there are rows; with none the index is −1.
        int index =
            Math.min(replyView.getFlightsTable().getRowCount() - 1,
                0);
        replyView.getFlightsTable().getSelectionModel()
            .setSelectionInterval(index, index);
        if (results != null) {
            // The traffic volume and location labels are shown only for regulation replies outside
            // ARCHIVE. The location is prefixed by its kind, for example "AD " plus the id.
            boolean isHeaderVisible = FlightQuery.discriminator(
                getCurrentQuery().getSelection()) == FlightQuery.Discriminator._atfcm_RgFlightQuery
                && getDestination() != AtfcmServerDestination.ARCHIVE;
            if (isHeaderVisible) {
                RgFlightReply selection =
                    (RgFlightReply) (Object) results.getSelectedFlightReply();
                replyView.getTrafficVolumeIdValueLabel().setText(
                    selection.getTrafficVolumeId());
                ReferenceLocationId rli =
                    selection.getReferenceLocId().getId();
                StringBuffer locationBuffer = new StringBuffer();
                switch (ReferenceLocationId.discriminator(rli)) {
                case _atfcm_ReferenceLocationIdAd:
                    locationBuffer.append("AD ");
                    locationBuffer.append(((ReferenceLocationIdAd) (Object) rli).getId());
                    break;

                case _atfcm_ReferenceLocationIdAs:
                    locationBuffer.append("AS ");
                    locationBuffer.append(((ReferenceLocationIdAs) (Object) rli).getId());
                    break;

                case _atfcm_ReferenceLocationIdAz:
                    locationBuffer.append("AZ ");
                    locationBuffer.append(((ReferenceLocationIdAz) (Object) rli).getId());
                    break;

                case _atfcm_ReferenceLocationIdSp:
                    locationBuffer.append("SP ");
                    locationBuffer.append(((ReferenceLocationIdSp) (Object) rli).getId());
                    break;
                default:
                    break;
                }
                replyView.getLocationValueLabel().setText(
                    locationBuffer.toString());
            }
            replyView.getTrafficVolumeIdLabel().setVisible(isHeaderVisible);
            replyView.getTrafficVolumeIdValueLabel().setVisible(isHeaderVisible);
            replyView.getLocationLabel().setVisible(isHeaderVisible);
            replyView.getLocationValueLabel().setVisible(isHeaderVisible);
        }
        if (replyView.getFlightsTable().getRowCount() > 0) {
            // Focus is requested later on the event thread, after the current reply handling has
            // finished.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    replyView.getFlightsTable().requestFocusInWindow();
                }
            });
        }
    }

    @Override
    protected void refreshReplyViewState() {
        // The suspended list button needs a result, an active controller, and neither restore nor
        // simulation mode.
        boolean active = isActive();
        replyView.getReadyCheckBox().setEnabled(active);
        replyView.getSuspendedFlightListButton().setEnabled(
            !isRestoreMode() && !isSimulationMode() ? getLastResult() != null
                && active : false);
    }

    private void refreshFlightCountLabel() {
        // Shows "total flights" when nothing is filtered, otherwise "shown/total". For example 12
        // visible of 40 gives "12/40 flights", and a single flight gives "1 flight". The plural
        // follows the total.
        FlightListTableModel model =
            (FlightListTableModel) replyView.getFlightsTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        if (total == shown) {
            replyView.getFlightCountLabel().setText(
                Integer.toString(total) + (total == 1 ? " flight" : " flights"));
        } else {
            replyView.getFlightCountLabel().setText(
                Integer.toString(shown) + "/" + Integer.toString(total)
                    + (total == 1 ? " flight" : " flights"));
        }
    }

    @Override
    protected void refreshSpecificActionState() {

        // Per-flight actions stay enabled only while the controller is active, the query is
        // unedited, results are current and no refresh runs; otherwise they are disabled as for no
        // selection.
        if (replyView.getFlightsTable().getSelectedRowCount() > 1) { // multiple
                                                                     // selection
            updatePopupMenu(null);
        } else {
            // The popup menu is available only for an active, up-to-date selection
            final int selectedRow =
                replyView.getFlightsTable().getSelectedRow();
            final boolean rowSelected = selectedRow >= 0;
            FlightListModelAdapter flight =
                rowSelected ? ((FlightListTableModel) replyView
                    .getFlightsTable().getModel())
                    .getObjectAtVisibleRow(selectedRow) : null;
            boolean active =
                isActive() && !isQueryChanged() && !isResultsObsolete()
                    && !isRefreshing();
            updatePopupMenu(active ? flight : null);
        }
        // Update the showhide column status
        if (showHideColumnsAction != null) {
            showHideColumnsAction.setEnabled(isActive());
        }
        // Update the normal proposal status
        if (canNormalProposal() && getCurrentQuery() != null) {
            updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
        }
        // Update the plot status
        if (plotAllAction != null) {
            // Both plot actions need an unedited query, at least one successful query and a map
            // with an ATFCM factory. Plot Selected also needs a selected row.
            MapComponent mapComponent = getMapComponent();
            boolean enablePlot =
                !isQueryChanged() && atLeastOneSuccessfulQuery()
                    && mapComponent != null
                    && mapComponent.getAtfcmFactory() != null;
            plotAllAction.setEnabled(enablePlot);
        }
        if (plotSelectedAction != null) {
            MapComponent mapComponent = getMapComponent();
            boolean isPlotEnabled =
                !isQueryChanged() && atLeastOneSuccessfulQuery()
                    && mapComponent != null
                    && mapComponent.getAtfcmFactory() != null;
            boolean canPlot =
                replyView.getFlightsTable().getSelectedRowCount() > 0;
            plotSelectedAction.setEnabled(isPlotEnabled && canPlot);
        }
    }

    @Override
    public String getName() {
        // Display name of this screen.
        return "Flight List";
    }

    public Enum<?> getComponentType() {
        // Identifies this controller as a restorable flight list query.
        return AtfcmRestorableType.FLIGHT_LIST_QUERY;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the base shutdown.
        queryView.getDateSelector().release();
        super.doShutdown();
    }

    @Override
    protected DbqFlightGeneral prepareQueryForRestore(DbqFlightGeneral query,
            boolean useAbsoluteTime) {
        // Before saving, the period is converted by QueryPeriodUtil according to useAbsoluteTime;
        // a null query is returned as is.
        if (query != null) {
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(
                query.getQueryPeriod(), useAbsoluteTime));
        }
        return query;
    }

    @Override
    protected DbqFlightGeneral updateRestoredQuery(DbqFlightGeneral query,
            AtfcmServerDestination destination, boolean useAbsoluteTime) {
        // After restore, the period is converted back for the given destination; a null query is
        // returned as is.
        if (query != null) {
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(
                query.getQueryPeriod(), useAbsoluteTime, destination));
        }
        return query;
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
        // The filter dialog works directly on the flight table model, with the topmost frame as
        // parent.
        OperatorHidableTableFilterDialog dlg =
            new OperatorHidableTableFilterDialog(filterAction,
                getFrameAdapter().getTopmostFrame(),
                ((FlightListTableModel) replyView.getFlightsTable().getModel()));
        dlg.setVisible(true);
    }

    private void showHideColumns() {
        // The column dialog gets the current selection, since hidden columns are kept per
        // selection kind.
        ShowHideColumnsDialog dialog =
            new ShowHideColumnsDialog(getFrameAdapter().getTopmostFrame(),
                (FlightListTableModel) replyView.getFlightsTable().getModel(),
                getCurrentQuery().getSelection());
        dialog.setVisible(true);
    }

    public void updateToleranceWindow(DepartureTolerance tolerance,
            FlightQueryKey query) {
        // The tolerance is applied only with exactly one selected row that is the queried
        // flight. A null tolerance is ignored.
        if (tolerance != null
                && replyView.getFlightsTable().getSelectedRowCount() == 1) {
            // update the tolerance for the desired flight
            FlightListTableModel model =
                (FlightListTableModel) replyView.getFlightsTable().getModel();

            FlightListModelAdapter flight =
                model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
            // The tolerance is applied only while exactly one row is selected and, when a key is
            // given, that row has the queried aircraft id and IOBT. A reply for a flight no longer
            // selected is dropped, and a null tolerance is ignored.
            if (query == null || (flight.getData().getAircraftId().equals(query.getAircraftId())
                    && DateHelper.compare(flight.getData().getIobt(), query.getIobdt()) == 0)) {
                flight.setDepartureTolerance(tolerance);
                fillReplyDetailArea(flight);
                replyView.getFlightsTable().repaint();
            }
        }
    }
}
