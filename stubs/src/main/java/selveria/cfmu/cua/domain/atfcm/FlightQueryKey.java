/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class FlightQueryKey extends ValueObject {
    private String adepId;
    private String aircraftId;
    private DateTime iobdt;

    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
    public String getAircraftId() { return aircraftId; }
    public void setAircraftId(String aircraftId) { this.aircraftId = aircraftId; }
    public DateTime getIobdt() { return iobdt; }
    public void setIobdt(DateTime iobdt) { this.iobdt = iobdt; }
}
