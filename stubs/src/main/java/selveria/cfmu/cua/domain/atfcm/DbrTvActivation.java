/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbrTvActivation extends Reply {
    private BaselineId baselineId;
    private TvWithTvActivations[] tvWithTvActivations;
    private Date dayOfTraffic;

    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
    public TvWithTvActivations[] getTvWithTvActivations() { return tvWithTvActivations; }
    public void setTvWithTvActivations(TvWithTvActivations[] tvWithTvActivations) { this.tvWithTvActivations = tvWithTvActivations; }
    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
}
