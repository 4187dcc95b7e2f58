package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspacePointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspaceProfileCuaModelAdapter;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.ChmiRestriction;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.PointProfileCuaModelAdapter;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.preference.AirspaceProfileFilter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfileModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataRegulationModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfileModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfilePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PrintSelectionPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.CommonRestrictionProfile;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.ReasonForDPICancellation;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.RestrictionProfileElement;
import java.awt.Point;
import java.util.Arrays;
import java.util.Comparator;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FlightDataQueryControllerImpl 
      extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> 
      implements FlightDataQueryController {
      
   private FlightDataQueryPanel queryView;
   private FlightDataReplyPanel replyView;
   
   private RegulationLocation[] regulations;
   private FlightPointProfile flightPointProfile;
   /**
    * Adapter for the elapse point profile including vectoring. 
    */
   private PointProfileModelAdapter[] ppAdapters;
   /**
    * Adapter for the elapse point profile NOT including vectoring.
    */  
   private PointProfileModelAdapter[] ppAdaptersNoVec;
   /**
    * Adapter for the actual point profile including vectoring.
    */  
   private PointProfileModelAdapter[] ppAdaptersFlying;
   /**
    * Adapter for the actual point profile NOT including vectoring.
    */  
   private PointProfileModelAdapter[] ppAdaptersFlyingNoVec;
   private AirspacePointProfile airspacePointProfile;
   /**
    * Adapter for all airspace profiles elapse based
    */
   private AirspaceProfileModelAdapter[] apAllElapsed;
   /**
    * Adapter for all airspace profiles actual based
    */
   private AirspaceProfileModelAdapter[] apAllActual;
   /**
    * Adapter for airspace profiles elapse based filtered on ES only
    */
   private AirspaceProfileModelAdapter[] apESElapsed;
   /**
    * Adapter for airspace profiles actual based filtered on ES only
    */
   private AirspaceProfileModelAdapter[] apESActual;
   /**
    * Adapter for airspace profiles elapse based filtered on Active ES and CS wrns only
    */
   private AirspaceProfileModelAdapter[] apActiveESAndCSElapsed;
   /**
    * Adapter for airspace profiles actual based filtered on Active ES and CS wrns only
    */
   private AirspaceProfileModelAdapter[] apActiveESAndCSActual;
    /**
     * The plot type that is redrawn when a new reply replaces a plotted flight.
     */
    private int lastPlotType;
    private Action plotHorizontalAction;
    private Action plotHorizontalVerticalAction;
    private FieldDataSet flightData = null;
    
    private IProfileListProxy profileProxy;
    
    private PrintSelectionPanel printSelectionPanel;
    
    private boolean canSeeRestrictions;
    
    private void refreshPointProfileContent(PointProfileModelAdapter[] ppAdapters, PointProfileModelAdapter[] ppAdaptersFlying) {

        PointProfilePanel pointProfilePanel = replyView.getPointProfilePanel();

        // Scroll back to the top before swapping in the content so the new flight does not open
        // part way down the table.
        pointProfilePanel.getProfilesElapseScrollpane().getViewport().setViewPosition(new Point(0, 0));

        ((PointProfileTableModel) pointProfilePanel.getProfilesElapseTable().getModel()).setContent(ppAdapters);
        // setRowSelectionInterval(0, 0) is only valid when there is at least one row, so an empty
        // profile leaves the selection empty.
        if (pointProfilePanel.getProfilesElapseTable().getRowCount() > 0) {
            pointProfilePanel.getProfilesElapseTable().setRowSelectionInterval(0, 0);
        }

        pointProfilePanel.getProfilesActualScrollpane().getViewport().setViewPosition(new Point(0, 0));

        ((PointProfileTableModel) pointProfilePanel.getProfilesActualTable().getModel()).setContent(ppAdaptersFlying);
        if (pointProfilePanel.getProfilesActualTable().getRowCount() > 0) {
            pointProfilePanel.getProfilesActualTable().setRowSelectionInterval(0, 0);
        }
    }
      
    @Override
    protected void refreshReplyViewContent(DbrFlightGeneral results) {
   
      // Cleared first so that a null or empty reply leaves no stale flight for
      // refreshSpecificActionState to build a popup menu from.
      flightData = null;        
      if (results != null && results.getResultset() != null) {
         FieldDataSet[] data = results.getResultset().getFlights();
         if (data.length > 1)
            notifyMessage(MessageLevel.WARNING, "Warning",
                  "There exist more than one flight for the query criteria.\n\nOnly one of these flights will be displayed.\n\nTo identify the required flight you may want to:\n- Re-specify your query criteria.\n- Use the ARCID List first.",
                  "", PromptOptions.OK);
         // When several flights match, only the first one is shown, after the warning above.
         flightData = data[0];
         /*
          * Take the aircraft id from the query when the reply
          * does not carry it.
          */
         if (flightData.getAircraftId() == null)
         {
            // This must run before the model adapter is built so the details view and popup menu
            // show the aircraft id.
            flightData.setAircraftId(getAcQuery().getAircraftId());
         }
         regulations = flightData.getRegulationList();
         // A null regulation list is treated as empty, giving zero regulation adapters.
         int regulationCount = (regulations == null) ? 0 : regulations.length;
         FlightDataRegulationModelAdapter[] regAdapters = new FlightDataRegulationModelAdapter[regulationCount];
         for (int r = 0; r < regulationCount; r++) {
            regAdapters[r] = new FlightDataRegulationModelAdapter(regulations[r]);
         }
         FlightDataModelAdapter adapter = new FlightDataModelAdapter(flightData);
         refreshDetailsViewContent(adapter, regAdapters);
            
         // Both profile refreshes read the flightData field, so it must be assigned before these
         // calls.
         refreshPointProfile();
         refreshAirspaceProfile();

         refreshRestrictionProfile(flightData);
         
         updateQueryView(adapter);
         
         // Replots only when a plot already exists: the old plot is removed, then the last plot
         // type is drawn again for the new flight.
         if (profileProxy != null) {
            unplot();
            this.plot(lastPlotType);
         }
         /*
          * If we are being called from the TWR Dep the popup menu 
          * shall remain disabled.
          */
         if (isHostedInTowerDeparture()){
            disablePopupMenu();
         } else {
            updatePopupMenu(adapter);
         }
      } else {
         this.disablePopupMenu();
      }
   }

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

   private void updateQueryView(FlightDataModelAdapter adapter) {
      queryView.getIobtComboBox().setSelectedItem(adapter.getData().getIobt() != null ? DateHelper.createTimeHHMM(adapter.getData().getIobt()) : null);
      queryView.getAdesTextField().setText(adapter.getData().getAdesId());
      // A null filed ADES shows as empty text, and the label and field are hidden when it is
      // blank.
      queryView.getFiledAdesTextField().setText(adapter.getData().getFiledAdes() != null ? adapter.getData().getFiledAdes() : "");
      boolean filedAdesVisible = StringUtil.isNotBlank(adapter.getData().getFiledAdes());
      queryView.getFiledAdesLabel().setVisible(filedAdesVisible);
      queryView.getFiledAdesTextField().setVisible(filedAdesVisible);
      addAdepToComboBox(adapter.getData().getAdepId());      
   }
   
   private void addAdepToComboBox(String adep) {
      JComboBox<String> adepComboBox = queryView.getAdepComboBox();
      
     boolean itemInList = false;
     for (int i = 0; i < adepComboBox.getItemCount(); i++) {
       // adep must not be null. An aerodrome already in the list is not added again and not
       // appended to the preference again.
       if (adep.equals(adepComboBox.getItemAt(i))) {
           itemInList = true;
           break;
       }
     }

     if (!itemInList) {
       adepComboBox.addItem(adep);
       appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 4, adep);
     }
     
     // Selected whether it was just added or already present.
     adepComboBox.setSelectedItem(adep);
   }
   
   private void refreshPointProfile() {
      
      flightPointProfile = PointProfileCuaModelAdapter.getFlightPointProfile(flightData);
      // All four variants are built for every reply; the vectoring checkbox picks which
      // elapse/actual pair is shown.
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
   
   private void refreshRestrictionProfile(FieldDataSet flightData) {
      // ETOT is required here: getEtot() is dereferenced with no null check. The requested profile
      // falls back to ETOT when there is no CTOT.
      long ftfmBaseTime = flightData.getEtot().getTime(); // get base time of flight data (ETOT)
      long rtfmBaseTime = (flightData.getCtot() == null) ? ftfmBaseTime : flightData.getCtot().getTime(); // get base time of requested flight data (CTOT if available or ETOT)
      // With no ATOT, the current profile is measured from a base time of 0.
      long ctfmBaseTime = (flightData.getAtot() == null ) ? 0L : flightData.getAtot().getTime(); // get base time of current flight data (ATOT if available or 0)
      ChmiRestriction[] ftfmRest = convertRestrictionProfileToChmi(ftfmBaseTime, flightData.getCommonFtfmRsProfile());
      ChmiRestriction[] rtfmRest = convertRestrictionProfileToChmi(rtfmBaseTime, flightData.getCommonRtfmRsProfile());
      ChmiRestriction[] ctfmRest = convertRestrictionProfileToChmi(ctfmBaseTime, flightData.getCommonCtfmRsProfile());
      replyView.setRestrictionData(ftfmRest, rtfmRest, ctfmRest);
   }
   
   private static ChmiRestriction[] convertRestrictionProfileToChmi(long elapsedBaseTime, CommonRestrictionProfile cuaRestrictionProfile) {
      
      RestrictionProfileElement[] elements = null;
      int size = 0;

      if (cuaRestrictionProfile != null) {
         
         elements = cuaRestrictionProfile.getRestrictionProfileElements();
         size = elements.length;         
      }
      
      // A null profile gives an empty array, never null, so the reply view always receives three
      // arrays.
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
         // Sorts the array returned by getRestrictionProfileElements() in place, ascending by
         // time-over, so the result keeps the same order.
         Arrays.sort(elements, restrictionTimeOverComparator);
         
         /*
          *  Convert restriction profile time to elapsed minutes
          */
         for (int i = 0; i < size; i++) {
            
            // Only the time of day survives: the modulo by 86,400,000 ms (24 hours) drops the date
            // part of the time-over before the base time is subtracted.
            long strippedTimeOver = elements[i].getTimeOver().getTime() % 86400000L;
            // Long division truncates toward zero, so a difference of -30 seconds gives 0 minutes,
            // not -1.
            long elapsedTime = (strippedTimeOver - elapsedBaseTime) / 60000L;
            
            // A negative result gets one day (1440 minutes) added, once only; for example, -1320
            // minutes becomes 120.
            if (elapsedTime < 0L) {
               elapsedTime += 1440L;
            }
            
            result[i] = new ChmiRestriction(elements[i], (int) elapsedTime);
         }
      }
      
      return result;
   }
   
   @Override
   protected void refreshReplyViewState() {
      
      // In restore mode the plot actions keep their current enabled state.
      if (!isRestoreMode()) {
         if (plotHorizontalAction != null && plotHorizontalVerticalAction != null) {
            
            MapComponent mapComponent = getMapComponent();
   
            // Plotting needs an up-to-date query, a reply with at least one flight and a map
            // component with an ATFCM factory.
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
   
   @Override
   protected void refreshSpecificActionState() {
      
      // The popup menu is enabled only for an active, unchanged, current and not refreshing query
      // that has a displayed flight.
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
   
   @Override
   protected void showFilterDialog(Action filterAction) {
      /*
       * Filter dialog not implemented for Flight Data Query.
       */
   }
   
   public void launchTowerQuery(DbqFlightGeneral query) {
      
      // The query is stored and the view refreshed before launching, so the launch uses the query
      // just set.
      setCurrentQuery(query);
      refreshViewContent();
      doLaunchQuery(getCurrentQuery());
   }
   
   @Override
   protected DbqFlightGeneral updateRestoredQuery(
         DbqFlightGeneral query, 
         AtfcmServerDestination destination, 
         boolean restoreAbsoluteTime) {
      
      if (query != null) {
         // A restored query always gets a period recomputed from the current query date of its
         // destination; restoreAbsoluteTime is not used. A null query passes through unchanged.
         query.setQueryPeriod(getQueryPeriod(DateUtil.getCurrentQueryDate(destination)));
      }

      return query;
   }
   
   @Override
   protected boolean setupPrinting(IPrintService printService) {
      
      boolean isExport = printService instanceof ExportService;
      
      int selectedOption = -1;
      String action = isExport ? "Export" : "Print";
      // The index returned is into { "Cancel", action }, so 1 means the print or export button was
      // pressed and -1 means the dialog was closed.
      selectedOption = showPrintOptionsDialog(getTitlePrefix(isAbbreviatedTitle()) + " - " + action + " selection", action);
      
      // Option 1 is the print/export button, anything else cancels
      if (selectedOption != 1) {
         printService = null;
         return false;
      }
      
      return true;
   }
   
   private int showPrintOptionsDialog(String dialogTitle, String okButtonCaption) {
      
      Object[] options = { "Cancel", okButtonCaption };
      
      // The panel is created once and reused, so canSeeRestrictions is read only on the first
      // dialog.
      if (printSelectionPanel == null) {
         printSelectionPanel = new PrintSelectionPanel(canSeeRestrictions);
      }
      Object defaultOption = options[0];
      
      // -1, -1 are JOptionPane.DEFAULT_OPTION and PLAIN_MESSAGE: no icon and only the two custom
      // buttons, with Cancel as the default.
      final JOptionPane pane = new JOptionPane(printSelectionPanel, -1, -1, null, options, defaultOption);
      pane.setInitialValue(defaultOption);

      // Depends on the pane's child order: child 1 is the button panel, and its child 1 is the
      // second option, the OK button. The selection panel uses it to control that button.
      JPanel buttonPanel = (JPanel) pane.getComponent(1);
      JButton okButton = (JButton) buttonPanel.getComponent(1);
      printSelectionPanel.setOkButton(okButton);

      // A stored mask of 0 means no saved selection, so the panel falls back to its defaults.
      int printOptions = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFCM_PRINT_PROFILE_OPTIONS)).intValue();
      if (printOptions != 0) {
         printSelectionPanel.setSelectionMask(printOptions);
      } else {
         printSelectionPanel.reset();
      }
      
      final JDialog dialog = pane.createDialog(getFrameAdapter().getTopmostFrame(), dialogTitle);

      pane.selectInitialValue();
      // The dialog is modal, so this returns only once it is closed, and it can then be disposed.
      dialog.setVisible(true);
       dialog.dispose();

      Object selectedValue = pane.getValue();

      // Closing the window leaves null or a value that matches no option, and both give -1.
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
}
