/*
 * Runs a query for one flight and shows its data. Edits in the query panel are written into a
 * DbqFlightGeneral, doLaunchQuery checks it and starts a FlightDataQueryTask, and
 * refreshReplyViewContent takes the first flight of the reply into flightData and fills the detail
 * labels and the point, airspace and restriction profile tables. Profile rows are prepared once
 * per reply into adapter arrays, so header toggles only swap table content. The popup and CASA
 * actions read flightData and the current query when fired and are enabled only while a current
 * reply is shown. A map listener keeps the plot toggles and profileProxy in step with the map, and
 * printing reads back the filled labels and table models.
 */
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Comparator;
import java.util.Enumeration;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import org.apache.commons.lang.StringUtils;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageHelper;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageType;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsUtil;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.ProfileValidityFormat;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.view.atfcm.AircraftEquipmentHelper;
import selveria.cfmu.chmi.domain.atfcm.CountOptionHelper;
import selveria.cfmu.chmi.domain.atfcm.DepartureStatusHelper;
import selveria.cfmu.chmi.domain.atfcm.FlightTypeHelper;
import selveria.cfmu.chmi.domain.atfcm.ReroutedFlightStateHelper;
import selveria.cfmu.chmi.view.atfcm.ReroutingWhyHelper;
import selveria.cfmu.chmi.domain.atfcm.SuspensionStatusHelper;
import selveria.cfmu.chmi.domain.env.AirportTypeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.EnvObjectRefFormat;
import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspaceProfileCuaModelAdapter;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.ChmiRestriction;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.PointProfileCuaModelAdapter;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;
import selveria.cfmu.chmi.preference.AirspaceProfileFilter;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.flight.common.PlotTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.UnplotTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightdata.FlightDataQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.ColumnGroup;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.GroupableTableHeader;
import selveria.cfmu.chmi.view.MultiLineHeaderRenderer;
import selveria.cfmu.chmi.view.action.ShowDetailAction;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CdmStatusHelper;
import selveria.cfmu.chmi.view.atfcm.CoordinateFormat;
import selveria.cfmu.chmi.view.atfcm.DelayFormat;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.ReroutableHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirportPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfileHeaderPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfilePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AoPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataRegulationModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfilePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.RegulationPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.StatusPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimeFormatSelectionPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimePanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.DateAndHmsFormat;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AircraftEquipment;
import selveria.cfmu.cua.domain.atfcm.ArchivedPointProfileElementForAru;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.AssociatedRegulations;
import selveria.cfmu.cua.domain.atfcm.CdmData;
import selveria.cfmu.cua.domain.atfcm.CdmStatus;
import selveria.cfmu.cua.domain.atfcm.CommonRestrictionProfile;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DepartureStatus;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.ReasonForDPICancellation;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.ReroutedFlightState;
import selveria.cfmu.cua.domain.atfcm.ReroutingIndicator;
import selveria.cfmu.cua.domain.atfcm.ReroutingWhy;
import selveria.cfmu.cua.domain.atfcm.RestrictionProfileElement;
import selveria.cfmu.cua.domain.atfcm.SentOrReceived;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.env.BooleanStatus;

