/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class XdcInfo extends ValueObject {
    private Integer rvr;
    private String xcd;

    public int getRvr() { return rvr == null ? 0 : rvr; }
    public boolean isRvrNull() { return rvr == null; }
    public void setRvr(int rvr) { this.rvr = rvr; }
    public String getXcd() { return xcd; }
    public void setXcd(String xcd) { this.xcd = xcd; }
}
