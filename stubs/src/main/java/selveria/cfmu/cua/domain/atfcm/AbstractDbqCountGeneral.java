/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public abstract class AbstractDbqCountGeneral extends Query {
    private DbqCountGeneral delegate;

    public DbqCountGeneral getDelegate() { return delegate; }
    public void setDelegate(DbqCountGeneral delegate) { this.delegate = delegate; }
}
