// Stand-in of the flow-management server (in-process): reply of its flight-data function.
package selveria.cfmu.standin.server;

import java.util.List;

import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

/** The data of the known flights among those asked for, and the most flights the server lets plot (-1: no limit). */
public class FlightsDataReply {
    private final List<FieldDataSet> flights;
    private final int limit;

    public FlightsDataReply(List<FieldDataSet> flights, int limit) {
        this.flights = flights;
        this.limit = limit;
    }

    public List<FieldDataSet> getFlights() {
        return flights;
    }

    public int getLimit() {
        return limit;
    }
}
