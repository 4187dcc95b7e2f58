/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateTime;

public class NdqAnm extends Query {
    private Date date;
    private DateTime released;

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public DateTime getReleased() { return released; }
    public void setReleased(DateTime released) { this.released = released; }
}
