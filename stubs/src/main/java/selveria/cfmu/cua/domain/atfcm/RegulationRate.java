/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class RegulationRate extends ValueObject {
    private Period period;
    private RegulatedRate regulatedRate;

    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public RegulatedRate getRegulatedRate() { return regulatedRate; }
    public void setRegulatedRate(RegulatedRate regulatedRate) { this.regulatedRate = regulatedRate; }
}
