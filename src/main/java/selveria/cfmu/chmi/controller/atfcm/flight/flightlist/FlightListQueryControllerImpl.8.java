package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class FlightListQueryControllerImpl extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> implements FlightListQueryController {

   private FlightListReplyPanel replyView;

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

   
   
   /**
    * Rebuilds the action list on every call and reassigns the show/hide and plot-all fields. In
    * restore mode nothing is created and an empty list is returned.
    */
   @Override
   protected java.util.List<Action> getSpecificActions() {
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
               // The toggle state starts as FALSE in the initializer, so the unboxing always has a
               // value. Selecting relaunches the current query; deselecting unplots everything.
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

      // Plot Selected is offered only when its field is already set, and only with the same
      // flight-profile access as Plot All.
      if (plotSelectedAction != null && accessManager.hasAccessTo_FltProfData(dest)) {
         actionSubGroup.add(plotSelectedAction);
      }

      // A separator is added only before a non-empty subgroup, so missing access never leaves an
      // empty group.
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
      
      if(accessManager.hasAccessTo_CasChaman1(dest)) {
         actionSubGroup.add(slotSwapWithFreeSlotAction);
      }
      
      // One access right gates both the swap flag and the swap-with actions together.
      if(accessManager.hasAccessTo_CasChaman2(dest)) {
         actionSubGroup.add(slotSwapFlagAction);
         actionSubGroup.add(slotSwapWithAction);
      }
      
      if(!actionSubGroup.isEmpty()) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.addAll(actionSubGroup);
      }
      
      // The extra-info action sits last, after its own separator, and only when the field is set.
      if (displayExtraInfosAction != null) {
         actions.add(new TActionSeparator(DesktopMenu.ACTION));
         actions.add(displayExtraInfosAction);
      }

      return actions;
   }

   /**
    * Builds the title from the last successful query. A TV query with id X, flow F, O counts over
    * 20 minutes gives "TV X FW F O/20 Flight List", or "X F O/20 FLT LST" when abbreviated.
    */
   @Override
   protected String getTitlePrefix(boolean abbreviatedTitle) {
      String isValue = null;
      String selectedWhere = null;
      CountsCalculationType countsCalculationType = null;
      CapacityCategory capacityCategory = null;
      String flowId = null;
      StringBuffer titleBuffer = new StringBuffer("");

      if (getLastSuccessfulQuery() != null) {
         FlightQuery selection = getLastSuccessfulQuery().getSelection();

         // Only TV carries a flow id. Only TV, AS and AO carry a counts calculation type, and only
         // AD and AZ carry a capacity category. SP queries are labelled "PT".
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
            // AO queries may name several operators, which are joined into one id string for the
            // title.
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

         // The kind and the id are only written when both are non-blank. Otherwise the title is
         // just the suffix, plus "(Prop) " where it applies.
         if (StringUtil.isNotBlank(selectedWhere) && StringUtil.isNotBlank(isValue)) {
            if (!abbreviatedTitle) {
               titleBuffer.append(selectedWhere).append(" ");
            }
            titleBuffer.append(isValue);

            if (StringUtil.isNotBlank(flowId)) {
               // The abbreviated form drops the "FW" tag and keeps only a space before the flow
               // id.
               titleBuffer.append(abbreviatedTitle ? " " : " FW ");
               titleBuffer.append(flowId);
            }

            // Category G is never shown; any other category is appended after the id.
            if (capacityCategory != null && capacityCategory != CapacityCategory.G) {
               titleBuffer.append(" ").append(capacityCategory.toString());
            }

            if (countsCalculationType == CountsCalculationType.O) {
               titleBuffer.append(" O/");
               // Whole minutes between the period's start and end times; for example 10:00 to
               // 10:20 gives 20, so the title shows "O/20". Outside 1 to 20 only "O/" is shown.
               int duration = (int) ((getLastSuccessfulQuery().getQueryPeriod().getUntTime().getTime() - getLastSuccessfulQuery().getQueryPeriod().getWefTime().getTime()) / 1000 / 60);

               if (duration > 0 && duration <= 20) {
                  titleBuffer.append(Integer.toString(duration));
               }
            }
            titleBuffer.append(" ");
         }

         // Checked outside the selection block, so "(Prop) " is appended even when no kind or id
         // was written.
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
      return ChmiDividerPane.Orientation.HORIZONTAL;
   }

   

   /**
    * Query for the flight in the selected visible row, identified by aircraft id, departure
    * aerodrome and IOBT.
    */
   private DbqFlightGeneral getFlightDataQuery() {
      FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
      FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());

      DbqFlightGeneral lastQuery = getLastSuccessfulQuery();
      DbqFlightGeneral newQuery = new DbqFlightGeneral();
      newQuery.setIncludeForecastFlights(includeForecastFlights());
      newQuery.setAoIds(new String[0]);

      // Copied into an ArrayList because the list from Arrays.asList is fixed-size, so remove and
      // add would throw. It would also write through to the shared constant array.
      List<FieldId> queryFields = new ArrayList<>(Arrays.asList(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS));
      // Hide Regulation selective profile on ARCHIVE
      if (getDestination() == AtfcmServerDestination.ARCHIVE) {
         // On ARCHIVE the regulation restriction profile field is dropped, and the SSR code below
         // is never added.
         queryFields.remove(FieldId.COMMON_REGULATED_RESTRICTION_PROFILE);
      }

      AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
      if (getDestination() != AtfcmServerDestination.ARCHIVE && accessManager.hasAccessTo_atfcm_showCcamsSSRCode()) {
         queryFields.add(FieldId.SSR_MODE_3A_CODE);
      }
      newQuery.setFlightQueryFields(queryFields.toArray(new FieldId[queryFields.size()]));
      // Keeps the count option of the last successful query, unlike the alternate-routes query,
      // which always uses N.
      newQuery.setQuery(lastQuery.getQuery());

      // The date comes from the flight's IOBT and both times are zero. The selection below sets
      // its use-query-period flag to N, whereas the alternate-routes query sets it to Y.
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

   /**
    * Identical to the field 15 query; both are keyed on aircraft id, departure aerodrome and IOBT.
    */
   private DbqExtraInfo getToleranceWindowQuery() {
      DbqExtraInfo newQuery = getField15Query();
      return newQuery;
   }

   private void launchFlightManagement() {
      FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
      FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
      
      /** @TODO : Check row selected != -1! */

      AtfcmApplicationControllerImpl.getInstance().launchFlightManagement(getDbqFlightGeneral(), flight.getData(),
            getDestination(), this);
   }

   private DbqFlightGeneral getDbqFlightGeneral() {
      FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
      FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());

      DbqFlightGeneral newQuery = new DbqFlightGeneral();
      newQuery.setIncludeForecastFlights(includeForecastFlights());
      newQuery.setAoIds(new String[0]);

      QueryPeriod queryPeriod = new QueryPeriod();
      queryPeriod.setDate(DateHelper.createDate(flight.getData().getIobt()));
      // The constant "0000" is parsed here. The checked ParseException is rethrown unchecked so
      // callers need not declare it.
      try {
         queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
         queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
      } catch (ParseException e) {
         throw new RuntimeException(e);
      }

      newQuery.setQueryPeriod(queryPeriod);
      // Always N, whatever count option the last query used.
      newQuery.setQuery(CountOption.N);

      AcFlightQuery query = new AcFlightQuery();
      query.setAdepId(flight.getData().getAdepId());
      query.setAircraftId(flight.getData().getAircraftId());
      query.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
      query.setUseQueryPeriod(StatusYesNo.Y);
      newQuery.setSelection(query);

      // Used by both flight management and alternate routes, so changing these fields affects
      // both.
      newQuery.setFlightQueryFields(AtfcmQueryConstants.ALTERNATE_ROUTES_PROJECTION_FIELDS);
      return newQuery;
   }

   private void launchFlightAlternatesRoutes() {
      AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY,
            getDestination(), getRoutingContext(), getDataset(), getDbqFlightGeneral(), true);
   }
}
