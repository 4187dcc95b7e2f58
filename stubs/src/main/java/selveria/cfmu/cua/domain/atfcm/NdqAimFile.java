/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class NdqAimFile extends Query {
    private NdqAim delegate;

    public NdqAim getDelegate() { return delegate; }
    public void setDelegate(NdqAim delegate) { this.delegate = delegate; }
}
