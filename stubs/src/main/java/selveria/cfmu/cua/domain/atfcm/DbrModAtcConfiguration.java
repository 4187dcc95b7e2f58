/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrModAtcConfiguration extends Reply {
    private ModStatus modStatus;

    public ModStatus getModStatus() { return modStatus; }
    public void setModStatus(ModStatus modStatus) { this.modStatus = modStatus; }
}
