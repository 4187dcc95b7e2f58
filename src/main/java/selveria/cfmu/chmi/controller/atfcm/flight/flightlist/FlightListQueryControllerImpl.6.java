package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Controller for the flight list. It builds the reply table with its filters, selection handling
 * and popup actions, and can launch the Suspended Flight List from the last successful query.
 */
public class FlightListQueryControllerImpl
    extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
    implements FlightListQueryController {

  private FlightListReplyPanel replyView;
  private FlightListQueryPanel queryView;
  private boolean showReadyFlightOnly;
  private TableFilter<ReadyStatus> readyStatusFilter;
  private TableFilter<String> flightTypeFilter;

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
  private Action displayExtraInfosAction;
  private Action plotSelectedAction;

  private Timer selectionTimer;
  private ColorProvider colorProvider;

  /** {@inheritDoc} */
  @Override
  protected JComponent createReplyPanel() {
    // Create the reply panel
    replyView = new FlightListReplyPanel();

    // Query and Reply panel management
    final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().
        getAccessManager(getContext());
    AtfcmServerDestination destination = getDestination();

    if (!isRestoreMode() &&
        (accessManager.hasAccessTo_FltField15(destination) ||
         accessManager.hasAccessTo_ShowToleranceWindow(destination))) {
      // Created only outside restore mode and only with field 15 or tolerance window access, so
      // selectionTimer stays null otherwise. The delay comes from the display route timeout
      // preference, which must hold an Integer.
      selectionTimer = new Timer(
          (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT), new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (accessManager.hasAccessTo_atfcm_retrieveExtraInfoAutomatically()) {
              retrieveExtraInfo();
            }
          }
        });
      // One-shot timer: it fires once per start rather than repeatedly, and then fetches extra
      // info only if automatic retrieval is allowed.
      selectionTimer.setRepeats(false);
    }

    colorProvider = new ColorProvider();
    // With the checkbox off every row passes. With it on, only flights whose ready-to-depart
    // status is Y are kept.
    readyStatusFilter = new TableFilter<ReadyStatus>() {
      public boolean accept(ReadyStatus object) {
        return (!showReadyFlightOnly || object.getReadyToDepart() == StatusYesNo.Y);
      }

    };

    // These thresholds must be stored as Integer preferences, since the cast and unboxing fail on
    // any other value or on null.
    int timeThreshold = (Integer) PreferenceService.getValue(
        AtfcmPreferences.ATFM_ABSOLUTE_D_TIME_THRESHOLD);
    int levelThreshold = (Integer) PreferenceService.getValue(
        AtfcmPreferences.ATFM_ABSOLUTE_D_LEVEL_THRESHOLD);
    int posThreshold = (Integer) PreferenceService.getValue(
        AtfcmPreferences.ATFM_ABSOLUTE_D_POS_THRESHOLD);

    final JTable table = replyView.getFlightsTable();
    final FlightListTableModel model = new FlightListTableModel(
        table, readyStatusFilter, flightTypeFilter, getCurrentQuery().getSelection(),
        getCapacityCategory(), getCurrentQuery().getTrafficKind(), colorProvider,
        timeThreshold, levelThreshold, posThreshold);

    table.getTableHeader().setReorderingAllowed(false);

    // Every model change, including re-filtering, refreshes the count and sum label.
    model.addTableModelListener(new TableModelListener() {
      // For Count and Sum statistics
        public void tableChanged(TableModelEvent e) {
        refreshFlightCountLabel();
      }

    });
    table.getSelectionModel().setSelectionMode(
        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // A multi-row selection clears the detail area and popup state and leaves the timer alone. A
    // single selection maps the view row through the model's visible rows, so sorting and
    // filtering do not pick the wrong flight. An index of -1 (no selection) yields null.
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (replyView.getFlightsTable().getSelectedRowCount() > 1) {
          fillReplyDetailArea(null);
          updatePopupMenu(null);
        }
        else {
          int index = replyView.getFlightsTable().getSelectedRow();
          FlightListModelAdapter selectedFlight = (index >= 0 ? (FlightListModelAdapter)model.getObjectAtVisibleRow(index) : null);

          resetSelectionTimer(selectedFlight);
          fillReplyDetailArea(selectedFlight);
          updatePopupMenu(selectedFlight);
        }
        refreshViewState();
      }
    });

    // The double-click listener needs the same access rights as the selection timer.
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
    replyView.getReadyCheckBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The flag must be updated before filterAndSort, because readyStatusFilter reads it on
        // every row.
        showReadyFlightOnly = replyView.getReadyCheckBox().isSelected();
        model.filterAndSort();
      }
    });

    // Refresh view settings of the table
    setTableHeaderColor();
    table.setShowGrid(false);
    table.setIntercellSpacing(new java.awt.Dimension(0, 0));
    setColumnsWidths(table);

    // Sort table by entry by default
    model.setSorting(FlightListTableModel.Columns.ENTRY.ordinal(),
                     ChmiHidableAndSortableTableModel.SortingOrder.INC);

    // Preserve selection after query update
    model.setPreserveSelection(true);

    // Popup entries are registered only outside restore mode, and registration order is menu
    // order. Only the first ten actions are also bound to the focused window.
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
        // Exists only with flight profile data access. Without it plotSelectedAction keeps its
        // previous value, null unless set elsewhere.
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
      // Starts disabled; this method never enables it.
      replyView.getSuspendedFlightListButton().setEnabled(false);

      // For FL Volume Selection
      replyView.getTrafficVolumeIdLabel().setVisible(false);
      replyView.getTrafficVolumeIdValueLabel().setVisible(false);
      replyView.getLocationLabel().setVisible(false);
      replyView.getLocationValueLabel().setVisible(false);

      // Archive hides both the ready checkbox and the suspended list button. Predict hides only
      // the button.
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
    // Width follows the query panel, so queryView must already exist when this method runs. The
    // height is fixed at 300.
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

      DbqFlightGeneral dbqFlightGeneral = new DbqFlightGeneral();
      dbqFlightGeneral.setIncludeForecastFlights(includeForecastFlights());
      dbqFlightGeneral.setAoIds(new String[] {});

      try {
          // The period is derived from the date of the last successful query. If it cannot be
          // built, the error is only logged and the query is still launched without a query
          // period.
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

      // Archive never uses the proposal count option. Elsewhere it follows isNormalProposal.
      if (getDestination() != AtfcmServerDestination.ARCHIVE) {
        dbqFlightGeneral.setQuery(
            this.isNormalProposal() ? CountOption.P : CountOption.N);
      } else {
        dbqFlightGeneral.setQuery(CountOption.N);
      }


      AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
      FlightQuery selection = null;

      // Builds a fresh selection of the same kind as the last successful query, copying only its
      // identifying fields. Traffic volume, airspace and aircraft operator selections are forced
      // to counts calculation type E.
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

      // Selection stays null when the user lacks the right for the last selection's kind, or when
      // the kind is not handled above. The exception then aborts before any query is launched.
      if (selection == null) {
        throw new RuntimeException("No access allowed to Suspended Flight List query screen!");
      }

      dbqFlightGeneral.setSelection(selection);
      // Replaces the empty array set at the start with the operator ids of the last successful
      // query.
      dbqFlightGeneral.setAoIds(lastSuccessfullyQuery.getAoIds());
      dbqFlightGeneral.setPenalisingTvSetId(lastSuccessfullyQuery.
                                            getPenalisingTvSetId());
      // Always TD, whatever traffic kind the last query used.
      dbqFlightGeneral.setTrafficKind(TrafficKind.TD);

      dbqFlightGeneral.setFlightQueryFields(AtfcmQueryConstants.
                                            SUSPENDED_FLIGHT_LIST_PROJECTION_FIELDS);

      // Runs as a suspended flight list query against the same destination, routing context and
      // dataset as this list.
      AtfcmApplicationControllerImpl.getInstance().launchQuery(
          AtfcmQueryType.SUSPENDED_FLIGHT_LIST_QUERY, getDestination(),
          getRoutingContext(), getDataset(), dbqFlightGeneral, true);

  }
    }
