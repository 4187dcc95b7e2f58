/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CountedPeriod extends ValueObject {
    private FlightTypeCounts trafficLoad;
    private FlightTypeCounts trafficDemand;
    private FlightTypeCounts regulatedTrafficDemand;
    private Integer smallestHourlyCapacity;
    private StatusYesNo atLeastInOneRegulation;
    private StatusYesNo atLeastInOneAppliedRerouting;

    public FlightTypeCounts getTrafficLoad() { return trafficLoad; }
    public void setTrafficLoad(FlightTypeCounts trafficLoad) { this.trafficLoad = trafficLoad; }
    public FlightTypeCounts getTrafficDemand() { return trafficDemand; }
    public void setTrafficDemand(FlightTypeCounts trafficDemand) { this.trafficDemand = trafficDemand; }
    public FlightTypeCounts getRegulatedTrafficDemand() { return regulatedTrafficDemand; }
    public void setRegulatedTrafficDemand(FlightTypeCounts regulatedTrafficDemand) { this.regulatedTrafficDemand = regulatedTrafficDemand; }
    public Integer getSmallestHourlyCapacity() { return smallestHourlyCapacity; }
    public void setSmallestHourlyCapacity(Integer smallestHourlyCapacity) { this.smallestHourlyCapacity = smallestHourlyCapacity; }
    public StatusYesNo getAtLeastInOneRegulation() { return atLeastInOneRegulation; }
    public void setAtLeastInOneRegulation(StatusYesNo atLeastInOneRegulation) { this.atLeastInOneRegulation = atLeastInOneRegulation; }
    public StatusYesNo getAtLeastInOneAppliedRerouting() { return atLeastInOneAppliedRerouting; }
    public void setAtLeastInOneAppliedRerouting(StatusYesNo atLeastInOneAppliedRerouting) { this.atLeastInOneAppliedRerouting = atLeastInOneAppliedRerouting; }
}
