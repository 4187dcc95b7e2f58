/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AvoidOrViaReroutingConstraint extends ValueObject {
    private AvoidViaReroutingAirspaceId AIRSPACE;
    private String POINT;

    public AvoidViaReroutingAirspaceId getAIRSPACE() { return AIRSPACE; }
    public void setAIRSPACE(AvoidViaReroutingAirspaceId AIRSPACE) { this.AIRSPACE = AIRSPACE; }
    public String getPOINT() { return POINT; }
    public void setPOINT(String POINT) { this.POINT = POINT; }
}
