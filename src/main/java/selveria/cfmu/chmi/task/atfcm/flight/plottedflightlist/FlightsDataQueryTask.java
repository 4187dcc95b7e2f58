/*
 * Ties the shared flights-data query to the plotted flight list package. The class adds only a
 * constructor, matching the copies in the flight list and suspended list packages.
 */
package selveria.cfmu.chmi.task.atfcm.flight.plottedflightlist;

import java.util.List;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.task.atfcm.AbstractFlightsDataQueryTask;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.CountOption;

public class FlightsDataQueryTask extends AbstractFlightsDataQueryTask {

    public FlightsDataQueryTask(UsageContext context, List<FlightId> flights, CountOption countOption,
            AtfcmServerDestination destination, RoutingContext routingContext, DatasetType datasetType) {
        // Flight ids, count option and routing data pass straight to the superclass.
        super(context, flights, countOption, destination, routingContext, datasetType);
    }
}
