/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqAoReroute extends Query {
    private AOWIRSourceAndConstraints sourceAndConstraints;
    private AirNavigationUnitNetworkAddress anuAddress;
    private AoRerouteReferenceFlight forFlight;
    private FilingRule filingRule;
    private WirOperation wirOperation;
    private int maxDelay;
    private StatusYesNo computeOverloadStatus;
    private IFPSCompliancyRequired ifpsCompliancyRequired;
    private StdRouteId stdRouteId;
    private StatusYesNo tryAlsoNoFreezeTP;

    public AOWIRSourceAndConstraints getSourceAndConstraints() { return sourceAndConstraints; }
    public void setSourceAndConstraints(AOWIRSourceAndConstraints sourceAndConstraints) { this.sourceAndConstraints = sourceAndConstraints; }
    public AirNavigationUnitNetworkAddress getAnuAddress() { return anuAddress; }
    public void setAnuAddress(AirNavigationUnitNetworkAddress anuAddress) { this.anuAddress = anuAddress; }
    public AoRerouteReferenceFlight getForFlight() { return forFlight; }
    public void setForFlight(AoRerouteReferenceFlight forFlight) { this.forFlight = forFlight; }
    public FilingRule getFilingRule() { return filingRule; }
    public void setFilingRule(FilingRule filingRule) { this.filingRule = filingRule; }
    public WirOperation getWirOperation() { return wirOperation; }
    public void setWirOperation(WirOperation wirOperation) { this.wirOperation = wirOperation; }
    public int getMaxDelay() { return maxDelay; }
    public void setMaxDelay(int maxDelay) { this.maxDelay = maxDelay; }
    public StatusYesNo getComputeOverloadStatus() { return computeOverloadStatus; }
    public void setComputeOverloadStatus(StatusYesNo computeOverloadStatus) { this.computeOverloadStatus = computeOverloadStatus; }
    public IFPSCompliancyRequired getIfpsCompliancyRequired() { return ifpsCompliancyRequired; }
    public void setIfpsCompliancyRequired(IFPSCompliancyRequired ifpsCompliancyRequired) { this.ifpsCompliancyRequired = ifpsCompliancyRequired; }
    public StdRouteId getStdRouteId() { return stdRouteId; }
    public void setStdRouteId(StdRouteId stdRouteId) { this.stdRouteId = stdRouteId; }
    public StatusYesNo getTryAlsoNoFreezeTP() { return tryAlsoNoFreezeTP; }
    public void setTryAlsoNoFreezeTP(StatusYesNo tryAlsoNoFreezeTP) { this.tryAlsoNoFreezeTP = tryAlsoNoFreezeTP; }
}
