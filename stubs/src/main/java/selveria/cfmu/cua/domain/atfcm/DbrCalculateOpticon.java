/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrCalculateOpticon extends Reply {
    private Opticon opticon;

    public Opticon getOpticon() { return opticon; }
    public void setOpticon(Opticon opticon) { this.opticon = opticon; }
}
