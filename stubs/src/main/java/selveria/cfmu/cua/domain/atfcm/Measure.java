/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class Measure extends ValueObject {
    private DateTime endDate;
    private DateTime startDate;
    private MeasureDetails details;

    public DateTime getEndDate() { return endDate; }
    public void setEndDate(DateTime endDate) { this.endDate = endDate; }
    public DateTime getStartDate() { return startDate; }
    public void setStartDate(DateTime startDate) { this.startDate = startDate; }
    public MeasureDetails getDetails() { return details; }
    public void setDetails(MeasureDetails details) { this.details = details; }
}
