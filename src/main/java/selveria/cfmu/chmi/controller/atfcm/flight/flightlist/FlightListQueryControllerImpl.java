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

/**
 * Unchecked casts of the reply table model are made in handlePreferenceEvent, so the warning is
 * silenced for the whole class.
 */
@SuppressWarnings({"unchecked"})
public class FlightListQueryControllerImpl extends AtfcmQueryControllerImpl
        <FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightListQueryController {

    private static final boolean TEST_DATE = false;

    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;

    private boolean showReadyFlightOnly = false;
    private boolean invokedFromPopupTL = false;
    private boolean isInitCompleted = false;

    private int countStep = 0;

    private TableFilter<ReadyStatus> readyStatusFilter;
    private TableFilter<String> flightTypeFilter;

    // Actions
    private Action flightDataAction;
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
    private Action plotAllAction;
    private Action plotSelectedAction;

    private final MapStateListener mapStateListener;
    private String profileProxyId;
    private IProfileListProxy profileProxy;

    private final int uniqueId = AtfcmApplicationControllerImpl.getInstance().getUniqueId();
    private Timer selectionTimer;

    private ColorProvider colorProvider;
    private FlightListModelAdapter selectedFlightForSlotSwap;
    private KeyListener enterListener;

    private DocumentAdapter isDocumentAdapter;

    // When no map component exists, or in restore mode, the map listener is created but never
    // registered, so plot actions get no map events.
    public FlightListQueryControllerImpl(PollingRefreshManager pollingManager) {
        super(pollingManager);
        this.showReadyFlightOnly = false;
        mapStateListener = createMapStateListener();
        MapComponent mapComponent = getMapComponent();
        if (!isRestoreMode() && mapComponent != null) {
            mapComponent.addStateListener(mapStateListener);
        }
    }


    // Events 7 and 8 only touch this list's profile when the event's profile id equals
    // profileProxyId; profiles plotted by other lists are ignored.
    private MapStateListener createMapStateListener() {
        MapStateListener result = new MapStateListener() {
            public void stateChanged(MapStateEvent event) {
                switch (event.getType()) {

                    case 1:
                        refreshSpecificActionState();
                        break;
                    case 4:
                        // The plot actions may not have been created yet when this event arrives,
                        // hence the null checks.
                        if (plotAllAction != null)
                            plotAllAction.setEnabled(false);
                        if (plotSelectedAction != null)
                            plotSelectedAction.setEnabled(false);
                        break;
                    case 7:
                        // keep the plotted profile if it is the one of this list
                        IProfileListProxy plottedProfileProxy = event.getProfile();
                        // The proxy is replaced by the one the map reports, so later calls go to
                        // the instance the map currently holds.
                        if (plottedProfileProxy.getId().equals(profileProxyId)) {
                            profileProxy = plottedProfileProxy;
                        }
                        break;
                    case 8:
                        // forget the removed profile if it is the one of this list
                        IProfileListProxy removedProfileProxy = event.getProfile();
                        if (removedProfileProxy.getId().equals(profileProxyId)) {
                            // Clearing both the id and the proxy means the next plot starts a
                            // fresh profile for this list.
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

    // Returns null when no map application is available; every caller checks for null before using
    // the result.
    private static MapComponent getMapComponent() {
        MapApplicationControllerStub mapStub = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        return mapStub == null ? null : mapStub.getMapComponent(getContext());
    }

    // A step of 0 turns off partial next/previous and makes the partial shift amount 0.
    public void setCountStep(int countStep) {
        this.countStep = countStep;
    }

    // Mirrors the constructor: removes the map listener and stops a running selection timer so
    // neither fires after disposal.
    protected void disposeListeners() {
        MapComponent mapComponent = getMapComponent();
        if (mapComponent != null && mapStateListener != null)
            mapComponent.removeStateListener(mapStateListener);
        if (selectionTimer != null && selectionTimer.isRunning())
            selectionTimer.stop();
    }


    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState, ControllerState previousState, ControllerState newState) {
        // Profiles of this list are removed from the map before the base class handles the move to
        // disposal.
        if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL) {
            unplotAll();
        }
        super.stateChanged(previousUIState, newUIState, previousState, newState);
    }

    // A key added here goes to setReplyViewPreferences unless it is also listed in the identity
    // check of handlePreferenceEvent.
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

    // Column and threshold keys rebuild and re-hide the columns; every other key reapplies colours
    // and fonts. The filter background key is in the first group, so it does not reapply list
    // colours.
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {

        // Keys are compared by identity, so they must be the same constant instances the
        // preference service sends.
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
        // The scan stops at the first filtered column; one filtered column is enough to mark the
        // list as filtered.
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
        // The icon is only recoloured while a filter is active; with no filter the existing icon
        // stays as it is.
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
            // Pixel (0,0) is taken as the background colour, and every pixel with exactly that RGB
            // value is replaced. A 16 by 16 icon means 256 comparisons; pixels of a close but
            // different shade keep their colour.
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
            // Only the first FilterAction found is updated; if there is none the new icon is
            // dropped.
            for (Action action : getActions()) {
                if (action instanceof GenericAtfcmActions.FilterAction) {
                    filterAction = action;
                    break;
                }
            }
            // if filter action is found: update its icon and selected state
            if (filterAction != null) {
                filterAction.putValue(Action.SMALL_ICON, newIcon);
                // The action is also marked selected, because the recoloured icon is only built
                // while a filter is applied.
                filterAction.putValue("Action Selected", Boolean.TRUE);
            }
        }

        // Tooltips are reset after every preference event, whichever branch ran above.
        setTooltipForColumnT();
        setTooltipForColumnCL();
        setTooltipForColumnI();
    }

    // Reads every colour and font preference again on each call, so one changed key reapplies them
    // all. The model must be a FlightListTableModel, otherwise the cast fails.
    private void setReplyViewPreferences()
    {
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
        // The swap colour is stored in the provider before the repaint, so highlighted rows use
        // the new value.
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

    // Colours the row of the flight chosen for a slot swap; rows of other flights keep the
    // renderer's own colours.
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

        public void configure(Component renderer, FlightListModelAdapter value, JTable table, int row, int column, boolean isSelected, boolean hasFocus) {
            Color bg = null;
            // highlight the flight selected for a slot swap
            if (StringUtil.isNotBlank(selectedForSwap) && value.getData().getAircraftId().equals(selectedForSwap))
                bg = swapColor;
            configureRenderer(renderer, table, isSelected, hasFocus, null, bg);
        }
    }


    // Nothing changes when bg is null. For a selected row the background is left as it is and bg
    // becomes the foreground, so the selection stays visible while the swap colour still shows.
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

    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getIsComboBox().requestFocus();
    }

    // This list enables every optional query feature; only partial next/previous depends on
    // countStep.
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
        return countStep != 0;
    }

    @Override
    protected boolean canGlobalRefresh() {
        return true;
    }

    @Override
    protected int getPartialShiftAmount() {
        // Before any successful query there is nothing to shift, so the amount is 0 whatever
        // countStep holds.
        return getLastSuccessfulQuery() == null ? 0 : countStep;
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        // Changes the period of the current query only; the last successful query is left
        // untouched.
        getCurrentQuery().setQueryPeriod(period);
    }

}
