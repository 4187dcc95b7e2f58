/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateTime;

public class AimListReply extends ValueObject {
    private String aimId;
    private DateTime endDate;
    private DateAndHms modified;
    private DateTime startDate;
    private String varDescription;

    public String getAimId() { return aimId; }
    public void setAimId(String aimId) { this.aimId = aimId; }
    public DateTime getEndDate() { return endDate; }
    public void setEndDate(DateTime endDate) { this.endDate = endDate; }
    public DateAndHms getModified() { return modified; }
    public void setModified(DateAndHms modified) { this.modified = modified; }
    public DateTime getStartDate() { return startDate; }
    public void setStartDate(DateTime startDate) { this.startDate = startDate; }
    public String getVarDescription() { return varDescription; }
    public void setVarDescription(String varDescription) { this.varDescription = varDescription; }
}
