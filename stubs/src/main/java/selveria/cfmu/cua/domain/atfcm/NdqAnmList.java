/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class NdqAnmList extends Query {
    private DateTime unt;
    private DateTime wef;

    public DateTime getUnt() { return unt; }
    public void setUnt(DateTime unt) { this.unt = unt; }
    public DateTime getWef() { return wef; }
    public void setWef(DateTime wef) { this.wef = wef; }
}
