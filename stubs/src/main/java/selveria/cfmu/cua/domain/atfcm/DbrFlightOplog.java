/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrFlightOplog extends Reply {
    private FlightOplogResultSet resultSet;

    public FlightOplogResultSet getResultSet() { return resultSet; }
    public void setResultSet(FlightOplogResultSet resultSet) { this.resultSet = resultSet; }
}
