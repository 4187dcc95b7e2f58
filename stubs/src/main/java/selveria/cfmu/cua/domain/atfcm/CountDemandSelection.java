/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * CountDemand alternative: the chosen demands.
 */
public class CountDemandSelection extends CountDemand {
    private StatusYesNo regulatedTrafficDemand;
    private StatusYesNo trafficDemand;
    private StatusYesNo trafficLoad;

    public StatusYesNo getRegulatedTrafficDemand() { return regulatedTrafficDemand; }
    public void setRegulatedTrafficDemand(StatusYesNo regulatedTrafficDemand) { this.regulatedTrafficDemand = regulatedTrafficDemand; }
    public StatusYesNo getTrafficDemand() { return trafficDemand; }
    public void setTrafficDemand(StatusYesNo trafficDemand) { this.trafficDemand = trafficDemand; }
    public StatusYesNo getTrafficLoad() { return trafficLoad; }
    public void setTrafficLoad(StatusYesNo trafficLoad) { this.trafficLoad = trafficLoad; }
}
