/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class OtmvAlerts extends ValueObject {
    private OtmvAlertStatusForPeriod[] alerts;

    public OtmvAlertStatusForPeriod[] getAlerts() { return alerts; }
    public void setAlerts(OtmvAlertStatusForPeriod[] alerts) { this.alerts = alerts; }
}
