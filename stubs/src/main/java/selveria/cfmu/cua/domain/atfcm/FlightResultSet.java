/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class FlightResultSet extends ValueObject {
    private FieldDataSet[] flights;

    public FieldDataSet[] getFlights() { return flights; }
    public void setFlights(FieldDataSet[] flights) { this.flights = flights; }
}
