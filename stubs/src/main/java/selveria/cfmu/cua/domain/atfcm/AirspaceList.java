/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AirspaceList extends ValueObject {
    private String[] airspaces;

    public String[] getAirspaces() { return airspaces; }
    public void setAirspaces(String[] airspaces) { this.airspaces = airspaces; }
}
