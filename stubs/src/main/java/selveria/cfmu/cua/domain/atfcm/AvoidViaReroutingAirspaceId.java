/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AvoidViaReroutingAirspaceId extends ValueObject {
    private String airspaceId;

    public String getAirspaceId() { return airspaceId; }
    public void setAirspaceId(String airspaceId) { this.airspaceId = airspaceId; }
}
