/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CdmAircraftType extends ValueObject {
    private StatusYesNo aircraftTypeDiscrepancy;
    private String aircraftType;

    public StatusYesNo getAircraftTypeDiscrepancy() { return aircraftTypeDiscrepancy; }
    public void setAircraftTypeDiscrepancy(StatusYesNo aircraftTypeDiscrepancy) { this.aircraftTypeDiscrepancy = aircraftTypeDiscrepancy; }
    public String getAircraftType() { return aircraftType; }
    public void setAircraftType(String aircraftType) { this.aircraftType = aircraftType; }
}
