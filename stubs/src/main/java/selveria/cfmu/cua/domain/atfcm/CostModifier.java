/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CostModifier extends ValueObject {
    private ShiftOverloadTechnique shiftOverloadTechnique;
    private String[] forbiddenActTvs;
    private String[] forbiddenSectors;
    private String[] forcedActTvs;
    private String[] forcedSectors;
    private VirtualConfigurationIdFilter[] forbiddenConfigs;
    private VirtualConfigurationIdFilter[] forcedConfigs;
    private Integer maxSectors;
    private Integer minNrIntervalForSmoothing;
    private Integer minSectors;
    private Integer trafficSecurityFactor;

    public ShiftOverloadTechnique getShiftOverloadTechnique() { return shiftOverloadTechnique; }
    public void setShiftOverloadTechnique(ShiftOverloadTechnique shiftOverloadTechnique) { this.shiftOverloadTechnique = shiftOverloadTechnique; }
    public String[] getForbiddenActTvs() { return forbiddenActTvs; }
    public void setForbiddenActTvs(String[] forbiddenActTvs) { this.forbiddenActTvs = forbiddenActTvs; }
    public String[] getForbiddenSectors() { return forbiddenSectors; }
    public void setForbiddenSectors(String[] forbiddenSectors) { this.forbiddenSectors = forbiddenSectors; }
    public String[] getForcedActTvs() { return forcedActTvs; }
    public void setForcedActTvs(String[] forcedActTvs) { this.forcedActTvs = forcedActTvs; }
    public String[] getForcedSectors() { return forcedSectors; }
    public void setForcedSectors(String[] forcedSectors) { this.forcedSectors = forcedSectors; }
    public VirtualConfigurationIdFilter[] getForbiddenConfigs() { return forbiddenConfigs; }
    public void setForbiddenConfigs(VirtualConfigurationIdFilter[] forbiddenConfigs) { this.forbiddenConfigs = forbiddenConfigs; }
    public VirtualConfigurationIdFilter[] getForcedConfigs() { return forcedConfigs; }
    public void setForcedConfigs(VirtualConfigurationIdFilter[] forcedConfigs) { this.forcedConfigs = forcedConfigs; }
    public int getMaxSectors() { return maxSectors == null ? 0 : maxSectors; }
    public boolean isMaxSectorsNull() { return maxSectors == null; }
    public void setMaxSectors(Integer maxSectors) { this.maxSectors = maxSectors; }
    public void setMaxSectors(int maxSectors) { this.maxSectors = maxSectors; }
    public int getMinNrIntervalForSmoothing() { return minNrIntervalForSmoothing == null ? 0 : minNrIntervalForSmoothing; }
    public boolean isMinNrIntervalForSmoothingNull() { return minNrIntervalForSmoothing == null; }
    public void setMinNrIntervalForSmoothing(Integer minNrIntervalForSmoothing) { this.minNrIntervalForSmoothing = minNrIntervalForSmoothing; }
    public void setMinNrIntervalForSmoothing(int minNrIntervalForSmoothing) { this.minNrIntervalForSmoothing = minNrIntervalForSmoothing; }
    public int getMinSectors() { return minSectors == null ? 0 : minSectors; }
    public boolean isMinSectorsNull() { return minSectors == null; }
    public void setMinSectors(Integer minSectors) { this.minSectors = minSectors; }
    public void setMinSectors(int minSectors) { this.minSectors = minSectors; }
    public int getTrafficSecurityFactor() { return trafficSecurityFactor == null ? 0 : trafficSecurityFactor; }
    public boolean isTrafficSecurityFactorNull() { return trafficSecurityFactor == null; }
    public void setTrafficSecurityFactor(Integer trafficSecurityFactor) { this.trafficSecurityFactor = trafficSecurityFactor; }
    public void setTrafficSecurityFactor(int trafficSecurityFactor) { this.trafficSecurityFactor = trafficSecurityFactor; }
}
