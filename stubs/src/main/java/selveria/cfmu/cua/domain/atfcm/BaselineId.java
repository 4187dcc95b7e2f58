/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class BaselineId extends ValueObject {
    private long version;

    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
}
