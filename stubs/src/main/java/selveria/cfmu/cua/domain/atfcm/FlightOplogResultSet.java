/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class FlightOplogResultSet extends ValueObject {
    private FlightOplogReply[] replies;

    public FlightOplogReply[] getReplies() { return replies; }
    public void setReplies(FlightOplogReply[] replies) { this.replies = replies; }
}
