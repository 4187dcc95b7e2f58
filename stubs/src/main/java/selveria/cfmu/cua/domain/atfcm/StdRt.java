/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Mutable holder of a standard route: category, remark, length, id and variant description.
 */
public class StdRt extends ValueObject {
    private CdrCategory cdrCategory;
    private String remark;
    private int routeLength;
    private StdRouteId stdRouteId;
    private String varDescription;

    public CdrCategory getCdrCategory() { return cdrCategory; }
    public void setCdrCategory(CdrCategory cdrCategory) { this.cdrCategory = cdrCategory; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public int getRouteLength() { return routeLength; }
    public void setRouteLength(int routeLength) { this.routeLength = routeLength; }
    public StdRouteId getStdRouteId() { return stdRouteId; }
    public void setStdRouteId(StdRouteId stdRouteId) { this.stdRouteId = stdRouteId; }
    public String getVarDescription() { return varDescription; }
    public void setVarDescription(String varDescription) { this.varDescription = varDescription; }
}
