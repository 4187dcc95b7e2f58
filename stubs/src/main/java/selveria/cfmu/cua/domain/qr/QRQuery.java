/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.ValueObject;

/**
 * A recorded query: who sent it when, its kind, whether its reply failed, and its text with the version of the text.
 */
public class QRQuery extends ValueObject {
    private String uniqueId;
    private String queryType;
    private DateTime timestamp;
    private String userId;
    private String clientId;
    private boolean replyFailed;
    private String message;
    private String version;

    public String getUniqueId() { return uniqueId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
    public String getQueryType() { return queryType; }
    public void setQueryType(String queryType) { this.queryType = queryType; }
    public DateTime getTimestamp() { return timestamp; }
    public void setTimestamp(DateTime timestamp) { this.timestamp = timestamp; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public boolean isReplyFailed() { return replyFailed; }
    public void setReplyFailed(boolean replyFailed) { this.replyFailed = replyFailed; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
