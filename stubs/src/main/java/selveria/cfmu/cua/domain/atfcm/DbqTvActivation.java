/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqTvActivation extends Query {
    private Date dayOfTraffic;
    private String[] tvids;

    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public String[] getTvids() { return tvids; }
    public void setTvids(String[] tvids) { this.tvids = tvids; }
}
