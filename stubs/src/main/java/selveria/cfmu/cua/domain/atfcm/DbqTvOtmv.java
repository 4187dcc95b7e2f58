/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqTvOtmv extends Query {
    private Date dayOfTraffic;
    private TvWithDuration[] tvsWithDuration;

    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public TvWithDuration[] getTvsWithDuration() { return tvsWithDuration; }
    public void setTvsWithDuration(TvWithDuration[] tvsWithDuration) { this.tvsWithDuration = tvsWithDuration; }
}
