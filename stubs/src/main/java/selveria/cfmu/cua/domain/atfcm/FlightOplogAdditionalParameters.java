/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class FlightOplogAdditionalParameters extends ValueObject {
    private DateTime iobt;
    private String adepId;

    public DateTime getIobt() { return iobt; }
    public void setIobt(DateTime iobt) { this.iobt = iobt; }
    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
}
