/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Runway values whose four Integer times stay nullable, with isXNull tests and setXNull resets;
 * copy delegates to deepCopy.
 */
public class RunwayData extends ValueObject {
    private Integer arrTaxiTime;
    private Integer depTaxiTime;
    private Integer tis;
    private Integer trs;
    private RunwayUsage usage;
    private String runwayDir;

    public Integer getArrTaxiTime() { return arrTaxiTime; }
    public boolean isArrTaxiTimeNull() { return arrTaxiTime == null; }
    public void setArrTaxiTime(Integer arrTaxiTime) { this.arrTaxiTime = arrTaxiTime; }
    public void setArrTaxiTimeNull() { this.arrTaxiTime = null; }
    public Integer getDepTaxiTime() { return depTaxiTime; }
    public boolean isDepTaxiTimeNull() { return depTaxiTime == null; }
    public void setDepTaxiTime(Integer depTaxiTime) { this.depTaxiTime = depTaxiTime; }
    public void setDepTaxiTimeNull() { this.depTaxiTime = null; }
    public Integer getTis() { return tis; }
    public boolean isTisNull() { return tis == null; }
    public void setTis(Integer tis) { this.tis = tis; }
    public void setTisNull() { this.tis = null; }
    public Integer getTrs() { return trs; }
    public boolean isTrsNull() { return trs == null; }
    public void setTrs(Integer trs) { this.trs = trs; }
    public void setTrsNull() { this.trs = null; }
    public RunwayUsage getUsage() { return usage; }
    public void setUsage(RunwayUsage usage) { this.usage = usage; }
    public String getRunwayDir() { return runwayDir; }
    public void setRunwayDir(String runwayDir) { this.runwayDir = runwayDir; }

    public RunwayData copy() { return deepCopy(this); }
}
