/*
 * Builds the server's flight-data request by copying each window flight id's aircraft id,
 * departure aerodrome and off-block time into a new server flight id, keeping list order, then
 * pairing the array with the count option.
 */
package selveria.cfmu.chmi.task.atfcm;

import java.util.List;

import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.standin.server.FlightsDataRequest;

/** Turns the window's flight ids into the server's flight-data request. */
public final class FlightIdConverter {

    private FlightIdConverter() {
    }

    public static FlightsDataRequest toRequest(List<FlightId> flights, CountOption countOption) {
        // The array has one slot per list entry, so an empty list yields a request with no ids.
        selveria.cfmu.cua.domain.atfcm.FlightId[] ids = new selveria.cfmu.cua.domain.atfcm.FlightId[flights.size()];
        for (int i = 0; i < ids.length; i++) {
            FlightId flight = flights.get(i);
            ids[i] = new selveria.cfmu.cua.domain.atfcm.FlightId();
            ids[i].setAircraftId(flight.getArcid());
            ids[i].setAdep(flight.getAdep());
            ids[i].setIobt(flight.getIobdt());
        }
        return new FlightsDataRequest(ids, countOption);
    }
}
