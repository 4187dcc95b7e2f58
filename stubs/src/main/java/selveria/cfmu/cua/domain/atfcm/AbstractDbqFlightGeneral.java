/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public abstract class AbstractDbqFlightGeneral extends Query {
    private DbqFlightGeneral delegate;

    public DbqFlightGeneral getDelegate() { return delegate; }
    public void setDelegate(DbqFlightGeneral delegate) { this.delegate = delegate; }
}
