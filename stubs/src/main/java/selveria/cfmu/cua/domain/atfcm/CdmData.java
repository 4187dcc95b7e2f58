/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CdmData extends ValueObject {
    private AirportType airportType;
    private CdmInfo cdmInfo;
    private CdmStatus cdmStatus;

    public AirportType getAirportType() { return airportType; }
    public void setAirportType(AirportType airportType) { this.airportType = airportType; }
    public CdmInfo getCdmInfo() { return cdmInfo; }
    public void setCdmInfo(CdmInfo cdmInfo) { this.cdmInfo = cdmInfo; }
    public CdmStatus getCdmStatus() { return cdmStatus; }
    public void setCdmStatus(CdmStatus cdmStatus) { this.cdmStatus = cdmStatus; }
}
