/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CasRerouteRejection extends CasCommand {
    private String rrteRef;

    public String getRrteRef() { return rrteRef; }
    public void setRrteRef(String rrteRef) { this.rrteRef = rrteRef; }
}
