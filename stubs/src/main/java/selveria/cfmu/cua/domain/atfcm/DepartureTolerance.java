/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class DepartureTolerance extends ValueObject {
    private TimeHHMM upperLimit;
    private TimeHHMM lowerLimit;
    private StatusYesNo extendedWindow;

    public TimeHHMM getUpperLimit() { return upperLimit; }
    public void setUpperLimit(TimeHHMM upperLimit) { this.upperLimit = upperLimit; }
    public TimeHHMM getLowerLimit() { return lowerLimit; }
    public void setLowerLimit(TimeHHMM lowerLimit) { this.lowerLimit = lowerLimit; }
    public StatusYesNo getExtendedWindow() { return extendedWindow; }
    public void setExtendedWindow(StatusYesNo extendedWindow) { this.extendedWindow = extendedWindow; }
}
