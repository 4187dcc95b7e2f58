/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class DbqAuaOtmv extends Query {
    private DateTime applicabilityDateTime;
    private String nonClusteredAuaOrClusterId;

    public DateTime getApplicabilityDateTime() { return applicabilityDateTime; }
    public void setApplicabilityDateTime(DateTime applicabilityDateTime) { this.applicabilityDateTime = applicabilityDateTime; }
    public String getNonClusteredAuaOrClusterId() { return nonClusteredAuaOrClusterId; }
    public void setNonClusteredAuaOrClusterId(String nonClusteredAuaOrClusterId) { this.nonClusteredAuaOrClusterId = nonClusteredAuaOrClusterId; }
}
