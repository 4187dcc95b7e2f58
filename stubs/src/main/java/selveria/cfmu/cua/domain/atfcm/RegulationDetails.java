/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Mutable holder of one regulation's details: activity, reason, identifiers, sub-period arrays,
 * auto-link flag and traffic volume data. Accessors only read or store fields; nothing is
 * validated or derived, and arrays are kept by reference.
 */
public class RegulationDetails extends ValueObject {
    private RegulationActivity regulationActivity;
    private RegulationReason regulationReason;
    private String tvSetIdDelayAssignedTo;
    private int windowWidth;
    private String[] linkedRegulations;
    private RegulationTypeAndId typeAndId;
    private ReferenceLocationIdentifier refLocationId;
    private RegDataReplySubPeriod[] subPeriods;
    private RegDataReplySupplementarySubPeriod[] supplementarySubPeriods;
    private StatusYesNo autoLink;
    private String anmTrafficVolumeDescription;
    private String trafficVolumeId;

    public RegulationActivity getRegulationActivity() { return regulationActivity; }
    public void setRegulationActivity(RegulationActivity regulationActivity) { this.regulationActivity = regulationActivity; }
    public RegulationReason getRegulationReason() { return regulationReason; }
    public void setRegulationReason(RegulationReason regulationReason) { this.regulationReason = regulationReason; }
    public String getTvSetIdDelayAssignedTo() { return tvSetIdDelayAssignedTo; }
    public void setTvSetIdDelayAssignedTo(String tvSetIdDelayAssignedTo) { this.tvSetIdDelayAssignedTo = tvSetIdDelayAssignedTo; }
    public int getWindowWidth() { return windowWidth; }
    public void setWindowWidth(int windowWidth) { this.windowWidth = windowWidth; }
    public String[] getLinkedRegulations() { return linkedRegulations; }
    public void setLinkedRegulations(String[] linkedRegulations) { this.linkedRegulations = linkedRegulations; }
    public RegulationTypeAndId getTypeAndId() { return typeAndId; }
    public void setTypeAndId(RegulationTypeAndId typeAndId) { this.typeAndId = typeAndId; }
    public ReferenceLocationIdentifier getRefLocationId() { return refLocationId; }
    public void setRefLocationId(ReferenceLocationIdentifier refLocationId) { this.refLocationId = refLocationId; }
    public RegDataReplySubPeriod[] getSubPeriods() { return subPeriods; }
    public void setSubPeriods(RegDataReplySubPeriod[] subPeriods) { this.subPeriods = subPeriods; }
    public RegDataReplySupplementarySubPeriod[] getSupplementarySubPeriods() { return supplementarySubPeriods; }
    public void setSupplementarySubPeriods(RegDataReplySupplementarySubPeriod[] supplementarySubPeriods) { this.supplementarySubPeriods = supplementarySubPeriods; }
    public StatusYesNo getAutoLink() { return autoLink; }
    public void setAutoLink(StatusYesNo autoLink) { this.autoLink = autoLink; }
    public String getAnmTrafficVolumeDescription() { return anmTrafficVolumeDescription; }
    public void setAnmTrafficVolumeDescription(String anmTrafficVolumeDescription) { this.anmTrafficVolumeDescription = anmTrafficVolumeDescription; }
    public String getTrafficVolumeId() { return trafficVolumeId; }
    public void setTrafficVolumeId(String trafficVolumeId) { this.trafficVolumeId = trafficVolumeId; }
}
