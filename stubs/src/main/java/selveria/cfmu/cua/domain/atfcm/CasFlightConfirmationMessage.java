/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CasFlightConfirmationMessage extends CasCommand {
    private String[] regul;
    private Integer rvr;

    public String[] getRegul() { return regul; }
    public void setRegul(String[] regul) { this.regul = regul; }
    public int getRvr() { return rvr == null ? 0 : rvr; }
    public boolean isRvrNull() { return rvr == null; }
    public void setRvr(int rvr) { this.rvr = rvr; }
    public void setRvrNull() { this.rvr = null; }
}
