/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class OtmvAlertStatusForPeriod extends ValueObject {
    private DateTime unt;
    private DateTime wef;
    private OtmvAlertStatus otmvStatus;

    public DateTime getUnt() { return unt; }
    public void setUnt(DateTime unt) { this.unt = unt; }
    public DateTime getWef() { return wef; }
    public void setWef(DateTime wef) { this.wef = wef; }
    public OtmvAlertStatus getOtmvStatus() { return otmvStatus; }
    public void setOtmvStatus(OtmvAlertStatus otmvStatus) { this.otmvStatus = otmvStatus; }
}
