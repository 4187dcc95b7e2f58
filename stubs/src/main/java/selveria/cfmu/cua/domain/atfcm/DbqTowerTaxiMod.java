/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class DbqTowerTaxiMod extends Query {
    private String adepId;
    private String aircraftId;
    private DateTime iobt;
    private int towerProposedCtotTaxiTime;

    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
    public String getAircraftId() { return aircraftId; }
    public void setAircraftId(String aircraftId) { this.aircraftId = aircraftId; }
    public DateTime getIobt() { return iobt; }
    public void setIobt(DateTime iobt) { this.iobt = iobt; }
    public int getTowerProposedCtotTaxiTime() { return towerProposedCtotTaxiTime; }
    public void setTowerProposedCtotTaxiTime(int towerProposedCtotTaxiTime) { this.towerProposedCtotTaxiTime = towerProposedCtotTaxiTime; }
}
