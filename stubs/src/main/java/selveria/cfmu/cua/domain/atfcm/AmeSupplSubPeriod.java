/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class AmeSupplSubPeriod extends ValueObject {
    private int supplementaryRate;
    private Period period;

    public int getSupplementaryRate() { return supplementaryRate; }
    public void setSupplementaryRate(int supplementaryRate) { this.supplementaryRate = supplementaryRate; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
}
