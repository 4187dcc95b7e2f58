/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

/**
 * Asks for the recorded queries of a period, user, clients and kinds.
 */
public class QrqQueryLst extends Query {
    private QueryPeriod queryPeriod;
    private String userId;
    private String[] queryTypes;
    private String[] clientIds;
    private StatusYesNo includeRepliesWithStatusFailed;

    public QueryPeriod getQueryPeriod() { return queryPeriod; }
    public void setQueryPeriod(QueryPeriod queryPeriod) { this.queryPeriod = queryPeriod; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String[] getQueryTypes() { return queryTypes; }
    public void setQueryTypes(String[] queryTypes) { this.queryTypes = queryTypes; }
    public String[] getClientIds() { return clientIds; }
    public void setClientIds(String[] clientIds) { this.clientIds = clientIds; }
    public StatusYesNo getIncludeRepliesWithStatusFailed() { return includeRepliesWithStatusFailed; }
    public void setIncludeRepliesWithStatusFailed(StatusYesNo includeRepliesWithStatusFailed) { this.includeRepliesWithStatusFailed = includeRepliesWithStatusFailed; }
}
