/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.qr;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.Query;

/**
 * Asks for the recorded reply of a query, by the day and unique id of the query.
 */
public class QrqReplyData extends Query {
    private Date queryDate;
    private String uniqueId;

    public Date getQueryDate() { return queryDate; }
    public void setQueryDate(Date queryDate) { this.queryDate = queryDate; }
    public String getUniqueId() { return uniqueId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
}
