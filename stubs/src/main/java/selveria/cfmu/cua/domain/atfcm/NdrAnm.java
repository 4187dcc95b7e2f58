/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class NdrAnm extends Reply {
    private AnmReply[] replies;
    private DateTime released;

    public AnmReply[] getReplies() { return replies; }
    public void setReplies(AnmReply[] replies) { this.replies = replies; }
    public DateTime getReleased() { return released; }
    public void setReleased(DateTime released) { this.released = released; }
}
