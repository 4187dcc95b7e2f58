/*
 * Builds a FLT_DATA query from confirmation parameters, asking only for the regulations list field
 * of the flight that matches the arcid and adep values at the getIobtd time. Its convert flattens
 * the regulation lists of every flight in the reply into one list, which succeeded hands to the
 * confirmation controller. The query is built by a static helper because it is needed as an
 * argument to the superclass constructor.
 */
package selveria.cfmu.chmi.task.atfcm.message.fcm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selveria.cfmu.chmi.controller.atfcm.message.fcm.FlightConfirmationCasaQueryController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.task.atfcm.AtfcmQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.standin.server.ServerFunction;

/**
 * Asks the server for the regulations applied to the flight a confirmation message is about (the flight data of
 * the flight named by the parameters) and hands them to the dialog.
 */
public class RegulationListQueryTask extends AtfcmQueryTask<DbqFlightGeneral, List<RegulationLocation>, FlightConfirmationCasaQueryController> {

    public RegulationListQueryTask(UsageContext context, AtfcmServerDestination destination, FcmCasaParameters parameters,
            RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.FLT_DATA, toQuery(parameters), destination, routingContext, datasetType);
    }

    private static DbqFlightGeneral toQuery(FcmCasaParameters parameters) {
        AcFlightQuery selection = new AcFlightQuery();
        selection.setAircraftId(parameters.getArcid());
        selection.setAdepId(parameters.getAdep());
        // The same getIobtd value supplies the selection time, the period date and both period
        // bounds, so the period starts and ends at the same HH:MM minute.
        selection.setTime(DateHelper.createTimeHHMM(parameters.getIobtd()));
        // Setting Y pairs with the period that is set on the query below.
        selection.setUseQueryPeriod(StatusYesNo.Y);
        QueryPeriod period = new QueryPeriod();
        period.setDate(DateHelper.createDate(parameters.getIobtd()));
        period.setWefTime(DateHelper.createTimeHHMM(parameters.getIobtd()));
        period.setUntTime(DateHelper.createTimeHHMM(parameters.getIobtd()));
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setSelection(selection);
        query.setQueryPeriod(period);
        query.setQuery(parameters.getCountOption());
        // This one-element field array asks for REGULATIONS_LIST alone.
        query.setFlightQueryFields(new FieldId[] {FieldId.REGULATIONS_LIST});
        return query;
    }

    protected List<RegulationLocation> convert(Object raw) {
        DbrFlightGeneral reply = (DbrFlightGeneral) raw;
        List<RegulationLocation> regulations = new ArrayList<RegulationLocation>();
        // A reply with no result set or no flights gives an empty list, never null.
        if (reply.getResultset() != null && reply.getResultset().getFlights() != null) {
            for (FieldDataSet flight : reply.getResultset().getFlights()) {
                // Flights without a regulation list are skipped. Regulations are appended in
                // flight order and duplicates are kept; for example, two flights listing R1 and
                // then R1 and R2 give R1, R1, R2.
                if (flight.getRegulationList() != null) {
                    regulations.addAll(Arrays.asList(flight.getRegulationList()));
                }
            }
        }
        return regulations;
    }

    protected void succeeded(List<RegulationLocation> reply) {
        getController().displayResult(reply);
    }
}
