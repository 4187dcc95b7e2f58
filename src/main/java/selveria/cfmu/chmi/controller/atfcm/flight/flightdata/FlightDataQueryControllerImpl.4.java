package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataRegulationModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import javax.swing.Action;
import javax.swing.JTable;

/**
 * Query controller for a single flight's general data. Besides the main query, it builds follow-up
 * queries and CASA messages from the flight currently held in flightData.
 */
public class FlightDataQueryControllerImpl extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> implements FlightDataQueryController {

    private FlightDataQueryPanel queryView;
    private FlightDataReplyPanel replyView;

    private Action flightHistoryAction;
    private Action opLogAction;
    private Action adepDelaysAction;
    private Action altRoutesAction;
    private Action reroutingFunctionAction;
    private Action regulationDescriptionAction;
    private Action regulationDelaysAction;

    private Action readyToDepartAction;
    private Action requestForDirectImprovementAction;
    private Action sipWantedAction;
    private Action slotProposalAcceptAction;
    private Action slotProposalRejectAction;
    private Action reroutingRejectAction;
    private Action slotMissedAction;
    private Action flightConfirmedAction;

    /**
     * Starts null and is read without a null check by every action below except the two regulation
     * actions, so running those actions before a flight is held here throws NullPointerException.
     */
    private FieldDataSet flightData = null;

    protected void initSpecificActions() {

        // Restore mode leaves every action field null, so any code reading these fields must allow
        // for null.
        if (isRestoreMode()) { // No actions are set up in restore mode
            return;
        }

        flightHistoryAction = new GenericAtfcmActions.FlightHistoryAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                DbqFlightGeneral lastQuery = FlightDataQueryControllerImpl.this.getLastSuccessfulQuery();

                DbqFlightGeneral newQuery = new DbqFlightGeneral();
                newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                // An empty array is passed rather than null.
                newQuery.setAoIds(new String[0]);

                newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);
                newQuery.setQuery(lastQuery.getQuery());

                AcFlightQuery query = getAcQuery();

                QueryPeriod period = new QueryPeriod();
                period.setDate(lastQuery.getQueryPeriod().getDate());
                // Both bounds are 00:00, so only the date of the last successful query carries
                // over. The selection below turns useQueryPeriod off and identifies the flight by
                // aerodrome, aircraft id and IOBT.
                period.setUntTime(DateHelper.createTimeHHMM(0L));
                period.setWefTime(DateHelper.createTimeHHMM(0L));

                newQuery.setQueryPeriod(period);

                AcFlightQuery newSelection = new AcFlightQuery();
                // The aerodrome and IOBT come from the displayed flight, while the aircraft id
                // comes from the current selection query.
                newSelection.setAdepId(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                newSelection.setAircraftId(query.getAircraftId());
                newSelection.setTime(DateHelper.createTimeHHMM(FlightDataQueryControllerImpl.this.flightData.getIobt()));
                newSelection.setUseQueryPeriod(StatusYesNo.N);

                newQuery.setSelection(newSelection);

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_HISTORY_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        opLogAction = new GenericAtfcmActions.OperationalLogAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                DbqFlightOplog newQuery = new DbqFlightOplog();

                // The unboxing cast throws NullPointerException if the preference has no value and
                // ClassCastException if it is not an Integer. The product is computed in int
                // milliseconds before being added to the long time, so it stays exact only up to
                // 35791 minutes; for example, 15 minutes adds 900000 ms.
                int adjustmentInMinutes = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT);

