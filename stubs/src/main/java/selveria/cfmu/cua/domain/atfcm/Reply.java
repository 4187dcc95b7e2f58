/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

/**
 * Base of every server reply: its time stamp and, when the server refused the query, the error.
 */
public abstract class Reply extends ValueObject {
    private DbaError error;
    private DateTime timeStamp;

    /** The refusal of the server, null on success. */
    public DbaError getError() { return error; }
    public void setError(DbaError error) { this.error = error; }
    public DateTime getTimeStamp() { return timeStamp; }
    public void setTimeStamp(DateTime timeStamp) { this.timeStamp = timeStamp; }
    public Reply copy() {
        return deepCopy(this);
    }
}
