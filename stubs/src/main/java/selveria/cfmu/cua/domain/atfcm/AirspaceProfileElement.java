/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateAndHms;

public class AirspaceProfileElement extends ValueObject {
    private String airspaceId;
    private String airspaceType;
    private StatusYesNo activated;
    private DateAndHms entryTime;
    private int entryDistance;
    private DateAndHms exitTime;
    private int exitDistance;

    public String getAirspaceId() { return airspaceId; }
    public void setAirspaceId(String airspaceId) { this.airspaceId = airspaceId; }
    public String getAirspaceType() { return airspaceType; }
    public void setAirspaceType(String airspaceType) { this.airspaceType = airspaceType; }
    public StatusYesNo getActivated() { return activated; }
    public void setActivated(StatusYesNo activated) { this.activated = activated; }
    public DateAndHms getEntryTime() { return entryTime; }
    public void setEntryTime(DateAndHms entryTime) { this.entryTime = entryTime; }
    public int getEntryDistance() { return entryDistance; }
    public void setEntryDistance(int entryDistance) { this.entryDistance = entryDistance; }
    public DateAndHms getExitTime() { return exitTime; }
    public void setExitTime(DateAndHms exitTime) { this.exitTime = exitTime; }
    public int getExitDistance() { return exitDistance; }
    public void setExitDistance(int exitDistance) { this.exitDistance = exitDistance; }
}
