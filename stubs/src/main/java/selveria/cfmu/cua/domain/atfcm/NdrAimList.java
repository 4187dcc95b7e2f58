/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class NdrAimList extends Reply {
    private AimListReply[] replies;

    public AimListReply[] getReplies() { return replies; }
    public void setReplies(AimListReply[] replies) { this.replies = replies; }
}
