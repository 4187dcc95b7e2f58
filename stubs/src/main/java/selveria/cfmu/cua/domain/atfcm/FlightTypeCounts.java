/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class FlightTypeCounts extends ValueObject {
    private int atcActivated;
    private int tactActivatedWithoutFsa;
    private int rpl;
    private int pfd;
    private int ifpl;
    private int tactActivatedWithFsa;
    private int suspended;

    public int getAtcActivated() { return atcActivated; }
    public void setAtcActivated(int atcActivated) { this.atcActivated = atcActivated; }
    public int getTactActivatedWithoutFsa() { return tactActivatedWithoutFsa; }
    public void setTactActivatedWithoutFsa(int tactActivatedWithoutFsa) { this.tactActivatedWithoutFsa = tactActivatedWithoutFsa; }
    public int getRpl() { return rpl; }
    public void setRpl(int rpl) { this.rpl = rpl; }
    public int getPfd() { return pfd; }
    public void setPfd(int pfd) { this.pfd = pfd; }
    public int getIfpl() { return ifpl; }
    public void setIfpl(int ifpl) { this.ifpl = ifpl; }
    public int getTactActivatedWithFsa() { return tactActivatedWithFsa; }
    public void setTactActivatedWithFsa(int tactActivatedWithFsa) { this.tactActivatedWithFsa = tactActivatedWithFsa; }
    public int getSuspended() { return suspended; }
    public void setSuspended(int suspended) { this.suspended = suspended; }
}
