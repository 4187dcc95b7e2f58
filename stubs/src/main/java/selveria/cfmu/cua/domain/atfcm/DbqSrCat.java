/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqSrCat extends Query {
    private DbqSr delegate;

    public DbqSr getDelegate() { return delegate; }
    public void setDelegate(DbqSr delegate) { this.delegate = delegate; }
}
