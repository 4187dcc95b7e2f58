/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class MonitoredRegulation extends ValueObject {
    private int[] delayedTrafficAverageDelays;
    private String regulationId;
    private DateTime canceledDateTime;
    private DateTime end;
    private DateTime start;

    public int[] getDelayedTrafficAverageDelays() { return delayedTrafficAverageDelays; }
    public void setDelayedTrafficAverageDelays(int[] delayedTrafficAverageDelays) { this.delayedTrafficAverageDelays = delayedTrafficAverageDelays; }
    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
    public DateTime getCanceledDateTime() { return canceledDateTime; }
    public void setCanceledDateTime(DateTime canceledDateTime) { this.canceledDateTime = canceledDateTime; }
    public DateTime getEnd() { return end; }
    public void setEnd(DateTime end) { this.end = end; }
    public DateTime getStart() { return start; }
    public void setStart(DateTime start) { this.start = start; }
}
