package selveria.cfmu.chmi.task.atfcm;

import java.util.List;

import selveria.cfmu.chmi.controller.atfcm.flight.FlightsDataController;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmError;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.standin.server.FlightsDataReply;
import selveria.cfmu.standin.server.ServerFunction;

/**
 * Asks the server for the full data of a list of flights (for plotting). Flights the server does not know are
 * left out of the answer; a null list tells the window the retrieval failed.
 */
public abstract class AbstractFlightsDataQueryTask extends AtfcmQueryTask<List<FlightId>, FlightsDataReply, FlightsDataController> {

    private final CountOption countOption;

    protected AbstractFlightsDataQueryTask(UsageContext context, List<FlightId> flights, CountOption countOption,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        super(context, ServerFunction.FLIGHTS_DATA, flights, destination, routingContext, datasetType);
        this.countOption = countOption;
    }

    protected Object request() {
        return FlightIdConverter.toRequest(getQuery(), countOption);
    }

    protected void succeeded(FlightsDataReply reply) {
        int limit = reply.getLimit();
        getController().flightsDataRetrieved(reply.getFlights(), limit >= 0 && getQuery().size() > limit, limit);
    }

    protected void failed(AtfcmError error) {
        getController().flightsDataRetrieved(null, false, -1);
    }
}
