/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DepartureAdDelay extends ValueObject {
    private int casaRegulatedTrafficDemand;
    private int delayedTrafficAverageDelay;
    private int delayedTrafficLoad;
    private int maximumDelay;
    private int totalDelay;

    public int getCasaRegulatedTrafficDemand() { return casaRegulatedTrafficDemand; }
    public void setCasaRegulatedTrafficDemand(int casaRegulatedTrafficDemand) { this.casaRegulatedTrafficDemand = casaRegulatedTrafficDemand; }
    public int getDelayedTrafficAverageDelay() { return delayedTrafficAverageDelay; }
    public void setDelayedTrafficAverageDelay(int delayedTrafficAverageDelay) { this.delayedTrafficAverageDelay = delayedTrafficAverageDelay; }
    public int getDelayedTrafficLoad() { return delayedTrafficLoad; }
    public void setDelayedTrafficLoad(int delayedTrafficLoad) { this.delayedTrafficLoad = delayedTrafficLoad; }
    public int getMaximumDelay() { return maximumDelay; }
    public void setMaximumDelay(int maximumDelay) { this.maximumDelay = maximumDelay; }
    public int getTotalDelay() { return totalDelay; }
    public void setTotalDelay(int totalDelay) { this.totalDelay = totalDelay; }
}
