package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.swapslot.SwapSlotCasaParameters;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.SwapKind;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Controller for the flight list query. It builds the per-flight actions, which act on the row
 * selected in the reply table.
 */
public class FlightListQueryControllerImpl extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> implements FlightListQueryController {

    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;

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
    /**
     * Holds the aircraft id marked for swapping, which rows are drawn against. It is read by the
     * swap actions but not assigned here.
     */
    private ColorProvider colorProvider;
    /**
     * The flight marked for a two-slot swap, or null when none is marked. Kept in step with
     * colorProvider's selected aircraft id.
     */
    private FlightListModelAdapter selectedFlightForSlotSwap;

    @Override
    protected void initSpecificActions() {
        // In restore mode no actions are created, so every action field stays null.
        if (isRestoreMode()) {
            return;
        }

        this.flightDataAction = new GenericAtfcmActions.FlightDataAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // The three flight data actions build the same query and differ only in the label
                // passed on launch.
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
                // The selected row is a position in the visible table, so it is resolved through
                // getObjectAtVisibleRow.
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();

                DbqFlightGeneral newQuery = new DbqFlightGeneral();
                newQuery.setIncludeForecastFlights(includeForecastFlights());

                // An empty array is set for the aircraft operator ids, not null.
                newQuery.setAoIds(new String[0]);

                newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);

                // Reuses the inner query of the last successful flight list query. This assumes
                // such a query exists and is a DbqFlightGeneral.
                newQuery.setQuery(lastQuery.getQuery());

                QueryPeriod qp = new QueryPeriod();
                qp.setDate(DateHelper.createDate(flightLine.getData().getIobt()));
                // Both bounds are 00:00 on the IOBT date. The selection below is flagged not to
                // use the query period, and it picks the flight by ADEP, aircraft id and IOBT
                // time.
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