/**
 * Controller for the Flight Data query: it builds the default flight query, validates replies,
 * applies list preferences to the reply tables and keeps the plot actions in step with the map.
 *
 * Controller for the flight data query: builds the query panel and the reply panel, and switches
 * the point and airspace profile tables between the adapter arrays held below.
 *
 * Query controller for a single flight's general data. Besides the main query, it builds follow-up
 * queries and CASA messages from the flight currently held in flightData.
 *
 * Controller for the flight data query. It fills the flight data reply panel from the
 * DbrFlightGeneral reply, with each label taking the value of one field of the flight.
 *
 * Implementation of the FlightDataQueryController interface.<br>
 *
 * Controller for the flight data query. Besides the query handling it inherits, it prints the
 * point, airspace and restriction profiles shown in the reply panel, limited to the estimated,
 * calculated and actual profiles requested.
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
   /**
    * Adapter for the elapse point profile including vectoring. 
    */
  private PointProfileModelAdapter [] ppAdapters;
   /**
    * Adapter for the elapse point profile NOT including vectoring.
    */  
  private PointProfileModelAdapter [] ppAdaptersNoVec;
   /**
    * Adapter for the actual point profile including vectoring.
    */  
  private PointProfileModelAdapter [] ppAdaptersFlying;
   /**
    * Adapter for the actual point profile NOT including vectoring.
    */  
  private PointProfileModelAdapter [] ppAdaptersFlyingNoVec;

  /** The airspace profile of the current flight */
  private AirspacePointProfile airspacePointProfile;

   /**
    * Adapter for all airspace profiles elapse based
    */
  private AirspaceProfileModelAdapter [] apAllElapsed;

   /**
    * Adapter for all airspace profiles actual based
    */
  private AirspaceProfileModelAdapter [] apAllActual;

   /**
    * Adapter for airspace profiles elapse based filtered on ES only
    */
  private AirspaceProfileModelAdapter [] apESElapsed;

   /**
    * Adapter for airspace profiles actual based filtered on ES only
    */
  private AirspaceProfileModelAdapter [] apESActual;

   /**
    * Adapter for airspace profiles elapse based filtered on Active ES and CS wrns only
    */
  private AirspaceProfileModelAdapter [] apActiveESAndCSElapsed;

   /**
    * Adapter for airspace profiles actual based filtered on Active ES and CS wrns only
    */
  private AirspaceProfileModelAdapter [] apActiveESAndCSActual;


  /** open Flight History action */
  /* flight main panel */
  private Action flightHistoryAction;
  /** open Operational Log action */
  private Action opLogAction;
  /** open ADEP Regulation Delays action */
  private Action adepDelaysAction;
  /** open Alternative routes action */
  private Action altRoutesAction;
  /** open Re-routing function action */
  private Action reroutingFunctionAction;

  /** open regulation description action */
  /* regulations panel */
  private Action regulationDescriptionAction;
  /** open regulation delays action */
  private Action regulationDelaysAction;

  /** send ready to depart action */
  /* flight actions */
  private Action readyToDepartAction;
  /** send request for direct improvement action */
  private Action requestForDirectImprovementAction;
  /** send SIP wanted action */
  private Action sipWantedAction;
  /** send slot proposal accept action */
  private Action slotProposalAcceptAction;
  /** send slot proposal reject action */
  private Action slotProposalRejectAction;
  /** send rerouting reject action */
  private Action reroutingRejectAction;
  /** send slot missed action */
  private Action slotMissedAction;
  /** send flight confirmed action */
  private Action flightConfirmedAction;

  /** open Restriction Profile detail action */
  /* reply edit panel */
  /** The action to show details for elapsed restricted sectors profile */
  private Action rsProfileShowDetailAction;

  /**
   * Plot type given to the last plot() call: 1 from the horizontal toggle, 0 from the vertical
   * one. refreshReplyViewContent reuses it to redraw the map with the same kind of plot after a
   * new reply, while profileProxy shows that a plot is still on the map.
   */
  private int lastPlotType;
  /** plot Horizontal action */
  private Action plotHorizontalAction;
  /** plot Horizontal and Vertical action */
  private Action plotHorizontalVerticalAction;

  /** The base Aircraft centric flight data */
  private FieldDataSet flightData = null;

  /**
   * Listener added to the map component by the constructor, only outside restore mode and only
   * when a map exists. The same instance is kept so disposeListeners can remove exactly what was
   * added; it stays null when nothing was registered.
   */
  private MapStateListener mapStateListener;

  /**
   * Proxy of this window's profile on the map. The map listener sets it when the map reports a
   * profile whose id equals the abbreviated title and clears it when that profile is reported
   * removed. While it is non-null a plot is shown: unplot needs it to remove the profile, the
   * disposal transition unplots through it, and a new reply re-plots when it is set.
   */
  private IProfileListProxy profileProxy;

  /**
   * Print selection form, created on the first print or export dialog and then reused, so ticked
   * boxes persist from one dialog to the next. doPrint reads its selection mask, so doPrint relies
   * on showPrintOptionsDialog having run before it.
   */
  private PrintSelectionPanel printSelectionPanel;

  private final static int PRINT_BUTTON = 1;

  private final static int EXPORT_BUTTON = 1;

  private final static int NOTHING_SELECTED = -1;

  private final static int JDIALOG_BUTTONS_PANEL_INDEX = 1;
  private final static int JDIALOG_OKBUTTON_INDEX = 1;

  /**
   * Size returned by getPreferredSize: 950 pixels wide and 685 high.
   */
  private Dimension preferredSize = new Dimension(950, 685);

  /**
   * Usage context built on first use by getContext and then shared by map lookups, tasks and
   * access checks of this window.
   */
  private UsageContext context;
  /**
   * Title of the reply tab to bring forward when the reply panel is built; a blank value keeps the
   * tab pane's default selection.
   */
  private String startupPane;
  /**
   * Whether the user may see restriction profiles for the destination. It is read in
   * createReplyPanel and is false until then. It decides how the reply panel and the print
   * selection panel are built, whether restrictions go on the vertical plot and whether doPrint
   * prints the restriction section.
   */
  private boolean canSeeRestrictions;


  /**
   * Fixes which generic query features the base controller offers this window: export, print,
   * polling, reset and the normal or proposal toggle are on, while cloning, filtering, next or
   * previous and shifting are off. The startup tab is stored for createReplyPanel.
   */
  public FlightDataQueryControllerImpl(PollingRefreshManager pollingManager,
                                     String startupPane) {
    super(pollingManager);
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

    // The map listener is added only when not restoring and when a map component exists. In
    // restore mode getSpecificActions builds no plot actions, so the listener would have nothing
    // to drive.
    MapComponent mapComponent = getMapComponent();
    if (!isRestoreMode() && mapComponent != null) {
      mapStateListener = createMapStateListener();
      mapComponent.addStateListener(mapStateListener);
    }
  }
  
  /**
   * Looks the map component up through the map application for this window's context on each call
   * instead of caching it. It returns null when no map application is present. The constructor,
   * disposeListeners, makeFlightDataPaintProvider and refreshReplyViewState all test for null
   * before using the result.
   */
  private MapComponent getMapComponent() {
    MapApplicationControllerStub mapStub =
      ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
    return mapStub != null ? mapStub.getMapComponent(getContext()) : null;
  }
    
  /**
   * Maps map events, identified by their numeric type, onto the plot toggles. Type 1 enables both
   * plot actions and type 4 disables both. Type 3 clears only the vertical toggle's selection.
   * Types 7 and 8 concern one profile and act only when its id equals this window's abbreviated
   * title. Every other type is ignored. Each action is checked for null because the actions exist
   * only after getSpecificActions has run outside restore mode.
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
            // The comparison uses getTitlePrefix(true), the same text plot() hands to PlotTask.
            // After a successful normal query for arcid ABC123 that text is ABC123 FLT DATA, so
            // only this window's own profile selects the horizontal toggle and is kept in
            // profileProxy.
            if (plottedProfileProxy.getId().equals(getTitlePrefix(true))) {
              if (plotHorizontalAction != null) {
                plotHorizontalAction.putValue("Action Selected", true);
              }
              profileProxy = plottedProfileProxy;
            }
            break;
          case 8:
            IProfileListProxy removedProfileProxy = event.getProfile();
            // When this window's profile is removed, both toggles are cleared and profileProxy is
            // dropped. Later unplot calls then do nothing, and a new reply does not re-plot.
            if (removedProfileProxy.getId().equals(getTitlePrefix(true))) {
              if (plotHorizontalVerticalAction != null) {
                plotHorizontalVerticalAction.putValue("Action Selected", false);
              }
              if (plotHorizontalAction != null) {
                plotHorizontalAction.putValue("Action Selected", false);
              }
              profileProxy = null;
            }
            break;
          default:
            break;
        }
      }
    };
  }
  
  /**
   * Plain name of this query window; the long title built by getTitlePrefix ends with the same
   * words.
   */
  @Override
  public String getName() {
    return "Flight Data";
  }

  public Enum<?> getComponentType() {
    return AtfcmRestorableType.FLIGHT_DATA_QUERY;
  }

  /**
   * Only delegates to the base class. refreshSpecificActionState asks it before syncing the normal
   * or proposal action with the query's count option.
   */
  @Override
  protected boolean canNormalProposal() {
    return super.canNormalProposal();
  }

  /**
   * Performs additional cleanup when cleaning up listeners. 
   */
  @Override
  protected void disposeListeners() {
    // Removes the listener the constructor added. The map component is looked up again, so if the
    // map is no longer available nothing is removed. A null listener means none was registered, as
    // in restore mode.
    MapComponent mapComponent = getMapComponent();
    if (mapComponent != null && mapStateListener != null) {
      mapComponent.removeStateListener(mapStateListener);
    }
  }

  
  /**
   * Removes the map plot when the controller moves from RUNNING to WAITING_FOR_DISPOSAL, before
   * the base class handles the change, so a closing window does not leave its profile drawn on the
   * map. Every other transition leaves the plot as it is.
   */
  @Override
  protected void stateChanged(UIControllerState previousUIState,
                            UIControllerState newUIState,
                            ControllerState previousState,
                            ControllerState newState) {
    if (previousState == ControllerState.RUNNING && 
        newState == ControllerState.WAITING_FOR_DISPOSAL) {
      // unplot if flight data was plotted on map
      if (profileProxy != null) {
        unplot();
      }
    }
    super.stateChanged(previousUIState, newUIState, previousState, newState);
  }

  /**
   * Lists the preference keys this window reacts to. handlePreferenceEvent looks at neither the
   * key nor the values: a change to any of them reapplies the whole set of reply-view colours and
   * fonts.
   */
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

  /**
   * Reapplies every reply-view preference at once, whichever key changed. setReplyViewPreferences
   * only sets colours, fonts and row heights and then repaints.
   */
  protected <T> void handlePreferenceEvent(PreferenceKey<T> id,
                                           T oldValue,
                                           T newValue) {
    setReplyViewPreferences();
  }

  /**
   * Resets the preferences of the reply view: colors and
   * application fonts.
   */
  private void setReplyViewPreferences() {
    // Reads the list colours, the CPR-confirmed colour and the default list font from the
    // preferences and applies them to the regulation table and to the profile table models. The
    // point profile models are reached by casting table.getModel(), so configurePointProfilePanel
    // must have attached them first, as the order in createReplyPanel ensures.
    Color prefsBackgroundColor =
      (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
    Color prefsForegroundColor =
      (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
    Color cprConfirmedBg =
      (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_FLTAP_CPR_CONFIRMED_COLOUR);
    Font font = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
    JTable table = replyView.getFlightDetailsPanel()
        .getRegulationPanel().getRegulationListTable();
    table.setBackground(prefsBackgroundColor);
    table.setForeground(prefsForegroundColor);
    // The selection colours are the list colours swapped, so a selected regulation row shows in
    // inverted colours and follows any later change of either preference.
    table.setSelectionForeground(prefsBackgroundColor);
    table.setSelectionBackground(prefsForegroundColor);
    table.setFont(font);
    table.getTableHeader().setFont(font);
    // Row height follows the height of the letter W in the chosen font, so a larger preferred font
    // gives taller rows instead of clipped text.
    Rectangle2D rec = table.getFontMetrics( table.getFont() ).getStringBounds("W", table.getGraphics());
    table.setRowHeight((int)rec.getHeight());
    table.repaint();
    PointProfileTableModel elapseTableModel = (PointProfileTableModel) replyView
        .getPointProfilePanel().getProfilesElapseTable().getModel();
    // Both point profile models get the CPR-confirmed colour, and their tables are repainted so
    // that rows already shown pick up the new colour.
    elapseTableModel.setColors(cprConfirmedBg);
    elapseTableModel.getTable().repaint();
    PointProfileTableModel actualTableModel = (PointProfileTableModel) replyView
        .getPointProfilePanel().getProfilesActualTable().getModel();
    actualTableModel.setColors(cprConfirmedBg);
    actualTableModel.getTable().repaint();
    // The airspace colour is set through a static method, so it applies to every
    // AirspaceProfileTableModel, not only to this window's two tables.
    AirspaceProfileTableModel.setCprConfirmedColor(cprConfirmedBg);
  }

  /**
   * Puts the focus on the first mandatory swing component.
   */
  @Override
  protected void setFocusOnFirstMandatoryComponent() {
    // The arcid box is the one field that doLaunchQuery insists on, so it gets the focus.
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
    // Accepts the reply only when its result set holds at least one flight. The result itself must
    // not be null, since it is dereferenced directly. A missing result set or an empty flight
    // array leads to a reset proposal and a return of false, and nothing is saved.
    if (result.getResultset() != null &&
        result.getResultset().getFlights() != null &&
        result.getResultset().getFlights().length > 0) {

      // The date comes from the date selector, which the date listener keeps equal to the query
      // period's date. It is stored as the last used query date for this destination, and
      // createDefaultQuery starts from that date next time.
      DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());

      // Set previous arcid
      String arcid = getAcQuery().getAircraftId();
      // Only non-blank ids go into the history, and they are trimmed there. arcidChanged stores
      // the text untrimmed, so an entry typed as " AB12 " is saved in the history as AB12.
      if (arcid != null && arcid.trim().length() > 0) {
        appendToProperty(AtfcmPreferences.ATFM_QUERY_ARCID,
            8, arcid.trim());
      }
      // Set previous adepid
      String adepid = getAcQuery().getAdepId();
      // The adep history follows the same rule as the arcid history. It also receives entries from
      // addAdepToComboBox when a reply names a departure aerodrome that is not yet in the list.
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

  /**
   * True only for the PREDICT destination. The default query and the follow-up flight queries
   * built by the history, alternate routes and rerouting actions all take their forecast flag from
   * here, so they always agree.
   */
  private boolean defaultIncludeForecastFlights() {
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
    // Builds the query a new window starts with. It has the forecast flag chosen by destination,
    // no aircraft operators, the current or last used date with both times at 0000, an empty
    // aircraft id, and the flight data projection fields adjusted by destination and access
    // rights.
    DbqFlightGeneral query = new DbqFlightGeneral();
    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
    query.setAoIds(new String[0]);
    Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
    query.setQueryPeriod(getQueryPeriod(currentOrLastSelectedDate));

    // add query option parameters depending of application type
    if (getDestination() != AtfcmServerDestination.ARCHIVE && isNormalProposal()) {
      // Proposal data (P) is asked for only outside the archive and only while the normal or
      // proposal toggle is on; archive queries always use N. normalProposalChanged applies the
      // same rule when the toggle changes later.
      query.setQuery(CountOption.P);
    }
    else {
      query.setQuery(CountOption.N);
    }

    AcFlightQuery cuaFlightData = new AcFlightQuery();
    // The aircraft id starts empty, so doLaunchQuery refuses to run until the user types one.
    cuaFlightData.setAircraftId("");
    // The default selection sets useQueryPeriod to Y. The flight history action's selection sets
    // N, while the alternate routes and rerouting actions keep Y.
    cuaFlightData.setUseQueryPeriod(StatusYesNo.Y);

    query.setSelection(cuaFlightData);

    // select flight data projection fields
    List<FieldId> queryFields = new ArrayList<FieldId>(Arrays.asList(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS));
    // The projection list was copied into an ArrayList because the list from Arrays.asList has a
    // fixed size, and remove or add on it would throw UnsupportedOperationException. The archive
    // case drops the regulated restriction profile field. The SSR code field is added only outside
    // the archive for users with the CCAMS right, which is the same right configureDetailsPanel
    // checks before showing the CCAMS labels.
    if (getDestination() == AtfcmServerDestination.ARCHIVE) {
      // no airspace profiles are requested in the archive case
      queryFields.remove(FieldId.COMMON_REGULATED_RESTRICTION_PROFILE);
    }
    AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
    if (getDestination() != AtfcmServerDestination.ARCHIVE
            && accessManager.hasAccessTo_atfcm_showCcamsSSRCode()) {
        queryFields.add(FieldId.SSR_MODE_3A_CODE);
    }

    // The array sized from the list keeps the field order of the constant, with any added SSR code
    // field last.
    query.setFlightQueryFields(queryFields.toArray(new FieldId[queryFields.size()]));
    return query;
  }

  /**
   * Returns AcFlightQuery in selection field.
   */
  private AcFlightQuery getAcQuery() {
    // The cast assumes the current query's selection is an AcFlightQuery. createDefaultQuery sets
    // one, and a query given to launchTowerQuery or restored through updateRestoredQuery must
    // carry one too, or every edit handler and action using this throws ClassCastException.
    return (AcFlightQuery) getCurrentQuery().getSelection();
  }

  /**
   * Returns a QueryPeriod with date and a null time interval.
   */
  private static QueryPeriod getQueryPeriod(Date date) {
    // Builds a period for one date whose start and end times are both 0000. The input is a fixed
    // literal, so the checked ParseException is rethrown unchecked rather than declared. The
    // instance method getQueryPeriod(DbqFlightGeneral), which has the same name, only reads a
    // query's period.
    QueryPeriod queryPeriod = new QueryPeriod();
    queryPeriod.setDate(date);
    try {
      // set time interval to "0000"
      TimeHHMM time = DateHelper.parseTimeHHMM("0000");
      queryPeriod.setWefTime(time);
      queryPeriod.setUntTime(time);
    }
    catch (ParseException e) {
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
      // Blank or whitespace-only text is stored as null, so clearing the box clears the aircraft
      // id. Non-blank text is stored as typed, spaces included, and editionPerformed then reports
      // the edit.
      text = null;
    }
    getAcQuery().setAircraftId(text);
    editionPerformed();
  }

  private void adepChanged(String text) {
    // check if adep is not empty
    if (text.trim().length() == 0) {
      // Same rule as for the arcid: a blank departure aerodrome is stored as null, so the query
      // stops selecting by adep.
      text = null;
    }
    getAcQuery().setAdepId(text);
    editionPerformed();
  }

  /**
   * The text argument is not used: the time comes from the combo's own parser through
   * getSelectedTime. Whether the typed value is a valid time is checked only when the query is
   * launched, through isValidTime.
   */
  private void iobtChanged(String text) {
    TimeHHMM iobt = queryView.getIobtComboBox().getSelectedTime();
    getAcQuery().setTime(iobt);
    editionPerformed();
  }
		
    /**
     * Builds the query panel and ties each input to the current query. Every document and date
     * listener skips its update while isRefreshingUI() is true, so values the controller pushes
     * into the widgets are not written back as user edits. The panel shares the inherited date
     * spinner model.
     */
    protected JComponent createQueryPanel() {
    	queryView = new FlightDataQueryPanel(dateSpinnerModel);
    	
    	// One key listener is shared by the three editors. Enter without Ctrl launches the current
    	// query; Enter with Ctrl is left alone.
    	KeyListener enterListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                	launchQuery(getCurrentQuery());
                }
            }
        };
        
		// A date change is written straight into the current query's period date. The follow-up
		// actions and doPrint read that same date back.
		queryView.getDateSelector().addListener(new DateSpinnerListener() {
			public void dateChanged(Date newDate) {
				if (!isRefreshingUI()) {
					getCurrentQuery().getQueryPeriod().setDate(newDate);
					editionPerformed();
				}
			}
		});
		
		AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
		
		// The arcid editor gets the definition domain named ALPHABETIC_AND_DOLLAR and the
		// mandatory-field background. Its text reaches the query through arcidChanged on every
		// document change.
		queryView.getArcidComboBox().setEditor(new QueryComboBoxEditor(7, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_DOLLAR")));
		((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					arcidChanged(newText);
				}
			}
		});
		((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
		queryView.getArcidComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		
		// The adep editor uses the ALPHABETIC domain and has no mandatory colour, since
		// doLaunchQuery does not require an aerodrome.
		queryView.getAdepComboBox().setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
		((JTextField)queryView.getAdepComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					adepChanged(newText);
				}
			}
		});
		queryView.getAdepComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		
		// The IOBT box starts with no selection, so the query carries no time until the user
		// enters one or a reply fills it.
		queryView.getIobtComboBox().setSelectedItem(null);
		((JTextField)queryView.getIobtComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					iobtChanged(newText);
				}
			}
		});
		queryView.getIobtComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);	
					
        queryView.getArcidComboBox().setEditable(true);
        queryView.getAdepComboBox().setEditable(true);
        queryView.getIobtComboBox().setEditable(true);
        
        // The filed ADES fields stay hidden until updateQueryView finds a non-blank filed ADES in
        // a reply.
        queryView.getFiledAdesLabel().setVisible(false);
        queryView.getFiledAdesTextField().setVisible(false);
		
        return queryView;            
	}
    
	/**
	 * Runs when the vector checkbox or either time radio button changes. It shows the Elapse or
	 * Actual card and loads both tables from the arrays that refreshPointProfile prepared for the
	 * current reply: ppAdapters and ppAdaptersFlying when vectors are shown, and the NoVec pair
	 * otherwise. No data is recomputed, so toggling only swaps table content.
	 */
	private void pointProfileHeaderChanged() {
		PointProfilePanel pointProfilePanel = replyView.getPointProfilePanel();
		boolean isElapseSelected = pointProfilePanel.getElapsedFlyingTimeRadioButton().isSelected();
		pointProfilePanel.show(isElapseSelected ? "Elapse" : "Actual");
		boolean isVectorChecked = pointProfilePanel.getVectorElementsCheckBox().isSelected();
		
		if (isVectorChecked) {
			refreshPointProfileContent(ppAdapters, ppAdaptersFlying);
		} else {
			refreshPointProfileContent(ppAdaptersNoVec, ppAdaptersFlyingNoVec);			
		}
	} 
	
	/**
	 * Picks the prepared elapsed and actual airspace arrays for the filter chosen in the header,
	 * reloads both tables and then shows the card for the chosen time format. Both tables are
	 * refilled, not only the visible one, so a later switch of time format needs no reload.
	 * refreshAirspaceProfile also calls it to display a new reply.
	 */
	private void airspaceHeaderChanged() {
		AirspaceProfilePanel airspaceProfilePanel = replyView.getAirspaceProfilePanel();
		AirspaceProfileHeaderPanel headerPanel = airspaceProfilePanel.getAirspaceProfileHeaderPanel();
		
		AirspaceProfileModelAdapter[] elapsed = null;
		AirspaceProfileModelAdapter[] actual = null;
		
		switch (headerPanel.getFilter()) {
		case DISPLAY_ALL:			
			elapsed = apAllElapsed;
			actual = apAllActual;
			break;
		case DISPLAY_ES:
			elapsed = apESElapsed;
			actual = apESActual;
			break;
		case DISPLAY_ACTIVE_ES_CS:
			elapsed = apActiveESAndCSElapsed;
			actual = apActiveESAndCSActual;			
            break;				
		}
		
		resetAirspaceProfileTable(airspaceProfilePanel.getProfilesElapseScrollpane(), airspaceProfilePanel.getProfilesElapseTable(),
				    elapsed);
		resetAirspaceProfileTable(airspaceProfilePanel.getProfilesActualScrollpane(), airspaceProfilePanel.getProfilesActualTable(),
			        actual);
		airspaceProfilePanel.show(headerPanel.getTimeFormat() == TimeFormatSelectionPanel.TimeFormat.ELAPSED? "Elapse": "Actual");  
	}

	/**
	 * Scrolls back to the top, replaces the table model's content and selects the first row when
	 * there is one. The row is selected after setContent so that it refers to the new rows; an
	 * empty array leaves the table with no selection.
	 */
	private static void resetAirspaceProfileTable(JScrollPane scrollPane, JTable table, AirspaceProfileModelAdapter[] content) {
		scrollPane.getViewport().setViewPosition(new Point(0, 0));
		((AirspaceProfileTableModel)table.getModel()).setContent(content);
		if (table.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}	
	}	
	
	/**
	 * Builds the reply panel. Restriction access is read first because the panel is constructed
	 * with it. The configure methods attach the table models before setReplyViewPreferences casts
	 * them. disablePopupMenu dereferences every action field, so outside restore mode
	 * initSpecificActions must already have created them. The width comes from queryView, so
	 * createQueryPanel must run before this.
	 */
	protected JComponent createReplyPanel() {
		canSeeRestrictions = getAccessManager().hasAccessTo_FltRestrictionProfile(getDestination());
		
		replyView = new FlightDataReplyPanel(canSeeRestrictions);
		
        replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 546));
        
        if (StringUtil.isNotBlank(startupPane)) {
            // Selects the tab whose title equals startupPane.
            replyView.getTabPane().setSelectedIndex(replyView.getTabPane().indexOfTab(startupPane));
        }
        
        configureDetailsPanel();
        configurePointProfilePanel();
        configureAirspaceProfilePanel();
        configureRestrictionPanel();
        
        registerPopupActions();
        disablePopupMenu();
        
        setReplyViewPreferences();
        
		return replyView;
	}
	
	/**
	 * Shows the tolerance window and CCAMS labels only to users with the matching rights, makes
	 * the regulation table single-selection, and renames the two regulation actions after the
	 * selected row. refreshDetailsViewContent fills those labels only under the same rights.
	 */
	private void configureDetailsPanel() {
		AirportPanel airportPanel = replyView.getFlightDetailsPanel().getAirportPanel();
		
		boolean showTw = getAccessManager().hasAccessTo_ShowToleranceWindow(getDestination());
		airportPanel.getTwValueLabel().setVisible(showTw);
		airportPanel.getTwLabel().setVisible(showTw);
		
		AoPanel aoPanel = replyView.getFlightDetailsPanel().getAoPanel(); 
		
		boolean showCcams = getAccessManager().hasAccessTo_atfcm_showCcamsSSRCode();
		aoPanel.getCcamsCodeLabel().setVisible(showCcams);
		aoPanel.getCcamsCodeValueLabel().setVisible(showCcams);
		
		final JTable regTable = replyView.getFlightDetailsPanel().getRegulationPanel().getRegulationListTable();
		regTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model is not stored. Later code reaches it only by casting regTable.getModel(), so
		// constructing it with the table is what attaches it.
		final FlightDataRegulationTableModel model = new FlightDataRegulationTableModel(regTable);

		regTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = regTable.getSelectedRow();
				FlightDataRegulationModelAdapter selectedRegulation = null;
				if (index >= 0) {
					// The index is a view row, so the model's getObjectAtVisibleRow finds the
					// regulation shown there.
					selectedRegulation = (FlightDataRegulationModelAdapter)model.getObjectAtVisibleRow(index);
				}
	        	String actionPrefix = ""; //$NON-NLS-1$
	        	if (selectedRegulation != null) {
	        		// With regulation REG01 selected, the actions read REG01 Regulation
	        		// Description and REG01 Regulation Delays. With no selection the prefix is
	        		// empty and the plain names come back. Both action fields are null in restore
	        		// mode, hence the checks.
	        		actionPrefix = selectedRegulation.getRegulationId()+" "; //$NON-NLS-1$
	        	}        	
	        	if (regulationDescriptionAction != null) {
	        	    regulationDescriptionAction.putValue(Action.NAME, actionPrefix+"Regulation Description"); //$NON-NLS-1$
	        	}
	        	if (regulationDelaysAction != null) {
	        	    regulationDelaysAction.putValue(Action.NAME, actionPrefix+"Regulation Delays"); //$NON-NLS-1$
	        	}
			}
		});
		TableColumnModel columnModel= regTable.getColumnModel(); 

		// Preferred widths for the first three regulation columns: 130, 60 and 170.
		columnModel.getColumn(0).setPreferredWidth(130);
		columnModel.getColumn(1).setPreferredWidth(60);
		columnModel.getColumn(2).setPreferredWidth(170);
	}

	/**
	 * Sets the vector checkbox from its preference, routes the checkbox and both radio buttons to
	 * pointProfileHeaderChanged, and starts on the elapsed card. Each table model is attached by
	 * its constructor, which gets true for the elapsed table and false for the actual one.
	 */
	private void configurePointProfilePanel() {
		boolean vectorChecked = PreferenceService.getValue(AtfcmPreferences.ATFM_FLTPP_SHOW_VECTORS_ELEMENTS).booleanValue();
		ActionListener pointProfileHeaderChangedListener = new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				pointProfileHeaderChanged();
			}
		};
		
		PointProfilePanel pointProfilePanel = replyView.getPointProfilePanel();
		pointProfilePanel.getVectorElementsCheckBox().setSelected(vectorChecked);
		pointProfilePanel.getVectorElementsCheckBox().addActionListener(pointProfileHeaderChangedListener);
		pointProfilePanel.getElapsedFlyingTimeRadioButton().addActionListener(pointProfileHeaderChangedListener);
		pointProfilePanel.getActualTimeRadioButton().addActionListener(pointProfileHeaderChangedListener);
		
		pointProfilePanel.getElapsedFlyingTimeRadioButton().setSelected(true);
		pointProfilePanel.show("Elapse");
		
		JTable profilesElapseTable = pointProfilePanel.getProfilesElapseTable();
		new PointProfileTableModel(profilesElapseTable, true);
		// formatTable uses these four widths for each of the three column groups: in the elapsed
		// table, columns 1 to 4, 5 to 8 and 9 to 12 each get 70, 80, 35 and 50 pixels.
		formatTable(profilesElapseTable, new int[]{70, 80, 35, 50});
		
		JTable profilesActualTable = pointProfilePanel.getProfilesActualTable();
		new PointProfileTableModel(profilesActualTable, false);
		formatTable(profilesActualTable, new int[]{65, 70, 35, 65});
	}
	
	/**
	 * Chooses the preference holding the default airspace filter for the destination (TACT,
	 * PREDICT or ARCHIVE), applies that filter together with the elapsed time format, and attaches
	 * both airspace table models.
	 */
	private void configureAirspaceProfilePanel() {
		AirspaceProfilePanel airspaceProfilePanel = replyView.getAirspaceProfilePanel();
		AirspaceProfileHeaderPanel airspaceProfileHeaderPanel = airspaceProfilePanel.getAirspaceProfileHeaderPanel();
		
		ActionListener airspaceHeaderChangedListener = new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				airspaceHeaderChanged();
			}
		};
		
		airspaceProfileHeaderPanel.addActionListener(airspaceHeaderChangedListener);
		
		PreferenceKey<Integer> preferenceKey = null;
		switch (getDestination()) {
		case TACT: preferenceKey = AtfcmPreferences.ATFM_FLTAP_AS_PROFILE_DISPLAY_ATFCM;
		    break;
		case PREDICT: preferenceKey = AtfcmPreferences.ATFM_FLTAP_AS_PROFILE_DISPLAY_PREDICT;
		    break;
		case ARCHIVE: preferenceKey = AtfcmPreferences.ATFM_FLTAP_AS_PROFILE_DISPLAY_ARCHIVE;
		    break;
		}
		
		// The stored integer is an ordinal into AirspaceProfileFilter.values(): 0 selects the
		// first constant and 1 the second. A value outside that range throws
		// ArrayIndexOutOfBoundsException here.
		AirspaceProfileFilter filter = AirspaceProfileFilter.values()[PreferenceService.getValue(preferenceKey).intValue()];
		airspaceProfileHeaderPanel.setFilter(filter);
		// The elapsed format matches the Elapse card shown below, so the header and the visible
		// table agree from the start.
		airspaceProfileHeaderPanel.setTimeFormat(TimeFormatSelectionPanel.TimeFormat.ELAPSED);
		
		airspaceProfilePanel.show("Elapse");
		
		JTable profilesElapseTable = airspaceProfilePanel.getProfilesElapseTable();
		new AirspaceProfileTableModel(profilesElapseTable, true);
		formatTable(profilesElapseTable, new int[]{100, 52, 52, 50});

		JTable profilesActualTable = airspaceProfilePanel.getProfilesActualTable();
		new AirspaceProfileTableModel(profilesActualTable, false);
		formatTable(profilesActualTable, new int[]{100, 52, 52, 50});		
	}
	
	/**
	 * Hands the flight plan processing filter stored in the preferences to the reply view, and
	 * builds the action that shows a restricted sector's description.
	 */
	private void configureRestrictionPanel() {
		@SuppressWarnings("unchecked")
		List<FlightPlanProcessing> fppFilter = (List<FlightPlanProcessing>)PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_DATA_FPP_FILTER);
		
		replyView.setFppFilter(fppFilter);
		
		rsProfileShowDetailAction = new ShowDetailAction() {
    		private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
				// Calls showDetailInCurrentDR on the environment application with this window's
				// context, the action's reference and the present time. When the returned status
				// is false, its description is reported as an error with an OK prompt.
				BooleanStatus status = ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication().showDetailInCurrentDR(FlightDataQueryControllerImpl.this.getContext(), getRef(), DateHelper.createDateTime());
				if (!status.getStatus()) {
					FlightDataQueryControllerImpl.this.notifyMessage(MessageLevel.ERROR, "Show RS Description", "Unable to show RS description.", status.getDescription(), PromptOptions.OK);
				}
			}
		};
	}

  /**
   * Formats the flight data table: fixed font, column widths
   * and grouped Estimated / Calculated / Actual headers.
   *
   * @param table the table to format
   * @param columnWidths preferred widths of the four columns of each group
   */
  private static void formatTable(JTable table, int[] columnWidths) {

    // reordering is not authorized, resizing is
    table.getTableHeader().setReorderingAllowed(false);
    // Applies one layout to both point and airspace profile tables. The code assumes at least 13
    // columns: column 0 followed by three groups of four. Column order is fixed, and columns can
    // be resized but not dragged.
    table.getTableHeader().setResizingAllowed(true);

    // selection is restrained to one row
    table.setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);

    // auto resize
    table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

    // display with fixed font
    Font nonProportionalFont =
        new Font(
            "Monospaced",
            Font.PLAIN,
            new JLabel().getFont().getSize() + 1);
    // The font is Monospaced and one point larger than the default JLabel font (13 when labels use
    // 12), so digits in the time and level columns line up.
    table.getTableHeader().setFont(nonProportionalFont);
    table.setFont(nonProportionalFont);
    Rectangle2D rec =
        table.getFontMetrics(table.getFont()).
        getStringBounds(
            "W",
            table.getGraphics());
    // Row height is the height of W in the new font, as in setReplyViewPreferences.
    table.setRowHeight((int) rec.getHeight());

    // select the cell under the mouse on right click
    table.addMouseListener(
        new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent e) {
            // isMetaDown is set for right-button presses, so a right click selects the row and
            // column under the pointer before any popup appears, and popup actions then work on
            // the clicked row. A click below the last row gives -1 and leaves the selection
            // unchanged.
            if (e.isMetaDown()) {
              Point point = new Point(e.getX(), e.getY());
              int row = table.rowAtPoint(point);
              int column = table.columnAtPoint(point);
              if (row >= 0 && !table.isRowSelected(row)) {
                table.setRowSelectionInterval(row, row);
              }
              if (column >= 0 && !table.isColumnSelected(column)) {
                table.setColumnSelectionInterval(column, column);
              }
            }
          }
        });

    // set margins between cell
    table.setIntercellSpacing(new Dimension(0, 1));

    // column width
    TableColumnModel columnModel = table.getColumnModel();
    // Column 0 gets 65, and each group of four repeats columnWidths. With the airspace widths
    // {100, 52, 52, 50}, columns 1, 5 and 9 get 100 and columns 4, 8 and 12 get 50.
    columnModel.getColumn(0).setPreferredWidth(65);
    int col = 1;
    for (int i = 0; i < 3; i++) {
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[0]);
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[1]);
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[2]);
      columnModel.getColumn(col++).setPreferredWidth(columnWidths[3]);
    }

    // multi-line headers
    MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    // One renderer instance serves every header, so multi-line column names wrap the same way
    // everywhere.
    Enumeration<?> enumColumn = columnModel.getColumns();
    while (enumColumn.hasMoreElements()) {
      ((TableColumn)enumColumn.nextElement()).setHeaderRenderer(renderer);
    }

    // grouping
    GroupableTableHeader header = new GroupableTableHeader(columnModel);

    // Columns 1 to 4, 5 to 8 and 9 to 12 form the Estimated, Calculated and Actual groups.
    // printPointProfile and printAirspaceProfile pick the same index ranges when they print one
    // profile.
    ColumnGroup est =
      new ColumnGroup("Estimated");
    est.add(columnModel.getColumn(1));
    est.add(columnModel.getColumn(2));
    est.add(columnModel.getColumn(3));
    est.add(columnModel.getColumn(4));

    ColumnGroup cal =
      new ColumnGroup("Calculated");
    cal.add(columnModel.getColumn(5));
    cal.add(columnModel.getColumn(6));
    cal.add(columnModel.getColumn(7));
    cal.add(columnModel.getColumn(8));

    ColumnGroup act =
      new ColumnGroup("Actual");
    act.add(columnModel.getColumn(9));
    act.add(columnModel.getColumn(10));
    act.add(columnModel.getColumn(11));
    act.add(columnModel.getColumn(12));

    header.addColumnGroup(est);
    header.addColumnGroup(cal);
    header.addColumnGroup(act);

    // The groupable header replaces the default one and shares the column model, so the widths set
    // above stay.
    table.setTableHeader(header);
  }

  /**
   * Registrate the popup menu actions available on
   * the dedicated views.
   * No popup menu actions to be registered in Context RESTORE Mode.
   */
  private void registerPopupActions() {
    // In restore mode no actions were built, so nothing is registered. Otherwise the flight and
    // regulation actions go into the reply view popup and are also registered for the focused
    // window. The CASA message actions go only into the reply popup, after a separator, and the
    // restricted sector detail action goes only on the restriction profile table.
    if(isRestoreMode()) {
      return;
    }

    registerPopupActionForComponent(
        flightHistoryAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        flightHistoryAction,
        replyView);
    registerPopupActionForComponent(
        opLogAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        opLogAction,
        replyView);
    registerPopupActionForComponent(
        adepDelaysAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        adepDelaysAction,
        replyView);
    registerPopupActionForComponent(
        altRoutesAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        altRoutesAction,
        replyView);
    registerPopupActionForComponent(
        reroutingFunctionAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        reroutingFunctionAction,
        replyView);
    registerPopupActionForComponent(
        regulationDescriptionAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        regulationDescriptionAction,
        replyView);
    registerPopupActionForComponent(
        regulationDelaysAction,
        replyView);
    PopupHelper.registerPopupActionForFocusedWindow(
        regulationDelaysAction,
        replyView);
    registerPopupActionForComponent(
        new TActionSeparator(),
        replyView);
    registerPopupActionForComponent(
        readyToDepartAction,
        replyView);
    registerPopupActionForComponent(
        requestForDirectImprovementAction,
        replyView);
    registerPopupActionForComponent(
        sipWantedAction,
        replyView);
    registerPopupActionForComponent(
        slotProposalAcceptAction,
        replyView);
    registerPopupActionForComponent(
        slotProposalRejectAction,
        replyView);
    registerPopupActionForComponent(
        slotMissedAction,
        replyView);
    registerPopupActionForComponent(
        reroutingRejectAction,
        replyView);
    registerPopupActionForComponent(
        flightConfirmedAction,
        replyView);
    registerPopupActionForComponent(
        rsProfileShowDetailAction,
        replyView.getRestrictionProfilePanel().getRestrictionProfileTable(),
        false);
  }

  /**
   * Cloning is turned off in the constructor, so this has nothing to do.
   */
  @Override
  protected void doClone() {}

  /**
   * Checks the two inputs a query needs before starting it. A blank aircraft id gives a warning
   * and focuses the arcid box; an IOBT that is not a valid time gives an error and focuses the
   * IOBT box. In either case no task starts. The aircraft id is read from getCurrentQuery() rather
   * than from the argument, so callers pass the current query, as launchTowerQuery does.
   */
  @Override
  protected void doLaunchQuery(DbqFlightGeneral currentQuery) {

    AcFlightQuery acQuery = getAcQuery();

    if(StringUtil.isBlank(acQuery.getAircraftId())) {
      notifyMessage(
          MessageLevel.WARNING,
          "Warning",
          "",
          "Please select one Aircraft Id.",
          PromptOptions.OK);
      queryView.getArcidComboBox().requestFocus();
      return;
    }

    if(!queryView.getIobtComboBox().isValidTime()) {
      notifyMessage(
          MessageLevel.ERROR,
          "Query Period Error",
          "IOBT contains an invalid time.",
          "A valid time must be between 00:00 to 23:59.\n" +
          "Please, update the time value for IOBT",
          PromptOptions.OK);
      queryView.getIobtComboBox().requestFocus();
      return;
    }

    // The query runs as a foreground FlightDataQueryTask for this window's context, destination,
    // routing context and dataset type.
    launchForegroundTask(
        new FlightDataQueryTask(
                getContext(),
                currentQuery,
                getDestination(),
                getRoutingContext(),
                getDatasetType()));
  }

  @Override
  protected Dimension getPreferredSize() {
    return preferredSize;
  }

  /**
   * Builds the Atfcm then FlightData usage context once and returns the same instance afterwards.
   * Map lookups, tasks and the detail action therefore all use one context.
   */
  private UsageContext getContext() {
    if(context == null) {
      context = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightData);
    }
    return context;
  }

  @Override
  protected PreferenceKey<?> getDefaultPreferenceKey() {
    return AtfcmPreferences.ATFM_FLTPP_SHOW_VECTORS_ELEMENTS;
  }

  /**
   * Gives the base class the query's own period; the static getQueryPeriod(Date) overload builds
   * new periods instead.
   */
  @Override
  protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
    return query.getQueryPeriod();
  }

  /**
   * Create the actions available only on this component
   * No specific actions in Context RESTORE Mode.
   */
  @Override
  protected List<Action> getSpecificActions() {

    // Builds the two plot toggles and returns them, followed by the CASA message actions grouped
    // by separators, for the desktop menu and toolbar. In restore mode the list stays empty and
    // the plot fields stay null, which is why every user of those fields checks for null. The CASA
    // actions come from initSpecificActions, which must run first, or null entries are added.
    List<Action> actions = new ArrayList<Action>();

    if (isRestoreMode()) {
      // nothing to do
      return actions;
    }

    ImageIcon hIcon = ChmiIconManager.getIcon(
        "/selveria/cfmu/chmi/view/icon/menu_plotH.gif");
    plotHorizontalAction = new AbstractAction("Plot horizontal", hIcon) {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        // Reads the toggle's Action Selected value. When it is true the flight is plotted with
        // type 1; when it is false the plotted profile is removed.
        boolean selected = (Boolean)
            getValue("Action Selected");
        if(selected) {
          plot(1);
        } else {
          unplot();
        }
      }
    };
    plotHorizontalAction.putValue(
        Action.SHORT_DESCRIPTION,
        "Plot horizontal (Ctrl+Alt+P)");
    // Keyboard shortcut Ctrl+Alt+P
    plotHorizontalAction.putValue(
        Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
    plotHorizontalAction.putValue(
        Action.MNEMONIC_KEY,
        new Integer(KeyEvent.VK_H));
    plotHorizontalAction.putValue(
        "Desktop Menu",
        DesktopMenu.ACTION);
    // Marked as a toggle that starts unselected. The map listener and the vertical action later
    // set Action Selected to match what the map shows.
    plotHorizontalAction.putValue("Toggle Action", Boolean.TRUE);
    plotHorizontalAction.putValue("Action Selected", Boolean.FALSE);
    plotHorizontalAction.putValue(
        "Action Publication Destination",
        ActionPublicationDestination.MENU_AND_TOOLBAR);
    actions.add(plotHorizontalAction);

    ImageIcon hvIcon = ChmiIconManager.getIcon(
        "/selveria/cfmu/chmi/view/icon/menu_plotHV.gif");
    plotHorizontalVerticalAction = new AbstractAction("Plot vertical", hvIcon) {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e) {
        boolean selected = (Boolean)
            getValue("Action Selected");
        // Selecting the vertical plot also marks the horizontal toggle selected and plots with
        // type 0. Clearing it clears the horizontal toggle too and removes the profile. Both
        // toggles drive the single profile held in profileProxy, so either one removes it.
        if(selected) {
          plotHorizontalAction.putValue("Action Selected", true);
          plot(0);
        } else {
          plotHorizontalAction.putValue("Action Selected", false);
          unplot();
        }
      }
    };
    plotHorizontalVerticalAction.putValue(
        Action.SHORT_DESCRIPTION,
        "Plot vertical (Ctrl+Alt+V)");
    // Keyboard shortcut Ctrl+Alt+V
    plotHorizontalVerticalAction.putValue(
        Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
    plotHorizontalVerticalAction.putValue(
        Action.MNEMONIC_KEY,
        new Integer(KeyEvent.VK_V));
    plotHorizontalVerticalAction.putValue(
        "Desktop Menu",
        DesktopMenu.ACTION);
    plotHorizontalVerticalAction.putValue("Toggle Action", Boolean.TRUE);
    plotHorizontalVerticalAction.putValue("Action Selected", Boolean.FALSE);
    plotHorizontalVerticalAction.putValue(
        "Action Publication Destination",
        ActionPublicationDestination.MENU_AND_TOOLBAR);
    actions.add(plotHorizontalVerticalAction);

    // These fields are created by initSpecificActions. The same action objects are enabled and
    // disabled later by updatePopupMenu and disablePopupMenu, so menu, toolbar and popup all show
    // one state.
    actions.add(readyToDepartAction);
    actions.add(requestForDirectImprovementAction);
    actions.add(sipWantedAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(slotProposalAcceptAction);
    actions.add(slotProposalRejectAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(reroutingRejectAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(slotMissedAction);
    actions.add(new TActionSeparator(DesktopMenu.ACTION));
    actions.add(flightConfirmedAction);

    return actions;
  }

  /**
   * Builds the window title from the last successful query. For arcid XYZ42 with count option P,
   * the short form is XYZ42 (Prop) FLT DATA and the long form is AC XYZ42 (Prop) Flight Data.
   * Before any successful query they are FLT DATA and Flight Data. The short form is also the map
   * profile id that plot() sets and the map listener matches, so changing its format changes which
   * plotted profile the window recognises.
   */
  @Override
  protected String getTitlePrefix(boolean abbreviatedTitle) {
    StringBuffer buffer = new StringBuffer("");
    if(getLastSuccessfulQuery() != null) {
      buffer.append(abbreviatedTitle ? "" : "AC ");
      buffer.append(
          ((AcFlightQuery)getLastSuccessfulQuery().getSelection()).getAircraftId());
      buffer.append(
          getLastSuccessfulQuery().getQuery() ==
          CountOption.P ? " (Prop)": "");
      buffer.append(" ");
    }
    buffer.append(abbreviatedTitle ? "FLT DATA" : "Flight Data");
    return buffer.toString();
  }

  @Override
  protected ChmiDividerPane.Orientation getViewOrientation() {
    return ChmiDividerPane.Orientation.HORIZONTAL;
  }

  /**
   * Enable or disable the popup menu actions according
   * to the available data and user capabilities.
   * No popup menu actions to be updated in Context RESTORE Mode.
   *
   * @param adapter the adapter holding the displayed flight data
   */
  private void updatePopupMenu(FlightDataModelAdapter adapter) {
    // Enables each popup and CASA action from the access rights, the destination and the shown
    // flight. The operational log is also refused in simulation mode. The regulation actions need
    // a non-blank most penalising regulation, the same value their actionPerformed falls back on
    // when no row is selected.
    if(isRestoreMode()) {
      return;
    }

    AtfcmAccessManager accessManager = getAccessManager();

    flightHistoryAction.setEnabled(
        accessManager.hasAccessTo_FltLog(getDestination()));

    opLogAction.setEnabled(
        accessManager.hasAccessTo_FltOplog(getDestination()) &&
        !isSimulationMode());

    adepDelaysAction.setEnabled(
        accessManager.hasAccessTo_TrfDelAd(getDestination()));

    FieldDataSet data = adapter.getData();

    Reroutable reroutable = data.getReroutable();
    boolean hasRerouteAccess =
      accessManager.hasAccessTo_FltWirTry(getDestination()) ||
      accessManager.hasAccessTo_FltWirApp(getDestination()) ||
      accessManager.hasAccessTo_FltWirAppFile(getDestination());
    // The rerouting function and the alternate routes action never both end up enabled. Rerouting
    // is enabled when reroutable is A or T, the user holds at least one of the three rerouting
    // rights and also holds the list right; alternate routes is then off. In every other case
    // rerouting is off and alternate routes follows the list right alone. For example, reroutable
    // A with the list right but no rerouting right still enables alternate routes.
    if((
        reroutable != Reroutable.A &&
        reroutable != Reroutable.T) ||
        !hasRerouteAccess ||
        !accessManager.hasAccessTo_FltWirLst(getDestination())) {
      reroutingFunctionAction.setEnabled(false);
      altRoutesAction.setEnabled(
          accessManager.hasAccessTo_FltWirLst(getDestination()));
    } else {
      reroutingFunctionAction.setEnabled(true);
      altRoutesAction.setEnabled(false);
    }

    boolean isDelaysActionEnabled = false;
    AssociatedRegulations regs = data.getAssociatedRegulations();
    if(regs != null) {
      isDelaysActionEnabled =
          StringUtil.isNotBlank(regs.getMostPenalisingAssociatedRegulation());
    }
    regulationDescriptionAction.setEnabled(
        isDelaysActionEnabled &&
        accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination()));
    regulationDelaysAction.setEnabled(
        isDelaysActionEnabled &&
        accessManager.hasAccessTo_TrfDelRg(getDestination()));

    // Only an explicit N for the published CASA regulated flag makes the flight provisional. Y and
    // any other value, null included, count as not provisional.
    boolean isNotProvisionalFlight =
        data.getPublishedCasaRegulatedFlight() != StatusYesNoNil.N;
    // The reply time stamp is passed only to the REA check. It is null when no result has been
    // kept yet.
    DateTime replyTimeStamp =
        getLastResult() != null ? getLastResult().getTimeStamp() : null;

    // Each CASA action asks CasaMessageHelper whether its message type is allowed for this flight,
    // user, provisional state and destination.
    readyToDepartAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.REA,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination(),
            replyTimeStamp));
    requestForDirectImprovementAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.RFI,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    sipWantedAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SWM,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    slotProposalAcceptAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SPA,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    slotProposalRejectAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SRJ,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    reroutingRejectAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.RJT,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    slotMissedAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.SMM,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));
    flightConfirmedAction.setEnabled(
        CasaMessageHelper.isMessageAllowed(
            CasaMessageType.FCM,
            data,
            accessManager,
            isNotProvisionalFlight,
            getDestination()));

    // The restricted sector detail action depends only on whether the window is active, not on the
    // flight.
    rsProfileShowDetailAction.setEnabled(isActive());
  }

  /**
   * Disable the popup menu actions.
   * No popup menu actions to be updated in Context RESTORE Mode.
   */
  private void disablePopupMenu() {
    // Turns off every flight-dependent action. It runs when there is no flight to act on, when
    // results are stale, and when the window is hosted in the tower departure view. In restore
    // mode the fields are null, hence the early return.
    if(isRestoreMode()) {
      return;
    }

    flightHistoryAction.setEnabled(false);
    opLogAction.setEnabled(false);
    adepDelaysAction.setEnabled(false);
    altRoutesAction.setEnabled(false);
    reroutingFunctionAction.setEnabled(false);
    regulationDescriptionAction.setEnabled(false);
    regulationDelaysAction.setEnabled(false);
    readyToDepartAction.setEnabled(false);
    requestForDirectImprovementAction.setEnabled(false);
    sipWantedAction.setEnabled(false);
    slotProposalAcceptAction.setEnabled(false);
    slotProposalRejectAction.setEnabled(false);
    reroutingRejectAction.setEnabled(false);
    slotMissedAction.setEnabled(false);
    flightConfirmedAction.setEnabled(false);
  }

    /**
     * Creates the popup and CASA actions as anonymous subclasses. None of them captures data when
     * created: each reads flightData, the current query and the query view when fired. They
     * therefore work only after a reply has set flightData, and updatePopupMenu enables them only
     * then. Nothing is created in restore mode.
     */
    protected void initSpecificActions() {

        if (isRestoreMode()) { // No actions are set up in restore mode
            return;
        }

        flightHistoryAction = new GenericAtfcmActions.FlightHistoryAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                // Builds a flight history query for the displayed flight. It takes the count
                // option and date from the last successful query, sets both times to zero, and
                // uses the current arcid with the adep and IOBT of the flight. useQueryPeriod is N
                // here, unlike in the default query.
                DbqFlightGeneral lastQuery = FlightDataQueryControllerImpl.this.getLastSuccessfulQuery();

                DbqFlightGeneral newQuery = new DbqFlightGeneral();
                newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                newQuery.setAoIds(new String[0]);

                newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);
                newQuery.setQuery(lastQuery.getQuery());

                AcFlightQuery query = getAcQuery();

                QueryPeriod period = new QueryPeriod();
                period.setDate(lastQuery.getQueryPeriod().getDate());
                period.setUntTime(DateHelper.createTimeHHMM(0L));
                period.setWefTime(DateHelper.createTimeHHMM(0L));

                newQuery.setQueryPeriod(period);

                AcFlightQuery newSelection = new AcFlightQuery();
                newSelection.setAdepId(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                newSelection.setAircraftId(query.getAircraftId());
                newSelection.setTime(DateHelper.createTimeHHMM(FlightDataQueryControllerImpl.this.flightData.getIobt()));
                newSelection.setUseQueryPeriod(StatusYesNo.N);

                newQuery.setSelection(newSelection);

                // The query is handed to the application controller with this window's
                // destination, routing context and dataset.
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_HISTORY_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Builds an operational log query for the flight, covering one day either side of a
        // reference time.
        opLogAction = new GenericAtfcmActions.OperationalLogAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                DbqFlightOplog newQuery = new DbqFlightOplog();

                int adjustmentInMinutes = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT);

                Date referenceTime;
                // For TACT and PREDICT the reference is the present time shifted by the time
                // adjustment preference; for other destinations it is the date chosen in the query
                // panel. An adjustment of 30 minutes adds 30 × 60 × 1000 = 1,800,000 ms.
                if (getDestination() == AtfcmServerDestination.TACT || getDestination() == AtfcmServerDestination.PREDICT) {
                    referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + adjustmentInMinutes * 60 * 1000);
                } else {
                    referenceTime = queryView.getDateSelector().getDate();
                }

                // one day before and after the reference time
                Period period = new Period();
                // 86,400,000 ms is one day, so a reference of 12:00 gives a period from 12:00 the
                // day before to 12:00 the day after.
                period.setStart(DateHelper.createDateTime(referenceTime.getTime() - 86400000L));
                period.setEnd(DateHelper.createDateTime(referenceTime.getTime() + 86400000L));

                newQuery.setPeriod(period);

                AcFlightQuery query = getAcQuery();

                // The arcid query asks for detailed data and narrows the search with the adep and
                // IOBT of the displayed flight.
                ArcidQuery arcidQuery = new ArcidQuery();
                arcidQuery.setId(query.getAircraftId());
                arcidQuery.setDetailedDataFlag(StatusYesNo.Y);
                FlightOplogAdditionalParameters additionalParameters = new FlightOplogAdditionalParameters();
                additionalParameters.setAdepId(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                additionalParameters.setIobt(FlightDataQueryControllerImpl.this.flightData.getIobt());
                arcidQuery.setAdditionalParameters(additionalParameters);

                newQuery.setFlightOplogQuery(arcidQuery);

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_OPERATIONAL_LOG_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Builds a departure aerodrome delays query for the displayed flight's adep, using the
        // count option of the last successful query.
        adepDelaysAction = new GenericAtfcmActions.DepartureAerodromeDelaysAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                DbqFlightGeneral lastQuery = FlightDataQueryControllerImpl.this.getLastSuccessfulQuery();

                DbqDepartureAdDelays newQuery = new DbqDepartureAdDelays();

                try {
                    // QueryPeriodUtil builds the period from the current query date and the IOBT
                    // now in the combo box, with the other arguments fixed. Its checked
                    // QueryPeriodException is rethrown unchecked.
                    QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(50, getCurrentQuery().getQueryPeriod().getDate(), queryView.getIobtComboBox().getSelectedTime(), null, false, false, getDestination());
                    newQuery.setQueryPeriod(queryPeriod);
                } catch (QueryPeriodException ex) {
                    throw new RuntimeException(ex);
                }

                newQuery.setQuery(lastQuery.getQuery());
                // The aerodrome is the displayed flight's adep, not the adep typed in the query
                // panel.
                newQuery.setAdId(flightData.getAdepId());

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

        // Builds an alternate routes query for the displayed flight. It uses the current query
        // date with zero times, count option N whatever the last query used, the current arcid,
        // and the flight's adep and IOBT, with useQueryPeriod Y.
        altRoutesAction = new GenericAtfcmActions.AlternateRoutesAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery acQuery = getAcQuery();

                DbqFlightGeneral newQuery = new DbqFlightGeneral();
                newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                newQuery.setAoIds(new String[0]);

                QueryPeriod queryPeriod = new QueryPeriod();
                queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                try {
                    queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                    queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                } catch (ParseException ex) {
                    throw new RuntimeException(ex);
                }
                newQuery.setQueryPeriod(queryPeriod);

                newQuery.setQuery(CountOption.N);

                AcFlightQuery query = new AcFlightQuery();
                // The selection comes from the displayed flight rather than from the query panel,
                // so a query run with an empty adep still sends the flight's actual adep.
                query.setAdepId(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                query.setAircraftId(acQuery.getAircraftId());
                query.setTime(DateHelper.createTimeHHMM(FlightDataQueryControllerImpl.this.flightData.getIobt()));
                query.setUseQueryPeriod(StatusYesNo.Y);

                newQuery.setSelection(query);

                newQuery.setFlightQueryFields(AtfcmQueryConstants.ALTERNATE_ROUTES_PROJECTION_FIELDS);

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Builds the same query and launches the same query type as the alternate routes action.
        // updatePopupMenu enables at most one of the two for a given flight.
        reroutingFunctionAction = new GenericAtfcmActions.ReroutingFunctionAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery acQuery = getAcQuery();

                DbqFlightGeneral newQuery = new DbqFlightGeneral();
                newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                newQuery.setAoIds(new String[0]);

                QueryPeriod queryPeriod = new QueryPeriod();
                queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                try {
                    queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                    queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                } catch (ParseException ex) {
                    throw new RuntimeException(ex);
                }
                newQuery.setQueryPeriod(queryPeriod);

                newQuery.setQuery(CountOption.N);

                AcFlightQuery query = new AcFlightQuery();
                query.setAdepId(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                query.setAircraftId(acQuery.getAircraftId());
                query.setTime(DateHelper.createTimeHHMM(FlightDataQueryControllerImpl.this.flightData.getIobt()));
                query.setUseQueryPeriod(StatusYesNo.Y);

                newQuery.setSelection(query);

                newQuery.setFlightQueryFields(AtfcmQueryConstants.ALTERNATE_ROUTES_PROJECTION_FIELDS);

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Opens the description of a regulation valid from the current query date. The regulation
        // is the selected row of the regulation table or, when none is selected, the most
        // penalising regulation of the first flight in the last result.
        regulationDescriptionAction = new GenericAtfcmActions.RegulationDescriptionAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                JTable regTable = replyView.getFlightDetailsPanel().getRegulationPanel().getRegulationListTable();
                int selectedRow = regTable.getSelectedRow();

                DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime());
                String regulationId;
                if (selectedRow > -1) {
                    FlightDataRegulationModelAdapter selectedRegulation = (FlightDataRegulationModelAdapter) ((FlightDataRegulationTableModel) regTable.getModel()).getObjectAtVisibleRow(selectedRow);
                    regulationId = selectedRegulation.getRegulationId();
                } else {
                    // This branch reads the first flight of the last result. updatePopupMenu
                    // enables the action only when the displayed flight has a non-blank most
                    // penalising regulation.
                    regulationId = FlightDataQueryControllerImpl.this.getLastResult().getResultset().getFlights()[0].getAssociatedRegulations().getMostPenalisingAssociatedRegulation();
                }
                AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId, getDestination(), getRoutingContext(), getDataset());
            }
        };
        // Builds a regulation delays query. The period follows the same rule as the departure
        // aerodrome action, and the regulation is chosen as in the description action: the
        // selected row first, otherwise the most penalising regulation of the first flight.
        regulationDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                DbqFlightGeneral lastQuery = FlightDataQueryControllerImpl.this.getLastSuccessfulQuery();

                DbqRegulationDelays newQuery = new DbqRegulationDelays();

                try {
                    QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(50, getCurrentQuery().getQueryPeriod().getDate(), queryView.getIobtComboBox().getSelectedTime(), null, false, false, getDestination());
                    newQuery.setQueryPeriod(queryPeriod);
                } catch (QueryPeriodException ex) {
                    throw new RuntimeException(ex);
                }
                newQuery.setQuery(lastQuery.getQuery());

                JTable regTable = replyView.getFlightDetailsPanel().getRegulationPanel().getRegulationListTable();
                int selectedRow = regTable.getSelectedRow();
                if (selectedRow > -1) {
                    FlightDataRegulationModelAdapter selectedRegulation = (FlightDataRegulationModelAdapter) ((FlightDataRegulationTableModel) regTable.getModel()).getObjectAtVisibleRow(selectedRow);
                    newQuery.setRegulationId(selectedRegulation.getRegulationId());
                } else {
                    newQuery.setRegulationId(FlightDataQueryControllerImpl.this.getLastResult().getResultset().getFlights()[0].getAssociatedRegulations().getMostPenalisingAssociatedRegulation());
                }

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

        // Builds the REA message parameters. Adep, EOBT (taken from LOBT) and IOBT come from the
        // displayed flight; the ADES comes from the query panel text field, which updateQueryView
        // filled from the reply. The arcid comes from the current query and the time stamp is the
        // present time. The other CASA actions below fill the same base fields and add their own.
        readyToDepartAction = new GenericAtfcmActions.ReadyToDepartAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                CasaParameters parameters = new CasaParameters();

                parameters.setTitle("REA");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());

                AtfcmApplicationControllerImpl.getInstance().launchReadyToDepartCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }
        };
        requestForDirectImprovementAction = new GenericAtfcmActions.RequestForDirectImprovementAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                CasaParameters parameters = new CasaParameters();

                parameters.setTitle("RFI");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());

                AtfcmApplicationControllerImpl.getInstance().launchRequestForDirectImprovementCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };
        sipWantedAction = new GenericAtfcmActions.SipWantedMessageAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                CasaParameters parameters = new CasaParameters();

                parameters.setTitle("SWM");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());

                AtfcmApplicationControllerImpl.getInstance().launchSipWantedCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };
        // Besides the common fields, the proposed CTOT and the response-by time are copied from
        // the flight's SIP when it has one; without a SIP those two stay unset.
        slotProposalAcceptAction = new GenericAtfcmActions.SlotProposalAcceptAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                SpaCasaParameters parameters = new SpaCasaParameters();

                parameters.setTitle("SPA");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                if (FlightDataQueryControllerImpl.this.flightData.getSip() != null) {
                    parameters.setNewCTot(FlightDataQueryControllerImpl.this.flightData.getSip().getProposedCtot());
                    parameters.setResponseBy(FlightDataQueryControllerImpl.this.flightData.getSip().getResponseBy());
                }

                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalAcceptanceCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };

        // Works like the acceptance, but the SIP's proposed CTOT is sent as the rejected CTOT.
        slotProposalRejectAction = new GenericAtfcmActions.SlotProposalRejectAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                SrjCasaParameters parameters = new SrjCasaParameters();

                parameters.setTitle("SRJ");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                if (FlightDataQueryControllerImpl.this.flightData.getSip() != null) {
                    parameters.setRejCTot(FlightDataQueryControllerImpl.this.flightData.getSip().getProposedCtot());
                    parameters.setResponseBy(FlightDataQueryControllerImpl.this.flightData.getSip().getResponseBy());
                }

                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalRejectionCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };

        // The rerouting reference joins the route type name, from, to and sequence number with no
        // separator: type RR, from AAA, to BBB and sequence 3 give RRAAABBB3. The reference's
        // validity end becomes the response-by time. Without a rerouting reference neither field
        // is set.
        reroutingRejectAction = new GenericAtfcmActions.ReroutingRejectAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                RjtCasaParameters parameters = new RjtCasaParameters();

                parameters.setTitle("RJT");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());

                if (FlightDataQueryControllerImpl.this.flightData.getReroutingReference() != null) {
                    StdRouteId stdRouteId = FlightDataQueryControllerImpl.this.flightData.getReroutingReference().getStdRouteId();
                    parameters.setRrteref(stdRouteId.getRouteType().name() + stdRouteId.getStandardRouteId().getFrom() + stdRouteId.getStandardRouteId().getTo() + stdRouteId.getStandardRouteId().getSeqNr());
                    parameters.setResponseBy(FlightDataQueryControllerImpl.this.flightData.getReroutingReference().getValidTo());
                }

                AtfcmApplicationControllerImpl.getInstance().launchRepouteRejectionCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };
        // Adds the flight's current CTOT to the common fields.
        slotMissedAction = new GenericAtfcmActions.SlotMissedAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                SmmCasaParameters parameters = new SmmCasaParameters();

                parameters.setTitle("SMM");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                parameters.setCTot(FlightDataQueryControllerImpl.this.flightData.getCtot());

                AtfcmApplicationControllerImpl.getInstance().launchSlotMissedCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };
        // Adds the flight's count option to the common fields.
        flightConfirmedAction = new GenericAtfcmActions.FlightConfirmedAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                FcmCasaParameters parameters = new FcmCasaParameters();

                parameters.setTitle("FCM");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                parameters.setCountOption(FlightDataQueryControllerImpl.this.flightData.getCountOption());
                AtfcmApplicationControllerImpl.getInstance().launchFlightConfirmationCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };

    }

    /**
     * Remembers the plot type, then has a PlotTask draw the displayed flight on the map. The task
     * gets the current query period, the colour and description preferences for the actual,
     * estimated, regulated and latest profiles, and the paint provider built below.
     */
    private void plot(int plotType)
    {
        this.lastPlotType = plotType;

        AcFlightQuery acQuery = new AcFlightQuery();
        acQuery.setAircraftId(getAcQuery().getAircraftId());
        acQuery.setAdepId(this.flightData.getAdepId());
        acQuery.setTime(this.flightData.getIobt() != null ? DateHelper.createTimeHHMM(this.flightData.getIobt())
                                                         : null);
        acQuery.setUseQueryPeriod(getAcQuery().getUseQueryPeriod());

        // The task takes a list, but this window always sends only the one displayed flight.
        List<FieldDataSet> flights = new ArrayList<FieldDataSet>();
        flights.add(this.flightData);

        // The abbreviated title given to the task is what the map listener compares with the
        // plotted profile's id. Restrictions are requested only when the user may see them and the
        // VerticalShowRestrictions preference is on.
        launchForegroundTask(
                             new PlotTask(
                                 getContext(),
                                 plotType,
                                 ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                                 getCurrentQuery().getQueryPeriod(),
                                 flights,
                                 makeFlightDataPaintProvider(),
                                 getTitlePrefix(true),
                                 this.canSeeRestrictions
                                     ? ((Boolean) PreferenceService.getValue(CommonPreferences.VerticalShowRestrictions)).booleanValue()
                                     : false,
                                 true,
                                 CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR,
                                 CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR,
                                 CommonPreferences.ATFM_REGULATED_PROFILE_COLOR,
                                 AtfcmPreferences.ATFM_ACTUAL_PROFILE_DESC,
                                 AtfcmPreferences.ATFM_ESTIMATED_PROFILE_DESC,
                                 AtfcmPreferences.ATFM_REGULATED_PROFILE_DESC,
                                 AtfcmPreferences.ATFM_LATEST_PROFILE_DESC));
    }

    /**
     * Builds the paint provider for load and delay states, or returns null when no map component
     * exists. The five load colours are in the same order as FMP_LOAD_STRINGS and the four delay
     * colours in the same order as FMP_DELAY_STRINGS, so a colour and a description at the same
     * index belong together. Reordering one array means reordering the matching one.
     */
    private MonitorPaintProvider makeFlightDataPaintProvider()
    {
        MapComponent mapComponent = getMapComponent();
        if (mapComponent == null)
        {
            return null;
        }

        Color undefinedColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
        Color normalColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
        Color lowColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
        Color highColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
        Color overloadColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
        Color delayLess15Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
        Color delayLess30Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
        Color delayLess45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
        Color delayAbove45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);

        Color[] fmpLoadColors = new Color[] { undefinedColor,
                                             normalColor,
                                             lowColor,
                                             highColor,
                                             overloadColor };

        Color[] fmpDelayColors = new Color[] { delayLess15Color,
                                              delayLess30Color,
                                              delayLess45Color,
                                              delayAbove45Color };

        StatePaintProvider loadPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(StateType.LOAD);
        StatePaintProvider delayPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(StateType.DELAY);

        loadPaintProvider.setColors(fmpLoadColors);
        delayPaintProvider.setColors(fmpDelayColors);

        loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
        delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

        MonitorPaintProvider flightDataPaintProvider = mapComponent.getAtfcmFactory().createPaintProvider();
        flightDataPaintProvider.addStatePaintProvider(StateType.LOAD,
                                                      loadPaintProvider);
        flightDataPaintProvider.addStatePaintProvider(StateType.DELAY,
                                                      delayPaintProvider);

        return flightDataPaintProvider;
    }

    /**
     * Removes the plotted profile through an UnplotTask; with no profileProxy nothing happens. The
     * field is not cleared here but by the map listener when the map reports the removal.
     */
    private void unplot()
    {
        if (this.profileProxy != null)
        {
            launchForegroundTask(new UnplotTask(
                getContext(),
                ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                this.profileProxy));
        }
    }

    protected int getPrintOrientation()
    {
        return 1;
    }

    /**
     * Relies on DbqFlightGeneral.equals: any field that differs from the backup marks the query as
     * changed. A changed query keeps the plot and popup actions disabled until it is run.
     */
    protected boolean isQueryChanged(DbqFlightGeneral currentQuery,
                                     DbqFlightGeneral backupQuery)
    {
        return !currentQuery.equals(backupQuery);
    }

    /**
     * Keeps the count option in step with the normal or proposal toggle: P when the toggle is on
     * and N when it is off. Archive queries are left unchanged, matching createDefaultQuery.
     */
    protected void normalProposalChanged()
    {
        if (getDestination() != AtfcmServerDestination.ARCHIVE)
        {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P
                                                         : CountOption.N);
        }
    }

    /**
     * Pushes the current query into the query widgets. The date selector gets the restore mode
     * and, when a dataset is set, its period start and end as simulation bounds, or null bounds
     * otherwise. The arcid and adep combos are refilled from their history preferences and then
     * given the query's value, so a value absent from the history still shows.
     */
    protected void refreshQueryViewContent(DbqFlightGeneral currentQuery)
    {
        this.queryView.getDateSelector().setRestoreMode(isRestoreMode());
        this.queryView.getDateSelector().setSimulationDates(getDataset() == null
                                                                                ? null
                                                                                : DateUtil.createDate(getDataset().getPeriod().getStart()),
                                                            getDataset() == null
                                                                                ? null
                                                                                : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        AcFlightQuery query = getAcQuery();

        this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());

        this.queryView.getArcidComboBox().setModel(new DefaultComboBoxModel(
            (Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ARCID)));
        this.queryView.getArcidComboBox().setSelectedItem(query.getAircraftId());

        this.queryView.getAdepComboBox().setModel(new DefaultComboBoxModel(
            (Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        this.queryView.getAdepComboBox().setSelectedItem(query.getAdepId());

        // The IOBT combo gets the query's time; a null time leaves it empty.
        this.queryView.getIobtComboBox().setSelectedItem(query.getTime());
    }

    /**
     * The inputs are enabled only while the window is active, and never in restore mode.
     */
    protected void refreshQueryViewState()
    {
        boolean active = isRestoreMode() ? false : isActive();

        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getArcidComboBox().setEnabled(active);
        this.queryView.getAdepComboBox().setEnabled(active);
        this.queryView.getIobtComboBox().setEnabled(active);
    }

    // Fills the detail labels of the flight data view (aircraft operator, times, status, CDM airport data,
    // regulation and suspension details) from the given flight data model.
    private void refreshDetailsViewContent(final FlightDataModelAdapter adapter, final FlightDataRegulationModelAdapter[] regAdapters) {
        // The aircraft operator panel gets a Proposal title for count option P and an untitled
        // compound border otherwise, so proposal data is marked on screen.
        final FieldDataSet data = adapter.getData();
        final AoPanel aoPanel = replyView.getFlightDetailsPanel().getAoPanel();
        if (data.getCountOption() == CountOption.P) {
            aoPanel.setBorder(BorderFactory.createTitledBorder("Proposal"));
        } else {
            aoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 3), BorderFactory.createTitledBorder("")));
        }
        String aircraftOperatorId = data.getAoId();
        // An absent aircraft operator or operating operator shows as empty text.
        aoPanel.getAoValueLabel().setText(aircraftOperatorId != null ? aircraftOperatorId : "");
        String operatingAO = data.getOperatingAoId();
        aoPanel.getOprAoValueLabel().setText(operatingAO != null ? operatingAO : "");
        aoPanel.getFplOriginValueLabel().setText(adapter.getFPLOrigin());
        aoPanel.getAircraftTypeValueLabel().setText(data.getAircraftTypeId());
        // The initial requested flight level is shown with three digits: 50 becomes 050 and 350
        // stays 350.
        DecimalFormat rflFormat = new DecimalFormat("000");
        aoPanel.getInitialRFLValueLabel().setText(rflFormat.format(data.getInitialRequestedFl()));
        {
            // The equipment panel is rebuilt for each reply so that labels from an earlier flight
            // do not remain. Each equipment item becomes one label with its character as tooltip,
            // and NONE becomes a single space. printFlightDataDetails later joins these label
            // texts for the CEQPT line.
            JPanel aircraftEquipmentPanel = aoPanel.getAircraftEquipmentValuePanel();
            aircraftEquipmentPanel.removeAll();
            Font f = aircraftEquipmentPanel.getFont();
            for (AircraftEquipment equipment : data.getAircraftEquipmentSet()) {
                String label = equipment == AircraftEquipment.NONE ? " " : equipment.toString();
                JLabel dummy = new JLabel(label);
                dummy.setToolTipText(AircraftEquipmentHelper.getCharacter(equipment));
                dummy.setFont(f);
                aircraftEquipmentPanel.add(dummy);
            }
        }
        // RVR is blank when the RVR null flag is set and shows the integer value otherwise.
        aoPanel.getRvrValueLabel().setText(data.isRvrNull() ? "" : Integer.toString(data.getRvr()));
        String regMark = data.getRegistrationMark();
        aoPanel.getRegistrationMarkValueLabel().setText(regMark == null ? "" : regMark);
        // The CCAMS code is filled only for users with the right, the same condition under which
        // configureDetailsPanel made its labels visible.
        if (getAccessManager().hasAccessTo_atfcm_showCcamsSSRCode()) {
            String ccamsCode = data.getCcamsSSRCode();
            aoPanel.getCcamsCodeValueLabel().setText(ccamsCode == null ? "" : ccamsCode);
        }

        TimePanel timePanel = replyView.getFlightDetailsPanel().getTimePanel();
        // Last EOBT shows day and time (dd-HH:mm); every other time on this panel shows hours and
        // minutes only.
        DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
        timePanel.getLastEobtValueLabel().setText(dateFormat.format(data.getLobt()));
        timePanel.getEtotValueLabel().setText(timeFormat.format(data.getEtot()));
        // no CTOT is displayed for provisional flights
        timePanel.getCtotValueLabel().setText(adapter.isNotProvisionalFlight() && data.getCtot() != null ? timeFormat.format(data.getCtot()) : "");
        timePanel.getAtotValueLabel().setText(data.getAtot() != null ? timeFormat.format(data.getAtot()) : "");
        timePanel.getPropCtotValueLabel().setText(adapter.getProposedCtot() != null ? timeFormat.format(adapter.getProposedCtot()) : "");
        timePanel.getEetValueLabel().setText(data.isEetNull() ? "" : Integer.toString(data.getEet()));
        timePanel.getTaxiTimeValueLabel().setText(Integer.toString(data.getTaxiTime()));
        timePanel.getRespByValueLabel().setText(adapter.getResponseBy() != null ? timeFormat.format(adapter.getResponseBy()) : "");
        timePanel.getEtaValueLabel().setText(data.getEta() != null ? timeFormat.format(data.getEta()) : "");
        // no CTA is displayed for provisional flights
        timePanel.getCtaValueLabel().setText(adapter.isNotProvisionalFlight() && data.getCat() != null ? timeFormat.format(data.getCat()) : "");
        timePanel.getAtaValueLabel().setText(data.getAta() != null ? timeFormat.format(data.getAta()) : "");
        ProfileValidityFormat profileValidityFormat = new ProfileValidityFormat();
        // The CTOT limit text is looked up in CTOTCharacteristicsUtil's flight data table. A
        // flight without characteristics shows an empty label.
        timePanel.getCtotCharacteristicsValueLabel().setText(data.getCtotCharacteristics() != null ? CTOTCharacteristicsUtil.CTOT_LIMIT_FLIGHT_DATA.get(data.getCtotCharacteristics()) : "");
        timePanel.getLastValidityValueLabel().setText(profileValidityFormat.formatProfileValidityData(data.getProfileValidity()));
        String taxiValue;
        // A null currently used taxi time shows 0. Otherwise the stored value is divided by 100
        // with integer division, so 1530 shows as 15 and 1599 also shows as 15.
        if (data.isCurrentlyUsedTaxiTimeNull()) {
            taxiValue = "0";
        } else {
            taxiValue = "" + data.getCurrentlyUsedTaxiTime() / 100;
        }
        timePanel.getActualTaxiValueLabel().setText(taxiValue);

        StatusPanel statusPanel = replyView.getFlightDetailsPanel().getStatusPanel();
        // The flight type description is shown in capitals, and the status flags come from the
        // adapter as text.
        statusPanel.getFlightTypeValueLabel().setText(FlightTypeHelper.getDescription(data.getFlightType()).toUpperCase());
        statusPanel.getRfiValueLabel().setText(adapter.getRFI().toString());
        statusPanel.getLateFilerValueLabel().setText(adapter.getLateFiler().toString());
        statusPanel.getReaValueLabel().setText(adapter.getREA().toString());
        statusPanel.getLateUpdaterValueLabel().setText(adapter.getLateUpdater().toString());
        // TIS and TRS are blank when the flight has no revision times.
        statusPanel.getTisValueLabel().setText(data.getRevisionTimes() != null ? Integer.toString(data.getRevisionTimes().getTis()) : "");
        statusPanel.getExemptedFlightValueLabel().setText(adapter.getExempted().toString());
        statusPanel.getTrsValueLabel().setText(data.getRevisionTimes() != null ? Integer.toString(data.getRevisionTimes().getTrs()) : "");

        AirportPanel airportPanel = replyView.getFlightDetailsPanel().getAirportPanel();
        Color discrepancyColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR);

        // getCdmData() is dereferenced directly here, so a reply must carry CDM data for this
        // method to complete.
        airportPanel.updateAirportType(AirportTypeHelper.getDescription(data.getCdmData().getAirportType()));
        CdmStatus cdmStatus = data.getCdmData().getCdmStatus();
        if (cdmStatus == null) {
            airportPanel.getStatusValueLabel().setText("");
        } else {
            airportPanel.getStatusValueLabel().setText(CdmStatusHelper.forName(cdmStatus));

            // With a CDM status present, each of the four target take-off times is shown together
            // with its label only when the adapter has a value for it. An absent time therefore
            // leaves no empty label on screen.
            if (adapter.getCdmEarliestTargetTakeOffTime() != null) {
                airportPanel.getEarliestTimeValueLabel().setText(timeFormat.format(adapter.getCdmEarliestTargetTakeOffTime()));
                airportPanel.getEarliestTimeLabel().setVisible(true);
                airportPanel.getEarliestTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getEarliestTimeLabel().setVisible(false);
                airportPanel.getEarliestTimeValueLabel().setVisible(false);
            }
            if (adapter.getCdmConsolidatedTargetTakeOffTime() != null) {
                airportPanel.getConsolidatedTimeValueLabel().setText(timeFormat.format(adapter.getCdmConsolidatedTargetTakeOffTime()));
                airportPanel.getConsolidatedTimeLabel().setVisible(true);
                airportPanel.getConsolidatedTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getConsolidatedTimeLabel().setVisible(false);
                airportPanel.getConsolidatedTimeValueLabel().setVisible(false);
            }
            if (adapter.getCdmAtcTargetTakeOffTime() != null) {
                airportPanel.getAtcTimeValueLabel().setText(timeFormat.format(adapter.getCdmAtcTargetTakeOffTime()));
                airportPanel.getAtcTimeLabel().setVisible(true);
                airportPanel.getAtcTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getAtcTimeLabel().setVisible(false);
                airportPanel.getAtcTimeValueLabel().setVisible(false);
            }
            if (adapter.getCdmTurnaroundTargetTakeOffTime() != null) {
                airportPanel.getTurnaroundTimeValueLabel().setText(timeFormat.format(adapter.getCdmTurnaroundTargetTakeOffTime()));
                airportPanel.getTurnaroundTimeLabel().setVisible(true);
                airportPanel.getTurnaroundTimeValueLabel().setVisible(true);
            } else {
                airportPanel.getTurnaroundTimeLabel().setVisible(false);
                airportPanel.getTurnaroundTimeValueLabel().setVisible(false);
            }
            // The status is shown only for statuses e, s, t, a and p. Any other status keeps its
            // text but hides both status labels.
            boolean statusVisible = cdmStatus == CdmStatus.e || cdmStatus == CdmStatus.s
                    || cdmStatus == CdmStatus.t || cdmStatus == CdmStatus.a || cdmStatus == CdmStatus.p;
            airportPanel.getStatusValueLabel().setVisible(statusVisible);
            airportPanel.getStatusLabel().setVisible(statusVisible);
        }

        // display tolerance window depending on clearance permission of the selected destination.
        if (getAccessManager().hasAccessTo_ShowToleranceWindow(getDestination())) {
            // Add tolerance window
            if (adapter.getData().getDepartureTolerance() == null) {
                // Without a departure tolerance the value is a single space. With one it reads
                // [lower,upper], and an absent limit leaves its side empty, for example
                // [10:05,10:20] or [,10:20].
                airportPanel.getTwValueLabel().setText(" ");
            } else {
                DepartureTolerance departureToleance = adapter.getData().getDepartureTolerance();
                StringBuffer buf = new StringBuffer();
                buf.append("[");
                buf.append(departureToleance.getLowerLimit() != null ? timeFormat.format(departureToleance.getLowerLimit()) : "");
                buf.append(",");
                buf.append(departureToleance.getUpperLimit() != null ? timeFormat.format(departureToleance.getUpperLimit()) : "");
                buf.append("]");
                airportPanel.getTwValueLabel().setText(buf.toString());

                // An extended window is shown bold italic and a normal one bold.
                // printFlightDataDetails checks the italic style to choose how it prints the
                // value.
                airportPanel.getTwValueLabel().setFont(departureToleance.getExtendedWindow() == StatusYesNo.Y ? airportPanel.getFont().deriveFont(Font.BOLD | Font.ITALIC) : airportPanel.getFont().deriveFont(Font.BOLD));
            }
        }
        airportPanel.getSidValueLabel().setText(adapter.getCdmDepartureProcedureId());

        // When the adapter reports an aircraft type discrepancy, the CDM type is shown in the
        // discrepancy colour with (!) appended, or just (!) when no CDM type is known. The else
        // branch resets the colour, since the label keeps it from the previous reply.
        if (adapter.getAircraftTypeDiscrepancy() == StatusYesNo.Y) {
            airportPanel.getAircraftTypeValueLabel().setForeground(discrepancyColor);
            airportPanel.getAircraftTypeValueLabel().setText(adapter.getCdmAircraftType() != null ? adapter.getCdmAircraftType().getAircraftType() + " (!)" : "(!)");
        } else {
            airportPanel.getAircraftTypeValueLabel().setForeground(airportPanel.getForeground());
            airportPanel.getAircraftTypeValueLabel().setText(adapter.getCdmAircraftType() != null ? adapter.getCdmAircraftType().getAircraftType() : "");
        }

        // Registration mark discrepancies are marked by the same rule as the aircraft type.
        if (adapter.getRegistrationMarkDiscrepancy() == StatusYesNo.Y) {
            airportPanel.getRegistrationMarkValueLabel().setForeground(discrepancyColor);
            airportPanel.getRegistrationMarkValueLabel().setText(adapter.getCdmRegistrationMark() != null ? adapter.getCdmRegistrationMark().getRegistrationMark() + " (!)" : "(!)");
        } else {
            airportPanel.getRegistrationMarkValueLabel().setForeground(airportPanel.getForeground());
            airportPanel.getRegistrationMarkValueLabel().setText(adapter.getCdmRegistrationMark() != null ? adapter.getCdmRegistrationMark().getRegistrationMark() : "");
        }

        DateTimeFormat cdmTimeFormat = new DateTimeFormat("HH:mm");

        // The DPI cancel reason and its label are shown only when the CDM info has a last cancel
        // reason, which formatDpiCancelReason turns into text.
        if (data.getCdmData() != null && data.getCdmData().getCdmInfo() != null && data.getCdmData().getCdmInfo().getLastCancelReason() != null) {
            airportPanel.getCancelDpiReasonLabel().setVisible(true);
            airportPanel.getCancelDpiReasonValueLabel().setVisible(true);
            airportPanel.getCancelDpiReasonValueLabel().setText(formatDpiCancelReason(data.getCdmData().getCdmInfo().getLastCancelReason()));
        } else {
            airportPanel.getCancelDpiReasonLabel().setVisible(false);
            airportPanel.getCancelDpiReasonValueLabel().setVisible(false);
        }

        // A departure status is shown only when it is set and is not OK.
        if (adapter.getCdmDepartureStatus() != null && adapter.getCdmDepartureStatus() != DepartureStatus.OK) {
            airportPanel.getDepartureStatusLabel().setVisible(true);
            airportPanel.getDepartureStatusValueLabel().setVisible(true);
            airportPanel.getDepartureStatusValueLabel().setText(DepartureStatusHelper.getDescription(adapter.getCdmDepartureStatus()));
        } else {
            airportPanel.getDepartureStatusLabel().setVisible(false);
            airportPanel.getDepartureStatusValueLabel().setVisible(false);
        }

        // TOBT and TSAT are shown with their labels only when present, as hours and minutes.
        if (adapter.getCdmTobt() == null) {
            airportPanel.getTobtLabel().setVisible(false);
            airportPanel.getTobtValueLabel().setVisible(false);
        } else {
            airportPanel.getTobtLabel().setVisible(true);
            airportPanel.getTobtValueLabel().setVisible(true);
            airportPanel.getTobtValueLabel().setText(cdmTimeFormat.format(adapter.getCdmTobt()));
        }

        // A TOBT discrepancy appends (!) to the TOBT text set just above and colours it; without a
        // discrepancy the panel's foreground colour is restored.
        if (adapter.getOffBlockTimeDiscrepancy() == StatusYesNo.Y) {
            airportPanel.getTobtValueLabel().setText(airportPanel.getTobtValueLabel().getText() + " (!)");
            airportPanel.getTobtValueLabel().setForeground(discrepancyColor);
        } else {
            airportPanel.getTobtValueLabel().setForeground(airportPanel.getForeground());
        }

        if (adapter.getCdmTsat() == null) {
            airportPanel.getTsatLabel().setVisible(false);
            airportPanel.getTsatValueLabel().setVisible(false);
        } else {
            airportPanel.getTsatLabel().setVisible(true);
            airportPanel.getTsatValueLabel().setVisible(true);
            airportPanel.getTsatValueLabel().setText(cdmTimeFormat.format(adapter.getCdmTsat()));
        }
        // Carriage returns and line feeds are stripped from field 15 so the route shows on one
        // line.
        if (data.getField15() != null) {
            String route = data.getField15().getField15().replaceAll("[\r\n]", "");
            replyView.getFlightDetailsPanel().setRouteText(route);
        }

        RegulationPanel regulationPanel = replyView.getFlightDetailsPanel().getRegulationPanel();
        // The regulation info is empty without a rerouting indicator and shows only the reroutable
        // text when the reason is N. Otherwise it reads the reason text, then rerouting -, then
        // the rerouted state, a slash and the reroutable text.
        ReroutingIndicator reroutingIndicator = data.getReroutingIndicator();
        if (reroutingIndicator == null) {
            regulationPanel.getRegulationInfoValueLabel().setText("");
        } else {
            ReroutingWhy why = reroutingIndicator.getReroutingWhy();
            if (why == ReroutingWhy.N) {
                regulationPanel.getRegulationInfoValueLabel().setText(ReroutableHelper.forFltDatName(data.getReroutable()));
            } else {
                StringBuffer buffer = new StringBuffer();
                buffer.append(why != null ? ReroutingWhyHelper.forName(why) : "");
                buffer.append(" rerouting - ");
                if (why != ReroutingWhy.N) {
                    ReroutedFlightState state = reroutingIndicator.getReroutedFlightState();
                    buffer.append(ReroutedFlightStateHelper.getDescription(state));
                }
                buffer.append(" / ");
                buffer.append(ReroutableHelper.forFltDatName(data.getReroutable()));
                regulationPanel.getRegulationInfoValueLabel().setText(buffer.toString());
            }
        }

        // The TTO fix text is the point id padded to five characters, a space, the time over, a
        // space, and the entry flight level padded with zeros to three digits. Point ABC at 14:32
        // on level 95 gives ABC   14:32 095. The text stays empty when there is no TTO data.
        StringBuffer ttoFix = new StringBuffer();
        if (adapter.getMostPenalizingTtoFix() != null && adapter.getMostPenalizingTtoFix().getTtoData() != null) {
            ArchivedPointProfileElementForAru ttoData = adapter.getMostPenalizingTtoFix().getTtoData();
            ttoFix.append(StringUtils.rightPad(PointProfileCuaModelAdapter.toChmi(ttoData.getPpElement()).getPointId(), 5));
            ttoFix.append(" ");
            ttoFix.append(timeFormat.format(ttoData.getTimeOver()));
            ttoFix.append(" ");
            ttoFix.append(StringUtils.leftPad(ttoData.getLocationFlightLevel().getEntryFlightLevel() + "", 3, '0'));
        }
        // The rerouting reference and its response-by time are blank when there is no rerouting
        // reference.
        regulationPanel.getReroutingRefValueLabel().setText(data.getReroutingReference() != null ? new StdRouteIdFormat().format(data.getReroutingReference().getStdRouteId()) : "");
        regulationPanel.getRrpRspByValueLabel().setText(data.getReroutingReference() != null ? timeFormat.format(data.getReroutingReference().getValidTo()) : "");

        regulationPanel.getMostPenRegValueLabel().setText(data.getAssociatedRegulations() != null ? data.getAssociatedRegulations().getMostPenalisingAssociatedRegulation() : "");
        regulationPanel.getRegCauseValueLabel().setText(adapter.getRegCause());
        regulationPanel.getFlsRspByValueLabel().setText(data.getSuspensionResponseBy() != null ? timeFormat.format(data.getSuspensionResponseBy()) : "");
        // The published CASA flag is read from the flightData field rather than from data.
        // refreshReplyViewContent assigns that field before calling this method, so both refer to
        // the same flight.
        regulationPanel.getDelayValueLabel().setText(data.isDelayNull() ? "" : DelayFormat.getDelayString(data.getDelay(), flightData.getPublishedCasaRegulatedFlight() == StatusYesNoNil.Y, data.getDelayCharacteristics()));
        regulationPanel.getSlotTolViolValueLabel().setText(adapter.getSlotToleranceViolation() != null ? adapter.getSlotToleranceViolation() : "");
        // The label text switches between Last MSG Sent and Last MSG Received according to whether
        // the last message was sent or received.
        regulationPanel.getLastMsgSentLabel().setText(adapter.getSendOrReceived() == SentOrReceived.S ? "Last MSG Sent" : "Last MSG Received");
        regulationPanel.getLastMsgSentValueLabel().setText(adapter.getLastMessageSent() != null ? adapter.getLastMessageSent().toString() : "");
        regulationPanel.getOriginatorValueLabel().setText(adapter.getOriginator() != null ? adapter.getOriginator() : "");
        regulationPanel.getTtoFixValueLabel().setText(ttoFix.toString());
        regulationPanel.getAttValueLabel().setText(adapter.getMostPenalizingTtoFix() != null && adapter.getMostPenalizingTtoFix().getAttData() != null ? timeFormat.format(adapter.getMostPenalizingTtoFix().getAttData().getAttTimeOver()) : "");

        ((FlightDataRegulationTableModel) regulationPanel.getRegulationListTable().getModel()).setContent(regAdapters);

        // A suspension status other than NS is shown with a black line border and a text that
        // depends on the flight type; otherwise the text is cleared.
        SuspensionStatus suspensionStatus = data.getSuspensionStatus();
        FlightType flightType = data.getFlightType();
        if (suspensionStatus != null && suspensionStatus != SuspensionStatus.NS) {
            String suspensionStatusDescription = SuspensionStatusHelper.getDescription(suspensionStatus, flightType);
            regulationPanel.getSuspensionStatusValueLabel().setBorder(BorderFactory.createLineBorder(Color.black));
            regulationPanel.getSuspensionStatusValueLabel().setText(suspensionStatusDescription);
        } else {
            regulationPanel.getSuspensionStatusValueLabel().setText("");
        }


    }
    
    /**
     * Loads the given arrays into the elapsed and actual point profile tables, scrolling each back
     * to the top and selecting its first row when it has any rows.
     */
    private void refreshPointProfileContent(PointProfileModelAdapter[] ppAdapters, PointProfileModelAdapter[] ppAdaptersFlying) {

        PointProfilePanel pointProfilePanel = replyView.getPointProfilePanel();

        pointProfilePanel.getProfilesElapseScrollpane().getViewport().setViewPosition(new Point(0, 0));

        ((PointProfileTableModel) pointProfilePanel.getProfilesElapseTable().getModel()).setContent(ppAdapters);
        if (pointProfilePanel.getProfilesElapseTable().getRowCount() > 0) {
            pointProfilePanel.getProfilesElapseTable().setRowSelectionInterval(0, 0);
        }

        pointProfilePanel.getProfilesActualScrollpane().getViewport().setViewPosition(new Point(0, 0));

        ((PointProfileTableModel) pointProfilePanel.getProfilesActualTable().getModel()).setContent(ppAdaptersFlying);
        if (pointProfilePanel.getProfilesActualTable().getRowCount() > 0) {
            pointProfilePanel.getProfilesActualTable().setRowSelectionInterval(0, 0);
        }
    }
      
    /**
     * Shows a reply. flightData is cleared first, so when the reply carries no result set no
     * flight from an earlier reply remains for the actions, which are then disabled. With several
     * flights a warning is shown and only the first flight is used.
     */
    @Override
    protected void refreshReplyViewContent(DbrFlightGeneral results) {
   
      flightData = null;        
      if (results != null && results.getResultset() != null) {
         FieldDataSet[] data = results.getResultset().getFlights();
         if (data.length > 1)
            notifyMessage(MessageLevel.WARNING, "Warning",
                  "There exist more than one flight for the query criteria.\n\nOnly one of these flights will be displayed.\n\nTo identify the required flight you may want to:\n- Re-specify your query criteria.\n- Use the ARCID List first.",
                  "", PromptOptions.OK);
         flightData = data[0];
         /*
          * Take the aircraft id from the query when the reply
          * does not carry it.
          */
         if (flightData.getAircraftId() == null)
         {
            // A reply flight without an aircraft id takes the id from the query, so the displayed
            // flight always carries the queried id.
            flightData.setAircraftId(getAcQuery().getAircraftId());
         }
         // A null regulation list gives an empty adapter array, so the regulation table is emptied
         // rather than left with the previous flight's rows.
         regulations = flightData.getRegulationList();
         int regulationCount = (regulations == null) ? 0 : regulations.length;
         FlightDataRegulationModelAdapter[] regAdapters = new FlightDataRegulationModelAdapter[regulationCount];
         for (int r = 0; r < regulationCount; r++) {
            regAdapters[r] = new FlightDataRegulationModelAdapter(regulations[r]);
         }
         FlightDataModelAdapter adapter = new FlightDataModelAdapter(flightData);
         refreshDetailsViewContent(adapter, regAdapters);
            
         // refreshPointProfile and refreshAirspaceProfile read the flightData field, which is why
         // it is assigned above before these calls.
         refreshPointProfile();
         refreshAirspaceProfile();

         refreshRestrictionProfile(flightData);
         
         // updateQueryView copies the flight's IOBT, ADES and adep back into the query panel. The
         // CASA actions take their ADES from the text field filled there.
         updateQueryView(adapter);
         
         // If a profile was plotted, it is removed and the new reply is plotted with the last plot
         // type, so the map follows the reply.
         if (profileProxy != null) {
            unplot();
            this.plot(lastPlotType);
         }
         /*
          * If we are being called from the TWR Dep the popup menu 
          * shall remain disabled.
          */
         if (isHostedInTowerDeparture()){
            // Inside the tower departure view the popup stays disabled even when a flight is
            // shown; refreshSpecificActionState applies the same rule.
            disablePopupMenu();
         } else {
            updatePopupMenu(adapter);
         }
      } else {
         this.disablePopupMenu();
      }
   }

   /**
    * Turns each DPI cancel reason into a fixed display text; any constant not listed falls back to
    * its toString.
    */
   private static String formatDpiCancelReason(ReasonForDPICancellation reason) {
   
      // Maps each reason to its display text.
      
      switch(reason) {
         case NO_AIRPORT_SLOT:
            return "No Airport Slot";
         case TOBT_UNKNOWN_OR_EXPIRED:
            return "TOBT Unknown or Expired";
         case TSAT_EXPIRED:
            return "TSAT Expired";
         case RETURN_TO_STAND:
            return "Return To Stand";
         case FLIGHT_PLAN_INVALID:
            return "Flight Plan Invalid";
         case FLIGHT_CANCEL_IN_AODB:
            return "Flight Cancel in AODB";
         case OTHER:
            return "Other";
         case UNDEFINED:
            return "Undefined";
         case TOT_UNKNOWN:
            return "TOT Unknown";
         case NONE:
            return "None";
         default:
            return reason.toString();
      }
   }

   /**
    * Writes reply values back into the query panel: the flight's IOBT, the ADES, and the filed
    * ADES, whose label and field are visible only when it is non-blank. The adep then goes through
    * addAdepToComboBox.
    */
   private void updateQueryView(FlightDataModelAdapter adapter) {
      queryView.getIobtComboBox().setSelectedItem(adapter.getData().getIobt() != null ? DateHelper.createTimeHHMM(adapter.getData().getIobt()) : null);
      queryView.getAdesTextField().setText(adapter.getData().getAdesId());
      queryView.getFiledAdesTextField().setText(adapter.getData().getFiledAdes() != null ? adapter.getData().getFiledAdes() : "");
      boolean filedAdesVisible = StringUtil.isNotBlank(adapter.getData().getFiledAdes());
      queryView.getFiledAdesLabel().setVisible(filedAdesVisible);
      queryView.getFiledAdesTextField().setVisible(filedAdesVisible);
      addAdepToComboBox(adapter.getData().getAdepId());      
   }
   
   /**
    * Selects the adep in the combo, first adding it to the combo and to the aerodrome history
    * preference when no existing item equals it. Existing entries are not saved again, so repeated
    * replies for the same aerodrome add no duplicates.
    */
   private void addAdepToComboBox(String adep) {
      JComboBox<String> adepComboBox = queryView.getAdepComboBox();
      
     boolean itemInList = false;
     for (int i = 0; i < adepComboBox.getItemCount(); i++) {
       if (adep.equals(adepComboBox.getItemAt(i))) {
           itemInList = true;
           break;
       }
     }

     if (!itemInList) {
       adepComboBox.addItem(adep);
       appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 8, adep);
     }
     
     adepComboBox.setSelectedItem(adep);
   }
   
   /**
    * Prepares all four point profile arrays (elapsed and flying, each with and without vector
    * elements) from one FlightPointProfile built from flightData, then loads the pair that matches
    * the vector checkbox. pointProfileHeaderChanged later switches between these arrays without
    * rebuilding them.
    */
   private void refreshPointProfile() {
      
      flightPointProfile = PointProfileCuaModelAdapter.getFlightPointProfile(flightData);
      ppAdapters = PointProfileHelper.prepareElapseData(flightPointProfile, true);
      ppAdaptersNoVec = PointProfileHelper.prepareElapseData(flightPointProfile, false);
      ppAdaptersFlying = PointProfileHelper.prepareFlyingData(flightPointProfile, true);  // w/vector
      ppAdaptersFlyingNoVec = PointProfileHelper.prepareFlyingData(flightPointProfile, false); // w/o vector
      if (replyView.getPointProfilePanel().getVectorElementsCheckBox().isSelected()) { 
         refreshPointProfileContent(ppAdapters, ppAdaptersFlying);
      } else { 
         refreshPointProfileContent(ppAdaptersNoVec, ppAdaptersFlyingNoVec) ;
      }
   }
   
   /**
    * Prepares six airspace arrays, one for each combination of three filters and two time
    * displays, then calls airspaceHeaderChanged to load the pair for the header's current filter.
    */
   private void refreshAirspaceProfile() {
      
      airspacePointProfile = AirspaceProfileCuaModelAdapter.getAirspacePointProfile(flightData);
      
      apAllElapsed = AirspaceProfileHelper.prepareData(
            airspacePointProfile, 
            AirspaceProfileFilter.DISPLAY_ALL, 
            AirspaceProfileHelper.TimeDisplay.ELAPSED
            );
      apAllActual = AirspaceProfileHelper.prepareData(
            airspacePointProfile, 
            AirspaceProfileFilter.DISPLAY_ALL, 
            AirspaceProfileHelper.TimeDisplay.ACTUAL
            );
      apESElapsed = AirspaceProfileHelper.prepareData(
            airspacePointProfile, 
            AirspaceProfileFilter.DISPLAY_ES, 
            AirspaceProfileHelper.TimeDisplay.ELAPSED
            );
      apESActual = AirspaceProfileHelper.prepareData(
            airspacePointProfile, 
            AirspaceProfileFilter.DISPLAY_ES, 
            AirspaceProfileHelper.TimeDisplay.ACTUAL
            );
      apActiveESAndCSElapsed = AirspaceProfileHelper.prepareData(
            airspacePointProfile, 
            AirspaceProfileFilter.DISPLAY_ACTIVE_ES_CS, 
            AirspaceProfileHelper.TimeDisplay.ELAPSED
            );
      apActiveESAndCSActual = AirspaceProfileHelper.prepareData(
            airspacePointProfile, 
            AirspaceProfileFilter.DISPLAY_ACTIVE_ES_CS, 
            AirspaceProfileHelper.TimeDisplay.ACTUAL
            );
      
      airspaceHeaderChanged();         
   }
   
   /**
    * Converts the three restriction profiles to display rows, each measured from its own base
    * time: the estimated profile from ETOT, the calculated one from CTOT (or ETOT when there is no
    * CTOT), and the actual one from ATOT (or 0 when there is none). ETOT is dereferenced without a
    * test, so the flight must have one.
    */
   private void refreshRestrictionProfile(FieldDataSet flightData) {
      long ftfmBaseTime = flightData.getEtot().getTime(); // get base time of flight data (ETOT)
      long rtfmBaseTime = (flightData.getCtot() == null) ? ftfmBaseTime : flightData.getCtot().getTime(); // get base time of requested flight data (CTOT if available or ETOT)
      long ctfmBaseTime = (flightData.getAtot() == null ) ? 0L : flightData.getAtot().getTime(); // get base time of current flight data (ATOT if available or 0)
      ChmiRestriction[] ftfmRest = convertRestrictionProfileToChmi(ftfmBaseTime, flightData.getCommonFtfmRsProfile());
      ChmiRestriction[] rtfmRest = convertRestrictionProfileToChmi(rtfmBaseTime, flightData.getCommonRtfmRsProfile());
      ChmiRestriction[] ctfmRest = convertRestrictionProfileToChmi(ctfmBaseTime, flightData.getCommonCtfmRsProfile());
      // The three arrays replace the reply view's restriction data together.
      replyView.setRestrictionData(ftfmRest, rtfmRest, ctfmRest);
   }
   
   /**
    * Returns an empty array for a null profile. Otherwise it sorts the array returned by
    * getRestrictionProfileElements by time over, earliest first, and gives each element a minute
    * offset from the base time.
    */
   private static ChmiRestriction[] convertRestrictionProfileToChmi(long elapsedBaseTime, CommonRestrictionProfile cuaRestrictionProfile) {
      
      RestrictionProfileElement[] elements = null;
      int size = 0;

      if (cuaRestrictionProfile != null) {
         
         elements = cuaRestrictionProfile.getRestrictionProfileElements();
         size = elements.length;         
      }
      
      ChmiRestriction[] result = new ChmiRestriction[size];
      
      if (size > 0) {
         
         /*
          * Sort profile elements by their timeover value 
          */
         Comparator<RestrictionProfileElement> restrictionTimeOverComparator = new Comparator<RestrictionProfileElement>() {
            @Override
            public int compare(RestrictionProfileElement objA, RestrictionProfileElement objB) {
               return (int) (objA.getTimeOver().getTime() - objB.getTimeOver().getTime());
            }
         };
         Arrays.sort(elements, restrictionTimeOverComparator);
         
         /*
          *  Convert restriction profile time to elapsed minutes
          */
         for (int i = 0; i < size; i++) {
            
            // The time over is reduced to milliseconds within its day, and the base is subtracted,
            // giving whole minutes. A negative result wraps once by 1440 minutes: time over 00:10
            // (600,000 ms) with a base of 85,800,000 ms gives -1420, shown as 20. With a base of 0
            // the offset is the time of day, so 14:30 gives 870.
            long strippedTimeOver = elements[i].getTimeOver().getTime() % 86400000L;
            long elapsedTime = (strippedTimeOver - elapsedBaseTime) / 60000L;
            
            if (elapsedTime < 0L) {
               elapsedTime += 1440L;
            }
            
            result[i] = new ChmiRestriction(elements[i], (int) elapsedTime);
         }
      }
      
      return result;
   }
   
   /**
    * Enables both plot toggles only when the shown reply still matches the query, at least one
    * query has succeeded, the last result holds at least one flight, and a map component with an
    * ATFCM factory exists. In restore mode, or before the plot actions are built, nothing changes.
    */
   @Override
   protected void refreshReplyViewState() {
      
      if (!isRestoreMode()) {
         if (plotHorizontalAction != null && plotHorizontalVerticalAction != null) {
            
            MapComponent mapComponent = getMapComponent();
   
            boolean enablePlot = !isQueryChanged()
                  && atLeastOneSuccessfulQuery()
                  && getLastResult() != null
                  && getLastResult().getResultset() != null
                  && getLastResult().getResultset().getFlights().length != 0
                  && mapComponent != null
                  && mapComponent.getAtfcmFactory() != null;
   
            plotHorizontalAction.setEnabled(enablePlot);
            plotHorizontalVerticalAction.setEnabled(enablePlot);
         }
      }
   }
   
   /**
    * The popup actions are enabled only while the window is active, the query is unchanged,
    * results are not obsolete, no refresh is running and a flight is shown; the tower departure
    * view keeps them off. The normal or proposal action is then set to match whether the current
    * query asks for P.
    */
   @Override
   protected void refreshSpecificActionState() {
      
      boolean active = isActive() && !isQueryChanged() && !isResultsObsolete() && !isRefreshing();
      
      if (active && flightData != null) {
         /*
          * If we are being called from the TWR Dep the popup menu 
          * shall remain disabled.
          */
         if (!isHostedInTowerDeparture()){
            updatePopupMenu(new FlightDataModelAdapter(flightData));
         } else {
            disablePopupMenu();
         }
      } else {
         disablePopupMenu();
      }
      
		if (canNormalProposal() && getCurrentQuery() != null) {
			updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
		}
      
   }
   
   /**
    * Filtering is turned off in the constructor, and this override shows nothing.
    */
   @Override
   protected void showFilterDialog(Action filterAction) {
      /*
       * Filter dialog not implemented for Flight Data Query.
       */
   }
   
   /**
    * Lets a tower departure caller run a given query here. The query becomes the current query,
    * the views are refreshed to show it, and it is launched with the same checks as a manual
    * launch. The query needs an AcFlightQuery selection, because getAcQuery casts to it.
    */
   public void launchTowerQuery(DbqFlightGeneral query) {
      
      setCurrentQuery(query);
      refreshViewContent();
      doLaunchQuery(getCurrentQuery());
   }
   
   /**
    * A restored query keeps its selection but gets the current query date for the destination, as
    * DateUtil gives it, with zero times. restoreAbsoluteTime is not used, and a null query is
    * returned as is.
    */
   @Override
   protected DbqFlightGeneral updateRestoredQuery(
         DbqFlightGeneral query, 
         AtfcmServerDestination destination, 
         boolean restoreAbsoluteTime) {
      
      if (query != null) {
         query.setQueryPeriod(getQueryPeriod(DateUtil.getCurrentQueryDate(destination)));
      }

      return query;
   }
   
   /**
    * Shows the selection dialog, titled with the window title followed by - Print selection or -
    * Export selection and with a button named after the action. Only the second option (index 1),
    * the print or export button, lets printing go on; Cancel or closing the dialog returns false.
    */
   @Override
   protected boolean setupPrinting(IPrintService printService) {
      
      boolean isExport = printService instanceof ExportService;
      
      int selectedOption = -1;
      String action = isExport ? "Export" : "Print";
      selectedOption = showPrintOptionsDialog(getTitlePrefix(isAbbreviatedTitle()) + " - " + action + " selection", action);
      
      // Option 1 is the print/export button, anything else cancels
      if (selectedOption != 1) {
         printService = null;
         return false;
      }
      
      return true;
   }
   
   /**
    * Shows the print selection panel in a modal option dialog and returns the index of the chosen
    * option: 0 for Cancel, 1 for the action button, and -1 when the dialog is closed without a
    * choice.
    */
   private int showPrintOptionsDialog(String dialogTitle, String okButtonCaption) {
      
      Object[] options = { "Cancel", okButtonCaption };
      
      if (printSelectionPanel == null) {
         printSelectionPanel = new PrintSelectionPanel(canSeeRestrictions);
      }
      Object defaultOption = options[0];
      
      // The two -1 arguments are JOptionPane's plain message type and default option type, so no
      // icon or standard buttons are added. The options array supplies the buttons, with Cancel as
      // the initial value.
      final JOptionPane pane = new JOptionPane(printSelectionPanel, -1, -1, null, options, defaultOption);
      pane.setInitialValue(defaultOption);

      // Component 1 of the pane is its button panel, and component 1 of that panel is the second
      // button, the action button, matching the options order. That button is handed to the
      // selection panel.
      JPanel buttonPanel = (JPanel) pane.getComponent(1);
      JButton okButton = (JButton) buttonPanel.getComponent(1);
      printSelectionPanel.setOkButton(okButton);

      // A non-zero stored mask restores the last printed selection; a zero mask resets the panel
      // instead.
      int printOptions = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFCM_PRINT_PROFILE_OPTIONS)).intValue();
      if (printOptions != 0) {
         printSelectionPanel.setSelectionMask(printOptions);
      } else {
         printSelectionPanel.reset();
      }
      
      final JDialog dialog = pane.createDialog(getFrameAdapter().getTopmostFrame(), dialogTitle);

      pane.selectInitialValue();
      // createDialog returns a modal dialog, so setVisible blocks until the user closes it; the
      // dialog is disposed right after.
      dialog.setVisible(true);
       dialog.dispose();

      Object selectedValue = pane.getValue();

      // The chosen value is matched against the options with equals, so the returned index follows
      // the options array.
      if (selectedValue != null) {
         
         int maxCounter = options.length;
         
         for (int counter = 0; counter < maxCounter; counter++) {
            if (options[counter].equals(selectedValue)) {
               return counter;
            }
         }
      }
      
      return -1;
   }

    /**
     * Saves the selection mask first, so the next dialog opens with it. It then prints the query
     * header: IOBD date, IOBT, ARCID, ADEP, ADES and, when present, the filed ADES. Each later
     * section is printed only when its bits are set. The mask comes from printSelectionPanel, so
     * setupPrinting must already have shown the dialog.
     */
    @Override
    protected void doPrint(IPrintService printService) {

        PreferenceService.setValue(AtfcmPreferences.ATFCM_PRINT_PROFILE_OPTIONS, new Integer(printSelectionPanel.getSelectionMask()));

        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

        printService.setTabs(5);
        printService.print("IOBD ", 0);

        // IOBD comes from the current query period, and IOBT from the combo box, printed blank
        // when no time is selected.
        printService.print(dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()), 1);

        printService.print("IOBT ", 0, 1);
        printService.print(queryView.getIobtComboBox().getSelectedTime() != null ? timeFormat.format(queryView.getIobtComboBox()
                .getSelectedTime()) : "", 1);

        printService.newLine();

        printService.print("ARCID ", 0);
        printService.print(getAcQuery().getAircraftId(), 1);

        printService.print("ADEP ", 0, 1);
        // ADEP prints the combo's selected item, or blank when there is none.
        printService.print(queryView.getAdepComboBox().getSelectedItem() != null ? queryView.getAdepComboBox().getSelectedItem().toString() : "", 1);

        printService.print("ADES ", 0, 1);
        printService.print(queryView.getAdesTextField().getText() + " ", 1);

        String filedAdes = queryView.getFiledAdesTextField().getText();
        if (filedAdes != null && !filedAdes.trim().isEmpty() ) {
            printService.print("Filed ADES ", 0, 1);
            printService.print(filedAdes, 1);
        }

        // Bit 4096 selects the flight details section.
        if (printSelectionPanel.isSelected(4096)) {
            printFlightDataDetails(printService);
        }

        // 3840 is 256 + 512 + 1024 + 2048, so any of those bits starts the point profile page.
        // Bits 1024, 512 and 256 choose the estimated, calculated and actual columns.
        if (printSelectionPanel.isAnySelected(3840)) {
            printService.newPage();
            printPointProfile(printService,
                    printSelectionPanel.isSelected(1024),
                    printSelectionPanel.isSelected(512),
                    printSelectionPanel.isSelected(256));
        }

        // 240 is 16 + 32 + 64 + 128. Bits 64, 32 and 16 choose the estimated, calculated and
        // actual airspace columns.
        if (printSelectionPanel.isAnySelected(240)) {
            printService.newPage();
            printAirspaceProfile(printService,
                    printSelectionPanel.isSelected(64),
                    printSelectionPanel.isSelected(32),
                    printSelectionPanel.isSelected(16));
        }
        // 15 is 1 + 2 + 4 + 8. The restriction page prints only for users who may see
        // restrictions, with bits 4, 2 and 1 choosing the estimated, calculated and actual
        // columns.
        if (canSeeRestrictions && printSelectionPanel.isAnySelected(15)) {
            printService.newPage();
            printRestrictionProfile(printService,
                    printSelectionPanel.isSelected(4),
                    printSelectionPanel.isSelected(2),
                    printSelectionPanel.isSelected(1));
        }
    }

    /**
     * Prints the flight details by reading back the texts of the reply panel labels, so the
     * printout shows what refreshDetailsViewContent displayed, blanks included.
     */
    private void printFlightDataDetails(IPrintService printService) {
        AoPanel aoPanel = replyView.getFlightDetailsPanel().getAoPanel();

        printService.setTabs(5);

        printService.newLine();
        printService.print("AO ", 0);
        printService.print("           " + aoPanel.getAoValueLabel().getText(), 1);
        printService.print("Aircraft Type ", 0, 1);
        printService.print(aoPanel.getAircraftTypeValueLabel().getText() + " ", 1);
        printService.print("Registration Mark ", 0, 1);
        printService.print(aoPanel.getRegistrationMarkValueLabel().getText() + " ", 1);
        printService.print("CCAMS Code ", 0, 1);
        printService.print(aoPanel.getCcamsCodeValueLabel().getText() + " ", 1);

        printService.newLine();
        printService.print("OPR AO ", 0);
        printService.print("   " + aoPanel.getOprAoValueLabel().getText(), 1);
        printService.print("Initial RFL ", 0, 1);
        printService.print("   " + aoPanel.getInitialRFLValueLabel().getText() + " ", 1);
        printService.print("RVR ", 0, 1);
        printService.print(aoPanel.getRvrValueLabel().getText() + " ", 1);
        StringBuffer ae = new StringBuffer();
        // CEQPT is rebuilt from the equipment labels, so NONE prints as a space.
        int size = aoPanel.getAircraftEquipmentValuePanel().getComponentCount();
        for (int i = 0; i < size; i++) {
            JLabel dummy = (JLabel) aoPanel.getAircraftEquipmentValuePanel().getComponent(i);
            ae.append(dummy.getText());
        }
        printService.print("CEQPT ", 0, 1);
        printService.print(ae.toString(), 1);

        printService.newLine();
        printService.print("Originator of the Last FPL Related Message: ", 0);
        printService.print(aoPanel.getFplOriginValueLabel().getText(), 1);

        TimePanel timePanel = replyView.getFlightDetailsPanel().getTimePanel();
        printService.newLine();
        printService.newLine();
        printService.newLine();
        printService.print("- Time -", 1);
        printService.newLine();
        printService.print("Last EOBT ", 0);
        printService.print(timePanel.getLastEobtValueLabel().getText(), 1);
        printService.print("Prop CTOT ", 0, 1);
        printService.print(timePanel.getPropCtotValueLabel().getText() + " ", 1);
        printService.print("Resp By ", 0, 1);
        printService.print(timePanel.getRespByValueLabel().getText() + " ", 1);
        printService.newLine();
        printService.print("ETOT ", 0);
        printService.print("       " + timePanel.getEtotValueLabel().getText(), 1);
        printService.print("EET ", 0, 1);
        printService.print("            " + timePanel.getEetValueLabel().getText() + " ", 1);
        printService.print("ETA ", 0, 1);
        printService.print("      " + timePanel.getEtaValueLabel().getText() + " ", 1);
        printService.newLine();
        printService.print("CTOT ", 0);
        printService.print("       " + timePanel.getCtotValueLabel().getText(), 1);
        printService.print("TAXI ", 0, 1);
        printService.print("            " + timePanel.getTaxiTimeValueLabel().getText() + " ", 1);
        printService.print("CTA ", 0, 1);
        printService.print("      " + timePanel.getCtaValueLabel().getText() + " ", 1);
        printService.newLine();
        printService.print("ATOT ", 0);
        printService.print("       " + timePanel.getAtotValueLabel().getText(), 1);
        printService.print("Actual Taxi ", 0, 1);
        printService.print(" " + timePanel.getActualTaxiValueLabel().getText() + " ", 1);
        printService.print("ATA ", 0, 1);
        printService.print("      " + timePanel.getAtaValueLabel().getText() + " ", 1);
        printService.print("Last Validity ", 0, 1);
        printService.print("      " + timePanel.getLastValidityValueLabel().getText() + " ", 1);
        printService.print("CTOT Limit ", 0, 1);
        printService.print("      " + timePanel.getCtotCharacteristicsValueLabel().getText() + " ", 1);

        StatusPanel statusPanel = replyView.getFlightDetailsPanel().getStatusPanel();
        printService.newLine();
        printService.newLine();
        printService.newLine();
        printService.print("- Status -", 1);
        printService.newLine();
        printService.print("Flight Type ", 0);
        printService.print(statusPanel.getFlightTypeValueLabel().getText(), 1);
        printService.print("Late Filer ", 0, 1);
        printService.print(statusPanel.getLateFilerValueLabel().getText() + " ", 1);
        printService.print("Late Updater ", 0, 1);
        printService.print(statusPanel.getLateUpdaterValueLabel().getText() + " ", 1);
        printService.print("Exempt Flight ", 0, 1);
        printService.print(statusPanel.getExemptedFlightValueLabel().getText(), 1);

        printService.newLine();
        printService.print("RFI ", 0);
        printService.print("     " + statusPanel.getRfiValueLabel().getText() + " ", 1);
        printService.print("REA ", 0, 1);
        printService.print("     " + statusPanel.getReaValueLabel().getText() + " ", 1);
        printService.print("TIS ", 0, 1);
        printService.print("     " + statusPanel.getTisValueLabel().getText() + " ", 1);
        printService.print("TRS ", 0, 1);
        printService.print("       " + statusPanel.getTrsValueLabel().getText() + " ", 1);

        // The airport section switches to three tab stops.
        AirportPanel airportPanel = replyView.getFlightDetailsPanel().getAirportPanel();
        printService.setTabs(3);
        printService.newLine();
        printService.newLine();
        printService.newLine();

        CdmData cdmData = new FlightDataModelAdapter(flightData).getData().getCdmData();

        printService.print("- Airport - " + airportPanel.getAirportType(), 1);
        CdmStatus cdmStatus = cdmData.getCdmStatus();
        printService.newLine();
        // The CDM status line is printed only for statuses e, s, t and a.
        if (cdmStatus == CdmStatus.e || cdmStatus == CdmStatus.s || cdmStatus == CdmStatus.t || cdmStatus == CdmStatus.a) {
            printService.print("Status ", 0);
            printService.print(airportPanel.getStatusValueLabel().getText(), 1);
        }
        printService.print("Aircraft Type ", 0, 2);
        printService.print(airportPanel.getAircraftTypeValueLabel().getText() + " ", 1);
        printService.print("Registration Mark ", 0, 2);
        printService.print(airportPanel.getRegistrationMarkValueLabel().getText() + " ", 1);
        printService.print("SID ", 0);
        printService.print(airportPanel.getSidValueLabel().getText(), 1);
        printService.newLine();
        printService.print(airportPanel.getTobtLabel().getText() + " ", 0, 1);
        printService.print(airportPanel.getTobtValueLabel().getText() + " ", 1);

        if(getAccessManager().hasAccessTo_ShowToleranceWindow(getDestination())) {
            printService.print("TW ", 0, 1);
            // An italic tolerance value, which refreshDetailsViewContent sets for an extended
            // window, is printed with style 3, and any other value with style 1. Without the
            // tolerance right, two blank cells are printed in place of the label and the value.
            printService.print(airportPanel.getTwValueLabel().getText() + " ", airportPanel.getTwValueLabel().getFont().isItalic() ? 3 : 1);
        }
        else
        {
            printService.print(" ", 0, 1);
            printService.print(" ", 0);
        }

        printService.print(airportPanel.getTsatLabel().getText() + " ", 0, 1);
        printService.print(airportPanel.getTsatValueLabel().getText() + " ", 1);
        if (StringUtil.isNotBlank(airportPanel.getDepartureStatusValueLabel().getText())) {
            printService.print(airportPanel.getDepartureStatusLabel().getText() + " ", 0, 2);
            printService.print(airportPanel.getDepartureStatusValueLabel().getText() + " ", 1);
        }

        printService.newLine();
        // Each CDM target time is printed only when its label is visible, following the rule
        // refreshDetailsViewContent used to show it.
        if (airportPanel.getConsolidatedTimeLabel().isVisible()) {
            printService.print(airportPanel.getConsolidatedTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getConsolidatedTimeValueLabel().getText() + " ", 1);
        }
        if (airportPanel.getEarliestTimeLabel().isVisible()) {
            printService.print(airportPanel.getEarliestTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getEarliestTimeValueLabel().getText() + " ", 1);
        }
        if (airportPanel.getTurnaroundTimeLabel().isVisible()) {
            printService.print(airportPanel.getTurnaroundTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getTurnaroundTimeValueLabel().getText() + " ", 1);
        }
        if (airportPanel.getAtcTimeLabel().isVisible()) {
            printService.print(airportPanel.getAtcTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getAtcTimeValueLabel().getText() + " ", 1);
        }

        printService.newLine();
        printService.print(" ", 0, 0);
        printService.print(" ", 0);
        if (StringUtil.isNotEmpty(airportPanel.getCancelDpiReasonValueLabel().getText())) {
            printService.newLine();
            printService.print(airportPanel.getCancelDpiReasonLabel().getText() + " ", 0);
            printService.print(airportPanel.getCancelDpiReasonValueLabel().getText() + " ", 1);
        }

        printService.newLine();
        printService.newLine();
        // Tab stops are reset before the free-text route is printed.
        printService.resetTabs();
        printService.print("- Route -", 1);
        printService.newLine();
        printService.print(replyView.getFlightDetailsPanel().getRouteText(), 0);
        printService.newLine();
        printService.newLine();

        // The regulation section starts on a new page with four tab stops.
        printService.newPage();

        printService.setTabs(4);
        printService.print("- Regulation -", 1);
        printService.newLine();

        RegulationPanel regulationPanel = replyView.getFlightDetailsPanel().getRegulationPanel();
        printService.print(regulationPanel.getRegulationInfoValueLabel().getText() + " ", 1, 1);
        printService.newLine();
        printService.newLine();

        printService.print("FLS Resp By ", 0);
        printService.print(" " + regulationPanel.getFlsRspByValueLabel().getText(), 1);
        printService.newLine();
        printService.print("Rerouting Ref ", 0);
        printService.print("      " + regulationPanel.getReroutingRefValueLabel().getText(), 1);
        printService.print("RRP Resp By ", 0, 1);
        printService.print("  " + regulationPanel.getRrpRspByValueLabel().getText(), 1);
        printService.newLine();
        printService.print("REGUL+ ", 0);
        printService.print(regulationPanel.getMostPenRegValueLabel().getText(), 1);
        printService.print("Slot Tol Viol ", 0, 1);
        printService.print(regulationPanel.getSlotTolViolValueLabel().getText(), 1);
        printService.newLine();
        printService.print("Regcause ", 0);
        printService.print("      " + regulationPanel.getRegCauseValueLabel().getText(), 1);
        printService.print(regulationPanel.getLastMsgSentLabel().getText() + " ", 0, 1);
        printService.print(regulationPanel.getLastMsgSentValueLabel().getText(), 1);
        printService.newLine();
        printService.print("Delay ", 0);
        printService.print("          " + regulationPanel.getDelayValueLabel().getText(), 1);
        printService.print("Originator of the last Slot Related Message ", 0, 1);
        printService.print("     " + regulationPanel.getOriginatorValueLabel().getText(), 1);
        printService.newLine();
        printService.print("TTO Fix  ", 0);
        printService.print("          " + regulationPanel.getTtoFixValueLabel().getText(), 1);
        printService.print("ATT ", 0, 1);
        printService.print("          " + regulationPanel.getAttValueLabel().getText(), 1);
        printService.newLine();
        // The suspension status line appears only when its text is not blank.
        if (!regulationPanel.getSuspensionStatusValueLabel().getText().trim().equals("")) {
            printService.newLine();
            printService.print(" ", 0, 1);
            printService.print(regulationPanel.getSuspensionStatusValueLabel().getText(), 1);

        }
        printService.newLine();
        printService.newLine();
        printService.newLine();

        // The regulation table is copied into a column-major array, data[column][row], the layout
        // every table handed to printService in this class uses. It is printed with the model's
        // print formats and widths 4, 4 and 6 for its three columns.
        FlightDataRegulationTableModel regTableModel = (FlightDataRegulationTableModel) regulationPanel.getRegulationListTable().getModel();
        Font tableHeaderFont = regTableModel.getTable().getFont().deriveFont(Font.BOLD, 8f);
        Format regFormats[] = FlightDataRegulationTableModel.getPrintFormats();

        int rowCount = regTableModel.getRowCount();
        int colCount = regTableModel.getColumnCount();
        String header[] = new String[colCount];
        int p;
        for ( p = 0; p < colCount; p++) {
            header[p] = regTableModel.getColumnName(p);
        }

        Object data[][] = new Object[colCount][rowCount];
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                data[i][j] = regTableModel.getValueAt(j, i);
            }
        }
        printService.newLine();

        printService.setTableHeaderFont(tableHeaderFont);
        double width[] = {4, 4, 6};
        Font tableFont = regTableModel.getTable().getFont().deriveFont(8f);
        printService.print(data, header, regFormats, width, tableFont);

    }

    /**
     * Prints the point profile table now on screen, limited to the chosen profiles: elapsed or
     * actual as the radio buttons select, and with or without vectors as the loaded arrays hold. A
     * P count option prints the proposal description first.
     */
    private void printPointProfile(IPrintService printService, boolean printFtfmProfile, boolean printRtfmProfile, boolean printCtfmProfile) {

        if (flightPointProfile.getCountOption()==CountOption.P) {
            printService.print(CountOptionHelper.getDescription(CountOption.P),1);
            printService.newLine();
        }
        
        // The title row has a blank first cell 1.5 wide over the point column, then one banner per
        // chosen profile in estimated, calculated and actual order; unused slots stay empty.
        int titleIndex = 0;
        Object[][] titleData = new Object[4][1];
        double[] titleWidths = new double[4];

        titleWidths[0] = 1.5;
        
        if (printFtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 5.9;
            titleData[titleIndex][0] = "============ESTIMATED=============";
        }

        if (printRtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 5.9;
            titleData[titleIndex][0] = "============CALCULATED===========";
        }

        if (printCtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 6.9;
            titleData[titleIndex][0] = "==============ACTUAL==============";
        }

        printService.print(titleData, new String[4], null, titleWidths, 2);


        // The printed table is the one on screen: the elapsed table when the elapsed radio button
        // is selected, otherwise the actual one.
        boolean isElapsed = replyView.getPointProfilePanel().getElapsedFlyingTimeRadioButton().isSelected();
        PointProfileTableModel model = null;
        if (isElapsed) {
            model = (PointProfileTableModel) replyView.getPointProfilePanel().getProfilesElapseTable().getModel();
        } else {
            model = (PointProfileTableModel) replyView.getPointProfilePanel().getProfilesActualTable().getModel();
        }

        int colCount = 1;
        if (printFtfmProfile) {
            colCount += 4;
        }
        if (printRtfmProfile) {
            colCount += 4;
        }
        if (printCtfmProfile) {
            colCount += 4;
        }

        // When the actual profile is printed, an extra CPR column is added at the end. With all
        // three profiles, colCount is 13 and numColumns is 14.
        int numColumns = colCount + ((printCtfmProfile) ? 1 : 0);

        int rowCount = model.getRowCount();

        // Get the headers
        String[] header = new String[numColumns];
        // Headers are the model's names for the first colCount columns, and export output strips
        // the line breaks from multi-line names. When the actual profile is printed, the last
        // header becomes CPR.
        for (int p = 0; p < colCount; p++) {
            header[p] = model.getColumnName(p);
            if (printService instanceof ExportService) {
                header[p] = header[p].replaceAll("\n", "");
            }
        }

        if (printCtfmProfile) header[header.length - 1] = "CPR";


        // Set the column widths according to the profiles printed
        double[] width = new double[numColumns];
        int w = 0;

        // Widths are 1.5 for the point column, then 1.6, 1.8, 1.0 and 1.5 for each profile's four
        // columns, plus 1.0 for CPR. All three profiles give 1.5 + 3 × 5.9 + 1.0 = 20.2, and 5.9
        // is also each banner's width.
        width[w++] = 1.5;
        if (printFtfmProfile) {
            width[w++] = 1.6;
            width[w++] = 1.8;
            width[w++] = 1.0;
            width[w++] = 1.5;
        }
        if (printRtfmProfile) {
            width[w++] = 1.6;
            width[w++] = 1.8;
            width[w++] = 1.0;
            width[w++] = 1.5;
        }
        if (printCtfmProfile) {
            width[w++] = 1.6;
            width[w++] = 1.8;
            width[w++] = 1.0;
            width[w++] = 1.5;
            width[w++] = 1.0;
        }

        // Get the model formatters

        Format[] modelFormats = PointProfileTableModel.getPrintFormats(isElapsed);
        Format[] formatters = new Format[numColumns];

        // Generate the index array

        int[] indexes = new int[numColumns];
        int i = 0;
        int ji = 0;

        // indexes maps each printed column to a model column, and formatters holds that column's
        // format: column 0, then 1 to 4 for estimated and 5 to 8 for calculated. The actual loop
        // runs up to getColumnCount() inclusive, so with the 13 columns formatTable lays out it
        // adds 9 to 13, the fifth slot being the CPR column.
        indexes[i++] = 0;
        formatters[ji++] = modelFormats[0];

        if (printFtfmProfile) {
            for (int j = 1; j < 5; j++) {
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printRtfmProfile) {
            for (int j = 5; j < 9; j++) {
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printCtfmProfile) {
            for (int j = 9; j <= model.getColumnCount(); j++) {
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }

        // Copy the data to the array


        Object[][] finalOutput = new Object[numColumns][rowCount];

        for (i = 0; i < numColumns; i++) {
            for (int j = 0; j < rowCount; j++) {
                // CPR cells do not come from the model: a cell is Y when the row's adapter is
                // highlight covered, and a space otherwise.
                if ("CPR".equals(header[i])) {
                    finalOutput[i][j] = ((PointProfileModelAdapter) model.getObjectAtVisibleRow(j)).isHighlightCovered() ? "Y" : " ";
                } else{
                    finalOutput[i][j] = model.getValueAt(j, indexes[i]);
                }
            }
        }

        // The print fonts are the table font at 8 points, bold for the header.
        Font tableFont = model.getTable().getFont().deriveFont(8.0F);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8.0F);
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formatters, width, 0, tableFont);
    }

    /**
     * Prints the airspace profile table of the time format chosen in the header, after a line
     * naming the current filter. Unlike the point profile it has no CPR column: one point column
     * and four per chosen profile.
     */
    private void printAirspaceProfile(IPrintService printService,
                                      boolean printFtfmProfile,
                                      boolean printRtfmProfile,
                                      boolean printCtfmProfile) {

        if (airspacePointProfile.getCountOption()==CountOption.P) {
            printService.print(CountOptionHelper.getDescription(CountOption.P),1);
        }
        
        // Airspace Profiles: <profile_filter>
        AirspaceProfileFilter filter = replyView.getAirspaceProfilePanel().getAirspaceProfileHeaderPanel().getFilter();
        printService.resetTabs();
        printService.print("Airspace Profiles: ");

        printService.print(filter.getLabel(),1);

        // ============ESTIMATED=====....
        int titleIndex = 0;
        Object[][] titleData = new Object[4][1];
        double[] titleWidths = new double[4];

        // Each banner is 6.0 wide, the sum of a profile's column widths 2.4 + 1.2 + 1.2 + 1.2.
        titleWidths[0] = 1.5;

        if (printFtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 6.0;
            titleData[titleIndex][0] = "============ESTIMATED=============";
        }

        if (printRtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 6.0;
            titleData[titleIndex][0] = "============CALCULATED===========";
        }

        if (printCtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 6.0;
            titleData[titleIndex][0] = "==============ACTUAL==============";
        }

        printService.print(titleData, new String[4], null, titleWidths, 2);

        // Acquire the AirspaceProfileTableModel
        AirspaceProfilePanel profilePanel = replyView.getAirspaceProfilePanel();
        AirspaceProfileTableModel model = null;

        // The model is the elapsed or the actual table, as the header's time format selects.
        TimeFormatSelectionPanel.TimeFormat timeFormat = profilePanel.getAirspaceProfileHeaderPanel().getTimeFormat();
        switch(timeFormat) {
            case ELAPSED:
                model = (AirspaceProfileTableModel) profilePanel.getProfilesElapseTable().getModel();
                break;
            case ACTUAL:
                model = (AirspaceProfileTableModel) profilePanel.getProfilesActualTable().getModel();
        }

        // Count the number of columns
        int columnCount = 1;
        if (printFtfmProfile) {
            columnCount += 4;
        }
        if (printRtfmProfile) {
            columnCount += 4;
        }
        if (printCtfmProfile) {
            columnCount += 4;
        }

        // Fill out the formatters array per time format
        Format timeFormatter = new DateAndHmsFormat("HH:mm");
        Format stringFormatter = new StringFormat();
        Format[] modelFormats;
        // Elapsed tables print column 0 and the first two columns of each group as text and the
        // last two of each group as times; actual tables print column 0 as a time and everything
        // else as text. Both arrays hold 13 entries, one per model column.
        if (timeFormat == TimeFormatSelectionPanel.TimeFormat.ELAPSED) {
            modelFormats = new Format[]{stringFormatter, stringFormatter, stringFormatter, timeFormatter, timeFormatter,
                                        stringFormatter, stringFormatter, timeFormatter, timeFormatter,
                                        stringFormatter, stringFormatter, timeFormatter, timeFormatter};
        } else {
            modelFormats = new Format[]{timeFormatter, stringFormatter, stringFormatter, stringFormatter,
                                        stringFormatter, stringFormatter, stringFormatter, stringFormatter,
                                        stringFormatter, stringFormatter, stringFormatter, stringFormatter, stringFormatter};

        }

        Format[] formatters = new Format[columnCount];

        int rowCount = model.getRowCount();

        // Set the headers
        String[] header = new String[columnCount];
        for (int p = 0; p < columnCount; p++) {
            header[p] = model.getColumnName(p);
            if (printService instanceof ExportService) {
                header[p] = header[p].replaceAll("\n", "");
            }
        }

        // Set the column widths according to the profiles printed
        double[] widthTemplate = {2.4, 1.2, 1.2, 1.2};
        // The first column is 1.5 wide, then each chosen profile adds 2.4, 1.2, 1.2 and 1.2;
        // estimated alone gives 1.5, 2.4, 1.2, 1.2 and 1.2.
        double[] columnWidths = new double[columnCount];
        int col = 0;
        columnWidths[col++] = 1.5;
        if (printFtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printRtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printCtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }


        // Generate the index array
        int[] indexes = new int[columnCount];
        int i = 0;
        int ji = 0;

        // Column 0 is always printed first. The actual loop stops before getColumnCount(), so
        // every slot maps to an existing model column.
        indexes[i++] = 0;
        formatters[ji++] = modelFormats[0];

        if (printFtfmProfile){
            for (int j=1; j<5; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printRtfmProfile){
            for (int j=5; j<9; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printCtfmProfile){
            for (int j=9; j<model.getColumnCount(); j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }

        // Copy the data into the array
        Object[][] finalOutput = new Object[columnCount][rowCount];

        // Every cell comes from the model through indexes, in the column-major layout printService
        // takes.
        for (i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = model.getValueAt(j, indexes[i]);
            }
        }

        Font tableFont = model.getTable().getFont().deriveFont(8.0F);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8.0F);
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formatters, columnWidths, 0, tableFont);
    }

    /**
     * Prints the restriction profile table with the processing filter on its first line. Each
     * profile here has six columns, not four, so the groups are 1 to 6, 7 to 12, and 13 up to the
     * model's column count.
     */
    private void printRestrictionProfile(IPrintService printService, boolean printFtfmProfile, boolean printRtfmProfile, boolean printCtfmProfile) {
        // Acquire the RestrictionProfileTableModel
        RestrictionProfileTableModel model = replyView.getRestrictionTableModel();

        // Restriction Profiles: <profile_filter>
        printService.print("Restriction Profiles: ");

        // The filter line joins the names of the FlightPlanProcessing values with a comma and a
        // space, and is empty when the filter list is empty.
        StringBuffer sb = new StringBuffer();
        for (FlightPlanProcessing fp : model.getFilter()){
            if (sb.length()!=0){
                sb.append(", ");
            }
            sb.append(fp.name());
        }

        printService.print(sb.toString(), 1);

        // ============ESTIMATED=====....
        int titleIndex = 0;
        Object[][] titleData = new Object[4][1];
        double[] titleWidths = new double[4];

        // The banners are 7.9 wide, the sum of the six template widths 1.5 + 1.0 + 1.2 + 1.7 + 1.0
        // + 1.5, over a first cell 1.2 wide.
        titleWidths[titleIndex] = 1.2;

        if (printFtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 7.9;
            titleData[titleIndex][0] = "============ESTIMATED=============";
        }

        if (printRtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 7.9;
            titleData[titleIndex][0] = "============CALCULATED===========";
        }

        if (printCtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 7.9;
            titleData[titleIndex][0] = "==============ACTUAL==============";
        }

        printService.print(titleData, new String[4], null, titleWidths, 2);

        // Count the number of columns
        int columnCount = 1;
        // With all three profiles, columnCount is 1 + 3 × 6 = 19, which is the length of
        // modelFormats.
        if (printFtfmProfile) {
            columnCount += 6;
        }
        if (printRtfmProfile) {
            columnCount += 6;
        }
        if (printCtfmProfile) {
            columnCount += 6;
        }

        // Fill out the formatters array
        Format idFormatter = new EnvObjectRefFormat();
        Format stringFormatter = new StringFormat();
        Format coordinateFormatter = new CoordinateFormat();
        Format fppFormatter = new FlightPlanProcessingFormat();

        // After a text first column, each group of six is formatted as reference, processing,
        // text, coordinate, text and text.
        Format[] modelFormats = new Format[]{stringFormatter, idFormatter, fppFormatter, stringFormatter, coordinateFormatter, stringFormatter, stringFormatter,
                                             idFormatter, fppFormatter, stringFormatter, coordinateFormatter, stringFormatter, stringFormatter,
                                             idFormatter, fppFormatter, stringFormatter, coordinateFormatter, stringFormatter, stringFormatter};

        Format[] formatters = new Format[columnCount];

        int rowCount = model.getRowCount();

        // Set the headers
        String[] header = new String[columnCount];
        for (int p = 0; p < columnCount; p++) {
            header[p] = model.getColumnName(p);
            if (printService instanceof ExportService) {
                header[p] = header[p].replaceAll("\n", "");
            }
        }

        // Set the column widths according to the profiles printed
        double[] columnWidths = new double[columnCount];
        double[] widthTemplate = new double[]{1.5, 1.0, 1.2, 1.7, 1.0, 1.5};

        int col = 0;
        columnWidths[col++] = 1.2;
        if (printFtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printRtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printCtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }

        // Generate the index array
        int[] indexes = new int[columnCount];
        int i = 0;
        int ji = 0;

        indexes[i++] = 0;
        formatters[ji++] = modelFormats[0];

        if (printFtfmProfile){
            for (int j=1; j<7; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printRtfmProfile){
            for (int j=7; j<13; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printCtfmProfile){
            for (int j=13; j<model.getColumnCount(); j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }

        // Transfer the data

        Object[][] finalOutput = new Object[columnCount][rowCount];

        for (i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = model.getValueAt(j, indexes[i]);
            }
        }

        // Unlike the other two profile printouts, the fonts come from the default list font
        // preference, at 8 points, with the header in bold.
        Font preferredFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
        Font tableFont = preferredFont.deriveFont(8.0F);
        Font tableHeaderFont = preferredFont.deriveFont(Font.BOLD, 8.0F);
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formatters, columnWidths, 0, tableFont);
    }

    /**
     * Releases the date selector before the base shutdown runs.
     */
    @Override
    protected void doShutdown() {
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }
}
