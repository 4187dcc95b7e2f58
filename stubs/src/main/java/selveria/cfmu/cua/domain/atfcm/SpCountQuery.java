/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * CountQuery alternative: a significant point between two optional flight levels.
 */
public class SpCountQuery extends CountQuery {
    private String pointId;
    private Integer maxFl;
    private Integer minFl;

    public String getPointId() { return pointId; }
    public void setPointId(String pointId) { this.pointId = pointId; }
    public int getMaxFl() { return maxFl == null ? 0 : maxFl; }
    public boolean isMaxFlNull() { return maxFl == null; }
    public void setMaxFl(int maxFl) { this.maxFl = maxFl; }
    public int getMinFl() { return minFl == null ? 0 : minFl; }
    public boolean isMinFlNull() { return minFl == null; }
    public void setMinFl(int minFl) { this.minFl = minFl; }
}
