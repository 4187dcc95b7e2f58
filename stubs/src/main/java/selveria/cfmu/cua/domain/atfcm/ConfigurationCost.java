/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ConfigurationCost extends ValueObject {
    private int excessSector;
    private int excessTv;
    private CostFunctionVariables costFunctionVariables;
    private int localExcessTraffic;
    private int worstCostInterval;
    private int worstExcessTraffic;

    public int getExcessSector() { return excessSector; }
    public void setExcessSector(int excessSector) { this.excessSector = excessSector; }
    public int getExcessTv() { return excessTv; }
    public void setExcessTv(int excessTv) { this.excessTv = excessTv; }
    public CostFunctionVariables getCostFunctionVariables() { return costFunctionVariables; }
    public void setCostFunctionVariables(CostFunctionVariables costFunctionVariables) { this.costFunctionVariables = costFunctionVariables; }
    public int getLocalExcessTraffic() { return localExcessTraffic; }
    public void setLocalExcessTraffic(int localExcessTraffic) { this.localExcessTraffic = localExcessTraffic; }
    public int getWorstCostInterval() { return worstCostInterval; }
    public void setWorstCostInterval(int worstCostInterval) { this.worstCostInterval = worstCostInterval; }
    public int getWorstExcessTraffic() { return worstExcessTraffic; }
    public void setWorstExcessTraffic(int worstExcessTraffic) { this.worstExcessTraffic = worstExcessTraffic; }
}
