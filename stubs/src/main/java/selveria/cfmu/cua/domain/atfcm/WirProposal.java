/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class WirProposal extends ValueObject {
    private Integer newEet;
    private Integer newFuelConsumption;
    private Integer newRouteCharges;
    private Integer obtainedShiftDelay;
    private Integer routeLength;
    private Field15 field15;
    private CdrCategory cdrCategory;
    private IFPSError[] ifpsErrors;
    private ReroutingRequestStatus requestStatus;
    private StdRouteId stdRouteId;
    private String additionalMessage;
    private String ifpsMessage;
    private String mostPenalisingRegulation;
    private String[] overloadedTvId;
    private TimeHHMM newCTot;
    private XdcInfo xdcInfo;

    public int getNewEet() { return newEet == null ? 0 : newEet; }
    public boolean isNewEetNull() { return newEet == null; }
    public void setNewEet(int newEet) { this.newEet = newEet; }
    public int getNewFuelConsumption() { return newFuelConsumption == null ? 0 : newFuelConsumption; }
    public boolean isNewFuelConsumptionNull() { return newFuelConsumption == null; }
    public void setNewFuelConsumption(int newFuelConsumption) { this.newFuelConsumption = newFuelConsumption; }
    public int getNewRouteCharges() { return newRouteCharges == null ? 0 : newRouteCharges; }
    public boolean isNewRouteChargesNull() { return newRouteCharges == null; }
    public void setNewRouteCharges(int newRouteCharges) { this.newRouteCharges = newRouteCharges; }
    public int getObtainedShiftDelay() { return obtainedShiftDelay == null ? 0 : obtainedShiftDelay; }
    public boolean isObtainedShiftDelayNull() { return obtainedShiftDelay == null; }
    public void setObtainedShiftDelay(int obtainedShiftDelay) { this.obtainedShiftDelay = obtainedShiftDelay; }
    public int getRouteLength() { return routeLength == null ? 0 : routeLength; }
    public boolean isRouteLengthNull() { return routeLength == null; }
    public void setRouteLength(int routeLength) { this.routeLength = routeLength; }
    public Field15 getField15() { return field15; }
    public void setField15(Field15 field15) { this.field15 = field15; }
    public CdrCategory getCdrCategory() { return cdrCategory; }
    public void setCdrCategory(CdrCategory cdrCategory) { this.cdrCategory = cdrCategory; }
    public IFPSError[] getIfpsErrors() { return ifpsErrors; }
    public void setIfpsErrors(IFPSError[] ifpsErrors) { this.ifpsErrors = ifpsErrors; }
    public ReroutingRequestStatus getRequestStatus() { return requestStatus; }
    public void setRequestStatus(ReroutingRequestStatus requestStatus) { this.requestStatus = requestStatus; }
    public StdRouteId getStdRouteId() { return stdRouteId; }
    public void setStdRouteId(StdRouteId stdRouteId) { this.stdRouteId = stdRouteId; }
    public String getAdditionalMessage() { return additionalMessage; }
    public void setAdditionalMessage(String additionalMessage) { this.additionalMessage = additionalMessage; }
    public String getIfpsMessage() { return ifpsMessage; }
    public void setIfpsMessage(String ifpsMessage) { this.ifpsMessage = ifpsMessage; }
    public String getMostPenalisingRegulation() { return mostPenalisingRegulation; }
    public void setMostPenalisingRegulation(String mostPenalisingRegulation) { this.mostPenalisingRegulation = mostPenalisingRegulation; }
    public String[] getOverloadedTvId() { return overloadedTvId; }
    public void setOverloadedTvId(String[] overloadedTvId) { this.overloadedTvId = overloadedTvId; }
    public TimeHHMM getNewCTot() { return newCTot; }
    public void setNewCTot(TimeHHMM newCTot) { this.newCTot = newCTot; }
    public XdcInfo getXdcInfo() { return xdcInfo; }
    public void setXdcInfo(XdcInfo xdcInfo) { this.xdcInfo = xdcInfo; }
}
