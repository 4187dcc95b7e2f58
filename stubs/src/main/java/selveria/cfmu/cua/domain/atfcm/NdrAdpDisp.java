/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class NdrAdpDisp extends Reply {
    private AdpDispReply[] replies;

    public AdpDispReply[] getReplies() { return replies; }
    public void setReplies(AdpDispReply[] replies) { this.replies = replies; }
}
