/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.common.iem;

/**
 * A period in UTC milliseconds, start included, end excluded.
 */
public class DateTimePeriod {
    private long start;
    private long end;

    public long getStart() { return start; }
    public void setStart(long start) { this.start = start; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
}
