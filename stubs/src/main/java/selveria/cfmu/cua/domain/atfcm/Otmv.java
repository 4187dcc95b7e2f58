/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class Otmv extends ValueObject {
    private DateTime unt;
    private DateTime wef;
    private Integer peak;
    private String remark;
    private Sustained sustained;

    public DateTime getUnt() { return unt; }
    public void setUnt(DateTime unt) { this.unt = unt; }
    public DateTime getWef() { return wef; }
    public void setWef(DateTime wef) { this.wef = wef; }
    public Integer getPeak() { return peak; }
    public boolean isPeakNull() { return peak == null; }
    public void setPeak(Integer peak) { this.peak = peak; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public Sustained getSustained() { return sustained; }
    public void setSustained(Sustained sustained) { this.sustained = sustained; }
}
