/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class AnmReply extends ValueObject {
    private DateTime regulationEnd;
    private RegulationReason regulationReason;
    private DateTime published;
    private DateTime regulationStart;
    private RegulationState regulationState;
    private String anmDescription;
    private String regulationId;
    private String trafficVolumeDescription;
    private String trafficVolumeSetId;
    private int maxFlightLevel;
    private int minFlightlevel;
    private int regulationSequenceNumber;

    public DateTime getRegulationEnd() { return regulationEnd; }
    public void setRegulationEnd(DateTime regulationEnd) { this.regulationEnd = regulationEnd; }
    public RegulationReason getRegulationReason() { return regulationReason; }
    public void setRegulationReason(RegulationReason regulationReason) { this.regulationReason = regulationReason; }
    public DateTime getPublished() { return published; }
    public void setPublished(DateTime published) { this.published = published; }
    public DateTime getRegulationStart() { return regulationStart; }
    public void setRegulationStart(DateTime regulationStart) { this.regulationStart = regulationStart; }
    public RegulationState getRegulationState() { return regulationState; }
    public void setRegulationState(RegulationState regulationState) { this.regulationState = regulationState; }
    public String getAnmDescription() { return anmDescription; }
    public void setAnmDescription(String anmDescription) { this.anmDescription = anmDescription; }
    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
    public String getTrafficVolumeDescription() { return trafficVolumeDescription; }
    public void setTrafficVolumeDescription(String trafficVolumeDescription) { this.trafficVolumeDescription = trafficVolumeDescription; }
    public String getTrafficVolumeSetId() { return trafficVolumeSetId; }
    public void setTrafficVolumeSetId(String trafficVolumeSetId) { this.trafficVolumeSetId = trafficVolumeSetId; }
    public int getMaxFlightLevel() { return maxFlightLevel; }
    public void setMaxFlightLevel(int maxFlightLevel) { this.maxFlightLevel = maxFlightLevel; }
    public int getMinFlightlevel() { return minFlightlevel; }
    public void setMinFlightlevel(int minFlightlevel) { this.minFlightlevel = minFlightlevel; }
    public int getRegulationSequenceNumber() { return regulationSequenceNumber; }
    public void setRegulationSequenceNumber(int regulationSequenceNumber) { this.regulationSequenceNumber = regulationSequenceNumber; }
}
