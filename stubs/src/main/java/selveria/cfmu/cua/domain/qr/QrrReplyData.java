/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * A recorded reply: its text and the version of the text.
 */
public class QrrReplyData extends Reply {
    private String message;
    private String version;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