                // The preference is a number of minutes, and the multiply is done in int. For
                // example, 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms. The result stays in int
                // range up to 35,791 minutes.
                int adjustmentInMinutes = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT);

                Date referenceTime;

                // TACT and PREDICT centre the log window on the current time shifted by the
                // preference. Other destinations centre it on the date picked in the query panel.
                if (getDestination() == AtfcmServerDestination.TACT || getDestination() == AtfcmServerDestination.PREDICT) {
                    referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + (((adjustmentInMinutes * 60) * 1000)));
                } else {
                    referenceTime = queryView.getDateSelector().getDate();
                }

                Period period = new Period();
                // The window spans 24 hours either side of the reference, 48 hours in all. 24 *
                // 3600 * 1000L is 86,400,000 ms, and the L suffix keeps the arithmetic in long.
                period.setStart(DateHelper.createDateTime(referenceTime.getTime() - 24 * 3600 * 1000L));
                period.setEnd(DateHelper.createDateTime(referenceTime.getTime() + 24 * 3600 * 1000L));

                newQuery.setPeriod(period);

                ArcidQuery arcidQuery = new ArcidQuery();

                // The log is looked up by aircraft id with detailed data, narrowed to this flight
                // by ADEP and IOBT.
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
                    // QueryPeriodException is checked and actionPerformed cannot declare it, so it
                    // is rethrown unchecked on the event thread.
                    QueryPeriod qp = QueryPeriodUtil.getQueryPeriod(50, DateHelper.createDate(flightLine.getData().getIobt()), DateHelper.createTimeHHMM(flightLine.getData().getIobt()), null, false, false, getDestination());
                    newQuery.setQueryPeriod(qp);
                } catch (QueryPeriodException e1) {
                    throw new RuntimeException(e1);
                }

                newQuery.setQuery(lastQuery.getQuery());
                newQuery.setAdId(flightLine.getData().getAdepId());
                // Departure delays and regulation delays share this query type. They differ in the
                // query class and in the id that is set: aerodrome or regulation.
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

        this.altRoutesAction = new GenericAtfcmActions.AlternateRoutesAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Alternate routes and the rerouting function open the same view.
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

                // The regulation queried is the flight's most penalising associated regulation.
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
                // The EOBT field is filled from LOBT, while IOBT is passed as is. The other CASA
                // actions follow the same rule.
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

                // SIP data is optional. Without it the new CTOT and response deadline stay unset.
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
                    // The CTOT being rejected is the one the SIP proposed.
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

                // Rerouting reference is optional. Without it, rrteref and responseBy stay unset.
                if (flightLine.getData().getReroutingReference() != null) {
                    StdRouteId stdRouteId = flightLine.getData().getReroutingReference().getStdRouteId();

                    // The reference is route type name, from, to and sequence number joined with
                    // no separators.
                    params.setRrteref(stdRouteId.getRouteType().name() + stdRouteId.getStandardRouteId().getFrom() + stdRouteId.getStandardRouteId().getTo() + stdRouteId.getStandardRouteId().getSeqNr());

                    // The reply deadline is the end of the rerouting reference's validity.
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

                params.setCountOption(flightLine.getData().getCountOption());

                AtfcmApplicationControllerImpl.getInstance().launchFlightConfirmationCasaMessage(getDestination(), params);
            }
        };

        this.slotSwapWithFreeSlotAction = new AbstractAction("Swap 1 with a free Slot") {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine = flightListTableModel.getObjectAtVisibleRow(row);

                SwapSlotCasaParameters params = new SwapSlotCasaParameters();
                params.setSwapKind(SwapKind.S);
                // Associated regulations may be null. The regulation id is then left unset.
                if (flightLine.getData().getAssociatedRegulations() != null) {
                    params.setRegulationId(flightLine.getData().getAssociatedRegulations().getMostPenalisingAssociatedRegulation());
                }
                params.setArcid(flightLine.getData().getAircraftId());
                params.setAdep(flightLine.getData().getAdepId());
                params.setAdes(flightLine.getData().getAdesId());
                params.setEobtd(flightLine.getData().getLobt());

                params.setTimeStamp(DateHelper.createDateTime());

                // The current CTOT comes from the row's EOBT-or-CTOT value, not from getCtot.
                params.setCurrentCtot(flightLine.getEorctot().getTot());

                // The CTO is the date built from LOBT plus the reference-location time value, both
                // in milliseconds. For example, a time of 14:30 held as 52,200,000 ms adds that
                // many to the date's value.
                DateTime currentCto = DateHelper.createDateTime(DateHelper.createDate(flightLine.getData().getLobt()).getTime() + flightLine.getData().getOnTheReferenceLocation().getTime().getTime());
                params.setCurrentCto(currentCto);

                AtfcmApplicationControllerImpl.getInstance().launchSwapSlotCasaMessage(getDestination(), params);
            }
        };

        // Ctrl+Alt+1. The swap actions use Ctrl+Alt+2 and Ctrl+Shift+Alt+W, so the three do not
        // clash.
        this.slotSwapWithFreeSlotAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
        // These property keys are plain strings, so they must be spelled the same wherever they
        // are read.
        this.slotSwapWithFreeSlotAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.slotSwapWithFreeSlotAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);

        this.slotSwapFlagAction = new AbstractAction("Swap 2 Slots (new/reset)") {

            private static final long serialVersionUID = 1L;

            // Toggles the swap mark. With no mark, it marks the selected row's flight; with a
            // mark, it clears it. The mark lives in two places, colorProvider (by aircraft id) and
            // selectedFlightForSlotSwap, and both must change together.
            public void actionPerformed(ActionEvent e) {
                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
                // a flight is already selected for swapping: reset the selection
                if (StringUtil.isNotBlank(colorProvider.getSelectedForSwap())) {
                    colorProvider.setSelectedForSwap(null);
                    selectedFlightForSlotSwap = null;
                    // This reverts to the label the action was created with, so the menu no longer
                    // names a flight.
                    slotSwapWithAction.putValue(Action.NAME, "Swap Slot with ");
                } else {
                    int row = flightListTableModel.getTable().getSelectedRow();
                    selectedFlightForSlotSwap = flightListTableModel.getObjectAtVisibleRow(row);
                    colorProvider.setSelectedForSwap(selectedFlightForSlotSwap.getData().getAircraftId());
                    // The label of the second swap action names the marked flight. It is read
                    // through the field when this runs, so it is fine that slotSwapWithAction is
                    // assigned after this action is built.
                    slotSwapWithAction.putValue(Action.NAME, "Swap Slot with " + colorProvider.getSelectedForSwap());
                }
                // Repaints so rows show the new swap mark at once.
                flightListTableModel.getTable().repaint();
            }
        };

        this.slotSwapFlagAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
        this.slotSwapFlagAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.slotSwapFlagAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);

        this.slotSwapWithAction = new AbstractAction("Swap Slot with ") {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                FlightListTableModel flightListTableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();

                int row = flightListTableModel.getTable().getSelectedRow();
                FlightListModelAdapter flightLine1 = flightListTableModel.getObjectAtVisibleRow(row);
                // This is the flight marked earlier by slotSwapFlagAction. The swap needs that
                // mark first, or flightLine2 is null.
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

                // Crosswise on purpose: this flight takes the marked flight's CTO, and the marked
                // flight takes this one's.
                params.setNewCto(withCurrentCto);
                params.setWithNewCto(currentCto);

                // The two flights swap CTOs, so ctoDiff is how far this flight's CTO moves, and
                // its CTOT is moved by the same amount. For example, a current CTO of 10:40 and a
                // new CTO of 11:10 give a diff of 1,800,000 ms, so a current CTOT of 10:00 becomes
                // 10:30.
                long ctoDiff = params.getNewCto().getTime() - params.getCurrentCto().getTime();
                params.setNewCtot(DateHelper.createDateTime(params.getCurrentCtot().getTime() + ctoDiff));

                // withCtoDiff is always the negation of ctoDiff, because each flight's new CTO is
                // the other's current one.
                long withCtoDiff = params.getWithNewCto().getTime() - params.getWithCurrentCto().getTime();
                params.setWithNewCtot(DateHelper.createDateTime(params.getWithCurrentCtot().getTime() + withCtoDiff));

                AtfcmApplicationControllerImpl.getInstance().launchSwapSlotCasaMessage(getDestination(), params);
            }
        };

        this.slotSwapWithAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
        this.slotSwapWithAction.putValue("Desktop Menu", DesktopMenu.ACTION);
        this.slotSwapWithAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);

        AtfcmAccessManager am = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        // Extra info is offered only with access to field 15 or to the tolerance window. Otherwise
        // displayExtraInfosAction stays null.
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

}