                Date referenceTime;
                // For TACT and PREDICT the reference is the current clock shifted by the
                // preference; every other destination uses the date picked in the query view
                // instead.
                if (getDestination() == AtfcmServerDestination.TACT || getDestination() == AtfcmServerDestination.PREDICT) {
                    referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + adjustmentInMinutes * 60 * 1000);
                } else {
                    referenceTime = queryView.getDateSelector().getDate();
                }

                // one day before and after the reference time
                Period period = new Period();
                // 86400000 ms is 24 h, so the window spans 48 h centred on the reference; a
                // reference of 12:00 gives 12:00 the day before to 12:00 the day after.
                period.setStart(DateHelper.createDateTime(referenceTime.getTime() - 86400000L));
                period.setEnd(DateHelper.createDateTime(referenceTime.getTime() + 86400000L));

                newQuery.setPeriod(period);

                AcFlightQuery query = getAcQuery();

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
        adepDelaysAction = new GenericAtfcmActions.DepartureAerodromeDelaysAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                DbqFlightGeneral lastQuery = FlightDataQueryControllerImpl.this.getLastSuccessfulQuery();

                DbqDepartureAdDelays newQuery = new DbqDepartureAdDelays();

                try {
                    // The period comes from the current query's date and the IOBT chosen in the
                    // combo box, not from the displayed flight. A QueryPeriodException is rethrown
                    // unchecked, so it leaves actionPerformed and no query is launched.
                    QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(50, getCurrentQuery().getQueryPeriod().getDate(), queryView.getIobtComboBox().getSelectedTime(), null, false, false, getDestination());
                    newQuery.setQueryPeriod(queryPeriod);
                } catch (QueryPeriodException ex) {
                    throw new RuntimeException(ex);
                }

                // The count option is copied from the last successful query, so that query must
                // exist when this action runs.
                newQuery.setQuery(lastQuery.getQuery());
                newQuery.setAdId(flightData.getAdepId());

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };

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
                    // These literals always parse, so the catch only satisfies the checked
                    // exception.
                    queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
                    queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
                } catch (ParseException ex) {
                    throw new RuntimeException(ex);
                }
                newQuery.setQueryPeriod(queryPeriod);

                // The count option is fixed to N here instead of being copied from the last query
                // as the delay actions do.
                newQuery.setQuery(CountOption.N);

                AcFlightQuery query = new AcFlightQuery();
                query.setAdepId(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                query.setAircraftId(acQuery.getAircraftId());
                query.setTime(DateHelper.createTimeHHMM(FlightDataQueryControllerImpl.this.flightData.getIobt()));
                // Unlike the flight history query, this selection keeps useQueryPeriod on, so the
                // 00:00 period on the current query date applies.
                query.setUseQueryPeriod(StatusYesNo.Y);

                newQuery.setSelection(query);

                newQuery.setFlightQueryFields(AtfcmQueryConstants.ALTERNATE_ROUTES_PROJECTION_FIELDS);

                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Builds the same query with the same query type as the alternate routes action, so the
        // two open identical results. A change to one must be made to the other to keep them
        // matching.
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
        regulationDescriptionAction = new GenericAtfcmActions.RegulationDescriptionAction() {

            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                JTable regTable = replyView.getFlightDetailsPanel().getRegulationPanel().getRegulationListTable();
                int selectedRow = regTable.getSelectedRow();

                // The regulation description is taken from the start of the current query's date.
                DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime());
                String regulationId;
                // JTable reports -1 when no row is selected. In that case the most penalising
                // regulation of the first flight in the last result is used, which needs that
                // result to hold at least one flight; an empty flight array throws
                // ArrayIndexOutOfBoundsException.
                if (selectedRow > -1) {
                    // The selected index is a view row, and the lookup is by visible row, so the
                    // regulation matches what is shown even when the table is sorted or filtered.
                    FlightDataRegulationModelAdapter selectedRegulation = (FlightDataRegulationModelAdapter) ((FlightDataRegulationTableModel) regTable.getModel()).getObjectAtVisibleRow(selectedRow);
                    regulationId = selectedRegulation.getRegulationId();
                } else {
                    regulationId = FlightDataQueryControllerImpl.this.getLastResult().getResultset().getFlights()[0].getAssociatedRegulations().getMostPenalisingAssociatedRegulation();
                }
                AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId, getDestination(), getRoutingContext(), getDataset());
            }
        };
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
                // The count option is copied from the last successful query, as in the departure
                // delays action.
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

        readyToDepartAction = new GenericAtfcmActions.ReadyToDepartAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {

                AcFlightQuery query = getAcQuery();

                CasaParameters parameters = new CasaParameters();

                // Every CASA action fills the same common fields from the same sources; only the
                // parameter class, the title, the launch method and a few extra fields differ. A
                // change to a common field must be repeated in all of them.
                parameters.setTitle("REA");
                parameters.setAdep(FlightDataQueryControllerImpl.this.flightData.getAdepId());
                // ADES is read from the query view's text field when the action runs, not from
                // flightData, so it reflects whatever the field holds at that moment.
                parameters.setAdes(queryView.getAdesTextField().getText());
                parameters.setArcid(query.getAircraftId());
                // EOBTD is filled from the flight's LOBT and IOBTD from its IOBT.
                parameters.setEobtd(FlightDataQueryControllerImpl.this.flightData.getLobt());
                parameters.setIobtd(FlightDataQueryControllerImpl.this.flightData.getIobt());
                // The timestamp is the moment the action runs.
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
                // Without a SIP the new CTOT and response time are left unset.
                if (FlightDataQueryControllerImpl.this.flightData.getSip() != null) {
                    parameters.setNewCTot(FlightDataQueryControllerImpl.this.flightData.getSip().getProposedCtot());
                    parameters.setResponseBy(FlightDataQueryControllerImpl.this.flightData.getSip().getResponseBy());
                }

                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalAcceptanceCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };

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
                // Without a SIP the rejected CTOT and response time are left unset.
                if (FlightDataQueryControllerImpl.this.flightData.getSip() != null) {
                    parameters.setRejCTot(FlightDataQueryControllerImpl.this.flightData.getSip().getProposedCtot());
                    parameters.setResponseBy(FlightDataQueryControllerImpl.this.flightData.getSip().getResponseBy());
                }

                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalRejectionCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };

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
                    // The reference is the route type's enum name followed by from, to and
                    // sequence number, joined with no separator. Only the rerouting reference is
                    // null-checked; a null route id inside it throws NullPointerException.
                    parameters.setRrteref(stdRouteId.getRouteType().name() + stdRouteId.getStandardRouteId().getFrom() + stdRouteId.getStandardRouteId().getTo() + stdRouteId.getStandardRouteId().getSeqNr());
                    // The response deadline is the rerouting reference's validity end.
                    parameters.setResponseBy(FlightDataQueryControllerImpl.this.flightData.getReroutingReference().getValidTo());
                }

                AtfcmApplicationControllerImpl.getInstance().launchRepouteRejectionCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };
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
                // The CTOT is taken from the flight as is, with no null check.
                parameters.setCTot(FlightDataQueryControllerImpl.this.flightData.getCtot());

                AtfcmApplicationControllerImpl.getInstance().launchSlotMissedCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };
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
                // The count option comes from the displayed flight, not from the last query.
                parameters.setCountOption(FlightDataQueryControllerImpl.this.flightData.getCountOption());
                AtfcmApplicationControllerImpl.getInstance().launchFlightConfirmationCasaMessage(FlightDataQueryControllerImpl.this.getDestination(), parameters);
            }

        };

    }
}
