/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class DbrAuaOtmv extends Reply {
    private DateTime applicabilityDateTime;
    private MergedOtmvsPerTv[] listOfMergedOtmvsPerTv;
    private String nonClusteredAuaOrClusterId;

    public DateTime getApplicabilityDateTime() { return applicabilityDateTime; }
    public void setApplicabilityDateTime(DateTime applicabilityDateTime) { this.applicabilityDateTime = applicabilityDateTime; }
    public MergedOtmvsPerTv[] getListOfMergedOtmvsPerTv() { return listOfMergedOtmvsPerTv; }
    public void setListOfMergedOtmvsPerTv(MergedOtmvsPerTv[] listOfMergedOtmvsPerTv) { this.listOfMergedOtmvsPerTv = listOfMergedOtmvsPerTv; }
    public String getNonClusteredAuaOrClusterId() { return nonClusteredAuaOrClusterId; }
    public void setNonClusteredAuaOrClusterId(String nonClusteredAuaOrClusterId) { this.nonClusteredAuaOrClusterId = nonClusteredAuaOrClusterId; }
}
