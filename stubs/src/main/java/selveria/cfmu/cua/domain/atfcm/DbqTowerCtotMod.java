/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;

public class DbqTowerCtotMod extends Query {
    private String adepId;
    private String aircraftId;
    private DateTime iobt;
    private TimeHHMM towerProposedCtot;

    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
    public String getAircraftId() { return aircraftId; }
    public void setAircraftId(String aircraftId) { this.aircraftId = aircraftId; }
    public DateTime getIobt() { return iobt; }
    public void setIobt(DateTime iobt) { this.iobt = iobt; }
    public TimeHHMM getTowerProposedCtot() { return towerProposedCtot; }
    public void setTowerProposedCtot(TimeHHMM towerProposedCtot) { this.towerProposedCtot = towerProposedCtot; }
}
