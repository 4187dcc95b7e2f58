/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqChaoticSituation1 extends Query {
    private DbqChaoticSituation delegate;

    public DbqChaoticSituation getDelegate() { return delegate; }
    public void setDelegate(DbqChaoticSituation delegate) { this.delegate = delegate; }
}
