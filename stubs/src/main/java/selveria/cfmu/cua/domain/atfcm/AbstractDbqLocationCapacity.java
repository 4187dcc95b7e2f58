/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public abstract class AbstractDbqLocationCapacity extends Query {
    private DbqLocationCapacity delegate;

    public DbqLocationCapacity getDelegate() { return delegate; }
    public void setDelegate(DbqLocationCapacity delegate) { this.delegate = delegate; }
}
