/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class RegDataReplySupplementarySubPeriod extends ValueObject {
    private int rate;
    private Period period;

    public int getRate() { return rate; }
    public void setRate(int rate) { this.rate = rate; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
}
