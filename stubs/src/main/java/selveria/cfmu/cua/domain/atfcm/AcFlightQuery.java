/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * FlightQuery alternative: the flight of an aircraft id.
 */
public class AcFlightQuery extends FlightQuery {
    private StatusYesNo useQueryPeriod;
    private String adepId;
    private String aircraftId;
    private TimeHHMM time;

    public StatusYesNo getUseQueryPeriod() { return useQueryPeriod; }
    public void setUseQueryPeriod(StatusYesNo useQueryPeriod) { this.useQueryPeriod = useQueryPeriod; }
    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
    public String getAircraftId() { return aircraftId; }
    public void setAircraftId(String aircraftId) { this.aircraftId = aircraftId; }
    public TimeHHMM getTime() { return time; }
    public void setTime(TimeHHMM time) { this.time = time; }
}
