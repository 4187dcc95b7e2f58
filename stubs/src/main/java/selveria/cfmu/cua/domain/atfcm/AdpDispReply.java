/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class AdpDispReply extends ValueObject {
    private DateTime lastModified;
    private String regulationDescription;
    private DateTime regulationEnd;
    private String regulationId;
    private RegulationReason regulationReason;
    private DateTime regulationStart;
    private String[] linkedRegulations;
    private AmeSubPeriod[] subPeriods;
    private AmeSupplSubPeriod[] supplSubPeriods;
    private RegulationActivity regulationActivity;
    private StatusYesNo autoLink;
    private StatusYesNo exemptionFromOthers;
    private String trafficVolumeDescription;
    private String trafficVolumeId;
    private int windowWidth;

    public DateTime getLastModified() { return lastModified; }
    public void setLastModified(DateTime lastModified) { this.lastModified = lastModified; }
    public String getRegulationDescription() { return regulationDescription; }
    public void setRegulationDescription(String regulationDescription) { this.regulationDescription = regulationDescription; }
    public DateTime getRegulationEnd() { return regulationEnd; }
    public void setRegulationEnd(DateTime regulationEnd) { this.regulationEnd = regulationEnd; }
    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
    public RegulationReason getRegulationReason() { return regulationReason; }
    public void setRegulationReason(RegulationReason regulationReason) { this.regulationReason = regulationReason; }
    public DateTime getRegulationStart() { return regulationStart; }
    public void setRegulationStart(DateTime regulationStart) { this.regulationStart = regulationStart; }
    public String[] getLinkedRegulations() { return linkedRegulations; }
    public void setLinkedRegulations(String[] linkedRegulations) { this.linkedRegulations = linkedRegulations; }
    public AmeSubPeriod[] getSubPeriods() { return subPeriods; }
    public void setSubPeriods(AmeSubPeriod[] subPeriods) { this.subPeriods = subPeriods; }
    public AmeSupplSubPeriod[] getSupplSubPeriods() { return supplSubPeriods; }
    public void setSupplSubPeriods(AmeSupplSubPeriod[] supplSubPeriods) { this.supplSubPeriods = supplSubPeriods; }
    public RegulationActivity getRegulationActivity() { return regulationActivity; }
    public void setRegulationActivity(RegulationActivity regulationActivity) { this.regulationActivity = regulationActivity; }
    public StatusYesNo getAutoLink() { return autoLink; }
    public void setAutoLink(StatusYesNo autoLink) { this.autoLink = autoLink; }
    public StatusYesNo getExemptionFromOthers() { return exemptionFromOthers; }
    public void setExemptionFromOthers(StatusYesNo exemptionFromOthers) { this.exemptionFromOthers = exemptionFromOthers; }
    public String getTrafficVolumeDescription() { return trafficVolumeDescription; }
    public void setTrafficVolumeDescription(String trafficVolumeDescription) { this.trafficVolumeDescription = trafficVolumeDescription; }
    public String getTrafficVolumeId() { return trafficVolumeId; }
    public void setTrafficVolumeId(String trafficVolumeId) { this.trafficVolumeId = trafficVolumeId; }
    public int getWindowWidth() { return windowWidth; }
    public void setWindowWidth(int windowWidth) { this.windowWidth = windowWidth; }
}
