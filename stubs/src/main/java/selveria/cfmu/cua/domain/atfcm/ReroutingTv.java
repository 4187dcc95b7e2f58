/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

/**
 * Mutable holder of a traffic volume id, period and reference location.
 */
public class ReroutingTv extends ValueObject {
    private String tvId;
    private Period period;
    private ReferenceLocationIdentifier refLocationId;

    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public ReferenceLocationIdentifier getRefLocationId() { return refLocationId; }
    public void setRefLocationId(ReferenceLocationIdentifier refLocationId) { this.refLocationId = refLocationId; }
}
