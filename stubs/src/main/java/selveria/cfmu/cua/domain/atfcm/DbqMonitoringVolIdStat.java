/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqMonitoringVolIdStat extends Query {
    private DbqMonitoringVolId delegate;

    public DbqMonitoringVolId getDelegate() { return delegate; }
    public void setDelegate(DbqMonitoringVolId delegate) { this.delegate = delegate; }
}
