/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

import selveria.cfmu.cua.domain.atfcm.ValueObject;

/**
 * A period from its start (included) to its end (excluded).
 */
public class Period extends ValueObject {
    private DateTime start;
    private DateTime end;

    public DateTime getStart() { return start; }
    public void setStart(DateTime start) { this.start = start; }
    public DateTime getEnd() { return end; }
    public void setEnd(DateTime end) { this.end = end; }
    public Period copy() { return deepCopy(this); }
}
