// Stand-in of the flow-management server (in-process): request of its flight-data function.
package selveria.cfmu.standin.server;

import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.FlightId;

/** The flights whose full data is wanted, and the profile kind (normal or proposal). */
public class FlightsDataRequest {
    private final FlightId[] flights;
    private final CountOption countOption;

    public FlightsDataRequest(FlightId[] flights, CountOption countOption) {
        this.flights = flights;
        this.countOption = countOption;
    }

    public FlightId[] getFlights() {
        return flights;
    }

    public CountOption getCountOption() {
        return countOption;
    }
}
