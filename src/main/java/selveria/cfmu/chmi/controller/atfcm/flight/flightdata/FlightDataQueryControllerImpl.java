package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspacePointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfile;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapStateEvent;
import selveria.cfmu.chmi.model.map.MapStateListener;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfileModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfileModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PrintSelectionPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * Controller for the Flight Data query: it builds the default flight query, validates replies,
 * applies list preferences to the reply tables and keeps the plot actions in step with the map.
 */
public class FlightDataQueryControllerImpl
  extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
  implements FlightDataQueryController
{
  /** Titles for the FMP load levels */
  private static final String [] FMP_LOAD_STRINGS = {
    "undefined",
    "normal",
    "low threshold",
    "high threshold",
    "overload",
    };

  /** Titles for the FMP delays */
  private static final String [] FMP_DELAY_STRINGS = {
    "< 15 min.",
    "< 30 min.",
    "< 45 min.",
    "> 45 min.",
    };

  /** The main query view */
  private FlightDataQueryPanel queryView;
  /** The main reply view */
  private FlightDataReplyPanel replyView;
  /** The list of AcFlights regulations matching the current query */
  private RegulationLocation[] regulations;


  /** The profile of the current flight */
  private FlightPointProfile flightPointProfile;
  private PointProfileModelAdapter [] ppAdapters;
  private PointProfileModelAdapter [] ppAdaptersNoVec;
  private PointProfileModelAdapter [] ppAdaptersFlying;
  private PointProfileModelAdapter [] ppAdaptersFlyingNoVec;

  /** The airspace profile of the current flight */
  private AirspacePointProfile airspacePointProfile;

  private AirspaceProfileModelAdapter [] apAllElapsed;

  private AirspaceProfileModelAdapter [] apAllActual;

  private AirspaceProfileModelAdapter [] apESElapsed;

  private AirspaceProfileModelAdapter [] apESActual;

  private AirspaceProfileModelAdapter [] apActiveESAndCSElapsed;

  private AirspaceProfileModelAdapter [] apActiveESAndCSActual;


  /* flight main panel */
  private Action flightHistoryAction;
  private Action opLogAction;
  private Action adepDelaysAction;
  private Action altRoutesAction;
  private Action reroutingFunctionAction;

  /* regulations panel */
  private Action regulationDescriptionAction;
  private Action regulationDelaysAction;

  /* flight actions */
  private Action readyToDepartAction;
  private Action requestForDirectImprovementAction;
  private Action sipWantedAction;
  private Action slotProposalAcceptAction;
  private Action slotProposalRejectAction;
  private Action reroutingRejectAction;
  private Action slotMissedAction;
  private Action flightConfirmedAction;

  /* reply edit panel */
  /** The action to show details for elapsed restricted sectors profile */
  private Action rsProfileShowDetailAction;

  private int lastPlotType;
  private Action plotHorizontalAction;
  private Action plotHorizontalVerticalAction;

  /** The base Aircraft centric flight data */
  private FieldDataSet flightData = null;

  private MapStateListener mapStateListener;

  private IProfileListProxy profileProxy;

  private PrintSelectionPanel printSelectionPanel;

  private final static int PRINT_BUTTON = 1;

  private final static int EXPORT_BUTTON = 1;

  private final static int NOTHING_SELECTED = -1;

  private final static int JDIALOG_BUTTONS_PANEL_INDEX = 1;
  private final static int JDIALOG_OKBUTTON_INDEX = 1;

  private Dimension preferredSize = new Dimension(950, 685);

  private UsageContext context;
  private String startupPane;
  private boolean canSeeRestrictions;


  public FlightDataQueryControllerImpl(PollingRefreshManager pollingManager,
                                     String startupPane) {
    super(pollingManager);
    // Capabilities are fixed at construction: export, normal proposal, polling, print and reset
    // are enabled; clone, filter, next/previous and shift are not.
    super.setCanClone(false);
    super.setCanExport(true);
    super.setCanFilter(false);
    super.setCanNextPrevious(false);
    super.setCanNormalProposal(true);
    super.setCanPoll(true);
    super.setCanPrint(true);
    super.setCanReset(true);
    super.setCanShift(false);
    this.startupPane = startupPane;

    MapComponent mapComponent = getMapComponent();
    // The listener is registered only outside restore mode and only when a map component exists;
    // disposeListeners then removes it only if it was created.
    if (!isRestoreMode() && mapComponent != null) {
      mapStateListener = createMapStateListener();
      mapComponent.addStateListener(mapStateListener);
    }
  }
  
  private MapComponent getMapComponent() {
    MapApplicationControllerStub mapStub =
      ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
    // Null when no map application is available, so every caller must check the result.
    return mapStub != null ? mapStub.getMapComponent(getContext()) : null;
  }
    
  /**
   * Reacts to map events by enabling, disabling or selecting the plot actions. Both actions are
   * null-checked because events can arrive before the actions are created.
   */
  private MapStateListener createMapStateListener() {
    return new MapStateListener() {
      public void stateChanged(MapStateEvent event) {
        switch (event.getType()) {
          case 1:
            if (plotHorizontalVerticalAction != null) {
              plotHorizontalVerticalAction.setEnabled(true);
            }
            if (plotHorizontalAction != null) {
              plotHorizontalAction.setEnabled(true);
            }
            break;
          case 3:
            if (plotHorizontalVerticalAction != null) {
              plotHorizontalVerticalAction.putValue("Action Selected", false);
            }
            break;
          case 4:
            if (plotHorizontalVerticalAction != null) {
              plotHorizontalVerticalAction.setEnabled(false);
            }
            if (plotHorizontalAction != null) {
              plotHorizontalAction.setEnabled(false);
            }
            break;
          case 7:
            IProfileListProxy plottedProfileProxy = event.getProfile();
            // Only events for this controller's own profile, whose id equals the title prefix,
            // change the selection or the kept proxy; events for other plotted profiles are
            // ignored.
            if (plottedProfileProxy.getId().equals(getTitlePrefix(true))) {
              if (plotHorizontalAction != null) {
                plotHorizontalAction.putValue("Action Selected", true);
              }
              profileProxy = plottedProfileProxy;
            }
            break;
          case 8:
            IProfileListProxy removedProfileProxy = event.getProfile();
            if (removedProfileProxy.getId().equals(getTitlePrefix(true))) {
              if (plotHorizontalVerticalAction != null) {
                plotHorizontalVerticalAction.putValue("Action Selected", false);
              }
              if (plotHorizontalAction != null) {
                plotHorizontalAction.putValue("Action Selected", false);
              }
              // Clearing the proxy means a later disposal will not try to unplot a profile the map
              // has already removed.
              profileProxy = null;
            }
            break;
          default:
            break;
        }
      }
    };
  }
  
  @Override
  public String getName() {
    return "Flight Data";
  }

  public Enum<?> getComponentType() {
    return AtfcmRestorableType.FLIGHT_DATA_QUERY;
  }

  @Override
  protected boolean canNormalProposal() {
    return super.canNormalProposal();
  }

  /**
   * Performs additional cleanup when cleaning up listeners. 
   */
  @Override
  protected void disposeListeners() {
    MapComponent mapComponent = getMapComponent();
    if (mapComponent != null && mapStateListener != null) {
      mapComponent.removeStateListener(mapStateListener);
    }
  }

  
  @Override
  protected void stateChanged(UIControllerState previousUIState,
                            UIControllerState newUIState,
                            ControllerState previousState,
                            ControllerState newState) {
    // Unplotting happens only on the RUNNING to WAITING_FOR_DISPOSAL transition, and before the
    // superclass handles the change, so the plotted profile leaves the map together with the
    // window.
    if (previousState == ControllerState.RUNNING && 
        newState == ControllerState.WAITING_FOR_DISPOSAL) {
      // unplot if flight data was plotted on map
      if (profileProxy != null) {
        unplot();
      }
    }
    super.stateChanged(previousUIState, newUIState, previousState, newState);
  }

  protected PreferenceKey<?>[] getPreferencesOfInterest() {
    return new PreferenceKey<?>[]{
        AtfcmPreferences.ATFM_TACTICAL_DATE_BACKGROUND,
        AtfcmPreferences.ATFM_PRE_TACTICAL_DATE_BACKGROUND,
        AtfcmPreferences.ARCHIVE_DATE_BACKGROUND,
        AtfcmPreferences.PREDICT1_DATE_BACKGROUND,
        AtfcmPreferences.PREDICT2_DATE_BACKGROUND,
        AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
        AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
        AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
        AtfcmPreferences.ATFM_FLTAP_CPR_CONFIRMED_COLOUR};
  }

  protected <T> void handlePreferenceEvent(PreferenceKey<T> id,
                                           T oldValue,
                                           T newValue) {
    // Any preference change reapplies all reply view settings, whatever key changed; this needs
    // replyView to exist already.
    setReplyViewPreferences();
  }

  /**
   * Resets the preferences of the reply view: colors and
   * application fonts.
   */
  private void setReplyViewPreferences() {
    Color prefsBackgroundColor =
      (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
    Color prefsForegroundColor =
      (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
    Color cprConfirmedBg =
      (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_FLTAP_CPR_CONFIRMED_COLOUR);
    Font font = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
    // Colours and font go to the regulation list table. Only the CPR confirmed colour is passed to
    // the point and airspace profile table models.
    JTable table = replyView.getFlightDetailsPanel()
        .getRegulationPanel().getRegulationListTable();
    table.setBackground(prefsBackgroundColor);
    table.setForeground(prefsForegroundColor);
    // Selection colours are the list colours swapped, so a selected row shows as inverted.
    table.setSelectionForeground(prefsBackgroundColor);
    table.setSelectionBackground(prefsForegroundColor);
    table.setFont(font);
    table.getTableHeader().setFont(font);
    // The row height follows the chosen font, measured from the bounds of "W", so rows are not
    // clipped when the font grows.
    Rectangle2D rec = table.getFontMetrics( table.getFont() ).getStringBounds("W", table.getGraphics());
    table.setRowHeight((int)rec.getHeight());
    table.repaint();
    PointProfileTableModel elapseTableModel = (PointProfileTableModel) replyView
        .getPointProfilePanel().getProfilesElapseTable().getModel();
    elapseTableModel.setColors(cprConfirmedBg);
    elapseTableModel.getTable().repaint();
    PointProfileTableModel actualTableModel = (PointProfileTableModel) replyView
        .getPointProfilePanel().getProfilesActualTable().getModel();
    actualTableModel.setColors(cprConfirmedBg);
    actualTableModel.getTable().repaint();
    AirspaceProfileTableModel.setCprConfirmedColor(cprConfirmedBg);
  }

  /**
   * Puts the focus on the first mandatory swing component.
   */
  @Override
  protected void setFocusOnFirstMandatoryComponent() {
    queryView.getArcidComboBox().requestFocus();
  }

  /**
   * Does nothing.
   */
  @Override
  protected void changeCurrentQueryPeriod(QueryPeriod period) {
  }

  /**
   * Accepts a result holding at least one flight and remembers the query date,
   * arcid and adep; otherwise proposes to reset the query.
   */
  @Override
  protected boolean continueResulthandling(DbrFlightGeneral result) {
    // A result counts as success only if it holds at least one flight. A null result set, null
    // flights or an empty array all lead to the reset proposal and false.
    if (result.getResultset() != null &&
        result.getResultset().getFlights() != null &&
        result.getResultset().getFlights().length > 0) {

      // The query date, arcid and adep are remembered only after a successful query.
      DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());

      // Set previous arcid
      String arcid = getAcQuery().getAircraftId();
      // Blank or null values are not stored, and stored values are trimmed.
      if (arcid != null && arcid.trim().length() > 0) {
        appendToProperty(AtfcmPreferences.ATFM_QUERY_ARCID,
            8, arcid.trim());
      }
      // Set previous adepid
      String adepid = getAcQuery().getAdepId();
      if (adepid != null && adepid.trim().length() > 0) {
        appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID,
                8, adepid.trim());
      }

      return true;
    }

    proposeResetQueryFollowingError("Flight Data.\nNo Flights found matching your " +
            "query criteria.");
    return false;
  }

  private boolean defaultIncludeForecastFlights() {
    // Forecast flights are included by default only for the PREDICT destination.
    return getDestination() ==  AtfcmServerDestination.PREDICT;
  }

  private StatusYesNo defaultIncludeForecastFlightsStatus() {
    return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N ;
  }

  /**
   * Creates a new {@link DbqFlightGeneral} with default field values.
   */
  @Override
  protected DbqFlightGeneral createDefaultQuery() {
    DbqFlightGeneral query = new DbqFlightGeneral();
    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
    query.setAoIds(new String[0]);
    Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
    query.setQueryPeriod(getQueryPeriod(currentOrLastSelectedDate));

    // add query option parameters depending of application type
    if (getDestination() != AtfcmServerDestination.ARCHIVE && isNormalProposal()) {
      query.setQuery(CountOption.P);
    }
    else {
      query.setQuery(CountOption.N);
    }

    AcFlightQuery cuaFlightData = new AcFlightQuery();
    // Starts as an empty string; once edited, a blank arcid is stored as null instead.
    cuaFlightData.setAircraftId("");
    cuaFlightData.setUseQueryPeriod(StatusYesNo.Y);

    query.setSelection(cuaFlightData);

    // select flight data projection fields
    List<FieldId> queryFields = new ArrayList<FieldId>(Arrays.asList(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS));
    if (getDestination() == AtfcmServerDestination.ARCHIVE) {
      // no airspace profiles are requested in the archive case
      queryFields.remove(FieldId.COMMON_REGULATED_RESTRICTION_PROFILE);
    }
    AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
    // The SSR mode 3A code is added only outside the archive and only for users with access to it.
    if (getDestination() != AtfcmServerDestination.ARCHIVE
            && accessManager.hasAccessTo_atfcm_showCcamsSSRCode()) {
        queryFields.add(FieldId.SSR_MODE_3A_CODE);
    }

    query.setFlightQueryFields(queryFields.toArray(new FieldId[queryFields.size()]));
    return query;
  }

  /**
   * Returns AcFlightQuery in selection field.
   */
  private AcFlightQuery getAcQuery() {
    return (AcFlightQuery) getCurrentQuery().getSelection();
  }

  /**
   * Returns a QueryPeriod with date and a null time interval.
   */
  private static QueryPeriod getQueryPeriod(Date date) {
    // Both bounds are set to the same parsed "0000" time, giving an interval of zero length.
    QueryPeriod queryPeriod = new QueryPeriod();
    queryPeriod.setDate(date);
    try {
      // set time interval to "0000"
      TimeHHMM time = DateHelper.parseTimeHHMM("0000");
      queryPeriod.setWefTime(time);
      queryPeriod.setUntTime(time);
    }
    catch (ParseException e) {
      // The literal is fixed, so a parse failure is unexpected; it is rethrown unchecked rather
      // than declared.
      throw new RuntimeException(e);
    }
    return queryPeriod;
  }

  /**
   * The new value of arcid has been entered. 
   * The arcid is checked and updated into the query object.
   */
  private void arcidChanged(String text) {
    // check if arcid is not empty
    if (text.trim().length() == 0) {
      text = null;
    }
    getAcQuery().setAircraftId(text);
    editionPerformed();
  }

  private void adepChanged(String text) {
    // check if adep is not empty
    if (text.trim().length() == 0) {
      // Same rule as for arcid: blank input clears the adep.
      text = null;
    }
    getAcQuery().setAdepId(text);
    editionPerformed();
  }

  private void iobtChanged(String text) {
    // The time is taken from the IOBT combo box's selected time rather than from the passed text.
    TimeHHMM iobt = queryView.getIobtComboBox().getSelectedTime();
    getAcQuery().setTime(iobt);
    editionPerformed();
  }

}
