/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CostFunctionVariables extends ValueObject {
    private int nbCommonSectors;
    private AirspaceList sectorWithoutActiveTv;
    private TvList activeTvWithoutCapacity;
    private int nbActiveSectors;
    private int nbUsedForbiddenSectors;
    private int nbUsedForcedSectors;

    public int getNbCommonSectors() { return nbCommonSectors; }
    public void setNbCommonSectors(int nbCommonSectors) { this.nbCommonSectors = nbCommonSectors; }
    public AirspaceList getSectorWithoutActiveTv() { return sectorWithoutActiveTv; }
    public void setSectorWithoutActiveTv(AirspaceList sectorWithoutActiveTv) { this.sectorWithoutActiveTv = sectorWithoutActiveTv; }
    public TvList getActiveTvWithoutCapacity() { return activeTvWithoutCapacity; }
    public void setActiveTvWithoutCapacity(TvList activeTvWithoutCapacity) { this.activeTvWithoutCapacity = activeTvWithoutCapacity; }
    public int getNbActiveSectors() { return nbActiveSectors; }
    public void setNbActiveSectors(int nbActiveSectors) { this.nbActiveSectors = nbActiveSectors; }
    public int getNbUsedForbiddenSectors() { return nbUsedForbiddenSectors; }
    public void setNbUsedForbiddenSectors(int nbUsedForbiddenSectors) { this.nbUsedForbiddenSectors = nbUsedForbiddenSectors; }
    public int getNbUsedForcedSectors() { return nbUsedForcedSectors; }
    public void setNbUsedForcedSectors(int nbUsedForcedSectors) { this.nbUsedForcedSectors = nbUsedForcedSectors; }
}
